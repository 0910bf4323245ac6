/*
 * Holds the mutable state of a collage editor in one object: twelve private bitmap slots reached
 * through setters and getters, public ints for tab, frame, selection, margins and page, five
 * twelve-entry tables of layout resource ids, and the overlay and background choices. Setters only
 * store what they are given. Nothing checks ranges or ties one field to another, so callers keep
 * indices and tables consistent themselves. recycleBitmaps releases the twelve private bitmaps but
 * leaves the references in place, so fresh bitmaps must be set before those slots are read again.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.graphics.Bitmap;
import android.graphics.Color;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

public class CollageState {
    /**
     * Private bitmap slots, each with its own setter and getter; these twelve, and only these, are
     * released by recycleBitmaps.
     */
    private Bitmap mainBitmap;
    private Bitmap photoBitmap;
    private Bitmap textBitmap;
    private Bitmap colorBitmap;
    private Bitmap effectBitmap;
    private Bitmap cropBitmap;
    private Bitmap shadowBitmap;
    private Bitmap borderBitmap;
    private Bitmap overlayBitmap;
    private Bitmap frameBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap stickerBitmap;

    /**
     * Public fields with setters beside them: writing the field directly and calling the setter
     * have the same effect, and neither path validates the value.
     */
    public int tabIndex;
    public int frameIndex;
    /**
     * Starts at -1, which is not an index into any of the layout tables, until setSelectedIndex
     * stores a real choice.
     */
    public int selectedIndex = -1;
    /**
     * Defaults 10 and 1 hold until setCellMargin or setOuterMargin replaces them; any int,
     * negative included, is accepted.
     */
    public int cellMargin = 10;
    public int outerMargin = 1;
    public int pageOffset;
    public int scaleMode;
    public int shadowOffset = 1;
    public boolean enabled = true;

    /**
     * Public bitmaps that recycleBitmaps never touches; whoever assigns them is responsible for
     * releasing them.
     */
    public Bitmap previewBitmap;
    public Bitmap thumbnailBitmap;
    public Bitmap tempBitmap;
    public Bitmap resultBitmap;
    public Bitmap exportBitmap;

    /**
     * Starts at page 0; getCurrentPage and setCurrentPage read and write this same public field.
     */
    public int currentPage=0;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }


    /**
     * Overwrites the reference without recycling the bitmap it held, as every bitmap setter here
     * does, so a replaced bitmap has to be released by the caller or it escapes recycleBitmaps.
     */
    public void setMainBitmap(Bitmap bitmap) {
        this.mainBitmap = bitmap;
    }

    /**
     * Walks all twelve private slots, skipping nulls, and recycles each bitmap in its own try
     * block so an exception from one is printed and the rest are still released. The fields are
     * not set to null, so the getters return recycled bitmaps until new ones are set.
     */
    public void recycleBitmaps() {

        if (shadowBitmap != null) {
            try {
                shadowBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (borderBitmap != null) {
            try {
                borderBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (overlayBitmap != null) {
            try {
                overlayBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (frameBitmap != null) {
            try {
                frameBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (backgroundBitmap != null) {
            try {
                backgroundBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (stickerBitmap != null) {
            try {
                stickerBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        if (mainBitmap != null) {
            try {
                mainBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (textBitmap != null) {
            try {
                textBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (colorBitmap != null) {
            try {
                colorBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (effectBitmap != null) {
            try {
                effectBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cropBitmap != null) {
            try {
                cropBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (photoBitmap != null) {
            try {
                photoBitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setPhotoBitmap(Bitmap bitmap) {
        this.photoBitmap = bitmap;
    }

    public void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public void setTextBitmap(Bitmap bitmap) {
        this.textBitmap = bitmap;
    }

    // Resource arrays
    public final int[] doubleLayouts = {
            R.layout.first_fragment_layout,
            R.layout.second_fragment_layout,
            R.layout.third_fragment_layout,
            R.layout.fouth_fragment_layout,
            R.layout.fifth_fragment_layout,
            R.layout.sixth_fragment_layout,
            R.layout.seventh_fragment_layout,
            R.layout.eight_fragment_layout,
            R.layout.ninth_fragment_layout,
            R.layout.tenth_fragment_layout,
            R.layout.eleventh_fragment_layout,
            R.layout.twelveth_fragment_layout
    };

    /**
     * Returns the field itself, not a copy. final only stops the field being reassigned; a caller
     * writing into the returned array changes the table for every other user of this state.
     * Entries 0..11 each name one layout.
     */
    public int[] getDoubleLayouts() {
        return doubleLayouts;
    }

    /**
     * Three effect kinds; no field in this class holds one, so the choice is tracked outside it.
     */
    public enum EffectType {
        BG_COLOR,
        IMAGE_SHADOW,
        IMAGE_BORDER
    }

    /**
     * Sixteen page identifiers whose ordinals follow declaration order, so inserting or moving a
     * constant changes ordinal() and values() for every later one. The comma after the last
     * constant is legal.
     */
    public enum PageType {
        HomePage,
        sizePage,
        overlayPage,
        framesPage,
        stickersPage,
        colorEffectsPage,
        bgPage,
        bgColorPage,
        colorrandomPage,
        stickersPageStickers,
        textpage,
        textfontpage,
        textcolorpage,
        texttansperencypage,
        textshadowpage,
        edittetpage,



    }


    /**
     * Any int is stored, including -1, the initial value.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setColorBitmap(Bitmap bitmap) {
        this.colorBitmap = bitmap;
    }

    // Resource arrays
    public final int[] tripleLayouts = {
            R.layout.triple1_fragment_layout,
            R.layout.triple2_fragment_layout,
            R.layout.triple3_fragment_layout,
            R.layout.triple4_fragment_layout,
            R.layout.triple5_fragment_layout,
            R.layout.triple6_fragment_layout,
            R.layout.triple7_fragment_layout,
            R.layout.triple8_fragment_layout,
            R.layout.triple9_fragment_layout,
            R.layout.triple10_fragment_layout,
            R.layout.triple11_fragment_layout,
            R.layout.triple12_fragment_layout
    };

    /**
     * Same sharing rule as getDoubleLayouts: the live 12-entry array is returned.
     */
    public int[] getTripleLayouts() {
        return tripleLayouts;
    }

    public void setCellMargin(int cellMargin) {
        this.cellMargin = cellMargin;

    }

    public void setEffectBitmap(Bitmap bitmap) {
        this.effectBitmap = bitmap;
    }


    /**
     * Like the double and triple tables, twelve layout ids handed out uncopied by their getter, so
     * an index from 0 to 11 fits every table alike.
     */
    public final int[] fourLayouts = {
            R.layout.four1_fragment_layout,
            R.layout.four2_fragment_layout,
            R.layout.four3_fragment_layout,
            R.layout.four4_fragment_layout,
            R.layout.four5_fragment_layout,
            R.layout.four6_fragament_layout,
            R.layout.four7_fragment_layout,
            R.layout.four8_fragment_layout,
            R.layout.four9_fragment_layout,
            R.layout.four10_fragment_layout,
            R.layout.four11_fragment_layout,
            R.layout.four12_fragment_layout
    };

    public int[] getFourLayouts() {
        return fourLayouts;
    }


    public void setOuterMargin(int outerMargin) {
        this.outerMargin = outerMargin;

    }

    public void setCropBitmap(Bitmap bitmap) {
        this.cropBitmap = bitmap;
    }


    // Resource arrays
    public final int[] fiveLayouts = {
            R.layout.five1_fragment_layout,
            R.layout.five2_fragment_layout,
            R.layout.five3_fragment_layout,
            R.layout.five4_fragment_layout,
            R.layout.five5_fragment_layout,
            R.layout.five6_fragment_layout,
            R.layout.five7_fragment_layout,
            R.layout.five8_fragment_layout,
            R.layout.five9_fragment_layout,
            R.layout.five10_fragment_layout,
            R.layout.five11_fragment_layout,
            R.layout.five12_fragment_layout
    };

    /**
     * Returns the shared fiveLayouts array; changes made through it are seen by every holder of
     * this state.
     */
    public int[] getFiveLayouts() {
        return fiveLayouts;
    }

    public void setShadowBitmap(Bitmap bitmap) {
        this.shadowBitmap = bitmap;
    }

    // Resource arrays
    public final int[] sixLayouts = {
            R.layout.sixth1_fragment_layout,
            R.layout.sixth2_fragment_layout,
            R.layout.sixth3_fragment_layout,
            R.layout.sixth4_fragment_layout,
            R.layout.sixth5_fragment_layout,
            R.layout.sixth6_fragment_layout,
            R.layout.sixth7_fragment_layout,
            R.layout.sixth8_fragment_layout,
            R.layout.sixth9_fragment_layout,
            R.layout.sixth10_fragment_layout,
            R.layout.sixth11_fragment_layout,
            R.layout.sixth12_fragment_layout
    };

    /**
     * Same uncopied return as the other layout getters; sixLayouts also has twelve entries, so
     * indices 0..11 are valid.
     */
    public int[] getSixLayouts() {
        return sixLayouts;
    }

    /**
     * Fixed text "layout", readable both directly and through getLayoutResType; being final, both
     * always give the same value.
     */
    public final String layoutResType = "layout";

    public String getLayoutResType() {
        return layoutResType;
    }

    public void setBorderBitmap(Bitmap bitmap) {
        this.borderBitmap = bitmap;
    }

    /**
     * Fixed text "tab" under the same rule as layoutResType.
     */
    public final String tabResType = "tab";

    public String getTabResType() {
        return tabResType;
    }

    public void setOverlayBitmap(Bitmap bitmap) {
        this.overlayBitmap = bitmap;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setFrameBitmap(Bitmap bitmap) {
        this.frameBitmap = bitmap;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
    }

    /**
     * Returns -1 until a selection has been stored.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setStickerBitmap(Bitmap bitmap) {
        this.stickerBitmap = bitmap;
    }

    public int getCellMargin() {
        return cellMargin;
    }

    public int getOuterMargin() {
        return outerMargin;
    }


    public Bitmap getMainBitmap() {
        return mainBitmap;
    }

    public Bitmap getPhotoBitmap() {
        return photoBitmap;
    }

    public Bitmap getTextBitmap() {
        return textBitmap;
    }

    public Bitmap getColorBitmap() {
        return colorBitmap;
    }

    public Bitmap getEffectBitmap() {
        return effectBitmap;
    }

    public Bitmap getCropBitmap() {
        return cropBitmap;
    }

    public Bitmap getShadowBitmap() {
        return shadowBitmap;
    }

    public Bitmap getBorderBitmap() {
        return borderBitmap;
    }

    public Bitmap getOverlayBitmap() {
        return overlayBitmap;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public Bitmap getStickerBitmap() {
        return stickerBitmap;
    }

    /**
     * Size in pixels of the toolbar items, set by CollageActivity from the screen height.
     */
    public int itemSize;
    /**
     * Drawable shown over the collage; 0 means no overlay.
     */
    public int overlayResource;
    /**
     * Drawable behind the collage; 0 means the plain backgroundColor is used instead.
     */
    public int backgroundResource;
    /**
     * Colour behind the collage while backgroundResource is 0; white until a colour is picked.
     */
    public int backgroundColor = Color.WHITE;

    public int getItemSize() {
        return itemSize;
    }

    /**
     * Overwrites the public itemSize field; nothing here recomputes it, so it stays 0 until set.
     */
    public void setItemSize(int itemSize) {
        this.itemSize = itemSize;
    }

    public int getOverlayResource() {
        return overlayResource;
    }

    public void setOverlayResource(int overlayResource) {
        this.overlayResource = overlayResource;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    /**
     * Replaces only the resource id; backgroundColor keeps its value, so it is still there if the
     * resource is later set back to 0.
     */
    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Takes a packed ARGB colour int like Color.WHITE, the default; backgroundResource is left
     * unchanged.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}

/*
 * Drives a collage screen of up to six photo cells whose bitmaps live in the shared
 * StateHolder.sharedState slots. onCreate builds the image-chooser dialog and each cell's layout
 * params. onActivityCreated fills cell 1's slot with a placeholder picked from
 * CollageActivity.gridType and gridPosition and shows every active cell. applyCellTouchListeners
 * needs the params from onCreate; it attaches them and sets up touch handling. Picking a cell
 * through onItemSelected opens the dialog, whose yes button starts GalleryActivity with the cell
 * number as request code, and onActivityResult then reloads that cell from its slot. swapPhotos
 * rotates bitmaps among the cells and moves the flag that decides which cell is shown stretched
 * and untouchable, while the margin, color, shadow and blur methods restyle each cell up to
 * photoCount.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Random;

import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.custom_galry.GalleryActivity;

/**
 * The fragment is passed twice to every TransformTouchListener it creates, once for each of the
 * two listener roles it implements. onItemSelected is the IndexSelectionListener callback that
 * opens the chooser dialog.
 */
public class PhotoCollageFragment extends Fragment implements
        GestureDetector.OnGestureListener, IndexSelectionListener {
    /**
     * These values serve both as swapPhotos's argument and as CollageActivity.gridType.
     */
    private static final int TWO_CELL_GRID = 0;
    private static final int THREE_CELL_GRID = 1;
    private static final int FOUR_CELL_GRID = 2;
    private static final int FIVE_CELL_GRID = 3;
    private static final int SIX_CELL_GRID = 4;

    /**
     * Number of active cells. Cell 1 is always handled, and cell n from 2 to 6 is handled only
     * when photoCount is at least n. So a value of 0 or 1 touches only cell 1, and any value above
     * 6 behaves like 6.
     */
    int photoCount;

    /**
     * updateLinearMargins requests a new layout on this view after it changes the outer margin.
     */
    public LinearLayout bottomLinearLayout;
    public LinearLayout topLinearLayout;

    /**
     * Static, so these cell containers belong to the class rather than to one fragment instance.
     * applyCellTouchListeners gives them their params, and createMaskedBitmap snapshots them.
     */
    public static RelativeLayout photoLayout1;
    public static RelativeLayout photoLayout2;
    public static RelativeLayout photoLayout3;
    public static RelativeLayout photoLayout4;
    public static RelativeLayout photoLayout5;
    public static RelativeLayout photoLayout6;

    public ImageView photoView1;
    public ImageView photoView2;
    public ImageView photoView3;
    public ImageView photoView4;
    public ImageView photoView5;
    public ImageView photoView6;

    /**
     * Also static. setupBlurBackgrounds gives each one a masked bitmap built from its own cell,
     * and blurLayout1's tree observer holds the one-shot listener that does this for every active
     * cell.
     */
    public static RelativeLayout blurLayout1;
    public static RelativeLayout blurLayout2;
    public static RelativeLayout blurLayout3;
    public static RelativeLayout blurLayout4;
    public static RelativeLayout blurLayout5;
    public static RelativeLayout blurLayout6;

    /**
     * Background color targets, one per cell; setPaletteBackgroundColors,
     * randomizeBackgroundColors and setBackgroundColors paint one per active cell.
     */
    RelativeLayout colorLayout1;
    RelativeLayout colorLayout2;
    RelativeLayout colorLayout3;
    RelativeLayout colorLayout4;
    RelativeLayout colorLayout5;
    RelativeLayout colorLayout6;

    /**
     * Created in onCreate with the cell margin on every side. applyCellTouchListeners attaches
     * these objects, and updateMargins edits them in place, so the edits reach the views that
     * already hold them.
     */
    public RelativeLayout.LayoutParams layoutParams1;
    public RelativeLayout.LayoutParams layoutParams2;
    public RelativeLayout.LayoutParams layoutParams3;
    public RelativeLayout.LayoutParams layoutParams4;
    public RelativeLayout.LayoutParams layoutParams5;
    public RelativeLayout.LayoutParams layoutParams6;

    /**
     * Created in onCreate with the outer margin on every side and edited in place by
     * updateLinearMargins.
     */
    public LinearLayout.LayoutParams linearLayoutParams;

    /**
     * 1-based number of the cell last chosen through onItemSelected, starting at cell 1. The yes
     * button sends it as the request code, so onActivityResult's cases 1 to 6 match cells 1 to 6.
     */
    public int requestCode = 1;

    /**
     * Scratch holders written only by swapPhotos. Each case reads every rotated cell's bitmap into
     * these before it writes any slot, so no read sees a slot that was already overwritten.
     */
    Bitmap shadowBitmap;
    Bitmap borderBitmap;
    Bitmap overlayBitmap;
    Bitmap frameBitmap;
    Bitmap backgroundBitmap;
    Bitmap stickerBitmap;

    /**
     * Per-cell copy of the matching rotationFlag, refreshed by applyCellTouchListeners; true means
     * the cell is shown FIT_XY and has no touch handler.
     */
    private boolean cellFixed1;
    private boolean cellFixed2;
    private boolean cellFixed3;
    private boolean cellFixed4;
    private boolean cellFixed5;
    private boolean cellFixed6;

    /**
     * Set by swapPhotos for the single cell flagged in the current cycle step; every other flag
     * in that layout's range is cleared first.
     */
    private boolean rotationFlag1;
    private boolean rotationFlag2;
    private boolean rotationFlag3;
    private boolean rotationFlag4;
    private boolean rotationFlag5;
    private boolean rotationFlag6;

    /**
     * Position in swapPhotos's cycle, from 1 up to the current layout's cell count.
     */
    private int cycleStep = 1;

    /**
     * Built once in onCreate and shown by onItemSelected, so onItemSelected must not run before
     * onCreate.
     */
    public Dialog chooserDialog;

    /**
     * Builds an opaque bitmap the size of parentLayout. It is white with a gray polygon whose
     * edges pass through the corners of an imageView-sized rectangle centred in it. Only the sizes
     * of the two captured bitmaps are used, not their pixels.
     */
    public Bitmap createMaskedBitmap(RelativeLayout parentLayout,
                                     ImageView imageView) {
        // Each view's drawing cache is read while caching is enabled and then turned off again.
        // Both views need a measured size by this point, which setupBlurBackgrounds ensures by
        // calling this from a pre-draw listener.
        parentLayout.setDrawingCacheEnabled(true);
        Bitmap parentBitmap = Bitmap.createBitmap(parentLayout.getDrawingCache());
        parentLayout.setDrawingCacheEnabled(false);

        imageView.setDrawingCacheEnabled(true);
        Bitmap imageBitmap = Bitmap.createBitmap(imageView.getDrawingCache());
        imageView.setDrawingCacheEnabled(false);

        // RGB_565 has no alpha channel, so the result is fully opaque whatever colors are drawn on
        // it.
        Bitmap result = Bitmap.createBitmap(parentBitmap.getWidth(),
                parentBitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas mCanvas = new Canvas(result);

        mCanvas.drawColor(Color.WHITE);

        // Worked example: a 400x300 parent and a 200x100 image give offsets (400-200)/2 = 100 and
        // (300-100)/2 = 100. The path then runs (0,0), (100,100), (100,100), (300,200), (400,300),
        // (0,300) and back, filling the area below the diagonal through the image's corners.
        Path mPath = new Path();
        mPath.moveTo(0, 0);
        mPath.lineTo((mCanvas.getWidth() - imageBitmap.getWidth()) / 2,
                (mCanvas.getHeight() - imageBitmap.getHeight()) / 2);
        // This repeats the previous point, so it adds a zero-length edge and no area.
        mPath.lineTo((mCanvas.getWidth() - imageBitmap.getWidth()) / 2,
                (mCanvas.getHeight() - imageBitmap.getHeight()) / 2);
        // Integer division rounds the offset down. With a 401-pixel-wide parent and a 200-pixel
        // image the offset is 100, so this corner lands at x = 301, one pixel further right than
        // the left one is in.
        mPath.lineTo(mCanvas.getWidth()
                        - (mCanvas.getWidth() - imageBitmap.getWidth()) / 2,
                mCanvas.getHeight()
                        - (mCanvas.getHeight() - imageBitmap.getHeight()) / 2);
        mPath.lineTo(mCanvas.getWidth(), mCanvas.getHeight());
        mPath.lineTo(0, mCanvas.getHeight());
        mPath.lineTo(0, 0);
        mPath.close();

        // The color comes from the gray_bg resource; the part of the canvas outside the polygon
        // keeps the white drawn above.
        Paint mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.gray_bg));

        mCanvas.drawPath(mPath, mPaint);
        return result;
    }

    /**
     * Sets each cell's layout params and how it responds to touch. A flagged cell (rotationFlag
     * set by swapPhotos) is shown FIT_XY and has no touch handler. Other cells are shown
     * CENTER_CROP and get a transform handler carrying their 1-based cell number. layoutParams2 to
     * 6 come from onCreate, so this must run after it.
     */
    public void applyCellTouchListeners() {

        // cellFixed1 is recomputed from rotationFlag1 on every call, so a flag that swapPhotos
        // clears frees the cell again on the next call.
        if (rotationFlag1)
            cellFixed1 = true;
        else
            cellFixed1 = false;

        // Cell 1 is the only cell whose params are null-checked; cells 2 to 6 are applied
        // unchecked once photoCount admits them.
        if (layoutParams1 != null)
            PhotoCollageFragment.photoLayout1.setLayoutParams(layoutParams1);

        // Every call attaches a new TransformTouchListener with a new TransformListener, replacing
        // whatever handler the view had.
        if (!cellFixed1) {
            photoView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView1.setOnTouchListener(new TransformTouchListener(1, this,
                    new TransformListener(), photoView1, this));
        } else {
            photoView1.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView1.setOnTouchListener(null);
        }

        // Cells 2 to 6 repeat cell 1's steps, each gated on photoCount being at least its cell
        // number.
        if (photoCount > 1) {
            if (rotationFlag2)
                cellFixed2 = true;
            else
                cellFixed2 = false;

            photoLayout2.setLayoutParams(layoutParams2);

            if (!cellFixed2) {
                photoView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView2.setOnTouchListener(new TransformTouchListener(2,
                        this, new TransformListener(), photoView2, this));
            } else {
                photoView2.setScaleType(ImageView.ScaleType.FIT_XY);
                photoView2.setOnTouchListener(null);
            }
        }

        if (photoCount > 2) {
            if (rotationFlag3)
                cellFixed3 = true;
            else
                cellFixed3 = false;

            photoLayout3.setLayoutParams(layoutParams3);

            if (!cellFixed3) {
                photoView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView3.setOnTouchListener(new TransformTouchListener(3,
                        this, new TransformListener(), photoView3, this));
            } else {
                photoView3.setScaleType(ImageView.ScaleType.FIT_XY);
                photoView3.setOnTouchListener(null);
            }
        }

        if (photoCount > 3) {
            if (rotationFlag4)
                cellFixed4 = true;
            else
                cellFixed4 = false;

            photoLayout4.setLayoutParams(layoutParams4);

            if (!cellFixed4) {
                photoView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView4.setOnTouchListener(new TransformTouchListener(4,
                        this, new TransformListener(), photoView4, this));
            } else {
                photoView4.setScaleType(ImageView.ScaleType.FIT_XY);
                photoView4.setOnTouchListener(null);
            }
        }

        if (photoCount > 4) {
            if (rotationFlag5)
                cellFixed5 = true;
            else
                cellFixed5 = false;

            photoLayout5.setLayoutParams(layoutParams5);

            if (!cellFixed5) {
                photoView5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView5.setOnTouchListener(new TransformTouchListener(5,
                        this, new TransformListener(), photoView5, this));
            } else {
                photoView5.setScaleType(ImageView.ScaleType.FIT_XY);
                photoView5.setOnTouchListener(null);
            }
        }

        if (photoCount > 5) {
            if (rotationFlag6)
                cellFixed6 = true;
            else
                cellFixed6 = false;

            photoLayout6.setLayoutParams(layoutParams6);

            if (!cellFixed6) {
                photoView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView6.setOnTouchListener(new TransformTouchListener(6,
                        this, new TransformListener(), photoView6, this));
            } else {
                photoView6.setScaleType(ImageView.ScaleType.FIT_XY);
                photoView6.setOnTouchListener(null);
            }
        }
    }

    public void applyMatrix(int id, Matrix matrix) {
    }

    // Rotates the photos one cell forward and marks the next cell in the cycle as fixed.
    public void swapPhotos(int gridType) {

        // Each case clears the fixed-cell flags for the cells it covers, rotates the cell bitmaps,
        // and then flags one cell. The grid constant plus 2 gives the number of cells rotated:
        // TWO_CELL_GRID rotates 2 and SIX_CELL_GRID rotates 6.
        switch (gridType) {
            // With two cells, cell 1 takes cell 2's bitmap and cell 2 takes cell 1's, so two calls
            // bring both back to where they started.
            case TWO_CELL_GRID:
                rotationFlag1 = false;
                rotationFlag2 = false;
                rotationFlag3 = false;

                // A cell's current bitmap is read from the main/text/color/effect/crop/photo
                // family while its effectApplied flag is set. Otherwise it is read from the
                // shadow/border/overlay/frame/background/sticker family. onActivityResult clears
                // the flag once the user picks an image for that cell.
                shadowBitmap = ImageChangeFlags.effectApplied1 ? StateHolder
                        .sharedState.getMainBitmap() : StateHolder
                        .sharedState.getShadowBitmap();

                borderBitmap = ImageChangeFlags.effectApplied2 ? StateHolder
                        .sharedState.getTextBitmap() : StateHolder
                        .sharedState.getBorderBitmap();

                // Both slots are written only after both reads. Writing the shadow slot straight
                // from the border slot first would lose cell 1's bitmap before cell 2 could
                // receive it.
                StateHolder.sharedState.setShadowBitmap(borderBitmap);
                StateHolder.sharedState.setBorderBitmap(shadowBitmap);

                // The same rotated values also go into the main/text family. The two families then
                // agree, so the next swap reads the same bitmaps whichever way effectApplied1 and
                // effectApplied2 are set, until other code replaces a slot.
                StateHolder.sharedState.setMainBitmap(borderBitmap);
                StateHolder.sharedState.setTextBitmap(shadowBitmap);

                // From cycleStep 1, the first swap flags cell 2, which now holds cell 1's former
                // bitmap, and the second flags cell 1 again. A cycleStep above this case's cell
                // count, as left by an earlier call with a larger grid, matches no branch: no cell
                // is flagged and cycleStep stays unchanged.
                if (cycleStep == 1) {
                    cycleStep = 2;
                    rotationFlag2 = true;
                } else if (cycleStep == 2) {
                    cycleStep = 1;
                    rotationFlag1 = true;
                }
                break;
            // For three cells holding A, B and C, one call leaves B, C, A, two calls leave C, A,
            // B, and three calls restore A, B, C.
            case THREE_CELL_GRID:
                rotationFlag1 = false;
                rotationFlag2 = false;
                rotationFlag3 = false;

                shadowBitmap = ImageChangeFlags.effectApplied1 ? StateHolder
                        .sharedState.getMainBitmap() : StateHolder
                        .sharedState.getShadowBitmap();

                borderBitmap = ImageChangeFlags.effectApplied2 ? StateHolder
                        .sharedState.getTextBitmap() : StateHolder
                        .sharedState.getBorderBitmap();

                overlayBitmap = ImageChangeFlags.effectApplied3 ? StateHolder
                        .sharedState.getColorBitmap() : StateHolder
                        .sharedState.getOverlayBitmap();

                // All three reads finished above, so writing in this order cannot feed a slot's
                // new value back into another slot.
                StateHolder.sharedState.setShadowBitmap(borderBitmap);
                StateHolder.sharedState.setBorderBitmap(overlayBitmap);
                StateHolder.sharedState.setOverlayBitmap(shadowBitmap);

                StateHolder.sharedState.setMainBitmap(borderBitmap);
                StateHolder.sharedState.setTextBitmap(overlayBitmap);
                StateHolder.sharedState.setColorBitmap(shadowBitmap);

                // The flag follows the bitmap that was in cell 1 when cycleStep was 1. In the A,
                // B, C example, A moves to cell 3 (flag 3), then to cell 2 (flag 2), then back to
                // cell 1 (flag 1).
                if (cycleStep == 1) {
                    cycleStep = 2;
                    rotationFlag3 = true;
                } else if (cycleStep == 2) {
                    cycleStep = 3;
                    rotationFlag2 = true;
                } else if (cycleStep == 3) {
                    cycleStep = 1;
                    rotationFlag1 = true;
                }
                break;
            // Same pattern over four slots, with the effect/frame pair as the fourth. Each cell
            // takes the next cell's bitmap, and cell 4 takes cell 1's.
            case FOUR_CELL_GRID:

                rotationFlag1 = false;
                rotationFlag2 = false;
                rotationFlag3 = false;
                rotationFlag4 = false;

                shadowBitmap = ImageChangeFlags.effectApplied1 ? StateHolder
                        .sharedState.getMainBitmap() : StateHolder
                        .sharedState.getShadowBitmap();

                borderBitmap = ImageChangeFlags.effectApplied2 ? StateHolder
                        .sharedState.getTextBitmap() : StateHolder
                        .sharedState.getBorderBitmap();

                overlayBitmap = ImageChangeFlags.effectApplied3 ? StateHolder
                        .sharedState.getColorBitmap() : StateHolder
                        .sharedState.getOverlayBitmap();

                frameBitmap = ImageChangeFlags.effectApplied4 ? StateHolder
                        .sharedState.getEffectBitmap() : StateHolder
                        .sharedState.getFrameBitmap();

                StateHolder.sharedState.setShadowBitmap(borderBitmap);
                StateHolder.sharedState.setBorderBitmap(overlayBitmap);
                StateHolder.sharedState.setOverlayBitmap(frameBitmap);
                StateHolder.sharedState.setFrameBitmap(shadowBitmap);

                StateHolder.sharedState.setMainBitmap(borderBitmap);
                StateHolder.sharedState.setTextBitmap(overlayBitmap);
                StateHolder.sharedState.setColorBitmap(frameBitmap);
                StateHolder.sharedState.setEffectBitmap(shadowBitmap);

                // In general, for n cells, step k flags cell n + 1 - k and advances to k + 1,
                // wrapping from n back to 1. Here step 3 flags cell 4 + 1 - 3 = 2.
                if (cycleStep == 1) {
                    cycleStep = 2;
                    rotationFlag4 = true;
                } else if (cycleStep == 2) {
                    cycleStep = 3;
                    rotationFlag3 = true;
                } else if (cycleStep == 3) {
                    cycleStep = 4;
                    rotationFlag2 = true;
                } else if (cycleStep == 4) {
                    cycleStep = 1;
                    rotationFlag1 = true;
                }
                break;
            // The five-cell rotation adds the crop/background pair as the fifth slot. As before,
            // all reads happen before the first write.
            case FIVE_CELL_GRID:
                rotationFlag1 = false;
                rotationFlag2 = false;
                rotationFlag3 = false;
                rotationFlag4 = false;
                rotationFlag5 = false;

                shadowBitmap = ImageChangeFlags.effectApplied1 ? StateHolder
                        .sharedState.getMainBitmap() : StateHolder
                        .sharedState.getShadowBitmap();

                borderBitmap = ImageChangeFlags.effectApplied2 ? StateHolder
                        .sharedState.getTextBitmap() : StateHolder
                        .sharedState.getBorderBitmap();

                overlayBitmap = ImageChangeFlags.effectApplied3 ? StateHolder
                        .sharedState.getColorBitmap() : StateHolder
                        .sharedState.getOverlayBitmap();

                frameBitmap = ImageChangeFlags.effectApplied4 ? StateHolder
                        .sharedState.getEffectBitmap() : StateHolder
                        .sharedState.getFrameBitmap();

                backgroundBitmap = ImageChangeFlags.effectApplied5 ? StateHolder
                        .sharedState.getCropBitmap() : StateHolder
                        .sharedState.getBackgroundBitmap();

                StateHolder.sharedState.setShadowBitmap(borderBitmap);
                StateHolder.sharedState.setBorderBitmap(overlayBitmap);
                StateHolder.sharedState.setOverlayBitmap(frameBitmap);
                StateHolder.sharedState.setFrameBitmap(
                        backgroundBitmap);
                StateHolder.sharedState.setBackgroundBitmap(shadowBitmap);

                StateHolder.sharedState.setMainBitmap(borderBitmap);
                StateHolder.sharedState.setTextBitmap(overlayBitmap);
                StateHolder.sharedState.setColorBitmap(frameBitmap);
                StateHolder.sharedState.setEffectBitmap(backgroundBitmap);
                StateHolder.sharedState.setCropBitmap(shadowBitmap);

                if (cycleStep == 1) {
                    cycleStep = 2;
                    rotationFlag5 = true;
                } else if (cycleStep == 2) {
                    cycleStep = 3;
                    rotationFlag4 = true;
                } else if (cycleStep == 3) {
                    cycleStep = 4;
                    rotationFlag3 = true;
                } else if (cycleStep == 4) {
                    cycleStep = 5;
                    rotationFlag2 = true;
                } else if (cycleStep == 5) {
                    cycleStep = 1;
                    rotationFlag1 = true;
                }
                break;
            // The six-cell rotation adds the photo/sticker pair and so covers every slot the
            // refresh below reads.
            case SIX_CELL_GRID:
                rotationFlag1 = false;
                rotationFlag2 = false;
                rotationFlag3 = false;
                rotationFlag4 = false;
                rotationFlag5 = false;
                rotationFlag6 = false;

                shadowBitmap = ImageChangeFlags.effectApplied1 ? StateHolder
                        .sharedState.getMainBitmap() : StateHolder
                        .sharedState.getShadowBitmap();

                borderBitmap = ImageChangeFlags.effectApplied2 ? StateHolder
                        .sharedState.getTextBitmap() : StateHolder
                        .sharedState.getBorderBitmap();

                overlayBitmap = ImageChangeFlags.effectApplied3 ? StateHolder
                        .sharedState.getColorBitmap() : StateHolder
                        .sharedState.getOverlayBitmap();

                frameBitmap = ImageChangeFlags.effectApplied4 ? StateHolder
                        .sharedState.getEffectBitmap() : StateHolder
                        .sharedState.getFrameBitmap();

                backgroundBitmap = ImageChangeFlags.effectApplied5 ? StateHolder
                        .sharedState.getCropBitmap() : StateHolder
                        .sharedState.getBackgroundBitmap();

                stickerBitmap = ImageChangeFlags.effectApplied6 ? StateHolder
                        .sharedState.getPhotoBitmap() : StateHolder
                        .sharedState.getStickerBitmap();

                StateHolder.sharedState.setShadowBitmap(borderBitmap);
                StateHolder.sharedState.setBorderBitmap(overlayBitmap);
                StateHolder.sharedState.setOverlayBitmap(frameBitmap);
                StateHolder.sharedState.setFrameBitmap(
                        backgroundBitmap);
                StateHolder.sharedState.setBackgroundBitmap(stickerBitmap);
                StateHolder.sharedState.setStickerBitmap(shadowBitmap);

                StateHolder.sharedState.setMainBitmap(borderBitmap);
                StateHolder.sharedState.setTextBitmap(overlayBitmap);
                StateHolder.sharedState.setColorBitmap(frameBitmap);
                StateHolder.sharedState.setEffectBitmap(backgroundBitmap);
                StateHolder.sharedState.setCropBitmap(stickerBitmap);
                StateHolder.sharedState.setPhotoBitmap(shadowBitmap);

                // Over six calls from step 1, the flagged cells run 6, 5, 4, 3, 2, 1. After that
                // every bitmap is back in its starting cell and cycleStep is 1 again.
                if (cycleStep == 1) {
                    cycleStep = 2;
                    rotationFlag6 = true;
                } else if (cycleStep == 2) {
                    cycleStep = 3;
                    rotationFlag5 = true;
                } else if (cycleStep == 3) {
                    cycleStep = 4;
                    rotationFlag4 = true;
                } else if (cycleStep == 4) {
                    cycleStep = 5;
                    rotationFlag3 = true;
                } else if (cycleStep == 5) {
                    cycleStep = 6;
                    rotationFlag2 = true;
                } else if (cycleStep == 6) {
                    cycleStep = 1;
                    rotationFlag1 = true;
                }
                break;
        }

        // Every refreshed cell is set to FIT_XY here. The applyCellTouchListeners call below then
        // resets unflagged cells to CENTER_CROP, so that call must stay last. For a gridType outside 0
        // to 4, no slots change, but the views are still refreshed.
        if (photoView1 != null) {
            photoView1.setImageBitmap(StateHolder.sharedState
                    .getShadowBitmap());
            photoView1.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView1.invalidate();
        }

        if (photoCount > 1 && photoView2 != null) {
            photoView2.setImageBitmap(StateHolder.sharedState
                    .getBorderBitmap());
            photoView2.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView2.invalidate();
        }

        if (photoCount > 2 && photoView3 != null) {
            photoView3.setImageBitmap(StateHolder.sharedState
                    .getOverlayBitmap());
            photoView3.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView3.invalidate();
        }

        if (photoCount > 3 && photoView4 != null) {
            photoView4.setImageBitmap(StateHolder.sharedState
                    .getFrameBitmap());
            photoView4.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView4.invalidate();
        }

        if (photoCount > 4 && photoView5 != null) {
            photoView5.setImageBitmap(StateHolder.sharedState
                    .getBackgroundBitmap());
            photoView5.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView5.invalidate();
        }

        if (photoCount > 5 && photoView6 != null) {
            photoView6.setImageBitmap(StateHolder.sharedState
                    .getStickerBitmap());
            photoView6.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView6.invalidate();
        }

        applyCellTouchListeners();
    }

    /**
     * Each active cell gets its own independent draw from the androidcolors array, so cells can
     * repeat a color. An empty array makes nextInt(0) throw IllegalArgumentException.
     */
    public void setPaletteBackgroundColors() {

        Resources res = getResources();

        int[] androidColors = res.getIntArray(R.array.androidcolors);
        int randomAndroidColor = androidColors[new Random()
                .nextInt(androidColors.length)];

        colorLayout1.setBackgroundColor(randomAndroidColor);

        if (photoCount > 1) {
            randomAndroidColor = androidColors[new Random()
                    .nextInt(androidColors.length)];

            colorLayout2.setBackgroundColor(randomAndroidColor);
        }
        if (photoCount > 2) {
            randomAndroidColor = androidColors[new Random()
                    .nextInt(androidColors.length)];

            colorLayout3.setBackgroundColor(randomAndroidColor);
        }
        if (photoCount > 3) {
            randomAndroidColor = androidColors[new Random()
                    .nextInt(androidColors.length)];

            colorLayout4.setBackgroundColor(randomAndroidColor);
        }
        if (photoCount > 4) {
            randomAndroidColor = androidColors[new Random()
                    .nextInt(androidColors.length)];

            colorLayout5.setBackgroundColor(randomAndroidColor);
        }
        if (photoCount > 5) {
            randomAndroidColor = androidColors[new Random()
                    .nextInt(androidColors.length)];

            colorLayout6.setBackgroundColor(randomAndroidColor);
        }
    }

    /**
     * Each active cell gets an opaque color whose red, green and blue are each drawn from 0 to 255
     * inclusive, because nextInt(256) never returns 256.
     */
    public void randomizeBackgroundColors() {

        Random randomGenerator = new Random();
        int red = randomGenerator.nextInt(256);
        int green = randomGenerator.nextInt(256);
        int blue = randomGenerator.nextInt(256);

        // Alpha 255 makes the color fully opaque, so the background underneath a cell never shows
        // through it.
        int color = Color.argb(255, red, green, blue);
        colorLayout1.setBackgroundColor(color);

        if (photoCount > 1) {
            // A new Random is created for each cell, and the channels of each cell are drawn from
            // it independently of the other cells.
            Random generator = new Random();
            red = generator.nextInt(256);
            green = generator.nextInt(256);
            blue = generator.nextInt(256);

            color = Color.argb(255, red, green, blue);
            colorLayout2.setBackgroundColor(color);
        }

        if (photoCount > 2) {
            Random generator = new Random();
            red = generator.nextInt(256);
            green = generator.nextInt(256);
            blue = generator.nextInt(256);

            color = Color.argb(255, red, green, blue);
            colorLayout3.setBackgroundColor(color);
        }
        if (photoCount > 3) {
            Random generator = new Random();
            red = generator.nextInt(256);
            green = generator.nextInt(256);
            blue = generator.nextInt(256);

            color = Color.argb(255, red, green, blue);
            colorLayout4.setBackgroundColor(color);
        }
        if (photoCount > 4) {
            Random generator = new Random();
            red = generator.nextInt(256);
            green = generator.nextInt(256);
            blue = generator.nextInt(256);

            color = Color.argb(255, red, green, blue);
            colorLayout5.setBackgroundColor(color);
        }
        if (photoCount > 5) {
            Random generator = new Random();
            red = generator.nextInt(256);
            green = generator.nextInt(256);
            blue = generator.nextInt(256);

            color = Color.argb(255, red, green, blue);
            colorLayout6.setBackgroundColor(color);
        }
    }

    /**
     * Unlike the two random variants, this gives every active cell the same color. The value is a
     * packed ARGB int, so its alpha byte sets how opaque the cell backgrounds are.
     */
    public void setBackgroundColors(int color) {

        colorLayout1.setBackgroundColor(color);

        if (photoCount > 1) {
            colorLayout2.setBackgroundColor(color);
        }
        if (photoCount > 2) {
            colorLayout3.setBackgroundColor(color);
        }
        if (photoCount > 3) {
            colorLayout4.setBackgroundColor(color);
        }
        if (photoCount > 4) {
            colorLayout5.setBackgroundColor(color);
        }
        if (photoCount > 5) {
            colorLayout6.setBackgroundColor(color);
        }
    }

    /**
     * index is a 1-based cell number. When yes is pressed it becomes the request code, and index
     * minus one becomes the "from" extra. So index 3 starts GalleryActivity with from 2, and the
     * result lands in onActivityResult's case 3.
     */
    @Override
    public void onItemSelected(int index) {
        requestCode = index;
        chooserDialog.show();
    }

    /**
     * The params changed here are the ones applyCellTouchListeners attaches to the cell layouts,
     * and requestLayout makes the new margins take effect. The same getCellMargin value is applied
     * to all four sides.
     */
    public void updateMargins() {
        // Each cell is gated on its image view rather than on its params; the params must already
        // exist from onCreate.
        if (photoView1 != null) {
            layoutParams1.setMargins(StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(), StateHolder.sharedState.getCellMargin());
            photoLayout1.requestLayout();
        }

        if (photoCount > 1 && photoView2 != null) {
            layoutParams2.setMargins(StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(), StateHolder.sharedState.getCellMargin());
            photoLayout2.requestLayout();
        }

        if (photoCount > 2 && photoView3 != null) {
            layoutParams3.setMargins(StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(), StateHolder.sharedState.getCellMargin());
            photoLayout3.requestLayout();
        }

        if (photoCount > 3 && photoView4 != null) {
            layoutParams4.setMargins(StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(), StateHolder.sharedState.getCellMargin());
            photoLayout4.requestLayout();
        }
        if (photoCount > 4 && photoView5 != null) {
            layoutParams5.setMargins(StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(), StateHolder.sharedState.getCellMargin());
            photoLayout5.requestLayout();
        }

        if (photoCount > 5 && photoView6 != null) {
            layoutParams6.setMargins(StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(),
                    StateHolder.sharedState.getCellMargin(), StateHolder.sharedState.getCellMargin());
            photoLayout6.requestLayout();
        }

        // Cell sizes change with the margins, so the masked blur backgrounds are rebuilt. The
        // rebuild waits for the next pre-draw, which comes after the new layout pass.
        setupBlurBackgrounds();
    }

    /**
     * visibility is passed straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
     * View.GONE. Each cell has four views, and cell 1's views are always touched.
     */
    public void setInnerShadowVisibility(int visibility) {

        this.cell1ViewA.setVisibility(visibility);
        this.cell1ViewB.setVisibility(visibility);
        this.cell1ViewC.setVisibility(visibility);
        this.cell1ViewD.setVisibility(visibility);

        if (photoCount > 1) {
            this.cell2ViewA.setVisibility(visibility);
            this.cell2ViewB.setVisibility(visibility);
            this.cell2ViewC.setVisibility(visibility);
            this.cell2ViewD.setVisibility(visibility);
        }
        if (photoCount > 2) {
            this.cell3ViewA.setVisibility(visibility);
            this.cell3ViewB.setVisibility(visibility);
            this.cell3ViewC.setVisibility(visibility);
            this.cell3ViewD.setVisibility(visibility);
        }
        if (photoCount > 3) {
            this.cell4ViewA.setVisibility(visibility);
            this.cell4ViewB.setVisibility(visibility);
            this.cell4ViewC.setVisibility(visibility);
            this.cell4ViewD.setVisibility(visibility);
        }
        if (photoCount > 4) {

            this.cell5ViewA.setVisibility(visibility);
            this.cell5ViewB.setVisibility(visibility);
            this.cell5ViewC.setVisibility(visibility);
            this.cell5ViewD.setVisibility(visibility);
        }
        if (photoCount > 5) {

            this.cell6ViewA.setVisibility(visibility);
            this.cell6ViewB.setVisibility(visibility);
            this.cell6ViewC.setVisibility(visibility);
            this.cell6ViewD.setVisibility(visibility);
        }
    }

    /**
     * Applies getOuterMargin to all four sides of the params created in onCreate, so this must run
     * after onCreate.
     */
    public void updateLinearMargins() {
        linearLayoutParams.setMargins(StateHolder.sharedState.getOuterMargin(),
                StateHolder.sharedState.getOuterMargin(),
                StateHolder.sharedState.getOuterMargin(),
                StateHolder.sharedState.getOuterMargin());
        // Only bottomLinearLayout is asked to lay out again after the margin change.
        bottomLinearLayout.requestLayout();
    }

    /**
     * Same contract as setInnerShadowVisibility, applied to each cell's four outer shadow views.
     */
    public void setOuterShadowVisibility(int visibility) {

        this.cell1AltA.setVisibility(visibility);
        this.cell1AltB.setVisibility(visibility);
        this.cell1AltC.setVisibility(visibility);
        this.cell1AltD.setVisibility(visibility);

        if (photoCount > 1) {
            this.cell2AltA.setVisibility(visibility);
            this.cell2AltB.setVisibility(visibility);
            this.cell2AltC.setVisibility(visibility);
            this.cell2AltD.setVisibility(visibility);
        }
        if (photoCount > 2) {
            this.cell3AltA.setVisibility(visibility);
            this.cell3AltB.setVisibility(visibility);
            this.cell3AltC.setVisibility(visibility);
            this.cell3AltD.setVisibility(visibility);
        }
        if (photoCount > 3) {
            this.cell4AltA.setVisibility(visibility);
            this.cell4AltB.setVisibility(visibility);
            this.cell4AltC.setVisibility(visibility);
            this.cell4AltD.setVisibility(visibility);
        }
        if (photoCount > 4) {

            this.cell5AltA.setVisibility(visibility);
            this.cell5AltB.setVisibility(visibility);
            this.cell5AltC.setVisibility(visibility);
            this.cell5AltD.setVisibility(visibility);
        }
        if (photoCount > 5) {

            this.cell6AltA.setVisibility(visibility);
            this.cell6AltB.setVisibility(visibility);
            this.cell6AltC.setVisibility(visibility);
            this.cell6AltD.setVisibility(visibility);
        }
    }

    public void setupBlurBackgrounds() {
        // Registers a one-shot listener rather than building the bitmaps at once, because
        // createMaskedBitmap needs the cells measured and laid out. That is guaranteed by the time
        // a pre-draw callback runs.
        blurLayout1.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {

                        // getResources on a fragment that is no longer attached throws
                        // IllegalStateException, so the backgrounds are built only while the
                        // fragment is added.
                        if (isAdded()) {
                            blurLayout1.setBackground(new BitmapDrawable(
                                    getResources(),
                                    createMaskedBitmap(photoLayout1, photoView1)));

                            // Cells 2 to 6 get their masked backgrounds only when photoCount
                            // admits them, matching the gating used everywhere else.
                            if (photoCount > 1) {
                                blurLayout2
                                        .setBackground(new BitmapDrawable(
                                                getResources(),
                                                createMaskedBitmap(photoLayout2,
                                                        photoView2)));
                            }

                            if (photoCount > 2) {
                                blurLayout3
                                        .setBackground(new BitmapDrawable(
                                                getResources(),
                                                createMaskedBitmap(photoLayout3,
                                                        photoView3)));
                            }

                            if (photoCount > 3) {
                                blurLayout4
                                        .setBackground(new BitmapDrawable(
                                                getResources(),
                                                createMaskedBitmap(photoLayout4,
                                                        photoView4)));
                            }
                            if (photoCount > 4) {
                                blurLayout5
                                        .setBackground(new BitmapDrawable(
                                                getResources(),
                                                createMaskedBitmap(photoLayout5,
                                                        photoView5)));
                            }
                            if (photoCount > 5) {
                                blurLayout6
                                        .setBackground(new BitmapDrawable(
                                                getResources(),
                                                createMaskedBitmap(photoLayout6,
                                                        photoView6)));
                            }
                        }

                        // The listener removes itself whether or not the fragment was attached, so
                        // each setupBlurBackgrounds call rebuilds the backgrounds at most once.
                        blurLayout1.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        // Returning true lets the pending frame draw normally with the new
                        // backgrounds.
                        return true;
                    }
                });

        // Invalidating the active blur layouts schedules a draw pass, and that pass fires the
        // pre-draw listener registered above.
        blurLayout1.invalidate();

        if (photoCount > 1) {
            blurLayout2.invalidate();
        }
        if (photoCount > 2) {
            blurLayout3.invalidate();
        }
        if (photoCount > 3) {
            blurLayout4.invalidate();
        }
        if (photoCount > 4) {
            blurLayout5.invalidate();
        }
        if (photoCount > 5) {
            blurLayout6.invalidate();
        }
    }

    /**
     * Four views per cell, all set to the same visibility together by setInnerShadowVisibility.
     */
    View cell1ViewA;
    View cell1ViewB;
    View cell1ViewC;
    View cell1ViewD;
    View cell2ViewA;
    View cell2ViewB;
    View cell2ViewC;
    View cell2ViewD;
    View cell3ViewA;
    View cell3ViewB;
    View cell3ViewC;
    View cell3ViewD;
    View cell4ViewA;
    View cell4ViewB;
    View cell4ViewC;
    View cell4ViewD;
    View cell5ViewA;
    View cell5ViewB;
    View cell5ViewC;
    View cell5ViewD;
    View cell6ViewA;
    View cell6ViewB;
    View cell6ViewC;
    View cell6ViewD;

    /**
     * Four views per cell, all set to the same visibility together by setOuterShadowVisibility.
     */
    View cell1AltA;
    View cell1AltB;
    View cell1AltC;
    View cell1AltD;
    View cell2AltA;
    View cell2AltB;
    View cell2AltC;
    View cell2AltD;
    View cell3AltA;
    View cell3AltB;
    View cell3AltC;
    View cell3AltD;
    View cell4AltA;
    View cell4AltB;
    View cell4AltC;
    View cell4AltD;
    View cell5AltA;
    View cell5AltB;
    View cell5AltC;
    View cell5AltD;
    View cell6AltA;
    View cell6AltB;
    View cell6AltC;
    View cell6AltD;

    /**
     * Every gridType branch below covers gridPosition 0 to 11. Any other position, or a gridType
     * outside 0 to 4, leaves the shadow slot (cell 1's bitmap) as it was.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bitmap tempBitmap;

        // Picks the placeholder for the first cell that fits the chosen grid's shape.
        if (CollageActivity.gridType == THREE_CELL_GRID) {
            // Example: gridType THREE_CELL_GRID with gridPosition 4 matches none of the first two
            // lists and decodes love100x400 into the shadow slot.
            if (CollageActivity.gridPosition == 0 || CollageActivity.gridPosition == 1
                    || CollageActivity.gridPosition == 6 || CollageActivity.gridPosition == 8) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x200);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 2 || CollageActivity.gridPosition == 3
                    || CollageActivity.gridPosition == 7 || CollageActivity.gridPosition == 9
                    || CollageActivity.gridPosition == 11) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love200x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 4) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love100x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 5) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x100);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 10) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x80);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            }
        } else if (CollageActivity.gridType == TWO_CELL_GRID) {
            // Two-cell grids map the same twelve positions to a different set of placeholders.
            // Position 10 here decodes love400x400.
            if (CollageActivity.gridPosition == 0 || CollageActivity.gridPosition == 4
                    || CollageActivity.gridPosition == 5 || CollageActivity.gridPosition == 9
                    || CollageActivity.gridPosition == 11) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love200x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 1 || CollageActivity.gridPosition == 2
                    || CollageActivity.gridPosition == 3 || CollageActivity.gridPosition == 8) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x200);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 6) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x100);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 7) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love100x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 10) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            }
        } else if (CollageActivity.gridType == FIVE_CELL_GRID) {

            // Five-cell grids group positions 0 to 2, 3/6/7 and 4/5/8 onto shared placeholders.
            if (CollageActivity.gridPosition == 0 || CollageActivity.gridPosition == 1
                    || CollageActivity.gridPosition == 2) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 3 || CollageActivity.gridPosition == 6
                    || CollageActivity.gridPosition == 7) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love100x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 4 || CollageActivity.gridPosition == 5
                    || CollageActivity.gridPosition == 8) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x100);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 9 || CollageActivity.gridPosition == 11) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love200x300);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 10) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love200x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            }
        } else if (CollageActivity.gridType == FOUR_CELL_GRID) {
            // Four-cell grids give positions 0, 5, 6, 7 and 11 a placeholder each and group the
            // rest in pairs or triples.
            if (CollageActivity.gridPosition == 0) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 1 || CollageActivity.gridPosition == 2) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love200x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 4 || CollageActivity.gridPosition == 8
                    || CollageActivity.gridPosition == 9) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x100);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 3 || CollageActivity.gridPosition == 10) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love100x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 5) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x80);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 6) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love80x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 7) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love200x300);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 11) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love150x200);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            }
        } else if (CollageActivity.gridType == SIX_CELL_GRID) {
            // Six-cell grids share one placeholder across positions 0, 1, 2, 5 and 9.
            if (CollageActivity.gridPosition == 0 || CollageActivity.gridPosition == 1
                    || CollageActivity.gridPosition == 2 || CollageActivity.gridPosition == 5
                    || CollageActivity.gridPosition == 9) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 3) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love150x200);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 4) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love200x120);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 6) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love80x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 7) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love100x400);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 8) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love400x80);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            } else if (CollageActivity.gridPosition == 10 || CollageActivity.gridPosition == 11) {
                tempBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.love200x300);
                StateHolder.sharedState.setShadowBitmap(tempBitmap);
            }
        }
        // Cells 2 to 6 are loaded from the thumbnail, preview, result, temp and export fields, in
        // that order. Only the shadow family is written here, not the main/text family that
        // swapPhotos reads while an effectApplied flag is set.
        StateHolder.sharedState.setBorderBitmap(StateHolder.sharedState.thumbnailBitmap);
        StateHolder.sharedState.setOverlayBitmap(StateHolder.sharedState.previewBitmap);
        StateHolder.sharedState.setFrameBitmap(StateHolder.sharedState.resultBitmap);
        StateHolder.sharedState.setBackgroundBitmap(StateHolder.sharedState.tempBitmap);
        StateHolder.sharedState.setStickerBitmap(StateHolder.sharedState.exportBitmap);

        // Cell 1 is shown FIT_XY, the same way a fixed cell is shown, while cells 2 to 6 use
        // CENTER_CROP. No touch handlers are attached here.
        if (photoView1 != null) {
            photoView1.setImageBitmap(StateHolder.sharedState
                    .getShadowBitmap());
            photoView1.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView1.invalidate();
        }

        if (photoCount > 1 && photoView2 != null) {
            photoView2.setImageBitmap(StateHolder.sharedState
                    .getBorderBitmap());
            photoView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView2.invalidate();
        }

        if (photoCount > 2 && photoView3 != null) {
            photoView3.setImageBitmap(StateHolder.sharedState
                    .getOverlayBitmap());
            photoView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView3.invalidate();
        }

        if (photoCount > 3 && photoView4 != null) {
            photoView4.setImageBitmap(StateHolder.sharedState
                    .getFrameBitmap());
            photoView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView4.invalidate();
        }

        if (photoCount > 4 && photoView5 != null) {
            photoView5.setImageBitmap(StateHolder.sharedState
                    .getBackgroundBitmap());
            photoView5.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView5.invalidate();
        }

        if (photoCount > 5 && photoView6 != null) {
            photoView6.setImageBitmap(StateHolder.sharedState
                    .getStickerBitmap());
            photoView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView6.invalidate();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves every cell unchanged.
        if (resultCode == Activity.RESULT_OK) {

            // The switch reads the requestCode parameter, which shadows the field. It matches the
            // cell because the yes button started the gallery with the field's value.
            switch (requestCode) {
                case 1:
                    // Clearing the flag makes swapPhotos read this cell's bitmap from the
                    // shadow-family slot from now on. When the slot is null, the cell keeps its
                    // previous image.
                    ImageChangeFlags.effectApplied1 = false;
                    if (StateHolder.sharedState.getShadowBitmap() != null)
                        photoView1.setImageBitmap(StateHolder.sharedState
                                .getShadowBitmap());
                    photoView1.invalidate();
                    break;

                // Cases 2 to 5 follow case 1's pattern, using the border, overlay, frame and
                // background slots in turn.
                case 2:
                    ImageChangeFlags.effectApplied2 = false;
                    if (StateHolder.sharedState.getBorderBitmap() != null)
                        photoView2.setImageBitmap(StateHolder.sharedState
                                .getBorderBitmap());
                    photoView2.invalidate();
                    break;

                case 3:
                    ImageChangeFlags.effectApplied3 = false;
                    if (StateHolder.sharedState.getOverlayBitmap() != null)
                        photoView3.setImageBitmap(StateHolder.sharedState
                                .getOverlayBitmap());
                    photoView3.invalidate();
                    break;

                case 4:
                    ImageChangeFlags.effectApplied4 = false;
                    if (StateHolder.sharedState.getFrameBitmap() != null)
                        photoView4.setImageBitmap(StateHolder.sharedState
                                .getFrameBitmap());
                    photoView4.invalidate();
                    break;

                case 5:
                    ImageChangeFlags.effectApplied5 = false;
                    if (StateHolder.sharedState.getBackgroundBitmap() != null)
                        photoView5.setImageBitmap(StateHolder.sharedState
                                .getBackgroundBitmap());
                    photoView5.invalidate();
                    break;

                // In case 6 the invalidate call sits inside the null check, so a null sticker slot
                // leaves photoView6 entirely untouched.
                case 6:
                    ImageChangeFlags.effectApplied6 = false;
                    if (StateHolder.sharedState.getStickerBitmap() != null) {
                        photoView6.setImageBitmap(StateHolder.sharedState
                                .getStickerBitmap());
                        photoView6.invalidate();
                    }
                    break;
            }
            System.gc();
        }
    }

    /**
     * Runs before the fragment has a view, so it builds only the chooser dialog and the layout
     * params. Every method that uses these objects must run after it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        chooserDialog = null;
        chooserDialog = new Dialog(getActivity(),
                R.style.DialogSlideAnimationTopDown);
        // The title bar is removed before setContentView, since Dialog requires window features to
        // be requested before content is added.
        chooserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog, null);

        chooserDialog.setContentView(dialogView);
        chooserDialog.setCancelable(true);
        // A transparent window background means only the inflated layout's own drawing shows,
        // rather than the default dialog frame.
        chooserDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        chooserDialog.getWindow().setGravity(Gravity.CENTER);

        Button no = dialogView.findViewById(R.id.no);
        Button yes = dialogView.findViewById(R.id.yes);

        // "no" only closes the dialog; requestCode keeps the cell number until the next
        // onItemSelected.
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooserDialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), GalleryActivity.class);
                // "from" carries the 0-based cell index, so cell 1 sends 0 and cell 6 sends 5;
                // "changeimage" is always 1 here.
                intent.putExtra("from", requestCode - 1);
                intent.putExtra("changeimage", 1);
                // Because the fragment itself starts the gallery, the result is delivered to this
                // fragment's onActivityResult under the same request code.
                startActivityForResult(intent, requestCode);
                chooserDialog.dismiss();
            }
        });

        // The outer params fill their parent and take getOuterMargin on every side. A later change
        // to that margin needs updateLinearMargins to take effect.
        linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayoutParams.setMargins(StateHolder.sharedState.getOuterMargin(),
                StateHolder.sharedState.getOuterMargin(),
                StateHolder.sharedState.getOuterMargin(),
                StateHolder.sharedState.getOuterMargin());

        // Each cell gets its own params object, so updateMargins edits each cell's margins
        // separately. All start as MATCH_PARENT with getCellMargin on every side, read once here.
        layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams1.setMargins(StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin());

        layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams2.setMargins(StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin());

        layoutParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams3.setMargins(StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin());

        layoutParams4 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams4.setMargins(StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin());

        layoutParams5 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams5.setMargins(StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin());

        layoutParams6 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        layoutParams6.setMargins(StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin(),
                StateHolder.sharedState.getCellMargin());
    }

    /**
     * Every GestureDetector callback below does nothing and reports the event as not consumed; the
     * transform gestures are handled by TransformListener instead.
     */
    @Override
    public boolean onDown(MotionEvent e) {

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e1) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        return false;
    }

    /**
     * One gesture step: the translation since the gesture began, the scale factor, the rotation,
     * the pivot they apply around, and the scale bounds copied from TransformListener.
     */
    private class TransformState {
        float translateX;

        float translateY;

        float scale;

        float rotation;

        float pivotX;

        float pivotY;

        float minScale;

        float maxScale;
    }

    /**
     * Turns multi-touch updates into a TransformState. onScaleBegin stores a baseline, and
     * onPivotChange measures every later update against it.
     */
    public class TransformListener extends
            MultiTouchGestureDetector.GestureListenerAdapter {
        private float lastFocusX;
        private float lastFocusY;
        private PointVector lastDelta = new PointVector();

        /**
         * Clearing a toggle makes onPivotChange report the neutral value for that part: scale 1,
         * rotation 0 or zero translation.
         */
        boolean allowRotate = true;
        boolean allowTranslate = true;
        boolean allowScale = true;
        /**
         * Copied into each TransformState as minScale and maxScale; onPivotChange does not clamp
         * the scale factor against them itself.
         */
        float minScale = 0.1f;
        float maxScale = 10.0f;

        /**
         * Records the focus point and the detector's delta at gesture start. These are the only
         * assignments to the baseline fields, so later values are measured from this moment.
         */
        @Override
        public boolean onScaleBegin(View view,
                                    MultiTouchGestureDetector detector) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            lastDelta.set(detector.getDelta());
            return true;
        }

        /**
         * Builds a fresh TransformState on every pivot change, with translation and rotation
         * measured from the onScaleBegin baseline rather than from the previous update.
         */
        @Override
        public boolean onPivotChange(View view,
                                     MultiTouchGestureDetector detector) {

            TransformState state = new TransformState();

            state.scale = allowScale ? detector.getScaleFactor() : 1;
            // Rotation is the angle between the delta stored at gesture start and the detector's
            // current delta, as computed by PointVector.angleBetween.
            state.rotation = allowRotate ? PointVector.angleBetween(lastDelta,
                    detector.getDelta()) : 0;
            // Example: a gesture that began with focus (100, 200) and is now at (130, 180) gives
            // translateX 30 and translateY -20.
            state.translateX = allowTranslate ? detector.getFocusX()
                    - lastFocusX : 0;
            state.translateY = allowTranslate ? detector.getFocusY()
                    - lastFocusY : 0;
            // The pivot stays at the starting focus for the whole gesture, so in the example above
            // it remains (100, 200) while the focus moves.
            state.pivotX = lastFocusX;
            state.pivotY = lastFocusY;
            state.minScale = minScale;
            state.maxScale = maxScale;

            return false;
        }
    }
}

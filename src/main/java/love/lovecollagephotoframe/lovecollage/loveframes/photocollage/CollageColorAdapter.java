/*
 * Feeds a RecyclerView of tappable swatches: color rings built from hex strings, effect previews
 * from bitmaps, or drawable resources loaded with Glide. The ItemType fixed at construction
 * decides which array is counted and drawn, and which listener interface a tap calls on the
 * hosting Context, so that Context must implement the matching interface or the cast in the click
 * handler fails. A tap stores the position, notifies the host, then rebinds every item so the
 * highlight moves. For COLOR_BG, one list of colors serves three modes (background, border,
 * shadow), and each mode remembers its own selected index; setMode chooses which one is shown and
 * updated.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

public class CollageColorAdapter extends
        RecyclerView.Adapter {


    /**
     * Source for EFFECTS items; set only by the bitmap constructor.
     */
    private ArrayList<Bitmap> bitmaps;
    /**
     * Read for every type other than COLOR_BG and EFFECTS; set only by the drawable-id
     * constructor, so the type passed must suit the constructor used.
     */
    private int[] drawableIds;
    private LayoutInflater inflater;
    /**
     * Decides which array getItemCount counts, how bindItem draws an item and which listener a tap
     * reaches.
     */
    private ItemType type;
    private Context context;
    /**
     * Only consulted when type is COLOR_BG.
     */
    private CollageState.EffectType mode = CollageState.EffectType.BG_COLOR;
    private int itemLayoutRes;
    private boolean bgInitialized = false, shadowInitialized = false;
    /**
     * selectedIndex serves the non-color types; the other three are per-mode selections for
     * COLOR_BG. All start at 0, so the first item is highlighted before any tap.
     */
    private int selectedIndex = 0, borderIndex = 0, shadowIndex = 0,
            bgColorIndex = 0;
    /**
     * Hex color strings handed to Color.parseColor, which throws IllegalArgumentException on a
     * string it cannot parse.
     */
    private String[] colors;
    /**
     * Grid thumbnail tapped most recently, kept so its color filter can be cleared when another
     * grid is picked.
     */
    private ImageView lastSelectedView = null;

    /**
     * For COLOR_BG, where colors is counted, and EFFECTS, where bitmaps is counted.
     */
    public CollageColorAdapter(Context context, ArrayList<Bitmap> bitmaps,
                               ItemType type, String[] colors) {
        this.bitmaps = bitmaps;
        this.colors = colors;
        initialize(context, type);
    }

    /**
     * For GRIDS, BACKGROUNDS and OVERLAY, whose items are counted and loaded from drawableIds.
     */
    public CollageColorAdapter(Context context, int[] drawableIds,
                               ItemType type) {
        this.drawableIds = drawableIds;
        initialize(context, type);
    }

    private void initialize(Context context, ItemType type) {
        this.type = type;
        this.context = context;
        inflater = LayoutInflater.from(context);
        selectedIndex = 0;
        // Every item type inflates this same layout.
        itemLayoutRes = R.layout.color_effects;
    }

    @Override
    public int getItemCount() {
        if (type == ItemType.COLOR_BG) {
            return colors.length;

        } else if (type == ItemType.EFFECTS) {
            return bitmaps.size();

        } else {
            return drawableIds.length;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((ItemViewHolder) viewHolder, position);
    }

    /**
     * Sets the highlight state first, then the image content, then a fresh click listener that
     * captures this position; because holders are reused, every branch must reset what another
     * position may have set.
     */
    public void bindItem(ItemViewHolder holder, final int position) {
        if (type == ItemType.COLOR_BG) {
            // Picks the index of the current mode; for example in IMAGE_BORDER with borderIndex 3,
            // item 3 is scaled to 1.2 and the others to 0.9. For any other mode the value stays 0.
            int selection = 0;
            switch (getMode()) {
                case BG_COLOR:
                    selection = bgColorIndex;
                    break;
                case IMAGE_BORDER:
                    selection = borderIndex;
                    break;
                case IMAGE_SHADOW:
                    selection = shadowIndex;
                    break;
            }
            if (selection == position) {
                holder.itemImage.setScaleX(1.2f);
                holder.itemImage.setScaleY(1.2f);
            } else {
                holder.itemImage.clearColorFilter();
                holder.itemImage.setScaleX(0.9f);
                holder.itemImage.setScaleY(0.9f);
            }
        } else {
            // The selected item is marked by a white background; unselected ones get scale 1.0 and
            // a transparent background to undo state left by a previous binding.
            if (selectedIndex == position) {
                switch (type) {
                    case EFFECTS:
                    case BACKGROUNDS:
                    case GRIDS:
                    case OVERLAY:
                        holder.itemImage.setBackgroundColor(ContextCompat.getColor(
                                context, R.color.white));
                }
            } else {
                holder.itemImage.setScaleX(1.0f);
                holder.itemImage.setScaleY(1.0f);
                holder.itemImage.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        switch (type) {
            case EFFECTS:
                holder.itemImage.setImageBitmap(bitmaps.get(position));
                break;

            case COLOR_BG:
                // The donut resource must be a LayerDrawable whose layer with id jjjjjjjjjj is a
                // GradientDrawable, or these casts fail.
                holder.itemImage.setImageResource(R.drawable.donut);
                GradientDrawable gradientDrawable = (GradientDrawable) ((LayerDrawable) holder.itemImage
                        .getDrawable()).findDrawableByLayerId(R.id.jjjjjjjjjj);
                // Stroke width uses integer division: on a 1080-pixel-wide screen it is 1080 / 130
                // = 8 pixels.
                gradientDrawable.setStroke(
                        CollageActivity.screenWidth / 130, Color.parseColor(colors[position]));
                holder.itemImage.setPadding(20, 0, 20, 0);
                holder.itemImage.setId(position);
                break;

            default:
                Glide.with(context)
                        .load(drawableIds[position])
                        .into(holder.itemImage);
        }
        // The listener is replaced on every bind, so it always holds the position currently shown
        // by this holder.
        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In COLOR_BG only the index of the current mode changes, and only the matching
                // ColorPickListener method runs.
                if (type == ItemType.COLOR_BG) {
                    switch (getMode()) {
                        case BG_COLOR:
                            bgColorIndex = position;
                            ((ColorPickListener) context)
                                    .onBgColorPicked(position);
                            break;
                        case IMAGE_BORDER:
                            borderIndex = position;
                            ((ColorPickListener) context)
                                    .onBorderPicked(position);
                            break;
                        case IMAGE_SHADOW:
                            shadowIndex = position;
                            ((ColorPickListener) context)
                                    .onShadowPicked(position);
                            break;
                    }
                } else {
                    selectedIndex = position;
                    switch (type) {
                        case EFFECTS:
                            ((EffectPickListener) context).onEffectPicked(position);
                            break;
                        case BACKGROUNDS:
                            ((BackgroundPickListener) context)
                                    .onBackgroundPicked(position);
                            break;
                        case GRIDS:
                            // The previous grid thumbnail loses its color filter before the host
                            // receives the new view, which is then remembered for the next pick.
                            if (lastSelectedView != null)
                                lastSelectedView.clearColorFilter();
                            ((GridPickListener) context)
                                    .onGridPicked(position, holder.itemImage);
                            lastSelectedView = holder.itemImage;
                            break;
                        case OVERLAY:
                            ((OverlayPickListener) context).onOverlayPicked(position);
                            break;
                        case COLOR_BG:
                            ((ColorPickListener) context).onBgColorPicked(position);
                            break;
                    }
                }
                // Rebinds all items so the old highlight is removed and the new one drawn.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Changes which stored index bindItem highlights and which callback a tap fires, then rebinds
     * all items.
     */
    public void setMode(CollageState.EffectType mode) {
        this.mode = mode;
        switch (mode) {
            case IMAGE_SHADOW:
                // The first switch to shadow mode preselects the second color
                if (!shadowInitialized) {
                    shadowIndex = 1;
                    shadowInitialized = true;
                }
                break;
        }
        notifyDataSetChanged();
    }

    public ItemViewHolder newViewHolder(ViewGroup parent,
                                        int viewType) {
        // Inflated with a null parent, so layout attributes on the layout's root are not applied;
        // viewType is ignored since one layout serves every item.
        View view = inflater.inflate(itemLayoutRes, null);
        return new ItemViewHolder(view);
    }

    /**
     * Moves the highlight for non-color types without calling any listener.
     */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    public CollageState.EffectType getMode() {
        return mode;
    }

    public static enum ItemType {
        GRIDS, EFFECTS, COLOR_BG, BACKGROUNDS, OVERLAY
    }

    public interface EffectPickListener {
        void onEffectPicked(int position);
    }

    public interface BackgroundPickListener {
        void onBackgroundPicked(int position);
    }

    public interface GridPickListener {
        void onGridPicked(int position, ImageView v);
    }

    public interface OverlayPickListener {
        void onOverlayPicked(int position);
    }

    /**
     * Implemented by the host for COLOR_BG, with one method per mode.
     */
    public interface ColorPickListener {
        void onBgColorPicked(int position);

        void onBorderPicked(int position);

        void onShadowPicked(int position);
    }

    /**
     * Holds the ImageView with id effect from the item layout; bindItem and the click handler work
     * only through it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView itemImage;

        ItemViewHolder(View view) {
            super(view);
            itemImage = view.findViewById(R.id.effect);
        }
    }

}

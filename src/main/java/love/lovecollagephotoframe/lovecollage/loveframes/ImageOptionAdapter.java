/*
 * Shows a list of drawable resources as image tiles for one kind of option, background or sticker.
 * The kind is fixed when the adapter is built, and it chooses both the row layout and which
 * callback a tap reaches. Each bound tile loads its resource through Glide and passes its position
 * to the hosting Context, which must implement the matching listener interface.
 */
package love.lovecollagephotoframe.lovecollage.loveframes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class ImageOptionAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private int layoutRes;
    private ImageOptions.ItemKind viewType;
    private int[] imageResIds;

    /**
     * The array is kept as given and its length is the item count, so it must not be null.
     */
    public ImageOptionAdapter(Context context, int[] imageResIds, ImageOptions.ItemKind viewType){
    this.imageResIds = imageResIds;
        setup(context,viewType);
    }

    private void setup(Context context, ImageOptions.ItemKind viewType) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.viewType = viewType;

        // Only BACKGROUND and STICKERS set a layout; any other kind leaves layoutRes at 0.
        switch (viewType){

            case BACKGROUND:
                this.layoutRes = R.layout.bg_item;
                break;
            case STICKERS:
                this.layoutRes = R.layout.sticker_item;
                break;

        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        private final ImageView image;

        ItemViewHolder(View view){
        super(view);
            image = view.findViewById(R.id.iv);
        }
    }

    @Override
    public int getItemCount(){
        return imageResIds.length;
    }

    /**
     * The viewType argument is not used, so every row inflates the single layout chosen in setup.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position){

        bindItem((ItemViewHolder)holder, position);

    }

    /**
     * Passing the id as an Integer makes Glide treat it as a resource id. The position captured
     * here is the one handed back on tap.
     */
    public void bindItem(final ItemViewHolder holder, final int position){
        Glide.with(context).
                load(Integer.valueOf(imageResIds[position])).
                into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // STICKERS calls onStickerSelected, and every other kind goes to
                // onBackgroundSelected with the tapped ImageView. Either cast throws
                // ClassCastException if the Context lacks that interface.
                switch (viewType){
                    case STICKERS:
                        ((StickerClickListener) context).onStickerSelected(position);
                        break;


                    default:
                        ((BackgroundClickListener) context).onBackgroundSelected(position, holder.image);
                        break;
                }
            }
        });
    }

    public ItemViewHolder inflateViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(layoutRes, parent, false);
        return new ItemViewHolder(view);

    }



    public interface BackgroundClickListener {
        void onBackgroundSelected(int position, ImageView imageView);
    }

    public interface StickerClickListener {
        void onStickerSelected(int position);
    }
}

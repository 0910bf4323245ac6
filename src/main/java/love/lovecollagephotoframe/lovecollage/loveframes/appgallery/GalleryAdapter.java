/*
 * RecyclerView adapter that shows one image per cell, loaded with Glide from a list of file paths
 * or from an array of resource ids, as useFilePaths selects. Every cell uses the square_frame_item
 * layout and a ThemeViewHolder, and bindImage sizes each image from the screen metrics before
 * loading it.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.appgallery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

public class GalleryAdapter extends RecyclerView.Adapter {

    DisplayMetrics displayMetrics;

    /**
     * Read only when useFilePaths is false.
     */
    private int[] resIds;
    /**
     * Kept by reference, so each bind reads the caller's list as it stands at that moment.
     */
    private ArrayList<String> paths;
    private Context context;
    /**
     * isSquare matters only in resource mode.
     */
    private boolean useFilePaths, isSquare;

    public GalleryAdapter(Context activity, ArrayList<String> paths,
                          boolean useFilePaths) {
        this.paths = paths;
        context = activity;
        this.useFilePaths = useFilePaths;
    }

    @Override
    public int getItemCount() {
        if (useFilePaths) {
            return paths.size();
        } else {
            return resIds.length;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns a ThemeViewHolder for every view type.
        bindImage((ThemeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Cells are half the screen width. On a 1080 by 1920 screen, file images are 540 by 540, and
     * non-square resource images are 540 by 960.
     */
    public void bindImage(ThemeViewHolder vh, int position) {

        RequestBuilder<Drawable> builder;
        displayMetrics = context.getResources().getDisplayMetrics();
        int itemWidth = (int) (displayMetrics.widthPixels / 2.0);
        int itemHeight = (int) (displayMetrics.heightPixels / 2.0);

        if (useFilePaths) {

            vh.imageView.getLayoutParams().width = itemWidth;
            vh.imageView.getLayoutParams().height = itemWidth;

            // load File image
            builder = Glide.with(context).load(paths.get(position));

        } else {

            if (isSquare) {
                vh.imageView.getLayoutParams().width = itemWidth;
                vh.imageView.getLayoutParams().height = itemWidth;
            } else {
                vh.imageView.getLayoutParams().width = itemWidth;
                vh.imageView.getLayoutParams().height = itemHeight;
            }

            // load drawable image
            builder = Glide.with(context).load(Integer.valueOf(resIds[position]));

        }

        // thumbnail(0.5f) first shows a half-resolution copy of the same image while the full one
        // loads.
        builder.thumbnail(0.5f).into(vh.imageView);

    }

    public ThemeViewHolder createHolder(ViewGroup parent,
                                                        int viewType) {
        // viewType is ignored, and with attachToRoot false the RecyclerView attaches the view
        // itself.
        View item = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_frame_item, parent, false);
        return new ThemeViewHolder(item);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {

       public ImageView imageView;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.theme_img);

        }
    }
}

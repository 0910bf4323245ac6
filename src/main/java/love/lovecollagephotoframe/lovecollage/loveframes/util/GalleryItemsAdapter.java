package love.lovecollagephotoframe.lovecollage.loveframes.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfig;
import love.lovecollagephotoframe.lovecollage.loveframes.appgallery.GalleryAdapter;

/**
 * The creations grid with native ads mixed in. items holds each file's index into paths (an
 * Integer) and, between them, the ads. A file is view type 0 and fills one column; an ad is view
 * type 1 and spans the row. Files show as GalleryAdapter shows them.
 */
public class GalleryItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<Object> items;
    private final GalleryAdapter files;

    public GalleryItemsAdapter(Context context, List<Object> items, List<Object> types, ArrayList<String> paths) {
        this.context = context;
        this.items = items;
        files = new GalleryAdapter(context, paths, true);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof Integer ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return files.createHolder(parent, viewType);
        }
        return new AdHolder(new FrameLayout(context));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (item instanceof Integer) {
            files.bindImage((GalleryAdapter.ThemeViewHolder) holder, (Integer) item);
        } else {
            AdHolder ad = (AdHolder) holder;
            AdConfig.getInstance().showNativeAd(context, ad.frame, ad.label, (UnifiedNativeAd) item);
        }
    }

    /**
     * An ad row: the loading label over the frame that the ad goes in.
     */
    class AdHolder extends RecyclerView.ViewHolder {
        final FrameLayout frame;
        final TextView label;

        AdHolder(FrameLayout row) {
            super(row);
            label = new TextView(context);
            label.setText("Ad");
            frame = new FrameLayout(context);
            row.addView(label);
            row.addView(frame);
        }
    }
}

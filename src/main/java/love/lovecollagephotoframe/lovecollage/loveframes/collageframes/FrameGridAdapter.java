/*
 * Backs a GridView of template thumbnails, one image per entry of the frames array. Tapping a cell
 * builds an Intent for GalleryActivity in the shared intent field. The intent carries the mode
 * flag, the tapped position and the tab index. The tap then goes through
 * showInterstitialThenLaunch, which either shows the interstitial held in MainActivity1 and
 * launches from its close callback, or launches at once. launchActivity reads the field, so the
 * intent must be built before the ad path runs.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.collageframes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import love.lovecollagephotoframe.lovecollage.loveframes.MainActivity1;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.custom_galry.GalleryActivity;

class FrameGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Drawable resource ids shown in grid order; a null array gives a count of zero and so an
     * empty grid.
     */
    private int[] frames;
    /**
     * Written by each tap and read by launchActivity, which may run later from the ad close
     * callback rather than straight after the tap.
     */
    private Intent intent;
    private Activity activity;
    /**
     * Forwarded unchanged as the "frame_boolean" extra, and tabIndex as the "gridvalue_" extra,
     * which GalleryActivity receives.
     */
    private boolean frameMode;
    private int tabIndex;
    private int screenWidth;

    FrameGridAdapter(Activity activity, int[] frames, int tabIndex, boolean frameMode) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.frameMode = frameMode;
        this.frames = frames;
        this.tabIndex = tabIndex;
        this.screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A close listener is registered first. After the ad closes, it counts the close, restarts the
     * timer, loads the next ad and then launches. The ad is shown only before any close when
     * skipFirstAd is false, or only after at least one close when it is true. Otherwise, or
     * if the ad is not loaded, the activity launches directly.
     */
    private void showInterstitialThenLaunch() {
        if (MainActivity1.interstitialAd != null) {
            MainActivity1.interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity1.adShowCount++;
                    MainActivity1.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(activity.getString(R.string.device_id)).build();
                    MainActivity1.interstitialAd.loadAd(adRequest);
                    launchActivity();
                }
            });
        }
        // Worked case: with skipFirstAd false, the first tap (adShowCount 0) shows a loaded ad,
        // and its close raises the count to 1, so later taps launch directly. With skipFirstAd
        // true, taps launch directly until adShowCount is above zero.
        if ((!MainActivity1.skipFirstAd && MainActivity1.adShowCount == 0) || (MainActivity1.skipFirstAd && MainActivity1.adShowCount > 0)) {
            if (MainActivity1.interstitialAd == null) {
                launchActivity();
                return;
            } else if (MainActivity1.interstitialAd.isLoaded()) {
                MainActivity1.interstitialAd.show();
                return;
            }
        }
        launchActivity();
    }

    private void launchActivity() {
        activity.startActivity(intent);
    }

    private class ViewHolder {
        ImageView imageView;
    }

    @Override
    public int getCount() {
        return this.frames != null ? this.frames.length : 0;
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range indexes and a null array return null instead of throwing; getItemId
        // likewise returns 0 for them.
        if (this.frames != null && i >= 0 && i < getCount()) {
            return this.frames[i];
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        if (this.frames != null && i >= 0 && i < getCount()) {
            return i;
        }
        return 0L;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        // Recycled cells reuse the ImageView found once and cached in the view tag, so only new
        // cells pay for inflation and lookup.
        if (view == null) {
            view = this.inflater.inflate(R.layout.custom, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = view.findViewById(R.id.grid_item_image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.imageView.setImageResource(frames[i]);
        // A fresh listener is attached on every bind so a recycled cell captures its current
        // position i, not the one it had when first created.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(activity.getApplicationContext(), GalleryActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("frame_boolean", frameMode);
                intent.putExtra("gridposition_", i);
                intent.putExtra("gridvalue_", tabIndex);
                showInterstitialThenLaunch();
            }
        });
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

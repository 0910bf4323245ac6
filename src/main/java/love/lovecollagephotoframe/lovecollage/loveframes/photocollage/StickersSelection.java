/*
 * Shows the SVG stickers listed in stickerIds in a grid, returns the tapped one's raw resource id
 * to the caller with RESULT_OK, and closes. The adapter reads stickerIds and the screen width
 * saved in onCreate, so getView relies on onCreate having run first. A banner ad is requested on
 * create and hidden when AdVisibilityChecker says ads should not show.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import love.lovecollagephotoframe.lovecollage.loveframes.AdVisibilityChecker;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.svgandroid1.SVGImageView;

public class StickersSelection extends Activity {
    GridView gridView;
    StickerAdapter adapter;

    public int screenHeight, screenWidth;

    /**
     * Grid order follows this array, not the numbers in the resource names: grid position n maps
     * to stickerIds[n].
     */
    int[] stickerIds = {
            R.raw.sticker1, R.raw.sticker2, R.raw.sticker9, R.raw.sticker39, R.raw.sticker40,
            R.raw.sticker26, R.raw.sticker17, R.raw.sticker8, R.raw.sticker3, R.raw.sticker10,
            R.raw.sticker11, R.raw.sticker12, R.raw.sticker13, R.raw.sticker14, R.raw.sticker15,
            R.raw.sticker16, R.raw.sticker7, R.raw.sticker18, R.raw.sticker19, R.raw.sticker20,
            R.raw.sticker21, R.raw.sticker22, R.raw.sticker23, R.raw.sticker4, R.raw.sticker25,
            R.raw.sticker6, R.raw.sticker27, R.raw.sticker28, R.raw.sticker29, R.raw.sticker30,
            R.raw.sticker31, R.raw.sticker32, R.raw.sticker33, R.raw.sticker34, R.raw.sticker35,
            R.raw.sticker36, R.raw.sticker37, R.raw.sticker38, R.raw.sticker24, R.raw.sticker5
    };
    public int selectedSticker = stickerIds[0];

    /**
     * When a child activity started with request code 90 returns RESULT_OK, this screen also
     * returns RESULT_OK, without extras, and closes. Other codes or results are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 90) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position can index stickerIds directly because the adapter's getCount and getItem
            // use the same array.
            selectedSticker = stickerIds[position];
            Intent intent = new Intent();
            // The caller reads the chosen sticker as an int raw resource id under this key.
            intent.putExtra("textgggval", stickerIds[position]);
            setResult(RESULT_OK, intent);
            StickersSelection.this.finish();
        }
    };

    @Override
    public void onBackPressed() {
        // Requests garbage collection before the default Back handling finishes the activity.
        System.gc();
        Runtime.getRuntime().gc();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_lay);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .addTestDevice(getString(R.string.device_id)).build();
        mAdView.loadAd(adRequest);
        // The ad is requested above first; this check only hides the view.
        if (!AdVisibilityChecker.shouldShowAds(getApplicationContext())) {
            mAdView.setVisibility(View.GONE);
        }

        selectedSticker = stickerIds[0];
        // The width is saved for getView, which renders each sticker square at the full screen
        // width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        gridView = findViewById(R.id.lstGallery);
        gridView.setOnItemClickListener(itemClickListener);

        adapter = new StickerAdapter(StickersSelection.this);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
    }


    public class StickerAdapter extends BaseAdapter {
        class ViewHolder {
            SVGImageView image;
        }

        private Context context;

        public StickerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return stickerIds.length;
        }

        @Override
        public Object getItem(int i) {
            return stickerIds[i];
        }

        @Override
        public long getItemId(int i) {
            // Every item reports id 0, so the id given to onItemClick carries nothing;
            // itemClickListener uses position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled cell keeps its ViewHolder in the view's tag, so only new cells inflate
            // grid_single and look up the image.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.grid_single, viewGroup, false);
                holder.image = view.findViewById(R.id.grid_image);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Background and SVG are set on every call, because a recycled cell still shows the
            // sticker from its previous position.
            holder.image.setBackgroundResource(R.drawable.tttttt);
            holder.image.setSvgResource(stickerIds[i], screenWidth, screenWidth);
            return view;
        }
    }
}

/*
 * Hosts a photo-picking screen for a grid collage. onCreate reads grid, image-replacement and
 * source settings from the launching intent into static fields, loads a banner ad that is hidden
 * when AdVisibilityChecker says ads should not show, and hands the layout's views to a
 * GalleryPanel. The public static fields are shared state that other classes can read or set while
 * this screen is open. Each resume clears the panel's selection and finishes the activity if
 * closeFlag has been set to -1.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.custom_galry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import love.lovecollagephotoframe.lovecollage.loveframes.AdVisibilityChecker;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.custom_galry.widget.HListView;

public class GalleryActivity extends Activity {

    // Set to -1 elsewhere to make this activity finish on its next resume.
    public static int closeFlag;
    public static int fromSource;

    /**
     * Set in onCreate to one more than the gridvalue_ extra.
     */
    public static int gridSize;
    public static int gridPosition;
    public static int gridValue;
    public static int changeImage;
    public static int changeImagePosition;
    public static int changeCount;
    int screenHeight;
    int screenWidth;
    private boolean frameEnabled;
    private GalleryPanel galleryController;
    private HListView horizontalList;
    private LinearLayout photoLayout;
    private LinearLayout bottomLayout;
    private TextView photoCounterView;

    private void initLayout() {

        setContentView(R.layout.grid_collage_gallery);

    }

    /**
     * Pluralises by count, so both 0 and 1 take the singular form, e.g. 0 reads "0 Photo is
     * selected."
     */
    public void showSelectedCount(int count) {
        photoCounterView.setText(count <= 1 ? count + " Photo is selected."
                : count + " Photos are selected.");
    }

    @Override
    public void onBackPressed() {
        System.gc();
        Runtime.getRuntime().gc();
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grid_collage_gallery);
        initLayout();

        Intent intent = getIntent();
        changeImage = intent.getIntExtra("changeimage", 0);
        changeImagePosition = intent.getIntExtra("changeimageposition", 1);
        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(getString(R.string.device_id)).build();
        adView.loadAd(adRequest);
        if (!AdVisibilityChecker.shouldShowAds(getApplicationContext())) {
            adView.setVisibility(View.GONE);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        gridPosition = intent.getIntExtra("gridposition_", 0);
        gridValue = intent.getIntExtra("gridvalue_", 0);
        // Expects the launching intent to carry extras, since getExtras() returns null when there
        // are none.
        fromSource = getIntent().getExtras().getInt("from", 0);
        // Reads false when frame_boolean is absent.
        frameEnabled = getIntent().getExtras().getBoolean(("frame_boolean"));

        horizontalList = findViewById(R.id.hListView1);
        photoLayout = findViewById(R.id.layoutGalleryPhoto);
        bottomLayout = findViewById(R.id.scollBottom);
        photoCounterView = findViewById(R.id.textview_photo_counter);

        getIntent().getBooleanExtra("multi_selection", false);
        boolean isFilmstrip = getIntent().getBooleanExtra("isfilmstrip", false);

        // For example, a gridvalue_ of 3 gives a gridSize of 4, which is the slot count
        // GalleryPanel receives.
        gridSize = gridValue + 1;
        galleryController = new GalleryPanel(this, photoLayout,
                horizontalList, bottomLayout, gridSize, frameEnabled, isFilmstrip);

        // Resets the shared flag so a -1 left by an earlier instance does not close this one on
        // its first resume.
        closeFlag = 0;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the action bar's home button like back.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Clears the selection before the close check, so it is emptied even when the activity is
        // about to finish.
        galleryController.clearSelection();
        if (closeFlag == -1) {
            finish();
        }
        super.onResume();
    }
}

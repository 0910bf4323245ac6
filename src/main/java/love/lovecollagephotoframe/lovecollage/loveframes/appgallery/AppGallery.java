/*
 * Lists the collage or frame images saved in one external-storage folder in a two-column grid,
 * sometimes with native ads placed between them, and opens a share screen for the tapped image.
 * GalleryLoadTask drives each load: it clears the shared lists, loadFiles fills filePaths, then
 * either populateItems with setupMixedGrid or setupThemeGrid builds the grid, depending on
 * connectivity and which native ads are available. A tap goes through the click listener, which
 * turns a mixed-grid position back into a file index. showAdThenShare may then show an
 * interstitial before shareFile starts the share activity, and a reported deletion runs the load
 * task again.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.appgallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import love.lovecollagephotoframe.lovecollage.loveframes.MainActivity1;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfig;
import love.lovecollagephotoframe.lovecollage.loveframes.util.GalleryItemsAdapter;
import love.lovecollagephotoframe.lovecollage.loveframes.util.RecyclerItemClickListener;
import love.lovecollagephotoframe.lovecollage.loveframes.share_classes.GalleryShare2;

public class AppGallery extends Activity {
    RecyclerView recyclerView;
    GalleryItemsAdapter adapter;
    /**
     * Absolute paths of the saved images; an index into this list is the file index that shareFile
     * expects.
     */
    private ArrayList<String> filePaths = new ArrayList<>();
    /**
     * Content of the mixed grid: Integer file indices with ad objects inserted between them.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Kept parallel to items, one entry per grid position; each inserted ad slot gets 0.
     */
    private List<Object> itemTypes = new ArrayList<>();
    /**
     * True while the mixed grid is shown, so taps must be remapped to skip ad slots.
     */
    private boolean mixedLayout;
    private TextView toolbarText, loadingText;
    /**
     * themeCount is the number of cached native ads and bounds the random pick; adInterval is the
     * spacing of ad slots after the first one at position 6.
     */
    int themeCount = 0, adInterval = 7;
    private ProgressBar progressBar;
    private ImageView noImagesView;

    /**
     * Shares at once unless the gating rule allows an ad and the interstitial is loaded. When the
     * ad is shown, sharing waits for onAdClosed, which first counts the view, restarts the ad
     * timer and requests the next ad.
     */
    private void showAdThenShare(final int n) {
        if (MainActivity1.interstitialAd != null) {
            // Setting the listener on every call replaces the previous one, so the close callback
            // shares the file tapped most recently.
            MainActivity1.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    MainActivity1.adShowCount += 1;
                    MainActivity1.adTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    MainActivity1.interstitialAd.loadAd(adRequest);
                    shareFile(n);
                }
            });
        }
        // With skipFirstAd false an ad is tried only while no ad has been closed yet; with
        // skipFirstAd true, only after at least one has. Every other case falls through to sharing
        // directly.
        if ((!MainActivity1.skipFirstAd && MainActivity1.adShowCount == 0) || (MainActivity1.skipFirstAd && MainActivity1.adShowCount > 0)) {
            if (MainActivity1.interstitialAd == null) {
                shareFile(n);
                return;
            }
            if (MainActivity1.interstitialAd.isLoaded()) {
                MainActivity1.interstitialAd.show();

                return;
            }
        }
        shareFile(n);
    }

    /**
     * Builds items and itemTypes from filePaths, then tries ad slots at 6, 13, 20 and so on. An ad
     * goes in only where the slot is at most the file count plus adCtr, and none goes in when
     * there are exactly six files. With 12 files adCtr is 0, so one ad lands at 6 and slot 13
     * fails 13 <= 12. With 24 files adCtr is 2, and ads land at 6, 13 and 20.
     */
    private void populateItems(boolean useFallbackAd) {
        for (int i = 0; i < filePaths.size(); i++) {
            items.add(i);
            itemTypes.add(i, i);
        }
        int adCtr = (filePaths.size() / 6) - 2;
        Random r = new Random();
        // items grows with each insertion, so the loop bound moves as ads are added.
        for (int i = 6; i <= items.size(); i += adInterval) {
            if (i <= (filePaths.size() + adCtr) && (filePaths.size() != 6)) {
                if (useFallbackAd) {
                    items.add(i, AdConfig.fallbackNativeAd.getAd());
                } else {
                    // Picks one cached native ad at random; this branch runs only when themeCount
                    // is above zero, so nextInt gets a positive bound.
                    items.add(i, AdConfig.nativeAds.get(r.nextInt(themeCount)));
                }
                itemTypes.add(i, 0);
            }
        }
    }

    /**
     * Installs the mixed adapter over items, itemTypes and filePaths in a two-column grid.
     */
    private void setupMixedGrid() {
        mixedLayout = true;
        adapter = new GalleryItemsAdapter(getApplicationContext(), items,
                itemTypes, filePaths);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 takes one column and type 1 spans both; any other type yields -1.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                }
                return -1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * position is a file index, not a grid position, so mixed-grid callers must map it first.
     */
    private void shareFile(int position) {
        // Explicit intent for the in-app share screen; onActivityResult reads the result code it
        // returns.
        Intent intent = new Intent(getApplicationContext(), GalleryShare2.class);
        File photoFile = new File(filePaths.get(position));
        Uri photoUri;
        // From API 23 on, the image is exposed as a content URI through the app's FileProvider
        // authority; older versions get a plain file URI.
        if (Build.VERSION.SDK_INT > 22) {
            photoUri = FileProvider.getUriForFile(getApplicationContext(), "love.lovecollagephotoframe.lovecollage.loveframes.fileprovider", photoFile);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        // Grants read and write access on the URI to every package that resolves this intent, so
        // the receiving activity can open a content URI.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The share screen gets the URI string, the raw path under dfilepath, and a delete flag.
        intent.putExtra("filepath",photoUri.toString());
        intent.putExtra("delete", true);
        intent.putExtra("dfilepath", filePaths.get(position));
        startActivityForResult(intent, 101);
        overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
    }

    /**
     * Plain two-column grid of the files alone; clearing mixedLayout makes taps use the grid
     * position directly as the file index.
     */
    private void setupThemeGrid() {
        mixedLayout = false;
        GalleryAdapter adapter = new GalleryAdapter(this,
                filePaths, true);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Fills filePaths from the folder chosen by the gallerytype extra: 1, the default, for
     * collages and 2 for frames. An empty folder shows the no-images view and a toast, and the
     * list stays empty. File.listFiles gives no guaranteed order, so grid order follows whatever
     * the file system returns.
     */
    public void loadFiles() {
        filePaths.removeAll(filePaths);
        filePaths.clear();
        File dir = null;
        if (getIntent().getIntExtra("gallerytype", 1) == 1) {
            toolbarText.setText("Collage Creations");
            dir = new File(Environment.getExternalStorageDirectory(), "/Love Collage Photo Frame/LoveGridCollage/");
        } else if (getIntent().getIntExtra("gallerytype", 1) == 2) {
            toolbarText.setText("Frames Creations");
            dir = new File(Environment.getExternalStorageDirectory(), "/Love Collage Photo Frame/LovePhotoCollage/");
        }
        // Creating the folder on first use lets an empty gallery report No Saved Images rather
        // than finding nothing to list.
        dir.mkdirs();
        File[] files = dir.listFiles();
        if (files != null && files.length == 0) {
            noImagesView.setVisibility(View.VISIBLE);
            Toast.makeText(getApplicationContext(), "No Saved Images", Toast.LENGTH_SHORT).show();
        } else if (dir.isDirectory()) {
            File[] listFile = dir.listFiles();

            for (File file : listFile) {
                filePaths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the share screen finishes with result code 101 and reports deleted as
        // true; the request code is not checked.
        if (resultCode == 101) {
            if (data != null)
                if (data.getBooleanExtra("deleted", false)) {
                    new GalleryLoadTask().execute();

                }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgallery);
        progressBar = findViewById(R.id.progress);
        loadingText = findViewById(R.id.loading_text);
        toolbarText = findViewById(R.id.toolbarText1);
        recyclerView = findViewById(R.id.recyclerView);
        toolbarText.setTextSize(15);
        noImagesView = findViewById(R.id.no_images);
        // execute runs onPreExecute at once, which shows the spinner; the grid itself is built
        // later in onPostExecute.
        new GalleryLoadTask().execute();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Ads sit at every position p where (p + 1) % adInterval == 0. For example,
                        // position 14 maps to 14 - 15/7 = 12.
                        if (mixedLayout) {
                            // ad slots are not clickable; map the grid position back to the file index
                            if (position == 6) {
                                return;
                            }
                            if (((position + 1) % adInterval) == 0) {
                                return;
                            }
                            position = position - ((position + 1) / adInterval);
                        }
                        // In the plain grid the position is already the file index.
                        showAdThenShare(position);
                    }
                }));
        // Builds an ad loader through the AdConfig singleton and stores it in the shared static
        // field.
        AdConfig.adLoader = AdConfig.getInstance().buildAdLoader(getApplicationContext());
    }

    /**
     * doInBackground only logs, so all file listing and grid building happens on the UI thread in
     * onPostExecute.
     */
    private class GalleryLoadTask extends AsyncTask<Void, Void, Void> {
        protected Void doInBackground(Void... params) {
            System.out.println("aaaa Background");
            return null;
        }

        protected void onPostExecute(Void result) {
            // Clearing all three lists first keeps a repeat load, such as after a deletion, from
            // appending duplicates.
            items.clear();
            itemTypes.clear();
            filePaths.clear();
            loadFiles();
            progressBar.setVisibility(View.INVISIBLE);
            loadingText.setVisibility(View.INVISIBLE);
            ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // Ads are placed only when a network is connected or connecting and either some native
            // ads are cached or the fallback ad has loaded; otherwise the plain grid is used.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                themeCount = AdConfig.nativeAds.size();
                if (themeCount > 0) {
                    populateItems(false);
                    setupMixedGrid();
                } else {
                    if (AdConfig.fallbackNativeAd.isLoaded()) {
                        populateItems(true);
                        setupMixedGrid();
                    } else {
                        setupThemeGrid();
                    }
                }
            } else {
                setupThemeGrid();
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }
}

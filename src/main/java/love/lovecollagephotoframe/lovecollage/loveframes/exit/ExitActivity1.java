/*
 * Shows a screen of six promoted-app tiles when leaving the app, and returns RESULT_OK to the
 * caller when the user confirms the exit. onCreate binds the six image/name view pairs into
 * holders, then reads a JSON ad list from a file on external storage through readAdsFile and
 * parseAds. When that yields nothing it falls back to the built-in apps, and showAds fills each
 * slot with Glide. A handler polls MainActivity1.isAdsReady() every two seconds; once it is true,
 * the file is re-read and showAds runs again. adList is shared state that the failure callback in
 * showAds overwrites slot by slot.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.exit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import love.lovecollagephotoframe.lovecollage.loveframes.MainActivity1;
import love.lovecollagephotoframe.lovecollage.loveframes.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity1 extends Activity {

    /**
     * Created when the activity is constructed on the main thread, so its runnables run there; it
     * drives the readiness polling, and onDestroy clears its queue.
     */
    Handler handler = new Handler();

    /**
     * Source of the cached ad JSON, in a hidden folder under the external storage root;
     * readAdsFile treats a missing file as empty.
     */
    String adsFilePath = Environment.getExternalStorageDirectory() + "/.Glauncherads/exitAds.txt";
    String cachedJson;
    private ArrayList<ExitAd> adList;
    ArrayList<AdHolder> holders = new ArrayList<>();
    /**
     * Slot i of the layout pairs imageIds[i] with nameIds[i]; both arrays must keep the same
     * length, since onCreate indexes nameIds inside the loop over imageIds.
     */
    int[] imageIds = new int[]{R.id.img1o, R.id.img2o, R.id.img3o, R.id.img4o, R.id.img5o, R.id.img6o};
    int[] nameIds = new int[]{R.id.name1o, R.id.name2o, R.id.name3o, R.id.name4o, R.id.name5o, R.id.name6o};
    /**
     * Built-in apps used when the file gives no ads or an ad's image fails to load; storeUrls,
     * appNames and appIcons are parallel and indexed by slot, so each needs at least as many
     * entries as there are holders.
     */
    String[] storeUrls = new String[]{
            "market://details?id=best.live_wallpapers.name_on_anniversary_cake",
            "market://details?id=best.nameeditorinstyle.nameart",
            "market://details?id=best.live_wallpapers.photo_audio_album",
            "market://details?id=best.live_wallpapers.valentine_day_photo_greetings&hl=en",
            "market://details?id=best.live_wallpapers.shiva_live_wallpaper",
            "market://details?id=best.blurbackground.DSLReffect"};

    String[] appNames = new String[]{"Name On Anniversary Cake", "Name Editor In Style-Name Art",
            "Photo Audio Album Creater", "Love Photo Greetings",
            "Live Wallpaper Unlimited", "Blur Background-DSLR Effect,After Focus,pro Camera"};

    int[] appIcons = new int[]{R.drawable.app7, R.drawable.app8, R.drawable.app9,
            R.drawable.app10, R.drawable.app11, R.drawable.app12};

    /**
     * Turns JSON of the form {"exit_ads": [ {...}, ... ]} into ExitAd objects in array order.
     * Name, category, url and rank are required for every entry, and one missing required key
     * throws JSONException, which empties the whole result. So a list of three ads where the third
     * lacks a url yields an empty list, not two ads. Callers treat an empty list as having no
     * usable ads.
     */
    private ArrayList<ExitAd> parseAds(String result) {

        ArrayList<ExitAd> ads = new ArrayList<>();

        try {

            JSONObject mainObj = new JSONObject(result);
            if (mainObj != JSONObject.NULL) {
                JSONArray jsonArray = mainObj.getJSONArray("exit_ads");
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject obj = jsonArray.getJSONObject(i);

                            if (obj != JSONObject.NULL) {
                                ExitAd ad = new ExitAd();
                                ad.setName(obj.getString(MainActivity1.adNameKey));
                                ad.setCategory(obj.getString(MainActivity1.adCategoryKey));
                                // The image key alone is optional: a failure here is logged and
                                // the ad keeps a null image path.
                                try {
                                    String imagePath = obj.getString(MainActivity1.adImageKey);
                                    if (imagePath != null) {
                                        ad.setImagePath(imagePath);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ad.setUrl(obj.getString(MainActivity1.adUrlKey));
                                ad.setRank(obj.getInt(MainActivity1.adRankKey));
                                ads.add(ad);
                            }
                        }
                    }
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Discards the ads already parsed, so a partly valid file is handled the same as an
            // invalid one.
            ads.clear();
        }
        return ads;
    }

    /**
     * Fills each on-screen slot that has a matching entry in adList; slots past the end of adList
     * keep whatever they showed before. Loads are asynchronous, so the name text and click handler
     * are set only inside the Glide callbacks. An exception while starting one load is swallowed,
     * so the other slots still load.
     */
    private void showAds() {
        for (int i = 0; i < holders.size(); i++) {
            final AdHolder holder = holders.get(i);
            final int index = i;
            // adList.set(index, ...) in the failure callback relies on this bound.
            if (i < adList.size()) {

                try {

                    Glide.with(getApplicationContext()).load("file://" + adList.get(index).getImagePath()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Replaces the slot's ad with the built-in app of the same
                                    // index, so a file ad whose image fails shows that slot's
                                    // built-in name, icon and link instead. Example: if slot 2's
                                    // image is missing, adList[2] becomes appNames[2] with
                                    // storeUrls[2], and appIcons[2] is shown.
                                    ExitAd fallbackAd = new ExitAd();
                                    holder.imageView.setImageResource(appIcons[index]);
                                    fallbackAd.setName(appNames[index]);
                                    fallbackAd.setUrl(storeUrls[index]);
                                    adList.set(index, fallbackAd);
                                    holder.nameView.setText(adList.get(index).getName());
                                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Uri uri = Uri.parse(adList.get(index).getUrl());
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            } catch (Exception exc) {
                                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" +
                                                        adList.get(index).getUrl().replace("market://details?id=", ""));
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    // Returning true tells Glide the failure is handled, so the
                                    // icon set above stays in the view.
                                    return true;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                 DataSource dataSource, boolean isFirstResource) {
                                    System.out.println("SUCCESS" + index);
                                    holder.nameView.setText(adList.get(index).getName());
                                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Same link handling as the failure branch; the url is
                                            // looked up at click time, so a later showAds that
                                            // swaps adList changes where the tile leads.
                                            try {
                                                Uri uri = Uri.parse(adList.get(index).getUrl());
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" +
                                                        adList.get(index).getUrl().replace("market://details?id=", ""));
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setData(uri);
                                                startActivity(intent);
                                            }
                                        }
                                    });
                                    // Returning false lets Glide put the loaded drawable into the
                                    // image view itself.
                                    return false;
                                }
                            }).into(holder.imageView);

                } catch (Exception ignored) {
                }

            }
        }
    }

    /**
     * Returns the file's lines joined with no separator. A missing file gives an empty string, and
     * a read error midway discards the partial text and also gives an empty string, so callers
     * only need a length check.
     */
    public String readAdsFile() {
        StringBuilder text = new StringBuilder();
        File file = new File(adsFilePath);
        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    text.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (text.length() > 0) {
                    text.delete(0, text.length());
                }
            } finally {
                // br stays null when opening the file fails, hence the check before closing.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return text.toString();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the platform rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_new);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.tilt);
        ImageView back = findViewById(R.id.back_exit);
        ImageView exit = findViewById(R.id.close_exit);


        // This button finishes without setResult, so the caller receives the default
        // RESULT_CANCELED and can tell it apart from the close button and hardware back.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        // All six images share one tilt Animation instance. Holders are added in slot order, which
        // is the index that showAds and the fallback arrays use.
        for (int i = 0; i < imageIds.length; i++) {
            AdHolder holder = new AdHolder();
            holder.imageView = findViewById(imageIds[i]);
            holder.nameView = findViewById(nameIds[i]);

            holder.imageView.startAnimation(animation);
            holders.add(holder);
        }
        // Set before reading so adList is non-null even if reading or parsing fails.
        adList = new ArrayList<>();
        try{
            cachedJson = readAdsFile();
        } catch(Exception e){
            e.printStackTrace();
        }
        if (cachedJson != null && cachedJson.length() > 0) {
            adList = parseAds(cachedJson);
        }
        // With no usable ads, the list is filled with the six built-in apps; they carry a name and
        // url but no image path.
        if (adList.isEmpty()) {
            for(int j = 0; j < storeUrls.length; j++){
                ExitAd ad =  new ExitAd();
                ad.setUrl(storeUrls[j]);
                ad.setName(appNames[j]);
                adList.add(ad);
            }
        }

            showAds();
        // Poll until the ads are ready, then reload them from the file
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    // While this is false the runnable reposts itself every 2000 ms; once it is
                    // true, one reload is scheduled and polling stops. An exception here also ends
                    // polling, because nothing reposts.
                    if (MainActivity1.isAdsReady()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Waits 500 ms after readiness before re-reading and re-parsing
                                // the file.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String cacheddata = null;
                                        try {
                                            cacheddata = readAdsFile();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (cacheddata != null && cacheddata.length() > 0) {
                                        ArrayList<ExitAd> parsed = parseAds(cacheddata);
                                        // A failed or empty parse keeps the current list; showAds
                                        // still runs and reloads every slot.
                                        if (!parsed.isEmpty()) adList = parsed;
                                        showAds();
                                    }
                                    }
                                }, 500);

                            }
                        });
                    } else {
                        handler.postDelayed(this, 2000);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the pending polling runnable so it cannot run after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Pairs the image and name views of one slot.
     */
    private class AdHolder {

        TextView nameView;
        ImageView imageView;
    }
}

package love.lovecollagephotoframe.lovecollage.loveframes;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * The interstitial state that the screens share. AdConfig.initialize creates the interstitial, the
 * timer and the click sound. Each screen's gate shows the interstitial only while skipFirstAd is
 * false and no ad has closed yet, or while it is true and one has; every close counts in
 * adShowCount and restarts adTimer, whose end sets skipFirstAd so that ads show again.
 */
public class MainActivity1 {
    public static InterstitialAd interstitialAd;
    public static int adShowCount;
    public static boolean skipFirstAd;
    public static CountDownTimer adTimer;
    public static MediaPlayer clickSound;

    // Keys of one entry of the exit screen's list, .Glauncherads/exitAds.txt
    public static final String adNameKey = "name";
    public static final String adCategoryKey = "category";
    public static final String adImageKey = "image";
    public static final String adUrlKey = "url";
    public static final String adRankKey = "rank";

    /** Whether the exit screen's list is on disk. */
    public static boolean isAdsReady() {
        return new File(Environment.getExternalStorageDirectory(), ".Glauncherads/exitAds.txt").exists();
    }
}

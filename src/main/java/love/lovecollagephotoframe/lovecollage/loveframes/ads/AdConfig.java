package love.lovecollagephotoframe.lovecollage.loveframes.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

import love.lovecollagephotoframe.lovecollage.loveframes.MainActivity1;
import love.lovecollagephotoframe.lovecollage.loveframes.R;

/**
 * The app's ads: the shared interstitial, the native ads that the home, creations and share
 * screens show in their ad area and the creations gallery mixes into its grid, and the ad settings.
 */
public class AdConfig {
    private static final long AD_PAUSE_MILLIS = 60000;
    private static AdConfig instance;

    public static SharedPreferences config;
    /** The native ad that initialize caches for the screens opened later. */
    public static NativeAdCache cachedNativeAd;
    /** The gallery's ad when no themed native ad came. */
    public static NativeAdCache fallbackNativeAd = new NativeAdCache();
    /** The gallery's themed native ads, filled by adLoader. */
    public static List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    public static AdLoader adLoader;

    public static AdConfig getInstance() {
        if (instance == null) instance = new AdConfig();
        return instance;
    }

    public SharedPreferences loadConfig(Context context) {
        return context.getSharedPreferences("ad_config", Context.MODE_PRIVATE);
    }

    /** Asks for a native ad; listener gets it if one comes. */
    private static AdLoader requestNativeAd(Context context, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        AdLoader loader = new AdLoader.Builder(context).forUnifiedNativeAd(listener).build();
        loader.loadAd(newRequest(context));
        return loader;
    }

    private static AdRequest newRequest(Context context) {
        return new AdRequest.Builder().addTestDevice(context.getString(R.string.device_id)).build();
    }

    /** Creates the shared interstitial, its timer and click sound, and asks for the ads to cache. */
    public void initialize(Context context) {
        MainActivity1.interstitialAd = new InterstitialAd(context);
        MainActivity1.interstitialAd.loadAd(newRequest(context));
        MainActivity1.adTimer = new CountDownTimer(AD_PAUSE_MILLIS, AD_PAUSE_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                MainActivity1.skipFirstAd = true;
            }
        };
        MainActivity1.clickSound = MediaPlayer.create(context, Settings.System.DEFAULT_NOTIFICATION_URI);
        cachedNativeAd = new NativeAdCache();
        cachedNativeAd.request(context);
        fallbackNativeAd.request(context);
    }

    /** Asks for a native ad and shows it in frame when it comes; else the area stays as it is. */
    public void loadNativeAd(final Context context, final FrameLayout frame, final TextView label) {
        requestNativeAd(context, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                showNativeAd(context, frame, label, ad);
            }
        });
    }

    /** Puts ad in frame in place of the loading label. */
    public void showNativeAd(Context context, FrameLayout frame, TextView label, UnifiedNativeAd ad) {
        UnifiedNativeAdView adView = new UnifiedNativeAdView(context);
        TextView headline = new TextView(context);
        headline.setText(ad.getHeadline());
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(ad);
        frame.removeAllViews();
        frame.addView(adView);
        label.setVisibility(View.GONE);
    }

    /** Asks for the gallery's themed native ads, each added to nativeAds as it comes. */
    public AdLoader buildAdLoader(Context context) {
        return requestNativeAd(context, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                nativeAds.add(ad);
            }
        });
    }

    /** A native ad asked for once and kept until a screen shows it. */
    public static class NativeAdCache {
        private UnifiedNativeAd ad;

        void request(Context context) {
            requestNativeAd(context, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd loaded) {
                    ad = loaded;
                }
            });
        }

        public boolean isLoaded() {
            return ad != null;
        }

        public UnifiedNativeAd getAd() {
            return ad;
        }
    }
}

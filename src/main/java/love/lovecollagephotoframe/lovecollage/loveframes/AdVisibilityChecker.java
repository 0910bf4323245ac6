package love.lovecollagephotoframe.lovecollage.loveframes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Ads may show only while a network is connected or connecting. */
public class AdVisibilityChecker {
    public static boolean shouldShowAds(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}

/*
 * Tests two ad gates under Robolectric: AdVisibilityChecker.shouldShowAds against the shadowed
 * active network, and MainActivity1.isAdsReady against a marker file on external storage.
 */
package love.lovecollagephotoframe.lovecollage.loveframes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AdVisibilityCheckerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adsShowOnlyWithAConnectedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network as the active one must allow ads.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AdVisibilityChecker.shouldShowAds(context));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(AdVisibilityChecker.shouldShowAds(context));
        // No active network at all must also block ads, just as a disconnected one does.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AdVisibilityChecker.shouldShowAds(context));
    }

    @Test
    public void exitListIsReadyOnlyOnceItsFileIsOnDisk() throws Exception {
        // The path is relative to the external storage directory, which Robolectric provides per
        // test.
        File list = new File(android.os.Environment.getExternalStorageDirectory(), ".Glauncherads/exitAds.txt");
        // The file must not count as ready before it exists.
        assertFalse(MainActivity1.isAdsReady());
        // An empty file is enough: the check below passes on its existence alone.
        assertTrue(list.getParentFile().mkdirs() && list.createNewFile());
        assertTrue(MainActivity1.isAdsReady());
    }
}

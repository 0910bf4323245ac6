/*
 * Tests of AdConfig under Robolectric, where no ad network answers. A failed native load leaves
 * the ad area's views untouched, and initialize creates the shared interstitial and native ad
 * objects without loading any of them. The ad timer's end sets skipFirstAd again.
 * withoutInterstitial is shared with other tests to put a screen into the state where no
 * interstitial was ever made.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import love.lovecollagephotoframe.lovecollage.loveframes.MainActivity1;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void failedNativeLoadLeavesTheAdAreaAsItsLayoutShowsIt() {
        // The frame holds a placeholder and the label shows loading text. After the failed load
        // both must be unchanged: same only child, still visible, same text.
        FrameLayout frame = new FrameLayout(context);
        View placeholder = new View(context);
        frame.addView(placeholder);
        TextView label = new TextView(context);
        label.setText("Loading Ad...");
        AdConfig.getInstance().loadNativeAd(context, frame, label);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frame.getChildCount());
        assertSame(placeholder, frame.getChildAt(0));
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals("Loading Ad...", label.getText().toString());
    }

    @Test
    public void initializeLeavesNothingLoadedSoGatesGoStraightOn() {
        // Starting from false lets the last assertion prove that the timer's end set skipFirstAd.
        MainActivity1.skipFirstAd = false;
        AdConfig.getInstance().initialize(context);
        shadowOf(Looper.getMainLooper()).idle();
        // Gates go straight on without an interstitial, and show it only when loaded.
        assertNotNull(MainActivity1.interstitialAd);
        assertFalse(MainActivity1.interstitialAd.isLoaded());
        assertFalse(AdConfig.cachedNativeAd.isLoaded());
        assertFalse(AdConfig.fallbackNativeAd.isLoaded());
        // The loader is stored in the static field; after idling, no native ad has been added to
        // the list.
        AdConfig.adLoader = AdConfig.getInstance().buildAdLoader(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdConfig.nativeAds.isEmpty());
        // After a close, the timer's end lets ads show again.
        MainActivity1.adTimer.start();
        // Two minutes of simulated time run the timer through to its finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(MainActivity1.skipFirstAd);
    }

    /** The interstitial was never made (no ad SDK answered), and a gate's first pass tries it. */
    public static void withoutInterstitial() {
        // Callers run this after building their screen, since setup may set these statics itself.
        // The next gate then finds no interstitial and no shows so far.
        MainActivity1.interstitialAd = null;
        MainActivity1.skipFirstAd = false;
        MainActivity1.adShowCount = 0;
    }
}

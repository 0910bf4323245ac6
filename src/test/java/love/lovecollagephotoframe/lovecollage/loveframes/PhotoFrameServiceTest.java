/*
 * Robolectric tests of the live wallpaper engine. WallpaperStart starts PhotoFrameService's engine
 * on the bitmap surface that ShadowBaseSurfaceHolder provides and advances its draw loop frame by
 * frame. The tests then sort each pixel of the posted frame by colour into the background or a
 * kind of drop. They check that the background covers the surface and is scaled to its size, that
 * changes to the default shared preferences appear in later frames, and that a surface changed to
 * landscape gets the background across its new size. startEngine clears the static
 * sharedBackground and the shadow's surface, so each test starts fresh.
 */
package love.lovecollagephotoframe.lovecollage.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.EnumSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBaseSurfaceHolder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFrameServiceTest {

    /** What a pixel of the placeholder art shows: bg_1 is pink, each kind of drop its own colour. */
    enum Seen { BACKGROUND, FALLING_DROP, HEART_DROP, STATIC_DROP, RAIN }

    /**
     * The exact background colour is tested first, so it is never counted as a drop. The rest are
     * colour ranges checked in order, so a pixel in two ranges takes the first match. Any other
     * pixel, such as a blended edge, gives null and is ignored.
     */
    private static Seen classify(int pixel) {
        int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
        if (r == 0xF8 && g == 0xBB && b == 0xD0) return Seen.BACKGROUND;
        if (b > 180 && r < 60) return Seen.FALLING_DROP;
        if (r > 180 && g < 100 && b < 100) return Seen.HEART_DROP;
        if (g > 100 && r < 80 && b < 80) return Seen.STATIC_DROP;
        if (r > 100 && b > 140 && g < 60) return Seen.RAIN;
        return null;
    }

    private static int[] pixels(Bitmap frame) {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        return pixels;
    }

    /** Draws the frames and gathers what they showed. */
    private static Set<Seen> seenIn(int frames) {
        // The set records each kind seen in any of the sampled frames, not only in the last one.
        Set<Seen> seen = EnumSet.noneOf(Seen.class);
        for (int i = 0; i < frames; i++) {
            // Exactly one frame is drawn before each sampling, so a kind that shows in only some
            // frames is still caught.
            WallpaperStart.drawFrames(1);
            for (int pixel : pixels(ShadowBaseSurfaceHolder.surface)) {
                Seen kind = classify(pixel);
                if (kind != null) seen.add(kind);
            }
        }
        return seen;
    }

    private static int backgroundPixels(Bitmap frame) {
        int count = 0;
        for (int pixel : pixels(frame)) {
            if (classify(pixel) == Seen.BACKGROUND) count++;
        }
        return count;
    }

    @Test
    public void engineDrawsBackgroundScaledToSurfaceWithEachKindOfDrop() {
        WallpaperStart.startEngine();
        // These 40 frames run before sampling begins.
        WallpaperStart.drawFrames(40);
        Set<Seen> seen = seenIn(10);

        Bitmap frame = ShadowBaseSurfaceHolder.surface;
        // The default preferences show every kind except hearts.
        assertEquals(EnumSet.of(Seen.BACKGROUND, Seen.FALLING_DROP, Seen.STATIC_DROP, Seen.RAIN), seen);
        // The small bg_1 covers the whole surface, drops only a small part of it.
        assertTrue(backgroundPixels(frame) > frame.getWidth() * frame.getHeight() * 8 / 10);
        // The shared background is scaled to the exact surface size.
        assertEquals(frame.getWidth(), PhotoFrameService.sharedBackground.getWidth());
        assertEquals(frame.getHeight(), PhotoFrameService.sharedBackground.getHeight());
    }

    @Test
    public void preferenceChangesShowInTheNextFrames() {
        WallpaperStart.startEngine();
        WallpaperStart.drawFrames(40);
        android.content.SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

        // commit writes at once, so the next frames drawn read the new values.
        preferences.edit().putBoolean("showstaticdrops", false).commit();
        preferences.edit().putBoolean("showrain", false).commit();
        Set<Seen> seen = seenIn(5);
        assertFalse(seen.contains(Seen.STATIC_DROP));
        assertFalse(seen.contains(Seen.RAIN));
        assertTrue(seen.contains(Seen.FALLING_DROP));

        // Another drop selection empties the list; new drops are hearts.
        preferences.edit().putString("drop_selection", "1").commit();
        // Forty frames give new drops time to appear in the new style.
        seen = seenIn(40);
        assertTrue(seen.contains(Seen.HEART_DROP));
        assertFalse(seen.contains(Seen.FALLING_DROP));

        // A count of 0 draws none of the falling drops.
        preferences.edit().putString("fallingdrop_number", "0").commit();
        // The earlier settings still hold, so static drops and rain stay off too, leaving only the
        // background.
        assertEquals(EnumSet.of(Seen.BACKGROUND), seenIn(5));
    }

    @Test
    public void aRotatedSurfaceGetsTheBackgroundAcrossItsNewSize() {
        WallpaperService.Engine engine = WallpaperStart.startEngine();
        WallpaperStart.drawFrames(5);
        // The landscape qualifier swaps the display metrics. The surface is replaced before
        // onSurfaceChanged because the shadow reuses an existing bitmap and would otherwise keep
        // the portrait one.
        RuntimeEnvironment.setQualifiers("+land");
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        ShadowBaseSurfaceHolder.surface = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
        WallpaperStart.drawFrames(5);
        Bitmap frame = ShadowBaseSurfaceHolder.surface;
        assertTrue(frame.getWidth() > frame.getHeight());
        // More than 80% background pixels shows the background was redrawn across the wider
        // surface, not left at the portrait size.
        assertTrue(backgroundPixels(frame) > frame.getWidth() * frame.getHeight() * 8 / 10);
    }
}

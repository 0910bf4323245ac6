/*
 * Tests of an SVG sticker and a text sticker on a two-cell collage, driven through
 * CollageActivity's controls. start() puts a grey bitmap in two state slots, builds the activity
 * and installs a dynamic Proxy as the sticker listener. The proxy records each item passed to
 * onStickerAdded in added and returns null for every call. The tests then check the preview
 * bitmap, the added item's type, width and corners, and the pixels drawn by the sticker view.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import love.lovecollagephotoframe.lovecollage.loveframes.DiscreteSeekBar;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfig;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.BitmapSticker;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.StickerItem;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.StickerView;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.TextSticker;

/** Stickers and text on the grid collage, through CollageActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageStickersTest {
    private CollageActivity activity;
    /**
     * Items in the order onStickerAdded reported them; JUnit builds a new instance per test, so
     * the list starts empty each time.
     */
    private final List<StickerItem> added = new ArrayList<>();

    @Before
    public void start() {
        // Unlike CollageActivityTest, the existing shared state is kept and only its first two
        // slots are set.
        Bitmap photo = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        StateHolder.sharedState.setBorderBitmap(photo);
        StateHolder.sharedState.setOverlayBitmap(photo);
        Intent intent = new Intent().putExtra("gridvalue", 0).putExtra("gridposition", 0).putExtra("tab", 2);
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        idle();
        CollageActivity.stickerView.setStickerListener((StickerView.StickerListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{StickerView.StickerListener.class}, (p, m, args) -> {
                    if (m.getName().equals("onStickerAdded")) added.add((StickerItem) args[0]);
                    return null;
                }));
    }

    private static void idle() {
        // Moves the clock 100 ms ahead and runs delayed tasks that fall due within it, which
        // idle() with no time would not reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static int centre(Bitmap b) {
        // For an 80×60 bitmap this reads pixel (40, 30).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private Bitmap preview() {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.stickerlayout_dummy)).getDrawable()).getBitmap();
    }

    private static void touch(View v, int action, float x, float y) {
        // Coordinates are in the sticker view's own space, and both times are 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void svgStickerIsPickedStyledAddedAndDragged() {
        // The app's start sets up the (unfilled) interstitial that the sticker button waits on.
        AdConfig.getInstance().initialize(activity);
        activity.findViewById(R.id.bg_sticker_color_cg_sticker).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent pick = started.intent;
        assertEquals(StickersSelection.class.getName(), pick.getComponent().getClassName());
        // The result is delivered with the raw resource id of the chosen SVG in the textgggval
        // extra.
        assertEquals(561, started.requestCode);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("textgggval", R.raw.sticker2));
        idle();
        // The square sticker2 renders in the chosen swatch colour (#cc0202), opaque.
        ((ViewGroup) activity.findViewById(R.id.artcolorslayout)).getChildAt(4).performClick();
        assertEquals(Color.parseColor("#cc0202"), centre(preview()));
        ((DiscreteSeekBar) activity.findViewById(R.id.seekBar_opacity)).setProgress(128);
        // Opacity 128 must show as alpha 128, within 2 for rounding.
        assertEquals(128, Color.alpha(centre(preview())), 2);
        int plain = preview().getWidth();
        ((DiscreteSeekBar) activity.findViewById(R.id.seekBar_shadow)).setProgress(10);
        assertTrue("the halo widens the sticker", preview().getWidth() > plain);
        Bitmap styled = preview();

        activity.findViewById(R.id.done).performClick();
        // Done must add exactly one BitmapSticker, as wide as the styled preview, so the halo is
        // kept.
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof BitmapSticker);
        assertEquals(styled.getWidth(), added.get(0).getWidth());
        float[] c = added.get(0).getCorners();
        // The centre is the midpoint of corner (c[0], c[1]) and corner (c[4], c[5]). Dragging from
        // there by (25, 15) must move the first corner by the same amount, within half a pixel.
        float x = (c[0] + c[4]) / 2, y = (c[1] + c[5]) / 2;
        touch(CollageActivity.stickerView, MotionEvent.ACTION_DOWN, x, y);
        touch(CollageActivity.stickerView, MotionEvent.ACTION_MOVE, x + 25, y + 15);
        touch(CollageActivity.stickerView, MotionEvent.ACTION_UP, x + 25, y + 15);
        assertEquals(c[0] + 25, added.get(0).getCorners()[0], 0.5f);
        assertEquals(c[1] + 15, added.get(0).getCorners()[1], 0.5f);
    }

    @Test
    public void typedAndStyledTextBecomesATextSticker() {
        activity.findViewById(R.id.bg_text_color_cg).performClick();
        ((EditTextBackEvent) activity.findViewById(R.id.user_text)).setText("Love");
        ((ViewGroup) activity.findViewById(R.id.artcolorslayouttext)).getChildAt(5).performClick();
        ((DiscreteSeekBar) activity.findViewById(R.id.seekBar_opacitytext)).setProgress(128);
        activity.findViewById(R.id.done).performClick();
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof TextSticker);
        StickerView view = CollageActivity.stickerView;
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        float[] c = added.get(0).getCorners();
        int alpha = 0;
        // Scans the row through the sticker's middle from c[0] to c[4]. It keeps the highest alpha
        // among red pixels (red > 150, green < 30), so shadow pixels do not count.
        for (int x = (int) c[0]; x < c[4]; x++) {
            int p = shot.getPixel(x, (int) ((c[1] + c[5]) / 2));
            if (Color.red(p) > 150 && Color.green(p) < 30) alpha = Math.max(alpha, Color.alpha(p));
        }
        // Red at half opacity over its soft black shadow: never opaque.
        assertTrue("text alpha " + alpha, alpha > 110 && alpha < 180);
    }
}

package love.lovecollagephotoframe.lovecollage.loveframes;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The wallpaper host's part under Robolectric: the system gives a live wallpaper's engine a surface,
 * and Robolectric's holder locks no canvas. This shadow backs the holder with a bitmap of the
 * screen's size, which then holds the last frame that the engine posted.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowBaseSurfaceHolder {
    public static Bitmap surface;
    public static int framesPosted;

    public static void reset() {
        surface = null;
        framesPosted = 0;
    }

    @Implementation
    protected Canvas lockCanvas() {
        if (surface == null) {
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            surface = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        }
        return new Canvas(surface);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        framesPosted++;
    }
}

package love.lovecollagephotoframe.lovecollage.loveframes;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the live wallpaper as the system's wallpaper picker would host it: creates the service and
 * its engine, gives the engine a surface, runs its draw loop and writes the last frame to a PNG.
 * Run with: mvn -B test -Dtest=WallpaperStart -Dwallpaper.frames=60
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowBaseSurfaceHolder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStart {

    /** Creates the service and its engine and hands the engine a surface, as the host does. */
    static WallpaperService.Engine startEngine() {
        ShadowBaseSurfaceHolder.reset();
        PhotoFrameService.sharedBackground = null;
        PhotoFrameService service = Robolectric.setupService(PhotoFrameService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        return engine;
    }

    /** Lets the engine's draw loop run for the given number of frames (one every 10 ms). */
    static void drawFrames(int frames) {
        int target = ShadowBaseSurfaceHolder.framesPosted + frames;
        while (ShadowBaseSurfaceHolder.framesPosted < target) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void run() throws Exception {
        startEngine();
        drawFrames(Integer.getInteger("wallpaper.frames", 60));
        File png = new File("target/wallpaper.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            ShadowBaseSurfaceHolder.surface.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wallpaper frame written to " + png);
    }
}

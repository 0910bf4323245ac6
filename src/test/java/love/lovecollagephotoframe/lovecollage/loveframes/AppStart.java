package love.lovecollagephotoframe.lovecollage.loveframes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, the host (not a test: Surefire's default names leave it out).
 * It registers the media store stand-in that a device would provide, opens MainActivity as the
 * launcher does, taps the views named by -Dapp.tap (id names, comma-separated, each on the screen
 * that the previous tap opened), writes the screen to target/app-start.png and prints where.
 *
 *     mvn -B test -Dtest=AppStart [-Dapp.tap=ic_mirror]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // The user grants storage access when the first button asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        for (String name : System.getProperty("app.tap", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName())).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().visible().get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File out = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println(screen.getClass().getSimpleName() + " screen written to " + out);
    }
}

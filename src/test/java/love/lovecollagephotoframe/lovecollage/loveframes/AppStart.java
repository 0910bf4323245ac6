package love.lovecollagephotoframe.lovecollage.loveframes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ThreadPoolExecutor;

import love.lovecollagephotoframe.lovecollage.loveframes.appgallery.CreationsTest;
import mediastore.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start under Robolectric, the host (not a test: Surefire's default names leave it out).
 * It mounts the emulated external storage and registers the media store stand-in, as a device has
 * them, copies the image files of -Dapp.photos=DIR into a folder of that storage named like DIR (one
 * album), opens MainActivity as the launcher does, taps the views named by -Dapp.tap (id names,
 * comma-separated, each on the screen that the previous tap opened, or in its shown dialog when that
 * holds the name; name:N taps item N of that AdapterView or RecyclerView; back presses Back), writes
 * the screen, with a shown dialog over it, to target/app-start.png and prints where. A screen that a
 * tap finishes hands its result back to the one that started it, which shows again.
 *
 *     mvn -B test -Dtest=AppStart [-Dapp.photos=DIR] [-Dapp.tap=ic_mirror,grid_item_image,gridGallery:0]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        String photos = System.getProperty("app.photos", "");
        if (!photos.isEmpty()) {
            File album = new File(Environment.getExternalStorageDirectory(), new File(photos).getAbsoluteFile().getName());
            album.mkdirs();
            for (File photo : new File(photos).listFiles()) {
                if (photo.getName().toLowerCase().matches(".*\\.(jpe?g|png|gif|webp|bmp)")) {
                    Files.copy(photo.toPath(), new File(album, photo.getName()).toPath());
                }
            }
        }
        // The user grants storage access when the first button asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        Activity screen = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();
        Deque<Activity> started = new ArrayDeque<>();
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (String tap : System.getProperty("app.tap", "").split(",")) {
            look();
            if (tap.isEmpty()) {
                continue;
            }
            String[] name = tap.split(":");
            int id = screen.getResources().getIdentifier(name[0], "id", screen.getPackageName());
            Dialog dialog = shownDialog();
            View view = dialog != null && dialog.findViewById(id) != null ? dialog.findViewById(id) : screen.findViewById(id);
            if (tap.equals("back")) {
                screen.onBackPressed();
            } else if (name.length == 1) {
                view.performClick();
            } else if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                int item = Integer.parseInt(name[1]);
                list.performItemClick(list.getChildAt(item - list.getFirstVisiblePosition()), item, list.getItemIdAtPosition(item));
            } else {
                CreationsTest.tap(view, ((RecyclerView) view).findViewHolderForAdapterPosition(Integer.parseInt(name[1])).itemView);
            }
            // The screen may go on in the background (an AsyncTask) before it starts the next one.
            Intent next = null;
            for (int wait = 0; wait < 300 && next == null; wait++) {
                boolean working = background.getActiveCount() > 0 || !background.getQueue().isEmpty();
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(screen).getNextStartedActivity();
                if (!working) {
                    break;
                }
                Thread.sleep(100);
            }
            if (next != null && next.getComponent() != null) {
                boolean forResult = shadowOf(screen).getNextStartedActivityForResult().requestCode >= 0;
                started.push(screen);
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().visible().get();
                if (forResult) {
                    shadowOf(screen).setCallingActivity(started.peek().getComponentName());
                }
            } else if (screen.isFinishing() && !started.isEmpty()) {
                Activity previous = started.pop();
                if (screen.getCallingActivity() != null) {
                    shadowOf(previous).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                }
                screen = previous;
                // A screen that finished as it started the next one is gone, as on a device.
                while (screen.isFinishing() && !started.isEmpty()) {
                    screen = started.pop();
                }
            }
        }
        look();
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        root.draw(canvas);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            View shown = dialog.getWindow().getDecorView();
            canvas.translate((root.getWidth() - shown.getWidth()) / 2f, (root.getHeight() - shown.getHeight()) / 2f);
            shown.draw(canvas);
        }
        File out = new File("target/app-start.png").getAbsoluteFile();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println(screen.getClass().getSimpleName() + " screen written to " + out);
    }

    /** The dialog that shows over the screen now, or null. */
    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * The user looks at the screen for a second of its own time, so its posted and delayed work runs,
     * and for two seconds of real time, so pictures that load on background threads (Glide) show.
     */
    private static void look() throws InterruptedException {
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Robolectric tests of the creations screens, run against JPEG files written into each test's own
 * external storage. Before every test, AdConfig is initialized so the shared interstitial exists.
 * The gallery loads files in the background, so helpers alternate idling the main looper and
 * sleeping until the progress bar hides or Glide fills a cell. A tap on a cell starts
 * GalleryShare2 for a result. Its delete button asks in a dialog, and a yes removes the file and
 * returns code 101; that result is fed back to the gallery, which reloads with one file fewer.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.appgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfig;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfigTest;
import love.lovecollagephotoframe.lovecollage.loveframes.share_classes.GalleryShare2;

/** Creation_Main's buttons, AppGallery's grid of saved files and its hand-over to the share screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationsTest {

    /**
     * A saved creation: a small JPEG in the app's folder of that kind on external storage. Each
     * Robolectric test has its own external storage, so FileProvider's cached roots are dropped.
     */
    public static File saveJpeg(String kind, String name) throws IOException {
        // FileProvider keeps resolved roots in its static sCache. Clearing it by reflection stops
        // a later test from reusing paths from an earlier test's storage. If the field cannot be
        // found, the test fails with an AssertionError.
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Gallery type 1 lists LoveGridCollage and type 2 LovePhotoCollage, as the two-file and
        // one-file counts in the first test show.
        File dir = new File(Environment.getExternalStorageDirectory(), "Love Collage Photo Frame/" + kind);
        dir.mkdirs();
        File file = new File(dir, name);
        // The 40×30 bitmap is filled with one opaque colour, so the decoded image has visible
        // pixels for Glide to load.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Before
    public void startAds() {
        // MainActivity does this at the app's start: the shared interstitial exists, never loaded.
        AdConfig.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    private static void idle() {
        // idleFor moves the clock forward 2 s, so callbacks delayed up to then also run, not only
        // those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static Intent tapButton(int id) {
        // Each call builds a new Creation_Main, so a click never sees state left by an earlier
        // tap.
        Creation_Main main = Robolectric.setupActivity(Creation_Main.class);
        main.findViewById(id).performClick();
        idle();
        return shadowOf(main).getNextStartedActivity();
    }

    private static AppGallery openGallery(Intent intent) throws InterruptedException {
        AppGallery gallery = Robolectric.buildActivity(AppGallery.class, intent).setup().get();
        awaitLoaded(gallery);
        return gallery;
    }

    /** The gallery loads in an AsyncTask whose end hides the progress bar. */
    private static void awaitLoaded(AppGallery gallery) throws InterruptedException {
        idle();
        // Up to 100 polls of 20 ms wait for the load to finish. The assertion after the loop
        // expects INVISIBLE specifically, not GONE.
        for (int i = 0; i < 100 && gallery.findViewById(R.id.progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.progress).getVisibility());
        // This last idle lets the adapter updates posted after the load reach the grid.
        idle();
    }

    private static RecyclerView grid(AppGallery gallery) {
        return gallery.findViewById(R.id.recyclerView);
    }

    @Test
    public void buttonsOpenEachGalleryWithItsFilesInTwoColumns() throws Exception {
        saveJpeg("LoveGridCollage", "a.jpg");
        saveJpeg("LoveGridCollage", "b.jpg");
        saveJpeg("LovePhotoCollage", "c.jpg");
        String[] titles = {"Collage Creations", "Frames Creations"};
        int[] buttons = {R.id.name_on_cake_button, R.id.phot_on_cake_button};
        // type is 1-based, so buttons[type - 1] and titles[type - 1] pick the entries for gallery
        // types 1 and 2.
        for (int type = 1; type <= 2; type++) {
            Intent intent = tapButton(buttons[type - 1]);
            assertEquals(AppGallery.class.getName(), intent.getComponent().getClassName());
            assertEquals(type, intent.getIntExtra("gallerytype", 0));
            AppGallery gallery = openGallery(intent);
            assertEquals(titles[type - 1], ((TextView) gallery.findViewById(R.id.toolbarText1)).getText().toString());
            // 3 - type gives 2 files for type 1 (a.jpg and b.jpg) and 1 for type 2 (c.jpg).
            assertEquals(3 - type, grid(gallery).getAdapter().getItemCount());
            assertEquals(2, ((GridLayoutManager) grid(gallery).getLayoutManager()).getSpanCount());
            // Glide loads the file into the cell, a square half the screen wide
            ImageView cell = grid(gallery).getChildAt(0).findViewById(R.id.theme_img);
            // Up to 50 polls of 100 ms wait for Glide to set the cell's drawable.
            for (int i = 0; i < 50 && cell.getDrawable() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(cell.getDrawable());
            // The cell's height equals half the grid width, so it is a square in a two-column
            // grid.
            assertEquals(grid(gallery).getWidth() / 2, cell.getHeight());
            assertEquals(View.GONE, gallery.findViewById(R.id.no_images).getVisibility());
        }
        // each button shows its SVG icon, rendered and tinted white
        Creation_Main main = Robolectric.setupActivity(Creation_Main.class);
        for (int id : buttons) {
            // The icon's centre must be opaque white and its corner transparent, so the icon was
            // both rendered and tinted.
            Bitmap icon = ((BitmapDrawable) ((ImageView) main.findViewById(id)).getDrawable()).getBitmap();
            assertEquals(Color.WHITE, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
            assertEquals(Color.TRANSPARENT, icon.getPixel(0, 0));
        }
    }

    @Test
    public void emptyFolderShowsNoSavedImages() throws InterruptedException {
        AppGallery gallery = openGallery(new Intent(RuntimeEnvironment.getApplication(), AppGallery.class)
                .putExtra("gallerytype", 2));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.no_images).getVisibility());
        assertEquals("No Saved Images", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(gallery).getAdapter().getItemCount());
    }

    /**
     * The touch goes through dispatchTouchEvent as a DOWN and an UP at the same point 50 ms apart.
     * The view's own touch handling then sees a real tap, not a performClick.
     */
    public static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A tap on the middle of item, a child of list. */
    public static void tap(View list, View item) {
        // The item's x and y are relative to its parent list, so adding half its size gives its
        // centre in the list's coordinates.
        tap(list, item.getX() + item.getWidth() / 2f, item.getY() + item.getHeight() / 2f);
    }

    @Test
    public void tapOpensShareScreenWhoseDeleteAsksThenRemovesTheFileAndTheGalleryReloads() throws Exception {
        saveJpeg("LoveGridCollage", "a.jpg");
        saveJpeg("LoveGridCollage", "b.jpg");
        AppGallery gallery = openGallery(new Intent(RuntimeEnvironment.getApplication(), AppGallery.class));
        RecyclerView grid = grid(gallery);
        // The tap on the first cell starts GalleryShare2 for a result, passing the file's path in
        // dfilepath and delete set to true.
        tap(grid, grid.getChildAt(0));
        ShadowActivity.IntentForResult share = shadowOf(gallery).getNextStartedActivityForResult();
        assertNotNull(share);
        assertEquals(GalleryShare2.class.getName(), share.intent.getComponent().getClassName());
        String path = share.intent.getStringExtra("dfilepath");
        assertTrue(new File(path).exists());
        assertTrue(share.intent.getBooleanExtra("delete", false));

        GalleryShare2 screen = Robolectric.buildActivity(GalleryShare2.class, share.intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ic_delete).getVisibility());
        screen.findViewById(R.id.ic_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves both the file and the share screen in place.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(path).exists());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.ic_delete).performClick();
        // Yes deletes the file, finishes the screen and sets result code 101.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertFalse(new File(path).exists());
        assertTrue(screen.isFinishing());
        assertEquals(101, shadowOf(screen).getResultCode());
        // Handing 101 back makes the gallery reload; awaitLoaded waits until it does, and the
        // count drops from 2 to 1.
        shadowOf(gallery).receiveResult(share.intent, 101, shadowOf(screen).getResultIntent());
        awaitLoaded(gallery);
        assertEquals(1, grid(gallery).getAdapter().getItemCount());
    }

    @Test
    public void withoutAnInterstitialAButtonOpensTheGalleryAndATapTheShareScreen() throws Exception {
        saveJpeg("LoveGridCollage", "a.jpg");
        // The statics are cleared after startAds made the interstitial and before tapButton builds
        // the screen, so both taps pass a gate that has no interstitial.
        AdConfigTest.withoutInterstitial();
        AppGallery gallery = openGallery(tapButton(R.id.name_on_cake_button));
        RecyclerView grid = grid(gallery);
        tap(grid, grid.getChildAt(0));
        assertEquals(GalleryShare2.class.getName(),
                shadowOf(gallery).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void backShowsRateDialogUntilNoThanks() {
        Creation_Main main = Robolectric.setupActivity(Creation_Main.class);
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_dialog_remindlater).performClick();
        assertTrue(main.isFinishing());

        main = Robolectric.setupActivity(Creation_Main.class);
        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rate_dialog_no_thanks).performClick();
        assertTrue(main.isFinishing());

        main = Robolectric.setupActivity(Creation_Main.class);
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The latest dialog here is the one closed in the second round; no new one was shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

/*
 * Robolectric tests of the home screen, its drawer and the exit screen it opens. Each test builds
 * MainActivity, clicks a view by id and reads the Intent that Robolectric recorded as the next
 * started activity, so a test checks where a tap leads without starting the target screen. Storage
 * permission is granted or withheld before setup, because without it a button asks for permission
 * instead of opening its screen. The exit-screen tests wait for images that load in the background
 * before reading tiles. One test writes a JSON ads file to external storage before the exit screen
 * starts, and the screen shows that file's entries.
 */
package love.lovecollagephotoframe.lovecollage.loveframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfigTest;
import love.lovecollagephotoframe.lovecollage.loveframes.appgallery.Creation_Main;
import love.lovecollagephotoframe.lovecollage.loveframes.collageframes.TabsActivity;
import love.lovecollagephotoframe.lovecollage.loveframes.exit.ExitActivity1;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The denial test passes these in this order and reads index 1 as the write permission, so
     * reordering the array breaks that assertion.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Permissions are granted on the application's shadow before the activity is built, so any
     * check during setup or later sees them. With false nothing is granted and both stay denied.
     */
    private MainActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity takes the next recorded start off Robolectric's queue, so each call
     * sees one new start. It returns null when the click started nothing.
     */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeScreenShowsItsIconsAndButtonsOpenTheirScreens() {
        MainActivity main = start(true);
        // A null drawable here means the ImageView got no image from its layout or code.
        for (int id : new int[]{R.id.navigationnn, R.id.home_l, R.id.rate_l, R.id.share_l, R.id.more_l}) {
            assertNotNull(((ImageView) main.findViewById(id)).getDrawable());
        }
        // Both collage buttons open TabsActivity and differ only in frame_boolean. Each
        // getBooleanExtra default is the opposite of the expected value, so a missing extra fails
        // the assertion instead of passing.
        Intent grid = tap(main, R.id.ic_mirror);
        assertEquals(TabsActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals(false, grid.getBooleanExtra("frame_boolean", true));
        Intent scrapbook = tap(main, R.id.ic_scrabook);
        assertEquals(TabsActivity.class.getName(), scrapbook.getComponent().getClassName());
        assertEquals(true, scrapbook.getBooleanExtra("frame_boolean", false));
        assertEquals(Creation_Main.class.getName(), tap(main, R.id.ic_creations).getComponent().getClassName());
        Intent share = tap(main, R.id.ic_more);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }

    @Test
    public void withoutAnInterstitialAButtonStillOpensItsScreen() {
        MainActivity main = start(true);
        // This runs after setup so that the cleared interstitial state is what the click sees; the
        // tap must then open TabsActivity directly.
        AdConfigTest.withoutInterstitial();
        assertEquals(TabsActivity.class.getName(), tap(main, R.id.ic_mirror).getComponent().getClassName());
    }

    @Test
    public void cropKeepsTheLastColumnAndRowOfTheContent() {
        // A new ARGB_8888 bitmap is fully transparent. Three white pixels at x=6, y=2..4 make
        // content bounds 1 pixel wide and 3 tall.
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int y = 2; y <= 4; y++) bitmap.setPixel(6, y, Color.WHITE);
        Bitmap cropped = MainActivity.cropToContent(bitmap);
        assertEquals(1, cropped.getWidth());
        assertEquals(3, cropped.getHeight());
        // Row 2 of the crop is source row 4, the last white row. A crop that dropped the last row
        // or column would be 0 wide or 2 tall and fail here.
        assertEquals(Color.WHITE, cropped.getPixel(0, 2));
    }

    @Test
    public void withoutStorageAccessAButtonAsksForItAndADenialOpensNothing() {
        MainActivity main = start(false);
        // The only screen started is the system's permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(main, R.id.ic_mirror).getAction());
        // The request lists both storage permissions in STORAGE's order.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[1]);
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        // A denial of both permissions is fed back under the request code the activity itself
        // sent. The null below shows that nothing was started afterwards.
        main.onRequestPermissionsResult(code, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void drawerItemsStartTheirIntents() {
        MainActivity main = start(true);
        // Each drawer item starts an intent whose data is a store URI. ratel points at the app's
        // own package.
        String details = "market://details?id=";
        assertEquals(details + "love.lovecollagephotoframe.lovecollage.loveframes", tap(main, R.id.ratel).getDataString());
        assertEquals(Intent.ACTION_CHOOSER, tap(main, R.id.sharel).getAction());
        assertEquals("market://search?q=pub:Sample%20Studio&hl=en", tap(main, R.id.morel).getDataString());
        assertEquals(details + "best.live_wallpapers.face_projector_photo_frames", tap(main, R.id.app1).getDataString());
        assertEquals(details + "best.live_wallpapers.name_on_birthday_cake_pro", tap(main, R.id.app2).getDataString());
        assertEquals(details + "best.live_wallpapers.name_on_birthday_cake", tap(main, R.id.app3).getDataString());
        assertEquals(details + "best.live_wallpapers.photo_drops_live_wallpaper", tap(main, R.id.app4).getDataString());
    }

    private static ExitActivity1 exitScreen(Intent intent) {
        // visible() attaches the activity's window, so its views are laid out before the tiles are
        // read.
        ActivityController<ExitActivity1> controller = Robolectric.buildActivity(ExitActivity1.class, intent).setup().visible();
        ExitActivity1 exit = controller.get();
        // Glide answers each tile from its own threads; wait until the last tile has its name.
        TextView last = exit.findViewById(R.id.name6o);
        // The loop polls at most 200 times with a 20 ms sleep between passes. It stops early once
        // the last tile has text. If time runs out it returns anyway, and the caller's assertions
        // fail.
        for (int i = 0; i < 200 && last.getText().length() == 0; i++) {
            // idle runs callbacks posted to the main thread; the sleep gives Glide's background
            // threads time to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return exit;
    }

    @Test
    public void backOpensTheExitScreenWhoseExitButtonClosesTheApp() {
        MainActivity main = start(true);
        // Back does not finish MainActivity; it opens ExitActivity1 for a result with request code
        // 222.
        main.onBackPressed();
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ExitActivity1.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(222, forResult.requestCode);
        ExitActivity1 exit = exitScreen(forResult.intent);
        // This test writes no ads file, so the tiles show their built-in entries.
        assertEquals("Name On Anniversary Cake", ((TextView) exit.findViewById(R.id.name1o)).getText().toString());
        assertEquals("market://details?id=best.blurbackground.DSLReffect", tap(exit, R.id.img6o).getDataString());
        exit.findViewById(R.id.close_exit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        assertTrue(exit.isFinishing());
        // The result goes back under the intent MainActivity sent, which Robolectric matches to
        // request code 222. MainActivity finishes on RESULT_OK.
        shadowOf(main).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void aWrittenExitAdsFileReplacesTheBuiltInTiles() throws Exception {
        // The exit screen reads its ads from this folder on the test's external storage.
        File dir = new File(Environment.getExternalStorageDirectory(), ".Glauncherads");
        dir.mkdirs();
        // One 16×16 PNG serves as the image path of all six entries.
        File icon = new File(dir, "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONArray ads = new JSONArray();
        // There are six entries, one per tile. They are built with MainActivity1's key constants
        // and given ranks 1 to 6.
        for (int i = 1; i <= 6; i++) {
            ads.put(new JSONObject().put(MainActivity1.adNameKey, "Cached " + i).put(MainActivity1.adCategoryKey, "apps")
                    .put(MainActivity1.adImageKey, icon.getPath()).put(MainActivity1.adUrlKey, "market://details?id=cached.app" + i)
                    .put(MainActivity1.adRankKey, i));
        }
        // The file holds one object whose "exit_ads" key is the array, written as UTF-8.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "exitAds.txt"))) {
            out.write(new JSONObject().put("exit_ads", ads).toString().getBytes("UTF-8"));
        }
        ExitActivity1 exit = exitScreen(new Intent(RuntimeEnvironment.getApplication(), ExitActivity1.class));
        // Tile 6 shows entry 6 and tile 2 opens entry 2's URL, so the file's entries replace the
        // built-in tiles. Here write order and rank order are the same.
        assertEquals("Cached 6", ((TextView) exit.findViewById(R.id.name6o)).getText().toString());
        assertEquals("market://details?id=cached.app2", tap(exit, R.id.img2o).getDataString());
    }
}

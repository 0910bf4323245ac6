/*
 * Robolectric tests that drive the grid collage editor through its real views. Each test fills the
 * shared CollageState with gradient bitmaps that went through a JPEG round trip, then starts
 * CollageActivity with grid extras. It then clicks buttons, picks list items or sends touches, and
 * idles the main looper after each step so posted work and AsyncTask results land before the
 * assertions. The save tests check the written JPEG, the share screen's content URI and how the
 * file name avoids existing files. The @After hook resets FileProvider's static root cache so each
 * test's storage state is seen afresh.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import love.lovecollagephotoframe.lovecollage.loveframes.DiscreteSeekBar;
import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfig;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfigTest;
import love.lovecollagephotoframe.lovecollage.loveframes.collageframes.PhotoFramesTest;
import love.lovecollagephotoframe.lovecollage.loveframes.custom_galry.GalleryActivity;
import love.lovecollagephotoframe.lovecollage.loveframes.share_classes.GalleryShare2;

/** The grid collage editor, started as the photo picker starts it, with photos decoded from JPEGs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {
    /**
     * Cell ids in cell order, so cell n is PHOTO[n - 1]; shown, touch and tap all index it this
     * way.
     */
    private static final int[] PHOTO = {R.id.image_division2_firstframe_1, R.id.image_division2_firstframe_2,
            R.id.image_division2_firstframe_3, R.id.image_division2_firstframe_4,
            R.id.image_division2_firstframe_5, R.id.image_division2_firstframe_6};
    /**
     * Decoded by open(), length gridValue + 1; photos[i] is placed in cell i + 2, so photos[0]
     * shows in cell 2.
     */
    private Bitmap[] photos;
    private CollageActivity activity;

    @Before
    public void setUp() {
        // AsyncTasks run on the main thread, their results arrive when the looper idles
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The ad singleton is set up with the application before any activity is built, so the
        // editor finds it ready.
        AdConfig.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    /** A photo-like picture (a gradient of two colours) written as a JPEG and decoded back. */
    private static Bitmap photo(int a, int b) throws Exception {
        // A 160×120 picture whose colour runs from a at the top-left corner to b at the
        // bottom-right; CLAMP holds the end colours past the line.
        Bitmap bmp = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setShader(new LinearGradient(0, 0, 160, 120, a, b, Shader.TileMode.CLAMP));
        new Canvas(bmp).drawPaint(p);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 95 adds JPEG artefacts, and decoding returns a new Bitmap, so each photo is a
        // distinct object that assertSame can recognise later.
        bmp.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
    }

    /** Puts photos in cells 2.. as the picker does (shown slot and untouched copy), then opens the editor. */
    private void open(int gridValue, int gridPosition) throws Exception {
        // Five colour pairs, so gridValue may be at most 4; photos[i] reads colors[i], and a
        // larger grid would throw ArrayIndexOutOfBoundsException.
        int[][] colors = {{Color.RED, Color.YELLOW}, {Color.BLUE, Color.CYAN}, {Color.GREEN, Color.BLACK},
                {Color.MAGENTA, Color.WHITE}, {Color.GRAY, Color.RED}};
        photos = new Bitmap[gridValue + 1];
        for (int i = 0; i < photos.length; i++) photos[i] = photo(colors[i][0], colors[i][1]);
        // A fresh state replaces the shared one so no bitmaps carry over from an earlier test;
        // each photo goes both to a setter and to a public field, the two slots the picker fills.
        CollageState s = StateHolder.sharedState = new CollageState();
        s.setBorderBitmap(s.thumbnailBitmap = photos[0]);
        // Slots are filled only as far as there are photos; open(1, 0) fills the first two and
        // leaves the rest unset.
        if (photos.length > 1) s.setOverlayBitmap(s.previewBitmap = photos[1]);
        if (photos.length > 2) s.setFrameBitmap(s.resultBitmap = photos[2]);
        if (photos.length > 3) s.setBackgroundBitmap(s.tempBitmap = photos[3]);
        if (photos.length > 4) s.setStickerBitmap(s.exportBitmap = photos[4]);
        // For example, open(1, 0) sends gridvalue 1, gridposition 0 and tab 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageActivity.class)
                .putExtra("gridvalue", gridValue).putExtra("gridposition", gridPosition).putExtra("tab", gridValue + 1);
        // setup() takes the activity through create, start, resume and visible, so views are
        // measured and laid out before any size is checked.
        activity = Robolectric.buildActivity(CollageActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Null when the cell's ImageView has no drawable; a drawable of another kind would throw
     * ClassCastException here.
     */
    private Bitmap shown(int cell) {
        Drawable d = ((ImageView) activity.findViewById(PHOTO[cell - 1])).getDrawable();
        return d == null ? null : ((BitmapDrawable) d).getBitmap();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Scrolls first because the RecyclerView only creates holders for items it has laid out; for
     * an offscreen position, findViewHolderForAdapterPosition would return null and the click
     * would throw.
     */
    private void pick(int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.scrollToPosition(position);
        idle();
        ((ViewGroup) list.findViewHolderForAdapterPosition(position).itemView).getChildAt(0).performClick();
        idle();
    }

    private void touch(int cell, int action, long time) {
        View v = activity.findViewById(PHOTO[cell - 1]);
        // Down time and event time are the same, at (10, 10) in the view's own coordinates, which
        // is inside any laid-out cell.
        MotionEvent e = MotionEvent.obtain(time, time, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private void tap(int cell) {
        // A single tap, up 50 ms after down; the effect test uses it to select a cell.
        long t = SystemClock.uptimeMillis();
        touch(cell, MotionEvent.ACTION_DOWN, t);
        touch(cell, MotionEvent.ACTION_UP, t + 50);
    }

    private int color(int id) {
        // Only works while the background is a ColorDrawable; after a background image is picked
        // it throws ClassCastException.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private PhotoCollageFragment fragment() {
        // Uses the platform android.app FragmentManager to find the grid fragment hosted in
        // fragment_layout.
        return (PhotoCollageFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    @Test
    public void everyGridLayoutHoldsTheViewsOfItsCellsOnly() {
        CollageState s = new CollageState();
        // Table t holds the layouts with t + 2 cells: doubles at t = 0, up to sixes at t = 4.
        int[][] tables = {s.getDoubleLayouts(), s.getTripleLayouts(), s.getFourLayouts(), s.getFiveLayouts(), s.getSixLayouts()};
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        for (int t = 0; t < tables.length; t++)
            for (int layout : tables[t]) {
                View root = android.view.LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(layout, null);
                assertTrue(root.findViewById(R.id.backgroundresize) instanceof android.widget.LinearLayout);
                for (int cell = 1; cell <= 6; cell++) {
                    // Cell 1's ids have no number suffix apart from color1 and triangel1. Cell 3,
                    // for example, expects llll3, color3, triange31, shadow_inner_left3 and
                    // shadow_outer_bottom3. Each id must exist exactly when the cell is within the
                    // layout's count: in a double layout, cells 1–2 have them and cells 3–6 do
                    // not.
                    String x = cell == 1 ? "" : "" + cell;
                    for (String name : new String[]{"llll" + x, "color" + cell, "triange" + (cell == 1 ? "l" : x) + "1",
                            "shadow_inner_left" + x, "shadow_outer_bottom" + x})
                        assertEquals(res.getResourceName(layout) + " " + name, cell <= t + 2,
                                root.findViewById(res.getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName())) != null);
                    // The cell's photo view follows the same rule and must also be an ImageView.
                    assertEquals(cell <= t + 2, root.findViewById(PHOTO[cell - 1]) instanceof ImageView);
                }
            }
    }

    @Test
    public void showsEachPickedPhotoInItsCellAndTheLovePictureInTheFirst() throws Exception {
        // Five photos fill cells 2–6; cell 1 holds a picture the picker did not supply, and the
        // background starts white.
        open(4, 0);
        assertNotNull(shown(1));
        for (int cell = 2; cell <= 6; cell++) assertSame(photos[cell - 2], shown(cell));
        assertEquals(Color.WHITE, color(R.id.linny));
    }

    @Test
    public void framesListChangesTheGridAndKeepsPhotosAndBackground() throws Exception {
        // A three-cell grid opened at position 0.
        open(1, 0);
        // grid 3a: cell 1 spans the top; a colour picked before the change stays
        View cell1 = activity.findViewById(R.id.llll);
        // Greater than 1.5 × height shows that cell 1 is a wide strip across the top.
        assertTrue(cell1.getWidth() > 1.5 * cell1.getHeight());
        click(R.id.bg_COLOR_color_cg);
        // The colour at position 5 of the list is red, which must still be set after the grid
        // changes.
        pick(R.id.bg_color_code, 5);
        click(R.id.bg_frame_color_cg);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frames_view).getVisibility());
        // Frame item 2 swaps in the fragment tagged 3divisionframes3, a new view tree, so cell1 is
        // looked up again below.
        pick(R.id.horizontal_frames, 2);
        assertEquals("3divisionframes3", fragment().getTag());
        // grid 3c: cell 1 is the left column
        cell1 = activity.findViewById(R.id.llll);
        assertTrue(cell1.getHeight() > 1.5 * cell1.getWidth());
        // The photos keep their cells across the fragment change.
        assertSame(photos[0], shown(2));
        assertSame(photos[1], shown(3));
        assertEquals(Color.RED, color(R.id.linny));
    }

    @Test
    public void pinchZoomsThePhotoAboutTheFingersMidpoint() throws Exception {
        // Two cells; cell 2 holds photos[0].
        open(0, 0);
        ImageView cell2 = activity.findViewById(PHOTO[1]);
        Matrix before = new Matrix(cell2.getImageMatrix());
        // The PhotoFramesTest helpers pinch the cell and report where the point (60, 50) of the
        // old matrix maps in the new one. A zoom about the fingers' midpoint keeps that point
        // fixed within half a pixel.
        PhotoFramesTest.pinch(cell2, 60, 50, 20, 40);
        float[] mid = PhotoFramesTest.movedTo(before, cell2.getImageMatrix(), 60, 50);
        assertEquals(60, mid[0], 0.5f);
        assertEquals(50, mid[1], 0.5f);
    }

    @Test
    public void borderAndCornerSlidersSetTheMargins() throws Exception {
        open(1, 0);
        ((DiscreteSeekBar) activity.findViewById(R.id.seekBar_size)).setProgress(12);
        for (int id : new int[]{R.id.llll, R.id.llll2, R.id.llll3})
            assertEquals(12, ((RelativeLayout.LayoutParams) activity.findViewById(id).getLayoutParams()).topMargin);
        ((DiscreteSeekBar) activity.findViewById(R.id.seekBar_size)).setProgress(0);
        // At progress 0 the third cell still keeps a left margin of 1 rather than 0.
        assertEquals(1, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.llll3).getLayoutParams()).leftMargin);
        ((DiscreteSeekBar) activity.findViewById(R.id.seekBar_corner)).setProgress(30);
        // The corner slider sets the background's right margin to its own value.
        assertEquals(30, ((ViewGroup.MarginLayoutParams) activity.findViewById(R.id.backgroundresize).getLayoutParams()).rightMargin);
    }

    @Test
    public void backgroundColoursBackgroundsAndOverlays() throws Exception {
        // Colour item 12 is #00a2ff. Picking background item 0 afterwards restores that colour,
        // and overlay item 0 clears the overlay image.
        open(0, 0);
        click(R.id.bg_COLOR_color_cg);
        pick(R.id.bg_color_code, 12);
        assertEquals(Color.parseColor("#00a2ff"), color(R.id.linny));
        click(R.id.bg_BG_color_cg);
        pick(R.id.backgroundlist_recycle, 3);
        assertTrue(activity.findViewById(R.id.linny).getBackground() instanceof BitmapDrawable);
        pick(R.id.backgroundlist_recycle, 0);
        assertEquals(Color.parseColor("#00a2ff"), color(R.id.linny));
        click(R.id.bg_overlay_color_cg);
        ImageView overlay = activity.findViewById(R.id.effect_image);
        pick(R.id.overlay_view, 2);
        assertNotNull(overlay.getDrawable());
        pick(R.id.overlay_view, 0);
        assertNull(overlay.getDrawable());
    }

    @Test
    public void randomWhiteBlackAndPaletteColourTheCells() throws Exception {
        // gridvalue 2 gives four cells, with colour views color1 to color4.
        open(2, 0);
        int[] cells = {R.id.color1, R.id.color2, R.id.color3, R.id.color4};
        click(R.id.bg_coloreffect_color_cg_random);
        click(R.id.random_colors_WHITE);
        for (int id : cells) assertEquals(Color.WHITE, color(id));
        click(R.id.random_colors_BLACK);
        for (int id : cells) assertEquals(Color.BLACK, color(id));
        click(R.id.randomcolors_list);
        int[] palette = activity.getResources().getIntArray(R.array.androidcolors);
        for (int id : cells) assertTrue(java.util.Arrays.stream(palette).anyMatch(c -> c == color(id)));
        // Random colours are only required to be opaque (alpha 255), since their values vary.
        click(R.id.random_colors);
        for (int id : cells) assertEquals(255, Color.alpha(color(id)));
    }

    @Test
    public void shadowTogglesHideAndShowEveryCellsShadows() throws Exception {
        // Six cells. Each toggle is pressed twice: the first press must hide all 24 shadow views
        // and the second must show them again, so the order of the visibility array matters.
        open(4, 3);
        for (String kind : new String[]{"inner", "outer"}) {
            int button = kind.equals("inner") ? R.id.shadow_inner : R.id.shadow_outer;
            for (int visibility : new int[]{View.INVISIBLE, View.VISIBLE}) {
                click(button);
                for (int cell = 1; cell <= 6; cell++)
                    for (String side : new String[]{"left", "right", "top", "bottom"}) {
                        // For example, cell 2's outer top shadow is shadow_outer_top2, while cell
                        // 1's has no suffix.
                        int id = activity.getResources().getIdentifier("shadow_" + kind + "_" + side + (cell == 1 ? "" : cell),
                                "id", activity.getPackageName());
                        assertEquals(kind + side + cell, visibility, activity.findViewById(id).getVisibility());
                    }
            }
        }
    }

    @Test
    public void swapButtonRotatesThePhotos() throws Exception {
        // Three cells. The swap moves each photo back one cell: cell 1 gets photos[0] from cell 2,
        // cell 2 gets photos[1] from cell 3, and cell 3 gets the picture that was in cell 1.
        open(1, 0);
        Bitmap love = shown(1);
        click(R.id.stickers_new);
        assertSame(photos[0], shown(1));
        assertSame(photos[1], shown(2));
        assertSame(love, shown(3));
    }

    @Test
    public void doubleTapReplacesTheCellsPhotoThroughThePicker() throws Exception {
        open(0, 0);
        // Two taps whose downs are 150 ms apart, within the platform's 300 ms double-tap timeout.
        long t = SystemClock.uptimeMillis();
        touch(2, MotionEvent.ACTION_DOWN, t);
        touch(2, MotionEvent.ACTION_UP, t + 50);
        touch(2, MotionEvent.ACTION_DOWN, t + 150);
        touch(2, MotionEvent.ACTION_UP, t + 200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog must start GalleryActivity with from = 1 and changeimage = 1.
        dialog.findViewById(R.id.yes).performClick();
        Intent toPicker = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), toPicker.getComponent().getClassName());
        assertEquals(1, toPicker.getIntExtra("from", -1));
        assertEquals(1, toPicker.getIntExtra("changeimage", 0));
        // the picker decodes the new photo into cell 2's slot and returns RESULT_OK
        Bitmap replacement = photo(Color.WHITE, Color.BLUE);
        // Stands in for the picker by writing to the same setter and field that open() used for
        // photos[0], the photo of cell 2.
        StateHolder.sharedState.setBorderBitmap(StateHolder.sharedState.thumbnailBitmap = replacement);
        shadowOf(activity).receiveResult(toPicker, Activity.RESULT_OK, new Intent());
        assertSame(replacement, shown(2));
    }

    /** FileProvider keeps the roots it first read for the whole JVM, but each test has its own storage. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static sCache field by reflection; if it is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails in teardown.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Opens a one-photo collage with storage access granted and the external storage in storageState. */
    private void openToSave(String storageState) throws Exception {
        // Cleared here as well so that URIs the activity makes are resolved against this test's
        // storage state.
        forgetFileProviderRoots();
        ShadowEnvironment.setExternalStorageState(storageState);
        // Granted on the application so the activity's storage permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open(0, 0);
    }

    /**
     * Saves the collage with the external storage in storageState; returns the one JPEG under root's
     * LoveGridCollage folder, after checking that the share screen opens on its content URI.
     */
    private File save(String storageState, File root) throws Exception {
        openToSave(storageState);
        click(R.id.save);
        // Exactly one file is expected because storage is new for each test; if the folder is
        // missing, listFiles returns null and saved.length throws.
        File[] saved = new File(root, "Love Collage Photo Frame/LoveGridCollage").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryShare2.class.getName(), share.getComponent().getClassName());
        // The filepath extra carries a content URI whose authority must be the app's FileProvider.
        Uri uri = Uri.parse(share.getStringExtra("filepath"));
        assertEquals("love.lovecollagephotoframe.lovecollage.loveframes.fileprovider", uri.getAuthority());
        // Reading through the resolver must give the file's exact bytes, which shows the URI
        // points at the saved JPEG.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(saved[0].toPath()), in.readAllBytes());
        }
        return saved[0];
    }

    @Test
    public void saveWritesTheCollageAsJpegAndOpensTheShareScreen() throws Exception {
        byte[] bytes = Files.readAllBytes(save(Environment.MEDIA_MOUNTED, Environment.getExternalStorageDirectory()).toPath());
        Bitmap jpeg = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        View collage = activity.findViewById(R.id.main_layout);
        // The JPEG is rendered from main_layout at its on-screen width.
        assertEquals(collage.getWidth(), jpeg.getWidth());
        // cell 2 (right half) shows the red-to-yellow photo; the JPEG holds its pixels there
        View cell2 = activity.findViewById(R.id.image_division2_firstframe_2);
        int[] at = new int[2], base = new int[2];
        cell2.getLocationInWindow(at);
        collage.getLocationInWindow(base);
        // The centre of cell 2, made relative to the collage's top-left corner. Red-to-yellow
        // keeps red at 255 and blue at 0, and the thresholds leave room for JPEG error.
        int px = jpeg.getPixel(at[0] - base[0] + cell2.getWidth() / 2, at[1] - base[1] + cell2.getHeight() / 2);
        assertTrue(Color.red(px) > 200 && Color.blue(px) < 80);
    }

    @Test
    public void saveWithNoStorageMountedWritesUnderTheFilesFolderAndSharesIt() throws Exception {
        // With storage unmounted, the root becomes the app's files directory.
        save(Environment.MEDIA_UNMOUNTED, RuntimeEnvironment.getApplication().getFilesDir());
    }

    @Test
    public void saveKeepsEveryEarlierCollageAndSharesWithoutAnInterstitial() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Love Collage Photo Frame/LoveGridCollage");
        dir.mkdirs();
        // Every name that the random number gives already holds an earlier collage.
        for (int n = 0; n < 10000; n++) new File(dir, "Love Collage Photo Frame-" + n + ".jpg").createNewFile();
        openToSave(Environment.MEDIA_MOUNTED);
        // With no interstitial, save goes straight to the share screen.
        AdConfigTest.withoutInterstitial();
        click(R.id.save);
        // 10001 files means a new name was found. Each earlier file must still be zero bytes, so
        // none was overwritten.
        assertEquals(10001, dir.listFiles().length);
        for (int n = 0; n < 10000; n++) assertEquals(0, new File(dir, "Love Collage Photo Frame-" + n + ".jpg").length());
        assertEquals(GalleryShare2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void effectStartsFromTheCellsUntouchedPhotoAndMovesWithSwapsAndPicks() throws Exception {
        open(0, 0);
        Bitmap love = shown(1);
        // Selects cell 2, whose untouched copy is photos[0].
        tap(2);
        click(R.id.bg_coloreffect_color_cg);
        pick(R.id.effectslist, 3);
        assertTrue(PhotoEffects.applyEffect(3, photos[0]).sameAs(shown(2)));
        // Effect 5 must equal the effect applied to photos[0], not to effect 3's output, so each
        // effect starts from the untouched photo.
        pick(R.id.effectslist, 5);
        Bitmap effect5 = PhotoEffects.applyEffect(5, photos[0]);
        assertTrue(effect5.sameAs(shown(2)));
        // the swap carries the effect's result to cell 1
        click(R.id.stickers_new);
        assertTrue(effect5.sameAs(shown(1)));
        assertSame(love, shown(2));
        // a photo picked for cell 1 replaces the effect there, and swaps on with the cell
        Bitmap picked = photo(Color.CYAN, Color.BLACK);
        // The picked photo goes into the slot read for request code 1. The fragment's
        // onActivityResult is called directly, so it is not routed through the activity.
        StateHolder.sharedState.setShadowBitmap(picked);
        fragment().onActivityResult(1, Activity.RESULT_OK, new Intent());
        assertSame(picked, shown(1));
        // With two cells a swap exchanges them, so the picked photo moves to cell 2 and the
        // original picture returns to cell 1.
        click(R.id.stickers_new);
        assertSame(picked, shown(2));
        assertSame(love, shown(1));
    }
}

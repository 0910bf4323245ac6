/*
 * Drives the PhotoFrames editor under Robolectric with native graphics and checks what it draws.
 * Each test calls start, which puts four solid test pictures into StateHolder.sharedState and
 * launches the activity with tab and grid extras. touch, drag and pinch then send synthetic
 * MotionEvents, and clickOption picks from the options list. screen renders frame_layout into a
 * bitmap whose pixels are compared with the test colours or with pixels of the app's drawables.
 * Added stickers are observed through the recorder listener, which collects each one into added.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.collageframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.custom_galry.GalleryActivity;
import love.lovecollagephotoframe.lovecollage.loveframes.love_add_text.FontMania;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.StateHolder;
import love.lovecollagephotoframe.lovecollage.loveframes.share_classes.GalleryShare2;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.StickerItem;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.StickerView;
import love.lovecollagephotoframe.lovecollage.loveframes.sticker.TextSticker;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFramesTest {
    /**
     * Base colours of the four pictures that start stores: index 0 goes to the border bitmap, 1 to
     * the overlay, 2 to the frame and 3 to the background, and tests look for them again in screen
     * pixels.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private PhotoFrames activity;
    /**
     * Stickers reported through onStickerAdded after start installs the listener; JUnit makes a
     * new test instance for each test, so the list begins empty every time.
     */
    private final List<StickerItem> added = new ArrayList<>();

    /** A photo-like picture: a vertical ramp over the base colour. */
    private static Bitmap photo(int color) {
        // 120 by 90 px: rows 0 to 79 keep the base colour, and rows 80 to 89 are drawn with a
        // default Paint, which is opaque black.
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        new Canvas(b).drawRect(0, 80, 120, 90, new android.graphics.Paint());
        return b;
    }

    private PhotoFrames start(int tab, int position) {
        // The pictures go into the shared holder before the activity is built, because it reads
        // them from there while starting.
        StateHolder.sharedState.setBorderBitmap(photo(COLORS[0]));
        StateHolder.sharedState.setOverlayBitmap(photo(COLORS[1]));
        StateHolder.sharedState.setFrameBitmap(photo(COLORS[2]));
        StateHolder.sharedState.setBackgroundBitmap(photo(COLORS[3]));
        // gridvalue is always one less than tab; for example start(2, 3) sends tab 2, gridvalue 1
        // and gridposition 3, the same pairing GalleryActivityTest expects from the picker's Done.
        Intent intent = new Intent().putExtra("gridposition", position).putExtra("gridvalue", tab - 1).putExtra("tab", tab);
        // setup runs create, start, resume and the first layout.
        ActivityController<PhotoFrames> c = Robolectric.buildActivity(PhotoFrames.class, intent).setup();
        activity = c.get();
        // Runs work posted during startup so views have their sizes before screen or a touch; the
        // sticker listener is set after this, so only stickers the test itself adds are recorded.
        idle();
        ((StickerView) activity.findViewById(R.id.sticker_view)).setStickerListener(recorder());
        return activity;
    }

    private static void idle() {
        // Runs the tasks now due on Robolectric's paused main looper, such as list binding and
        // posted layout work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Bitmap screen() {
        View frame = activity.findViewById(R.id.frame_layout);
        // The view must already be laid out: Bitmap.createBitmap throws for a zero width or
        // height.
        Bitmap b = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
        // draw paints the view and all its children, so photos, frame and stickers appear in their
        // stacking order.
        frame.draw(new Canvas(b));
        return b;
    }

    private int frameColor(int res) {
        // Pixel (10, 10) of the decoded drawable serves as the frame's own colour, to compare with
        // screen pixels at the frame's margins.
        return BitmapFactory.decodeResource(activity.getResources(), res).getPixel(10, 10);
    }

    private static void touch(View v, int action, float x, float y, long time) {
        // All events share down time 1000, and time sets each event's own time stamp, which
        // gesture detectors use to measure tap and double-tap gaps.
        MotionEvent e = MotionEvent.obtain(1000, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        // recycle returns the event to the framework's pool once dispatch is done with it.
        e.recycle();
    }

    private static void drag(View v, float x, float y, float dx, float dy) {
        // Down at (x, y), a move to the halfway point, a move to the end and up there, in 50 ms
        // steps; for example drag(v, 40, 40, 30, 20) ends at (70, 60).
        touch(v, MotionEvent.ACTION_DOWN, x, y, 1000);
        touch(v, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 1050);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy, 1100);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy, 1150);
    }

    /** Two fingers side by side about (cx, cy), from half0 to half1 px either side of it. */
    public static void pinch(View v, float cx, float cy, float half0, float half1) {
        // PointerProperties start with id 0, so only the second finger needs its id set, to 1.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        // Three steps: the first finger goes down, the second goes down still half0 from the
        // centre, then both move to half1. pinch(v, 60, 50, 20, 40) therefore spans 40 px and then
        // 80 px, a zoom by 2.
        float[] halves = {half0, half0, half1};
        // ACTION_POINTER_DOWN carries the index of the new pointer, here 1, shifted into the
        // action's pointer-index bits.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE};
        for (int s = 0; s < halves.length; s++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = cx - halves[s];
            at[1].x = cx + halves[s];
            at[0].y = at[1].y = cy;
            // The first event has a pointer count of 1, so it uses only the first entry of ids and
            // at; the later events carry both fingers.
            MotionEvent e = MotionEvent.obtain(1000, 1000 + 50 * s, actions[s], s == 0 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The point of the picture under (cx, cy) before the gesture, where it shows after it. */
    public static float[] movedTo(Matrix before, Matrix after, float cx, float cy) {
        Matrix inverse = new Matrix();
        // If before cannot be inverted, invert returns false and leaves inverse as the identity.
        before.invert(inverse);
        float[] p = {cx, cy};
        // Maps the screen point back to picture coordinates under the old matrix, then to screen
        // coordinates under the new one; after a zoom about (cx, cy) the result is (cx, cy) again.
        inverse.mapPoints(p);
        after.mapPoints(p);
        return p;
    }

    private void clickOption(int button, int position) {
        activity.findViewById(button).performClick();
        RecyclerView list = activity.findViewById(R.id.options_list);
        // Scrolling and then idling make the list bind a view holder at that position; otherwise
        // findViewHolderForAdapterPosition can return null and the click throws.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private StickerView.StickerListener recorder() {
        // Records additions only; every other callback is empty.
        return new StickerView.StickerListener() {
            public void onStickerAdded(StickerItem s) { added.add(s); }
            public void onStickerClicked(StickerItem s) { }
            public void onStickerDeleted(StickerItem s) { }
            public void onStickerDragged(StickerItem s) { }
            public void onStickerZoomed(StickerItem s) { }
            public void onStickerFlipped(StickerItem s) { }
            public void onStickerTouchedDown(StickerItem s) { }
            public void onStickerTouchedUp(StickerItem s) { }
            public void onStickerDoubleTapped(StickerItem s) { }
        };
    }

    @Test
    public void photosShowInTheirSlotsOnTheChosenFrame() {
        // Tab 2 at grid position 3 has two photo slots, so the third image view must be hidden.
        start(2, 3);
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        Bitmap shot = screen();
        // The border bitmap (COLORS[0]) fills the top-left slot, and the overlay (COLORS[1]) shows
        // at (h / 8 + 5, h / 2 + 5) in the lower half, h being the screen height in px.
        assertEquals(COLORS[0], shot.getPixel(5, 5));
        assertEquals(COLORS[1], shot.getPixel(h / 8 + 5, h / 2 + 5));
        // The first slot's right margin and the second's left margin show the frame two_4.
        assertEquals(frameColor(R.drawable.two_4), shot.getPixel(shot.getWidth() - 3, 5));
        assertEquals(frameColor(R.drawable.two_4), shot.getPixel(3, h / 2 + 5));
        assertEquals(View.GONE, activity.findViewById(R.id.photo3).getVisibility());
    }

    @Test
    public void dragMovesOnePhotoOnly() {
        start(2, 0);
        ImageView photo1 = activity.findViewById(R.id.photo1);
        ImageView photo2 = activity.findViewById(R.id.photo2);
        // A copy, so later changes to the view's matrix cannot move the baseline.
        Matrix before2 = new Matrix(photo2.getImageMatrix());
        float[] v0 = new float[9];
        photo1.getImageMatrix().getValues(v0);
        // The sticker view lies over the photos; a touch that misses every sticker reaches the photo.
        drag(activity.findViewById(R.id.frame_layout), 40, 40, 30, 20);
        float[] v1 = new float[9];
        photo1.getImageMatrix().getValues(v1);
        // Only the translation changes, by exactly the drag's 30 and 20 px, within half a pixel.
        assertEquals(v0[Matrix.MTRANS_X] + 30, v1[Matrix.MTRANS_X], 0.5f);
        assertEquals(v0[Matrix.MTRANS_Y] + 20, v1[Matrix.MTRANS_Y], 0.5f);
        assertEquals(before2, photo2.getImageMatrix());
    }

    @Test
    public void pinchZoomsThePhotoAboutTheFingersMidpoint() {
        start(2, 0);
        ImageView photo1 = activity.findViewById(R.id.photo1);
        Matrix before = new Matrix(photo1.getImageMatrix());
        // The pinch goes straight to photo1 and spreads the fingers from 40 to 80 px apart about
        // (60, 50).
        pinch(photo1, 60, 50, 20, 40);
        float[] mid = movedTo(before, photo1.getImageMatrix(), 60, 50);
        // The picture point that was under the fingers' midpoint is still under it, so the zoom is
        // anchored there.
        assertEquals(60, mid[0], 0.5f);
        assertEquals(50, mid[1], 0.5f);
        float[] v = new float[9];
        photo1.getImageMatrix().getValues(v);
        float[] v0 = new float[9];
        before.getValues(v0);
        // The scale doubles, the ratio of the final finger span (80) to the first (40).
        assertEquals(2 * v0[Matrix.MSCALE_X], v[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void doubleTapReplacesThePhotoThroughThePicker() {
        start(2, 0);
        View photo2 = activity.findViewById(R.id.photo2);
        // Two taps 150 ms apart at the same point count as a double tap; photo2 is the slot that
        // shows the overlay bitmap.
        touch(photo2, MotionEvent.ACTION_DOWN, 20, 20, 1000);
        touch(photo2, MotionEvent.ACTION_UP, 20, 20, 1050);
        touch(photo2, MotionEvent.ACTION_DOWN, 20, 20, 1150);
        touch(photo2, MotionEvent.ACTION_UP, 20, 20, 1200);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), picker.getComponent().getClassName());
        // from 2 and changeimage 1 ask the picker to refill a single slot, the same extras
        // GalleryActivityTest uses for replace mode.
        assertEquals(2, picker.getIntExtra("from", -1));
        assertEquals(1, picker.getIntExtra("changeimage", 0));
        // The new picture travels through the shared holder and not through the empty result
        // intent, so it is stored before the result is delivered.
        StateHolder.sharedState.setOverlayBitmap(photo(Color.MAGENTA));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent());
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        assertEquals(Color.MAGENTA, screen().getPixel(h / 8 + 5, h / 2 + 5));
    }

    @Test
    public void anotherFrameCanBeChosen() {
        start(3, 0);
        // Item 8 of the list that the frames button opens.
        clickOption(R.id.frames, 8);
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // three_9 is shown, with the slots of positions 6 to 11: the first has a right margin.
        Bitmap shot = screen();
        assertEquals(frameColor(R.drawable.three_9), shot.getPixel(shot.getWidth() - 3, 5));
        assertEquals(COLORS[0], shot.getPixel(5, 5));
        assertEquals(COLORS[1], shot.getPixel(shot.getWidth() - 3, h / 3 + 5));
    }

    @Test
    public void stickerIsAddedAndDragged() {
        start(1, 0);
        // Item 2 of the stickers list adds exactly one sticker, which recorder reports.
        clickOption(R.id.stickers, 2);
        assertEquals(1, added.size());
        StickerItem sticker = added.get(0);
        float[] c = sticker.getCorners();
        // The sticker's centre is the midpoint of the corner points stored at array indexes 0-1
        // and 4-5.
        float x = (c[0] + c[4]) / 2, y = (c[1] + c[5]) / 2;
        // This pixel of the sticker drawable is expected at the sticker's centre on screen.
        int drop = BitmapFactory.decodeResource(activity.getResources(), R.drawable.firstfallin_drop3).getPixel(8, 14);
        assertEquals(drop, screen().getPixel((int) x, (int) y));
        ImageView photo1 = activity.findViewById(R.id.photo1);
        Matrix photoBefore = new Matrix(photo1.getImageMatrix());
        // The drag starts on the sticker, so the sticker moves by (40, 30) and the photo beneath
        // keeps its matrix.
        drag(activity.findViewById(R.id.frame_layout), x, y, 40, 30);
        assertEquals(c[0] + 40, sticker.getCorners()[0], 0.5f);
        assertEquals(c[1] + 30, sticker.getCorners()[1], 0.5f);
        assertEquals(photoBefore, photo1.getImageMatrix());
        assertEquals(drop, screen().getPixel((int) x + 40, (int) y + 30));
    }

    @Test
    public void fontManiaTextBecomesATextSticker() {
        start(1, 0);
        activity.findViewById(R.id.text).performClick();
        Intent fonts = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FontMania.class.getName(), fonts.getComponent().getClassName());
        // Extras shaped like those FontMania returns from Done; shadervall 2 is the plain-colour
        // case, as FontManiaTest shows.
        Intent result = new Intent().putExtra("textval", "Love").putExtra("textfont", "fonts/font3.ttf")
                .putExtra("textcolor", Color.BLACK).putExtra("textalpha", 255).putExtra("textshadow", Color.BLACK)
                .putExtra("textintensity", 0).putExtra("textanglex", 0).putExtra("textangley", 0).putExtra("shadervall", 2);
        shadowOf(activity).receiveResult(fonts, Activity.RESULT_OK, result);
        idle();
        // The returned text becomes exactly one sticker, a TextSticker.
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof TextSticker);
        float[] c = added.get(0).getCorners();
        Bitmap shot = screen();
        int dark = 0;
        // Counts pixels along the sticker's horizontal midline whose red part is below 60; the
        // photo there is pure red (255), so such pixels come from the black text.
        for (int x = (int) c[0]; x < c[4]; x++) {
            if (Color.red(shot.getPixel(x, (int) ((c[1] + c[5]) / 2))) < 60) dark++;
        }
        assertTrue("text drawn in black over the red photo", dark > 3);
    }

    @Test
    public void saveWritesTheJpegAndOpensTheShareScreen() throws Exception {
        start(2, 0);
        activity.findViewById(R.id.save).performClick();
        // The save folder under external storage, which must hold exactly one JPEG after a single
        // save.
        File dir = new File(Environment.getExternalStorageDirectory(), "Love Collage Photo Frame/LovePhotoCollage");
        File[] files = dir.listFiles();
        assertNotNull(files);
        assertEquals(1, files.length);
        byte[] jpeg = java.nio.file.Files.readAllBytes(files[0].toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The saved picture has the width of the rendered frame_layout.
        assertEquals(screen().getWidth(), saved.getWidth());
        int p = saved.getPixel(5, 5);
        // JPEG is lossy, so the red top-left corner is checked with ranges rather than equality.
        assertTrue(Color.red(p) > 200 && Color.green(p) < 50);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryShare2.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("filepath").startsWith("content://love.lovecollagephotoframe.lovecollage.loveframes.fileprovider/"));
        // The content URI encodes a space in the file name as %20, so the name is looked for in
        // that form.
        assertNotEquals(-1, share.getStringExtra("filepath").indexOf(files[0].getName().replace(" ", "%20")));
    }
}

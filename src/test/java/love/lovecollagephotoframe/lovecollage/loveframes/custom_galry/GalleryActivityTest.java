/*
 * Tests GalleryActivity, the photo picker, against real JPEG files written to Robolectric's
 * external storage and a MediaStore provider registered in setUp. Every test starts with a Camera
 * album of two photos 40 and 41 px wide and a Holiday album of three photos 60 to 62 px wide. A
 * picked photo is therefore recognised by the width of the bitmap the picker stores in
 * StateHolder.sharedState. Tests tap album and grid items, read the counter, the selection strip
 * and toasts, press Done, and then check the started activity and its extras or the activity
 * result.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.custom_galry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.collageframes.PhotoFrames;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.CollageActivity;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.StateHolder;
import mediastore.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryActivityTest {
    private GalleryActivity activity;

    @Before
    public void setUp() throws Exception {
        // Registers MediaStoreProvider under the authority media, the one MediaStore URIs use, so
        // the picker's queries reach the files written below.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // The picker decodes in AsyncTasks; run them in line so that a test sees their outcome.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        photos("Camera", 2, 40);
        photos("Holiday", 3, 60);
    }

    private static void photos(String album, int count, int width) throws Exception {
        // Photos are 30 px high unless a height is given.
        photos(album, count, width, 30);
    }

    // Photos of widths width, width + 1, ...: the newest first, as the picker lists them.
    private static void photos(String album, int count, int width, int height) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), album);
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            // Width grows by one for each photo, so width minus the base width gives the index i.
            Bitmap bitmap = Bitmap.createBitmap(width + i, height, Bitmap.Config.ARGB_8888);
            // The photos differ in red only; the tests identify them by size, not colour.
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            File file = new File(dir, "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Each later file is one second older than the one before, so p0 is the newest and
            // comes first in the grid.
            file.setLastModified(1_700_000_000_000L - i * 1000L);
        }
    }

    private GalleryActivity start(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtras(extras);
        activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        return activity;
    }

    private AdapterView<?> grid() {
        return activity.findViewById(R.id.gridGallery);
    }

    private void tapPhoto(int position) {
        // Clicks by position and id, both equal to position, with no item view passed.
        grid().performItemClick(null, position, position);
    }

    private ViewGroup strip() {
        // The first child of hListView1 holds one child per picked photo.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.hListView1)).getChildAt(0);
    }

    private String counter() {
        return ((TextView) activity.findViewById(R.id.textview_photo_counter)).getText().toString();
    }

    private void done() {
        activity.findViewById(R.id.imageDone1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAlbumsOpensCameraFirstAndShowsATappedAlbum() {
        // gridvalue_ 1 allows two photos, as the limit test below shows.
        start(new Intent().putExtra("gridvalue_", 1));
        ListView albums = activity.findViewById(R.id.listViewImage);
        assertEquals(2, albums.getAdapter().getCount());
        // Camera is listed and opened first even though Holiday has more photos.
        assertEquals("Camera", ((GalleryPanel.AlbumInfo) albums.getAdapter().getItem(0)).getName());
        assertEquals(2, grid().getAdapter().getCount());
        albums.performItemClick(null, 1, 1);
        assertEquals(3, grid().getAdapter().getCount());
    }

    @Test
    public void twoFoldersOfOneNameAreTwoAlbums() throws Exception {
        // A second folder named Holiday, under Trips, is grouped as its own album, giving three
        // albums.
        photos("Trips/Holiday", 1, 50);
        start(new Intent().putExtra("gridvalue_", 1));
        assertEquals(3, ((ListView) activity.findViewById(R.id.listViewImage)).getAdapter().getCount());
    }

    @Test
    public void withoutACameraAlbumTheLargestOpensFirst() throws Exception {
        // Emptying Camera leaves Holiday (3 photos) and Alps (1); the picker then opens Holiday,
        // the album with the most photos.
        for (File file : new File(Environment.getExternalStorageDirectory(), "Camera").listFiles()) {
            file.delete();
        }
        photos("Alps", 1, 30);
        start(new Intent().putExtra("gridvalue_", 1));
        assertEquals(3, grid().getAdapter().getCount());
    }

    @Test
    public void picksStopAtTheTemplateCountAndTheStripRemovesThem() {
        start(new Intent().putExtra("gridvalue_", 1));
        tapPhoto(0);
        tapPhoto(1);
        assertEquals("2 Photos are selected.", counter());
        assertEquals(2, strip().getChildCount());
        // A third pick goes over the limit of two, so it shows a toast and leaves the strip
        // unchanged.
        tapPhoto(1);
        assertEquals("Maximum 2 photos can be selected.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, strip().getChildCount());
        // Clicking a strip thumbnail removes that pick, and the counter switches to the singular.
        strip().getChildAt(0).performClick();
        assertEquals(1, strip().getChildCount());
        assertEquals("1 Photo is selected.", counter());
    }

    @Test
    public void doneWithoutPicksAsksForThem() {
        start(new Intent().putExtra("gridvalue_", 1));
        done();
        assertEquals("Please select the images", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so getNextStartedActivity is null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void doneOpensTheGridEditorWithThePicksInItsSlots() {
        start(new Intent().putExtra("gridvalue_", 1).putExtra("gridposition_", 7).putExtra("frame_boolean", false));
        // Picks the 41 px photo and then the 40 px one; picks fill the slots in tap order, the
        // first into the border bitmap and the second into the overlay.
        tapPhoto(1);
        tapPhoto(0);
        done();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("gridposition", -1));
        assertEquals(1, next.getIntExtra("gridvalue", -1));
        // tab is gridvalue + 1, and the grid position passes through unchanged.
        assertEquals(2, next.getIntExtra("tab", -1));
        assertEquals(41, StateHolder.sharedState.getBorderBitmap().getWidth());
        assertEquals(40, StateHolder.sharedState.getOverlayBitmap().getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withAMinimumDoneAsksForMoreThenOpensTheEditor() {
        // gridvalue_ 3 with isfilmstrip sets a minimum of three, and Holiday is opened because
        // Camera holds only two photos.
        start(new Intent().putExtra("gridvalue_", 3).putExtra("isfilmstrip", true));
        ((ListView) activity.findViewById(R.id.listViewImage)).performItemClick(null, 1, 1);
        tapPhoto(0);
        tapPhoto(1);
        done();
        assertEquals("Select atleast 3 photos.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A third pick meets the minimum, so Done now proceeds.
        tapPhoto(2);
        done();
        assertEquals(CollageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoLargerThanTheScreenIsDecodedSmaller() throws Exception {
        // Overwrites Camera/p0.jpg with a 1000 by 800 photo that keeps the newest time stamp, so
        // it is at grid position 0.
        photos("Camera", 1, 1000, 800);
        start(new Intent().putExtra("gridvalue_", 0).putExtra("frame_boolean", true));
        tapPhoto(0);
        done();
        // The screen is 320 px wide, so the sample size is 800 / 320 = 2.
        assertEquals(500, StateHolder.sharedState.getBorderBitmap().getWidth());
    }

    @Test
    public void doneInFramesModeOpensTheFramesEditor() {
        // With frame_boolean true, Done opens PhotoFrames rather than CollageActivity.
        start(new Intent().putExtra("gridvalue_", 0).putExtra("frame_boolean", true));
        tapPhoto(0);
        done();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoFrames.class.getName(), next.getComponent().getClassName());
        assertEquals(40, StateHolder.sharedState.getBorderBitmap().getWidth());
    }

    @Test
    public void replaceModeFillsTheEditorsSlotAndReturnsOk() {
        // changeimage 1 asks for one photo to replace a slot, and from 3 makes it land in the
        // frame bitmap, as the assertion shows.
        start(new Intent().putExtra("changeimage", 1).putExtra("from", 3));
        ((ListView) activity.findViewById(R.id.listViewImage)).performItemClick(null, 1, 1);
        // There is no Done: the single tap decodes Holiday's third photo (62 px) and the picker
        // returns at once.
        tapPhoto(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(62, StateHolder.sharedState.getFrameBitmap().getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}

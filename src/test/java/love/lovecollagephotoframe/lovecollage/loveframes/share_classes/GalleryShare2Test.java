/*
 * Drives GalleryShare2 as a saved collage starts it. open() writes a JPEG, turns it into a content
 * uri through the app's FileProvider, and launches the screen with the uri, the file path and a
 * delete flag, keeping the uri for the assertions. The tests check the preview against the file,
 * the hidden delete icon, the toast or targeted ACTION_SEND of each social button, the mail and
 * more choosers, and back finishing the screen.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.share_classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import love.lovecollagephotoframe.lovecollage.loveframes.R;
import love.lovecollagephotoframe.lovecollage.loveframes.ads.AdConfigTest;
import love.lovecollagephotoframe.lovecollage.loveframes.appgallery.CreationsTest;

/** The share screen as a saved collage opens it: the preview and each share target. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryShare2Test {
    /**
     * The three arrays are read by the same index, so target i's button, package and toast name
     * must stay in the same order.
     */
    private static final int[] TARGETS = {R.id.twitter_layout, R.id.instagram_layout, R.id.whatsapp_layout, R.id.facebook_layout};
    private static final String[] PACKAGES = {"com.twitter.android", "com.instagram.android", "com.whatsapp", "com.facebook.katana"};
    private static final String[] NAMES = {"Twitter", "Instagram", "WhatsApp", "Facebook"};

    private Uri uri;

    private GalleryShare2 open(boolean delete) throws IOException {
        File file = CreationsTest.saveJpeg("LoveGridCollage", "a.jpg");
        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(),
                "love.lovecollagephotoframe.lovecollage.loveframes.fileprovider", file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryShare2.class)
                .putExtra("filepath", uri.toString()).putExtra("delete", delete)
                .putExtra("dfilepath", file.getPath());
        GalleryShare2 screen = Robolectric.buildActivity(GalleryShare2.class, intent).setup().get();
        // Idling the main looper runs anything the screen posted during setup before the tests
        // read its views.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * A share may be started directly or wrapped in a chooser. This returns the inner EXTRA_INTENT
     * for a chooser and the intent itself otherwise, so one assertion covers both cases.
     */
    private static Intent sent(Intent started) {
        return Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void previewsTheFileAndHidesDeleteWhenNotAskedFor() throws IOException {
        GalleryShare2 screen = open(false);
        ImageView pager = screen.findViewById(R.id.pager);
        Bitmap shown = ((BitmapDrawable) pager.getDrawable()).getBitmap();
        // Decoding the uri again gives the bitmap to compare against; sameAs checks size, config
        // and every pixel.
        assertTrue(shown.sameAs(BitmapFactory.decodeStream(screen.getContentResolver().openInputStream(uri))));
        assertEquals(40, shown.getWidth());
        assertEquals(android.view.View.INVISIBLE, screen.findViewById(R.id.ic_delete).getVisibility());
    }

    @Test
    public void targetsNotInstalledAreToldAndStartNothing() throws IOException {
        GalleryShare2 screen = open(true);
        for (int i = 0; i < TARGETS.length; i++) {
            screen.findViewById(TARGETS[i]).performClick();
            assertEquals(NAMES[i] + " is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity removes what it returns, so null here means this click
            // started nothing.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    @Test
    public void installedTargetsMailAndMoreStartTheirShareOfTheImage() throws IOException {
        GalleryShare2 screen = open(true);
        for (int i = 0; i < TARGETS.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = PACKAGES[i];
            // The shadow package manager makes the package count as installed for this click and
            // for every later one in the loop.
            shadowOf(screen.getPackageManager()).installPackage(info);
            screen.findViewById(TARGETS[i]).performClick();
            Intent share = sent(shadowOf(screen).getNextStartedActivity());
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(PACKAGES[i], share.getPackage());
            assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        screen.findViewById(R.id.mail_layout).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity();
        // Mail and more are wrapped in a chooser, so the action is checked on the outer intent and
        // the type and stream on the inner one through sent.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("plain/text", sent(mail).getType());
        assertEquals(uri, sent(mail).getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.more_layout).performClick();
        Intent more = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, more.getAction());
        assertEquals("image/*", sent(more).getType());
        assertTrue(sent(more).hasExtra(Intent.EXTRA_TEXT));
        assertEquals(uri, sent(more).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backWithoutAnInterstitialClosesTheScreen() throws IOException {
        GalleryShare2 screen = open(false);
        // Set before back is pressed, so the press meets no interstitial and is expected to finish
        // the screen at once.
        AdConfigTest.withoutInterstitial();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}

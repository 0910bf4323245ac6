package love.lovecollagephotoframe.lovecollage.loveframes;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part in MediaStore.Images.Media.getBitmap under Robolectric, which hands back a blank
 * bitmap: this shadow decodes the image that the URI's stream holds, as a device does. It is
 * registered for the start and the tests in robolectric.properties.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream stream = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream);
        }
    }
}

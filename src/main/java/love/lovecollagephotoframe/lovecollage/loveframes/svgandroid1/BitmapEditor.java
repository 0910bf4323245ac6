package love.lovecollagephotoframe.lovecollage.loveframes.svgandroid1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;

/**
 * Turns an SVG icon into a bitmap of a given width and tints it.
 */
public class BitmapEditor {

    /**
     * Renders svg width pixels wide, its height following the document's aspect ratio.
     */
    public Bitmap scale(SvgDocument svg, int width) {
        Picture picture = svg.toPicture();
        int height = Math.max(1, Math.round(width * (float) picture.getHeight() / picture.getWidth()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPicture(picture, new RectF(0, 0, width, height));
        return bitmap;
    }

    /**
     * Gives every visible pixel of source the colour color, keeping its alpha.
     */
    public Bitmap tint(Bitmap source, int color) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        return bitmap;
    }
}

/*
 * Draws a bitmap as a sticker at its pixel size; StickerItem's matrix does all placing, scaling
 * and rotating.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A sticker that shows a bitmap at its own size.
 */
public class BitmapSticker extends StickerItem {
    private final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the pixels once the matrix scales or rotates the bitmap.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public BitmapSticker(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}

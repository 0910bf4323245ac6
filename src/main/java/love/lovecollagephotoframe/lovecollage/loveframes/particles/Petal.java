/*
 * Moves one scaled petal bitmap vertically, with speed and size chosen at random, and fades it by
 * how far along its path it is. update shifts y by speed in the given direction, recomputes alpha
 * and wraps y at either end; draw paints with the class-wide paint. Because paint is static, every
 * Petal draws with the alpha set by whichever Petal was updated last.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Petal {

    private static Paint paint = new Paint();
    private Bitmap bitmap;
    private float x, y;
    private float speed;
    private int bottomLimit;
    private boolean movingDown;

    public Petal(Bitmap b, int screenwidth, int screenheight) {

        Random random = new Random();
        int speedRange = 91;
        int minSpeed = 60;
        // Speed is 61 to 151 pixels per update: nextInt(91) gives 0 to 90, plus 1, plus 60.
        speed = random.nextInt(speedRange) + 1 + minSpeed;
        // Scale falls in [0.1, 0.5) after the clamp below; if rounding still yields a zero
        // dimension, a quarter of the source size is used instead.
        float scale = random.nextFloat() * .5f;

        if (scale <= .1) {
            scale = .1f;
        }

        int bitmapWidth = (int) (b.getWidth() * scale);
        int bitmapHeight = (int) (b.getHeight() * scale);

        if (bitmapWidth == 0 || bitmapHeight == 0) {
            bitmapWidth = b.getWidth() / 4;
            bitmapHeight = b.getHeight() / 4;
        }

        bitmap = Bitmap.createScaledBitmap(b, bitmapWidth, bitmapHeight, true);
        x = random.nextFloat() * screenwidth + 1;
        y = -bitmap.getHeight();
        // Example: a 1000-pixel screen with a 50-pixel petal gives a wrap point of 2050.
        bottomLimit = bitmap.getHeight() + screenheight + screenheight;
        paint.setAlpha(255);
    }

    private void updateAlpha() {

        if (movingDown) {
            // Fades in steps at fractions of bottomLimit, computed left to right in int
            // arithmetic. With 2050: full alpha up to 1025, 190 up to 1366, then 150, 125, 100,
            // 75, 50 and 25 at later bands, and 0 past 1822.
            if (y <= (bottomLimit / 2)) {
                paint.setAlpha(255);
            } else if (y > (bottomLimit / 2) && y <= bottomLimit * 2 / 3) {
                paint.setAlpha(190);
            } else if (y > (bottomLimit * 2 / 3) && y <= bottomLimit * 3 / 4) {
                paint.setAlpha(150);
            } else if (y > (bottomLimit * 3 / 4) && y <= bottomLimit * 4 / 5) {
                paint.setAlpha(125);
            } else if (y > (bottomLimit * 4 / 5) && y <= bottomLimit * 5 / 6) {
                paint.setAlpha(100);
            } else if (y > (bottomLimit * 5 / 6) && y <= bottomLimit * 6 / 7) {
                paint.setAlpha(75);
            } else if (y > (bottomLimit * 6 / 7) && y <= bottomLimit * 7 / 8) {
                paint.setAlpha(50);
            } else if (y > (bottomLimit * 7 / 8) && y <= bottomLimit * 8 / 9) {
                paint.setAlpha(25);
            } else {
                paint.setAlpha(0);
            }
        } else {
            // Going up, the fade mirrors toward the top edge: full alpha from bottomLimit/2
            // downward on screen, lower steps at 1/3 through 1/10, and 0 for y below
            // bottomLimit/10 (205 for 2050).
            if (y >= (bottomLimit / 2)) {
                paint.setAlpha(255);
            } else if (y < (bottomLimit / 2) && y >= bottomLimit / 3) {
                paint.setAlpha(190);
            } else if (y < (bottomLimit / 3) && y >= bottomLimit / 4) {
                paint.setAlpha(170);
            } else if (y < (bottomLimit / 4) && y >= bottomLimit / 5) {
                paint.setAlpha(150);
            } else if (y < (bottomLimit / 5) && y >= bottomLimit / 6) {
                paint.setAlpha(125);
            } else if (y < (bottomLimit / 6) && y >= bottomLimit / 7) {
                paint.setAlpha(100);
            } else if (y < (bottomLimit / 7) && y >= bottomLimit / 8) {
                paint.setAlpha(75);
            } else if (y < (bottomLimit / 8) && y >= bottomLimit / 9) {
                paint.setAlpha(50);
            } else if (y < (bottomLimit / 9) && y >= bottomLimit / 10) {
                paint.setAlpha(25);
            } else {
                paint.setAlpha(0);
            }
        }
    }

    public void draw(Canvas canvas) {

        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public void update(boolean isMoving) {

        movingDown = isMoving;

        if (movingDown) {
            y += speed;
            // Alpha comes from the moved position before any wrap, so the petal is drawn at alpha
            // 0 right after wrapping, until the next update recomputes it.
            updateAlpha();
            if (y >= bottomLimit) {
                y = -bitmap.getHeight();
            }
        } else {
            y -= speed;
            updateAlpha();
            if (y <= -bitmap.getHeight())
                y = bottomLimit;
        }
    }
}

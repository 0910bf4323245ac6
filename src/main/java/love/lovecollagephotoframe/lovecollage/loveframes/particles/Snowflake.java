/*
 * Makes one bitmap flake drift down slightly and jump to a new random spot every sixth moving
 * update, giving a twinkling rather than falling effect; update(false) leaves it still. draw uses
 * a shared full-opacity paint.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.particles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Snowflake {

    private static Paint paint = new Paint();
    private Bitmap bitmap;
    private float x, y;
    private float speed;
    private float scale;
    private int screenHeight;
    private int screenWidth;
    private int bottomLimit;
    private int frameCount = 0;
    private boolean movingDown;

    /**
     * Takes height before width, unlike Petal; y starts in [height/25, height + height/25) with
     * integer division.
     */
    public Snowflake(Bitmap b, int screenheight, int screenwidth) {

        Random random = new Random();

        screenHeight = screenheight;
        screenWidth = screenwidth;
        speed = (float) (random.nextFloat() * 0.3);

        bitmap = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(), true);
        x = random.nextFloat() * screenwidth;
        y = random.nextFloat() * screenheight + screenheight / 25;

        bottomLimit = screenheight + bitmap.getHeight();
        scale = 8;
        paint.setAlpha(255);
    }

    public void draw(Canvas canvas) {

        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public void update(boolean isMoving) {

        movingDown = isMoving;

        if (movingDown) {

            y += speed;
            frameCount++;

            // frameCount passes 5 on the sixth moving update; the flake then moves to x in [1,
            // width + 1) and y in [1, height + 1), and the count restarts.
            if (frameCount > 5) {

                Random random = new Random();

                y = random.nextFloat() * screenHeight + 1;
                x = random.nextFloat() * screenWidth + 1;

                frameCount = 0;
            }
        }
    }
}

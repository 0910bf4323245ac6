/*
 * Animates one falling drop sprite through a seven-frame sequence chosen by a category string. The
 * constructor picks the frame set and gives the drop a random speed and start position. It also
 * sizes the travel range from the first frame. update moves the drop and advances frames, and draw
 * paints the current frame, so callers run update and then draw each tick; update(false) runs the
 * drop upward instead.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.particles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

import love.lovecollagephotoframe.lovecollage.loveframes.R;

public class FallingDrop {

    private static Paint paint = new Paint();
    private Resources resources;
    // Frame rate animation variables
    private int frameTimer = 0;
    private int frameIndex = 0;
    private Bitmap scaledBitmap;
    private float x, y;
    private float fallSpeed;
    private float startX;
    private int bottomLimit;
    private int[] frameIds;

    public FallingDrop(Resources res, int screenwidth, int screenheight, String category) {

        resources = res;
        int dropSet;
        // Only "0" and "1" select a frame set; each set lists seven drawables, so frame indices 0
        // to 6 are valid.
        switch (category) {
            case "0":
                dropSet = 0;
                break;
            case "1":
                dropSet = 1;
                break;

            default:
                dropSet = -1;
        }
        switch (dropSet) {
            case 0:
                frameIds = new int[]{R.drawable.firstfallin_drop1, R.drawable.firstfallin_drop2, R.drawable.firstfallin_drop3,
                        R.drawable.firstfallin_drop4, R.drawable.firstfallin_drop5, R.drawable.firstfallin_drop6,
                        R.drawable.firstfallin_drop7};
                break;
            case 1:
                frameIds = new int[]{R.drawable.secondfallin_drop1, R.drawable.secondfallin_drop2, R.drawable.secondfallin_drop3,
                        R.drawable.secondfallin_drop4, R.drawable.secondfallin_drop5, R.drawable.secondfallin_drop6,
                        R.drawable.secondfallin_drop6};

                break;
        }

        Bitmap b = BitmapFactory.decodeResource(resources,
                frameIds[getFrameIndex()]);
        Random random = new Random();
        // Speed falls in [1, 4) pixels per update; x lands in [1, width + 1) and y anywhere on
        // screen, so drops start scattered rather than all at the top.
        fallSpeed = random.nextFloat() * 3 + 1;
        scaledBitmap = Bitmap.createScaledBitmap(b, b.getWidth(), b.getHeight(),
                true);
        startX = random.nextFloat() * screenwidth + 1;
        x = startX;
        y = random.nextFloat() * screenheight;
        // Wrap point two screen heights plus one sprite below the top. Example: a 1920-pixel
        // screen with a 40-pixel frame gives 3880, so a drop spends about half its cycle below the
        // visible area.
        bottomLimit = scaledBitmap.getHeight() + screenheight + screenheight;
        paint.setAlpha(255);


    }


    private int getFrameIndex() {
        return frameIndex;
    }

    private void setFrameIndex(int frameIndex) {
        this.frameIndex = frameIndex;
    }


    /**
     * Decodes the current frame from resources on every call and draws it unscaled at (x, y)
     * without a paint.
     */
    public void draw(Canvas canvas) {
        canvas.drawBitmap(BitmapFactory.decodeResource(resources,
                frameIds[getFrameIndex()]), x, y, null);
    }

    public void update(boolean isMoving) {

        if (isMoving) {
            y += fallSpeed;

            // frameTimer grows by 2 per moving update and the frame advances once it exceeds 5: it
            // goes 0, 2, 4, 6, so the first step comes on the fourth update, then every third (2,
            // 4, 6).
            if (frameTimer > 5) {
                setFrameIndex(getFrameIndex() + 1);

                // Holds on the last frame, index 6, until the drop wraps.
                if (getFrameIndex() >= 6) {
                    setFrameIndex(6);
                }
                frameTimer = 0;
            }
            frameTimer += 2;
            // Past the wrap point, the drop restarts just above the top edge at frame 0.
            if (y >= bottomLimit) {
                y = -scaledBitmap.getHeight();
                setFrameIndex(0);
            }
        } else {
            // Moving upward leaves the frame unchanged and wraps back to the bottom limit once the
            // drop is fully above the top.
            y -= fallSpeed;
            if (y <= -scaledBitmap.getHeight()) {
                y = bottomLimit;
            }
        }
    }

}

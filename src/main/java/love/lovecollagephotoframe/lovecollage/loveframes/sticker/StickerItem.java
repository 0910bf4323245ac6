package love.lovecollagephotoframe.lovecollage.loveframes.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One sticker on a StickerView: content of a fixed size, placed, scaled and rotated by its matrix.
 */
public abstract class StickerItem {
    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the content at (0, 0) to (getWidth(), getHeight()); the matrix is already applied.
     */
    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
    }

    /**
     * The four corners on the view, clockwise from the top left, as x, y pairs.
     */
    public float[] getCorners() {
        float[] pts = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(pts);
        return pts;
    }

    /**
     * True when the view point (x, y) lies on the sticker.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= getWidth() && p[1] <= getHeight();
    }
}

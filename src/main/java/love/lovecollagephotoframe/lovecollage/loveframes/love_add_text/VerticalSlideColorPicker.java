/*
 * Turns a touch on the strip into a colour. onSizeChanged builds a top-to-bottom gradient of
 * COLORS as tall as the view. onTouchEvent clamps the finger's y into the view, keeps it as the
 * marker position and passes its fraction of the height to colorAt, whose blend is what the
 * listener receives. onDraw paints the gradient and a ring at the marker.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.love_add_text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical strip of colours. Touching or sliding along it picks the colour under the finger and
 * reports it to the OnColorChangeListener.
 */
public class VerticalSlideColorPicker extends View {

    /**
     * Listed top to bottom. The gradient and colorAt both space these evenly, so the colour
     * reported matches the colour drawn under the finger; colorAt needs at least two entries.
     */
    static final int[] COLORS = {Color.WHITE, Color.YELLOW, Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.BLACK};

    public interface OnColorChangeListener {
        void onColorChange(int selectedColor);
    }

    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private float markerY;

    public VerticalSlideColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3);
        markerPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour at fraction f (0 to 1) along the colours, blended between neighbours. */
    static int colorAt(int[] colors, float f) {
        // Clamps f, then scales it into index space: with eight colours, f = 0.5 becomes 3.5.
        f = Math.max(0f, Math.min(1f, f)) * (colors.length - 1);
        // The cap keeps i + 1 in range when f is 1: 7.0 gives i = 6 and t = 1, so the result is
        // exactly the last colour.
        int i = Math.min((int) f, colors.length - 2);
        float t = f - i;
        int a = colors[i], b = colors[i + 1];
        // Example: 3.5 gives i = 3 (MAGENTA), b = BLUE and t = 0.5, so red is round(255 - 127.5) =
        // 128, green 0 and blue 255. Alpha is always 255.
        return Color.argb(255,
                Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Null positions spread the colours evenly, as colorAt assumes. The gradient spans h, so
        // it is rebuilt on every size change.
        stripPaint.setShader(new LinearGradient(0, 0, 0, h, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), stripPaint);
        // A radius of half the width makes the ring touch both sides of the strip.
        canvas.drawCircle(getWidth() / 2f, markerY, getWidth() / 2f, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        markerY = Math.max(0, Math.min(getHeight(), event.getY()));
        // Skipped while the height is 0, which would otherwise divide by zero.
        if (listener != null && getHeight() > 0) {
            listener.onColorChange(colorAt(COLORS, markerY / getHeight()));
        }
        invalidate();
        // Returning true for the down event keeps the following moves coming, so sliding updates
        // the colour.
        return true;
    }
}

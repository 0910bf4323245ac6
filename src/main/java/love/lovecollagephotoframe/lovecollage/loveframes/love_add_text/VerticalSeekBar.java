/*
 * Runs the stock horizontal SeekBar in a swapped frame: measuring and size changes swap width and
 * height, drawing rotates the canvas by -90 degrees, and touches are turned into progress here
 * from their vertical position.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.love_add_text;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and touched vertically: the bottom is 0 and the top is the maximum.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.rotate(-90);
        // After the rotation the drawing lies above the view; shifting by the height brings it
        // back, with progress 0 at the bottom.
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The touch height gives the fraction from the bottom, clamped to 0 to 1; e.g. y
                // 150 on a 200-pixel bar with maximum 100 gives 1 - 0.75 = 0.25, so progress 25.
                float f = 1f - Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                setProgress(Math.round(getMax() * f), true);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
        }
        return true;
    }
}

/*
 * Keeps stickers in a list in the order they were added and draws them after the child views, so
 * they sit over the picture, with later stickers over earlier ones. A down event makes the topmost
 * sticker under the finger current and copies its matrix into savedMatrix. Each move rebuilds the
 * sticker's matrix from that copy, adding either the drag offset or a scale and rotation about the
 * two-finger midpoint, so changes never pile up. The listener hears of adds, touch down and up,
 * drags, zooms, taps that did not move, and double taps.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer over a picture that draws stickers. One finger drags the touched sticker, two fingers zoom
 * and rotate it; touches that miss every sticker pass to the views below. A border marks the
 * current sticker while borders are visible.
 */
public class StickerView extends FrameLayout {

    public interface StickerListener {
        void onStickerAdded(StickerItem sticker);

        void onStickerClicked(StickerItem sticker);

        void onStickerDeleted(StickerItem sticker);

        void onStickerDragged(StickerItem sticker);

        void onStickerZoomed(StickerItem sticker);

        void onStickerFlipped(StickerItem sticker);

        void onStickerTouchedDown(StickerItem sticker);

        void onStickerTouchedUp(StickerItem sticker);

        void onStickerDoubleTapped(StickerItem sticker);
    }

    /**
     * DRAG starts with a one-finger down, ZOOM once exactly a second finger lands, and NONE
     * follows any finger lifting.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final List<StickerItem> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix as it was when the drag or zoom began.
     */
    private final Matrix savedMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private StickerListener listener;
    private StickerItem current;
    private boolean borderVisible = true;
    private boolean addMode;
    /**
     * Set once a drag passes 10 px or a zoom applies; a touch that ends without it counts as a
     * click.
     */
    private boolean moved;
    private int mode = NONE;
    private float startX, startY, startDistance, startAngle, midX, midY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setShadowLayer(2, 0, 0, Color.BLACK);
        // Fed every event that reaches the end of onTouchEvent; a double tap reports the sticker
        // that the down event just made current.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (current != null && listener != null) {
                    listener.onStickerDoubleTapped(current);
                }
                return true;
            }
        });
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setBorderVisible(boolean visible) {
        this.borderVisible = visible;
        invalidate();
    }

    /**
     * While on, each added sticker becomes the current one with its border shown.
     */
    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Adds the sticker on top, centred, scaled down to half the view when larger.
     */
    public void addSticker(StickerItem sticker) {
        // Before layout the view is 0 wide, so the screen width stands in and the height copies
        // it, making a square.
        float w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        float h = getHeight() > 0 ? getHeight() : w;
        // Example: in 1080 by 1080, an 800 by 400 sticker gets 540 / 800 = 0.675. A 300 by 200
        // sticker would get 1.8, capped at 1, so small stickers keep their size.
        float scale = Math.min(1f, Math.min(w, h) / 2f / Math.max(sticker.getWidth(), sticker.getHeight()));
        sticker.getMatrix().setScale(scale, scale);
        // Applied after the scale, so it centres the scaled size: 800 × 0.675 = 540, giving x =
        // (1080 - 540) / 2 = 270.
        sticker.getMatrix().postTranslate((w - sticker.getWidth() * scale) / 2, (h - sticker.getHeight() * scale) / 2);
        stickers.add(sticker);
        // Outside add mode the current sticker and border visibility stay as they were.
        if (addMode) {
            current = sticker;
            borderVisible = true;
        }
        if (listener != null) {
            listener.onStickerAdded(sticker);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so stickers cover the picture below them.
        super.dispatchDraw(canvas);
        for (StickerItem sticker : stickers) {
            sticker.draw(canvas);
        }
        // The border shows only while current is still in the list.
        if (borderVisible && current != null && stickers.contains(current)) {
            float[] c = current.getCorners();
            for (int i = 0; i < 8; i += 2) {
                // Corners come as x, y pairs; the modulo wraps the last corner back to the first,
                // closing the outline.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
        }
    }

    private StickerItem findSticker(float x, float y) {
        // Searched from the end because the last sticker added is drawn on top, so it is the one
        // hit.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every down replaces current; a miss leaves it null and hides the border.
                current = findSticker(event.getX(), event.getY());
                if (current == null) {
                    invalidate();
                    // Returning false on a miss means this view gets no more events for that
                    // gesture, so they go to the views below. The gesture detector is not fed
                    // either.
                    return false;
                }
                borderVisible = true;
                savedMatrix.set(current.getMatrix());
                startX = event.getX();
                startY = event.getY();
                mode = DRAG;
                moved = false;
                if (listener != null) {
                    listener.onStickerTouchedDown(current);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Reacts only when exactly two fingers are down. Saving the matrix again makes the
                // zoom start from wherever the drag left the sticker.
                if (current != null && event.getPointerCount() == 2) {
                    savedMatrix.set(current.getMatrix());
                    startDistance = distance(event);
                    startAngle = angle(event);
                    // The midpoint at the start stays the pivot for scaling and rotating
                    // throughout the zoom.
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    break;
                }
                if (mode == DRAG) {
                    float dx = event.getX() - startX;
                    float dy = event.getY() - startY;
                    // Under 10 px of travel the sticker stays put and the touch can still count as
                    // a click.
                    if (!moved && Math.hypot(dx, dy) < 10) {
                        break;
                    }
                    moved = true;
                    // Resetting to the saved matrix makes dx and dy the total offset from the
                    // start, not a step.
                    current.getMatrix().set(savedMatrix);
                    current.getMatrix().postTranslate(dx, dy);
                    if (listener != null) {
                        listener.onStickerDragged(current);
                    }
                } else if (mode == ZOOM && event.getPointerCount() >= 2 && startDistance > 10) {
                    // Example: fingers 200 px apart at the start and 300 now give a scale of 1.5;
                    // an angle going from 30 to 45 rotates by 15 degrees about the midpoint.
                    float scale = distance(event) / startDistance;
                    moved = true;
                    current.getMatrix().set(savedMatrix);
                    current.getMatrix().postScale(scale, scale, midX, midY);
                    current.getMatrix().postRotate(angle(event) - startAngle, midX, midY);
                    if (listener != null) {
                        listener.onStickerZoomed(current);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a finger lifts, the remaining finger no longer drags until a new down
                // event.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                if (current != null && listener != null) {
                    // A click is reported only without movement, but touched-up is reported every
                    // time.
                    if (!moved) {
                        listener.onStickerClicked(current);
                    }
                    listener.onStickerTouchedUp(current);
                }
                mode = NONE;
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        invalidate();
        return true;
    }

    /**
     * Measured between pointers 0 and 1 only.
     */
    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // The angle in degrees of the line from the second pointer to the first; only its change
        // is used.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}

/*
 * Follows a touch stream and reports a two-pointer gesture to a GestureListener: onScaleBegin when
 * a second pointer lands, onPivotChange on moves, onScaleEnd when the pair breaks or the stream is
 * cancelled. onTouchEvent is the only entry point; it keeps the pair as pointer ids, reassigns
 * them as fingers come and go, and calls updateFromEvent, which compares the pair in prevEvent,
 * the baseline, with the current event. The getters read what the last update stored, so they
 * belong inside the callbacks. Event copies from MotionEvent.obtain are owned here and recycled by
 * resetState.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchGestureDetector {
    /**
     * A move reaches onPivotChange only when the pair's summed pressure exceeds 0.67 times the
     * baseline's: 2.0 at baseline and 1.2 now gives 0.6 and is skipped, while 1.4 now gives 0.7
     * and is reported.
     */
    private static final float PRESSURE_THRESHOLD = 0.67f;
    /**
     * Pointer ids, not indices, since indices shift as fingers lift; each event resolves them with
     * findPointerIndex. Both are -1 after resetState.
     */
    private int primaryPointerId;
    private int secondaryPointerId;
    /**
     * True when the primary came from a lone ACTION_DOWN or took over from a lifted finger; on a
     * further ACTION_POINTER_DOWN it picks the old primary over the old secondary.
     */
    private boolean primaryChanged;
    private boolean inProgress;
    /**
     * prevEvent is the baseline the start vector is measured from; it changes only on a new pair,
     * an accepted pivot change or a lift with more than two fingers down.
     */
    private MotionEvent prevEvent;
    private MotionEvent currEvent;
    private float currVectorX;
    private float currVectorY;
    private float startVectorX;
    private float startVectorY;
    private float currSpan;
    private float startSpan;
    private float scaleFactor;
    private float focusX;
    private float focusY;
    private long timeDelta;
    private float currPressure;
    private float prevPressure;
    /**
     * Set when either id is missing from the baseline or the current event; onTouchEvent then
     * returns false and ignores input until the next ACTION_DOWN clears it.
     */
    private boolean lostPointer;
    private final GestureListener listener;
    /**
     * One reusable instance overwritten on every update; getDelta hands out this object, so a held
     * reference sees later values, and PointVector.angleBetween normalizes it in place.
     */
    private PointVector delta;

    public interface GestureListener {

        boolean onScaleBegin(View view, MultiTouchGestureDetector detector);

        boolean onPivotChange(View view, MultiTouchGestureDetector detector);

        void onScaleEnd(View view, MultiTouchGestureDetector detector);
    }

    public MultiTouchGestureDetector(GestureListener listener) {
        this.listener = listener;
        delta = new PointVector();
    }

    /**
     * Returns the first index that is neither the index exclude nor the index of pointer id
     * primary, or -1 if none is left. Ids 0, 1, 2 at indices 0, 1, 2 with primary id 1 and exclude
     * 0 give 2.
     */
    private int findThirdPointerIndex(MotionEvent event, int primary, int exclude) {
        int limit = event.getPointerCount();
        int primaryIndex = event.findPointerIndex(primary);

        for (int idx = 0; idx < limit; idx++) {
            if (idx != exclude && idx != primaryIndex) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Needs prevEvent set. Clears the caches and delta, then measures the vector from primary to
     * secondary in both events; the span and scale getters compare those two vectors.
     */
    private void updateFromEvent(View view, MotionEvent event) {
        if (currEvent != null) {
            currEvent.recycle();
        }
        currEvent = MotionEvent.obtain(event);


        currSpan = -1;
        startSpan = -1;
        scaleFactor = -1;
        delta.set(0f, 0f);


        MotionEvent oldEvent = prevEvent;
        MotionEvent newEvent = event;


        int oldFirstIndex = oldEvent.findPointerIndex(primaryPointerId);
        int oldSecondIndex = oldEvent.findPointerIndex(secondaryPointerId);
        int newFirstIndex = newEvent.findPointerIndex(primaryPointerId);
        int newSecondIndex = newEvent.findPointerIndex(secondaryPointerId);

        // Returns before any vector is written, so onScaleEnd sees the previous update's values
        // apart from the zeroed delta.
        if (oldFirstIndex < 0 || oldSecondIndex < 0 || newFirstIndex < 0 || newSecondIndex < 0) {
            lostPointer = true;
            if (inProgress) {
                listener.onScaleEnd(view, this);
            }
            return;
        }

        // 取出坐标
        float oldFx = oldEvent.getX(oldFirstIndex);
        float oldFy = oldEvent.getY(oldFirstIndex);
        float oldSx = oldEvent.getX(oldSecondIndex);
        float oldSy = oldEvent.getY(oldSecondIndex);

        float newFx = newEvent.getX(newFirstIndex);
        float newFy = newEvent.getY(newFirstIndex);
        float newSx = newEvent.getX(newSecondIndex);
        float newSy = newEvent.getY(newSecondIndex);

        // 计算差值
        float oldDx = oldSx - oldFx;
        float oldDy = oldSy - oldFy;
        float newDx = newSx - newFx;
        float newDy = newSy - newFy;

        // 保存delta（当前两指之间的向量）
        this.delta.set(newDx, newDy);

        // 记录开始向量和当前向量
        startVectorX = oldDx;
        startVectorY = oldDy;
        currVectorX = newDx;
        currVectorY = newDy;

        // 焦点 = 取两个点的中点（比如两手指之间的中点）
        focusX = newFx + newDx * 0.5f;
        // focusX and focusY are the pair's midpoint now: primary (100, 200) and secondary (300,
        // 400) give the vector (200, 200) and the focus (200, 300).
        focusY = newFy + newDy * 0.5f;

        // 记录时间差
        timeDelta = newEvent.getEventTime() - oldEvent.getEventTime();

        // 记录压力
        currPressure = newEvent.getPressure(newFirstIndex) + newEvent.getPressure(newSecondIndex);
        prevPressure = oldEvent.getPressure(oldFirstIndex) + oldEvent.getPressure(oldSecondIndex);
    }


    /**
     * Clears both ids to -1 and drops inProgress and lostPointer; primaryChanged keeps its value.
     */
    private void resetState() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        inProgress = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;
        lostPointer = false;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    /**
     * Returns false only while lostPointer is set. ACTION_DOWN resets first, so each new touch
     * sequence starts clean even after a lost pointer.
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        boolean shouldContinue = true;
        int actionCode = event.getActionMasked();

        if (actionCode == MotionEvent.ACTION_DOWN) {
            resetState();
        }

        if (!lostPointer) {
            if (!inProgress) {
                switch (actionCode) {
                    case MotionEvent.ACTION_DOWN:
                        primaryPointerId = event.getPointerId(0);
                        primaryChanged = true;
                        break;

                    // A second finger while idle becomes secondary and the event becomes the
                    // baseline; if the primary is missing or is this same finger, another pointer
                    // is chosen as primary.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        if (prevEvent != null) {
                            prevEvent.recycle();
                        }

                        prevEvent = MotionEvent.obtain(event);
                        timeDelta = 0;

                        int pointerIndex = event.getActionIndex();
                        int primaryIndex = event.findPointerIndex(primaryPointerId);
                        secondaryPointerId = event.getPointerId(pointerIndex);

                        // 主指重新分配
                        if (primaryIndex < 0 || primaryIndex == pointerIndex) {
                            primaryPointerId = event.getPointerId(
                                    findThirdPointerIndex(event, secondaryPointerId, -1));
                        }

                        primaryChanged = false;
                        updateFromEvent(view, event);
                        inProgress = listener.onScaleBegin(view, this);
                        break;

                    case MotionEvent.ACTION_UP:
                        resetState();
                }
            } else {
                switch (actionCode) {
                    case MotionEvent.ACTION_MOVE:
                        updateFromEvent(view, event);

                        // An accepted pivot change rebases, so scale is measured from here: start
                        // span 100 and now 120 gives 1.2; after acceptance a span of 132 gives
                        // 1.1.
                        if (currPressure / prevPressure > PRESSURE_THRESHOLD &&
                                listener.onPivotChange(view, this)) {
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                        }


                        break;

                    // A further finger ends the gesture and forms a new pair with the new finger
                    // as secondary and, as primary, the old primary if primaryChanged was set,
                    // otherwise the old secondary.
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        listener.onScaleEnd(view, this);

                        // 当有多指再保留第2个操作
                        final int prim = primaryPointerId;
                        final int sec = secondaryPointerId;
                        resetState();
                        prevEvent = MotionEvent.obtain(event);

                        primaryPointerId = primaryChanged ? prim : sec;
                        secondaryPointerId = event.getPointerId(event.getActionIndex());
                        primaryChanged = false;


                        final int primaryIndex = event.findPointerIndex(primaryPointerId);

                        if (primaryIndex < 0 || primaryPointerId == secondaryPointerId) {
                            primaryPointerId = event.getPointerId(
                                    findThirdPointerIndex(event, secondaryPointerId, -1));
                            updateFromEvent(view, event);
                            inProgress = listener.onScaleBegin(view, this);
                        } else {
                            updateFromEvent(view, event);
                            inProgress = listener.onScaleBegin(view, this);
                        }
                    }
                    break;

                    case MotionEvent.ACTION_POINTER_UP: {
                        int count = event.getPointerCount();
                        int idx = event.getActionIndex();
                        int id = event.getPointerId(idx);
                        boolean skip = false;

                        // 我们需要超过2个手指
                        if (count > 2) {
                            // A lifted pair member is replaced by another finger and the gesture
                            // restarts; the lifting pointer is still in this event, so its index
                            // is excluded from the search.
                            if (id == primaryPointerId) {
                                int thirdIndex = findThirdPointerIndex(event, secondaryPointerId, idx);

                                if (thirdIndex >= 0) {
                                    listener.onScaleEnd(view, this);
                                    primaryPointerId = event.getPointerId(thirdIndex);
                                    primaryChanged = true;
                                    prevEvent.recycle();
                                    prevEvent = MotionEvent.obtain(event);
                                    updateFromEvent(view, event);
                                    inProgress = listener.onScaleBegin(view, this);
                                } else {
                                    skip = true;
                                }
                            } else if (id == secondaryPointerId) {
                                int thirdIndex = findThirdPointerIndex(event, primaryPointerId, idx);

                                if (thirdIndex >= 0) {
                                    listener.onScaleEnd(view, this);
                                    secondaryPointerId = event.getPointerId(thirdIndex);
                                    primaryChanged = false;
                                    prevEvent.recycle();
                                    prevEvent = MotionEvent.obtain(event);
                                    updateFromEvent(view, event);
                                    inProgress = listener.onScaleBegin(view, this);
                                } else {
                                    skip = true;
                                }
                            }

                            // Every lift with more than two down, pair member or not, ends with
                            // the baseline moved to this event.
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                            updateFromEvent(view, event);
                        } else {
                            skip = true;
                        }


                        // 使用其他人来接管转换
                        if (skip) {
                            // The focus is set to the remaining finger so onScaleEnd can read
                            // where it is; after the reset that finger stays primary, ready to
                            // pair with the next ACTION_POINTER_DOWN.
                            updateFromEvent(view, event);
                            int remain = (id == primaryPointerId) ? secondaryPointerId : primaryPointerId;
                            int remainIndex = event.findPointerIndex(remain);
                            focusX = event.getX(remainIndex);
                            focusY = event.getY(remainIndex);

                            listener.onScaleEnd(view, this);
                            resetState();
                            primaryPointerId = remain;
                            primaryChanged = true;
                        }
                    }
                    break;

                    // No onScaleEnd here, unlike ACTION_CANCEL; with two fingers the
                    // ACTION_POINTER_UP before it has normally ended the pair already.
                    case MotionEvent.ACTION_UP:
                        resetState();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        listener.onScaleEnd(view, this);
                        resetState();
                        break;
                }
            }
        } else {
            shouldContinue = false;
        }

        return shouldContinue;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getCurrentSpan() {
        if (currSpan == -1) {
            float xx = currVectorX * currVectorX;
            float yy = currVectorY * currVectorY;
            currSpan = (float) Math.sqrt(xx + yy);
        }

        return currSpan;
    }

    public PointVector getDelta() {
        return delta;
    }

    public float getStartSpan() {
        if (startSpan == -1) {
            float xx = startVectorX * startVectorX;
            float yy = startVectorY * startVectorY;
            startSpan = (float) Math.sqrt(xx + yy);
        }

        return startSpan;
    }

    /**
     * Current span over start span, cached until the next update: 150 over 100 gives 1.5, above 1
     * when fingers spread and below 1 when they pinch.
     */
    public float getScaleFactor() {
        if (scaleFactor == -1) {
            scaleFactor = getCurrentSpan() / getStartSpan();
        }
        return scaleFactor;
    }

    /**
     * Defaults that accept every gesture start, decline every pivot change so the baseline stays
     * at the gesture's start, and ignore the end.
     */
    public static class GestureListenerAdapter implements GestureListener {

        @Override
        public boolean onScaleBegin(View view, MultiTouchGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onPivotChange(View view, MultiTouchGestureDetector detector) {
            return false;
        }

        @Override
        public void onScaleEnd(View view, MultiTouchGestureDetector detector) {
            // 默认实现为空
        }
    }
}

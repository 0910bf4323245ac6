/*
 * Lets the user drag, pinch-scale and twist-rotate one collage photo by editing a Matrix on its
 * ImageView, and reports this photo's index to a selection listener on double tap. onTouch feeds
 * events to a GestureDetector built on the fragment unless the multi-touch helper is mid-gesture,
 * then moves through idle, drag and pinch modes. Moves rebuild the matrix from a snapshot taken at
 * the last down, so changes don't compound. After every event the matrix goes to the view and to
 * the fragment's applyMatrix under this index.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.photocollage;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class TransformTouchListener implements View.OnTouchListener {
    private final ImageView imageView;
    private final Matrix matrix;
    private final Matrix savedMatrix;

    /**
     * Becomes true on the first touch, so the image's layout matrix is adopted only once.
     */
    private boolean matrixSaved = false;

    private PhotoCollageFragment gestureListener;
    private final int index;
    private final GestureDetector gestureDetector;
    private final MultiTouchGestureDetector gestureHelper;

    private float startRotation = 0;
    private PointF lastTouch = new PointF();
    private PointF midPoint = new PointF();
    private float startDistance = 1;
    private float[] pointerCoords = null;
    // 0 = idle, 1 = dragging, 2 = pinch/rotate
    private int mode = 0;

    public TransformTouchListener(final int index, PhotoCollageFragment gestureListener,
                                  PhotoCollageFragment.TransformListener transListener,
                                  ImageView target,
                                  final IndexSelectionListener selectionListener) {
        gestureHelper = new MultiTouchGestureDetector(transListener);
        imageView = target;
        matrix = new Matrix();
        this.index = index;
        savedMatrix = new Matrix();
        this.gestureListener = gestureListener;
        gestureDetector = new GestureDetector(gestureListener);
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                selectionListener.onItemSelected(index);
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent motionEvent) {
                return false;
            }


        });
    }

    /**
     * Angle of the vector from pointer 1 to pointer 0, in degrees from -180 to 180. Pointer 1 at
     * (0, 0) with pointer 0 at (100, 0) gives 0, and with pointer 0 at (0, 100) gives 90. The
     * event needs two pointers.
     */
    public float rotationAngle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    public float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final ImageView touchedView = (ImageView) view;
        boolean inProgress = gestureHelper.isInProgress();
        // While the helper reports a gesture in progress, the tap detector is skipped and the
        // event counts as consumed.
        boolean consumed =
                inProgress ? true : gestureDetector.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Copies the current image matrix before switching to MATRIX, so the picture does
                // not jump on the first touch.
                if (!matrixSaved) {
                    matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    matrixSaved = true;
                }
                // Marks this photo as selected in CollageActivity's static state after clearing
                // any selected sticker.
                CollageActivity.clearStickerSelection();
                CollageActivity.selectedPhoto = index;
                savedMatrix.set(matrix);
                lastTouch.set(event.getX(), event.getY());
                mode = 1;
                pointerCoords = null;

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records distance, midpoint, angle and matrix when the second finger goes down;
                // later moves measure against these.
                startDistance = pointerDistance(event);
                savedMatrix.set(matrix);
                computeMidPoint(midPoint, event);
                mode = 2;
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                startRotation = rotationAngle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Returns to idle, so the finger still down does not drag until a new ACTION_DOWN.
                mode = 0;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    // The translation is the total offset from the down point, applied to the
                    // snapshot rather than added step by step.
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                } else if (mode == 2 && event.getPointerCount() == 2) {

                    float newDistance = pointerDistance(event);
                    matrix.set(savedMatrix);
                    // Scaling is skipped when the fingers are 10 px or closer. Fingers that start
                    // 200 px apart and are now 300 px apart give scale 1.5 about the first
                    // midpoint.
                    if (newDistance > 10) {
                        float scale = newDistance / startDistance;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    if (pointerCoords != null) {
                        float angle = rotationAngle(event) - startRotation;
                        // Rotation pivots on the view's centre, not on the finger midpoint.
                        matrix.postRotate(angle, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                    }
                }
                break;
        }
        touchedView.setImageMatrix(matrix);
        gestureListener.applyMatrix(index, matrix);
        touchedView.invalidate();
        // The helper gets the event only when it was not in progress and the tap detector did not
        // consume it.
        return consumed
                ? true : gestureHelper.onTouchEvent(touchedView, event);
    }
}

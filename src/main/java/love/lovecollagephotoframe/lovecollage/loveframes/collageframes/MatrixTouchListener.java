/*
 * Turns touches on one collage photo into an image Matrix: one finger drags, and two fingers scale
 * about their starting midpoint and rotate about the view's centre. At the start of each gesture
 * the current matrix is copied into saveMatrix. Every move rebuilds currentMatrix from that copy
 * plus the total change since the start, so moves do not compound. After each event the matrix is
 * applied to the touched view, reported to photoFrames with frameId, and the view is redrawn. A
 * double tap reports frameId to the IndexSelectionListener.
 */
package love.lovecollagephotoframe.lovecollage.loveframes.collageframes;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.CollageActivity;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.IndexSelectionListener;
import love.lovecollagephotoframe.lovecollage.loveframes.photocollage.MultiTouchGestureDetector;

public class MatrixTouchListener implements View.OnTouchListener {


    /**
     * Defers copying the view's image matrix until the first touch, so the view's current display
     * becomes the starting transform.
     */
    private boolean initialized = false;
    private float startDistance = 1f;
    private float startRotation = 0f;
    private MultiTouchGestureDetector multiTouchDetector;
    private GestureDetector gestureDetector;
    private Matrix currentMatrix;
    private Matrix saveMatrix;
    /**
     * Non-null only from a second finger going down until the next pointer-up or down. Its
     * presence is what enables rotation during ZOOM moves.
     */
    private float[] touchCoordinatesBuffer = null;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private ImageView imageView;
    private int mode = NONE;
    private int frameId;
    private PhotoFrames photoFrames;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    public MatrixTouchListener(int frameId, PhotoFrames photoFrames, PhotoFrames.TouchTransformListener touchTransformListener, ImageView imageView, IndexSelectionListener indexListener) {
        this.multiTouchDetector = new MultiTouchGestureDetector(touchTransformListener);
        this.imageView = imageView;
        this.currentMatrix = new Matrix();
        this.frameId = frameId;
        this.saveMatrix = new Matrix();
        this.photoFrames = photoFrames;
        this.gestureDetector = new GestureDetector(photoFrames);
        this.gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                indexListener.onItemSelected(frameId);
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });
    }

    /**
     * Needs at least two pointers. Gives the direction from pointer 1 to pointer 0 in degrees,
     * between -180 and 180; pointer 0 at (100, 100) and pointer 1 at (0, 0) give 45.
     */
    public float angle(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }

    public void midPoint(PointF pointF, MotionEvent motionEvent) {
        pointF.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
    }

    /**
     * Distance between the first two pointers; (0, 0) and (30, 40) give 50.
     */
    public float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // The cast requires the listener to be attached to an ImageView, while the first-touch
        // setup below uses the view given at construction.
        ImageView imageView = (ImageView) v;
        boolean consumed = multiTouchDetector.isInProgress();
        if (!consumed) {
            consumed = gestureDetector.onTouchEvent(motionEvent);
        }
        // The mask drops the pointer-index bits. ACTION_UP falls into default and leaves mode
        // unchanged.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!initialized) {
                    this.currentMatrix.set(this.imageView.getImageMatrix());
                    // MATRIX scale type makes the view use setImageMatrix. It is set after the
                    // copy, so the matrix the view was showing becomes the starting transform.
                    this.imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    this.initialized = true;
                }
                // Any touch on a photo clears sticker selection and records this frame as the
                // selected photo in CollageActivity's static state.
                CollageActivity.clearStickerSelection();
                CollageActivity.selectedPhoto = this.frameId;
                this.saveMatrix.set(this.currentMatrix);
                this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                this.mode = DRAG;
                this.touchCoordinatesBuffer = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == DRAG) {
                    this.currentMatrix.set(this.saveMatrix);
                    this.currentMatrix.postTranslate(motionEvent.getX() - this.startPoint.x, motionEvent.getY() - this.startPoint.y);
                } else if (this.mode == ZOOM && motionEvent.getPointerCount() == 2) {
                    float distance = spacing(motionEvent);
                    this.currentMatrix.set(this.saveMatrix);
                    // Below 10 pixels between the fingers the scale step is skipped. Otherwise
                    // fingers 200 apart at the start and 300 now scale by 1.5 about the saved
                    // midpoint.
                    if (distance > 10.0f) {
                        float scale = distance / this.startDistance;
                        this.currentMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                    }
                    if (this.touchCoordinatesBuffer != null) {
                        // Rotation is the change in angle since the second finger went down, about
                        // the view's centre: 30 degrees at the start and 45 now turns the image by
                        // 15.
                        this.currentMatrix.postRotate(angle(motionEvent) - this.startRotation, this.imageView.getMeasuredWidth() / 2, this.imageView.getMeasuredHeight() / 2);
                    }
                }
                break;
            default:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.startDistance = spacing(motionEvent);
                this.saveMatrix.set(this.currentMatrix);
                midPoint(this.midPoint, motionEvent);
                this.mode = ZOOM;
                this.touchCoordinatesBuffer = new float[4];
                this.touchCoordinatesBuffer[0] = motionEvent.getX(0);
                this.touchCoordinatesBuffer[1] = motionEvent.getX(1);
                this.touchCoordinatesBuffer[2] = motionEvent.getY(0);
                this.touchCoordinatesBuffer[3] = motionEvent.getY(1);
                this.startRotation = angle(motionEvent);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either of two fingers ends both zoom and drag; a new ACTION_DOWN is
                // needed before the photo moves again.
                this.mode = NONE;
                this.touchCoordinatesBuffer = null;
                break;
        }
        imageView.setImageMatrix(this.currentMatrix);
        photoFrames.onFrameMatrixChanged(this.frameId, currentMatrix);
        imageView.invalidate();
        // Because of the short-circuit, multiTouchDetector sees the event only when neither the
        // transform in progress nor gestureDetector consumed it.
        if (consumed || multiTouchDetector.onTouchEvent(imageView, motionEvent)) {
            return true;
        }
        return false;
    }
}

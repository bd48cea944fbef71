/*
 * Scales the image with pinch gestures, keeping its own matrix and a running zoom that stays
 * between 1 and MAX_ZOOM.
 */
package jalvomex.photofromvideo.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms in and out, from its first size to five times that, with two fingers.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 5f;
    private final Matrix zoomMatrix = new Matrix();
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Limits each step so the total zoom stays in 1..5. At zoom 4, a pinch factor of
                // 1.5 becomes min(1.5, 5/4) = 1.25, which reaches 5. At zoom 1, a factor below 1
                // becomes 1.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                if (getScaleType() != ScaleType.MATRIX) {
                    // The first pinch copies the matrix the current scale type produced, so
                    // switching to MATRIX keeps the image where it was drawn.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Always claiming the event keeps the later pointer events coming to the detector.
        return true;
    }
}

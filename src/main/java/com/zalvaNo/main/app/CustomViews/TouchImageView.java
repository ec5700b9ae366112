/*
 * Lets an image be pinched between its first placement and four times that size, and dragged while
 * it is zoomed in. On the first touch it copies the placement the current scale type produced into
 * its own matrix and switches to MATRIX, so later zooms and drags build on what was shown. The
 * scale detector and the drag both change this one matrix, and scale tracks the zoom it holds.
 */
package com.zalvaNo.main.app.CustomViews;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that can be pinched to zoom (up to four times) and dragged while zoomed. The first
 * touch takes over the current scale type's placement as the starting matrix.
 */
public class TouchImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Zoom relative to the placement taken at the first touch; 1 means not zoomed in.
     */
    private float scale = 1f;
    private float lastX, lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so scale stays between 1 and MAX_SCALE: at scale 3 a pinch
                // factor of 2 becomes min(2, 4/3) = 1.33, giving 4; at scale 1 a factor of 0.5
                // becomes max(1, 0.5) = 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only until the scale type is MATRIX, so the current placement is taken once and
        // later touches keep the zoomed matrix.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            scale = 1f;
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Pans only when one finger drags a zoomed image; while pinching, the scale
                // detector moves the image instead.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(matrix);
                }
                // fall through: the new point is the base of the next move
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Claims every event so the rest of the gesture, including pinch moves, keeps arriving
        // here.
        return true;
    }
}

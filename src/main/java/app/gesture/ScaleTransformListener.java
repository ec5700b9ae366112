/*
 * Callback contract for scale gestures: it receives scale with focus point, pan distances, and the
 * end of the gesture.
 */
package app.gesture;

import android.view.ScaleGestureDetector;

public interface ScaleTransformListener {
    void onTransform(ScaleGestureDetector detector, float scale, float centerX, float centerY);

    void onPan(ScaleGestureDetector detector, float distanceX, float distanceY);

    void onScaleEnd(ScaleGestureDetector detector);
}

/*
 * Stand-in for com.zolad.zoominimageview.ZoomInImageViewAttacher (ZoomInImageView is not served
 * here): while zoomable, a pinch on the attached ImageView scales it about the pinch centre (1x
 * to 4x) and it springs back to 1x when the fingers lift.
 */
package com.zolad.zoominimageview;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class ZoomInImageViewAttacher {

    private static final float MAX_SCALE = 4f;

    private ImageView imageView;
    private ScaleGestureDetector detector;
    private boolean zoomable;
    private float scale = 1f;

    public ZoomInImageViewAttacher() {
    }

    public void attachImageView(ImageView view) {
        imageView = view;
        detector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector d) {
                        imageView.setPivotX(d.getFocusX());
                        imageView.setPivotY(d.getFocusY());
                        return zoomable;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        scale = Math.max(1f, Math.min(MAX_SCALE, scale * d.getScaleFactor()));
                        imageView.setScaleX(scale);
                        imageView.setScaleY(scale);
                        return true;
                    }
                });
        view.setOnTouchListener((v, event) -> {
            if (!zoomable) return false;
            detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                scale = 1f;
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
            return true;
        });
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
        if (!zoomable && imageView != null) {
            scale = 1f;
            imageView.setScaleX(1f);
            imageView.setScaleY(1f);
        }
    }
}

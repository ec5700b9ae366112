/*
 * Stand-in for com.zolad.zoominimageview.ZoomInImageView (ZoomInImageView is not served here):
 * a plain ImageView; ZoomInImageViewAttacher gives it its pinch zoom.
 */
package com.zolad.zoominimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomInImageView extends ImageView {

    public ZoomInImageView(Context context) {
        super(context);
    }

    public ZoomInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

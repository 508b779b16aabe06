/*
 * An ImageView whose three constructors all go through init, which turns on setAdjustViewBounds so
 * that the view's bounds follow the drawable's aspect ratio.
 */
package com.calnovex.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class BaseImageView extends ImageView {

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setAdjustViewBounds(true);
    }

}

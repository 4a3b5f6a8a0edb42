/*
 * An ImageView that, when its width is constrained, takes the full offered width and derives its
 * height from the drawable's aspect ratio. The height is capped by any height limit, and
 * center-crop scaling fills the resulting box.
 */
package com.pelnoro.coolbx.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度占满，高度按图片宽高比重新计算的 ImageView（高度不超过父布局给的上限，超出部分居中裁掉）
 */
public class ReHeightImageView extends ImageView {

    public ReHeightImageView(Context context) {
        super(context);
        init();
    }

    public ReHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a drawable that has a positive intrinsic size, or when the width is unspecified,
        // normal ImageView measuring applies.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0
                || widthMode == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width of 1080 and a 400x300 drawable give ceil(1080*300/400) = 810.
        int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // An exact or at-most height spec clips the computed height, and the CENTER_CROP set
            // in init trims the overflow evenly from top and bottom.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }
}

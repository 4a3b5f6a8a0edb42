/*
 * A subclass of the flyco SlidingTabLayout that adds no behaviour of its own. Its three
 * constructors pass straight to the parent, so all tab layout, styling and dot handling come from
 * the library.
 */
package com.pelnoro.coolbx.view;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * 顶部标签栏（发票、报销、审批页），setViewPager / setOnTabSelectListener / showDot / hideMsg
 * 均沿用 SlidingTabLayout
 */
public class MySlidingTabLayout extends SlidingTabLayout {

    public MySlidingTabLayout(Context context) {
        super(context);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

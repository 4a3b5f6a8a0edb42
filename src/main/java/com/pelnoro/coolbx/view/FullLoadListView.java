/*
 * A ListView that measures its height as if almost unbounded, so it reports the combined height of
 * all rows and leaves scrolling to an enclosing scroll container.
 */
package com.pelnoro.coolbx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行、不自己滚动的 ListView，用在 ScrollView 里
 */
public class FullLoadListView extends ListView {

    public FullLoadListView(Context context) {
        super(context);
    }

    public FullLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullLoadListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The height spec from the parent is discarded. Integer.MAX_VALUE >> 2 keeps the size inside
     * the bits a MeasureSpec reserves for size, clear of the mode bits.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge size makes ListView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

// Stand-in for HeaderViewPager's com.lzy.widget.HeaderScrollHelper (not served by the registry): container contract.
package com.lzy.widget;

import android.view.View;

public class HeaderScrollHelper {

    /** Implemented by the screen that owns the inner scrolling view. */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}

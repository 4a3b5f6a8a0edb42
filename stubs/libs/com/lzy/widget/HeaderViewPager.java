// Stand-in for HeaderViewPager (com.lzy.widget:view-core, not served by the registry): a plain vertical container.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Lays out the header and the scrolling content one below the other; the header stays in place and
 * the content (the container's scrollable view) scrolls by itself. The header does not collapse,
 * so the container is only kept.
 */
public class HeaderViewPager extends LinearLayout {

    private HeaderScrollHelper.ScrollableContainer scrollableContainer;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer scrollableContainer) {
        this.scrollableContainer = scrollableContainer;
    }
}

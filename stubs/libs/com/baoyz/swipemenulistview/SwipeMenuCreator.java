// Stand-in for SwipeMenuListView's com.baoyz.swipemenulistview.SwipeMenuCreator (not served by the registry).
package com.baoyz.swipemenulistview;

/** Fills the menu of one row; called once per row view. */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

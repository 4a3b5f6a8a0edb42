// Stand-in for FlycoTabLayout's com.flyco.tablayout.listener.OnTabSelectListener (not served by the registry).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** A tap moved the pager to another tab. */
    void onTabSelect(int position);

    /** A tap on the tab that was already current. */
    void onTabReselect(int position);
}

// Stand-in for LoopView's com.weigan.loopview.OnItemSelectedListener (not served by the registry).
package com.weigan.loopview;

public interface OnItemSelectedListener {

    /** Called on the main thread when the wheel settles on a new item chosen by the user. */
    void onItemSelected(int index);
}

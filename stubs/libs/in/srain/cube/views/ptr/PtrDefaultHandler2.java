// Stand-in for Ultra-PTR's in.srain.cube.views.ptr.PtrDefaultHandler2 (load-more fork, not served by the registry): default checks.
package in.srain.cube.views.ptr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * Refresh is allowed when the content cannot scroll further up, load-more when it cannot scroll
 * further down. A plain wrapper (e.g. a layout holding a list) is looked through to its visible
 * scrolling children.
 */
public abstract class PtrDefaultHandler2 implements PtrHandler2 {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScroll(content, -1);
    }

    @Override
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return !canScroll(content, 1);
    }

    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != View.VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }
}

// Stand-in for Ultra-PTR's in.srain.cube.views.ptr.PtrHandler2 (load-more fork, not served by the registry): load-more contract.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /** Whether an upward drag may start loading more now (normally: the content is at its bottom). */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}

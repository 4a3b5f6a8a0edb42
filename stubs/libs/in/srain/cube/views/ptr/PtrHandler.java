// Stand-in for Ultra-PTR's in.srain.cube.views.ptr.PtrHandler (load-more fork, not served by the registry): refresh contract.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /** Whether a downward drag may start a refresh now (normally: the content is at its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}

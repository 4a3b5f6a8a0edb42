// Stand-in for Ultra-PTR's in.srain.cube.views.ptr.PtrClassicFrameLayout (load-more fork, not served by the registry).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The layout used in XML; the text header and footer live in PtrFrameLayout.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for NewbieGuide's OnGuideChangedListener (not served by the registry): told when the guide overlay appears and when it is removed.
package com.app.hubert.guide.listener;

import com.app.hubert.guide.core.Controller;

public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}

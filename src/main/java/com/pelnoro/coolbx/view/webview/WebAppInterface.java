/*
 * Exposes a single `showToast` method to JavaScript running in a web view. Each call shows the
 * given text as a short toast, using the context passed in at construction.
 */
package com.pelnoro.coolbx.view.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebAppInterface {

    Context mContext;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
}

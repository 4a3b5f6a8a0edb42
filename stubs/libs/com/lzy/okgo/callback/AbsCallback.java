// Stand-in for OkGo 3's com.lzy.okgo.callback.AbsCallback (not served by the registry): default callback bodies.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onError(Response<T> response) {
        if (response != null && response.getException() != null) {
            Log.w("OkGo", "request failed", response.getException());
        }
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}

// Stand-in for OkGo 3's com.lzy.okgo.callback.StringCallback (not served by the registry): body as a String.
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        // The charset comes from Content-Type, UTF-8 when none is given.
        return body == null ? null : body.string();
    }
}

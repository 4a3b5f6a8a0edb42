// Stand-in for OkGo 3's com.lzy.okgo.request.PutRequest (not served by the registry): HTTP PUT with a body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        return builder.url(baseUrl()).put(generateBody()).build();
    }
}

// Stand-in for OkGo 3's com.lzy.okgo.request.PostRequest (not served by the registry): HTTP POST with a body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        return builder.url(baseUrl()).post(generateBody()).build();
    }
}

// Stand-in for OkGo 3's com.lzy.okgo.request.DeleteRequest (not served by the registry): HTTP DELETE with a body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

public class DeleteRequest<T> extends BodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder) {
        return builder.url(baseUrl()).delete(generateBody()).build();
    }
}

// Stand-in for OkGo 3's com.lzy.okgo.request.base.Request (not served by the registry): builder and OkHttp call.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * Common builder of all requests. execute() sends the call on OkHttp's threads and reports on the
 * main thread with OkGo 3's rule: a network failure, HTTP 404 or HTTP >= 500 goes to onError with a
 * null body; any other status is converted by the callback and goes to onSuccess. A failure while
 * connecting is retried retryCount times (default 3, as OkGo's global default).
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request<T, R>> {

    protected final String url;
    protected int retryCount = 3;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) throw new IllegalArgumentException("retryCount must be >= 0");
        this.retryCount = retryCount;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) this.params.put(e.getKey(), e.getValue());
            }
        }
        return (R) this;
    }

    /** Builds the OkHttp request; called again for every retry. */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder);

    /** The url with params appended as a query (used by requests without a body). */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder b = baseUrl().newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        return b.build();
    }

    protected HttpUrl baseUrl() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) throw new IllegalArgumentException("bad url: " + url);
        return parsed;
    }

    /** Accepts any callback, so a raw OkGo.get(url) can take a FileCallback. */
    public void execute(Callback<?> callback) {
        send(callback, retryCount);
    }

    private <C> void send(final Callback<C> callback, final int retriesLeft) {
        final okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
            request = generateRequest(builder);
        } catch (RuntimeException e) {
            deliverError(callback, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (retriesLeft > 0 && !call.isCanceled()) {
                    send(callback, retriesLeft - 1);
                } else {
                    deliverError(callback, e);
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    int code = response.code();
                    if (code == 404 || code >= 500) {
                        deliverError(callback, new IOException("HTTP " + code + " " + request.url()));
                        return;
                    }
                    C body = callback.convertResponse(response);
                    deliverSuccess(callback, body);
                } catch (Throwable t) {
                    deliverError(callback, t);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <C> void deliverSuccess(final Callback<C> callback, final C body) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(Response.success(body));
            }
        });
    }

    private static <C> void deliverError(final Callback<C> callback, final Throwable t) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(Response.<C>error(t));
            }
        });
    }
}

// Stand-in for the Alipay SDK's OpenAuthTask (not served by the registry): there is no Alipay app to authorise with, so it answers every request as granted with a token generated here.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;

public class OpenAuthTask {

    /** Result code of a granted authorisation. */
    public static final int OK = 9000;

    public enum BizType {
        Invoice
    }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers on the main thread, as the SDK does once the user returns from Alipay. The bundle
     * holds a "token" value that is new for every request ("stand-in-" plus a random UUID); the
     * caller reads the text after "token=" and sends it on.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> bizParams, final Callback callback) {
        if (callback == null) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putString("token", "stand-in-" + UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                callback.onResult(OK, "stand-in authorisation for " + bizType, bundle);
            }
        });
    }
}

package com.pelnoro.coolbx.util.uikit;

import android.content.Context;

/**
 * 持有 Application Context；init 同时初始化屏幕尺寸和存储目录
 */
public class MyUIKit {

    private static Context context;

    /**
     * Application.onCreate 中调用
     *
     * @param ctx
     */
    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        ScreenUtil.init(context);
        StorageUtil.init(context);
    }

    /**
     * @return init 之前为 null
     */
    public static Context getContext() {
        return context;
    }
}

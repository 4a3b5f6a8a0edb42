package com.pelnoro.coolbx;

import android.app.Application;

import com.lzy.okgo.OkGo;
import com.pelnoro.coolbx.util.CrashHandler;
import com.pelnoro.coolbx.util.uikit.MyUIKit;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;

/**
 * Sets up at start what the screens expect: the HTTP client, the app context, the screen size and
 * the crash log.
 */
public class CoolbxApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        OkGo.getInstance().init(this);
        MyUIKit.init(this);
        ScreenUtil.init(this);
        CrashHandler.getInstance().init(this);
    }
}

package com.pelnoro.coolbx.util.uikit;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸（像素），Application 中调用 init 后可用；未 init 时取系统默认显示参数
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    static {
        try {
            fill(Resources.getSystem().getDisplayMetrics());
        } catch (Throwable e) {
            // No system resources (plain JVM): values stay 0 until init.
        }
    }

    /**
     * 读取屏幕宽高
     *
     * @param context
     */
    public static void init(Context context) {
        fill(context.getResources().getDisplayMetrics());
    }

    private static void fill(DisplayMetrics dm) {
        if (dm == null) {
            return;
        }
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}

/*
 * Writes a bitmap as a JPEG at quality 90 to the given path, creating any missing parent
 * directories. A null or recycled bitmap, a null path or an I/O error shows a toast through SM and
 * returns false.
 */
package com.pelnoro.coolbx.view.carmer;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelnoro.coolbx.util.SM;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机图片保存
 */
public class CameraUtil {

    /**
     * 把图片保存为 jpg
     *
     * @param bitmap
     * @param path    目标文件路径，上级目录不存在时创建
     * @param context 失败时用于提示
     * @return 是否成功
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Context context) {
        if (bitmap == null || bitmap.isRecycled() || path == null) {
            SM.toast(context, "图片保存失败");
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // A false result from compress is passed back without a toast.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
            bos.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            SM.toast(context, "图片保存失败");
            return false;
        } finally {
            // The stream is closed on every path, and a failure to close is only logged.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

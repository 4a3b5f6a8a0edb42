package com.pelnoro.coolbx.util.uikit;

import android.content.Context;

import java.io.File;

/**
 * 存储路径工具类
 * <p>
 * 根目录优先用应用的外部私有目录（Android/data/com.pelnoro.coolbx/files，无需存储权限），
 * 不可用时用内部 files 目录；还没有 init 且没有 Context 时退回到临时目录下的 com.pelnoro.coolbx。
 * 返回的目录都以分隔符结尾，调用方直接拼文件名。
 */
public class StorageUtil {

    private static final String PACKAGE_DIR = "com.pelnoro.coolbx";

    private static String sRootPath;

    /**
     * 初始化存储根目录（Application 中调用，须早于 CrashHandler）
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        File root = null;
        try {
            root = app.getExternalFilesDir(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (root == null || !(root.exists() || root.mkdirs()) || !root.canWrite()) {
            root = app.getFilesDir();
        }
        sRootPath = withSeparator(root.getAbsolutePath());
    }

    /**
     * 某类文件的目录（以分隔符结尾），目录不存在时创建
     *
     * @param fileType
     * @return
     */
    public static String getDirectoryByDirType(StorageType fileType) {
        String dir = getRootPath() + fileType.getStoragePath();
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * 新文件的完整路径
     *
     * @param context
     * @param fileName 文件名
     * @param fileType 目录类型
     * @return
     */
    public static String getWritePath(Context context, String fileName, StorageType fileType) {
        if (sRootPath == null) {
            init(context);
        }
        return getDirectoryByDirType(fileType) + fileName;
    }

    private static String getRootPath() {
        if (sRootPath == null) {
            Context context = MyUIKit.getContext();
            if (context != null) {
                init(context);
            }
        }
        if (sRootPath != null) {
            return sRootPath;
        }
        // Not initialised yet (e.g. CrashHandler loaded before the Application set things up):
        // use the temp dir, not cached so that a later init takes over.
        return withSeparator(System.getProperty("java.io.tmpdir", "/data/local/tmp")) + PACKAGE_DIR + File.separator;
    }

    private static String withSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}

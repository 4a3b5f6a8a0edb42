/*
 * Works on path strings and byte counts without touching the file system. getFileNameFromPath
 * drops the query and fragment, trailing slashes and everything up to the last forward slash or
 * backslash. getExtensionName applies that first and takes the text after the last dot.
 * formatFileSize picks B, KB, MB or GB in steps of 1024.
 */
package com.pelnoro.coolbx.util.uikit;

import java.text.DecimalFormat;

/**
 * 文件名、扩展名、文件大小工具类
 */
public class FileUtil {

    /**
     * 路径或网址的最后一段（去掉 ? 和 # 之后的部分）
     *
     * @param path 如 https://host/a/b.pdf?t=1
     * @return 如 b.pdf；null 返回 ""
     */
    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        String name = path;
        // The query is cut before the fragment, so "a/b.pdf?t=1#x" becomes "a/b.pdf" after both
        // steps.
        int cut = name.indexOf('?');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        cut = name.indexOf('#');
        if (cut >= 0) {
            name = name.substring(0, cut);
        }
        while (name.endsWith("/")) {
            name = name.substring(0, name.length() - 1);
        }
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    /**
     * 扩展名（不含点）
     *
     * @param filename
     * @return 没有扩展名时返回 ""
     */
    public static String getExtensionName(String filename) {
        String name = getFileNameFromPath(filename);
        int dot = name.lastIndexOf('.');
        // A trailing dot such as "file." gives "", while a leading dot such as ".gitignore" gives
        // "gitignore" because its dot is at index 0.
        if (dot >= 0 && dot < name.length() - 1) {
            return name.substring(dot + 1);
        }
        return "";
    }

    /**
     * 文件大小格式化
     *
     * @param size 字节数
     * @return 如 512B、1.50KB、3.20MB
     */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Negative sizes are shown as "0B".
        if (size < 0) {
            size = 0;
        }
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            // Example: 1536 bytes is 1.5 KiB, and the "0.00" pattern prints it as "1.50KB".
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        } else {
            return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
        }
    }
}

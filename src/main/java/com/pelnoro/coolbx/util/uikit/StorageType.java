/*
 * Maps each kind of stored file to a relative subdirectory name ending in "/", which StorageUtil
 * appends to its root path.
 */
package com.pelnoro.coolbx.util.uikit;

/**
 * 存储目录类型，每种类型对应应用存储根目录下的一个子目录
 */
public enum StorageType {
    /**
     * 崩溃日志
     */
    TYPE_LOG("log/"),
    /**
     * 临时图片
     */
    TYPE_TEMP("temp/"),
    /**
     * 下载文件（pdf、apk）
     */
    TYPE_FILE("file/");

    private final String storageDirectoryName;

    StorageType(String storageDirectoryName) {
        this.storageDirectoryName = storageDirectoryName;
    }

    public String getStoragePath() {
        return storageDirectoryName;
    }
}

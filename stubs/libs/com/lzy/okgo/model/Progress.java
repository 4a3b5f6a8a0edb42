// Stand-in for OkGo 3's com.lzy.okgo.model.Progress (not served by the registry): download progress snapshot.
package com.lzy.okgo.model;

/**
 * A snapshot posted to the main thread. totalSize is -1 while the server gave no length; the last
 * snapshot of a finished download has totalSize == currentSize and fraction 1.
 */
public class Progress {

    /** 0..1 */
    public float fraction;
    /** bytes per second since the previous snapshot */
    public long speed;
    public long currentSize;
    public long totalSize;
}

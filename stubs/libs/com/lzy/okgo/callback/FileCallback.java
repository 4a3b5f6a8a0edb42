// Stand-in for OkGo 3's com.lzy.okgo.callback.FileCallback (not served by the registry): streams the body to a file.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Writes to "name.tmp" in the target dir and renames it to the final name only when the whole body
 * is on disk, so a failed download never leaves a partial file under the final name.
 * downloadProgress is posted to the main thread at most every 300 ms, plus once at the end.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private static final long REFRESH_MILLIS = 300;

    private final String destFileDir;
    private final String destFileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dirPath = destFileDir;
        if (TextUtils.isEmpty(dirPath)) {
            dirPath = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
        }
        String fileName = destFileName;
        if (TextUtils.isEmpty(fileName)) {
            // In this stub the name comes only from the URL's last non-empty path segment. OkGo 3
            // first looks for a file name in the Content-Disposition header and falls back to the
            // URL only after that.
            fileName = nameFromUrl(response);
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, fileName);
        File tmp = new File(dir, fileName + ".tmp");

        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty response body");
        long total = body.contentLength();
        long current = 0;
        long lastTime = now();
        long lastSize = 0;
        boolean done = false;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = body.byteStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                current += len;
                long now = now();
                if (now - lastTime >= REFRESH_MILLIS) {
                    postProgress(current, total, (current - lastSize) * 1000 / (now - lastTime));
                    lastTime = now;
                    lastSize = current;
                }
            }
            out.flush();
            out.getFD().sync();
            out.close();
            out = null;
            if (file.exists() && !file.delete()) {
                throw new IOException("cannot replace " + file);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot rename " + tmp + " to " + file);
            }
            done = true;
            long now = now();
            long elapsed = Math.max(1, now - lastTime);
            postProgress(current, current, (current - lastSize) * 1000 / elapsed);
            return file;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (!done) {
                tmp.delete();
            }
        }
    }

    private void postProgress(long current, long total, long speed) {
        final Progress progress = new Progress();
        progress.currentSize = current;
        progress.totalSize = total > 0 ? total : -1;
        progress.fraction = total > 0 ? Math.min(1f, current / (float) total) : 0f;
        progress.speed = speed;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }

    private static long now() {
        return System.nanoTime() / 1000000;
    }

    private static String nameFromUrl(okhttp3.Response response) {
        List<String> segments = response.request().url().pathSegments();
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(segments.get(i))) return segments.get(i);
        }
        return "download_" + System.currentTimeMillis();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }
}

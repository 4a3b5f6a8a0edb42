/*
 * Decodes an image file at a reduced power-of-two sample size so the bitmap stays close to a
 * target size. decodeSampledForDisplay takes long and short targets from ScreenUtil's screen size
 * and passes them to decodeSampled. decodeSampled reads only the image bounds, picks a sample
 * size, then does the real decode and retries once at double the sample on OutOfMemoryError. It
 * returns null for a null path, for bounds that can't be read, or when the retry also runs out of
 * memory.
 */
package com.pelnoro.coolbx.util.uikit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按屏幕尺寸采样解码图片，避免大图占满内存
 */
public class BitmapDecoder {

    /**
     * 解码文件，采样到接近屏幕大小
     *
     * @param path 图片文件路径
     * @return 失败时返回 null
     */
    public static Bitmap decodeSampledForDisplay(String path) {
        // ScreenUtil's values stay 0 until they are filled, so fixed 1080x1920 fallbacks keep both
        // targets positive.
        int width = ScreenUtil.screenWidth > 0 ? ScreenUtil.screenWidth : 1080;
        int height = ScreenUtil.screenHeight > 0 ? ScreenUtil.screenHeight : 1920;
        // Targets are passed as long and short sides rather than width and height, so a portrait
        // screen still matches a landscape photo.
        return decodeSampled(path, Math.max(width, height), Math.min(width, height));
    }

    /**
     * 解码文件，长边、短边都不小于给定值时才继续减半，且像素数不超过两屏
     *
     * @param path
     * @param reqLong  期望长边
     * @param reqShort 期望短边
     * @return 失败时返回 null
     */
    public static Bitmap decodeSampled(String path, int reqLong, int reqShort) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels; a file that
        // can't be decoded leaves them at 0 or below, which the next check rejects.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int imgLong = Math.max(options.outWidth, options.outHeight);
        int imgShort = Math.min(options.outWidth, options.outHeight);
        long maxPixels = 2L * reqLong * reqShort;
        int sample = 1;
        // Example: a 4000x3000 image with targets 1920 and 1080 (pixel cap 4,147,200). At sample
        // 1, 2000>=1920 and 1500>=1080, so the sample becomes 2. At sample 2, 1000<1920, and
        // 2000*1500=3,000,000 is under the cap, so the loop stops and the decode is about
        // 2000x1500.
        while ((imgLong / (sample * 2) >= reqLong && imgShort / (sample * 2) >= reqShort)
                || (long) (imgLong / sample) * (imgShort / sample) > maxPixels) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // One more halving before giving up.
            options.inSampleSize = sample * 2;
            try {
                return BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                return null;
            }
        }
    }
}

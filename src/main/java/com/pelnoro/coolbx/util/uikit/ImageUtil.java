/*
 * Produces upright, size-capped image copies. getScaledImageFileWithMD5 decodes at up to twice the
 * cap through BitmapDecoder, turns the bitmap upright from its EXIF tag, and shrinks it to at most
 * 1920 on the long side and 1440 on the short side. It then compresses the result and stores it in
 * the temp storage directory under the MD5 of the compressed bytes. The three public rotate
 * methods read the EXIF angle and optionally add a quarter turn either way. rotate and scaleDown
 * recycle their input whenever they return a different bitmap, so callers must keep only the
 * returned one.
 */
package com.pelnoro.coolbx.util.uikit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 图片旋转、缩放工具类
 */
public class ImageUtil {

    /**
     * 缩放后图片长边的最大值
     */
    private static final int MAX_SCALED_SIDE = 1920;

    /**
     * 缩放后图片短边的最大值
     */
    private static final int MAX_SCALED_SHORT_SIDE = 1440;

    /**
     * 按 EXIF 方向把图片转正
     *
     * @param path   图片文件路径（读 EXIF）
     * @param bitmap 已解码的图片
     * @return 转正后的图片；无需旋转时原样返回
     */
    public static Bitmap rotateBitmapInNeeded(String path, Bitmap bitmap) {
        return rotate(bitmap, getExifDegree(path));
    }

    /**
     * 转正后再向左转 90 度
     */
    public static Bitmap rotateBitmapInNeeded2(String path, Bitmap bitmap) {
        // For an image with no EXIF rotation this passes -90, which rotate normalises to 270.
        return rotate(bitmap, getExifDegree(path) - 90);
    }

    /**
     * 转正后再向右转 90 度
     */
    public static Bitmap rotateBitmapInNeeded3(String path, Bitmap bitmap) {
        return rotate(bitmap, getExifDegree(path) + 90);
    }

    /**
     * 生成缩放、转正后的图片副本，文件名为内容的 MD5，存在临时目录
     *
     * @param srcFile   原图
     * @param extension 扩展名，png 时保存为 png，其它保存为 jpg
     * @return 新文件；失败时返回原文件
     */
    public static File getScaledImageFileWithMD5(File srcFile, String extension) {
        String path = srcFile.getAbsolutePath();
        // The decode target is twice the final cap because BitmapDecoder only samples in powers of
        // two; scaleDown then brings the result down to the exact cap.
        Bitmap bitmap = BitmapDecoder.decodeSampled(path, MAX_SCALED_SIDE * 2, MAX_SCALED_SHORT_SIDE * 2);
        if (bitmap == null) {
            return srcFile;
        }
        try {
            // Each step may recycle its input and return a new bitmap, so the variable is
            // reassigned and the finally block recycles only the last one.
            bitmap = rotateBitmapInNeeded(path, bitmap);
            bitmap = scaleDown(bitmap);
            boolean png = "png".equalsIgnoreCase(extension);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 85 affects only JPEG output, since PNG is lossless.
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 85, bos);
            byte[] data = bos.toByteArray();
            // Identical compressed output maps to the same name, so an existing file is returned
            // without being written again.
            File out = new File(StorageUtil.getDirectoryByDirType(StorageType.TYPE_TEMP)
                    + md5(data) + (png ? ".png" : ".jpg"));
            if (!out.exists()) {
                FileOutputStream fos = new FileOutputStream(out);
                try {
                    fos.write(data);
                    fos.flush();
                } finally {
                    fos.close();
                }
            }
            return out;
        } catch (IOException | OutOfMemoryError e) {
            // On an I/O error or running out of memory, the caller gets the source file back
            // instead of a copy.
            e.printStackTrace();
            return srcFile;
        } finally {
            // The bitmap is recycled even after a successful write, because the caller receives
            // only the file.
            bitmap.recycle();
        }
    }

    private static Bitmap scaleDown(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: 4000x3000 gives min(1920/4000, 1440/3000) = 0.48, which scales to 1920x1440. An
        // 1000x800 image gives factors above 1, so it is returned unchanged.
        float scale = Math.min(1f, Math.min((float) MAX_SCALED_SIDE / Math.max(w, h),
                (float) MAX_SCALED_SHORT_SIDE / Math.min(w, h)));
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max(1, ...) keeps a very thin image from rounding one side down to 0.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
                Math.max(1, Math.round(h * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * EXIF 中记录的旋转角度
     */
    private static int getExifDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag reads as normal orientation, and mirrored or transposed orientations
            // fall to the default case, so they get no rotation.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        // Normalises any angle into 0..359; for example -90 becomes 270 and 450 becomes 90.
        degree = ((degree % 360) + 360) % 360;
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the same instance, and recycling it then would destroy
            // the result.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        } catch (OutOfMemoryError e) {
            // When memory runs out, the unrotated bitmap is returned still usable.
            e.printStackTrace();
            return bitmap;
        }
    }

    private static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits, giving a 32-character name.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback name is the current time in milliseconds, so files are no longer
            // matched by content.
            return String.valueOf(System.currentTimeMillis());
        }
    }
}

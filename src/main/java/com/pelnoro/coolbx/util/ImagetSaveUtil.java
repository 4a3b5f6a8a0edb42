/*
 * Saves a bitmap as a JPEG file after shrinking it toward a 1080-pixel limit. saveBitmapToJpegFile
 * calls resizeBitmap, which may recycle the caller's bitmap, and then compresses the result into
 * the file. It returns false on any failure.
 */
package com.pelnoro.coolbx.util;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImagetSaveUtil
{
    /**
     * 约定存储图片最大的宽度
     */
    private  int maxWidth = 1080;

    /**
     * 约定存储图片最大的高度
     */
    private  int maxHeight = 1080;


    public  boolean saveBitmapToJpegFile(Bitmap bitmap, String filename)
    {
        // Uses a default JPEG quality of 95 out of 100.
        return saveBitmapToJpegFile(bitmap, filename, 95);
    }


    public  boolean saveBitmapToJpegFile(Bitmap bitmap, String filename, int quality)
    {
        try (FileOutputStream fileOutputStream = new FileOutputStream(filename);
             BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream))
        {

            Bitmap resizedBitmap = resizeBitmap(bitmap);
            resizedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, bufferedOutputStream);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();

            return true;
        }
        catch (Exception e)
        {
            // Any failure, including a null bitmap, gives false; the stream is closed and the
            // partly written file removed.
            new File(filename).delete();
            return false;
        }
    }


    /**
     * Scales the bitmap and keeps its aspect ratio. For example, 2160x1440 is wider than 1080, so
     * height becomes 1080*1440/2160 = 720 and width becomes 1080. After a width cut the result is
     * returned at once, so its height is not checked again. Whenever it scales, the source bitmap
     * is recycled, and the caller must not use it afterwards.
     */
    public Bitmap resizeBitmap(Bitmap sourceBitmap)
    {
        if (sourceBitmap != null)
        {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            // 高宽比达到 5:1 的长图不压缩
            if (height/width >= 5){
                System.out.println("没压缩吗");
                return sourceBitmap;

            }

            if (width > maxWidth)
            {
                height = maxWidth * height / width;
                width = maxWidth;
                // 缩放图片，Bitmap.createScaledBitmap()效率比Bitmap.createBitmap()高
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
                sourceBitmap.recycle();
                sourceBitmap = scaledBitmap;
                return sourceBitmap;
            }

            if (height > maxHeight)
            {
                width = maxHeight * width / height;
                height = maxHeight;
                // 缩放图片，Bitmap.createScaledBitmap()效率比Bitmap.createBitmap()高
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, false);
                sourceBitmap.recycle();
                sourceBitmap = scaledBitmap;
            }
        }
        return sourceBitmap;
    }

}

/*
 * Reads a whole file into memory in 1 KB chunks and returns it as Base64 text, using Android's
 * DEFAULT flags, which wrap lines. Any failure, such as a missing file, returns null.
 */
package com.pelnoro.coolbx.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class File2Base64Util
{
    /**
     * 将文件转成base64 字符串
     * @param path 文件路径
     * @return
     */
    public String fileBase64String(String path)
    {
        try
        {
            FileInputStream fis = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = fis.read(buffer)) >= 0)
            {
                out.write(buffer, 0, length);
            }
            fis.close();
            return new String(Base64.encodeToString(out.toByteArray(),Base64.DEFAULT));
        }
        catch (Exception e)
        {
        }
        return null;
    }
}

package com.pelnoro.coolbx.util;

/**
 * Receives upload results: success carries the file URL, and failure carries a message.
 */
public interface PicSuccessInterface {


    /**
     * 图片上传成功 并且返回路径
     * @param url
     */
    void requestPicSuccess(String url);

    /**
     * 图片上传失败 并且返回失败原因
     * @param msg
     */
    void requestPicFail(String msg);
}

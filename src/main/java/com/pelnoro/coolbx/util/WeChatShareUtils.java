package com.pelnoro.coolbx.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 微信分享：网页链接、文件。scene 为 SendMessageToWX.Req 的场景（0 会话，1 朋友圈）
 */
public class WeChatShareUtils {

    public static WeChatShareUtils weChatShareUtils;

    /**
     * 微信从该版本起支持通过 FileProvider 分享文件
     */
    private static final int FILE_PROVIDER_SUPPORT_API = 0x27000D00;

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;
    private final IWXAPI api;

    private WeChatShareUtils(Context context) {
        this.context = context;
        WeChatManager.init(context);
        api = WeChatManager.getInstance().getWXApi();
    }

    /**
     * 创建单例并赋给 weChatShareUtils
     *
     * @param context
     * @return
     */
    public static synchronized WeChatShareUtils getInstance(Context context) {
        if (weChatShareUtils == null) {
            Context app = context.getApplicationContext();
            weChatShareUtils = new WeChatShareUtils(app != null ? app : context);
        }
        return weChatShareUtils;
    }

    /**
     * 是否安装了支持分享的微信
     */
    public boolean isSupportWX() {
        return api.isWXAppInstalled()
                && api.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    /**
     * 分享网页链接
     *
     * @param url         链接
     * @param description 描述
     * @param thumb       缩略图，可为 null
     * @param title       标题
     * @param scene       场景
     */
    public void shareUrl(String url, String description, Bitmap thumb, String title, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.thumbData = thumbData(thumb);
        }
        send(msg, "webpage", scene);
    }

    /**
     * 分享本地文件
     *
     * @param filePath 文件路径
     * @param title    标题
     * @param scene    场景
     */
    public void shareFile(String filePath, String title, int scene) {
        File file = new File(filePath);
        if (!file.exists()) {
            SM.toast(context, "文件不存在，请稍后重试");
            return;
        }
        WXFileObject fileObject = new WXFileObject();
        if (Build.VERSION.SDK_INT >= 24 && api.getWXAppSupportAPI() >= FILE_PROVIDER_SUPPORT_API) {
            // WeChat reads the file through a content URI granted to its package.
            Uri uri = FileProvider.getUriForFile(context, SM.FILE_PROVIDER, file);
            context.grantUriPermission(WECHAT_PACKAGE, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileObject.filePath = uri.toString();
        } else {
            fileObject.filePath = file.getAbsolutePath();
        }
        WXMediaMessage msg = new WXMediaMessage(fileObject);
        msg.title = StringUtil.isBlank(title) ? file.getName() : title;
        send(msg, "file", scene);
    }

    private void send(WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        if (!api.sendReq(req)) {
            SM.toast(context, "分享失败");
        }
    }

    /**
     * 缩略图：缩到 150 以内，压缩到微信的 32K 限制以下
     */
    private static byte[] thumbData(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float scale = Math.min(1f, 150f / Math.max(w, h));
        int tw = Math.max(1, (int) (w * scale));
        int th = Math.max(1, (int) (h * scale));
        // JPEG has no alpha, so a transparent logo is drawn on white first.
        Bitmap thumb = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, tw, th), new Paint(Paint.FILTER_BITMAP_FLAG));
        byte[] data;
        int quality = 90;
        do {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            data = bos.toByteArray();
            quality -= 10;
        } while (data.length > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 10);
        thumb.recycle();
        return data;
    }
}

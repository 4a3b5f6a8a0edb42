package com.pelnoro.coolbx.util;

import android.content.Context;

import com.pelnoro.coolbx.util.uikit.MyUIKit;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;

/**
 * 微信 OpenSDK 的单例封装：注册 App、拉起微信卡包选择发票
 * <p>
 * AppID 从系统属性 coolbx.wechat.appid 读取。
 */
public class WeChatManager {

    private static WeChatManager instance;

    private final Context context;
    private final IWXAPI api;
    private final String appId;

    private WeChatManager(Context context) {
        this.context = context;
        appId = System.getProperty("coolbx.wechat.appid", "");
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * 初始化（重复调用无副作用）
     *
     * @param context
     */
    public static synchronized void init(Context context) {
        if (instance == null && context != null) {
            Context app = context.getApplicationContext();
            instance = new WeChatManager(app != null ? app : context);
        }
    }

    /**
     * 没有 init 过时用 MyUIKit 的 Context 初始化（微信回调可能在新进程里先到达）
     *
     * @return MyUIKit 也未初始化时为 null
     */
    public static WeChatManager getInstance() {
        if (instance == null) {
            init(MyUIKit.getContext());
        }
        return instance;
    }

    public IWXAPI getWXApi() {
        return api;
    }

    /**
     * 拉起微信卡包选择发票，结果在 WXEntryActivity.onResp 中以 ChooseCardFromWXCardPackage.Resp 返回
     */
    public void getInvoice() {
        if (!api.isWXAppInstalled()) {
            SM.toast(context, "您还没有安装微信");
            return;
        }
        ChooseCardFromWXCardPackage.Req req = new ChooseCardFromWXCardPackage.Req();
        req.appId = appId;
        req.cardType = "INVOICE";
        req.locationId = "";
        req.cardId = "";
        req.canMultiSelect = "1";
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.signType = "SHA1";
        req.cardSign = cardSign(req.appId,
                req.locationId, req.timeStamp, req.nonceStr, req.cardId, req.cardType);
        if (!api.sendReq(req)) {
            SM.toast(context, "打开微信卡包失败");
        }
    }

    /**
     * 卡券签名：各值按字典序排序后拼接，再取 SHA1
     */
    private static String cardSign(String... values) {
        String[] sorted = values.clone();
        Arrays.sort(sorted);
        StringBuilder joined = new StringBuilder();
        for (String v : sorted) {
            joined.append(v);
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(joined.toString().getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

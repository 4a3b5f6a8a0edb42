/*
 * Receives callbacks from the WeChat SDK and closes right away. On create, a stored `iswxshare`
 * flag of "1" is reset to "0" and the activity finishes without handling the intent. Otherwise the
 * intent goes to the shared WeChat API, with this activity as the handler. `onResp` stores a
 * chosen card list in preferences, or toasts whether a share succeeded.
 */
package com.pelnoro.coolbx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.WeChatManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.ChooseCardFromWXCardPackage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing flag defaults to the empty string, which takes the handling branch.
        String iswxshare = SPUtils.get(this,"iswxshare","").toString();
        if (iswxshare.equals("1")){
            SPUtils.put(this,"iswxshare","0");
            finish();

        }else {

            WeChatManager.getInstance().getWXApi().handleIntent(getIntent(), this);
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {
        System.out.println("======baseReq===========");

    }

    @Override
    public void onResp(BaseResp baseResp) {
        System.out.println("=======resp=========" + baseResp);

        try {
            if (baseResp instanceof ChooseCardFromWXCardPackage.Resp) {//微信卡包返回信息
                ChooseCardFromWXCardPackage.Resp resp = (ChooseCardFromWXCardPackage.Resp) baseResp; //选中的卡券信息
                System.out.println("======cardResp====="+resp.cardItemList);
                SPUtils.put(this,"CardItemList",resp.cardItemList);
            } else if(baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){//微信分享后返回

                // Any error code other than `ERR_OK` counts as failure, and the toast reads "share
                // failed"; otherwise it reads "share succeeded".
                if(baseResp.errCode!=BaseResp.ErrCode.ERR_OK){
                    SM.toast(this,"分享失败");
                }else{
                    SM.toast(this,"分享成功");
                }

            }
            // Finishes after every response type, including ones that match neither branch. The
            // catch block also finishes, so the activity never stays open.
            finish();
        }catch (Exception ex){
            ex.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        System.out.println("====="+intent);
        // Handles a newly delivered intent the same way as one received on create, but skips the
        // `iswxshare` check, then finishes.
        WeChatManager.getInstance().getWXApi().handleIntent(intent, this);
        finish();
    }
}

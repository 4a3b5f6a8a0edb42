/*
 * Wraps OkGo to send GET, POST, DELETE and PUT JSON requests and file downloads, reporting each
 * result to a caller-supplied callback with a success flag. Each request method stores the context
 * and callback in instance fields, and the asynchronous handlers read those fields later, so one
 * instance should carry one request at a time. GET and POST check the reply's code and, on their
 * logout code, clear the session through loginOut instead of calling back.
 */
package com.pelnoro.coolbx.http;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.StringUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;

import java.io.File;
import java.util.Map;

/**
 * Android 开发包OkGo 应用
 */
public class OkGoHttpUtils {

    /**
     * Each request method sets these fields, and its response handler reads them when the reply
     * arrives; a second call on the same instance before then replaces them.
     */
    private Context mContext;
    private HttpCallBackString doStringCallBack;
    private HttpCallBackFile doFileCallBack;
    /**
     * This counter is shared process-wide for doPost's code-2 branch; once it is above zero,
     * nothing in this class resets it, so later code-2 replies log out without a toast.
     */
    public static int time = 0;// 登录失效时只提示一次

    public interface HttpCallBackString {
        /**
         * On success, json is the raw body; on failure it is empty for GET, DELETE and PUT, but a
         * serialized default CommonRes for POST.
         */
        void doCallBack(Context c, boolean isSuccess, String json);
    }
    
    public interface HttpCallBackFile {
        /**
         * doFileCallBack returns the saved file, or null on failure; downloadProgress passes
         * isSuccess as true on every tick.
         */
        void doFileCallBack(Context c, boolean isSuccess, File file);
        void downloadProgress(Context c, boolean isSuccess, Progress progress);
    }

    public interface QiniuInfoHttpCallBackString {
        void doCallBack(boolean isSuccess,int statusCode, int progress, String filePath, long error);
    }

    public void doGet(final Context context, String mainUrl, Map<String, String> pms, HttpCallBackString finishBusi){
        mContext = context;
        doStringCallBack = finishBusi;

        // With retryCount(0), OkGo makes no retries. The token is read from the SPUtils key
        // accessToken and defaults to an empty string, so a logged-out user sends a blank header.
        OkGo.<String>get(mainUrl)
                .retryCount(0)
                .params(pms)
                .headers("x-auth-token", SPUtils.get(context,"accessToken","").toString())
                .headers("appType", "1")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonRes commonRes = JsonUtil.from(response.body(),CommonRes.class);
                        // A code of 401 is treated as an expired session: the user sees a toast
                        // and is sent to login, and the caller's callback is never run for this
                        // request.
                        if(commonRes.getCode() == 401){
                            SM.toast(mContext,"登录异常，请重新登录");
                            loginOut(mContext);
                        }else{
                            // Appending an empty string turns a null body into the text null
                            // rather than passing null.
                            doStringCallBack.doCallBack(context,true,response.body()+"");
                        }
                    }


                    @Override
                    public void onError(Response<String> response) {
                        doStringCallBack.doCallBack(context,false,"");
                    }
                });
    }

    public void doPost(final Context context, String mainUrl, Map<String, Object> pms, HttpCallBackString finishBusi){
        mContext = context;
        doStringCallBack = finishBusi;

        OkGo.<String>post(mainUrl)
                .retryCount(0)
                .headers("x-auth-token", SPUtils.get(context,"accessToken","").toString())
                .headers("appType", "1")
                .upJson(JsonUtil.parse(pms))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommonRes commonRes = JsonUtil.from(response.body(),CommonRes.class);
                        // POST treats code 2, not 401, as the logout signal; time lets only the
                        // first such reply show the server message, while loginOut still runs
                        // every time.
                        if(commonRes.getCode() == 2){
                            if(time == 0){
                                SM.toast(mContext, commonRes.getMsg());
                                time++;
                            }
                            loginOut(mContext);
                        }else
                            doStringCallBack.doCallBack(context,true,response.body()+"");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        System.out.println("====="+"response 错误=====" + response.body());
                        // 针对错误信息，回调函数处理
                        doStringCallBack.doCallBack(context,false,JsonUtil.parse(new CommonRes()));
                    }
                });
    }

    public void doDelete(final Context context, String mainUrl, Map<String, Object> pms, HttpCallBackString finishBusi){
        mContext = context;
        doStringCallBack = finishBusi;

        OkGo.<String>delete(mainUrl)
                .retryCount(0)
                .headers("x-auth-token", SPUtils.get(context,"accessToken","").toString())
                .headers("appType", "1")
                .upJson(JsonUtil.parse(pms))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // DELETE and PUT skip the code check, so a logout code reaches the
                        // callback as an ordinary success.
                        doStringCallBack.doCallBack(context,true,response.body()+"");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        doStringCallBack.doCallBack(context,false,"");
                    }
                });
    }

    public void doPut(final Context context, String mainUrl, Map<String, Object> pms, HttpCallBackString finishBusi){
        mContext = context;
        doStringCallBack = finishBusi;

        OkGo.<String>put(mainUrl)
                .retryCount(0)
                .headers("x-auth-token", SPUtils.get(context,"accessToken","").toString())
                .headers("appType", "1")
                .upJson(JsonUtil.parse(pms))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        doStringCallBack.doCallBack(context,true,response.body()+"");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        doStringCallBack.doCallBack(context,false,"");
                    }
                });
    }
    
    public void doGetHttpFile(final Context context, String mainUrl, String destFileName, HttpCallBackFile finishBusi){
        mContext = context;
        doFileCallBack = finishBusi;
        // Downloads carry neither x-auth-token nor appType; FileCallback saves the body under
        // destFileName, and onSuccess hands back that File.
        OkGo.<File>get(mainUrl)
                .retryCount(0)
                .execute(new FileCallback(destFileName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        doFileCallBack.doFileCallBack(context,true,response.body());
                    }

                    @Override
                    public void onError(Response<File> response) {
                        doFileCallBack.doFileCallBack(context,false,null);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        doFileCallBack.downloadProgress(context,true,progress);
                        Log.d("meee", getClass() + ":\n" + "progress:" + progress.fraction);

                    }
                });
    }

    /**
     * The token is set to an empty string before LoginActivity starts, so requests made from there
     * send an empty x-auth-token; companyid is cleared as well.
     */
    public void loginOut(Context ctx){
        SPUtils.put(ctx,"accessToken","");
        CommonData.companyid = "";
        ctx.startActivity(new Intent(ctx, LoginActivity.class));
    }
}

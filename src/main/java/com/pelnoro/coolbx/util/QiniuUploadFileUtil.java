/*
 * Uploads one local file to Qiniu storage in two steps. startUploadPic builds the upload manager,
 * and getKeyToken then posts the type to the server to get a key, a token and a final URL. On
 * success the handler calls upLoadPic with the first local path. When the upload completes, the
 * server-given URL is reported to picSuccessInterface, not the upload key. setPicSuccessInterface
 * must be called before starting, because every outcome goes through that listener.
 */
package com.pelnoro.coolbx.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.QiniuRes;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QiniuUploadFileUtil {
    UploadManager uploadManager ;
    QiniuRes.DataBean qiniuDataBean;
    boolean isImage = true;//判断是视频还是图片 true 图片
    PicSuccessInterface picSuccessInterface;//接口回调
    /**
     * The constructor replaces this list, and only its first entry is used.
     */
    ArrayList<String> localPaths = new ArrayList<>();//新加的本地图片列表
    String all_pic_final="";//已有的网络图片和新加的本地压缩文件
    /**
     * Sent as the "type" form value when asking the server for the upload config.
     */
    int type = 1;//1 代表图片和视频加载路径    2代表 用户用户头像上传

    /**
     * 设置是否为图片，true 表示图片
     * @param image
     */
    public void setImage(boolean image) {
        isImage = image;
    }

    public boolean isImage(){
        return isImage;
    }


    Context mContext;
    public QiniuUploadFileUtil(ArrayList<String> localPaths,int type,Context context) {
        this.localPaths = localPaths;
        this.mContext = context;
        this.type = type;
    }

    /**
     * 在Fragment 或 Activity中设置接口
     * @param picSuccessInterface
     */
    public void setPicSuccessInterface(PicSuccessInterface picSuccessInterface) {
        this.picSuccessInterface = picSuccessInterface;
    }


    /**
     * 开始上传：先获取上传凭证，再上传第一个本地文件
     */
    public void startUploadPic(){

        //构建配置对象
        Configuration.Builder builder = new Configuration.Builder();
        // coolbx.upload.host (host:port) sends the upload there over plain HTTP.
        String upHost = System.getProperty("coolbx.upload.host");
        if (upHost != null && !upHost.isEmpty()) {
            // Without this property, the builder's default zone and settings apply.
            builder.zone(new FixedZone(new String[]{upHost})).useHttps(false);
        }
        Configuration config = builder.build();

        uploadManager = new UploadManager(config);
        getKeyToken();
    }
    private void getKeyToken() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type",""+type);
        // The callback passes only a success flag and the raw response string.
        new OkGoHttpUtils().doPost(mContext, Apisite.getOssConfig, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {

                try {
                    if (!isSuccess) {
                        picSuccessInterface.requestPicFail("未知错误");
                        return;
                    }
                    QiniuRes qiniuRes = JsonUtil.from(result,QiniuRes.class);
                    // Code 1 means the key and token were issued. If result cannot be parsed, the
                    // failure callback runs from the catch below.
                    if(qiniuRes.getCode()==1){
                        qiniuDataBean = qiniuRes.getData();
                        // The upload starts through mHandler rather than here. qiniuDataBean must
                        // be set before this message is sent, because handleMessage reads it.
                        mHandler.sendEmptyMessage(0x110);
                    }else {
                        picSuccessInterface.requestPicFail(qiniuRes.getMsg());

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    picSuccessInterface.requestPicFail("未知错误");
                }
            }
        });
    }


    /**
     * Created without a looper argument, so it binds to the looper of the thread that builds this
     * object. handleMessage ignores msg.what; 0x110 is the only message sent.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg){

            try{
                System.out.println("我在上传文件");
                // Only the first entry of localPaths is uploaded; an empty list or a config without
                // data throws here and reports the failure.
                File file = new File(localPaths.get(0));//上传文件类型file  新上传的本地图片路径

                upLoadPic(file,qiniuDataBean.getKey(),qiniuDataBean.getToken());
            }catch (Exception  ex){
                ex.printStackTrace();
                picSuccessInterface.requestPicFail("未知错误");
            }
        }
    };
    /**
     * Public, but it needs startUploadPic to have built uploadManager and getKeyToken to have set
     * qiniuDataBean, since the success path reads its URL.
     */
    public void upLoadPic(File file,String key,String token) {

        // The last argument passes no upload options, so the SDK defaults apply.
        uploadManager.put(file, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            Log.i("qiniu", "Upload Success");

                            System.out.println("=七牛地址=="+key);



                            // The reported URL comes from the config response, not from key or
                            // res.
                            picSuccessInterface.requestPicSuccess(qiniuDataBean.getUrl());//图片路径

                        } else {
                            picSuccessInterface.requestPicFail("图片上传失败");
                            Log.i("qiniu", "Upload Fail");
                        }
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                    }
                }, null);

    }

}

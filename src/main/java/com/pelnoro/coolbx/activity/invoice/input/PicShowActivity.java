/*
 * Shows a picture from the path passed under "PATH" and lets the user submit it or go back. Submit
 * opens a wait dialog and replaces path with the file ImageUtil returns. It uploads that file with
 * QiniuUploadFileUtil, then posts both its base64 content and the returned URL to cameraScan. A
 * reply with code 1 opens InputSureActivity with the invoice data. The dialog field is shared with
 * both callbacks, which close it on upload failure and on each server reply.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.PicScanResultRes;
import com.pelnoro.coolbx.util.File2Base64Util;
import com.pelnoro.coolbx.util.ImageLoadUtil;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.PicSuccessInterface;
import com.pelnoro.coolbx.util.QiniuUploadFileUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.uikit.FileUtil;
import com.pelnoro.coolbx.util.uikit.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 *
 * 照片预览
 */

public class PicShowActivity extends BaseActivity {


    /**
     * Null until the first submit, which is why the callbacks check it before dismissing.
     */
    Dialog dialog;

    @Bind(R.id.image_view)
    PhotoView imageView;

    /**
     * Starts as the chosen picture and, after a submit, holds the processed copy that
     * cameraScanAction encodes.
     */
    String path;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pic_show);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        setTitle("照片预览");

        Bundle bundle = getIntent().getBundleExtra("Bundle");
        path = bundle.getString("PATH");

        // Uses the same bundle key "PATH" that PicAndScanInputActivity writes.
        ImageLoadUtil.loadFilePhoto(this,new File(path),imageView);



    }

    @OnClick({R.id.txt_reset, R.id.txt_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_reset:

                Bundle bundle = new Bundle();
                // Restarts the import screen in photo mode, the mode that led here.
                bundle.putInt("type",2);
                doIntent(this,PicAndScanInputActivity.class,bundle);
                finish();
                break;
            case R.id.txt_submit:


                dialogWithOK(this);
                String extension = FileUtil.getExtensionName(path);
                // Reassigning path makes cameraScanAction encode this file, and the cleanup check
                // on success tests this file's location.
                path = ImageUtil.getScaledImageFileWithMD5(new File(path), extension).getAbsolutePath();

                ArrayList<String> pathes = new ArrayList<>();
                pathes.add(path);
                QiniuUploadFileUtil qiniuUploadFileUtil = new QiniuUploadFileUtil(pathes, 2, this);
                qiniuUploadFileUtil.setPicSuccessInterface(new PicSuccessInterface() {
                    @Override
                    public void requestPicSuccess(String pic_urls) {
                        System.out.println("====图片地址========" + pic_urls);

                        //照片扫描
                        cameraScanAction(pic_urls);

                    }

                    @Override
                    public void requestPicFail(String msg) {
                        showToast(msg);
                        showToast(msg);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                // The dialog opened above is closed in requestPicFail, or later in the cameraScan
                // callback once the upload has succeeded.
                qiniuUploadFileUtil.startUploadPic();
                break;
        }
    }



    /**
     * The request carries both the uploaded URL and the local file encoded as base64.
     */
    public void cameraScanAction(String img_url) {

        Map<String, Object> map = new HashMap<>();
        map.put("img", new File2Base64Util().fileBase64String(path));

        map.put("img_url", img_url);//图片地址
        new OkGoHttpUtils().doPost(this, Apisite.cameraScan, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String content) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (!isSuccess) {

                        SM.toast(PicShowActivity.this, "未知错误");
                        return;
                    }

                    PicScanResultRes res = JsonUtil.from(content, PicScanResultRes.class);
                    if (res.getCode() == 1) {
                        // Only a file whose path contains the app's package name is deleted. A
                        // picture elsewhere, such as /storage/emulated/0/DCIM/a.jpg, is kept.
                        if(path.contains("com.pelnoro.coolbx")){
                            SM.deleteTempFile(new File(path));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", res.getData());
                        doIntent(PicShowActivity.this, InputSureActivity.class, bundle);
                        finish();

                    } else {

                        showToast(res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonRes res = JsonUtil.from(content, CommonRes.class);
                    showToast(res.getMsg());

                }

            }
        });

    }
    /**
     * Each call creates a new Dialog and overwrites the field, so the callbacks close the latest
     * one.
     */
    public void dialogWithOK(Context context) {
        dialog = new Dialog(context, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_wait);
        dialog.show();
    }
}

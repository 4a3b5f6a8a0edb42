/*
 * Lets a user finish a profile by choosing an avatar and entering a name. Tapping the avatar
 * checks the storage and camera permissions, then opens the photo picker (request 2). The chosen
 * path goes to CropImageActivity (request 33), and the cropped bitmap is saved as a JPEG and
 * uploaded; the upload callback shows the image and stores its URL in avatar_url. Confirm posts
 * the trimmed name plus any avatar_url, and on success opens MainActivity and closes this screen.
 * The login link opens MainActivity without saving anything.
 */
package com.pelnoro.coolbx.activity.tobe;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.util.ImageLoadUtil;
import com.pelnoro.coolbx.util.ImagetSaveUtil;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.PicSuccessInterface;
import com.pelnoro.coolbx.util.QiniuUploadFileUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.util.img.CropImageActivity;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;
import com.pelnoro.coolbx.view.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class EditFirstInfoActivity extends BaseActivity {

    @Bind(R.id.img_head)
    RoundImageView imgHead;
    @Bind(R.id.edt_name)
    EditText edtName;

    /**
     * Stays empty until an upload succeeds. setUserInfoAction sends it only when it is non-blank,
     * so confirming before an upload has finished saves the name alone.
     */
    String avatar_url="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view and bindings are set before super.onCreate, so the bound fields already
        // exist for anything the base class does during its own onCreate.
        setContentView(R.layout.activity_editfirstinfo);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.txt_login, R.id.txt_ok, R.id.img_head})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                choicePhotoWrapper();
                break;
            case R.id.txt_ok:
                // The name is trimmed before the blank check, so leading and trailing spaces are
                // never sent.
                String editname=edtName.getText().toString().trim();
                if(StringUtil.isBlank(editname)){
                    showToast("请输入姓名");
                }else {
                    // The wait dialog opened here is closed as the first step of the request
                    // callback, on the success, failure and exception paths alike.
                    waitDialogShow(this,"", true);
                    setUserInfoAction(editname);
                }

                break;
            case R.id.txt_login:
                doIntent(this,MainActivity.class,new Bundle());
                break;
        }
    }

    private void choicePhotoWrapper() {
        // Both permissions must be held. If either one is missing, EasyPermissions asks for them
        // with request code 1 instead of opening the picker.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        System.out.println("=====wwww====="+EasyPermissions.hasPermissions(this, perms));
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permissions, do the thing!
            chooseImageFile();
        } else {
            // Ask for the missing permissions
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", 1, perms);
        }
    }

    private void chooseImageFile() {
        // Camera shots go to a folder named loop at the root of external storage. The picker is
        // limited to one image and returns under request code 2.
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "loop");
        startActivityForResult(BGAPhotoPickerActivity.newIntent(this, cacheDir, 1, null, false), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch below reads data, so a result that comes back with no Intent ends handling
        // here.
        if (data == null) {
            return;
        }
        // Only the picker result is required to be RESULT_OK. The request 3 and request 33
        // branches run on any result code, as long as data is present.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            // 图库选择返回结果
            String path = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("Path", path);
            // Output width and height are both screenWidth minus 40, which makes the crop square.
            // For example, a screenWidth of 1080 gives a 1040 by 1040 crop.
            intent.putExtra(CropImageActivity.EXTRA_OUTPUTX, ScreenUtil.screenWidth - 40);
            intent.putExtra("MARGIN", 5);
            intent.putExtra(CropImageActivity.EXTRA_OUTPUTY, ScreenUtil.screenWidth - 40);
            startActivityForResult(intent, 33);

        } else if (requestCode == 3) {
            // 预览返回结果
            String path = BGAPhotoPickerPreviewActivity.getSelectedImages(data).get(0);
            // A path from the preview screen is cropped with the same square size and margin as a
            // fresh pick.
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("Path", path);
            intent.putExtra(CropImageActivity.EXTRA_OUTPUTX, ScreenUtil.screenWidth - 40);
            intent.putExtra("MARGIN", 5);

            intent.putExtra(CropImageActivity.EXTRA_OUTPUTY, ScreenUtil.screenWidth - 40);

            startActivityForResult(intent, 33);
        } else if (requestCode == 33) {
            if (data == null) {
                return;
            }
            // The cropped image is read from a static field of CropImageActivity, not from the
            // result Intent.
            Bitmap itbmp=CropImageActivity.itbmp;
            // The temporary JPEG is named from SM.getDate_default() with a .jpg suffix and is
            // written to the temp storage area.
            String writePath = StorageUtil.getWritePath(this, SM.getDate_default()+".jpg", StorageType.TYPE_TEMP);
            new ImagetSaveUtil().saveBitmapToJpegFile(itbmp, writePath);
            ArrayList<String> arrayList=new ArrayList<>();
            arrayList.add(writePath);
            // The uploader gets a one-element list holding the saved JPEG. The callback set below
            // reports either success with the uploaded path or failure with a message.
            QiniuUploadFileUtil imageUploadFileUtil = new QiniuUploadFileUtil(arrayList,1, this);
            imageUploadFileUtil.setPicSuccessInterface(new PicSuccessInterface() {
                @Override
                public void requestPicSuccess(String headPath) {
                    System.out.println("====headPath========"+headPath);
                    // On success the uploaded path replaces the avatar shown on screen and becomes
                    // avatar_url for the next confirm.
                    ImageLoadUtil.loadCover(EditFirstInfoActivity.this,headPath,imgHead);
                    avatar_url=headPath;
                }

                @Override
                public void requestPicFail(String msg) {
                    // A failed upload leaves avatar_url unchanged, so a later confirm sends the
                    // earlier value or no avatar at all.
                    waitDialogHide();
                    showToast(msg);
                }
            });
            imageUploadFileUtil.startUploadPic();
        }
    }



    /*
     * 个人中心-完善资料
     * */
    public void setUserInfoAction(String editname) {

        // Blank values are left out of the map. The server therefore gets nickname only when one
        // was typed, and avatar_url only after a successful upload.
        Map<String, Object> map=new HashMap<>();
        if(!StringUtil.isBlank(editname)){
            map.put("nickname",editname);
        }
        if(!StringUtil.isBlank(avatar_url)){
            map.put("avatar_url",avatar_url);
        }
        new OkGoHttpUtils().doPost(this, Apisite.setUserInfo, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    // A code of 1 means the update was accepted. Any other code shows the server's
                    // message and keeps the user on this screen.
                    CommonRes res= JsonUtil.from(result, CommonRes.class);
                    if(res.getCode()==1){

                        SM.toast(EditFirstInfoActivity.this, "资料已更新");
                        // MainActivity is started before finish(), so this screen leaves the back
                        // stack once the profile is saved.
                        doIntent(EditFirstInfoActivity.this,MainActivity.class,new Bundle());
                        finish();

                    }else {
                        showToast(res.getMsg());
                    }

                } catch (Exception e) {
                    // Any exception while parsing or handling the response is reported with the
                    // same generic toast as a failed request.
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }


}

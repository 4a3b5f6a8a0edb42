/*
 * Shows and edits the signed-in user's nickname, avatar and mobile, all held in the shared
 * CommonData.userInfoModel, and logs the user out. A nickname edit updates the label and posts it
 * through setUserInfoAction. An avatar change runs through a chain. First comes a permission
 * check, then the photo picker under request 2, then cropping under request 33. The cropped image
 * is saved as a JPEG and uploaded to Qiniu, and the returned URL is posted through
 * setUserInfoAction. Successful updates write back to the shared model and raise
 * MyFragment.isRefesh. Logout clears the stored token and company id, closes activities through
 * manager and opens the login screen.
 */
package com.pelnoro.coolbx.activity.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.CodeRes;
import com.pelnoro.coolbx.myfragment.MyFragment;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.ImageLoadUtil;
import com.pelnoro.coolbx.util.ImagetSaveUtil;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.PicSuccessInterface;
import com.pelnoro.coolbx.util.QiniuUploadFileUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.util.img.CropImageActivity;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;
import com.pelnoro.coolbx.view.RoundImageView;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class AccountSafeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @Bind(R.id.txt_name)
    TextView txtName;
    @Bind(R.id.img_head)
    RoundImageView imgHead;
    @Bind(R.id.txt_mobile)
    TextView txtMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_safe);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Registering with manager lets logoutAction's manager.exit close this screen too.
        manager.putActivity(this);
    }

    @Override
    public void initView() {
        setTitle("账号与安全");

        // CommonData.userInfoModel must already be set when this screen opens; a null model throws
        // here.
        txtName.setText(CommonData.userInfoModel.getNickname());
        ImageLoadUtil.loadImgHead(this, CommonData.userInfoModel.getAvatar_url(), imgHead, 200);
        txtMobile.setText(CommonData.userInfoModel.getMobile());
    }

    @OnClick({R.id.txt_name, R.id.img_head, R.id.txt_mobile, R.id.txt_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                //选择照片
                choicePhotoWrapper();
                break;
            case R.id.txt_exit:
                //退出登录
                logoutAction();
                break;
            case R.id.txt_mobile:
                // The confirmed number goes only into the shared model and the label, and raises
                // MyFragment.isRefesh.
                MyDialog dialog1 = new MyDialog();
                dialog1.dialogMobileInput(this);
                dialog1.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String mobile) {
                        //修改手机号
                        MyFragment.isRefesh = true;
                        CommonData.userInfoModel.setMobile(mobile);
                        txtMobile.setText(mobile);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            case R.id.txt_name:
                MyDialog dialog2 = new MyDialog();
                dialog2.dialogNamInput(this);
                dialog2.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String nickname) {
                        //向服务器提交昵称的修改结果
                        txtName.setText(nickname);
                        // The empty avatar argument is blank, so only the nickname is sent.
                        setUserInfoAction(nickname, "");
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
        }
    }

    //----------------------------------------执行操作（选择照片）----------------------------------------------------

    private void choicePhotoWrapper() {
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};

        System.out.println("=====wwww=====" + EasyPermissions.hasPermissions(this, perms));
        // Both permissions must already be held; otherwise EasyPermissions asks with request code
        // 1, and the answer arrives in onPermissionsGranted or onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, perms)) {
            chooseImageFile();
        } else {
            // 一次请求多份权限
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", 1, perms);
        }
    }

    /**
     * 照片选择及裁剪
     */
    private void chooseImageFile() {
        final int REQUEST_CODE_CHOOSE_PHOTO = 2;
        // The picker allows one image and uses a "loop" folder on external storage for photos it
        // takes; its result comes back in onActivityResult under code 2.
        startActivityForResult(BGAPhotoPickerActivity.newIntent(this, new File(Environment.getExternalStorageDirectory(), "loop"), 1, null, false), REQUEST_CODE_CHOOSE_PHOTO);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or cropper usually returns null data, which ends handling here for
        // every request code.
        if (data == null) {
            return;
        }

        if (resultCode == RESULT_OK && requestCode == 2) {    //照片选择回调
            //获取选择的图片路径
            String imagePath = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("Path", imagePath);
            // The crop output is a square 40 px narrower than the screen; with a screenWidth of
            // 1080 it is 1040 by 1040.
            intent.putExtra(CropImageActivity.EXTRA_OUTPUTX, (ScreenUtil.screenWidth) - 40);
            intent.putExtra("MARGIN", 5);
            intent.putExtra(CropImageActivity.EXTRA_OUTPUTY, (ScreenUtil.screenWidth) - 40);
            startActivityForResult(intent, 33);
        } else if (requestCode == 3) {
            //获取选择的图片路径
            String imagePath = BGAPhotoPickerPreviewActivity.getSelectedImages(data).get(0);
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("Path", imagePath);
            intent.putExtra(CropImageActivity.EXTRA_OUTPUTX, (ScreenUtil.screenWidth) - 40);
            intent.putExtra("MARGIN", 5);
            intent.putExtra(CropImageActivity.EXTRA_OUTPUTY, (ScreenUtil.screenWidth) - 40);
            startActivityForResult(intent, 33);
        } else if (requestCode == 33) {
            if (data != null) {
                // The cropped bitmap is read from CropImageActivity's static itbmp and written to
                // a temp file named from the current date string.
                String headPath = StorageUtil.getWritePath(this, SM.getDate_default() + ".jpg", StorageType.TYPE_TEMP);
                ImagetSaveUtil imagetSaveUtil = new ImagetSaveUtil();
                imagetSaveUtil.saveBitmapToJpegFile(CropImageActivity.itbmp, headPath);

                //七牛上传
                waitDialogShow(this, "", true);//开启等待对话框
                ArrayList<String> pathList = new ArrayList<>();
                pathList.add(headPath);
                QiniuUploadFileUtil qiniuHelper = new QiniuUploadFileUtil(pathList, 1, this);
                qiniuHelper.setPicSuccessInterface(new PicSuccessInterface() {
                    @Override
                    public void requestPicSuccess(String urls) {
                        //上传完毕，显示图片
                        System.out.println("====headPath========" + urls);
                        // urls is the uploaded image's address; it is shown at once and then sent
                        // to the server.
                        ImageLoadUtil.loadImgHead(AccountSafeActivity.this, urls, imgHead, 100);
                        //更新到后台
                        setUserInfoAction("", urls);
                    }

                    @Override
                    public void requestPicFail(String message) {
                        waitDialogHide();
                        showToast(message);
                    }
                });
                qiniuHelper.startUploadPic();
            }
        }
    }

    /**
     * The requestCode is not checked, so any granted request opens the picker.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        /*当用户权限开启回调 */
        chooseImageFile();
    }

    /**
     * 当用户权限禁止回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            // The settings dialog appears only when a permission was denied with "don't ask
            // again"; otherwise a denial does nothing.
            new AppSettingsDialog.Builder(this, "").build().show();
        }
    }

    //----------------------------------------网络请求----------------------------------------------------

    //修改用户信息
    public void setUserInfoAction(final String nickname, final String avatar_url) {
        Map<String, Object> params = new HashMap<>();
        // Blank values are left out, so callers pass "" for the field they do not change; if both
        // are blank, an empty map is posted.
        if (!StringUtil.isBlank(nickname)) {
            params.put("nickname", nickname);
        }
        if (!StringUtil.isBlank(avatar_url)) {
            params.put("avatar_url", avatar_url);
        }

        new OkGoHttpUtils().doPost(this, Apisite.setUserInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isResSuccess, String resJson) {
                try {
                    waitDialogHide();
                    CommonRes mRes = JsonUtil.from(resJson, CommonRes.class);
                    // The shared model is updated only on code 1, and only for the fields that
                    // were sent.
                    if (mRes.getCode() == 1) {
                        if (!StringUtil.isBlank(nickname)) {
                            CommonData.userInfoModel.setNickname(nickname);
                        }
                        if (!StringUtil.isBlank(avatar_url)) {
                            CommonData.userInfoModel.setAvatar_url(avatar_url);
                        }
                        MyFragment.isRefesh = true;
                        SM.toast(AccountSafeActivity.this, "资料已更新");
                    } else {
                        // Any other code shows the server's message, and the shared model keeps
                        // its old values.
                        showToast(mRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //修改手机号码
    public void changeMobileAction(final String mobile, String captcha) {
        Map<String, Object> params;
        params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captcha", captcha);
        // The mobile and captcha are posted as given; a parse failure in the callback is only
        // printed.
        new OkGoHttpUtils().doPost(this, Apisite.changeMobile, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isResSuccess, String resJson) {
                try {
                    CodeRes mRes = JsonUtil.from(resJson, CodeRes.class);
                    mRes.getCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //登出
    public void logoutAction() {
        // The logout request carries no parameters.
        new OkGoHttpUtils().doPost(this, Apisite.logout, null, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isResSuccess, String resJson) {
                try {
                    // isResSuccess is not checked, so the local logout below runs whenever the
                    // callback is invoked.
                    waitDialogHide();
                    // The token is overwritten with an empty string instead of being removed.
                    SPUtils.put(AccountSafeActivity.this, "accessToken", "");
                    CommonData.companyid = ""; //公司id
                    // Activities registered with manager are closed before the login screen
                    // starts, so back navigation cannot return to a signed-in screen.
                    manager.exit();
                    Bundle bundle = new Bundle();
                    doIntent(AccountSafeActivity.this, LoginActivity.class, bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

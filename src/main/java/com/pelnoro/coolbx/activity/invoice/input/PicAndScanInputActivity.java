/*
 * Lets the user import an invoice in one of two modes held in type: a QR scanner fragment, or a
 * camera fragment with a shutter button, placed in ly_content. The starting mode comes from the
 * launching intent, and tapping the scan or photo tab switches modes. Each mode start checks its
 * permissions and, if any are missing, requests them; onRequestPermissionsResult then restarts the
 * current mode. An image picked from the album goes through onActivityResult into dealLocalPic. In
 * scan mode the QR text is posted to the server and a good reply opens InputSureActivity; in photo
 * mode the image goes to PicShowActivity.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.PicScanResultRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.uikit.BitmapDecoder;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 *
 * 图片和扫码导入
 */

public class PicAndScanInputActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {


    @Bind(R.id.ly_content)
    LinearLayout lyContent;
    @Bind(R.id.txt_temp)
    TextView txtTemp;
    @Bind(R.id.txt_temp2)
    TextView txtTemp2;
    @Bind(R.id.txt_scan)
    TextView txtScan;
    @Bind(R.id.txt_take_pic)
    TextView txtTakePic;
    @Bind(R.id.img_take)
    ImageView imgTake;

    @Bind(R.id.ly_bottom)
    LinearLayout lyBottom;

    /**
     * Static, so the last value measured before a shot stays readable from any class without a
     * reference to this activity.
     */
    public static int height;
    /**
     * Any value other than 1 is handled as photo mode by initView and dealLocalPic.
     */
    int type;//1表示扫码 2 表示拍照

    /**
     * Stays null until changeType2 runs with both permissions granted, and keeps its last fragment
     * after a switch to scan mode.
     */
    TakePicFragment2 takePicFragment;

    /**
     * Binding comes before super.onCreate, so any view field read while the superclass sets up is
     * already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pic_and_scan_input);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        initStatusBar(R.color.black_all);
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        // getInt returns 0 when the key is missing, and 0 goes to the else branch, so a launch
        // without "type" opens in photo mode.
        type = bundle.getInt("type");
        if (type == 1) {
            setTitle("扫码导入");
            txtTemp2.setVisibility(View.GONE);
            txtTemp.setVisibility(View.VISIBLE);

            MyDialog myDialog = new MyDialog();
            myDialog.dialogWithOK(this, "扫描增值税发票上的二维码", "请对准增值税发票上的二维码扫码，扫描成功会自动导入", "开始扫码");
            // The listener does nothing, so the scanner started by changeType1 below runs
            // whichever button closes the dialog.
            myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig(String data) {

                }
            });
            changeType1();

        } else {
            setTitle("拍照导入");
            txtScan.setTextColor(getResources().getColor(R.color.white));
            txtTakePic.setTextColor(getResources().getColor(R.color.blue));
            txtTemp.setVisibility(View.GONE);

            txtTemp2.setVisibility(View.VISIBLE);

            MyDialog myDialog = new MyDialog();
            myDialog.dialogTakePic(this);
            myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                @Override
                public void onCancle() {

                }

                @Override
                public void onConfig(String data) {

                }
            });

            changeType2();
        }


    }

    /**
     * Shared handler for the shutter, the two mode tabs and the album button; it dispatches on the
     * id of the tapped view.
     */
    @OnClick({R.id.img_take, R.id.txt_scan, R.id.txt_take_pic,R.id.txt_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_album:

                choicePhotoWrapper();
                break;
            case R.id.txt_scan:
                // Setting type first matters: dealLocalPic and onRequestPermissionsResult both
                // read it to choose what to do.
                type = 1;
                txtScan.setTextColor(getResources().getColor(R.color.blue));
                txtTakePic.setTextColor(getResources().getColor(R.color.white));
                txtTemp.setVisibility(View.VISIBLE);
                txtTemp2.setVisibility(View.GONE);

                imgTake.setVisibility(View.INVISIBLE);
                txtScan.setAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_left_out));
                txtTakePic.setAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_left_out));

                setTitle("扫码导入");

                changeType1();

                break;
            case R.id.txt_take_pic:
                type = 2;
                txtScan.setTextColor(getResources().getColor(R.color.white));
                txtTakePic.setTextColor(getResources().getColor(R.color.blue));
                txtTemp.setVisibility(View.GONE);
                txtTemp2.setVisibility(View.VISIBLE);

                txtScan.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
                txtTakePic.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));

                setTitle("拍照导入");

                imgTake.setVisibility(View.VISIBLE);

                changeType2();
                break;
            case R.id.img_take:

                // Reads the bottom bar height at the moment of the shot, after layout, when
                // getHeight returns the real size.
                height = lyBottom.getHeight();
                System.out.println("======height====" + height);


                // 未获得权限时拍照页面尚未创建
                if (takePicFragment != null) {
                    takePicFragment.takePic();
                }
                break;
        }
    }

    private void choicePhotoWrapper() {
        // The album path asks for storage and camera together, the same pair that photo mode
        // needs.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        System.out.println("=====wwww=====" + EasyPermissions.hasPermissions(this, perms));
        if (EasyPermissions.hasPermissions(this, perms)) {
            chooseImageFile();
        } else {
            // Request code 1 is also used by both mode starters, and onRequestPermissionsResult
            // does not check the code. A grant from this prompt therefore restarts the current
            // mode, and the picker opens on the user's next album tap.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", 1, perms);
        }
    }

    private void chooseImageFile() {
        // Sets the "baoxiao" folder on external storage as the picker's camera output folder.
        File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "baoxiao");

        // Result code 2 matches the first branch of onActivityResult.
        startActivityForResult(BGAPhotoPickerActivity.newIntent(this, takePhotoDir, 1, null, false), 2);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         System.out.println("=========data===========" + data);
        // A cancelled pick can return no intent, and the branches below read from data.
        if (data == null) {
            return;
        }
        // Both picker branches take only the first selected path.
        if (resultCode == RESULT_OK && requestCode == 2) {
            ArrayList<String> picList = BGAPhotoPickerActivity.getSelectedImages(data);
            String picPath = picList.get(0);

            dealLocalPic(picPath);

        }else if (requestCode == 3) {
            ArrayList<String> picList = BGAPhotoPickerPreviewActivity.getSelectedImages(data);
            String picPath = picList.get(0);

            dealLocalPic(picPath);
        } else if (requestCode == 200) {//扫二维码

            HmsScan hmsScan = data.getParcelableExtra(ScanUtil.RESULT);
            if (!TextUtils.isEmpty(hmsScan.originalValue)) {
                //二维码信息
                System.out.println("====hmsScan=======" + hmsScan.originalValue);
            }

        }
    }

    public void dealLocalPic(String picPath) {
        System.out.println("========图片地址=====" + picPath);


        // In scan mode a chosen picture is searched for a code. On a hit, only the first result's
        // text is sent to the server.
        if (type == 1) {
            Bitmap bitmap = BitmapDecoder.decodeSampledForDisplay(picPath);
            // Set the parsing mode.
            HmsScanAnalyzerOptions hmsScanAnalyzerOptions = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.ALL_SCAN_TYPE).setPhotoMode(true).create();
            // A null or empty array means no code was found in the image, and that case shows the
            // failure toast.
            HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, bitmap, hmsScanAnalyzerOptions);
            System.out.println("====hmsScans==1==" + hmsScans);
            if (hmsScans != null && hmsScans.length > 0) {
                //二维码信息成功
                System.out.println("==== hmsScans[0].originalValue;========" + hmsScans[0].originalValue);

                //二维码扫码
                waitDialogShow(this, "正在导入中...", true);
                // The wait dialog opened just above is closed inside the request callback.
                qrcodeScanAction(hmsScans[0].originalValue);
            } else {
                SM.toast(this, "识别失败，请试试其它二维码");
            }

        }else {
            // In photo mode the path is passed under "PATH" to PicShowActivity, and this screen
            // finishes. PicShowActivity's reset button reopens it with type 2.
            Bundle bundle = new Bundle();
            bundle.putString("PATH",picPath);
            doIntent(this,PicShowActivity.class,bundle);
            finish();
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Re-runs the current mode once the permissions are granted, so the camera fragment is
        // created as soon as the grant arrives; a denial or a cancelled request is not asked again.
        if (permissions.length == 0 || !EasyPermissions.hasPermissions(this, permissions)) {
            return;
        }
        if (type == 1) {
            changeType1();
        } else {
            changeType2();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        System.out.println("====onPermissionsGranted=========");
    }

    /**
     * Once a permission is denied permanently, the system stops showing the prompt. The settings
     * dialog sends the user to the app's settings screen instead.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "").build().show();
        }
    }

    /**
     * Each call builds a fresh camera fragment and replaces whatever ly_content held, including
     * the scanner.
     */
    public void changeType2() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        imgTake.setVisibility(View.VISIBLE);

        imgTake.setAnimation(AnimationUtils.loadAnimation(this, R.anim.btn_anim_out));


        System.out.println("=====wwww=====" + EasyPermissions.hasPermissions(this, perms));
        if (EasyPermissions.hasPermissions(this, perms)) {
            takePicFragment = new TakePicFragment2();
            getSupportFragmentManager().beginTransaction().replace(R.id.ly_content, takePicFragment).commit();
        } else {
            EasyPermissions.requestPermissions(this, "拍照需要:\n\n1.访问设备存储空间\n\n2.开启摄像头权限", 1, perms);
        }
    }

    /**
     * Scan mode needs only the camera permission, while photo mode also needs storage access.
     */
    public void changeType1() {

        imgTake.setVisibility(View.INVISIBLE);

        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            ScannerHuaweiFragment scannerFragment = new ScannerHuaweiFragment();
            // replace discards the camera fragment, but takePicFragment still refers to it.
            getSupportFragmentManager().beginTransaction().replace(R.id.ly_content, scannerFragment).commit();
        } else {
            EasyPermissions.requestPermissions(this, "扫描二维码需要开启摄像头权限", 1, perms);
        }
    }

    //zxing
    private static Result decodeZxingResult(Bitmap srcBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        int[] pixels = new int[w * h];
        srcBitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader qrCodeReader = new QRCodeReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, true);
        try {
            return qrCodeReader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Posts the decoded QR text to the qrcodeScan endpoint. The callback closes the wait dialog
     * opened by dealLocalPic and either moves on to InputSureActivity or shows the server's
     * message.
     */
    public void qrcodeScanAction(String qrcode_str) {
        Map<String, Object> map = new HashMap<>();
        map.put("qrcode_str", qrcode_str);

        new OkGoHttpUtils().doPost(this, Apisite.qrcodeScan, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String content) {

                try {
                    // The dialog is hidden first, so the error, success and catch paths all leave
                    // it closed.
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    PicScanResultRes res = JsonUtil.from(content, PicScanResultRes.class);
                    // Code 1 means the invoice data came back. It is passed on as a Serializable
                    // under "data", and this screen finishes so Back does not return to the
                    // scanner.
                    if (res.getCode() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", res.getData());
                        doIntent(PicAndScanInputActivity.this, InputSureActivity.class, bundle);
                        finish();
                    } else {

                        showToast(res.getMsg());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when the body does not fit PicScanResultRes. Code 1 here is treated
                    // as a reply with no invoice found; a body that is no reply at all as an error.
                    CommonRes res = JsonUtil.from(content, CommonRes.class);
                    if (res == null) {
                        showToast("未知错误");
                    } else if (res.getCode() == 1) {
                        showToast("未查询到相关发票信息");
                    } else {
                        showToast(res.getMsg());
                    }

                }

            }
        });


    }

}

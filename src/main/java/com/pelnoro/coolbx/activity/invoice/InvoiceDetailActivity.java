/*
 * Shows one invoice fetched by id, with its file as a PDF or an image and a list of labelled
 * fields. It also offers actions to mark the invoice, delete it, start an expense claim from it or
 * attach a photo. initView reads the id from the intent and calls invoiceInfoAction, whose
 * callback stores the invoice model and the raw response that the click handlers later read.
 * Adding a photo runs the picker, then cropping, an image save, a cloud upload and
 * invoiceSetFileUrlAction, each step started from the previous one's result. Status and delete
 * requests flag the invoice list for reload and close the screen, while onResume reloads whenever
 * the static needRefesh flag is set.
 */
package com.pelnoro.coolbx.activity.invoice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.expense.EditExpenseAccountActivity;
import com.pelnoro.coolbx.adapter.TemplateAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.InvoiceModel;
import com.pelnoro.coolbx.model.TemplateModel;
import com.pelnoro.coolbx.model.res.InvoiceDetailRes;
import com.pelnoro.coolbx.model.res.MyInvoicesRes;
import com.pelnoro.coolbx.myfragment.InvoiceUnfishFragment;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.ImageLoadUtil;
import com.pelnoro.coolbx.util.ImagetSaveUtil;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.PicSuccessInterface;
import com.pelnoro.coolbx.util.QiniuUploadFileUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.util.img.CropImageActivity;
import com.pelnoro.coolbx.util.uikit.FileUtil;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;
import com.pelnoro.coolbx.view.FullLoadListView;
import com.pelnoro.coolbx.view.dialog.MyDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class InvoiceDetailActivity extends BaseActivity {


    @Bind(R.id.img_pic)
    ImageView imgPic;
    @Bind(R.id.listview)
    FullLoadListView listview;
    @Bind(R.id.txt_nouse)
    TextView txtNouse;
    @Bind(R.id.txt_create)
    TextView txtCreate;
    @Bind(R.id.pdfView)
    PDFView pdfView;
    @Bind(R.id.ly_bottom)
    LinearLayout lyBottom;
    @Bind(R.id.ly_edit)
    LinearLayout lyEdit;
    @Bind(R.id.add_pic)
    TextView addPic;

    /**
     * Null until the first successful load; the show-more, image-preview and create handlers read
     * it, and the upload callback writes the new file URL into it.
     */
    InvoiceModel invoiceDataBean;
    TemplateAdapter templateAdapter;
    /**
     * Read from the launching intent in initView and sent as invoice_id or invoice_ids in every
     * request.
     */
    String invoice_id = "";//发票id
    /**
     * Public and static so other screens can ask for a reload; onResume acts on it.
     */
    public static boolean needRefesh = false;
    /**
     * Raw JSON text of the last successful detail response, passed on to InvoiceDetailAllActivity.
     */
    String dataStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and views bound before super.onCreate, so the bound fields are already
        // filled when the base class's onCreate runs.
        setContentView(R.layout.activity_invoice_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("发票详情");
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgPic.getLayoutParams();
        // The image area is 65% of screen width using integer division, e.g. a 1080 px wide screen
        // gives 1080*65/100 = 702 px high.
        layoutParams.height = ScreenUtil.screenWidth * 65 / 100;
        imgPic.setLayoutParams(layoutParams);
        // The adapter starts empty; rows arrive from invoiceInfoAction's callback.
        templateAdapter = new TemplateAdapter(this, new ArrayList<TemplateModel>(), R.layout.item_template);
        listview.setAdapter(templateAdapter);
        // The intent must carry a Bundle extra under "Bundle" holding invoice_id. The wait dialog
        // shown here is hidden at the start of the detail callback.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        invoice_id = bundle.getString("invoice_id");
        waitDialogShow(this, "", true);
        invoiceInfoAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so each time it is set triggers one reload.
        if (needRefesh) {
            needRefesh = false;
            invoiceInfoAction();
        }
    }

    /**
     * 发票详情接口
     */
    public void invoiceInfoAction() {
        // Posts the id and fills the whole screen from the reply. A code other than 1 only shows
        // the server message, and any exception while parsing or filling becomes a generic toast.
        Map<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoice_id);
        new OkGoHttpUtils().doPost(this, Apisite.invoiceInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context mContext, boolean isSuccess, String webString) {
                try {
                    // Hidden before parsing, so the dialog goes away on the success, error-code
                    // and exception paths alike.
                    waitDialogHide();
                    final InvoiceDetailRes invoiceDetailRes = JsonUtil.from(webString, InvoiceDetailRes.class);
                    if (invoiceDetailRes.getCode() == 1) {
                        invoiceDataBean = invoiceDetailRes.getData();
                        String fileUrl = invoiceDataBean.getFile_url();
                        if (!StringUtil.isBlank(fileUrl)) {
                            // Only a lowercase or uppercase ".pdf" ending counts; any other
                            // non-blank URL, including one ending in ".Pdf", is loaded as an
                            // image.
                            if (fileUrl.endsWith(".pdf") || fileUrl.endsWith(".PDF")) {
                                // The PDF view gets the same 65%-of-width height as the image
                                // area.
                                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pdfView.getLayoutParams();
                                layoutParams.height = ScreenUtil.screenWidth * 65 / 100;
                                pdfView.setLayoutParams(layoutParams);
                                imgPic.setVisibility(View.GONE);
                                pdfView.setVisibility(View.VISIBLE);
                                //下载文件
                                String filePath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE) + fileUrl.hashCode() + "_" + FileUtil.getFileNameFromPath(fileUrl);
                                // filePath is the file directory, then the URL's hash, an
                                // underscore and the file name, e.g. a URL ending in a.pdf whose
                                // hash is 12345 gives <dir>12345_a.pdf.
                                System.out.println("=========filePath===1=======" + filePath);
                                // The cache is keyed by the whole URL's hash and its file name. A
                                // file already saved under that name is shown without downloading
                                // again; a download reaches that name only once complete.
                                if (new File(filePath).exists()) {
                                    System.out.println("已存在===========");
                                    pdfView.setBackgroundColor(Color.LTGRAY);
                                    // The document opens at page 0, with horizontal swiping
                                    // between pages, over a light grey background.
                                    pdfView.fromFile(new File(filePath))
                                            .defaultPage(0).swipeHorizontal(true).load();
                                } else {
                                    // FileCallback writes to filePath's directory and name plus
                                    // ".tmp", and onSuccess renames the whole file to filePath.
                                    OkGo.get(fileUrl)
                                            .execute(new FileCallback(StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE), fileUrl.hashCode() + "_" + FileUtil.getFileNameFromPath(fileUrl) + ".tmp") {
                                                @Override
                                                public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                                                    // The rename moves the finished temp file to the
                                                    // cache name, so the exists check finds it on the
                                                    // next load of the same URL.
                                                    response.body().renameTo(new File(filePath));
                                                    System.out.println("=========filePath===w=======" + filePath);
                                                    pdfView.setBackgroundColor(Color.LTGRAY);
                                                    pdfView.fromFile(new File(filePath))
                                                            .defaultPage(0).swipeHorizontal(true).load();
                                                }

                                                @Override
                                                public void downloadProgress(Progress progress) {
                                                    super.downloadProgress(progress);
                                                }

                                                @Override
                                                public void onError(com.lzy.okgo.model.Response<File> response) {
                                                    // A failed download is only logged; nothing is
                                                    // loaded into the PDF view.
                                                    super.onError(response);
                                                    System.out.println("错误了 ");
                                                }
                                            });
                                    System.out.println("===fileUrl===" + fileUrl);
                                }
                            } else {
                                pdfView.setVisibility(View.GONE);
                                // A non-PDF file is shown as an image; the PDF view is hidden and
                                // the image view stays visible.
                                ImageLoadUtil.loadCover(InvoiceDetailActivity.this, invoiceDataBean.getFile_url(), imgPic);
                            }
                        } else {
                            // With no file yet, a placeholder image is shown along with the
                            // add-photo button, which is the entry to the upload flow.
                            pdfView.setVisibility(View.GONE);
                            addPic.setVisibility(View.VISIBLE);
                            ImageLoadUtil.loadDrawPhoto(InvoiceDetailActivity.this, R.mipmap.invoce_bg, imgPic);
                        }
                        // Kept for the show-more screen.
                        dataStr=webString;
                        // The raw JSON is read again because template fields are looked up by
                        // name: jsonObject is the response's data object and jsonObject2 is the
                        // data object nested inside it.
                        JSONObject jsonObject = JSONObject.parseObject(webString).getJSONObject("data");
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        // Status "5" is the value invoiceSetStatusAction sends, so an invoice
                        // already in that state hides the button that sets it.
                        if (invoiceDataBean.getStatus().equals("5")) {
                            txtNouse.setVisibility(View.GONE);
                        }
                        List<TemplateModel> templateModels = new ArrayList<>();
                        // Only templates with show "1" become rows, kept in template order. Each
                        // value comes from the same-named field of the outer data object, or from
                        // the nested object when the outer value is blank. For item_type, a code
                        // found as a key in the system config's item_type map is replaced by the
                        // text of its mapped entry.
                        for (int i = 0; i < invoiceDataBean.getTemplate().size(); i++) {
                            TemplateModel templateModel = invoiceDataBean.getTemplate().get(i);
                            if (templateModel.getShow().equals("1")) {
                                if (StringUtil.isBlank(jsonObject.getString(templateModel.getField()))) {
                                    templateModel.setValue(jsonObject2.getString(templateModel.getField()));
                                } else {
                                    templateModel.setValue(jsonObject.getString(templateModel.getField()));
                                    if (templateModel.getField().equals("item_type") && CommonData.systemConfigDataBean.getInvoice().getItem_type().get(jsonObject.getString(templateModel.getField())) != null) {
                                        templateModel.setValue(CommonData.systemConfigDataBean.getInvoice().getItem_type().get(jsonObject.getString(templateModel.getField())).toString());
                                    }
                                }
                                templateModels.add(templateModel);
                            }
                        }
                        // Clearing before addAll replaces the rows, so a reload from onResume does
                        // not duplicate them.
                        templateAdapter.clear();
                        templateAdapter.addAll(templateModels);

                        // Status "1" or "3" hides both action bars; every other status shows them,
                        // which also restores them after a reload.
                        if (jsonObject.getString("status").equals("1") || jsonObject.getString("status").equals("3")) {
                            lyBottom.setVisibility(View.GONE);
                            lyEdit.setVisibility(View.GONE);
                        } else {
                            lyBottom.setVisibility(View.VISIBLE);
                            lyEdit.setVisibility(View.VISIBLE);
                        }

                    } else {
                        showToast(invoiceDetailRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }

    @OnClick({R.id.txt_nouse, R.id.txt_create, R.id.add_pic, R.id.txt_delete, R.id.img_pic,R.id.txt_show_more})
    public void onViewClicked(View view) {
        // All six clickable views share this handler and are told apart by id.
        switch (view.getId()) {
            // Passes both the parsed model and the raw JSON text of the last load to the
            // full-detail screen.
            case R.id.txt_show_more:
                Bundle bundle=new Bundle();
                bundle.putSerializable("Data",invoiceDataBean);
                bundle.putString("dataStr",dataStr);
                doIntent(this,InvoiceDetailAllActivity.class,bundle);
                break;
            case R.id.img_pic:
                // The preview opens only when the invoice has a file URL, with a "coolbx"
                // directory on external storage given as the preview's save directory.
                if (!StringUtil.isBlank(invoiceDataBean.getFile_url())) {
                    startActivity(BGAPhotoPreviewActivity.newIntent(this,
                            new File(Environment.getExternalStorageDirectory(), "coolbx"), invoiceDataBean.getFile_url()));
                }
                break;
            case R.id.txt_nouse:
                invoiceSetStatusAction();
                break;
            case R.id.txt_create:
                // The dialog returns the chosen expense type. The invoice is wrapped as the only
                // item of a MyInvoicesRes and sent with isAdd true to the expense editor, then
                // this screen finishes.
                final MyDialog myDialog = new MyDialog();
                myDialog.dialogChooseExpenseType(this);
                myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String type) {
                        List<InvoiceModel> invoiceModels = new ArrayList<InvoiceModel>();
                        invoiceModels.add(invoiceDataBean);
                        MyInvoicesRes myInvoicesRes = new MyInvoicesRes();
                        myInvoicesRes.setData(invoiceModels);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAdd", true);
                        bundle.putString("Expensetype", type);
                        bundle.putSerializable("datas", myInvoicesRes);
                        doIntent(InvoiceDetailActivity.this, EditExpenseAccountActivity.class, bundle);
                        finish();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            case R.id.txt_delete:
                final MyDialog myDialog2 = new MyDialog();
                // Deletion runs only after the user confirms in the dialog; cancelling does
                // nothing.
                myDialog2.dialogDeleteTip(InvoiceDetailActivity.this, 1, 1);
                myDialog2.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String type) {
                        invoiceDelInfoAction();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            case R.id.add_pic:
                // add_pic starts the photo upload flow by way of the permission check.
                choicePhotoWrapper();
                break;
            default:
                break;
        }
    }

    /**
     * 删除发票接口
     */
    public void invoiceDelInfoAction() {
        // Sends the single id under the plural key invoice_ids. On code 1 the unfinished-invoice
        // list's refresh flag is set and the screen closes; other codes show the server message,
        // and exceptions are only printed.
        Map<String, Object> params = new HashMap<>();
        params.put("invoice_ids", invoice_id);
        new OkGoHttpUtils().doPost(this, Apisite.invoiceDelInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context mContext, boolean isSuccess, String webString) {
                try {
                    waitDialogHide();
                    final CommonRes commonRes = JsonUtil.from(webString, CommonRes.class);
                    if (commonRes.getCode() == 1) {
                        InvoiceUnfishFragment.needRefesh = true;
                        SM.toast(InvoiceDetailActivity.this, "已删除");
                        finish();
                    } else {
                        showToast(commonRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 修改发票状态接口
     */
    public void invoiceSetStatusAction() {
        // Sets the invoice to status "5", which hides txtNouse on later loads. Success sets the
        // list fragment's refresh flag and closes the screen.
        Map<String, Object> params = new HashMap<>();
        params.put("invoice_ids", invoice_id);
        params.put("status", "5");
        new OkGoHttpUtils().doPost(this, Apisite.invoiceSetStatus, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context mContext, boolean isSuccess, String webString) {
                try {
                    waitDialogHide();
                    final CommonRes commonRes = JsonUtil.from(webString, CommonRes.class);
                    if (commonRes.getCode() == 1) {
                        InvoiceUnfishFragment.needRefesh = true;
                        SM.toast(InvoiceDetailActivity.this, "已修改");
                        finish();
                    } else {
                        showToast(commonRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void choicePhotoWrapper() {
        // Storage and camera must both be granted before the picker opens; otherwise they are
        // requested with request code 1, and the picker is not opened from here.
        String[] perms = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
        System.out.println("=====wwww====="+EasyPermissions.hasPermissions(this, perms));
        if (EasyPermissions.hasPermissions(this, perms)) {
            chooseImageFile();
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", 1, perms);
        }
    }


    //跳转到图片选择执行界面
    private void chooseImageFile() {
        // The picker allows one image, photos taken through it go under "loop" on external
        // storage, and request code 2 ties the result to onActivityResult.
        Intent photoPickerIntent = BGAPhotoPickerActivity.newIntent(this, new File(Environment.getExternalStorageDirectory(), "loop"), 1, null, false);
        startActivityForResult(photoPickerIntent, 2);
    }



    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as a cancelled pick, stops here, so none of the branches
        // below run.
        if (data == null) {
            return;
        }
        // Requests 2 (picker) and 3 (preview) both take the first selected path and open the
        // cropper with request 33. On a 1080 px wide screen the output is 1080-40 = 1040 wide and
        // 1080*64/100-40 = 691-40 = 651 high, with a margin of 5.
        if (resultCode == RESULT_OK && requestCode == 2) {
            String path = BGAPhotoPickerActivity.getSelectedImages(data).get(0);
            Intent intent1 = new Intent(this, CropImageActivity.class);
            intent1.putExtra("Path", path);
            intent1.putExtra(CropImageActivity.EXTRA_OUTPUTX, ScreenUtil.screenWidth - 40);
            intent1.putExtra("MARGIN", 5);
            intent1.putExtra(CropImageActivity.EXTRA_OUTPUTY, ScreenUtil.screenWidth * 64 / 100 - 40);
            startActivityForResult(intent1, 33);
        } else if (requestCode == 3) {
            // This branch is entered for request 3 whatever the result code.
            String path = BGAPhotoPickerPreviewActivity.getSelectedImages(data).get(0);
            Intent intent1 = new Intent(this, CropImageActivity.class);
            intent1.putExtra("Path", path);
            intent1.putExtra(CropImageActivity.EXTRA_OUTPUTX, ScreenUtil.screenWidth - 40);
            intent1.putExtra("MARGIN", 5);
            intent1.putExtra(CropImageActivity.EXTRA_OUTPUTY, ScreenUtil.screenWidth * 64 / 100 - 40);
            startActivityForResult(intent1, 33);
        } else if (requestCode == 33 && data != null) {
            //要保存图片的路径
            String saveImageFilePath = StorageUtil.getWritePath(this, SM.getDate_default() + ".jpg",
                    StorageType.TYPE_TEMP);
            // The cropped bitmap is read from CropImageActivity's static itbmp and saved as a
            // date-named jpg in the temp directory. It is then shown at once in imgPic and
            // uploaded.
            ImagetSaveUtil imagetSaveUtil = new ImagetSaveUtil();
            //将bitmap保存为指定jpg文件到指定路径
            imagetSaveUtil.saveBitmapToJpegFile(CropImageActivity.itbmp, saveImageFilePath);
            ImageLoadUtil.loadFilePhoto(this, new File(saveImageFilePath), imgPic);
            uploadPic(saveImageFilePath);
        }
    }


    /**
     * 图片上传七牛云
     */
    public void uploadPic(String path) {
        // This dialog is hidden by requestPicFail, or by invoiceSetFileUrlAction's callback after
        // a successful upload.
        waitDialogShow(this, "图片上传中", true);
        ArrayList<String> filePaths = new ArrayList<>();
        filePaths.add(path);
        QiniuUploadFileUtil qiniuUploadFileUtil = new QiniuUploadFileUtil(filePaths, 2, this);
        qiniuUploadFileUtil.setPicSuccessInterface(new PicSuccessInterface() {

            @Override
            public void requestPicSuccess(String picUrl) {
                System.out.println("====headPath========" + picUrl);
                // The model takes the new URL before the server confirms it, so a later tap on the
                // image previews the new URL even if saving it fails.
                invoiceDataBean.setFile_url(picUrl);
                invoiceSetFileUrlAction(picUrl);
            }

            @Override
            public void requestPicFail(String errorStr) {
                waitDialogHide();
                showToast(errorStr);
            }
        });
        qiniuUploadFileUtil.startUploadPic();
    }


    /**
     * 设置电子发票文件接口
     */
    public void invoiceSetFileUrlAction(String picUrl) {
        // Stores the uploaded URL on the invoice. On success the add-photo button is hidden, since
        // the invoice now has a file.
        Map<String, Object> params = new HashMap<>();
        params.put("invoice_id", invoice_id);
        params.put("file_url", picUrl);
        new OkGoHttpUtils().doPost(this, Apisite.invoiceSetFileUrl, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context mContext, boolean isSuccess, String webString) {
                try {
                    waitDialogHide();
                    final CommonRes commonRes = JsonUtil.from(webString, CommonRes.class);
                    if (commonRes.getCode() == 1) {
                        addPic.setVisibility(View.GONE);
                        SM.toast(InvoiceDetailActivity.this, "已修改");
                    } else {
                        showToast(commonRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}

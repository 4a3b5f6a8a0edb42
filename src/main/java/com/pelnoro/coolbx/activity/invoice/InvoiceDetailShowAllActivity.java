/*
 * Displays one invoice's attached file and template fields through an adapter set with
 * setEdit(false). The txt_ok save button shows only when the bundle's "isAdd" flag is true. The
 * invoice comes from the launching bundle or, if no raw JSON string came with it, from a lookup by
 * id whose callback stores the model and response and calls setViewValue. setViewValue shows a
 * cached or downloaded PDF, or an image, then fills the adapter. A save posts the adapter's values
 * and, on success, flags a refresh on the screen picked by isNotice and finishes.
 */
package com.pelnoro.coolbx.activity.invoice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.github.barteksc.pdfviewer.PDFView;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.expense.EditExpenseAccountActivity;
import com.pelnoro.coolbx.adapter.TemplateEditAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.InvoiceModel;
import com.pelnoro.coolbx.model.TemplateModel;
import com.pelnoro.coolbx.model.res.InvoiceDetailRes;
import com.pelnoro.coolbx.util.ImageLoadUtil;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.util.uikit.FileUtil;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;
import com.pelnoro.coolbx.view.FullLoadListView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvoiceDetailShowAllActivity extends BaseActivity {
    TemplateEditAdapter templateEditAdapter;
    @Bind(R.id.img_pic)
    ImageView imgPic;
    /**
     * Null until the bundle or the lookup supplies it. onViewClicked ignores taps while it is
     * null.
     */
    InvoiceModel invoiceDataBean;
    /**
     * Raw JSON with an outer "data" object and a nested "data" object, both read in setViewValue.
     * It is either the bundle's string or the full lookup response.
     */
    String dataStr;
    /**
     * Set when the invoice was fetched by id. It decides whether EditExpenseAccountActivity or
     * InvoiceDetailActivity is told to refresh after a save.
     */
    boolean isNotice = false;
    @Bind(R.id.listview)
    FullLoadListView listview;
    @Bind(R.id.pdfView)
    PDFView pdfView;
    @Bind(R.id.txt_ok)
    TextView txtOk;

    /**
     * Content and bindings are in place before the base class's onCreate runs, so base-class code
     * started from there can use the fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invoice_detail_more);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("发票信息");
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        dataStr = bundle.getString("dataStr");
        if (StringUtil.isBlank(dataStr)) {
            isNotice = true;
            String invoice_id = bundle.getString("invoice_id");
            invoiceInfoAction(invoice_id);
        } else {
            invoiceDataBean = (InvoiceModel) bundle.getSerializable("Data");
            setViewValue();
        }
        // getBoolean yields false when "isAdd" is absent, so the button stays hidden unless the
        // caller sets it. The click handler stays bound either way.
        if (bundle.getBoolean("isAdd")) {
            txtOk.setVisibility(View.VISIBLE);

        } else {
            txtOk.setVisibility(View.GONE);
        }
    }

    /**
     * URLs ending in ".pdf" or ".PDF" use the PDF view, other non-blank URLs the image view, and a
     * blank URL touches neither. A new adapter replaces the old one on each call.
     */
    public void setViewValue() {
        String fileurl = invoiceDataBean.getFile_url();
        if (!StringUtil.isBlank(fileurl)) {
            if (fileurl.endsWith(".pdf") || fileurl.endsWith(".PDF")) {
                LinearLayout.LayoutParams linearLayoutPrams = (LinearLayout.LayoutParams) pdfView.getLayoutParams();
                // Integer math: a 720-pixel screen width gives 720 * 65 / 100 = 468 pixels of
                // height.
                linearLayoutPrams.height = ScreenUtil.screenWidth * 65 / 100;
                pdfView.setLayoutParams(linearLayoutPrams);
                imgPic.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                // The cache path is keyed by the whole URL's hash and the file name, so URLs with
                // the same file name keep their own local files.
                String filePath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE) + fileurl.hashCode() + "_" + FileUtil.getFileNameFromPath(fileurl);
                System.out.println("=========filePath===1=======" + filePath);
                File file = new File(filePath);
                if (file.exists()) {
                    System.out.println("已存在===========");
                    pdfView.setBackgroundColor(Color.LTGRAY);
                    // defaultPage is zero-based in this PDF viewer, so 0 opens the first page.
                    pdfView.fromFile(file)
                            .defaultPage(0)
                            .swipeHorizontal(true)
                            .load();
                } else {
                    // FileCallback writes to filePath's directory and name plus ".tmp", and
                    // onSuccess renames the whole file to filePath.
                    OkGo.get(fileurl)
                            .execute(new FileCallback(StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE), fileurl.hashCode() + "_" + FileUtil.getFileNameFromPath(fileurl) + ".tmp") {
                                @Override
                                public void onSuccess(Response<File> response) {
                                    // Renaming to filePath before loading means later visits take
                                    // the cached branch and skip the download.
                                    response.body().renameTo(new File(filePath));
                                    System.out.println("=========filePath===w=======" + filePath);
                                    pdfView.setBackgroundColor(Color.LTGRAY);
                                    pdfView.fromFile(new File(filePath))
                                            .defaultPage(0)
                                            .swipeHorizontal(true)
                                            .load();
                                }

                                @Override
                                public void downloadProgress(Progress progress) {
                                    super.downloadProgress(progress);
                                }

                                @Override
                                public void onError(Response<File> response) {
                                    super.onError(response);
                                    System.out.println("错误了 ");
                                }
                            });
                    System.out.println("===fileUrl===" + fileurl);
                }

            } else {
                pdfView.setVisibility(View.GONE);
                ImageLoadUtil.loadCover(this, invoiceDataBean.getFile_url(), imgPic);
            }
        }
        templateEditAdapter = new TemplateEditAdapter(this, new ArrayList<TemplateModel>(),
                R.layout.item_template2);
        // Unlike InvoiceDetailAllActivity, this adapter gets setEdit(false) before any rows are
        // added.
        templateEditAdapter.setEdit(false);
        listview.setAdapter(templateEditAdapter);
        // The loop below needs both the outer "data" object of dataStr and the "data" object
        // nested inside it.
        JSONObject jsonObject1 = JSONObject.parseObject(dataStr).getJSONObject("data");
        JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
        List<TemplateModel> datas = new ArrayList<>();
        // Only templates whose edit flag is "1" become rows. Each row's value is the outer
        // object's value for its field when that is non-blank, otherwise the nested object's
        // value, which may be null.
        for (int i = 0; i < invoiceDataBean.getTemplate().size(); i++) {
            TemplateModel templateModel = invoiceDataBean.getTemplate().get(i);
            if (templateModel.getEdit().equals("1")) {
                if (StringUtil.isBlank(jsonObject1.getString(templateModel.getField()))) {
                    templateModel.setValue(jsonObject2.getString(templateModel.getField()));
                } else {
                    templateModel.setValue(jsonObject1.getString(templateModel.getField()));
                }
                datas.add(templateModel);
            }
        }
        templateEditAdapter.clear();
        templateEditAdapter.addAll(datas);
    }


    /**
     * A tap before invoiceDataBean is set, such as during the lookup, is ignored. The dialog shown
     * here is hidden in the save callback.
     */
    @OnClick(R.id.txt_ok)
    public void onViewClicked() {
        if (invoiceDataBean == null) return;
        waitDialogShow(this, "", true);
        invoiceSetInfoAction();
    }

    /**
     * One map entry per adapter row is keyed by the row's field, after "invoice_id". If two rows
     * share a field, or a row uses "invoice_id", the later put wins.
     */
    public void invoiceSetInfoAction() {// 保存发票信息
        Map<String, Object> param = new HashMap<>();
        param.put("invoice_id", invoiceDataBean.getId());
        for (int i = 0; i < templateEditAdapter.getCount(); i++) {
            TemplateModel templateModel = templateEditAdapter.getData(i);
            param.put(templateModel.getField(), templateModel.getValue());
        }
        OkGoHttpUtils okGoHttpUtils = new OkGoHttpUtils();
        okGoHttpUtils.doPost(InvoiceDetailShowAllActivity.this, Apisite.invoiceSetInfo, param, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean requestResult, String result) {
                try {
                    waitDialogHide();
                    if (!requestResult) {
                        showToast("未知错误");
                        return;
                    }
                    CommonRes commonRes = JsonUtil.from(result, CommonRes.class);
                    if (commonRes.getCode() == 1) {
                        if (isNotice) {
                            EditExpenseAccountActivity.needRefesh = true;
                        } else {
                            InvoiceDetailActivity.needRefesh = true;
                        }
                        finish();
                    } else {
                        showToast(commonRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }

    /**
     * On code 1 the model and the entire response string are stored before setViewValue runs, so
     * the template values come from this response.
     */
    public void invoiceInfoAction(String invoice_id) {// 查询发票信息
        Map<String, Object> param = new HashMap<>();
        param.put("invoice_id", invoice_id);
        OkGoHttpUtils okGoHttpUtils = new OkGoHttpUtils();
        okGoHttpUtils.doPost(InvoiceDetailShowAllActivity.this, Apisite.invoiceInfo, param, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean requestResult, String result) {
                try {
                    waitDialogHide();
                    if (!requestResult) {
                        showToast("未知错误");
                        return;
                    }
                    InvoiceDetailRes resbean = JsonUtil.from(result, InvoiceDetailRes.class);
                    if (resbean.getCode() == 1) {
                        invoiceDataBean = resbean.getData();
                        dataStr = result;
                        setViewValue();
                    } else {
                        showToast(resbean.getMsg());
                    }
                } catch (Exception e) {
                    // If parsing or filling the view throws, result is parsed again as a plain
                    // CommonRes so that the server's own message is shown instead of a generic
                    // one.
                    CommonRes commonRes = JsonUtil.from(result, CommonRes.class);
                    showToast(commonRes.getMsg());
                    e.printStackTrace();
                }
            }
        });
    }
}

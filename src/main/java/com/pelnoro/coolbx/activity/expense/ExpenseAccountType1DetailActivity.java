/*
 * Shows one expense record fetched by id and lets the user generate, view and export its PDF,
 * delete the record, or open the edit, display and approval screens with the same bundle. initView
 * and onNewIntent read the id and flags from the intent's "Bundle" extra and call
 * expenseInfoAction, whose response fills the text views and chooses between the generate button
 * and the PDF viewer. Generating goes through expensePutoutFileAction, which stores the returned
 * URL in dataBean and passes it to showPdf; showPdf downloads the file into local storage once and
 * show renders it. All button clicks arrive at onViewClicked, which branches on the view id.
 */
package com.pelnoro.coolbx.activity.expense;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.approval.ApplyApprovalActivity;
import com.pelnoro.coolbx.activity.my.MyOrganizationsActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.CreateExpensePdfRes;
import com.pelnoro.coolbx.model.res.ExpensePreInfoRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.util.uikit.FileUtil;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;
import com.pelnoro.coolbx.view.dialog.MyDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ScrollableContainer so the HeaderViewPager, registered in initView, can ask
 * getScrollableView for the inner ScrollView it coordinates with.
 */
public class ExpenseAccountType1DetailActivity extends BaseActivity implements HeaderScrollHelper.ScrollableContainer {



    @Bind(R.id.txt_department)
    TextView txtDepartment;
    @Bind(R.id.txt_time)
    TextView txtTime;
    @Bind(R.id.txt_user)
    TextView txtUser;
    @Bind(R.id.txt_type)
    TextView txtType;
    @Bind(R.id.txt_reason)
    TextView txtReason;
    @Bind(R.id.txt_amount)
    TextView txtAmount;
    @Bind(R.id.txt_create)
    TextView txtCreate;

    @Bind(R.id.ly_bottom)
    LinearLayout lyBottom;
    @Bind(R.id.txt_amount1)
    TextView txtAmount1;
    @Bind(R.id.txt_amount2)
    TextView txtAmount2;
    @Bind(R.id.txt_amount3)
    TextView txtAmount3;
    @Bind(R.id.txt_sum)
    TextView txtSum;
    @Bind(R.id.txt_right_button)
    TextView txtRightButton;
    @Bind(R.id.pdfView)
    PDFView pdfView;
    @Bind(R.id.txt_create_bx)
    TextView txtCreateBx;
    @Bind(R.id.ly_pdf_root)
    FrameLayout lyPdfRoot;

    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;
    /**
     * Last loaded record, null until the first successful response in expenseInfoAction; its
     * pdf_url is what the create-approval branch of onViewClicked checks.
     */
    ExpensePreInfoRes.DataBean dataBean;


    /**
     * Static so other screens can set it; the next onResume of this activity clears it and
     * finishes, and onCreate clears it so a stale value from an earlier instance does not close a
     * fresh one.
     */
    public static boolean needClose = false;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views are bound before super.onCreate, so the bound fields are
        // already filled when the base class's onCreate runs.
        setContentView(R.layout.activity_expense_detail_type1);
        ButterKnife.bind(this);
       super.onCreate(savedInstanceState);
        needClose = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needClose) {
            needClose = false;
            this.finish();
        }
    }

    /**
     * Both are read from the intent in initView and onNewIntent; expense_id is the key sent in
     * every request here, and isNewExpense makes expenseInfoAction discard any existing PDF.
     */
    String expense_id = "";
    boolean isNewExpense = false;

    @Override
    public void initView() {
        // The export button is labelled here, but its visibility is set later by expenseInfoAction
        // and showPdf depending on whether a PDF exists.
        setTitle("报销单详情");
        txtRightButton.setText("导出");
        scrollableLayout.setCurrentScrollableContainer(this);
        Bundle bundle = this.getIntent().getBundleExtra("Bundle");
        expense_id = bundle.getString("id");
        isNewExpense = bundle.getBoolean("isNewExpense", false);
        expenseInfoAction();

    }

    /**
     * A relaunch while this screen is reused swaps in the new intent, id and flag and reloads the record.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent matters because expenseInfoAction and onViewClicked read the Bundle back
        // through getIntent(); without it they would see the old intent's flags.
        setIntent(intent);
        Bundle bundle = intent.getBundleExtra("Bundle");
        expense_id = bundle.getString("id");
        isNewExpense = bundle.getBoolean("isNewExpense", false);
        expenseInfoAction();
    }

    /**
     * Posts the record id and, on code 1, fills the screen from the response; any other code only
     * shows the server message. An exception while parsing or filling views is caught and printed,
     * so the screen can be left partly filled.
     */
    public void expenseInfoAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        new OkGoHttpUtils().doPost(this, Apisite.expenseInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String data) {
                try {
                    waitDialogHide();
                    ExpensePreInfoRes expensePreInfoRes = JsonUtil.from(data, ExpensePreInfoRes.class);
                    if (expensePreInfoRes.getCode() != 1) {
                        showToast(expensePreInfoRes.getMsg());
                    } else {
                        dataBean = expensePreInfoRes.getData();
                        txtDepartment.setText(dataBean.getDepartment());
                        txtTime.setText(dataBean.getDate());
                        txtUser.setText(dataBean.getUsername());
                       // The type text is looked up in the shared system config by the record's
                       // item type; when there is no entry the field is cleared instead of showing
                       // "null".
                       if(CommonData.systemConfigDataBean.getInvoice().getItem_type().get(dataBean.getItem_type())!=null){
                           txtType.setText("" + CommonData.systemConfigDataBean.getInvoice().getItem_type().get(dataBean.getItem_type()));
                       }else{
                           txtType.setText("");
                       }

                        txtReason.setText(dataBean.getReason());
                        txtAmount.setText("¥" + dataBean.getTotal_fee());

                        txtAmount1.setText("¥" + dataBean.getPre_get_fee());
                        txtAmount2.setText("¥" + dataBean.getReget_fee());
                        txtAmount3.setText("¥" + dataBean.getReturn_fee());
                        // Status "1" hides the bottom action bar, and the "isShowDetailOnly" flag
                        // in the intent hides it whatever the status.
                        if (dataBean.getStatus().equals("1")) {
                            lyBottom.setVisibility(View.GONE);
                        } else {
                            lyBottom.setVisibility(View.VISIBLE);
                        }
                        Bundle bundle = ExpenseAccountType1DetailActivity.this.getIntent().getBundleExtra("Bundle");
                        if (bundle.getBoolean("isShowDetailOnly", false)) {
                            lyBottom.setVisibility(View.GONE);
                        }

                        // a new expense discards any previously generated PDF
                        if (isNewExpense) {
                            // The server-side file is deleted only when a URL exists. That
                            // deletion runs asynchronously, while the local URL is cleared at once
                            // so this load shows the generate button.
                            if (!StringUtil.isBlank(dataBean.getPdf_url())) {
                                expenseDeleteFileAction();
                            }
                            dataBean.setPdf_url("");
                        }
                        if (StringUtil.isBlank(dataBean.getPdf_url())) {
                            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) lyPdfRoot.getLayoutParams();
                            // Without a PDF the box is sized as a short placeholder at 53% of
                            // screen width; for example, 1080 px wide gives 1080*53/100 = 572 px
                            // in integer math.
                            params1.height = ScreenUtil.screenWidth * 53 / 100;
                            lyPdfRoot.setLayoutParams(params1);
                            txtCreateBx.setVisibility(View.VISIBLE);
                            txtRightButton.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                        } else {
                            pdfView.setVisibility(View.VISIBLE);
                            showPdf(dataBean.getPdf_url());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.txt_create, R.id.txt_edit, R.id.txt_delete, R.id.txt_right_button, R.id.txt_create_bx, R.id.txt_show})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Creating an approval needs two things: the user must belong to an organization
            // (otherwise a dialog offers to open MyOrganizationsActivity), and the PDF must
            // already exist. Only then is the intent bundle forwarded with Expensetype "1".
            case R.id.txt_create:
                if (StringUtil.isBlank(CommonData.companyid)) {
                    MyDialog joinDialog = new MyDialog();
                    joinDialog.dialogWithOK(ExpenseAccountType1DetailActivity.this, "您还没加入组织", "您当前是个人用户，请先加入一个组织", "加入组织");
                    joinDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {

                        @Override
                        public void onConfig(String data) {
                            doIntent(ExpenseAccountType1DetailActivity.this, MyOrganizationsActivity.class, new Bundle());
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    break;
                }
                if (StringUtil.isBlank(dataBean.getPdf_url())) {
                    showToast("请先生成报销单");
                    break;
                }
                Bundle bundle = this.getIntent().getBundleExtra("Bundle");
                bundle.putString("Expensetype", "1");
                doIntent(this, ApplyApprovalActivity.class, bundle);
                break;
            case R.id.txt_edit:
                // Edit and show both reuse the intent's bundle, adding isAdd=false and Expensetype
                // "1" before opening their screens.
                Bundle newBundle = this.getIntent().getBundleExtra("Bundle");
                newBundle.putBoolean("isAdd", false);
                newBundle.putString("Expensetype", "1");
                doIntent(ExpenseAccountType1DetailActivity.this, EditExpenseAccountActivity.class, newBundle);
                break;
            case R.id.txt_delete:
                // The record is deleted only when the dialog's confirm callback fires; cancel does
                // nothing.
                MyDialog myDialog = new MyDialog();
                myDialog.dialogDeleteTip(ExpenseAccountType1DetailActivity.this, 1, 2);
                myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {

                    @Override
                    public void onConfig(String data) {

                        expenseDelInfoAction();
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            case R.id.txt_right_button:
                MyDialog outputDialog = new MyDialog();
                // The export dialog gets pdf_url, which showPdf set, rather than dataBean's URL,
                // plus a file name made of the fixed prefix, the record date and ".pdf".
                outputDialog.dialogOutput(ExpenseAccountType1DetailActivity.this, pdf_url, "差旅费报销单" + dataBean.getDate() + ".pdf");
                outputDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {

                    @Override
                    public void onConfig(String data) {
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            case R.id.txt_create_bx:
                // The wait dialog is shown before the request. It is dismissed when the response
                // arrives.
                dialogWithOK(this);
                expensePutoutFileAction();
                break;
            case R.id.txt_show:
                Bundle newBundle1 = this.getIntent().getBundleExtra("Bundle");
                newBundle1.putBoolean("isAdd", false);
                newBundle1.putString("Expensetype", "1");
                doIntent(ExpenseAccountType1DetailActivity.this, ShowExpenseAccountActivity.class, newBundle1);
                break;
        }
    }

    /**
     * Deletes the record on the server; on code 1 it shows a toast and closes the screen,
     * otherwise it only shows the server message.
     */
    public void expenseDelInfoAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        new OkGoHttpUtils().doPost(this, Apisite.expenseDelInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String data) {
                try {
                    waitDialogHide();
                    CommonRes commonRes = JsonUtil.from(data, CommonRes.class);
                    if (commonRes.getCode() != 1) {
                        showToast(commonRes.getMsg());
                    } else {
                        showToast("删除成功");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * URL of the PDF currently shown; set only by showPdf and read by the export button.
     */
    String pdf_url = "";

    /**
     * Switches the layout to PDF mode, then renders from a local copy named after the URL's file
     * name. The box becomes 141% of screen width tall; for example, 1080 px gives 1080*141/100 =
     * 1522 px.
     */
    public void showPdf(String url) {
        pdf_url = url;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lyPdfRoot.getLayoutParams();
        params.height = ScreenUtil.screenWidth * 141 / 100;
        lyPdfRoot.setLayoutParams(params);

        txtCreateBx.setVisibility(View.GONE);
        txtRightButton.setVisibility(View.VISIBLE);
        // The path is the file directory plus the file name taken from the URL. The download below
        // writes to the same directory and name, so both branches hand show the same path.
        final String filePath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE) + FileUtil.getFileNameFromPath(url);
        System.out.println("=========filePath===1=======" + filePath);
        // reuse a previously downloaded copy if present
        if (new File(filePath).exists()) {
            System.out.println("已存在===========");
            show(filePath);
        } else {
            System.out.println("===fileUrl===" + url);

            OkGo.<File>get(url).execute(new FileCallback(StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE), FileUtil.getFileNameFromPath(url)) {
                @Override
                public void onSuccess(Response<File> response) {
                    show(filePath);
                }

                @Override
                public void downloadProgress(Progress progress) {
                    super.downloadProgress(progress);
                }


                // On a download error only a message is printed; show is not called, so no page is
                // rendered.
                @Override
                public void onError(Response<File> response) {
                    super.onError(response);
                    System.out.println("错误了 ");
                }

            });
        }

    }


    /**
     * Renders the file from the first page with horizontal swiping; the page callback is
     * zero-based, so page 0 of 5 shows as 第1/5页 in txtSum.
     */
    public void show(String filePath) {
        pdfView.setVisibility(View.VISIBLE);
        pdfView.setBackgroundColor(Color.LTGRAY);
        pdfView.fromFile(new File(filePath))
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        txtSum.setText("第" + (page + 1) + "/" + pageCount + "页");
                    }
                })
                .swipeHorizontal(true)
                .load();
    }


    /**
     * Asks the server to generate the PDF. The base wait dialog and the local dialog from
     * dialogWithOK are both hidden first, so they close whatever the response is.
     */
    public void expensePutoutFileAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        new OkGoHttpUtils().doPost(this, Apisite.expensePutoutFile, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String data) {
                try {
                    waitDialogHide();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    CreateExpensePdfRes createPdfRes = JsonUtil.from(data, CreateExpensePdfRes.class);
                    if (createPdfRes.getCode() != 1) {
                        showToast(createPdfRes.getMsg());
                    } else {
                        showToast("生成成功");
                        // Storing the URL in dataBean lets the create-approval check in
                        // onViewClicked pass without reloading the record.
                        dataBean.setPdf_url(createPdfRes.getData().getFile_url());
                        showPdf(createPdfRes.getData().getFile_url());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }

    /**
     * Progress dialog from dialogWithOK, kept so the callback in expensePutoutFileAction can
     * dismiss it.
     */
    Dialog dialog;

    /**
     * Builds a new dialog on each call and replaces the field, so only the latest one can be
     * dismissed through it.
     */
    public void dialogWithOK(Context mContext) {
        dialog = new Dialog(mContext, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_wait);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setText("生成中...");
        dialog.show();
    }

    @Override
    public View getScrollableView() {
        return scrollView;
    }


    /**
     * Removes the server copy of the PDF; success is silent, and only a code other than 1 shows a
     * message.
     */
    public void expenseDeleteFileAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        new OkGoHttpUtils().doPost(this, Apisite.expenseDeleteFile, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String data) {
                try {
                    waitDialogHide();
                    CreateExpensePdfRes createPdfRes = JsonUtil.from(data, CreateExpensePdfRes.class);
                    if (createPdfRes.getCode() != 1) {
                        showToast(createPdfRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

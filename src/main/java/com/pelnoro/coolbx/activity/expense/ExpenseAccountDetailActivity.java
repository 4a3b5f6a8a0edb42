/*
 * Shows one expense claim. It loads the claim by id from the server, fills the header text and the
 * invoice list, and then either offers to generate the claim's PDF or shows the existing one in a
 * PDF viewer. Generating posts the id, stores the returned file URL on the loaded data and shows
 * it. Showing reuses a local file of the same name or downloads it first. The loaded dataBean is
 * shared with the click handler, so the buttons that read it depend on the info request having
 * succeeded. A new intent replaces the id and reloads.
 */
package com.pelnoro.coolbx.activity.expense;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailShowAllActivity;
import com.pelnoro.coolbx.activity.my.MyOrganizationsActivity;
import com.pelnoro.coolbx.adapter.InvoiceForExpenseAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.CreateExpensePdfRes;
import com.pelnoro.coolbx.model.res.ExpensePreInfoType2Res;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.util.uikit.FileUtil;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.pelnoro.coolbx.util.uikit.StorageType;
import com.pelnoro.coolbx.util.uikit.StorageUtil;
import com.pelnoro.coolbx.view.FullLoadListView;
import com.pelnoro.coolbx.view.dialog.MyDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpenseAccountDetailActivity extends BaseActivity implements HeaderScrollHelper.ScrollableContainer {

    /**
     * Static, so one value is shared by all instances. onCreate clears it, and onResume finishes
     * the screen and resets it when it is true.
     */
    public static boolean needClose = false;
    @Bind(R.id.listview)
    FullLoadListView listview;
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
    @Bind(R.id.txt_sum)
    TextView txtSum;
    @Bind(R.id.pdfView)
    PDFView pdfView;
    @Bind(R.id.txt_create_bx)
    TextView txtCreateBx;

    /**
     * Set only by a successful info response. onViewClicked and the generate callback both read
     * and update it.
     */
    ExpensePreInfoType2Res.DataBean dataBean;
    InvoiceForExpenseAdapter invoiceForExpenseAdapter;
    /**
     * Server id of the claim shown; every request in this class posts it as expense_id.
     */
    String expense_id = "";
    @Bind(R.id.ly_pdf_root)
    FrameLayout lyPdfRoot;
    @Bind(R.id.txt_right_button)
    TextView txtRightButton;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    @Bind(R.id.scrollableLayout)
    HeaderViewPager scrollableLayout;

    /**
     * Progress dialog created by dialogWithOK and dismissed in the generate callback.
     */
    Dialog dialog;
    /**
     * URL of the PDF currently shown. showPdf sets it and the export dialog receives it.
     */
    String pdf_url = "";

    /**
     * When true, a freshly loaded claim is treated as having no PDF; see expenseInfoAction.
     */
    boolean isNewExpense = false;

    /**
     * Views are bound before super.onCreate, so the bound fields are already set when the base
     * class's onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_expense_detail);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        needClose = false;
    }

    /**
     * Reads the id string and an optional isNewExpense flag, default false, from an intent extra
     * Bundle named Bundle.
     */
    @Override
    public void initView() {
        setTitle("报销单详情");
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        expense_id = bundle.getString("id");
        isNewExpense = bundle.getBoolean("isNewExpense",false);
        System.out.println("==isNewExpense====11===="+isNewExpense);
        txtRightButton.setText("导出");

        // Registers this activity as the container whose getScrollableView tells the header pager
        // which inner view scrolls.
        scrollableLayout.setCurrentScrollableContainer(this);

        // The adapter starts empty; expenseInfoAction fills it once the response arrives.
        invoiceForExpenseAdapter = new InvoiceForExpenseAdapter(this, new ArrayList<>(), R.layout.item_invoice_for_expance);
        listview.setAdapter(invoiceForExpenseAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped invoice's detail in view mode (isAdd false), keyed by the
                // invoice's id.
                Bundle bundle = new Bundle();
                bundle.putString("invoice_id", invoiceForExpenseAdapter.getData(position).getId());
                bundle.putBoolean("isAdd", false);
                doIntent(ExpenseAccountDetailActivity.this, InvoiceDetailShowAllActivity.class, bundle);
            }
        });
        // The wait dialog is hidden inside the info callback.
        waitDialogShow(this, "", true);
        expenseInfoAction();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent matters because onViewClicked later reads getIntent's bundle. Without it, edit
        // and approval would receive the previous claim's bundle.
        setIntent(intent);
        Bundle bundle = intent.getBundleExtra("Bundle");
        expense_id = bundle.getString("id");
        isNewExpense = bundle.getBoolean("isNewExpense",false);
        System.out.println("==onNewIntent===111===="+isNewExpense);
        waitDialogShow(this, "", true);
        expenseInfoAction();
    }


    /**
     * The scroll view is the scrollable part that the HeaderViewPager coordinates with its header.
     */
    @Override
    public View getScrollableView() {
        return scrollView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needClose) {
            needClose = false;
            finish();
        }
    }

    /**
     * Posts the id and parses the reply as the detailed response. On code 1 it fills the header
     * fields, replaces the invoice list, sets the bottom bar's visibility and picks the PDF
     * layout. Any other code shows the server message.
     */
    public void expenseInfoAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        new OkGoHttpUtils().doPost(this, Apisite.expenseInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isGetDataSuccess, String resultData) {
                try {
                    waitDialogHide();
                    ExpensePreInfoType2Res res = JsonUtil.from(resultData, ExpensePreInfoType2Res.class);
                    if (res.getCode() == 1) {
                        dataBean = res.getData();
                        txtDepartment.setText(dataBean.getDepartment());
                        txtTime.setText(dataBean.getDate());
                        txtUser.setText(dataBean.getUsername());
                        // The item type shown is looked up in the shared system config by the
                        // claim's item_type and converted with toString.
                        txtType.setText(CommonData.systemConfigDataBean.getInvoice().getItem_type().get(dataBean.getItem_type()).toString());
                        txtReason.setText(dataBean.getReason());
                        txtAmount.setText("¥" + dataBean.getTotal_fee());
                        // The list is cleared before adding, so reloading after a new intent does
                        // not append to the old list. A null invoice_data leaves it empty.
                        invoiceForExpenseAdapter.clear();
                        if (res.getData().getInvoice_data() != null) {
                            invoiceForExpenseAdapter.addAll(res.getData().getInvoice_data().getList());
                        }

                        // Status 1 or 3 hides the bottom action bar. Any other value shows it.
                        if (dataBean.getStatus().equals("1") || dataBean.getStatus().equals("3")) {
                            lyBottom.setVisibility(View.GONE);
                        } else {
                            lyBottom.setVisibility(View.VISIBLE);
                        }
                        System.out.println("===isNewExpense="+ExpenseAccountDetailActivity.this.isNewExpense);
                        // For a new claim, a PDF the server already holds is deleted by a separate
                        // request that this code does not wait for. The local URL is then blanked,
                        // so the no-PDF branch below always runs.
                        if(ExpenseAccountDetailActivity.this.isNewExpense){
                            if(!StringUtil.isBlank( dataBean.getPdf_url())){//如果原来存在报销文件  那么就删除掉
                                expenseDeleteFileAction();
                            }
                            dataBean.setPdf_url("");
                        }
                        if (StringUtil.isBlank(dataBean.getPdf_url())) {  //没有pdf
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lyPdfRoot.getLayoutParams();
                            // The placeholder area is 53 percent of the screen width high, e.g.
                            // 1080 * 53 / 100 = 572 pixels with integer division. The generate
                            // button then replaces the export button and the viewer is hidden.
                            params.height = ScreenUtil.screenWidth * 53 / 100;
                            lyPdfRoot.setLayoutParams(params);
                            txtCreateBx.setVisibility(View.VISIBLE);
                            txtRightButton.setVisibility(View.GONE);
                            pdfView.setVisibility(View.GONE);
                        } else {
                            showPdf(dataBean.getPdf_url());
                        }
                    } else {
                        ExpenseAccountDetailActivity.this.showToast(res.getMsg());
                    }
                } catch (Exception e) {
                    // Any exception in parsing or filling ends up here. The reply is parsed again
                    // in the common shape so the server message can still be shown, or a generic
                    // error text when that parse yields null.
                    CommonRes res = JsonUtil.from(resultData, CommonRes.class);
                    ExpenseAccountDetailActivity.this.showToast(res == null ? "未知错误" : res.getMsg());
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * All five clickable views arrive here and are told apart by id.
     */
    @OnClick({R.id.txt_delete, R.id.txt_create, R.id.txt_edit, R.id.txt_create_bx, R.id.txt_right_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_delete:
                MyDialog delete_dialog = new MyDialog();
                // Deletion runs only after confirmation in the dialog's onConfig; cancelling does
                // nothing.
                delete_dialog.dialogDeleteTip(ExpenseAccountDetailActivity.this, 1, 2);
                delete_dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onCancle() {
                    }

                    @Override
                    public void onConfig(String content) {
                        expenseDelInfoAction();  //删除报销单
                    }
                });
                break;
            case R.id.txt_create:
                // Without a company id, the user is asked to join an organization first.
                // Confirming opens the organizations screen with isProcess true.
                if (StringUtil.isBlank(CommonData.companyid)) {
                    MyDialog joinDialog = new MyDialog();
                    joinDialog.dialogWithOK(this, "您还没加入组织", "您当前是个人用户，请先加入一个组织", "加入组织");
                    joinDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                        @Override
                        public void onCancle() {
                        }

                        @Override
                        public void onConfig(String content) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isProcess", true);
                            doIntent(ExpenseAccountDetailActivity.this, MyOrganizationsActivity.class, bundle);
                        }
                    });
                } else {
                    // Submitting for approval needs a generated PDF. Its URL is set by a
                    // successful info or generate response.
                    if (StringUtil.isBlank(dataBean.getPdf_url())) {
                        showToast("请先生成报销单");
                        return;
                    }
                    // Adds Expensetype 2 to the bundle the screen was started with, so the
                    // approval screen gets the same id and flags.
                    Bundle bundle = getIntent().getBundleExtra("Bundle");
                    bundle.putString("Expensetype", "2");
                    doIntent(ExpenseAccountDetailActivity.this, ApplyApprovalActivity.class, bundle);
                }
                break;
            case R.id.txt_edit:
                // Reuses the intent's bundle with isAdd false and Expensetype 2 to open the editor
                // for this claim.
                Bundle bundle = getIntent().getBundleExtra("Bundle");
                bundle.putBoolean("isAdd", false);
                bundle.putString("Expensetype", "2");
                doIntent(ExpenseAccountDetailActivity.this, EditExpenseAccountActivity.class, bundle);
                break;
            case R.id.txt_create_bx: {  //生成报销单
                // The progress dialog is shown before the request, so the callback can dismiss it
                // through the dialog field.
                dialogWithOK(this);
                expensePutoutFileAction();
                break;
            }
            case R.id.txt_right_button:
                MyDialog outputDialog = new MyDialog();
                // Export receives the current PDF URL and a file name built from a fixed prefix,
                // the claim date and .pdf. Both listener methods are empty.
                outputDialog.dialogOutput(ExpenseAccountDetailActivity.this, pdf_url, "费用报销单" + dataBean.getDate() + ".pdf");
                outputDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {

                    @Override
                    public void onConfig(String content) {

                    }

                    @Override
                    public void onCancle() {
                    }
                });
                break;
        }
    }


    /**
     * On code 1 it confirms, then finishes the screen; otherwise it shows the server message.
     * Parse failures are only logged.
     */
    public void expenseDelInfoAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        new OkGoHttpUtils().doPost(this, Apisite.expenseDelInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isGetDataSuccess, String resultData) {
                try {
                    waitDialogHide();
                    CommonRes res = JsonUtil.from(resultData, CommonRes.class);
                    if (res.getCode() == 1) {
                        ExpenseAccountDetailActivity.this.showToast("删除成功");
                        finish();
                    } else {
                        ExpenseAccountDetailActivity.this.showToast(res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * On success it stores the new file URL on dataBean, which lets the approval check in
     * onViewClicked pass, and then shows the PDF. A failed transport result shows a generic error
     * without parsing.
     */
    public void expensePutoutFileAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        new OkGoHttpUtils().doPost(this, Apisite.expensePutoutFile, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isGetDataSuccess, String resultData) {
                try {
                    waitDialogHide();
                    // Dismissed first, so the dialog closes on every outcome, including the
                    // failure and exception paths.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (!isGetDataSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    CreateExpensePdfRes res = JsonUtil.from(resultData, CreateExpensePdfRes.class);
                    if (res.getCode() == 1) {
                        dataBean.setPdf_url(res.getData().getFile_url());
                        ExpenseAccountDetailActivity.this.showToast("生成成功");
                        showPdf(res.getData().getFile_url());
                    } else {
                        ExpenseAccountDetailActivity.this.showToast(res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }


    /**
     * 初始化对话框
     */
    public void dialogWithOK(Context context) {
        // Replaces any earlier dialog held in the field and sets its title text before showing it.
        dialog = new Dialog(context, R.style.msg_dialog);
        dialog.setContentView(R.layout.dialog_wait);
        TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
        txt_title.setText("生成中...");
        dialog.show();
    }

    public void showPdf(String file_url) {
        // Kept for the export dialog.
        pdf_url = file_url;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lyPdfRoot.getLayoutParams();
        // Grows the container to 141 percent of the screen width, e.g. 1080 * 141 / 100 = 1522
        // pixels, and swaps the generate button for the export button.
        params.height = ScreenUtil.screenWidth * 141 / 100;
        lyPdfRoot.setLayoutParams(params);
        txtCreateBx.setVisibility(View.GONE);
        txtRightButton.setVisibility(View.VISIBLE);

        // The local copy lives in the file storage directory under the URL's file name, so a later
        // visit with the same URL reuses it instead of downloading.
        String filePath = StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE) + FileUtil.getFileNameFromPath(file_url);
        System.out.println("=========filePath===1======="+filePath);
        if (new File(filePath).exists()) {  //本地存在
            System.out.println("已存在===========");
            show(filePath);
        } else {
            // FileCallback saves to the same directory and name used for filePath, which lets
            // onSuccess show filePath directly. On error only a log line is printed and the viewer
            // stays hidden.
            OkGo.<File>get(file_url)//请求方式和请求url
                    .execute(new FileCallback(StorageUtil.getDirectoryByDirType(StorageType.TYPE_FILE)
                            , FileUtil.getFileNameFromPath(file_url)) {  //文件下载时，指定下载的文件目录和文件名
                        @Override
                        public void onSuccess(Response<File> response) {
                            //文件下载成功
                            show(filePath);
                        }

                        @Override
                        public void downloadProgress(Progress progress) {
                            //这里回调下载进度
                            super.downloadProgress(progress);
                        }

                        @Override
                        public void onError(Response<File> response) {
                            super.onError(response);
                            System.out.println("错误了 ");
                        }
                    });

            System.out.println("===fileUrl===" + file_url);
        }
    }

    public void show(String filePath) {
        // Opens at the first page with horizontal swiping. Each page change writes a one-based
        // counter to txtSum, e.g. page 0 of 3 shows as 1/3.
        pdfView.setVisibility(View.VISIBLE);
        pdfView.setBackgroundColor(Color.LTGRAY);
        pdfView.fromFile(new File(filePath))
                .defaultPage(0)
                .swipeHorizontal(true)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        txtSum.setText("第" + (page + 1) + "/" + pageCount + "页");
                    }
                })
                .load();
    }



    /**
     * Asks the server to drop the claim's stored file. Success is silent; only a code other than 1
     * shows the server message.
     */
    public void expenseDeleteFileAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        new OkGoHttpUtils().doPost(this, Apisite.expenseDeleteFile, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isGetDataSuccess, String resultData) {
                try {
                    waitDialogHide();
                    CreateExpensePdfRes res = JsonUtil.from(resultData, CreateExpensePdfRes.class);
                    if (res.getCode() != 1) {
                        ExpenseAccountDetailActivity.this.showToast(res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

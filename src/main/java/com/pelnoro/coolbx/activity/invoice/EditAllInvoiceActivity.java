/*
 * Lets the user check several invoices in a list and act on them in bulk: delete them, set them to
 * status 5, or hand them on to create an expense claim. initView seeds the adapter from the static
 * firstData list and wires up row taps and pull-to-refresh/load-more, both of which go through
 * invoiceListAction with the shared page counter. Every change to the check marks ends in
 * statisticalCheckSum, which updates the title count, the select-all button text and the
 * isCheckAll flag that the button's next tap reads. onViewClicked dispatches the four button ids:
 * deletion reloads from page 1, while a status change or a new claim closes the screen.
 */
package com.pelnoro.coolbx.activity.invoice;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.expense.EditExpenseAccountActivity;
import com.pelnoro.coolbx.adapter.InvoiceAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.MyInvoicesRes;
import com.pelnoro.coolbx.myfragment.InvoiceUnfishFragment;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.dialog.MyDialog;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditAllInvoiceActivity extends BaseActivity {

    /**
     * Static and shared: initView reads it as the adapter's starting rows, and its size sets the
     * starting page.
     */
    public static List firstData = new ArrayList<>();
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.txt_right_button)
    TextView txtRightButton;
    @Bind(R.id.loading_root)
    LoadingLayout loadingRoot;
    @Bind(R.id.txt_nouse)
    TextView txtNouse;
    InvoiceAdapter invoiceAdapter;
    /**
     * Set only by statisticalCheckSum; it is true when every row is checked and decides which way
     * the select-all button toggles.
     */
    boolean isCheckAll = false;
    /**
     * sort and date are sent unchanged with every list request, and status comes from the
     * launching bundle.
     */
    int sort = 1;
    String date = "";
    int status = 0;
    int page = 1;
    String invoice_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_all_invoice);
        // initView uses the bound fields such as listview and txtNouse, so binding has to happen
        // before anything calls it.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("已选0张发票");
        // The launching intent must carry a Bundle extra named "Bundle"; without it getBundleExtra
        // returns null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("Bundle");

        invoice_id = bundle.getString("invoice_id");
        status = bundle.getInt("status");
        // When status is 5, the button that sets invoices to status 5 is hidden.
        if (status == 5) {
            txtNouse.setVisibility(View.GONE);
        }
        System.out.println("===firstData===" + firstData.size());
        invoiceAdapter = new InvoiceAdapter(this, firstData, R.layout.item_invoice);
        invoiceAdapter.setCheck(true);
        listview.setAdapter(invoiceAdapter);

        setTitle("已选1张发票");
        // The last page already loaded; must use the same 50 as page_size. For example, 100
        // preloaded items give page 2, and 30 items give page 1.
        page = (firstData.size() + 49) / 50;
        System.out.println("==page=" + page);
        checkEmpty(loadingRoot, invoiceAdapter, "暂无相关发票");
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap flips only that row's check flag, then redraws the list and recounts the
                // selection.
                if (invoiceAdapter.getData(position).isCheck()) {
                    invoiceAdapter.getData(position).setCheck(false);
                } else {
                    invoiceAdapter.getData(position).setCheck(true);
                }
                invoiceAdapter.notifyDataSetChanged();
                statisticalCheckSum();
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // page is advanced before the request, and the response appends because page is no
                // longer 1. A failed request puts it back.
                page++;
                invoiceListAction();


            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                setTitle("已选0张发票");
                // Resetting page to 1 makes the response replace the rows instead of appending
                // them, and the title goes back to a zero count.
                page = 1;
                invoiceListAction();

            }
        });
    }

    /**
     * 获取发票列表信息
     */
    public void invoiceListAction() {

        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("status", status);
        parameter.put("sort", sort);
        parameter.put("date", date);
        parameter.put("page", page);
        parameter.put("page_size", 50);
        // The callback does not read isSuccess; only a parsed code of 1 counts as success, and a
        // parse failure ends in the catch.
        new OkGoHttpUtils().doPost(this, Apisite.invoiceList, parameter, new OkGoHttpUtils.HttpCallBackString() {

            @Override
            public void doCallBack(Context context, boolean isSuccess, String content) {
                try {

                    waitDialogHide();
                    // The wait dialog and the pull indicator are closed before parsing, so they
                    // end whatever the outcome.
                    refreshLayout.refreshComplete();
                    MyInvoicesRes bean = JsonUtil.from(content, MyInvoicesRes.class);
                    if (bean.getCode() == 1) {
                        if (page == 1) {
                            invoiceAdapter.clear();
                        }
                        // The row count is taken before appending so setSelection scrolls to the
                        // first new row; for example, 50 old rows plus a new page scrolls to index
                        // 50, and after a page-1 clear it scrolls to 0.
                        int count = invoiceAdapter.getCount();
                        invoiceAdapter.addAll(bean.getData());
                        listview.setSelection(count);
                        invoiceAdapter.notifyDataSetChanged();
                        // Hidden while the list is empty, shown again once it has rows.
                        txtRightButton.setVisibility(invoiceAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
                        checkEmpty(loadingRoot, invoiceAdapter, "暂无相关发票");
                    } else {
                        SM.toast(EditAllInvoiceActivity.this, bean.getMsg());
                        // The guard keeps page at least 1, so a failed refresh leaves it at 1.
                        if (page > 1) page--;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 统计选中个数
     */
    public void statisticalCheckSum() {
        // Counts the checked rows across the whole adapter, including rows added by later pages.
        int sum = 0;
        for (int i = 0; i < invoiceAdapter.getCount(); i++) {
            if (invoiceAdapter.getData(i).isCheck()) {
                sum++;
            }
        }
        setTitle("已选" + sum + "张发票");
        // With an empty list both sides are 0, so the button reads as deselect-all and isCheckAll
        // becomes true.
        if (sum == invoiceAdapter.getCount()) {
            txtRightButton.setText("取消全选");
            isCheckAll = true;
        } else {
            txtRightButton.setText("全选");
            isCheckAll = false;
        }
    }

    /**
     * 发票批量删除
     */
    public void invoiceDelInfoAction() {
        // Each checked id is followed by a comma, so ids 12 and 15 give "12,15," before
        // SM.removeTheComma is applied.
        String ids = "";
        for (int i = 0; i < invoiceAdapter.getCount(); i++) {
            if (invoiceAdapter.getData(i).isCheck()) {
                ids = ids + invoiceAdapter.getData(i).getId() + ",";
            }
        }
        ids = SM.removeTheComma(ids);
        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("invoice_ids", ids);
        new OkGoHttpUtils().doPost(this, Apisite.invoiceDelInfo, parameter, new OkGoHttpUtils.HttpCallBackString() {

            @Override
            public void doCallBack(Context context, boolean isSuccess, String content) {
                try {

                    waitDialogHide();
                    CommonRes bean = JsonUtil.from(content, CommonRes.class);
                    if (bean.getCode() == 1) {
                        setTitle("已选0张发票");
                        showToast(bean.getMsg());
                        // After a successful delete the fragment's needRefesh flag is raised and
                        // this list reloads from page 1; the title is reset because the reload
                        // brings back unchecked rows.
                        InvoiceUnfishFragment.needRefesh = true;
                        page = 1;
                        invoiceListAction();
                    } else {
                        showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @OnClick({R.id.txt_delete, R.id.txt_right_button, R.id.txt_create, R.id.txt_nouse})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_create:
                List datas = new ArrayList();
                // count works as a flag: it starts at 1 and drops to 0 if any checked invoice has
                // is_sync "0" or "2", and one such invoice is enough to block creating a claim.
                int count = 1;
                for (int i = 0; i < invoiceAdapter.getCount(); i++) {
                    if (invoiceAdapter.getData(i).isCheck()) {
                        datas.add(invoiceAdapter.getData(i));
                        if (invoiceAdapter.getData(i).getIs_sync().equals("0") || invoiceAdapter.getData(i).getIs_sync().equals("2")) {
                            count = 0;
                        }
                    }
                }
                // This check comes before the empty check; with nothing checked, count stays 1 and
                // the code falls through to the "select invoices" toast.
                if (count == 0) {
                    MyDialog dialog = new MyDialog();
                    dialog.dialogWithOK(EditAllInvoiceActivity.this, "系统提示", "存在未同步/同步失败的发票，不可创建报销单", "确定");
                    dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                        @Override
                        public void onConfig(String result) {
                        }

                        @Override
                        public void onCancle() {
                        }
                    });
                    return;
                }
                if (datas.size() != 0) {
                    MyDialog dialog = new MyDialog();
                    dialog.dialogChooseExpenseType(EditAllInvoiceActivity.this);
                    dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                        @Override
                        public void onConfig(String result) {
                            // The selected rows are wrapped in a MyInvoicesRes so they can go into
                            // the bundle as one Serializable under "datas", together with isAdd
                            // true and the expense type chosen in the dialog.
                            MyInvoicesRes item = new MyInvoicesRes();
                            item.setData(datas);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isAdd", true);
                            bundle.putString("Expensetype", result);
                            bundle.putSerializable("datas", item);
                            doIntent(EditAllInvoiceActivity.this, EditExpenseAccountActivity.class, bundle);
                            // The screen closes after handing over the selection, so returning
                            // from the claim screen does not come back here.
                            finish();

                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                } else {
                    showToast("请选择相应的发票");
                }

                break;
            case R.id.txt_delete:
                List checkedInvoices = new ArrayList<>();
                for (int i = 0; i < invoiceAdapter.getCount(); i++) {
                    if (invoiceAdapter.getData(i).isCheck()) {
                        checkedInvoices.add(invoiceAdapter.getData(i));
                    }
                }
                if (checkedInvoices.size() != 0) {
                    MyDialog dialog = new MyDialog();
                    // The dialog is given the number of checked invoices; on confirm,
                    // invoiceDelInfoAction rescans the check flags itself instead of using this
                    // list.
                    dialog.dialogDeleteTip(EditAllInvoiceActivity.this, checkedInvoices.size(), 1);
                    dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                        @Override
                        public void onConfig(String result) {
                            invoiceDelInfoAction();
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                } else {
                    showToast("请选择相应的发票");
                }
                break;
            case R.id.txt_nouse:
                String invoice_ids="";
                for (int i = 0; i < invoiceAdapter.getCount(); i++) {
                    if (invoiceAdapter.getData(i).isCheck()) {
                        invoice_ids=invoice_ids+invoiceAdapter.getData(i).getId()+",";
                    }
                }
                // An empty id string means no row is checked.
                if(!StringUtil.isBlank(invoice_ids)){
                    invoiceSetStatusAction(SM.removeTheComma(invoice_ids));
                }else {
                    showToast("请选择相应的发票");
                }
                break;
            case R.id.txt_right_button:
                // The direction depends on the flag left by the last statisticalCheckSum: when
                // every row is checked, this tap clears them all, otherwise it checks them all.
                if (isCheckAll) {
                    for (int i = 0; i < invoiceAdapter.getCount(); i++) {
                        invoiceAdapter.getData(i).setCheck(false);
                    }
                } else {
                    for (int i = 0; i < invoiceAdapter.getCount(); i++) {
                        invoiceAdapter.getData(i).setCheck(true);
                    }
                }
                // Recounting afterwards flips the button text and isCheckAll, so the next tap
                // reverses this one.
                statisticalCheckSum();
                invoiceAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 设置发票无效
     */
    public void invoiceSetStatusAction(String ids) {

        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("invoice_ids", ids);
        // Sends status "5" for every listed id, the same value for which initView hides this
        // action.
        parameter.put("status", "5");
        new OkGoHttpUtils().doPost(this, Apisite.invoiceSetStatus, parameter, new OkGoHttpUtils.HttpCallBackString() {

            @Override
            public void doCallBack(Context context, boolean isSuccess, String content) {
                try {
                    waitDialogHide();
                    CommonRes bean = JsonUtil.from(content, CommonRes.class);
                    if (bean.getCode() == 1) {
                        // Raises the same refresh flag as deletion, but on success this screen
                        // closes instead of reloading its list.
                        InvoiceUnfishFragment.needRefesh = true;
                        SM.toast(EditAllInvoiceActivity.this, "已修改");
                        finish();
                    } else {
                        showToast(bean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }



}

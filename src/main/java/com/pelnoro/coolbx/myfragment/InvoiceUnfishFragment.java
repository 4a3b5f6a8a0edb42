/*
 * Shows the invoices of one status in a paged list, fetched 50 rows at a time from the invoice
 * list endpoint and accumulated in an InvoiceAdapter. Pull-down refresh, onResume and a filter
 * result from onActivityResult all reload page 1, which replaces the rows; pull-up load-more
 * advances page and appends. The filter fields (sort, dates, title), status and page are shared
 * state that every request reads. A tapped row is handled by its sync flag: it gets a notice, a
 * delete prompt that ends in invoiceDelInfoAction, or the detail screen. ButterKnife binds the
 * views in onCreateView and releases them in onDestroyView.
 */
package com.pelnoro.coolbx.myfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailActivity;
import com.pelnoro.coolbx.adapter.InvoiceAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.MyInvoicesRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.view.dialog.MyDialog;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InvoiceUnfishFragment extends BaseLazyFragment {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.loading_root)
    LoadingLayout loadingRoot;
    /**
     * Holds the rows of every page loaded so far; a page-1 response clears it before adding.
     */
    InvoiceAdapter invoiceAdapter;

    /**
     * These fields are sent as request parameters on every list call; page is the page the next
     * call asks for.
     */
    int sort = 1;
    String start_date = "";
    String end_date = "";
    String title = "";
    int status = 0;
    int page = 1;

    public static boolean needRefesh = false;

    /**
     * The first visible row from before this list's detail screen opened. The next page-1 load
     * scrolls back to it once.
     */
    int selectPosition = 0;
    /**
     * The system re-creates fragments through the no-arg constructor, so status is also kept in the
     * arguments, which the system restores.
     */
    @SuppressLint("ValidFragment")
    public InvoiceUnfishFragment(int status) {
        this.status = status;
        setArguments(new Bundle());
        getArguments().putInt("status", status);
    }

    public InvoiceUnfishFragment() {
    }


    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_list;
    }
    @Override
    protected void initViewsAndEvents(View rootView) {
        // Restores status from the arguments, so an instance re-created through the no-arg
        // constructor gets the same status; without arguments it stays 0.
        if (getArguments() != null) status = getArguments().getInt("status");
        invoiceAdapter = new InvoiceAdapter(getContext(), new ArrayList<>(), R.layout.item_invoice);
        invoiceAdapter.setStatus(status);
        listview.setAdapter(invoiceAdapter);

        // Rows hide their check button only for status 1 or 3; every other status keeps the
        // adapter's default.
        if(status == 1 || status == 3){
            invoiceAdapter.setShowCheckBtn(false);
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row whose sync flag is "0" is not opened; only a notice is shown.
                if(invoiceAdapter.getData(position).getIs_sync().equals("0")){
                    SM.toast(getActivity(),"信息同步中，请稍后查看");
                }
                else if(invoiceAdapter.getData(position).getIs_sync().equals("2")){
                    MyDialog dialog = new MyDialog();
                    dialog.dialogWithOKCancle(getActivity(),"系统提示","请删除后重新导入","取消","删除");
                    dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                        @Override
                        public void onConfig(String val) {
                            // Passes both the row's id and its position so the success callback
                            // can remove that row from the adapter.
                            invoiceDelInfoAction(invoiceAdapter.getData(position).getId(),position);
                        }

                        @Override
                        public void onCancle() {

                        }
                    });

                }
                else {
                    // Saved so the page-1 reload that onResume runs on return from the detail
                    // screen can scroll back to this row.
                    selectPosition = listview.getFirstVisiblePosition();
                    Bundle bundle = new Bundle();
                    bundle.putString("invoice_id",invoiceAdapter.getData(position).getId());
                    doIntent(InvoiceDetailActivity.class,bundle);
                }
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout ptrFrameLayout) {
                // page moves ahead before the request; the callback steps it back if the server
                // rejects that page.
                page++;
                invoiceListAction();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                page = 1;
                invoiceListAction();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the first one, reloads page 1; onFirstUserVisible does no
        // loading, so this is where the list first fills.
        page = 1;
        invoiceListAction();
    }

    @Override
    protected void onUserVisible() {
        System.out.println("========111===");
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this,view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void invoiceListAction(){
        // Captures the page this request is for, because page may change before the response
        // arrives; for example, if load-more sends page 3 and a refresh then sets page to 1, the
        // page-3 response still appends instead of clearing.
        final int requested = page;
        Map<String, Object> map = new HashMap<>();
        map.put("status",status);
        map.put("sort",sort);
        map.put("start_date",start_date);
        map.put("end_date",end_date);
        map.put("title",title);
        map.put("page",page);
        map.put("page_size",50);

        new OkGoHttpUtils().doPost(getActivity(), Apisite.invoiceList, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String retStr) {
                try {
                    // Ends the pull indicator before parsing, so it stops even when parsing
                    // throws.
                    refreshLayout.refreshComplete();
                    waitDialogHide();
                    MyInvoicesRes res = JsonUtil.from(retStr,MyInvoicesRes.class);
                    if (res.getCode() == 1) {
                        if(requested == 1){
                            invoiceAdapter.clear();
                        }
                        // num is the count before appending, so setSelection(num) lands on the
                        // first new row; with 50 rows shown and 50 more added, it selects row 50.
                        int num = invoiceAdapter.getCount();
                        invoiceAdapter.addAll(res.getData());
                        listview.setSelection(num);

                        // On page 1 the saved position replaces that selection and is then reset
                        // to 0, so later reloads that no row tap came before start at the top.
                        if(requested == 1) {
                            listview.setSelection(selectPosition);
                            selectPosition = 0;
                        }
                        checkEmpty(loadingRoot,invoiceAdapter,"暂无相关发票");
                    }
                    else {
                        // Steps page back only if no other call has moved it since and it is above
                        // 1; a failed load-more from page 1 to page 2 returns page to 1.
                        if (page == requested && page > 1) page--;
                        // When the call itself failed, the generic message is shown rather than
                        // one from the response.
                        SM.toast(getActivity(),isSuccess ? res.getMsg() : "未知错误");
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    SM.toast(getActivity(),"未知错误");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing result intent is ignored whatever the result code.
        if (data == null) return;
        // Result code 16 carries the list filter criteria
        if (resultCode == 16) {
            int sort = data.getIntExtra("sort",0);
            String date1 = data.getStringExtra("date1");
            String date2 = data.getStringExtra("date2");
            String companyIds = data.getStringExtra("companyIds");

            this.sort = sort;
            this.start_date = date1;
            this.end_date = date2;
            this.title = companyIds;
            // Resetting page makes the filtered response replace the list instead of appending to
            // it.
            this.page = 1;

            invoiceListAction();
            System.out.println("=====22222====="+sort+"===="+date1+"==="+date2+"===="+companyIds);
        }
    }

    public void invoiceDelInfoAction(final String invoice_ids, final  int index){
        Map<String, Object> map = new HashMap<>();
        map.put("invoice_ids",invoice_ids);

        new OkGoHttpUtils().doPost(getActivity(), Apisite.invoiceDelInfo, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String retStr) {
                try {
                    waitDialogHide();
                    CommonRes res = JsonUtil.from(retStr,CommonRes.class);
                    if (res.getCode() == 1) {
                        // Removes by the position captured when the row was tapped, not by id.
                        invoiceAdapter.remove(index);
                        SM.toast(getActivity(),"已删除");
                    }
                    else {
                        SM.toast(getActivity(),isSuccess ? res.getMsg() : "未知错误");
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                    SM.toast(getActivity(),"未知错误");
                }
            }
        });
    }
}

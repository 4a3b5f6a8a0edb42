/*
 * Shows a paged list of expense claims for one status, fetched 50 rows at a time from the
 * expense-list endpoint with the current sort and date filters. Pull-down, onResume and a filter
 * result reset page to 1 and reload, while pull-up raises page and appends the next batch. Each
 * request records the page it asked for, so its reply clears the adapter only for page 1 and can
 * undo a failed load-more. Tapping a row opens one of two detail screens chosen by the item's
 * type. Views are bound by ButterKnife in onCreateView and released in onDestroyView.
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
import com.pelnoro.coolbx.activity.expense.ExpenseAccountDetailActivity;
import com.pelnoro.coolbx.activity.expense.ExpenseAccountType1DetailActivity;
import com.pelnoro.coolbx.adapter.ExpenseAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.ExpenseListRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpenseUnfishFragment extends BaseLazyFragment {

    public static boolean needRefesh = false;
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.loading_root)
    LoadingLayout loadingRoot;
    /**
     * Filters sent with every list request; onActivityResult replaces sort and both dates, and
     * empty dates go to the server as empty strings.
     */
    int sort = 1;
    String start_date = "";
    String end_date = "";
    ExpenseAdapter expenseAdapter;
    /**
     * Sent as the status filter; initViewsAndEvents reloads it from the arguments, which is the
     * only copy left after the system uses the no-arg constructor.
     */
    int status = 0;
    /**
     * One-based page number, set before each request so it always names the page being asked for.
     */
    int page = 1;

    /**
     * Android recreates fragments through the no-arg constructor, so status is also kept in the
     * arguments, which the system restores.
     */
    @SuppressLint("ValidFragment")
    public ExpenseUnfishFragment(int status) {
        this.status = status;
        setArguments(new Bundle());
        getArguments().putInt("status", status);
    }

    public ExpenseUnfishFragment() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onFirstUserVisible() {
        expenseListAction();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getArguments() != null) status = getArguments().getInt("status");
        expenseAdapter = new ExpenseAdapter(getContext(), new ArrayList<>(), R.layout.item_expense);
        listview.setAdapter(expenseAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                bundle.putString("id", expenseAdapter.getData(position).getId());
                // Type "1" opens the type-1 detail screen; every other type opens the general
                // detail screen, both receiving the item id.
                if (expenseAdapter.getData(position).getType().equals("1")) {
                    doIntent(ExpenseAccountType1DetailActivity.class, bundle);
                } else {
                    doIntent(ExpenseAccountDetailActivity.class, bundle);
                }
            }
        });


        //下拉刷新
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                //上拉加载
                page++;
                expenseListAction();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                page = 1;
                expenseListAction();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        expenseListAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void expenseListAction() {//费用列表
        // Kept because page can change again, through another pull or onResume, before this reply
        // arrives; the callback compares against this value, not the live field.
        final int requested = page;

        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("sort", sort);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("page", page);
        map.put("page_size", 50);


        OkGoHttpUtils okGoHttpUtils = new OkGoHttpUtils();
        okGoHttpUtils.doPost(getActivity(), Apisite.expenseList, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    // Ends any pull animation before parsing, so it stops even when parsing
                    // throws.
                    refreshLayout.refreshComplete();
                    waitDialogHide();
                    ExpenseListRes expenseListRes = JsonUtil.from(result, ExpenseListRes.class);
                    if (expenseListRes.getCode() == 1) {
                        // Only a page-1 reply replaces the list; later pages append, e.g. page 2
                        // adds its rows after page 1's.
                        if (requested == 1) {
                            expenseAdapter.clear();
                        }
                        expenseAdapter.addAll(expenseListRes.getData());
                        checkEmpty(loadingRoot, expenseAdapter, "暂无相关报销");
                    } else {
                        // Undoes a load-more: if page was raised to 2 and the reply fails while
                        // page is still 2, it drops back to 1 so the next pull asks for 2 again;
                        // page 1 is never lowered, and a newer request that moved page is left
                        // alone.
                        if (page == requested && page > 1) page--;
                        SM.toast(getActivity(), isSuccess ? expenseListRes.getMsg() : "未知错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    SM.toast(getActivity(), "未知错误");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        }

        // 16 marks a returned filter choice; companyIds is read but only printed, not sent with
        // the request.
        if (resultCode == 16) {
            // This local hides the field of the same name; a missing extra gives 0.
            int sort = intent.getIntExtra("sort", 0);
            String date1 = intent.getStringExtra("date1");
            String date2 = intent.getStringExtra("date2");
            String companyIds = intent.getStringExtra("companyIds");
            this.sort = sort;
            this.start_date = date1;
            this.end_date = date2;

            // New filters restart paging from the first page, so the reply replaces the whole
            // list.
            page = 1;
            expenseListAction();
            System.out.println("=====22222=====" + sort + "====" + date1 + "===" + date2 + "====" + companyIds);
        }
    }
}

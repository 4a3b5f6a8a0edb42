/*
 * Shows a paged list of approvals fetched with status 3. It reloads page 1 on resume, on
 * pull-to-refresh and when a filter result arrives, and it fetches the next page on load-more.
 * Every load goes through examineMylistAction, which posts the current status, sort, date range
 * and page; its callback then either replaces or extends the adapter. The fields sort, start_date,
 * end_date and page are shared state: the handlers set them first, and the request reads them when
 * it is built. Tapping a row opens DealApprovalApplyActivity with that row's examine_id.
 */
package com.pelnoro.coolbx.myfragment;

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
import com.pelnoro.coolbx.activity.approval.DealApprovalApplyActivity;
import com.pelnoro.coolbx.adapter.ApprovalMyAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.ApprovalListRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApprovalFishFragment extends BaseLazyFragment {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.loading_root)
    LoadingLayout loadingRoot;
    ApprovalMyAdapter approvalAdapter;
    /**
     * sort, start_date and end_date are sent as they are with every request, and onActivityResult
     * replaces all three together. Until then the dates go out as empty strings.
     */
    int sort = 1;
    String start_date = "", end_date = "";
    int status = 3;
    public static boolean needRefesh;
    /**
     * This is the 1-based page of the last request. Load-more raises it before the request is
     * built, and a failed later page lowers it again.
     */
    int page = 1;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        approvalAdapter = new ApprovalMyAdapter(getContext(), new ArrayList<>(), R.layout.item_approval);
        listview.setAdapter(approvalAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("examine_id", approvalAdapter.getData(position).getExamine_id());
                doIntent(DealApprovalApplyActivity.class,bundle);
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: with page 2 loaded, pulling up sets page to 3 and requests page 3. If
                // that answer fails, the callback returns page to 2, so the next pull asks for 3
                // again.
                page += 1;
                examineMylistAction();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                examineMylistAction();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 makes each resume replace the list rather than append to it.
        page = 1;
        examineMylistAction();
    }

    @Override
    protected void onFirstUserVisible() {
        examineMylistAction();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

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


    //加载审批列表
    public void examineMylistAction() {
        // The page is copied because page can change (through another load-more or a refresh)
        // before the answer arrives. The callback compares against this copy.
        final int requested = page;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("sort", sort);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("page", page);
        map.put("page_size", 50);
        new OkGoHttpUtils().doPost(getActivity(), Apisite.examineList,  map,new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String str) {
                try {
                    // The refresh indicator and wait dialog are closed before parsing. They still
                    // close if parsing throws; the exception then shows "未知错误".
                    refreshLayout.refreshComplete();
                    waitDialogHide();
                    ApprovalListRes res = JsonUtil.from(str, ApprovalListRes.class);

                    if (res.getCode() == 1) {
                        // Only a page-1 answer replaces the list. Later pages are appended in the
                        // order they arrive.
                        if (requested == 1) {
                            approvalAdapter.clear();
                        }
                        approvalAdapter.addAll(res.getData().getData());
                        checkEmpty(loadingRoot, approvalAdapter, "暂无相关审批");
                    } else {
                        // This rolls back the load-more step only when no newer request has moved
                        // page since; page 1 is never lowered. Example: page 3 fails while page is
                        // still 3, so page becomes 2.
                        if (page == requested && page > 1) page--;
                        // When the transport succeeded, the server's message is shown; otherwise
                        // the fixed error text is shown.
                        SM.toast(getActivity(), isSuccess ? res.getMsg() : "未知错误");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SM.toast(getActivity(), "未知错误");
                }
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only result code 16 carries a filter. Its sort and dates replace the old ones, and the
        // list reloads from page 1. companyIds is read but only printed.
        if (resultCode == 16) {
            sort = data.getIntExtra("sort", 0);
            String date1 = data.getStringExtra("date1"), date2 = data.getStringExtra("date2"), companyIds = data.getStringExtra("companyIds");
            this.sort = sort;
            this.start_date = date1;
            this.end_date = date2;
            page = 1;
            examineMylistAction();
            System.out.println("=====22222=====" + sort + "====" + date1 + "===" + date2 + "====" + companyIds);
        }
    }

}

/*
 * Lists the approvals the user started, 50 per page, and reports an unread count to the parent's
 * tab strip. examineMylistAction builds each request from the shared sort, start_date, end_date
 * and page fields. The pull handler, onResume, both visibility callbacks and onActivityResult set
 * those fields and then call it. A page-1 answer clears the list and passes the unread count to
 * fragmentDot for tab 2; later pages are appended. Tapping a row opens MyApprovalDetailActivity
 * with the row's id under the key examine_id.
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
import com.pelnoro.coolbx.activity.approval.MyApprovalDetailActivity;
import com.pelnoro.coolbx.adapter.ApprovalMyAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.ApprovalListRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.myinterface.FragmentDotInterface;
import com.weavey.loading.lib.LoadingLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ApprovalMyFragment extends BaseLazyFragment {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.loading_root)
    LoadingLayout loadingRoot;
    ApprovalMyAdapter approvalAdapter;
    int sort = 1;
    String start_date = "", end_date = "";
    int status = 0;
    public static boolean needRefesh;
    /**
     * This is the page of the last request, starting at 1. Every path except load-more resets it
     * to 1 before requesting.
     */
    int page = 1;
    FragmentDotInterface.FragmentDot fragmentDot;

    /**
     * The parent's dot callback is passed in here. Instances the system rebuilds go through the
     * no-argument constructor and have no fragmentDot, so they show no tab dot.
     */
    @SuppressLint("ValidFragment")
    public ApprovalMyFragment(FragmentDotInterface.FragmentDot fragmentDot) {
        this.fragmentDot = fragmentDot;
    }

    public ApprovalMyFragment() {
    }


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
                bundle.putString("examine_id", approvalAdapter.getData(position).getId());
                doIntent(MyApprovalDetailActivity.class, bundle);
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Example: after page 1, pulling up requests page 2. If the page-2 answer fails,
                // page goes back to 1, unless something newer has changed it meanwhile.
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
        // Resume and both visibility callbacks reload page 1, so coming back to this tab or screen
        // refreshes both the list and the tab dot.
        page = 1;
        examineMylistAction();
    }

    @Override
    protected void onFirstUserVisible() {
        page = 1;
        examineMylistAction();
    }

    @Override
    protected void onUserVisible() {
        System.out.println("=====onUserVisible======");
        page = 1;
        examineMylistAction();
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


    //加载我发起的审批列表
    public void examineMylistAction() {
        // The page is copied so the callback judges the answer by the page it asked for, even if
        // page changed while waiting.
        final int requested = page;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("sort", sort);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("page", page);
        map.put("page_size", 50);
        new OkGoHttpUtils().doPost(getActivity(), Apisite.examineMylist, map,new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String str) {
                try {
                    refreshLayout.refreshComplete();
                    waitDialogHide();
                    ApprovalListRes res = JsonUtil.from(str, ApprovalListRes.class);

                    if (res.getCode() == 1) {
                        if (requested == 1) {
                            // Only page-1 answers update the dot, and position 2 is this list's
                            // index in the parent's pager. The unread count arrives as a string; a
                            // non-number makes parseInt throw, which skips the list update and
                            // shows the error toast.
                            int num = Integer.parseInt(res.getData().getUnread_count());
                            if (fragmentDot != null) fragmentDot.onShow(2, num);
                        }

                        if (requested == 1) {
                            approvalAdapter.clear();
                        }
                        approvalAdapter.addAll(res.getData().getData());
                        checkEmpty(loadingRoot, approvalAdapter, "暂无相关审批");
                    } else {
                        // This lowers page only for a failed later page whose number is still
                        // current, undoing the load-more step; page 1 stays.
                        if (page == requested && page > 1) page--;
                        // When isSuccess is false, the fixed text replaces the server's message.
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
        // Result code 16 carries the filter. Its sort (0 if the extra is missing), both dates and
        // page 1 replace the current values, and the list reloads. companyIds is only printed.
        if (resultCode == 16) {
            int sort = data.getIntExtra("sort", 0);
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

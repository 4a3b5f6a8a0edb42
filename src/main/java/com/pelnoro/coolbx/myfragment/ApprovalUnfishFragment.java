/*
 * Shows a paged, pull-to-refresh list of approvals, fetched in pages of 50 from the examineList
 * endpoint, and lets the user pass or reject an entry through the examineExamine endpoint. The
 * fields sort, start_date, end_date, status and page hold the current query. Pull-down refresh,
 * onResume, reload, a successful decision and a filter result each reset page to 1 before calling
 * examineListAction, while pull-up increments it. The list callback updates the count dots, clears
 * the adapter only for a page-1 response, appends the rows and then sets the loading layout's
 * empty or success state.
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
import com.pelnoro.coolbx.activity.MainActivity;
import com.pelnoro.coolbx.activity.approval.DealApprovalApplyActivity;
import com.pelnoro.coolbx.adapter.ApprovalAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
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

public class ApprovalUnfishFragment extends BaseLazyFragment {
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.refresh_layout)
    PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.loading_root)
    LoadingLayout loadingRoot;
    ApprovalAdapter approvalAdapter;
    /**
     * Query sent with every list request; onActivityResult replaces sort and the two dates from a
     * filter result, and status stays 0 in this class.
     */
    int sort = 1;
    String start_date = "";
    String end_date = "";
    int status = 0;
    /**
     * 1-based page number: pull-up increments it, every other reload path resets it to 1, and a
     * failed later page rolls it back.
     */
    int page = 1;
    FragmentDotInterface.FragmentDot fragmentDot;
    public static boolean needRefesh=false;

    /**
     * fragmentDot is set only here. The no-arg constructor leaves it null, and the list callback
     * then skips the tab dot.
     */
    @SuppressLint("ValidFragment")
    public ApprovalUnfishFragment(FragmentDotInterface.FragmentDot fragmentDot) {
        this.fragmentDot = fragmentDot;
    }

    public ApprovalUnfishFragment() {

    }




    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViewsAndEvents(View view) {

        // Starts empty; rows arrive only through the examineListAction callback.
        approvalAdapter = new ApprovalAdapter(getContext(), new ArrayList<>(), R.layout.item_approval);
        approvalAdapter.setDealWith(new ApprovalAdapter.DealWith() {
            // Both callbacks set ApprovalFishFragment.needRefesh before posting the decision:
            // reject posts status "5" with the entered reason, and pass posts "3" with an empty
            // reason.
            @Override
            public void onResuse(String examine_id, String reason) {
                ApprovalFishFragment.needRefesh=true;
                examineExamineAction(examine_id, "5", reason);
            }

            @Override
            public void onPass(String examine_id) {
                ApprovalFishFragment.needRefesh=true;
                examineExamineAction(examine_id, "3", "");
            }
        });
        listview.setAdapter(approvalAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // doIntent nests this Bundle under the extra key "Bundle", so examine_id is not a
                // top-level extra of the Intent.
                Bundle bundle = new Bundle();
                bundle.putString("examine_id", approvalAdapter.getData(position).getExamine_id());
                doIntent(DealApprovalApplyActivity.class, bundle);
            }
        });
        // PtrDefaultHandler2 supplies both pull-down and pull-up callbacks; the list callback
        // calls refreshComplete to end either gesture.
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // If this request fails, the callback steps page back down so the next pull-up
                // asks for the same page again.
                page = page + 1;
                examineListAction();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                examineListAction();
            }
        });

        // On first display onResume also requests page 1 right after this; each page-1 response
        // clears the adapter first, so the rows shown are those of the response that arrives last.
        examineListAction();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }
    /**
     * Restarts from page 1 with the current filters.
     */
    public void reload() {
        System.out.println("===========reload=======");
        page = 1;
        examineListAction();
    }
    /**
     * Reloads page 1 each time the fragment resumes, for example on return from
     * DealApprovalApplyActivity, so changes made there appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        examineListAction();
    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * BaseLazyFragment inflates the layout; binding must happen here, before onViewCreated calls
     * initViewsAndEvents, which uses listview and refreshLayout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * After unbind the view fields are null, so a list response that arrives later throws at
     * refreshComplete and ends in the catch block.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    public void examineListAction() {
        // Captures the page at send time so the callback can tell a first-page response from a
        // load-more one even if page has changed meanwhile.
        final int requested = page;

        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("sort", sort);
        map.put("start_date", start_date);
        map.put("end_date", end_date);
        map.put("page", page);
        map.put("page_size", 50);

        OkGoHttpUtils okGoHttpUtils = new OkGoHttpUtils();
        okGoHttpUtils.doPost(getActivity(), Apisite.examineList, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    // Runs before anything else so that both outcomes stop the pull indicator; any
                    // exception in parsing or in the casts below lands in the catch block and
                    // shows the generic toast.
                    refreshLayout.refreshComplete();
                    waitDialogHide();
                    ApprovalListRes vo = JsonUtil.from(result, ApprovalListRes.class);
                    if (vo.getCode() == 1) {
                        // getCount arrives as a string. A non-numeric value or a host that is not
                        // MainActivity throws here, before the adapter is touched.
                        int count_noexamine = Integer.parseInt(vo.getData().getCount());
                        ((MainActivity) getActivity()).setDot(count_noexamine);
                        if (fragmentDot != null) fragmentDot.onShow(0, count_noexamine);
                        // Example: a refresh (requested 1) replaces all rows, while page 3 appends
                        // up to 50 rows after those of pages 1 and 2.
                        if (requested == 1) approvalAdapter.clear();
                        approvalAdapter.addAll(vo.getData().getData());
                        // Zero rows in the adapter shows the empty message; otherwise the layout
                        // switches to success.
                        checkEmpty(loadingRoot, approvalAdapter, "暂无相关审批");

                    } else {
                        // Rolls back only if no other request has moved page since: a failed page
                        // 3 with page still 3 sets it to 2, while a failed page 1 leaves it at 1.
                        // Without a transport success the server's msg is not shown.
                        if (page == requested && page > 1) page--;
                        SM.toast(getActivity(), isSuccess ? vo.getMsg() : "未知错误");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SM.toast(getActivity(), "未知错误");
                }
            }
        });
    }

    /**
     * On code 1 the list reloads from page 1 so it reflects the server's state after the decision;
     * otherwise the server message or the generic error is shown.
     */
    public void examineExamineAction(String examine_id, String status, String reason) {

        Map<String, Object> map = new HashMap<>();
        map.put("examine_id", examine_id);
        map.put("status", status);
        map.put("reason", reason);
        OkGoHttpUtils okGoHttpUtils = new OkGoHttpUtils();
        okGoHttpUtils.doPost(getActivity(), Apisite.examineExamine, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    CommonRes vo = JsonUtil.from(result, CommonRes.class);
                    if (vo.getCode() == 1) {
                        page = 1;
                        examineListAction();
                    } else {
                        SM.toast(getActivity(), isSuccess ? vo.getMsg() : "未知错误");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    SM.toast(getActivity(), "未知错误");
                }
            }
        });
    }

    /**
     * Result code 16 carries a filter: sort (0 if absent), date1 and date2 replace the query and
     * the list restarts at page 1; companyIds is read only for the log line.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored and the current filters stay.
        if (data == null) {
            return;
        }
        if (resultCode == 16) {
            int sort_now = data.getIntExtra("sort", 0);
            String date1 = data.getStringExtra("date1");
            String date2 = data.getStringExtra("date2");
            String companyIds = data.getStringExtra("companyIds");
            sort = sort_now;
            // A missing date extra gives null, which is then put into the request map as is.
            start_date = date1;
            end_date = date2;
            page = 1;
            examineListAction();

            System.out.println("=====22222=====" + sort + "====" + date1 + "===" + date2 + "====" + companyIds);
        }
    }


}

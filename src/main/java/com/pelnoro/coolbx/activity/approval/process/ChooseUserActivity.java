/*
 * Shows the company's departments and members as an expandable tree, lets the user filter members
 * by keyword, and opens screens to add a department or a member. On every resume it posts the
 * department request. On success it puts a company-level entry with id "0" in front of the
 * departments and then requests the member list. That member callback rebuilds the tree from both
 * lists. Search and typing later rebuild the tree from the cached users and departmentModels
 * without new requests. Typing only rebuilds once members have loaded.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CompanyModel;
import com.pelnoro.coolbx.model.DepartmentModel;
import com.pelnoro.coolbx.model.DepartmentUserModel;
import com.pelnoro.coolbx.model.IconTreeDeapartmentItem;
import com.pelnoro.coolbx.model.IconTreeUsertem;
import com.pelnoro.coolbx.model.res.DepartmentRes;
import com.pelnoro.coolbx.model.res.DepartmentUsersRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.treeholder.TreeDepartmentHolder;
import com.pelnoro.coolbx.view.treeholder.TreeUserHolder;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//审核流程选择人
public class ChooseUserActivity extends BaseActivity {
    /**
     * Built in initView from the logged-in user's company. It supplies c_id to both requests,
     * names the top tree entry and is passed as JSON to the add screens.
     */
    CompanyModel companyModel;
    @Bind(R.id.edt_keyword)
    EditText edtKeyword;
    @Bind(R.id.ly_tree)
    LinearLayout lyTree;
    /**
     * Current filter text. When blank, every member of a department is shown; otherwise only
     * members whose name or mobile contains it.
     */
    String searchInfo = "";
    /**
     * Sent as the member list page and not changed here; with page_size 10000 a single page is
     * asked for.
     */
    int page = 1;
    /**
     * Replaced as a whole by each successful member response. It stays empty until then, which the
     * text watcher treats as not loaded yet.
     */
    List<DepartmentUserModel> users = new ArrayList<>();
    /**
     * Holds the company entry first, then the server's top-level departments; this order is the
     * order of the top tree rows.
     */
    List<DepartmentModel> departmentModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_user);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("选择审批人");
        // CommonData.userInfoModel must already be set when this screen opens, since its company
        // id and name are read here.
        companyModel = new CompanyModel();
        companyModel.setCompany_id(CommonData.userInfoModel.getCompany_id());
        companyModel.setCompany_name(CommonData.userInfoModel.getCompany_name());
        edtKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other editor actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchInfo = edtKeyword.getText().toString();
                    // Filtering reuses the cached lists and makes no request.
                    initData(departmentModels);
                    return true;
                }
                return false;
            }
        });
        edtKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchInfo = edtKeyword.getText().toString();
                // Skips rebuilding before members arrive, so early typing doesn't draw a tree
                // without members. The member callback applies whatever searchInfo holds when it
                // lands.
                if (users.size() != 0)
                    initData(departmentModels);
            }
        });
        System.out.println("======wwwwwwww=====" + CommonData.userInfoModel.getCompany_id() + "===www======" + CommonData.userInfoModel.getCompany_name());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so a department or member added on the add screens appears on
        // return. The member request is chained from the department callback.
        departmentListAction();
    }

    /**
     * key is not used. The request sends the company id, the page and a page size of 10000.
     */
    public void memberListAction(String key) {
        Map<String, Object> param = new HashMap<>();
        param.put("c_id", companyModel.getCompany_id());
        param.put("page", page);
        param.put("page_size", "10000");
        new OkGoHttpUtils().doPost(this, Apisite.memberList, param, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context mContext, boolean isSuccess, String result) {
                try {
                    // The dialog is hidden whatever the outcome; a failure shows a message and
                    // leaves the old tree in place.
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    DepartmentUsersRes res = JsonUtil.from(result, DepartmentUsersRes.class);
                    if (res.getCode() == 1) {
                        // users is replaced only on code 1. The tree is drawn against the
                        // departmentModels already loaded, because this request is only started
                        // from the department callback.
                        users = new ArrayList<>();
                        users.addAll(res.getData());
                        initData(departmentModels);
                    } else {
                        showToast(res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }

    public void departmentListAction() {
        Map<String, Object> param = new HashMap<>();
        param.put("c_id", companyModel.getCompany_id());
        new OkGoHttpUtils().doPost(this, Apisite.departmentList, param, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context mContext, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    DepartmentRes res = JsonUtil.from(result, DepartmentRes.class);
                    if (res.getCode() == 1) {
                        departmentModels = new ArrayList<>();
                        // The company itself becomes the first top-level entry with id "0".
                        // Members whose department_id is "0" therefore appear directly under the
                        // company name.
                        DepartmentModel departmentModel = new DepartmentModel();
                        departmentModel.setName(companyModel.getCompany_name());
                        departmentModel.setId("0");
                        departmentModels.add(departmentModel);
                        departmentModels.addAll(res.getData());
                        // Members are fetched only after departments succeed, so initData runs
                        // with the fresh department list.
                        memberListAction("");
                    } else {
                        showToast(res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }


    /**
     * Clears and rebuilds the whole tree on each call. Members are attached to the entries in this
     * top-level list and to their child departments.
     */
    public void initData(List<DepartmentModel> departmentModels) {
        lyTree.removeAllViews();
        TreeNode root = TreeNode.root();
        // Example: departments [company "0", Sales "5" with child East "7"], users Ann in "0" and
        // Bob in "7", blank search. The result is company row expanded with Ann, and Sales
        // collapsed, holding East expanded with Bob.
        for (int i = 0; i < departmentModels.size(); i++) {
            DepartmentModel departmentModel = departmentModels.get(i);
            IconTreeDeapartmentItem department = new IconTreeDeapartmentItem(0, departmentModel);
            TreeNode parent = new TreeNode(department).setViewHolder(new TreeDepartmentHolder(this));
            parent.setSelectable(true);
            //添加子部门
            treeInfo(departmentModel.getChildren(), parent);
            //添加人员

            List<DepartmentUserModel> userModels = new ArrayList<>();
            for (int j = 0; j < users.size(); j++) {
                // Ids are compared as strings, and each user's department_id must be non-null for
                // equals to be called on it.
                if (users.get(j).getDepartment_id().equals(departmentModel.getId())) {
                    if (StringUtil.isBlank(searchInfo)) {
                        userModels.add(users.get(j));
                    } else {
                        // Matching is a case-sensitive substring test on name or mobile; e.g.
                        // "138" matches mobile "13800001111".
                        if (users.get(j).getName().contains(searchInfo)
                                || users.get(j).getMobile().contains(searchInfo))
                            userModels.add(users.get(j));
                    }
                }
            }

            // Only departments with matching direct members are expanded. A department with none
            // stays collapsed even when its sub-departments have matches.
            if (userModels.size() != 0) {
                System.out.println("=======userModels=====" + userModels.size());
                treeInfoUser(userModels, parent);
                parent.setExpanded(true);
            }
            //添加根目录
            root.addChild(parent);
        }
        // A new tree view is made on each call, so rows the user expanded or collapsed by hand
        // reset on every rebuild.
        AndroidTreeView tView = new AndroidTreeView(this, root);
        lyTree.addView(tView.getView());
    }

    //部门树数据
    public void treeInfo(List<DepartmentModel> departmentModels, TreeNode parent) {
        // Adds one level only: each child gets its members, but not its own children.
        for (int i = 0; i < departmentModels.size(); i++) {
            DepartmentModel departmentModel = departmentModels.get(i);
            IconTreeDeapartmentItem department = new IconTreeDeapartmentItem(0, departmentModel);
            TreeNode child = new TreeNode(department).setViewHolder(new TreeDepartmentHolder(this));
            child.setSelectable(true);
            List<DepartmentUserModel> userModels = new ArrayList<>();
            for (int j = 0; j < users.size(); j++) {
                // Same filter as in initData, written as one condition: right department, and
                // either blank search or a name or mobile match.
                if (users.get(j).getDepartment_id().equals(departmentModel.getId())
                        && (StringUtil.isBlank(searchInfo) || users.get(j).getName().contains(searchInfo)
                        || users.get(j).getMobile().contains(searchInfo))) {
                    userModels.add(users.get(j));
                }
            }
            if (userModels.size() != 0) {
                treeInfoUser(userModels, child);
                child.setExpanded(true);
            }
            parent.addChildren(child);
        }
    }

    /**
     * Adds one leaf per member in list order with no filtering of its own; both callers pass
     * already filtered lists.
     */
    public void treeInfoUser(List<DepartmentUserModel> userModels, TreeNode parent) {
        for (int i = 0; i < userModels.size(); i++) {
            DepartmentUserModel userModel = userModels.get(i);
            IconTreeUsertem user = new IconTreeUsertem(0, userModel);
            TreeNode child = new TreeNode(user).setViewHolder(new TreeUserHolder(this));
            child.setSelectable(true);
            parent.addChildren(child);
        }
    }

    @OnClick({R.id.add_depart, R.id.add_member})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        // The company is turned into JSON by JsonUtil.parse and stored under "data" for whichever
        // add screen opens.
        bundle.putSerializable("data", JsonUtil.parse(companyModel));
        // Ids other than the two add buttons fall through and do nothing.
        switch (view.getId()) {
            case R.id.add_depart:
                doIntent(this, AddDepartmentActivity.class, bundle);
                break;
            case R.id.add_member:
                doIntent(this, AddMemberActivity.class, bundle);
                break;
        }

    }
}

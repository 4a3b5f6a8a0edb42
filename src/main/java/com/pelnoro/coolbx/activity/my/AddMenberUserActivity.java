/*
 * Shows the current user's company as a tree of departments and members, with buttons to add
 * either. On each onResume the screen posts for the department list. That callback puts the
 * company first as a pseudo-department and only then asks for members. The member callback calls
 * initData, so the tree is built only once both lists are set. initData, treeInfo and treeInfoUser
 * all read the users field to place members under their departments, and the Bundle's isProcess2
 * flag changes what back does.
 */
package com.pelnoro.coolbx.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.approval.process.AddDepartmentActivity;
import com.pelnoro.coolbx.activity.approval.process.AddMemberActivity;
import com.pelnoro.coolbx.activity.approval.process.EditProcessAdminActivity;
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
import com.pelnoro.coolbx.view.treeholder.TreeDepartmentHolder;
import com.pelnoro.coolbx.view.treeholder.TreeUserHolder;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMenberUserActivity extends BaseActivity {

    @Bind(R.id.edt_keyword)
    EditText edtKeyword;
    @Bind(R.id.ly_tree)
    LinearLayout lyTree;
    @Bind(R.id.ly_search_root)
    LinearLayout lySearchRoot;

    /**
     * Built in initView from CommonData.userInfoModel; every request here sends its company id as
     * c_id.
     */
    CompanyModel companyModel;
    boolean isProcess2 = false;

    /**
     * Sent as the page number; with page_size 10000, one request returns the whole member list.
     */
    int page = 1;
    /**
     * A successful member response replaces this list outright; initData and treeInfo read it when
     * they match members to departments.
     */
    List<DepartmentUserModel> users = new ArrayList<>();
    /**
     * Holds the company pseudo-department followed by the server's top-level departments, and
     * initData walks it in that order.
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
        setTitle("添加成员");
        lySearchRoot.setVisibility(View.GONE);
        // The launching intent must carry a Bundle extra named Bundle, because getBoolean is
        // called on it directly.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        isProcess2 = bundle.getBoolean("isProcess2", false);
        companyModel = new CompanyModel();
        companyModel.setCompany_id(CommonData.userInfoModel.getCompany_id());
        companyModel.setCompany_name(CommonData.userInfoModel.getCompany_name());
        System.out.println("======wwwwwwww=====" + CommonData.userInfoModel.getCompany_id() +
                "===www======" + CommonData.userInfoModel.getCompany_name());

    }

    @Override
    protected void onResume() {
        // Reloading on every resume rebuilds the tree after the user returns from the
        // add-department or add-member screens.
        super.onResume();
        departmentListAction();
    }


    /**
     * Posts for the company's members. On code 1 it replaces users and rebuilds the tree from the
     * current departmentModels; any other code shows the server message and leaves the old tree in
     * place.
     */
    public void memberListAction(String keyword) {

        Map<String, Object> map = new HashMap<>();
        map.put("c_id", companyModel.getCompany_id());
        map.put("page", page);
        map.put("page_size", "10000");
        new OkGoHttpUtils().doPost(this, Apisite.memberList, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String resultStr) {
                try {
                    // The wait dialog is hidden before parsing, so it is already closed if parsing
                    // throws into the catch below.
                    waitDialogHide();
                    DepartmentUsersRes res = JsonUtil.from(resultStr, DepartmentUsersRes.class);
                    if (res.getCode() == 1) {
                        users = new ArrayList<>();
                        users.addAll(res.getData());
                        initData(departmentModels);
                    } else {
                        showToast(res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Posts for the company's departments. On success it prepends the company node and chains into
     * memberListAction, so members are requested only after the department list is in place.
     */
    public void departmentListAction() {

        Map<String, Object> map = new HashMap<>();
        map.put("c_id", companyModel.getCompany_id());
        new OkGoHttpUtils().doPost(this, Apisite.departmentList, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String resultStr) {
                try {
                    waitDialogHide();
                    DepartmentRes res = JsonUtil.from(resultStr, DepartmentRes.class);
                    if (res.getCode() == 1) {
                        departmentModels = new ArrayList<>();

                        // the company itself is shown as the top-level department with id "0"
                        DepartmentModel model = new DepartmentModel();
                        model.setName(companyModel.getCompany_name());
                        model.setId("0");

                        departmentModels.add(model);
                        departmentModels.addAll(res.getData());
                        // Chaining here ensures departmentModels is filled before
                        // memberListAction's callback passes it to initData.
                        memberListAction("");

                    } else {
                        showToast(res.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Clears lyTree and builds the tree again from scratch, so repeated calls do not stack trees.
     * Each department gets a node, then treeInfo attaches its direct children, then its own
     * members are matched by department_id. A node is expanded only if it has members. Example: a
     * member with department_id "0" lands under the company node, and one with "12" lands under
     * the department whose id is "12".
     */
    public void initData(List<DepartmentModel> data) {
        lyTree.removeAllViews();
        TreeNode root = TreeNode.root();

        for (int i = 0; i < data.size(); i++) {
            DepartmentModel model = data.get(i);
            IconTreeDeapartmentItem departmentItem = new IconTreeDeapartmentItem(0, model);
            TreeNode departmentNode = new TreeNode(departmentItem).setViewHolder(new TreeDepartmentHolder(this));
            departmentNode.setSelectable(true);
            // Child departments are added one level deep, each with its own members.
            treeInfo(model.getChildren(), departmentNode);
            List<DepartmentUserModel> userModels = new ArrayList<>();
            for (int j = 0; j < users.size(); j++) {
                // The ids are compared with String.equals, so they must match exactly as text.
                if (users.get(j).getDepartment_id().equals(model.getId())) {
                    userModels.add(users.get(j));
                }
            }
            if (userModels.size() != 0) {
                System.out.println("=======userModels=====" + userModels.size());
                treeInfoUser(userModels, departmentNode);
                departmentNode.setExpanded(true);
            }
            root.addChild(departmentNode);
        }
        // The tree view is created only after every department node has been added to root.
        AndroidTreeView tView = new AndroidTreeView(this, root);
        lyTree.addView(tView.getView());

    }

    /**
     * Adds one level of child departments under father, each with its members, without recursing.
     */
    public void treeInfo(List<DepartmentModel> children, TreeNode father) {
        for (int i = 0; i < children.size(); i++) {
            DepartmentModel child = children.get(i);
            IconTreeDeapartmentItem childItem = new IconTreeDeapartmentItem(0, child);
            TreeNode childNode = new TreeNode(childItem).setViewHolder(new TreeDepartmentHolder(this));
            childNode.setSelectable(true);
            List<DepartmentUserModel> userModels = new ArrayList<>();
            for (int j = 0; j < users.size(); j++) {
                if (users.get(j).getDepartment_id().equals(child.getId())) {
                    userModels.add(users.get(j));
                }
            }
            if (userModels.size() != 0) {
                treeInfoUser(userModels, childNode);
                childNode.setExpanded(true);
            }
            father.addChildren(childNode);
        }

    }

    /**
     * Adds one leaf node per member under father, in list order; an empty list adds nothing.
     */
    public void treeInfoUser(List<DepartmentUserModel> members, TreeNode father) {
        for (int i = 0; i < members.size(); i++) {

            DepartmentUserModel member = members.get(i);

            IconTreeUsertem memberItem = new IconTreeUsertem(0, member);

            TreeNode memberNode = new TreeNode(memberItem).setViewHolder(new TreeUserHolder(this, false));
            memberNode.setSelectable(true);
            father.addChildren(memberNode);
        }

    }


    /**
     * Both buttons pass the company, converted with JsonUtil.parse, under the key data, so the
     * next screen gets the same id and name used here.
     */
    @OnClick({R.id.add_depart, R.id.add_member})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", JsonUtil.parse(companyModel));
        switch (view.getId()) {
            case R.id.add_depart:
                doIntent(this, AddDepartmentActivity.class, bundle);
                break;
            case R.id.add_member:
                doIntent(this, AddMemberActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // In the isProcess2 flow, back opens EditProcessAdminActivity with the incoming Bundle and
        // closes this screen instead of going back to the previous one.
        if(isProcess2){
            doIntent(this, EditProcessAdminActivity.class, getIntent().getBundleExtra("Bundle"));
            finish();
        }else {
            super.onBackPressed();
        }
    }
}

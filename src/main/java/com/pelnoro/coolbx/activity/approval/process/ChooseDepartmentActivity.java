/*
 * Lets the user pick a department from a tree. initView builds a CompanyModel from CommonData and
 * at once requests the department list for that company. On a response code of 1, the company
 * itself is put first as an entry with id "0", followed by the returned departments. initData then
 * turns the list into an AndroidTreeView inside lyTree, and each node uses a
 * TreeDepartmentChooseHolder that receives this activity.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CompanyModel;
import com.pelnoro.coolbx.model.DepartmentModel;
import com.pelnoro.coolbx.model.IconTreeDeapartmentItem;
import com.pelnoro.coolbx.model.res.DepartmentRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.view.treeholder.TreeDepartmentChooseHolder;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 选择部门
 */
public class ChooseDepartmentActivity extends BaseActivity {

    /**
     * Holds the current company's id and name. departmentListAction reads the id from here, and
     * the callback uses the name for the top entry.
     */
    CompanyModel companyModel;
    String c_id = "";

    @Bind(R.id.ly_tree)
    LinearLayout lyTree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_depart);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("选择部门");
        //获取companyId
        companyModel = new CompanyModel();
        companyModel.setCompany_id(CommonData.companyid);
        companyModel.setCompany_name(CommonData.userInfoModel.getCompany_name());
        c_id = companyModel.getCompany_id();
        // The list is requested only after companyModel is filled in, because the request reads
        // its id.
        departmentListAction();

    }

    /**
     * 获取部门列表
     */
    public void departmentListAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("c_id", companyModel.getCompany_id());
        new OkGoHttpUtils().doPost(this, Apisite.departmentList, params,
                new OkGoHttpUtils.HttpCallBackString() {
                    @Override
                    public void doCallBack(Context context, boolean status_ok, String returnVal) {
                        try {
                            waitDialogHide();
                            DepartmentRes res = JsonUtil.from(returnVal, DepartmentRes.class);
                            if (res.getCode() == 1) {
                                List<DepartmentModel> models = new ArrayList<>();
                                // Stand-alone entry for the whole company. Its id "0" matches the
                                // default parent_id of the add screens.
                                DepartmentModel departmentModel = new DepartmentModel();
                                departmentModel.setName(companyModel.getCompany_name());
                                departmentModel.setId("0");
                                models.add(departmentModel);
                                // Server departments follow the company entry in the order
                                // returned.
                                models.addAll(res.getData());
                                initData(models);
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
     * 构建树形结构
     *
     * @param list
     */
    public void initData(List<DepartmentModel> list) {
        // Clearing the container first keeps a reload from stacking a second tree under the first.
        lyTree.removeAllViews();
        // The root node only groups the top-level entries; AndroidTreeView shows its children, not
        // the root itself.
        TreeNode root = TreeNode.root();
        for (int i = 0; i < list.size(); i++) {
            DepartmentModel model = list.get(i);
            IconTreeDeapartmentItem item = new IconTreeDeapartmentItem(0, model);

            TreeNode node1 = new TreeNode(item).setViewHolder(new TreeDepartmentChooseHolder(ChooseDepartmentActivity.this));
            node1.setSelectable(true);

            // Each top-level department gets its children attached before the node is added to the
            // root.
            treeInfo(model.getChildren(), node1);
            root.addChild(node1);
        }
        AndroidTreeView treeView = new AndroidTreeView(ChooseDepartmentActivity.this, root);
        lyTree.addView(treeView.getView());
    }


    /**
     * Adds every department in list as a direct child of root. It does not recurse, so at most two
     * levels are built. Example: a list [A, B] where A has children [A1] yields root → A → A1 and
     * root → B, and any children of A1 are not shown.
     */
    public void treeInfo(List<DepartmentModel> list, TreeNode root) {
        for (int i = 0; i < list.size(); i++) {
            DepartmentModel model = list.get(i);
            IconTreeDeapartmentItem item = new IconTreeDeapartmentItem(0, model);

            TreeNode node1 = new TreeNode(item).setViewHolder(new TreeDepartmentChooseHolder(ChooseDepartmentActivity.this));
            node1.setSelectable(true);
            root.addChildren(node1);
        }
    }


}

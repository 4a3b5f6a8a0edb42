/*
 * Edits an ordered list of approval node names in a swipe-to-delete list whose first row is a
 * fixed "发起审批" start node. Rows come from the static processNodeModels when it is non-null;
 * otherwise they come from the process list request. Swiping a row offers delete, except on the
 * start row. The adapter's add callback inserts new nodes. Confirming copies every row after the
 * first into a new static processNodeModels list and finishes with result code 11.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.adapter.EditApprovalProcessAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.ProcessNodeModel;
import com.pelnoro.coolbx.model.ProcessNodeModelEdit;
import com.pelnoro.coolbx.model.res.ProcessListResEdit;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

//审核流程编辑
public class EditProcessActivity extends BaseActivity {
    SwipeMenuCreator creator;
    EditApprovalProcessAdapter adapter;
    @Bind(R.id.listview)
    SwipeMenuListView listview;
    /**
     * Static, so it outlives this activity. It is read as input when non-null and rewritten on
     * confirm, and that is how the edited nodes reach whoever handles result code 11.
     */
    public static List<ProcessNodeModel> processNodeModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_proval_process);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("修改审批流程");
        Intent intent = getIntent();
        // The launching intent must carry the "Bundle" extra, since getBoolean is called on it
        // directly. The flag only changes the title.
        Bundle bundle = intent.getBundleExtra("Bundle");
        if (bundle.getBoolean("isProcess2", false)) {
            setTitle("设置审批流程");
        }
        adapter = new EditApprovalProcessAdapter(this, new ArrayList<ProcessNodeModelEdit>(), R.layout.item_proval_process);
        adapter.setAddDot(new EditApprovalProcessAdapter.AddDot() {
            @Override
            public void onAdd(int index, ProcessNodeModelEdit processNodeModelEdit) {
                // The new node goes in at the index the adapter reports. Setting the adapter again
                // then redraws the list with it.
                adapter.add(index, processNodeModelEdit);
                listview.setAdapter(adapter);
            }
        });
        listview.setAdapter(adapter);
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#F40023")));
                // set item width
                deleteItem.setWidth(250);
                // set item title
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                // set item title fontsize
                deleteItem.setTitleSize(14);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Row 0 is the start node and is never removed; any other row is dropped from the
                // adapter.
                if (position != 0) {
                    adapter.remove(position);// 删除指定的position
                } else {
                    showToast("起始节点不可删除");
                }
                return false;
            }
        });
        // Local path: a start node, then one edit model per stored node built from its name only.
        // No request is made.
        if (processNodeModels != null) {
            ProcessNodeModelEdit sendModel = new ProcessNodeModelEdit();
            sendModel.setNode_name("发起审批");
            List<ProcessNodeModelEdit> processNodeModelsEdit = new ArrayList<>();
            processNodeModelsEdit.add(0, sendModel);
            for (int i = 0; i < processNodeModels.size(); i++)
                processNodeModelsEdit.add(new ProcessNodeModelEdit(processNodeModels.get(i).getNode_name()));
            adapter.addAll(processNodeModelsEdit);
        } else
            processListAction();
    }

    //处理流程数据
    public void processListAction() {
        new OkGoHttpUtils().doPost(this, Apisite.processList, null, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context mContext, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    // isSuccess is not checked here. A result that fails to parse lands in the
                    // catch, which only prints the trace and leaves the list empty.
                    ProcessListResEdit res = JsonUtil.from(result, ProcessListResEdit.class);
                    if (res.getCode() == 1) {
                        ProcessNodeModelEdit sendModel = new ProcessNodeModelEdit();
                        sendModel.setNode_name("发起审批");
                        List<ProcessNodeModelEdit> processNodeModelsEdit = res.getData();
                        // The start node is put at index 0 of the server list, so positions match
                        // the local path and row 1 is the first deletable node.
                        processNodeModelsEdit.add(0, sendModel);
                        adapter.addAll(processNodeModelsEdit);
                        // One-time hint stored through SPUtils. The first load writes "1", then
                        // opens row 1's menu after 1000 ms and closes it 1500 ms later.
                        if (SPUtils.get(EditProcessActivity.this, "isFirstInPro", "0").toString().equals("0")) {
                            SPUtils.put(EditProcessActivity.this, "isFirstInPro", "1");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listview.smoothOpenMenu(1);
                                    showToast("可左滑删除节点");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            listview.smoothCloseMenu();
                                        }
                                    }, 1500);
                                }
                            }, 1000);

                        }
                    } else {
                        showToast(res.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.txt_ok)
    public void onViewClicked() {
        // More than one row means at least one node besides the start node. For example, 3 rows
        // produce 2 ProcessNodeModels.
        if (adapter.getCount() > 1) {
            processNodeModels = new ArrayList<>();
            // Starting at 1 leaves the start row out of the saved list.
            for (int i = 1; i < adapter.getCount(); i++) {
                ProcessNodeModelEdit modelEdit = adapter.getData(i);
                ProcessNodeModel model = new ProcessNodeModel();
                model.setNode_name(modelEdit.getNode_name());
                processNodeModels.add(model);
            }
            // The result intent has no extras; the edited nodes travel through the static
            // processNodeModels.
            setResult(11, new Intent());//设置返回结果
            finish();
        } else
            showToast("请添加审批流程");
    }
}

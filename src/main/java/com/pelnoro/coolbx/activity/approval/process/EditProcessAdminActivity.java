/*
 * Lets the user view and rewrite their company's approval chain as a swipeable list. initView sets
 * up the adapter and a delete swipe menu, then calls processListAction. That method fetches the
 * chain for the user's company, puts a client-side start node in front and fills the adapter.
 * Index 0 is treated as that start node: deletion refuses it, saving skips it, and at least one
 * real node after it is required. Pressing OK turns the remaining node names into JSON and posts
 * them through setSettinginfoAction, which closes the screen once the server answers with code 1.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.content.Context;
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
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.ProcessNodeModel;
import com.pelnoro.coolbx.model.ProcessNodeModelEdit;
import com.pelnoro.coolbx.model.res.ProcessListResEditAdmin;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditProcessAdminActivity extends BaseActivity {





    @Bind(R.id.listview)
    SwipeMenuListView listview;

    EditApprovalProcessAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding happens before super.onCreate, so listview is already set when later code such
        // as initView uses it.
        setContentView(R.layout.activity_edit_proval_process);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("修改审批流程");
        setTitle("设置审批流程");

        //初始化审核流程适配器
        adapter = new EditApprovalProcessAdapter(this, new ArrayList<ProcessNodeModelEdit>(), R.layout.item_proval_process);
        // A row's add request inserts the node at the given position, then sets the adapter on the
        // list again so the list lays itself out from the new data.
        adapter.setAddDot(new EditApprovalProcessAdapter.AddDot() {
            @Override
            public void onAdd(int position, ProcessNodeModelEdit data) {
                adapter.add(position, data);
                listview.setAdapter(adapter);
            }
        });
        listview.setAdapter(adapter);

        // Each row gets the same single red delete item, so the menu index the click listener
        // receives is always 0 and is not checked.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());

                        deleteItem.setBackground(new ColorDrawable(Color.parseColor("#F40023")));

                deleteItem.setWidth(250);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.parseColor("#ffffff"));
                deleteItem.setTitleSize(14);
                menu.addMenuItem(deleteItem);
            }
        };


        listview.setMenuCreator(creator);


        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
            {

                // Position 0 is the start node that processListAction puts in front and must stay;
                // any other row is removed from the adapter.
                if(position!=0)
                {
                    adapter.remove(position);
                }
                else
                {
                    showToast("起始节点不可删除");
                }

                // Returning false lets the swipe list close the open menu after the click.
                return false;
            }
        });

        processListAction();

    }


    public void processListAction() {


        Map<String, Object> params = new HashMap<>();
        params.put("c_id", CommonData.userInfoModel.getCompany_id());

        // The callback hides the wait dialog first, so the dialog closes even if parsing then
        // throws into the catch below.
        new OkGoHttpUtils().doPost(EditProcessAdminActivity.this, Apisite.settinginfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context ctx, boolean isSuccess, String json) {

                try {
                    waitDialogHide();

                    ProcessListResEditAdmin infoRes  = JsonUtil.from(json, ProcessListResEditAdmin.class);
                    // Only code 1 fills the list; any other code shows the server's message, and a
                    // body that cannot be parsed ends in the catch with the list left empty.
                    if (infoRes.getCode() == 1) {


                        // The start node exists only on the client and goes to index 0: a server
                        // list [A, B] becomes [start, A, B] in the adapter.
                        ProcessNodeModelEdit startNode = new ProcessNodeModelEdit();
                        startNode.setNode_name("发起审批");

                        List<ProcessNodeModelEdit> nodes =  infoRes.getData().getExamine_process();
                        nodes.add(0,startNode);

                        adapter.addAll(nodes);











                        // isFirstInPro defaults to "0" and is set to "1" before the hint runs, so
                        // the swipe hint plays only on the first successful load while that stored
                        // value remains.
                        if (SPUtils.get(EditProcessAdminActivity.this, "isFirstInPro", "0").toString().equals("0")) {

                            SPUtils.put(EditProcessAdminActivity.this,"isFirstInPro","1");

                            // After 1000 ms the menu of row 1, the first deletable node, slides
                            // open with a swipe-to-delete toast, and 1500 ms later it closes
                            // again.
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
                        showToast(infoRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    @OnClick(R.id.txt_ok)
    public void onViewClicked() {



        // A count of 1 means only the start node is present. For example, [start, A, B] has count
        // 3, so the loop covers indices 1 and 2 and sends two nodes, each carrying only its name.
        if(adapter.getCount()>1)
        {
            //发送申请


            List<ProcessNodeModel>  data = new ArrayList<>();

            for (int i = 1; i <adapter.getCount() ; i++) {
                ProcessNodeModelEdit item = adapter.getData(i);
                ProcessNodeModel model = new ProcessNodeModel();
                model.setNode_name(item.getNode_name());
                data.add(model);
            }



            setSettinginfoAction(JsonUtil.parse(data));


        }
        else
        {
            showToast("请添加审批流程");
        }


    }


    public void setSettinginfoAction(String examineProcess) {

        Map<String, Object> params = new HashMap<>();
        params.put("c_id",CommonData.userInfoModel.getCompany_id());
        params.put("examine_process",examineProcess);
        // Sends the company id with the node list as a JSON string. On code 1 it shows a success
        // toast and finishes; otherwise the screen stays open and shows the server's message.
        new OkGoHttpUtils().doPost(EditProcessAdminActivity.this, Apisite.setSettinginfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context ctx, boolean isSuccess, String json) {

                try {
                    waitDialogHide();
                    CommonRes baseRes = JsonUtil.from(json, CommonRes.class);
                    if (baseRes.getCode() == 1) {
                        showToast("保存成功");
                        finish();
                    } else {
                        showToast(baseRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }
}

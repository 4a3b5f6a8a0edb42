/*
 * Lists the user's organizations and lets the user join one by invitation code or go create one.
 * initView reads two flags from the launch bundle and attaches an empty adapter. companyListAction
 * fetches the list and switches between the has-organization and no-organization layouts. A single
 * returned company becomes the current one in CommonData. A successful join flags MyFragment for
 * refresh and reloads the list. The static needRefesh flag lets other screens ask for a reload on
 * the next resume.
 */
package com.pelnoro.coolbx.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.adapter.MyCompanyAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.CompanyModel;
import com.pelnoro.coolbx.model.res.MyCompanyRes;
import com.pelnoro.coolbx.myfragment.MyFragment;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyOrganizationsActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.ly_has_og)
    LinearLayout lyHasOg;
    @Bind(R.id.ly_no_og)
    LinearLayout lyNoOg;
    @Bind(R.id.add_create)
    TextView addCreate;
    /**
     * isProcess closes this screen once a single company has been made current. isProcess2 is
     * forwarded to AddOrglActivity, and when set this screen closes after create is tapped.
     */
    boolean isProcess = false;
    boolean isProcess2 = false;
    MyCompanyAdapter myCompanyAdapter;
    /**
     * Being static, it can be set from anywhere before this screen resumes. onResume clears it and
     * reloads once.
     */
    public static boolean needRefesh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_organie);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("我的组织");
        companyListAction();
        // Callers must supply a bundle extra under the key "Bundle". If it is missing, bundle is
        // null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("Bundle");

        isProcess = bundle.getBoolean("isProcess", false);
        isProcess2 = bundle.getBoolean("isProcess2", false);

        myCompanyAdapter = new MyCompanyAdapter(this, new ArrayList<CompanyModel>(), R.layout.item_mycompany);
        listview.setAdapter(myCompanyAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so one request to refresh gives one reload.
        if (needRefesh) {
            needRefesh = false;
            companyListAction();
        }
    }

    public void companyListAction() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The list request sends an empty parameter map.
        new OkGoHttpUtils().doPost(this, Apisite.companyList, map, new OkGoHttpUtils.HttpCallBackString() {
            public void doCallBack(Context context, boolean isSuccess, String res) {
                try {
                    waitDialogHide();
                    // A transport failure toasts a generic error and skips parsing. For this
                    // endpoint, code 1 means success.
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    MyCompanyRes requstRes = JsonUtil.from(res, MyCompanyRes.class);
                    if (requstRes.getCode() == 1) {
                        // Clearing before addAll makes each reload replace the rows instead of
                        // appending. The create button is shown in both the empty and non-empty
                        // branches.
                        if (requstRes.getData().size() != 0) {
                            myCompanyAdapter.clear();
                            lyHasOg.setVisibility(View.VISIBLE);
                            lyNoOg.setVisibility(View.GONE);
                            myCompanyAdapter.addAll(requstRes.getData());
                            addCreate.setVisibility(View.VISIBLE);
                            // With a single company, make it the current one
                            if (requstRes.getData().size() == 1) {
                                // The id is written to CommonData.companyid, which
                                // InviteMemberActivity checks, and to the user info model.
                                // Example: a list with one entry sets both, and with isProcess
                                // true the screen finishes, so the next add-user tap on the invite
                                // screen opens AddMemberActivity.
                                CommonData.companyid = requstRes.getData().get(0).getCompany_id();
                                CommonData.userInfoModel.setCompany_name(requstRes.getData().get(0).getCompany_name());
                                CommonData.userInfoModel.setCompany_id(requstRes.getData().get(0).getCompany_id());
                                if (isProcess) {
                                    finish();
                                }
                            }
                        } else {
                            // An empty list shows the no-organization layout instead of the list.
                            lyHasOg.setVisibility(View.GONE);
                            lyNoOg.setVisibility(View.VISIBLE);
                            addCreate.setVisibility(View.VISIBLE);
                        }

                    } else {
                        showToast(requstRes.getMsg());
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Parse or view errors are logged and reported with the same generic message
                    // as a transport failure.
                    showToast("未知错误");
                }
            }
        });
    }

    @OnClick({R.id.add_join, R.id.add_join2, R.id.add_create})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_join:
            case R.id.add_join2:
                final MyDialog dialog = new MyDialog();
                // Both join buttons share this code-input dialog. The entered code reaches
                // joinCompanyAction through onConfig.
                dialog.dialogComCodeInput(this);
                dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String info) {
                        // The wait dialog is shown before the request, and the join callback hides
                        // it first thing.
                        waitDialogShow(MyOrganizationsActivity.this, "", true);
                        joinCompanyAction(info);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            case R.id.add_create:
                Bundle bundle = new Bundle();
                // The flag is passed on so AddOrglActivity receives the same value this screen was
                // launched with.
                bundle.putBoolean("isProcess2", isProcess2);
                doIntent(this, AddOrglActivity.class, bundle);
                if(isProcess2){
                    finish();
                }
                break;
        }
    }

    public void joinCompanyAction(String code) {
        Map<String, Object> map = new HashMap<>();
        // The entered code is sent under "invitation", together with a fixed "type" value.
        map.put("invitation", code);
        map.put("type", "2");
        new OkGoHttpUtils().doPost(this, Apisite.joinCompany, map, new OkGoHttpUtils.HttpCallBackString() {
            public void doCallBack(Context context, boolean isSuccess, String res) {
                try {
                    waitDialogHide();
                    CommonRes requstRes = JsonUtil.from(res, CommonRes.class);
                    // On success MyFragment is told to refresh, and the list reloads. A single
                    // resulting company then becomes current through companyListAction.
                    if (requstRes.getCode() == 1) {
                        MyFragment.isRefesh = true;
                        companyListAction();
                    } else {
                        showToast(requstRes.getMsg());
                    }
                } catch (Exception exception) {
                    // Failures here are only logged; the wait dialog has already been hidden
                    // before parsing.
                    exception.printStackTrace();
                }
            }
        });
    }
}

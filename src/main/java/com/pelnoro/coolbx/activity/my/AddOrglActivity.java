/*
 * Collects a new organization's name, industry, staff scale and contact details, and posts them to
 * create the company. initView fetches the industry and scale lists that the two picker dialogs
 * show. Each pick stores the chosen id in industryId or staff_typeID and shows the chosen name.
 * Confirm checks all six values before createCompanyAction posts them and, on success, sets other
 * screens' refresh flags. In the isProcess2 flow, the new company becomes the current one in
 * CommonData before AddMenberUserActivity is opened.
 */
package com.pelnoro.coolbx.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.IdNameModel;
import com.pelnoro.coolbx.model.res.CompanyConfigRes;
import com.pelnoro.coolbx.model.res.CreateCompantRes;
import com.pelnoro.coolbx.model.res.MyCompanyTitleRes;
import com.pelnoro.coolbx.myfragment.MyFragment;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.dialog.DialogWheelChoose;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddOrglActivity extends BaseActivity {

    @Bind(R.id.edt_cname)
    EditText edtCname;
    @Bind(R.id.edt_hanye)
    TextView edtHanye;
    @Bind(R.id.edt_guimo)
    TextView edtGuimo;
    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.edt_mobile)
    EditText edtMobile;
    @Bind(R.id.edt_email)
    EditText edtEmail;
    /**
     * Set only by the industry picker; it stays blank until the user makes a choice, and confirm
     * stops while it is blank.
     */
    String industryId = "";
    /**
     * Set only by the scale picker, and follows the same rule as industryId.
     */
    String staff_typeID = "";
    /**
     * These four are copied from the trimmed inputs on confirm and then read by
     * createCompanyAction; because of the trim, input that is only spaces counts as blank.
     */
    String cname;
    String contacts_name;
    String contacts_mobile;
    String contacts_email;
    /**
     * Read from the Bundle extra; when true, a successful create switches the current company and
     * moves on to adding members.
     */
    boolean isProcess2 = false;
    /**
     * Both lists are empty until companyConfigAction succeeds; a picker gets whatever its list
     * holds at the moment it is tapped.
     */
    private List<IdNameModel> industry_list = new ArrayList<>();
    private List<IdNameModel> staff_type_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_org);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setTitle("创建组织");
        // Requested first, so the picker lists can load while the user fills in the form.
        companyConfigAction();
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        isProcess2 = bundle.getBoolean("isProcess2", false);
        // A nickname that contains four asterisks is not copied into the contact name field, so
        // the user must type the name.
        if (!CommonData.userInfoModel.getNickname().contains("****")) {
            edtName.setText(CommonData.userInfoModel.getNickname());
        }
        edtMobile.setText(CommonData.userInfoModel.getMobile());

    }


    public void companyConfigAction() {
        new OkGoHttpUtils().doPost(this, Apisite.companyConfig, null, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String resultStr) {
                try {
                    waitDialogHide();
                    CompanyConfigRes res = JsonUtil.from(resultStr, CompanyConfigRes.class);
                    // Any other code leaves both lists as they were and shows the server message.
                    if (res.getCode() == 1) {

                        industry_list = res.getData().getIndustry_list();
                        staff_type_list = res.getData().getStaff_type_list();
                    } else {
                        showToast(res.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @OnClick({R.id.edt_guimo, R.id.edt_hanye, R.id.txt_input_for, R.id.txt_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edt_guimo:
                DialogWheelChoose dialogWheelChoose0 = new DialogWheelChoose();
                dialogWheelChoose0.dialogShow(this, staff_type_list);
                dialogWheelChoose0.setOnItemSelect(new DialogWheelChoose.OnItemSelect() {
                    @Override
                    public void onchoose(String name, String id) {
                        // Keeps the id for the request and the name for display; picking again
                        // overwrites both.
                        staff_typeID = id;
                        edtGuimo.setText(name);
                    }
                });
                break;
            case R.id.edt_hanye:
                DialogWheelChoose dialogWheelChoose = new DialogWheelChoose();
                dialogWheelChoose.dialogShow2(this, industry_list, "");
                dialogWheelChoose.setOnItemSelect(new DialogWheelChoose.OnItemSelect() {
                    @Override
                    public void onchoose(String name, String id) {
                        industryId = id;
                        edtHanye.setText(name);
                    }
                });
                break;
            case R.id.txt_input_for:
                companyListAction();
                break;
            case R.id.txt_ok:
                // The checks run in this order and stop at the first blank value, showing a single
                // toast; the request is sent only when all six pass. Example: if the name is
                // filled but no industry is chosen, the industry check stops it, even when the
                // email is also empty.
                cname = edtCname.getText().toString().trim();
                contacts_name = edtName.getText().toString().trim();
                contacts_mobile = edtMobile.getText().toString().trim();
                contacts_email = edtEmail.getText().toString().trim();
                if (StringUtil.isBlank(cname)) {
                    showToast("请输入公司名称");
                    return;
                }
                if (StringUtil.isBlank(industryId)) {
                    showToast("请选择所属行业");
                    return;
                }
                if (StringUtil.isBlank(staff_typeID)) {
                    showToast("请选择公司规模");
                    return;
                }
                if (StringUtil.isBlank(contacts_name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (StringUtil.isBlank(contacts_mobile)) {
                    showToast("请输入手机号");
                    return;
                }
                if (StringUtil.isBlank(contacts_email)) {
                    showToast("请输入邮箱");
                    return;
                }
                createCompanyAction();
                break;
        }

    }

    /**
     * Sends the six values captured on confirm, so it must run only after the checks in
     * onViewClicked.
     */
    public void createCompanyAction() {

        Map<String, Object> map = new HashMap<>();
        map.put("name", cname);
        map.put("industry_type", industryId);
        map.put("staff_count_type", staff_typeID);
        map.put("contacts_name", contacts_name);
        map.put("contacts_mobile", contacts_mobile);
        map.put("contacts_email", contacts_email);

        new OkGoHttpUtils().doPost(this, Apisite.createCompany, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String resultStr) {
                try {
                    waitDialogHide();
                    CreateCompantRes res = JsonUtil.from(resultStr, CreateCompantRes.class);
                    if (res.getCode() == 1) {

                        // These flags are set before finish, so they are already in place when the
                        // earlier screens come back to the front.
                        MyFragment.isRefesh = true;

                        MyOrganizationsActivity.needRefesh = true;

                        showToast("已创建");

                        if (isProcess2) {
                            // These must be set before doIntent: AddMenberUserActivity builds its
                            // company from CommonData.userInfoModel in initView, so the new
                            // company's id and name are what that screen loads.
                            CommonData.companyid = res.getData().getId();
                            CommonData.userInfoModel.setCompany_id(res.getData().getId());
                            CommonData.userInfoModel.setCompany_name(res.getData().getName());
                            // The same Bundle is passed on, carrying isProcess2, so back on the
                            // next screen also follows the process flow.
                            doIntent(AddOrglActivity.this, AddMenberUserActivity.class, getIntent().getBundleExtra("Bundle"));
                        }

                        // The activity finishes in both flows, so this form is not left on the
                        // back stack once a company is created.
                        finish();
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
     * Posts to the invoiceConfig endpoint and shows each returned title in a picker; picking one
     * only fills the company name field. Every entry gets the id "1" because only the name is
     * used, and an empty title list shows a toast instead of the picker.
     */
    public void companyListAction() {

        HashMap<String, Object> map = new HashMap<>();

        new OkGoHttpUtils().doPost(this, Apisite.invoiceConfig, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String resultStr) {
                try {
                    waitDialogHide();
                    MyCompanyTitleRes res = JsonUtil.from(resultStr, MyCompanyTitleRes.class);
                    if (res.getCode() == 1) {

                        if (res.getData().getTitle().size() != 0) {
                            List<IdNameModel> models = new ArrayList<>();
                            for (int i = 0; i < res.getData().getTitle().size(); i++) {
                                models.add(new IdNameModel("1", res.getData().getTitle().get(i)));
                            }
                            DialogWheelChoose dialogWheelChoose0 = new DialogWheelChoose();
                            dialogWheelChoose0.dialogShow(AddOrglActivity.this, models);
                            dialogWheelChoose0.setOnItemSelect(new DialogWheelChoose.OnItemSelect() {
                                @Override
                                public void onchoose(String name, String id) {
                                    edtCname.setText(name);
                                }
                            });
                        } else {
                            SM.toast(AddOrglActivity.this, "暂无抬头信息");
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
}

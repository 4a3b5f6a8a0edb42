/*
 * Shows and edits travel-subsidy standards: three amounts and whether they are per day or per half
 * day. initView sets the title, wires the radio group to update type and the unit labels, then
 * loads the stored values from Apisite.expenseConfig into the form. The confirm click copies the
 * three trimmed amounts into fields, checks that none is blank, and posts them with type. A
 * successful save raises EditExpenseAccountActivity.needRefesh and closes the screen.
 */
package com.pelnoro.coolbx.activity.expense;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.res.CityRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/*
 * 编辑出差补贴标准
 */
public class EditSubsidiesStandardsActivity extends BaseActivity {
    @Bind(R.id.rb_day)
    RadioButton rbDay;
    @Bind(R.id.rb_half_day)
    RadioButton rbHalfDay;
    @Bind(R.id.radiogroup)
    RadioGroup radiogroup;
    @Bind(R.id.edt_money1)
    EditText edtMoney1;
    @Bind(R.id.txt_city1)
    TextView txtCity1;
    @Bind(R.id.edt_money2)
    EditText edtMoney2;
    @Bind(R.id.txt_city2)
    TextView txtCity2;
    @Bind(R.id.edt_money3)
    EditText edtMoney3;
    @Bind(R.id.txt_ok)
    TextView txtOk;
    @Bind(R.id.txt_dw1)
    TextView txtDw1;
    @Bind(R.id.txt_dw2)
    TextView txtDw2;
    @Bind(R.id.txt_dw3)
    TextView txtDw3;

    /**
     * 1 means per day and 2 means half day; only the radio listener changes it, and it is sent as
     * "type" when saving.
     */
    int type = 1;
    /**
     * Hold the trimmed amounts for the first, second and other city tiers, set by onViewClicked
     * and read by saveTravelSubsidySettingAction.
     */
    String first_city = "", second_city = "", other_city = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_subsidies_standards);
        ButterKnife.bind(this);
        // Views are bound before super.onCreate, so the bound fields are already set by the time
        // the base class's onCreate runs.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("修改出差补贴标准");
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
                // Any other ID leaves type and the three unit labels unchanged.
                if (radioButtonId == R.id.rb_day) {
                    type = 1;
                    txtDw1.setText("元/天");
                    txtDw2.setText("元/天");
                    txtDw3.setText("元/天");
                } else if (radioButtonId == R.id.rb_half_day) {
                    type = 2;
                    txtDw1.setText("元/半天");
                    txtDw2.setText("元/半天");
                    txtDw3.setText("元/半天");
                }

            }
        });
        // The load runs after the listener is set, so the later radiogroup.check call also
        // switches type to 2 and the labels to half day.
        expenseConfigAction();
    }


    /**
     * 获取城市及补贴标准
     */
    public void expenseConfigAction() {
        new OkGoHttpUtils().doPost(EditSubsidiesStandardsActivity.this, Apisite.expenseConfig, null, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String content) {
                try {
                    // The wait dialog is hidden first, so it closes on failure, error codes and
                    // success alike.
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    CityRes cityRes = JsonUtil.from(content, CityRes.class);
                    if (cityRes.getCode() == 1) {
                        // City names come from travel_subsidy_data and fees from travel_subsidy;
                        // the third tier gets only a fee, with no city label.
                        txtCity1.setText(cityRes.getData().getTravel_subsidy_data().getFirst_city());
                        txtCity2.setText(cityRes.getData().getTravel_subsidy_data().getSecond_city());
                        edtMoney1.setText(cityRes.getData().getTravel_subsidy().getTravel_first_city_fee());
                        edtMoney2.setText(cityRes.getData().getTravel_subsidy().getTravel_second_city_fee());
                        edtMoney3.setText(cityRes.getData().getTravel_subsidy().getTravel_other_city_fee());
                        // Only "2" switches to half day; any other value keeps the per-day
                        // setting. A null type throws here and is caught below, leaving whatever
                        // fields were already filled, with a message.
                        if (cityRes.getData().getTravel_subsidy().getType().equals("2")) {
                            radiogroup.check(R.id.rb_half_day);
                        }
                    } else {
                        // A code other than 1 shows the server's message and leaves the form as
                        // laid out.
                        showToast(cityRes.getMsg());
                    }
                } catch (Exception e) {
                    // Parse or null errors show a message, and the form keeps what it has.
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }

    @OnClick(R.id.txt_ok)
    public void onViewClicked() {
        // Trimming means an entry of only spaces counts as empty in the checks below.
        first_city = edtMoney1.getText().toString().trim();
        second_city = edtMoney2.getText().toString().trim();
        other_city = edtMoney3.getText().toString().trim();
        // The checks run in order, so only the first empty amount is reported and nothing is sent
        // until all three are filled.
        if (StringUtil.isBlank(first_city)) {
            showToast("请输入一线城市补贴金额");
        } else if (StringUtil.isBlank(second_city)) {
            showToast("请输入二线城市补贴金额");
        } else if (StringUtil.isBlank(other_city)) {
            showToast("请输入其他城市补贴金额");
        } else {
            saveTravelSubsidySettingAction();
        }
    }

    /**
     * 保存信息
     */
    public void saveTravelSubsidySettingAction() {
        // type goes as an Integer and the amounts as the raw trimmed strings; the amounts are not
        // checked to be numbers here.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("first_city", first_city);
        params.put("second_city", second_city);
        params.put("other_city", other_city);
        new OkGoHttpUtils().doPost(EditSubsidiesStandardsActivity.this, Apisite.saveTravelSubsidySetting, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String content) {
                try {
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    CommonRes res = JsonUtil.from(content, CommonRes.class);
                    if (res.getCode() == 1) {
                        // The static flag marks the expense-account screen for a reload, and
                        // finish then returns to it.
                        EditExpenseAccountActivity.needRefesh = true;
                        finish();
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


}

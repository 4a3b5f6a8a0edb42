/*
 * Shows a form for one trip of an expense claim and saves it to the server, either as a new trip
 * or as changes to an existing one. initView reads the launch Bundle: isEdit decides whether an
 * existing trip is loaded into the form, and isAdd later picks which of two endpoint families is
 * called. The date and vehicle pickers write both the on-screen text and the matching field.
 * Pressing OK re-reads the form, checks the required entries in a fixed order, then calls
 * editTripAction or preExpenseTravelCreateAction. On server code 1, both set
 * EditExpenseAccountActivity.needRefesh and finish.
 */
package com.pelnoro.coolbx.activity.expense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.IdNameModel;
import com.pelnoro.coolbx.model.TraveInfoDataBean;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.datepick.CustomDatePicker;
import com.pelnoro.coolbx.view.dialog.DialogWheelChoose;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AddTripActivity extends BaseActivity {


    @Bind(R.id.txt_time_start_time)
    TextView txtTimeStartTime;
    @Bind(R.id.txt_end_time)
    TextView txtEndTime;
    @Bind(R.id.txt_start_location)
    EditText txtStartLocation;
    @Bind(R.id.txt_end_location)
    EditText txtEndLocation;
    @Bind(R.id.txt_vehicle_type)
    TextView txtVehicleType;
    @Bind(R.id.txt_days)
    EditText txtDays;
    @Bind(R.id.txt_amouns)
    EditText txtAmouns;
    @Bind(R.id.ly_days_root)
    LinearLayout lyDaysRoot;
    @Bind(R.id.ly_amount_root)
    LinearLayout lyAmountRoot;

    /**
     * Set by the caller. True sends both create and edit to the pre-expense endpoints; false sends
     * them to the expense endpoints.
     */
    boolean isAdd;
    String expense_id;

    /**
     * True when an existing trip is passed in. Only then is traveInfoDataBean set, and only then
     * does OK call editTripAction, which reads it.
     */
    boolean isEdit;

    String travel_id;

    TraveInfoDataBean traveInfoDataBean;


    /**
     * Times are held as "yyyy-MM-dd HH:mm" text, the picker's format. An empty string means none
     * is chosen yet, and the picker then opens at the current time.
     */
    String start_time = "";
    String end_time = "";
    String start_location = "";
    String end_location = "";
    String vehicle_type = "";
    /**
     * Key into the configured vehicle type map. This key is what the server receives; the label is
     * only shown.
     */
    String vehicle_typeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_trip);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle("添加行程");


        Intent intent = getIntent();
        // The caller must pass a Bundle under the key "Bundle". Without it getBundleExtra returns
        // null and the reads below throw.
        Bundle bundle = intent.getBundleExtra("Bundle");
        isAdd = bundle.getBoolean("isAdd", false);
        expense_id = bundle.getString("expense_id");


        isEdit = bundle.getBoolean("isEdit", false);

        if (isEdit) {
            // The days and amount rows are made visible only here. In create mode their inputs are
            // still sent with whatever text they hold.
            lyAmountRoot.setVisibility(View.VISIBLE);
            lyDaysRoot.setVisibility(View.VISIBLE);

            traveInfoDataBean = (TraveInfoDataBean) bundle.getSerializable("data");

            travel_id = traveInfoDataBean.getId();

            // Stored times longer than 17 characters are cut to their first 16, which drops the
            // seconds. A 19-character "yyyy-MM-dd HH:mm:ss" value becomes "yyyy-MM-dd HH:mm", the
            // picker's format; shorter values are used unchanged.
            if (traveInfoDataBean.getStart_time().length() > 17) {
                start_time = traveInfoDataBean.getStart_time().substring(0, 16);

                txtTimeStartTime.setText(start_time);
            } else {
                txtTimeStartTime.setText(traveInfoDataBean.getStart_time());
                start_time = traveInfoDataBean.getStart_time();
            }

            if (traveInfoDataBean.getEnd_time().length() > 17) {
                end_time = traveInfoDataBean.getEnd_time().substring(0, 16);

                txtEndTime.setText(end_time);
            } else {
                txtEndTime.setText(traveInfoDataBean.getEnd_time());
                end_time = traveInfoDataBean.getEnd_time();
            }


            txtStartLocation.setText(traveInfoDataBean.getStart_location());
            txtEndLocation.setText(traveInfoDataBean.getEnd_location());

            txtDays.setText(traveInfoDataBean.getSubsidy_day());
            txtAmouns.setText(traveInfoDataBean.getSubsidy_fee());

            // The vehicle is shown only if its id is a key in the configured map. Otherwise
            // vehicle_typeId stays empty and OK asks the user to pick one.
            if (!StringUtil.isBlank(traveInfoDataBean.getVehicle_type())) {
                if (CommonData.systemConfigDataBean.getExpense().getVehicle_type().get(traveInfoDataBean.getVehicle_type()) != null) {
                    txtVehicleType.setText(CommonData.systemConfigDataBean.getExpense().getVehicle_type().get(traveInfoDataBean.getVehicle_type()).toString());

                    vehicle_typeId = traveInfoDataBean.getVehicle_type();
                }

            }
        }


    }


    public void preExpenseTravelCreateAction() {

        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        // The picker gives minutes only, so ":00" is appended: a value ending in HH:mm is sent
        // ending in HH:mm:00.
        params.put("start_time", start_time + ":00");
        params.put("end_time", end_time + ":00");
        params.put("start_location", start_location);
        params.put("end_location", end_location);

        params.put("vehicle_type", vehicle_typeId);
        params.put("subsidy_day", txtDays.getText().toString().trim());
        params.put("subsidy_fee", txtAmouns.getText().toString().trim());

        // A new trip is always sent with is_edit "0".
        params.put("is_edit", "0");
        String url = Apisite.expenseTravelCreate;
        // url's first value is replaced in both branches, so isAdd alone picks the endpoint.
        if (isAdd) {
            url = Apisite.preExpenseTravelCreate;
        } else

        {
            url = Apisite.expenseTravelCreate;
        }

        new OkGoHttpUtils().doPost(AddTripActivity.this, url, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context ctx, boolean isSuccess, String json) {

                try {
                    waitDialogHide();
                    // A failed request shows a generic error without parsing. The wait dialog is
                    // hidden first, so it closes on every path.
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    CommonRes baseRes = JsonUtil.from(json, CommonRes.class);
                    if (baseRes.getCode() == 1) {
                        // Success sets the static needRefesh flag before finishing; other codes
                        // keep the form open and show the server's message.
                        EditExpenseAccountActivity.needRefesh = true;
                        finish();
                    } else {
                        showToast(baseRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }


    public void editTripAction() {

        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);
        params.put("travel_id", travel_id);
        // Times are sent as held in the fields, without the ":00" suffix that the create path
        // adds.
        params.put("start_time", start_time);
        params.put("end_time", end_time);
        params.put("start_location", start_location);
        params.put("end_location", end_location);

        params.put("vehicle_type", vehicle_typeId);
        String days = txtDays.getText().toString().trim();
        String amouns = txtAmouns.getText().toString().trim();

        params.put("subsidy_day", days);
        params.put("subsidy_fee", amouns);


        // Compares trimmed text with the loaded trip. If the loaded days are "2" and the fee
        // "100", and the fee is changed to "150", is_edit is "1"; leaving both unchanged gives
        // "0".
        if (traveInfoDataBean.getSubsidy_day().equals(days)&&traveInfoDataBean.getSubsidy_fee().equals(amouns)) {
            params.put("is_edit", "0");
        } else {
            params.put("is_edit", "1");
        }




        String url = Apisite.expenseTravelSetInfo;
        if (isAdd) {
            url = Apisite.preExpenseTravelSetInfo;
        } else {
            url = Apisite.expenseTravelSetInfo;
        }

        new OkGoHttpUtils().doPost(AddTripActivity.this, url, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context ctx, boolean isSuccess, String json) {

                try {
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    CommonRes baseRes = JsonUtil.from(json, CommonRes.class);
                    if (baseRes.getCode() == 1) {
                        EditExpenseAccountActivity.needRefesh = true;
                        finish();
                    } else {
                        showToast(baseRes.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });
    }


    @OnClick({R.id.txt_time_start_time, R.id.txt_end_time, R.id.txt_vehicle_type, R.id.txt_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_time_start_time:


                // The current time in picker format is only the starting point when no start time
                // is set yet.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String time = format.format(new Date());

                // Picking a time updates both start_time and the text view, so the field and the
                // display stay equal.
                CustomDatePicker datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String times) { // 回调接口，获得选中的时间
                        start_time = times;
                        txtTimeStartTime.setText(times);
                    }
                }, "1990-01-01 00:00", "2100-01-01 00:00");


                datePicker.showSpecificTime(true);


                datePicker.setIsLoop(false); // 不允许循环滚动



                System.out.println("==start_time====" + start_time);

                // Reopening the picker starts at the last chosen or loaded time instead of now.
                if (StringUtil.isBlank(start_time)) {
                    datePicker.show(time);
                } else {
                    datePicker.show(start_time);
                }

                break;
            case R.id.txt_end_time:

                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String time1 = format1.format(new Date());

                CustomDatePicker endDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String times) { // 回调接口，获得选中的时间
                        end_time = times;
                        txtEndTime.setText(times);
                    }
                }, "1990-01-01 00:00", "2070-01-01 00:00");


                endDatePicker.showSpecificTime(true);


                endDatePicker.setIsLoop(false); // 不允许循环滚动

                if (StringUtil.isBlank(end_time)) {
                    endDatePicker.show(time1);
                } else {
                    endDatePicker.show(end_time);
                }


                break;
            case R.id.txt_vehicle_type:

                List<IdNameModel> carTypes = new ArrayList<>();

                // Each entry of the configured vehicle map becomes one choice, with the key as id
                // and the value as label, in the map's own iteration order.
                Map vehicle_types = CommonData.systemConfigDataBean.getExpense().getVehicle_type();
                for (String v : (Set<String>) vehicle_types.keySet()) {
                    carTypes.add(new IdNameModel(v, vehicle_types.get(v).toString()));
                }


                DialogWheelChoose wheelChoose = new DialogWheelChoose();
                wheelChoose.dialogShow(AddTripActivity.this, carTypes);

                // The listener is set right after the dialog is shown. A choice stores the id for
                // sending and the label for display.
                wheelChoose.setOnItemSelect(new DialogWheelChoose.OnItemSelect() {
                    @Override
                    public void onchoose(String content, String id) {
                        vehicle_typeId = id;
                        vehicle_type = content;
                        txtVehicleType.setText(content);
                    }
                });
                break;
            case R.id.txt_ok:
                // Values are read back from the views before checking, so loaded times and typed
                // locations are both picked up.
                start_time = txtTimeStartTime.getText().toString().trim();
                end_time = txtEndTime.getText().toString().trim();
                start_location = txtStartLocation.getText().toString().trim();
                end_location = txtEndLocation.getText().toString().trim();

                // Checks run in this order and stop at the first blank entry with a toast naming
                // it; days and amount are not checked.
                if (StringUtil.isBlank(start_time)) {
                    showToast("请选择出发时间");
                } else if (StringUtil.isBlank(end_time)) {
                    showToast("请选择到达时间");

                } else if (StringUtil.isBlank(start_location)) {
                    showToast("请输入出发城市");

                } else if (StringUtil.isBlank(end_location)) {
                    showToast("请输入到达城市");

                } else if (StringUtil.isBlank(vehicle_typeId)) {
                    showToast("请选择交通工具");

                } else {


                    // isEdit guarantees that initView set traveInfoDataBean, which editTripAction
                    // needs for its subsidy comparison.
                    if (isEdit) {
                        editTripAction();
                    } else {
                        preExpenseTravelCreateAction();
                    }
                }


                break;
        }
    }
}

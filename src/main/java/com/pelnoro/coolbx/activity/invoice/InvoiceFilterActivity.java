/*
 * Invoice filter screen with a sort choice, a start and end date and, when the static type is 2, a
 * list of buyer titles from the server from which one title can be picked. initView presets the
 * radios, dates and selected title from the static sort, dataBeg, dataEnd and title. The radio
 * listener keeps writing sort back, so it persists between openings. onViewClicked handles back,
 * reset, the two date pickers and confirm. Confirm returns the choices in the launching intent
 * with result code 16. companyListAction loads the titles into the adapter asynchronously.
 */
package com.pelnoro.coolbx.activity.invoice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.adapter.TitleCheckAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CompanyModel;
import com.pelnoro.coolbx.model.res.MyCompanyTitleRes;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.view.FullLoadListView;
import com.pelnoro.coolbx.view.datepick.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class InvoiceFilterActivity extends BaseActivity {
    @Bind(R.id.listview)
    FullLoadListView listview;
    @Bind(R.id.txt_time_beg)
    TextView txtTimeBeg;
    @Bind(R.id.txt_time_end)
    TextView txtTimeEnd;
    @Bind(R.id.radiogroup)
    RadioGroup radiogroup;
    @Bind(R.id.txt_rew)
    TextView txtRew;
    @Bind(R.id.rb1)
    RadioButton rb1;
    @Bind(R.id.rb2)
    RadioButton rb2;
    @Bind(R.id.rb3)
    RadioButton rb3;
    @Bind(R.id.rb4)
    RadioButton rb4;
    /**
     * Read once in initView: 2 loads and shows the titles, and any other value hides the list and
     * its label.
     */
    public static int type = 1;
    /**
     * Sort choice 1 to 4, matching rb1 to rb4. It is updated by the radio listener and outlives
     * this screen.
     */
    public static int sort = 1;

    /**
     * First values for the two date texts and the selected title. This class only reads them.
     */
    public static String dataBeg = "", dataEnd = "", title = "";


    TitleCheckAdapter titleCheckAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the fields bound before super.onCreate, so the fields are filled
        // by the time the base class's onCreate runs.
        setContentView(R.layout.activity_invoice_filter);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        setNavigationBarStatusBarTranslucent(this);
        System.out.println("======sort===" + sort);
        // Values outside 1 to 4 leave no radio checked. This runs before the listener is set, so
        // it does not reach it.
        switch (sort) {
            case 1:
                rb1.setChecked(true);
                break;
            case 2:
                rb2.setChecked(true);
                break;
            case 3:
                rb3.setChecked(true);
                break;
            case 4:
                rb4.setChecked(true);
                break;
        }
        txtTimeBeg.setText(dataBeg);

        txtTimeEnd.setText(dataEnd);


        // The selected title is held in the adapter as a name, so it can be preset here while the
        // list is still empty.
        titleCheckAdapter = new TitleCheckAdapter(this, new ArrayList<>(), R.layout.item_title_check);
        titleCheckAdapter.setSelectName(title);
        listview.setAdapter(titleCheckAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Single choice: a tap replaces the selected name with this row's name. Tapping
                // the selected row again keeps it selected.
                titleCheckAdapter.setSelectName(titleCheckAdapter.getData(i).getCompany_name());
                titleCheckAdapter.notifyDataSetChanged();
            }
        });

        // Mirrors the checked radio into the static sort. The reset button's check(rb1) passes
        // through here too and sets sort back to 1.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb1) {
                    sort = 1;
                } else if (checkedId == R.id.rb2) {
                    sort = 2;
                } else if (checkedId == R.id.rb3) {
                    sort = 3;
                } else if (checkedId == R.id.rb4) {
                    sort = 4;
                }
            }
        });

        // Only mode 2 fetches titles. Otherwise the list and its label are set to GONE.
        if (type == 2) {
            companyListAction();
        } else {
            txtRew.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
        }
    }


    /**
     * On API 21 and above, draws the content under transparent status and navigation bars. Older
     * versions are left as they are.
     */
    public static void setNavigationBarStatusBarTranslucent(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = context.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            context.getWindow().setNavigationBarColor(Color.TRANSPARENT);
            context.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }


    @OnClick({R.id.txt_menban, R.id.txt_reset, R.id.txt_time_beg, R.id.txt_time_end, R.id.txt_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_menban:

                onBackPressed();

                break;
            // Reset clears both dates, selects rb1, empties the selected name and unticks every
            // row. The screen stays open.
            case R.id.txt_reset:
                txtTimeBeg.setText("");
                txtTimeEnd.setText("");
                radiogroup.check(R.id.rb1);
                titleCheckAdapter.setSelectName("");
                for (int i = 0; i < titleCheckAdapter.getCount(); i++) {
                    titleCheckAdapter.getData(i).setCheck(false);
                }
                titleCheckAdapter.notifyDataSetChanged();


                break;
            case R.id.txt_time_beg:
                // The picker starts at the current time, formatted as yyyy-MM-dd HH:mm, and allows
                // 2010 to 2070. The picked string is shown as is in the start-date text.
                SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String dateStrs = sdfs.format(new Date());
                CustomDatePicker customDatePickers = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {

                        txtTimeBeg.setText(time);
                    }

                }, "2010-01-01 00:00", "2070-01-01 00:00");
                customDatePickers.showSpecificTime(false);
                customDatePickers.setIsLoop(false);
                customDatePickers.show(dateStrs);
                break;
            case R.id.txt_time_end:
                // Works like the start picker but fills the end-date text. The two dates are not
                // compared.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String dateStr = sdf.format(new Date());
                CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) {
                        txtTimeEnd.setText(time);
                    }

                }, "2010-01-01 00:00", "2070-01-01 00:00");
                customDatePicker.showSpecificTime(false);
                customDatePicker.setIsLoop(false);
                customDatePicker.show(dateStr);
                break;
            case R.id.txt_ok:
                // The launching intent carries the result. The dates go out as the shown text,
                // which is empty if none was picked.
                Intent intent = getIntent();
                intent.putExtra("sort", sort);
                intent.putExtra("date1", txtTimeBeg.getText().toString());
                intent.putExtra("date2", txtTimeEnd.getText().toString());
                // companyIds holds the adapter's selected title name rather than an id.
                intent.putExtra("companyIds", titleCheckAdapter.getSelectName());
                // The caller receives result code 16, and onBackPressed then closes the screen.
                setResult(16, intent);
                onBackPressed();
                break;
        }
    }

    /**
     * 获取我的发票公司
     */
    public void companyListAction() {
        // Posts an empty parameter map to Apisite.invoiceConfig and handles the reply on the
        // callback.
        HashMap<String, Object> map = new HashMap<>();
        new OkGoHttpUtils().doPost(this, Apisite.invoiceConfig, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    // The dialog is hidden before any other step, so every outcome of the callback
                    // closes it.
                    waitDialogHide();
                    if (!isSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    MyCompanyTitleRes titleRes = JsonUtil.from(result, MyCompanyTitleRes.class);
                    // Rows are added only for code 1 with a non-empty title list. Each title
                    // becomes a model with just its name set, and addAll appends. Any exception
                    // shows an error.
                    if (titleRes.getCode() == 1) {
                        if (titleRes.getData().getTitle().size() != 0) {
                            List<CompanyModel> companyModels = new ArrayList<>();
                            for (int i = 0; i < titleRes.getData().getTitle().size(); i++) {
                                CompanyModel companyModel = new CompanyModel();
                                companyModel.setCompany_name(titleRes.getData().getTitle().get(i));
                                companyModels.add(companyModel);
                            }
                            titleCheckAdapter.addAll(companyModels);
                        }


                    } else {
                        // A reply code other than 1 shows the server's own message and adds no
                        // rows.
                        showToast(titleRes.getMsg());
                    }

                } catch (Exception e) {
                    // Any exception, for example from missing data in the reply, is printed and
                    // shown as the generic error.
                    e.printStackTrace();
                    showToast("未知错误");
                }
            }
        });

    }
}

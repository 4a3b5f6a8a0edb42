/*
 * Lets the user fill in and submit an expense claim, either a new draft built from invoices passed
 * in or an existing claim loaded by id. initView reads the launch bundle: in add mode it seeds the
 * invoice list and creates a server draft through preExpenseCreateAction, otherwise it loads the
 * claim through preExpenseInfoAction, and both paths end with the info response filling the form.
 * The OK button validates the form and sends it through preExpenseSetInfoAction, which for a draft
 * continues into expenseCreateAction; either way a detail screen opens and this one closes. All
 * requests share the fields expense_id, type and isAdd: isAdd picks draft or final endpoints, and
 * type picks the layout, the parameters sent and the response class parsed. Swipe deletes, and
 * resuming with the static needRefesh flag set, reload the info.
 */
package com.pelnoro.coolbx.activity.expense;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.BaseActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailAllActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceDetailShowAllActivity;
import com.pelnoro.coolbx.adapter.InvoiceForExpenseAdapter;
import com.pelnoro.coolbx.adapter.OtherCostAdapter;
import com.pelnoro.coolbx.adapter.TraveInfoAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.CommonRes;
import com.pelnoro.coolbx.model.IdNameModel;
import com.pelnoro.coolbx.model.InvoiceModel;
import com.pelnoro.coolbx.model.res.CreateExpenseRes;
import com.pelnoro.coolbx.model.res.CreatePreExpenseRes;
import com.pelnoro.coolbx.model.res.ExpensePreInfoRes;
import com.pelnoro.coolbx.model.res.ExpensePreInfoType2Res;
import com.pelnoro.coolbx.model.res.MyInvoicesRes;
import com.pelnoro.coolbx.myfragment.ExpenseUnfishFragment;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.FullLoadSwipeMenuListView;
import com.pelnoro.coolbx.view.datepick.CustomDatePicker;
import com.pelnoro.coolbx.view.dialog.DialogWheelChoose;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class EditExpenseAccountActivity extends BaseActivity {
    @Bind(R.id.listview)
    FullLoadSwipeMenuListView listview;
    @Bind(R.id.txt_change_type)
    TextView txtChangeType;
    @Bind(R.id.ly_type1)
    LinearLayout lyType1;
    @Bind(R.id.listview_trip)
    FullLoadSwipeMenuListView listviewTrip;
    @Bind(R.id.expandlistview)
    ExpandableListView expandlistview;
    @Bind(R.id.ly_type2)
    LinearLayout lyType2;
    @Bind(R.id.edt_depart)
    EditText edtDepart;
    @Bind(R.id.edt_date)
    EditText edtDate;
    @Bind(R.id.edt_type)
    TextView edtType;
    @Bind(R.id.txt_name)
    TextView txtName;
    @Bind(R.id.edt_purchaser)
    EditText edtPurchaser;
    @Bind(R.id.edt_reason)
    EditText edtReason;
    @Bind(R.id.edt_pre_get_fee)
    EditText edtPreGetFee;
    @Bind(R.id.txt_no_other)
    TextView txtNoOther;

    /**
     * Besides showing invoices, this adapter is the source of the ids sent when a draft is
     * created, so whatever it holds when preExpenseCreateAction runs becomes the draft's invoices.
     */
    InvoiceForExpenseAdapter invoiceForExpenseAdapter;
    TraveInfoAdapter traveInfoAdapter;
    /**
     * Replaced with a new instance on each travel-claim info load rather than refreshed in place.
     */
    OtherCostAdapter otherCostAdapter;

    /**
     * Empty until a draft is created or an id arrives in the bundle; every request sends it.
     */
    String expense_id = "";
    /**
     * True while expense_id names a draft, which sends requests to the pre-prefixed endpoints. It
     * starts from the bundle and becomes true after an existing claim's type is switched.
     */
    boolean isAdd = false;
    /**
     * "1" is a travel claim and "2" a daily one; the default "2" is replaced by the bundle's
     * Expensetype in initView.
     */
    String type = "2";

    /**
     * These hold a snapshot of the form taken when OK is clicked. preExpenseSetInfoAction sends
     * the snapshot, not the live text, and on success stores username and department as prefs.
     */
    String department = "";
    String date = "";
    String username = "";
    String reason = "";
    /**
     * Holds a key of the system config's item type map, not the name shown. The chooser or an info
     * load sets it, and a daily claim cannot be submitted while it is blank.
     */
    String item_type = "";
    String pre_get_fee = "";
    /**
     * Static, so another screen can set it before this one resumes; onResume clears it and reloads
     * once.
     */
    public static boolean needRefesh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and binding come before super.onCreate so the bound fields exist before anything
        // the base class runs during its own onCreate.
        setContentView(R.layout.activity_edit_expense_account);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        manager.putActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so one set gives exactly one reload even if the
        // request then fails.
        if (needRefesh) {
            needRefesh = false;
            reloadDeta();
        }
    }

    @Override
    public void initView() {
        setTitle("编辑报销单");
        // The launch intent must carry a bundle under "Bundle". Its isAdd, its Expensetype, and
        // either datas or id decide everything below.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        isAdd = bundle.getBoolean("isAdd", false);
        invoiceForExpenseAdapter = new InvoiceForExpenseAdapter(this, new ArrayList<InvoiceModel>(), R.layout.item_invoice_for_expance);
        listview.setAdapter(invoiceForExpenseAdapter);
        // 滑动删除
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
        // Swiping an invoice deletes it on the server by its id; the list changes only when the
        // reload that follows returns. Returning false lets the library close the swipe menu.
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                expenseInvoiceDeleteAction(invoiceForExpenseAdapter.getData(position).getId());
                return false;
            }
        });
        // Tapping an invoice opens its full detail, passing its id and an empty dataStr.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("invoice_id", invoiceForExpenseAdapter.getData(position).getId());
                bundle.putString("dataStr", "");
                doIntent(EditExpenseAccountActivity.this, InvoiceDetailAllActivity.class, bundle);
            }
        });
        //报销单类型 1差旅费用报销 2日常费用报销
        type = bundle.getString("Expensetype");
        // Only the travel branch changes visibility here; for type "2" the two layouts keep
        // whatever the inflated layout gives them.
        if (type.equals("1")) {
            lyType1.setVisibility(View.GONE);
            lyType2.setVisibility(View.VISIBLE);
            txtName.setText("差旅费报销");
        } else {
            txtName.setText("费用报销");
        }
        if (isAdd) {
            // In add mode the bundle's datas holds the invoices chosen before this screen opened;
            // they seed the adapter so preExpenseCreateAction can send their ids.
            MyInvoicesRes data = (MyInvoicesRes) bundle.getSerializable("datas");
            invoiceForExpenseAdapter.addAll(data.getData());
            data.getData().size();
            // The date defaults to today in yyyy-MM-dd.
            edtDate.setText(SM.getDate("yyyy-MM-dd"));
            // The purchaser and department saved from the last successful submit win. Only when no
            // purchaser was saved does the user's nickname fill in, and only if it is non-blank
            // and does not start with "1"; the department then stays empty.
            String preUsername = SPUtils.get(this, "preUsername", "").toString();
            String preDepartment = SPUtils.get(this, "preDepartment", "").toString();
            if (!StringUtil.isBlank(preUsername)) {
                edtPurchaser.setText(preUsername);
                edtDepart.setText(preDepartment);
            } else {
                if (!StringUtil.isBlank(CommonData.userInfoModel.getNickname()) && !CommonData.userInfoModel.getNickname().startsWith("1"))
                    edtPurchaser.setText(CommonData.userInfoModel.getNickname());
            }
            setTitle("创建报销单");
            // Creates the draft; its success callback fetches the info, which fills the form from
            // the server.
            preExpenseCreateAction();
        } else {
            expense_id = bundle.getString("id");
            // The wait dialog is shown only in this branch, while the callbacks of all requests
            // hide it.
            waitDialogShow(EditExpenseAccountActivity.this, "", true);
            preExpenseInfoAction();
        }
        //差旅列表
        traveInfoAdapter = new TraveInfoAdapter(this, new ArrayList<>(), R.layout.item_invoice_trip);
        // Trips are shown in their own list; it is filled only by travel-claim info loads.
        listviewTrip.setAdapter(traveInfoAdapter);
        // 滑动删除
        SwipeMenuCreator creator_trip = new SwipeMenuCreator() {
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
        listviewTrip.setMenuCreator(creator_trip);
        // Swiping a trip deletes it by id through expenseTravelDeleteAction, which reloads on
        // success.
        listviewTrip.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                System.out.println("=======1111=====");
                expenseTravelDeleteAction(traveInfoAdapter.getData(position).getId());
                return false;
            }
        });
        // Tapping a trip opens AddTripActivity in edit mode with the trip object, the current
        // expense_id and isAdd, so the trip screen can target the same draft or final claim.
        listviewTrip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("expense_id", expense_id);
                bundle.putBoolean("isAdd", isAdd);
                bundle.putBoolean("isEdit", true);
                bundle.putSerializable("data", traveInfoAdapter.getData(position));
                doIntent(EditExpenseAccountActivity.this, AddTripActivity.class, bundle);
            }
        });
    }

    /**
     * A reload is a fresh info fetch; the swipe deletes and the resume flag both come through
     * here.
     */
    public void reloadDeta() {
        preExpenseInfoAction();
    }

    /**
     * 草稿创建
     */
    public void preExpenseCreateAction() {
        // The claim type is sent so the draft is created as travel or daily.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);  // 报销单类型 1差旅费用报销 2日常费用报销
        String invoice_ids = "";
        // A comma follows each id. For example, ids 7 and 9 give "7,9," before SM.removeTheComma
        // is applied, and with no invoices the string stays empty.
        for (int i = 0; i < invoiceForExpenseAdapter.getCount(); i++) {
            invoice_ids = invoice_ids + invoiceForExpenseAdapter.getData(i).getId() + ",";
        }
        params.put("invoice_ids", SM.removeTheComma(invoice_ids));
        //所选票据id,逗号分隔
        new OkGoHttpUtils().doPost(this, Apisite.preExpenseCreate, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean requestSuccess, String responseStr) {
                try {
                    waitDialogHide();
                    // On a failed request the user sees a toast, and expense_id and the screen
                    // stay as they were.
                    if (!requestSuccess) {
                        showToast("未知错误");
                        return;
                    }
                    CreatePreExpenseRes data = JsonUtil.from(responseStr, CreatePreExpenseRes.class);
                    if (data.getCode() == 1) {
                        // The new draft's id replaces expense_id, so after a type switch later
                        // requests address the new draft.
                        expense_id = data.getData().getExpense_id();
                        preExpenseInfoAction();
                    } else {
                        showToast(data.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the typed parse or its handling throws, the body is read again as a plain
                    // result. Code 0, or a body that is no result at all, closes the screen.
                    CommonRes data = JsonUtil.from(responseStr, CommonRes.class);
                    showToast(data == null ? "未知错误" : data.getMsg());
                    if (data == null || data.getCode() == 0) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 设置报销信息
     */
    public void preExpenseSetInfoAction() {
        // The six base fields are sent every time; the type decides whether pre_get_fee or
        // item_type is added.
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);// 报销单id
        params.put("type", type);// 报销单类型 1差旅费用报销 2日常费用报销
        params.put("department", department); // 所在部门
        params.put("date", date);// 日期 yyyy-MM-dd
        params.put("username", username);// 报销人
        params.put("reason", reason);// 报销事由
        if (type.equals("1")) {
            params.put("pre_get_fee", pre_get_fee);//预领金额
        } else {
            params.put("item_type", item_type);    // 费用类型
        }
        String url = "";
        // A draft is updated through preExpenseSetInfo and an existing claim through
        // expenseSetInfo.
        if (isAdd) {//草稿
            url = Apisite.preExpenseSetInfo;
        } else {
            url = Apisite.expenseSetInfo;
        }

        new OkGoHttpUtils().doPost(this, url, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean requestSuccess, String responseStr) {
                try {
                    waitDialogHide();
                    CommonRes data = JsonUtil.from(responseStr, CommonRes.class);
                    if (data.getCode() == 1) {
                        // Saved only on success, these prefill the purchaser and department of the
                        // next new claim in initView.
                        SPUtils.put(EditExpenseAccountActivity.this, "preUsername", username);
                        SPUtils.put(EditExpenseAccountActivity.this, "preDepartment", department);
                        // An existing claim is finished after this call. A draft still has to
                        // become a claim through expenseCreateAction, which then does the
                        // navigation.
                        if (!isAdd) {
                            showToast("已提交");
                            // Sets ExpenseUnfishFragment's static refresh flag so that list can
                            // reload when it next checks it.
                            ExpenseUnfishFragment.needRefesh = true;
                            Bundle bundle = new Bundle();
                            bundle.putString("id", expense_id);
                            bundle.putBoolean("isNewExpense", true);
                            System.out.println("====11111=======");
                            // The type picks the detail screen, ExpenseAccountType1DetailActivity
                            // for travel and ExpenseAccountDetailActivity otherwise; both get the
                            // id and isNewExpense true.
                            if (type.equals("1")) {
                                doIntent(EditExpenseAccountActivity.this, ExpenseAccountType1DetailActivity.class, bundle);
                            } else {
                                doIntent(EditExpenseAccountActivity.this, ExpenseAccountDetailActivity.class, bundle);
                            }
                            // Finishing after starting the detail removes the form from the back
                            // stack, so going back does not return to it.
                            finish();
                        } else {
                            expenseCreateAction();
                        }
                    } else {
                        showToast(data.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 由草稿创建报销单
     */
    public void expenseCreateAction() {
        // Only the draft id is sent. The response carries the id of the created claim, and that
        // id, not the draft's, goes to the detail screen.
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id); // 草稿报销单id
        new OkGoHttpUtils().doPost(this, Apisite.expenseCreate, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean requestSuccess, String responseStr) {
                try {
                    waitDialogHide();
                    CreateExpenseRes data = JsonUtil.from(responseStr, CreateExpenseRes.class);
                    if (data.getCode() == 1) {
                        showToast("创建成功");
                        ExpenseUnfishFragment.needRefesh = true;
                        Bundle bundle = new Bundle();
                        // Concatenating with "" turns the returned expense id into the String the
                        // bundle needs.
                        bundle.putString("id", data.getData().getExpense_id() + "");
                        bundle.putBoolean("isNewExpense", true);
                        if (type.equals("1")) {
                            doIntent(EditExpenseAccountActivity.this, ExpenseAccountType1DetailActivity.class, bundle);
                        } else {
                            doIntent(EditExpenseAccountActivity.this, ExpenseAccountDetailActivity.class, bundle);
                        }
                        finish();
                    } else {
                        showToast(data.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the fallback in preExpenseCreateAction, this one only shows a message
                    // and keeps the screen open.
                    CommonRes data = JsonUtil.from(responseStr, CommonRes.class);
                    showToast(data == null ? "未知错误" : data.getMsg());
                }
            }
        });
    }


    @OnClick({R.id.edt_date, R.id.edt_type, R.id.txt_add_trip, R.id.txt_change_type, R.id.txt_ok, R.id.txt_edit_standard})
    public void onViewClicked(View view) {
        // Each case handles one of the six ids listed in @OnClick.
        switch (view.getId()) {
            case R.id.txt_change_type:
                // Two dialogs are chained, a confirmation and then the type chooser; cancelling
                // either one does nothing.
                MyDialog myDialog = new MyDialog();
                myDialog.dialogWithOKCancle(this, "系统提示", "切换类型后，已填写的内容将会丢失，是否确认切换？", "取消", "确定");
                myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String type2) {
                        MyDialog popDialog_type = new MyDialog();
                        popDialog_type.dialogChooseExpenseType(EditExpenseAccountActivity.this);
                        popDialog_type.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                            @Override
                            public void onConfig(String chosenType) {
                                // For an existing claim, its info is first deleted on the server,
                                // and expenseDelInfoAction applies the switch only if that
                                // succeeds. A draft switches at once.
                                if (!isAdd) {
                                    expenseDelInfoAction(chosenType);
                                } else {
                                    // Type and layouts change locally, then a new draft is created
                                    // from the invoices now in the adapter, and its id replaces
                                    // expense_id.
                                    type = chosenType;
                                    if (chosenType.equals("1")) {
                                        lyType1.setVisibility(View.GONE);
                                        lyType2.setVisibility(View.VISIBLE);
                                        txtName.setText("差旅费报销");
                                    } else {
                                        lyType1.setVisibility(View.VISIBLE);
                                        lyType2.setVisibility(View.GONE);
                                        txtName.setText("费用报销");
                                    }
                                    preExpenseCreateAction();
                                }
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                    }

                    @Override
                    public void onCancle() {

                    }
                });
                break;
            case R.id.txt_edit_standard:
                doIntent(EditExpenseAccountActivity.this, EditSubsidiesStandardsActivity.class, new Bundle());
                break;
            case R.id.edt_date:
                // The picker opens on today's date, within the two bounds passed below.
                String now = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                CustomDatePicker customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                    @Override
                    public void handle(String time) { // 回调接口，获得选中的时间
                        // With hours and minutes hidden, the result still ends in " 00:00", which
                        // is stripped to leave yyyy-MM-dd for the date field.
                        edtDate.setText(time.replace(" 00:00", ""));
                    }
                }, "2010-01-01 00:00", "2070-01-01 00:00");
                customDatePicker1.showSpecificTime(false); // 不显示时和分
                customDatePicker1.setIsLoop(false); // 不允许循环滚动
                customDatePicker1.show(now); // 展示
                break;

            case R.id.txt_add_trip:
                // The launching extras are forwarded with the current id, the current isAdd (a type
                // switch turns an existing expense into a draft) and isEdit set to false for a new trip.
                Bundle bundle = getIntent().getBundleExtra("Bundle");
                bundle.putString("expense_id", expense_id);
                bundle.putBoolean("isAdd", isAdd);
                bundle.putBoolean("isEdit", false);
                doIntent(EditExpenseAccountActivity.this, AddTripActivity.class, bundle);
                break;
            case R.id.edt_type://消费类型
                // Builds the chooser entries from the config map: each key becomes an id and the
                // text of its value the name, in the order of the map's key set.
                final List<IdNameModel> typeList = new ArrayList<>();
                Map<String, Object> itemTypeMap = CommonData.systemConfigDataBean.getInvoice().getItem_type();
                Set<String> keys = itemTypeMap.keySet();
                for (String key : keys) {
                    IdNameModel typeModel = new IdNameModel(key, itemTypeMap.get(key).toString());
                    typeList.add(typeModel);
                }
                DialogWheelChoose dialogWheelChoose_type = new DialogWheelChoose();
                dialogWheelChoose_type.dialogShow(EditExpenseAccountActivity.this, typeList);
                dialogWheelChoose_type.setOnItemSelect(new DialogWheelChoose.OnItemSelect() {
                    @Override
                    public void onchoose(String name, String id) {
                        // The id goes into item_type to be sent; only the name is shown.
                        item_type = id;
                        edtType.setText(name);
                    }
                });
                break;
            case R.id.txt_ok:
                // Values are trimmed and copied into the fields before any check, so a failed
                // check still leaves them updated.
                department = edtDepart.getText().toString().trim();
                date = edtDate.getText().toString().trim();
                username = edtPurchaser.getText().toString().trim();
                reason = edtReason.getText().toString().trim();
                pre_get_fee = edtPreGetFee.getText().toString().trim();
                // The checks stop at the first blank value: department, date, purchaser and
                // reason, then item_type for a daily claim or pre_get_fee otherwise.
                if (StringUtil.isBlank(department)) {
                    showToast("请输入部门");
                    return;
                }
                if (StringUtil.isBlank(date)) {
                    showToast("请选择日期");
                    return;
                }
                if (StringUtil.isBlank(username)) {
                    showToast("请输入报销人");
                    return;
                }
                if (StringUtil.isBlank(reason)) {
                    showToast("请输入报销事由");
                    return;
                }
                // Any type other than "2" is handled as travel here and must have a pre-fetched
                // travel amount.
                if (type.equals("2")) {
                    if (StringUtil.isBlank(item_type)) {
                        showToast("请选择费用类型");
                        return;
                    }
                    preExpenseSetInfoAction();

                } else {
                    if (StringUtil.isBlank(pre_get_fee)) {
                        showToast("请输入预借旅费");
                        return;
                    }
                    preExpenseSetInfoAction();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
    }

    /**
     * 行程删除
     */
    public void expenseTravelDeleteAction(String travelId) {
        // Deletes a trip through the draft endpoint when isAdd is set and the final one otherwise;
        // success reloads the info so the trip list refills from the server.
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);  // 报销单id
        params.put("travel_id", travelId);    // 行程id
        String url = Apisite.expenseTravelDelete;
        if (isAdd) {
            url = Apisite.preExpenseTravelDelete;
        }
        new OkGoHttpUtils().doPost(this, url, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean requestSuccess, String responseStr) {
                try {
                    waitDialogHide();
                    CommonRes data = JsonUtil.from(responseStr, CommonRes.class);
                    if (data.getCode() == 1) {
                        reloadDeta();
                    } else {
                        showToast(data.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes an invoice like expenseTravelDeleteAction deletes a trip: draft or final endpoint by
     * isAdd, a reload on success, the server message otherwise.
     */
    public void expenseInvoiceDeleteAction(String invoice_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);  // 报销单id
        params.put("invoice_id", invoice_id);    // 票据id
        String url = Apisite.expenseInvoiceDelete;
        if (isAdd) {
            url = Apisite.preExpenseInvoiceDelete;
        }
        new OkGoHttpUtils().doPost(this, url, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean requestSuccess, String responseStr) {
                try {
                    waitDialogHide();
                    CommonRes data = JsonUtil.from(responseStr, CommonRes.class);
                    if (data.getCode() == 1) {
                        reloadDeta();
                    } else {
                        showToast(data.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the claim's info from the draft or final endpoint and fills the form. The type read
     * when the response arrives picks the response class, so it has to match the claim's type.
     */
    public void preExpenseInfoAction() {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id); // 报销单id
        String url = Apisite.expenseInfo;
        if (isAdd) {
            url = Apisite.preExpenseInfo;
        }
        System.out.println("=====type=======" + type);
        new OkGoHttpUtils().doPost(this, url, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean requestSuccess, String responseStr) {
                try {
                    waitDialogHide();
                    // A travel response carries trips and invoice groups; a daily one carries a
                    // single invoice list.
                    if (type.equals("1")) {
                        //差旅费报销
                        System.out.println("=111===");
                        ExpensePreInfoRes data = JsonUtil.from(responseStr, ExpensePreInfoRes.class);
                        if (data.getCode() == 1) {
                            final ExpensePreInfoRes.DataBean datas = data.getData();
                            //差旅
                            traveInfoAdapter.clear();
                            // The trip list is rebuilt from the response rather than merged.
                            traveInfoAdapter.addAll(datas.getTravel_data());
                            if (!StringUtil.isBlank(datas.getDepartment()))
                                edtDepart.setText(datas.getDepartment());
                            // A field is overwritten only when the server has a value. Blank
                            // strings, and "0" for date, pre_get_fee and item_type, are skipped,
                            // so defaults and user input stay.
                            if (!datas.getDate().equals("0"))
                                edtDate.setText(datas.getDate());
                            if (!StringUtil.isBlank(datas.getUsername()))
                                edtPurchaser.setText(datas.getUsername());
                            if (!StringUtil.isBlank(datas.getReason()))
                                edtReason.setText(datas.getReason());
                            if (!StringUtil.isBlank(datas.getPre_get_fee()) && !datas.getPre_get_fee().equals("0"))
                                edtPreGetFee.setText(datas.getPre_get_fee());
                            if (!datas.getItem_type().equals("0")) {
                                item_type = datas.getItem_type();
                                // The item type key is kept for sending, and the name stored under
                                // that key in the system config is shown.
                                edtType.setText("" + CommonData.systemConfigDataBean.getInvoice().getItem_type().get(datas.getItem_type()));
                            }
                            //其他费用
                            // The groups' invoices also fill the invoice list, which a type switch
                            // hands to the new draft.
                            invoiceForExpenseAdapter.clear();
                            for (ExpensePreInfoRes.DataBean.InvoiceDataBean group : datas.getInvoice_data()) {
                                invoiceForExpenseAdapter.addAll(group.getList());
                            }
                            // A fresh adapter is built on each load. The child click listener
                            // captures this load's datas, so a tap reads the groups from the
                            // latest response.
                            otherCostAdapter = new OtherCostAdapter(EditExpenseAccountActivity.this, datas.getInvoice_data());
                            expandlistview.setAdapter(otherCostAdapter);
                            expandlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("invoice_id", datas.getInvoice_data().get(groupPosition).getList().get(childPosition).getId());
                                    // The invoice detail screen gets isAdd true here whatever the
                                    // claim's own mode is.
                                    bundle.putBoolean("isAdd", true);
                                    doIntent(EditExpenseAccountActivity.this, InvoiceDetailShowAllActivity.class, bundle);
                                    return false;
                                }
                            });

                            // txtNoOther is visible when at least one invoice group came back and
                            // hidden when the list is empty.
                            if (data.getData().getInvoice_data().size() != 0) {
                                txtNoOther.setVisibility(View.VISIBLE);
                            } else {
                                txtNoOther.setVisibility(View.GONE);
                            }
                        } else {
                            showToast(data.getMsg());
                        }
                    } else {
                        //日常费用报销
                        ExpensePreInfoType2Res data = JsonUtil.from(responseStr, ExpensePreInfoType2Res.class);
                        if (data.getCode() == 1) {
                            final ExpensePreInfoType2Res.DataBean datas = data.getData();
                            if (!StringUtil.isBlank(datas.getDepartment()))
                                edtDepart.setText(datas.getDepartment());
                            if (!datas.getDate().equals("0"))
                                edtDate.setText(datas.getDate());
                            if (!StringUtil.isBlank(datas.getUsername()))
                                edtPurchaser.setText(datas.getUsername());
                            if (!StringUtil.isBlank(datas.getReason()))
                                edtReason.setText(datas.getReason());
                            if (!datas.getItem_type().equals("0")) {
                                item_type = datas.getItem_type();
                                edtType.setText("" + CommonData.systemConfigDataBean.getInvoice().getItem_type().get(datas.getItem_type()));
                            }
                            //票据
                            invoiceForExpenseAdapter.clear();
                            // The invoice list is rebuilt from the single list in the response.
                            invoiceForExpenseAdapter.addAll(datas.getInvoice_data().getList());
                        } else {
                            showToast(data.getMsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes the existing claim's info on the server. Only on success does the switch apply: type
     * and layouts change, isAdd becomes true so later calls use the draft endpoints, and a new
     * draft is created from the invoices in the adapter.
     */
    public void expenseDelInfoAction(final String chosenType) {
        Map<String, Object> params = new HashMap<>();
        params.put("expense_id", expense_id);  // 报销单id
        new OkGoHttpUtils().doPost(this, Apisite.expenseDelInfo, params, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean requestSuccess, String responseStr) {
                try {
                    waitDialogHide();
                    CommonRes data = JsonUtil.from(responseStr, CommonRes.class);
                    if (data.getCode() == 1) {
                        type = chosenType;
                        if (chosenType.equals("1")) {
                            lyType1.setVisibility(View.GONE);
                            lyType2.setVisibility(View.VISIBLE);
                            txtName.setText("差旅费报销");
                        } else {
                            lyType1.setVisibility(View.VISIBLE);
                            lyType2.setVisibility(View.GONE);
                            txtName.setText("费用报销");
                        }
                        isAdd = true;
                        preExpenseCreateAction();

                    } else {
                        showToast(data.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

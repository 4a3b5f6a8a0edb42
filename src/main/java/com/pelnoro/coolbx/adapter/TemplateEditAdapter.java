/*
 * Binds each TemplateModel row of a form list, showing its name, a red marker when it is required,
 * and either an input box or a text field chosen by its type. Editable text rows write typed text
 * back into the list through one shared watcher, which is attached only to the focused box and
 * writes to the row at index, the position last touched. Date, datetime and time rows open a
 * CustomDatePicker, and select rows open a wheel dialog built from the invoice item_type config
 * map. Each picker writes its result into the row's model and calls notifyDataSetChanged, so
 * convert runs again and shows the new value. When isEdit is false, focus and clicks are turned
 * off, so the rows are read-only.
 */
package com.pelnoro.coolbx.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.IdNameModel;
import com.pelnoro.coolbx.model.TemplateModel;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.datepick.CustomDatePicker;
import com.pelnoro.coolbx.view.dialog.DialogWheelChoose;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TemplateEditAdapter extends  EasyLVAdapter<TemplateModel> {

    public TemplateEditAdapter(Context context, List<TemplateModel> mList, int... mLayoutId) {
        super(context, mList, mLayoutId);
    }

    /**
     * Position of the editable text row last released by a touch, or -1 before any touch. The
     * watcher writes into this row, and convert gives focus back to this row after a rebind.
     */
    int index = -1;
    /**
     * One watcher is shared by all rows and created on the first focus change. It is attached only
     * while a box has focus, so only that box's edits reach the list.
     */
    myWatcher mWatcher;
    /**
     * Defaults to true. setEdit only stores the flag, so the caller must refresh the list before
     * bound rows change.
     */
    boolean isEdit=true;
    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final TemplateModel data) {
        holder.setText(R.id.txt_name, "" + data.getName());
        final EditText editInfo = (EditText) holder.getView(R.id.edt_info);
        TextView txtInfo = (TextView) holder.getView(R.id.txt_info);
        TextView txtRedTip = (TextView) holder.getView(R.id.txt_red_tip);
        if(!isEdit){
            editInfo.setFocusable(false);
            txtInfo.setClickable(false);
        }

        // INVISIBLE keeps the marker's space in the layout, unlike GONE.
        if(data.getRequired().equals("1")){
            txtRedTip.setVisibility(View.VISIBLE);
        }else{
            txtRedTip.setVisibility(View.INVISIBLE);
        }

        // Both views are hidden first, and each branch below shows only the one it uses, so a
        // reused row view never keeps the other view visible.
        editInfo.setVisibility(View.GONE);
        txtInfo.setVisibility(View.GONE);
        if (data.getType().equals("text")) {
            if (data.getEdit().equals("1")) {
                //如果是允许输入的，那么编辑状态显示输入框，非编辑状态显示文字信息
                editInfo.setHint("请输入" + data.getName());
                editInfo.setVisibility(View.VISIBLE);
                // Records the row on finger up. Returning false leaves the touch to the EditText,
                // so it still gains focus and places the cursor.
                editInfo.setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            index = position;
                        }
                        return false;
                    }
                });

                // Attaching the watcher on focus gain and detaching it on focus loss keeps
                // unfocused boxes from writing into the list.
                editInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        EditText editText = (EditText) v;
                        if (mWatcher == null) {
                            mWatcher = new myWatcher();
                        }

                        if (hasFocus) {
                            editText.addTextChangedListener(mWatcher);
                        } else {
                            editText.removeTextChangedListener(mWatcher);
                        }
                    }
                });

                // Clearing focus detaches the watcher before setText. Without this, filling in
                // this row's value would be written into the row at index. Focus and the watcher
                // return only for the row matching index, where setText writes the row's own value
                // back to itself.
                editInfo.clearFocus();
                if (index != -1) {
                    if (index == position) {
                        editInfo.requestFocus();
                    }
                }
                editInfo.setText(data.getValue());
                // Puts the cursor after the last character.
                editInfo.setSelection(editInfo.getText().length());

            } else {
                // A non-editable text row shows its value as plain text.
                txtInfo.setVisibility(View.VISIBLE);
                txtInfo.setText(data.getValue());
            }
        } else if (data.getType().equals("datetime")) {
            txtInfo.setVisibility(View.VISIBLE);
            // A value ending in a midnight time part " 00:00:00" is shown as its date part alone.
            txtInfo.setText(data.getValue().replace(" 00:00:00", ""));
            txtInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on the stored value when it is not blank, or on the current
                    // time in yyyy-MM-dd HH:mm format otherwise.
                    String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                    String defaultValue = nowDate;
                    if (!StringUtil.isBlank(data.getValue())) {
                        defaultValue = data.getValue();
                    }
                    CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) { // 回调接口，获得选中的时间
                            // The picker returns yyyy-MM-dd HH:mm. Removing " 00:00" stores only
                            // the date for a midnight pick, while any other time keeps its time
                            // part.
                            data.setValue(time.replace(" 00:00", ""));
                            notifyDataSetChanged();
                        }
                    }, "2020-01-01 00:00", "2070-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm
                    customDatePicker.showSpecificTime(true); // 显示时和分
                    customDatePicker.setIsLoop(false); // 不允许循环滚动

                    customDatePicker.show(defaultValue);
                }
            });
        } else if (data.getType().equals("date")) {
            txtInfo.setVisibility(View.VISIBLE);
            txtInfo.setText(data.getValue().replace(" 00:00:00", ""));
            txtInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                    String defaultValue = nowDate;
                    if (!StringUtil.isBlank(data.getValue())) {
                        defaultValue = data.getValue();
                    }
                    CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) { // 回调接口，获得选中的时间
                            // As in the datetime branch, the hour and minute columns are shown, so
                            // a non-midnight pick keeps its time part even for a date row.
                            data.setValue(time.replace(" 00:00", ""));
                            notifyDataSetChanged();
                        }
                    }, "2020-01-01 00:00", "2070-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm
                    customDatePicker.showSpecificTime(true); // 显示时和分
                    customDatePicker.setIsLoop(false); // 不允许循环滚动
                    customDatePicker.show(defaultValue);
                }
            });

        } else if (data.getType().equals("time")) {
            txtInfo.setVisibility(View.VISIBLE);
            txtInfo.setText(data.getValue().replace(" 00:00:00", ""));
            txtInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                    String defaultValue = nowDate;
                    if (!StringUtil.isBlank(data.getValue())) {
                        defaultValue = data.getValue();
                    }
                    CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) { // 回调接口，获得选中的时间
                            // Keeps the text after the first space, so a result of a date followed
                            // by 14:30 stores 14:30.
                            data.setValue(time.split(" ")[1]);
                            notifyDataSetChanged();
                        }
                    }, "2020-01-01 00:00", "2070-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm
                    customDatePicker.showSpecificTime(true); // 显示时和分
                    customDatePicker.anlyTime(true);
                    customDatePicker.setIsLoop(false); // 不允许循环滚动

                    customDatePicker.show(defaultValue);
                }
            });
        } else if (data.getType().equals("select")) {
            //获取当前对应的值
            txtInfo.setVisibility(View.VISIBLE);
            // The stored value is a key into the invoice item_type map, and the mapped entry is
            // what gets shown. A key not in the map shows no text.
            if (CommonData.systemConfigDataBean.getInvoice().getItem_type().get(data.getValue()) != null) {
                // Shows the config entry that the stored key maps to.
                txtInfo.setText(CommonData.systemConfigDataBean.getInvoice().getItem_type().get(data.getValue()).toString());
            } else {
                txtInfo.setText("");
            }
            txtInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds one choice per item_type entry, with the map key as id and the
                    // entry's text as name. The choices follow the map's key iteration order.
                    List<IdNameModel> valueModelList = new ArrayList<>();
                    final Map<String, Object> typeMap = CommonData.systemConfigDataBean.getInvoice().getItem_type();
                    Set<String> keySet = typeMap.keySet();
                    for (String key : keySet) {
                        valueModelList.add(new IdNameModel(key, typeMap.get(key).toString()));
                    }
                    final DialogWheelChoose dialogWheelChoose = new DialogWheelChoose();
                    dialogWheelChoose.dialogShow(mContext, valueModelList);
                    dialogWheelChoose.setOnItemSelect(new DialogWheelChoose.OnItemSelect() {
                        @Override
                        public void onchoose(String name, String id) {
                            // Stores the key, not the name, so the binding code above can map it
                            // back to the shown text.
                            data.setValue(id);
                            notifyDataSetChanged();
                        }
                    });
                }
            });
        } else {
            txtInfo.setVisibility(View.VISIBLE);
            txtInfo.setText(data.getValue());
        }
        // setOnClickListener makes the field clickable again, so in non-edit mode no picker is left on it.
        if (!isEdit) {
            // Removing the listener and clickability here undoes whatever the type branches above
            // attached.
            txtInfo.setOnClickListener(null);
            txtInfo.setClickable(false);
        }
    }

    /**
     * Only afterTextChanged acts. It copies the box's whole current text into the model at index.
     */
    class myWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mList.get(index).setValue(s.toString());
        }
    }


}

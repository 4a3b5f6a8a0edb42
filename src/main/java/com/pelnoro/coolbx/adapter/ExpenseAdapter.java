/*
 * Binds ExpenseModel rows for the user's expense list: reason, date and amount as text, a status
 * badge, and a type label taken from the shared CommonData config. The badge's text, background
 * and text colour are chosen together from the status code.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.ExpenseModel;
import com.pelnoro.coolbx.util.CommonData;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;
import java.util.Objects;

/**
 * 报销 列表adapter
 */
public class ExpenseAdapter extends EasyLVAdapter<ExpenseModel> {

    public ExpenseAdapter(Context context, List<ExpenseModel> list, int... layoutIds) {
        super(context, list, layoutIds);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, ExpenseModel model) {
        // Fixed prefixes are added, e.g. a date of "2-03" shows as "报销日期:2-03".
        holder.setText(R.id.txt_name, model.getReason())
                .setText(R.id.txt_time, "报销日期:" + model.getDate())
                .setText(R.id.txt_amount, "¥" + model.getTotal_fee());
        TextView txtType = (TextView) holder.getView(R.id.txt_type);
        TextView txtState = (TextView) holder.getView(R.id.txt_state);
        // Here "1" is blue and "3" reads 已报销; "0" and "5" share the red style. Any other code
        // leaves the badge as the recycled view last had it.
        switch (model.getStatus()) {
            case "0":
                txtState.setText("未审批");
                txtState.setBackgroundResource(R.drawable.bg_red2_light);
                txtState.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case "1":
                txtState.setText("审批中");
                txtState.setBackgroundResource(R.drawable.bg_blue2_light);
                txtState.setTextColor(mContext.getResources().getColor(R.color.blue));
                break;
            case "3":
                txtState.setText("已报销");
                txtState.setBackgroundResource(R.drawable.bg_grad2);
                txtState.setTextColor(mContext.getResources().getColor(R.color.black_title));
                break;
            case "5":
                txtState.setText("已拒绝");
                txtState.setBackgroundResource(R.drawable.bg_red2_light);
                txtState.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            default:
                break;
        }
        // The type is looked up in the config's expense type table; if the lookup yields null, the
        // label is empty rather than "null".
        txtType.setText(Objects.toString(CommonData.systemConfigDataBean.getExpense().getType().get(model.getType()), ""));
    }
}

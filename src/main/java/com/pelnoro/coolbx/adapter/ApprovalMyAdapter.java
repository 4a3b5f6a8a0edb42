/*
 * Binds ApprovalInfoModel rows for a read-only list: the same text fields as the approver list, a
 * type label from the shared CommonData config, an unread dot and a coloured state badge. The
 * bottom action bar is always hidden here, so rows offer no refuse or pass actions. The badge's
 * text, background and text colour are chosen together from the item's status code in a single
 * switch.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.ApprovalInfoModel;
import com.pelnoro.coolbx.util.CommonData;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;
import java.util.Objects;

public class ApprovalMyAdapter extends EasyLVAdapter<ApprovalInfoModel> {


    /**
     * layoutIds go straight to the base adapter, which inflates rows and provides mContext and the
     * holder used in convert.
     */
    public ApprovalMyAdapter(Context context, List<ApprovalInfoModel> list, int... layoutIds) {
        super(context, list, layoutIds);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, ApprovalInfoModel model) {
        holder.setText(R.id.txt_name, model.getReason())
                .setText(R.id.txt_time, "报销日期:" + model.getDate())
                .setText(R.id.txt_user, "提交人:" + model.getUsername())
                .setText(R.id.txt_amount, "¥" + model.getTotal_fee())
                .setText(R.id.txt_department, "部门:" + model.getDepartment());
        TextView txtPoint = (TextView) holder.getView(R.id.txt_point);
        LinearLayout lyBottom = (LinearLayout) holder.getView(R.id.ly_bottom);
        TextView txtType = (TextView) holder.getView(R.id.txt_type);
        TextView txtState = (TextView) holder.getView(R.id.txt_state);
        // Forced visible on every bind, because a recycled row may have had it hidden.
        txtState.setVisibility(View.VISIBLE);
        // A null lookup result shows an empty label rather than "null".
        txtType.setText(Objects.toString(CommonData.systemConfigDataBean.getExpense().getType().get(model.getType()), ""));
        // Hidden on every bind, so a recycled row never shows action buttons.
        lyBottom.setVisibility(View.GONE);
        if (model.getIs_read().equals("1")) {
            txtPoint.setVisibility(View.INVISIBLE);
        } else {
            txtPoint.setVisibility(View.VISIBLE);
        }

        // Status "0" and "5" share the red style, "1" is green and "3" is black on grey. Any other
        // code leaves the badge with whatever text and colours the recycled view last had.
        switch (model.getStatus()) {
            case "0":
                txtState.setText("未审核");
                txtState.setBackgroundResource(R.drawable.bg_red2_light);
                txtState.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            case "1":
                txtState.setText("审批中");
                txtState.setBackgroundResource(R.drawable.bg_greed2_light);
                txtState.setTextColor(mContext.getResources().getColor(R.color.greed));
                break;
            case "3":
                txtState.setText("已通过");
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


    }
}

/*
 * Binds each ApprovalInfoModel to an approver's row: the item's text fields, a state label from
 * the shared CommonData config, a type label, an unread dot, and a bottom bar with refuse and pass
 * buttons. Refuse opens a MyDialog to collect a reason, then passes the examine id and that text
 * to DealWith.onResuse. Pass sends the examine id straight to DealWith.onPass. Both handlers read
 * the dealWith field only when tapped, so setDealWith must be called before the user can tap.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.ApprovalInfoModel;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.view.dialog.MyDialog;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;
import java.util.Objects;

/**
 * 审批adapter
 */
public class ApprovalAdapter extends EasyLVAdapter<ApprovalInfoModel> {
    /**
     * Receives the refuse and pass actions; this adapter only forwards ids and reasons and never
     * changes its own list.
     */
    DealWith dealWith;

    public DealWith getDealWith() {
        return dealWith;
    }

    public void setDealWith(DealWith dealWith) {
        this.dealWith = dealWith;
    }

    public ApprovalAdapter(Context context, List<ApprovalInfoModel> list, int... layoutIds) {
        super(context, list, layoutIds);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, ApprovalInfoModel data) {
        // Each value gets a fixed prefix, e.g. a total_fee of "120.5" shows as "¥120.5".
        holder.setText(R.id.txt_name, data.getReason())
                .setText(R.id.txt_time, "报销日期:" + data.getDate())
                .setText(R.id.txt_user, "提交人:" + data.getUsername())
                .setText(R.id.txt_amount, "¥" + data.getTotal_fee())
                .setText(R.id.txt_department, "部门：" + data.getDepartment());
        LinearLayout lyBottom = (LinearLayout) holder.getView(R.id.ly_bottom);
        TextView txtState = (TextView) holder.getView(R.id.txt_state);
        TextView txtType = (TextView) holder.getView(R.id.txt_type);
        TextView txtPoint = (TextView) holder.getView(R.id.txt_point);
        // Looks up the item's type in the config's expense type table; if the lookup yields null,
        // Objects.toString shows an empty string instead of "null".
        txtState.setText(Objects.toString(CommonData.systemConfigDataBean.getExpense().getType().get(data.getType()), ""));
        // Only type "1" is labelled 差旅费; every other value, including unknown ones, is labelled
        // 费用.
        if (data.getType().equals("1")) {
            txtType.setText("差旅费");
        } else {
            txtType.setText("费用");
        }
        // INVISIBLE hides the unread dot but keeps its space, so read and unread rows line up.
        if (data.getIs_read().equals("1")) {
            txtPoint.setVisibility(View.INVISIBLE);

        } else {
            txtPoint.setVisibility(View.VISIBLE);
        }
        // Only an approval not yet decided ("0" 未审批, "1" 审批中) can be refused or passed.
        if (data.getStatus().equals("0") || data.getStatus().equals("1")) {
            lyBottom.setVisibility(View.VISIBLE);
        } else {

            lyBottom.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind, replacing those of a recycled row, so a tap
        // always acts on the item shown now.
        holder.getView(R.id.txt_refuse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialog dialog = new MyDialog();
                dialog.dialogRefuseReason(mContext);
                dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                    @Override
                    public void onConfig(String text) {
                      //调用拒绝的接口
                        dealWith.onResuse(data.getExamine_id(), text);
                    }

                    // Cancelling the reason dialog does nothing, so no call reaches DealWith.
                    @Override
                    public void onCancle() {

                    }
                });
            }
        });
        holder.getView(R.id.txt_pass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通过接口
                dealWith.onPass(data.getExamine_id());
            }
        });


    }

    /**
     * onResuse gets the examine id and the reason typed in the dialog; onPass gets only the
     * examine id.
     */
    public interface DealWith {
        void onResuse(String id, String reason);

        void onPass(String id);
    }


}

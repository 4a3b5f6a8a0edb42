/*
 * Draws the approval process nodes as a vertical timeline. Each row has connector lines above and
 * below its circle, the node name, and either the approver's name or, in add mode, controls for
 * choosing one. With isAdd set, a node with no approver shows a blue 添加审批人 link. A node with an
 * approver shows the name plus an edit button. Both controls report through
 * OnClickListenner.onConfig. With isAdd clear, rows show the name and a state view.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.ProcessNodeModel;
import com.pelnoro.coolbx.util.StringUtil;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

/**
 * 审批流程适配器
 */
public class ApprovalProcessAdapter extends EasyLVAdapter<ProcessNodeModel> {
    /**
     * Switches rows between add mode and plain display; it takes effect for rows bound after it
     * changes.
     */
    boolean isAdd;

    OnClickListenner onClickListenner;

    public void setOnClickListenner(OnClickListenner onClickListenner) {
        this.onClickListenner = onClickListenner;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public ApprovalProcessAdapter(Context context, List<ProcessNodeModel> list, int... layoutIds) {
        super(context, list, layoutIds);
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final ProcessNodeModel model) {
        // The upper connector is hidden on the first node and the lower one on the last. In a
        // one-node list both are hidden, leaving a lone circle.
        if (position == 0) {
            holder.getView(R.id.txt_line1).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.txt_line1).setVisibility(View.VISIBLE);
        }
        if (position == mList.size() - 1) {
            holder.getView(R.id.txt_line2).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.txt_line2).setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.txt_department, model.getNode_name());

        TextView txtName = (TextView) holder.getView(R.id.txt_name);
        TextView txtInfo = (TextView) holder.getView(R.id.txt_info);
        TextView txtState = (TextView) holder.getView(R.id.txt_state);
        TextView txtEdit = (TextView) holder.getView(R.id.txt_edit);
        TextView txtTime = (TextView) holder.getView(R.id.txt_time);
        // Views are reset to a hidden default on every bind, so nothing from a recycled row's
        // earlier branch stays visible.
        txtState.setVisibility(View.GONE);
        txtEdit.setVisibility(View.GONE);
        txtTime.setVisibility(View.GONE);
        txtInfo.setVisibility(View.INVISIBLE);
        // A recycled name drops the add-approver listener of an empty node.
        txtName.setOnClickListener(null);
        txtName.setClickable(false);
        if (isAdd) {
            if (StringUtil.isBlank(model.getName())) {
                txtName.setText("添加审批人");
                txtName.setTextColor(mContext.getResources().getColor(R.color.blue));
                txtName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both add and edit send index 1, the row position and an empty name. The
                        // listener reads the row's final position captured at bind time.
                        onClickListenner.onConfig(1, position, "");
                    }
                });
                txtEdit.setVisibility(View.GONE);
            } else {
                txtName.setText(model.getName());
                txtName.setTextColor(mContext.getResources().getColor(R.color.black_time));
                // The edit button appears only once a name is set, so blank nodes offer only the
                // add link.
                txtEdit.setVisibility(View.VISIBLE);
                txtEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickListenner.onConfig(1, position, "");
                    }
                });
            }
        } else {
            // Outside add mode no click listener is set, so after the reset above the name does
            // not react to taps.
            txtName.setTextColor(mContext.getResources().getColor(R.color.black_time));
            txtName.setText(model.getName());
            txtState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * index and name are always 1 and "" from this adapter; position is the tapped row.
     */
    public interface OnClickListenner {
        void onConfig(int index, int position, String name);

    }
}

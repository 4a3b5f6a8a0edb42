/*
 * Draws an approval process as a timeline whose colours follow each node's status. Status "3"
 * (passed) and "5" (refused) show the decision time with trailing ":00" removed, a state label and
 * blue or red connectors. "1" (waiting) draws the segment into the node blue and the segment below
 * it grey. Any other status draws everything grey. Only a refused node shows its reason. A waiting
 * node can also offer an invite button that opens a share dialog with the node's invitation URL.
 * The stored isAdd flag and click listener are not read while binding.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.ProcessListBean;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.dialog.MyDialog;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

public class ApprovalProcessFinalAdapter extends EasyLVAdapter<ProcessListBean> {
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

    public ApprovalProcessFinalAdapter(Context context, List<ProcessListBean> list, int... layoutIds) {
        super(context, list, layoutIds);
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final ProcessListBean data) {
        final TextView txtCircle = (TextView) holder.getView(R.id.txt_circle);
        final TextView txtLine1 = (TextView) holder.getView(R.id.txt_line1);
        // The first node has no upper connector and the last has no lower one. Their colours are
        // still set below, but hidden lines do not show.
        if (position == 0) {
            txtLine1.setVisibility(View.INVISIBLE);
        } else {

            txtLine1.setVisibility(View.VISIBLE);
        }
        final TextView txtLine2 = (TextView) holder.getView(R.id.txt_line2);
        if (position == mList.size() - 1) {
            txtLine2.setVisibility(View.INVISIBLE);
        } else {
            txtLine2.setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.txt_department, data.getNode_name());

        TextView txtName = (TextView) holder.getView(R.id.txt_name);
        TextView txtInfo = (TextView) holder.getView(R.id.txt_info);
        TextView txtState = (TextView) holder.getView(R.id.txt_state);
        TextView txtEdit = (TextView) holder.getView(R.id.txt_edit);
        TextView txtInvite = (TextView) holder.getView(R.id.txt_invite);
        TextView txtTime = (TextView) holder.getView(R.id.txt_time);
        // Every optional view is reset on each bind, because recycled rows keep the previous
        // item's visibility.
        txtState.setVisibility(View.GONE);
        txtEdit.setVisibility(View.GONE);
        txtInvite.setVisibility(View.GONE);
        txtTime.setVisibility(View.GONE);
        txtInfo.setVisibility(View.INVISIBLE);
        txtName.setTextColor(mContext.getResources().getColor(R.color.black_time));
        txtName.setText(data.getName());
        // This GONE replaces the INVISIBLE just above, so txtInfo takes no space unless the
        // refused branch shows it.
        txtInfo.setVisibility(View.GONE);
        if (data.getStatus().equals("3")) {
            // The first node never gets the 已通过 label: txtState stays GONE from the reset, though
            // its colour is still set.
            if (position != 0) {//通过
                txtState.setVisibility(View.VISIBLE);
                txtState.setText("已通过");
            }
            txtState.setTextColor(mContext.getResources().getColor(R.color.greed));

            txtLine1.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            // For statuses [3, 5], node 0 draws its lower connector red and node 1 draws its upper
            // one red, so the whole segment into the refusal is red. The size check keeps
            // mList.get(position + 1) from running past the last node.
            if (position != mList.size() - 1 && mList.get(position + 1).getStatus().equals("5")) {
                txtLine2.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            } else {
                txtLine2.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            }
            txtCircle.setBackgroundResource(R.drawable.circle_blue_point_pro);
            // Zero seconds at the end are removed, e.g. "09:30:00" becomes "09:30".
            txtTime.setText(data.getTime().replaceAll(":00$", ""));
            txtTime.setVisibility(View.VISIBLE);
        } else if (data.getStatus().equals("5")) {//拒绝
            // Same trimming as for passed nodes, e.g. "14:05:00" shows as "14:05".
            txtTime.setText(data.getTime().replaceAll(":00$", ""));
            txtTime.setVisibility(View.VISIBLE);
            txtCircle.setBackgroundResource(R.drawable.circle_red);
            txtState.setVisibility(View.VISIBLE);
            txtState.setText("已拒绝");
            txtState.setTextColor(mContext.getResources().getColor(R.color.red));
            txtInfo.setVisibility(View.VISIBLE);
            // The reason is wrapped in Chinese quotation marks, e.g. 超标 shows as “超标”.
            txtInfo.setText("“" + data.getReason() + "”");
            txtLine1.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            txtLine2.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        } else if (data.getStatus().equals("1")) {//waitting
            txtState.setVisibility(View.INVISIBLE);

            txtLine1.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            txtLine2.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
            txtCircle.setBackgroundResource(R.drawable.circle_blue);
            // The invite button needs a non-blank invitation URL and an is_user value other than
            // "1"; otherwise it is INVISIBLE and keeps its space.
            if (!StringUtil.isBlank(data.getInvitation_url()) && !data.getIs_user().equals("1")) {
                txtInvite.setVisibility(View.VISIBLE);
                txtInvite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyDialog dialog = new MyDialog();
                        dialog.dialogShare(mContext, data.getInvitation_url(), 1);
                        // Both dialog callbacks are empty, so confirming or cancelling the share
                        // dialog only closes it.
                        dialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                            @Override
                            public void onConfig(String text) {

                            }

                            @Override
                            public void onCancle() {

                            }
                        });

                    }
                });
            } else {
                txtInvite.setVisibility(View.INVISIBLE);
            }

        } else {
            txtState.setVisibility(View.INVISIBLE);
            txtLine1.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
            txtLine2.setBackgroundColor(mContext.getResources().getColor(R.color.line_color));
            txtCircle.setBackgroundResource(R.drawable.circle_grad_point_pro);
        }

    }

    public interface OnClickListenner {
        void onConfig(int index, int position, String name);

    }

}

/*
 * Builds the row view for a user leaf in a department tree, in one of two modes. In choose mode,
 * the default, tapping anywhere on the row returns the user's name and id to the hosting activity
 * and closes it. In the other mode, the arrow is hidden. Users whose status is "1" also get a
 * state label and an invite button, and the button opens a share dialog for that user's invitation
 * link. Rows are stretched to the screen width and indented by one 35-unit step for each level
 * below the first.
 */
package com.pelnoro.coolbx.view.treeholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.DepartmentUserModel;
import com.pelnoro.coolbx.model.IconTreeUsertem;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.pelnoro.coolbx.view.dialog.MyDialog;
import com.unnamed.b.atv.model.TreeNode;

public class TreeUserHolder extends TreeNode.BaseNodeViewHolder<IconTreeUsertem> {
    private ImageView imgDirection;
    /**
     * Starts as true, so the one-argument constructor builds rows in choose mode. Only the
     * two-argument constructor can switch it to the invite-showing mode.
     */
    boolean isChoose = true;

    public TreeUserHolder(Context context) {
        super(context);
    }

    public TreeUserHolder(Context context, boolean isChoose) {
        super(context);
        this.isChoose = isChoose;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeUsertem value) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_user, null, false);
        imgDirection = (ImageView) view.findViewById(R.id.img_drect);
        TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
        TextView txt_state = (TextView) view.findViewById(R.id.txt_state);
        TextView txt_invite = (TextView) view.findViewById(R.id.txt_invite);


        LinearLayout ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) ly_root.getLayoutParams();
        rootParams.width = ScreenUtil.screenWidth;
        ly_root.setLayoutParams(rootParams);

        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) imgDirection.getLayoutParams();
        // A level 1 user gets no margin, and a level 4 user gets three steps.
        iconParams.leftMargin = SM.dip2px(context, 35.0F) * (node.getLevel() - 1);
        imgDirection.setLayoutParams(iconParams);

        final DepartmentUserModel departmentUserModel = value.getLoopData();
        txt_name.setText(departmentUserModel.getName());

        // The state label and invite button show only when both conditions hold: status is exactly
        // the string "1" and the holder is not in choose mode. Every other case hides both with
        // `GONE`, so they take no space.
        if (departmentUserModel.getStatus().equals("1") && !isChoose) {
            txt_state.setVisibility(View.VISIBLE);
            txt_invite.setVisibility(View.VISIBLE);
            txt_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyDialog myDialog = new MyDialog();
                    // Passes this user's invitation URL and the constant 2 to `dialogShare`. Both
                    // callbacks below are empty, so confirming or cancelling the dialog has no
                    // further effect here.
                    myDialog.dialogShare(context, departmentUserModel.getInvitation_url(), 2);
                    myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                        @Override
                        public void onConfig(String data) {
                        }

                        @Override
                        public void onCancle() {
                        }
                    });
                }
            });
        } else {
            txt_state.setVisibility(View.GONE);
            txt_invite.setVisibility(View.GONE);
        }

        // Only choose mode makes the whole row clickable. The result uses the keys `userNam` and
        // `useId` with result code 11, and `context` must be an `Activity` for the casts to work.
        if (isChoose) {
            ly_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putExtra("userNam", departmentUserModel.getName());
                    data.putExtra("useId", departmentUserModel.getId());
                    ((Activity) context).setResult(11, data);
                    ((Activity) context).finish();
                }
            });
        } else {
            // `INVISIBLE` rather than `GONE` keeps the icon's width and margin, so the name stays
            // at the same indent.
            imgDirection.setVisibility(View.INVISIBLE);
        }


        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Switches between the on and off icons. In the non-choose mode the icon is invisible, so
        // the change cannot be seen.
        imgDirection.setImageResource(active ? R.mipmap.icon_c_on : R.mipmap.icon_c_off);
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
    }
}

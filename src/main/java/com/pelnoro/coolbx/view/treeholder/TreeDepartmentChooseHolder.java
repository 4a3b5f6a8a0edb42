/*
 * Builds the row view for a department node in a tree, for a screen where the user picks one
 * department. Each row is stretched to the screen width, and its arrow icon is indented by one
 * 35-unit step for each level below the first. The row shows the department's name. Tapping the
 * select icon hands that department's name and id back to the hosting activity and closes it.
 * `createNodeView` stores the arrow in `imgDirection`, so `toggle` only works after the row view
 * has been built.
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
import com.pelnoro.coolbx.model.DepartmentModel;
import com.pelnoro.coolbx.model.IconTreeDeapartmentItem;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.unnamed.b.atv.model.TreeNode;

public class TreeDepartmentChooseHolder extends TreeNode.BaseNodeViewHolder<IconTreeDeapartmentItem> {
    private ImageView imgDirection;

    public TreeDepartmentChooseHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeDeapartmentItem value) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_department_choose, null, false);
        imgDirection = (ImageView) view.findViewById(R.id.img_drect);
        TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
        LinearLayout ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) ly_root.getLayoutParams();
        rootParams.width = ScreenUtil.screenWidth;
        ly_root.setLayoutParams(rootParams);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) imgDirection.getLayoutParams();
        // Level 1 gets no margin. Level 3 gets twice the `SM.dip2px(context, 35.0F)` step, so each
        // child sits one step right of its parent.
        iconParams.leftMargin = SM.dip2px(context, 35.0F) * (node.getLevel() - 1);
        imgDirection.setLayoutParams(iconParams);
        txt_name.setText(value.getLoopData().getName());
        final DepartmentModel departmentModel = value.getLoopData();
        ImageView img_select = (ImageView) view.findViewById(R.id.img_select);
        // The listener captures the final `departmentModel`, so each row returns its own
        // department and not the last one built.
        img_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller reads the `departName` and `departId` extras under result code 11, so
                // the keys and code must stay in step with it. `context` must be an `Activity`,
                // because it is cast for `setResult` and `finish`.
                Intent data = new Intent();
                data.putExtra("departName", departmentModel.getName());
                data.putExtra("departId", departmentModel.getId());
                ((Activity) context).setResult(11, data);
                ((Activity) context).finish();
            }
        });

        return view;
    }

    @Override
    public void toggle(boolean active) {
        // Shows the down arrow while the node is expanded and the right arrow while it is
        // collapsed.
        imgDirection.setImageResource(active ? R.mipmap.icon_sj_down : R.mipmap.icon_sj_right);
    }

    /**
     * Selection mode has no effect on these rows.
     */
    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {

    }
}

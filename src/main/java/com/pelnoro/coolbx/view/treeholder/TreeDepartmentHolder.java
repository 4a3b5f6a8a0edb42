/*
 * Builds a display-only row for a department node in a tree. The row is stretched to the screen
 * width, shows the department name, and indents its arrow by one 35-unit step for each level below
 * the first. `toggle` later swaps that arrow between the expanded and collapsed icons. It uses the
 * `imgDirection` field that `createNodeView` sets, so it relies on the view having been built
 * first.
 */
package com.pelnoro.coolbx.view.treeholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.IconTreeDeapartmentItem;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.uikit.ScreenUtil;
import com.unnamed.b.atv.model.TreeNode;

public class TreeDepartmentHolder extends TreeNode.BaseNodeViewHolder<IconTreeDeapartmentItem> {
    private ImageView imgDirection;

    public TreeDepartmentHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeDeapartmentItem value) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.item_department, null, false);
        imgDirection = (ImageView) view.findViewById(R.id.img_drect);
        TextView txt_name = (TextView) view.findViewById(R.id.txt_name);

        // Widening the root to the full screen width keeps deep, indented rows from being squeezed
        // by the parent container.
        LinearLayout ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) ly_root.getLayoutParams();
        rootParams.width = ScreenUtil.screenWidth;
        ly_root.setLayoutParams(rootParams);

        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) imgDirection.getLayoutParams();
        // Example: a level 2 node gets one step of left margin, and a level 1 node gets zero.
        iconParams.leftMargin = SM.dip2px(context, 35.0F) * (node.getLevel() - 1);
        imgDirection.setLayoutParams(iconParams);

        txt_name.setText(value.getLoopData().getName());
        return view;
    }

    @Override
    public void toggle(boolean active) {
        // The down icon marks an expanded node and the right icon a collapsed one.
        imgDirection.setImageResource(active ? R.mipmap.icon_sj_down : R.mipmap.icon_sj_right);
    }

    @Override
    public void toggleSelectionMode(boolean editModeEnabled) {
    }
}

/*
 * Feeds an ExpandableListView with expense categories as groups and their invoices as children,
 * read straight from the list given to the constructor. Group rows show the category name from the
 * expense cat_id config map, the child count, the group fee and an arrow that follows the expanded
 * state. Child rows show title, time, fee and the invoice item type label. Both row kinds keep
 * their view lookups in a holder stored as the view's tag.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.res.ExpensePreInfoRes;
import com.pelnoro.coolbx.util.CommonData;

import java.util.List;

/**
 * 新建报销单选择入库记录  子父关系的数据结构
 */
public class OtherCostAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference and read on every call, so changes to it show only after
     * notifyDataSetChanged.
     */
    List<ExpensePreInfoRes.DataBean.InvoiceDataBean> invoiceDataBean;
    private Context context;

    public OtherCostAdapter(Context context, List<ExpensePreInfoRes.DataBean.InvoiceDataBean> invoiceDataBean) {
        this.context = context;
        this.invoiceDataBean = invoiceDataBean;
    }

    @Override
    public int getGroupCount() {
        return invoiceDataBean.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with an empty list reports zero children but is still shown as a group.
        return invoiceDataBean.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return invoiceDataBean.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return invoiceDataBean.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group index and child ids the index within their group, so children of
        // different groups share ids.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Views are inflated and looked up only for a fresh row; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_parent_item, parent, false);
            holder = new GroupViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtPrice = (TextView) convertView.findViewById(R.id.txt_price);
            holder.imgState = (ImageView) convertView.findViewById(R.id.img_state);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // A cat_id missing from the expense config map is labelled 未分类. In both branches the
        // brackets hold the group's child count, e.g. three invoices give "(3)".
        if (CommonData.systemConfigDataBean.getExpense().getCat_id().get(invoiceDataBean.get(groupPosition).getCat_id())==null){
            holder.txtName.setText("未分类" + "(" + invoiceDataBean.get(groupPosition).getList().size() + ")");
        }else {
            holder.txtName.setText(CommonData.systemConfigDataBean.getExpense().getCat_id().get(invoiceDataBean.get(groupPosition).getCat_id()).toString() + "(" + invoiceDataBean.get(groupPosition).getList().size() + ")");
        }
        holder.txtPrice.setText("¥" + invoiceDataBean.get(groupPosition).getFee());

        // Set on every bind because a recycled group view may come from a group in the other
        // state.
        if (isExpanded) {
            holder.imgState.setImageResource(R.mipmap.icon_ex_up);
        } else {
            holder.imgState.setImageResource(R.mipmap.icon_ex_down);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_for_expance, parent, false);
            holder = new ChildViewHolder();
            holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
            holder.txtTime = (TextView) convertView.findViewById(R.id.txt_time);
            holder.txtAmount = (TextView) convertView.findViewById(R.id.txt_amount);
            holder.txtType = (TextView) convertView.findViewById(R.id.txt_type);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.txtName.setText(invoiceDataBean.get(groupPosition).getList().get(childPosition).getTitle());

        holder.txtTime.setText(invoiceDataBean.get(groupPosition).getList().get(childPosition).getTime());
        holder.txtAmount.setText("¥" + invoiceDataBean.get(groupPosition).getList().get(childPosition).getFee());
        System.out.println("==========");
        // A missing item_type key clears the label, so a recycled child row doesn't keep the
        // previous invoice's type.
        if (CommonData.systemConfigDataBean.getInvoice().getItem_type().get(invoiceDataBean.get(groupPosition).getList().get(childPosition).getItem_type())!=null){
            holder.txtType.setText("" + CommonData.systemConfigDataBean.getInvoice().getItem_type().get(invoiceDataBean.get(groupPosition).getList().get(childPosition).getItem_type()));
        }else {
            holder.txtType.setText("");
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }

    /**
     * Cached views of a group row, stored as that row's tag.
     */
    static class GroupViewHolder {
        TextView txtName, txtPrice;
        ImageView imgState;
    }

    /**
     * Cached views of a child row, stored as that row's tag.
     */
    static class ChildViewHolder {
        TextView txtName, txtTime, txtAmount, txtType;
    }
}

/*
 * Shows the process nodes being edited. Each row can open an inline form for adding a new node
 * directly below it. Tapping 向下添加节点 sets that item's isAdd and redraws the list, which shows the
 * form. Tapping 取消添加 clears the flag again, and several forms may be open at once. Save checks
 * that the trimmed name is not blank, closes every form, and hands a new ProcessNodeModelEdit to
 * AddDot.onAdd at position + 1. The adapter never inserts the node into mList itself.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.ProcessNodeModelEdit;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

/**
 * 流程编辑适配器
 */
public class EditApprovalProcessAdapter extends EasyLVAdapter<ProcessNodeModelEdit> {
    /**
     * Owner of node insertion; it must be set before a save tap, since the save handler calls it
     * directly.
     */
    AddDot addDot;

    public AddDot getAddDot() {
        return addDot;
    }

    public void setAddDot(AddDot addDot) {
        this.addDot = addDot;
    }

    public EditApprovalProcessAdapter(Context context, List<ProcessNodeModelEdit> list, int... layoutIds) {
        super(context, list, layoutIds);
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final ProcessNodeModelEdit model) {
        holder.setText(R.id.txt_name, model.getNode_name());
        RelativeLayout lyContent = (RelativeLayout) holder.getView(R.id.ly_content);
        final LinearLayout lyUserRoot = (LinearLayout) holder.getView(R.id.ly_user_root);
        TextView txtAddNext = (TextView) holder.getView(R.id.txt_add_next);
        // A no-op click listener makes the first row's content clickable, so it takes taps without
        // doing anything.
        if (position == 0) {
            lyContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        final EditText edtName = (EditText) holder.getView(R.id.edt_name);
        TextView txtSave = (TextView) holder.getView(R.id.txt_save);
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a name of only spaces counts as blank and triggers the toast,
                // e.g. "  " is rejected and " 财务 " is saved as "财务".
                String name = edtName.getText().toString().trim();
                if (StringUtil.isBlank(name)) {
                    SM.toast(mContext, "请输入节点名称");
                } else {
                    // Closing every form before the callback means the list, once redrawn, shows
                    // no open form, including the one just saved.
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).isAdd = false;//全部都关闭
                    }

                    ProcessNodeModelEdit addModel = new ProcessNodeModelEdit();
                    addModel.setNode_name(name);//添加节点
                    // The new node goes directly below the tapped row, e.g. saving from row 2 asks
                    // for insertion at index 3.
                    addDot.onAdd(position + 1, addModel);
                }
            }
        });
        // The form's visibility and the toggle's text and action both follow model.isAdd, which is
        // why each toggle click ends with notifyDataSetChanged.
        if (model.isAdd) {
            lyUserRoot.setVisibility(View.VISIBLE);
            txtAddNext.setText("取消添加");
            txtAddNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.isAdd = false;
                    notifyDataSetChanged();
                }
            });
        } else {
            lyUserRoot.setVisibility(View.GONE);
            txtAddNext.setText("向下添加节点");
            txtAddNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.isAdd = true;
                    notifyDataSetChanged();

                }
            });
        }
    }

    /**
     * Receives the index where the new node belongs and a model holding only its node name.
     */
    public interface AddDot {
        void onAdd(int position, ProcessNodeModelEdit model);
    }
}

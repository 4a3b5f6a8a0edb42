/*
 * Binds each TemplateModel into a row by putting its name into txt_name and its value into
 * txt_value. No other view in the row layout is touched, so anything else keeps its inflated or
 * recycled state.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.model.TemplateModel;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

/**
 * 报销单模板
 */
public class TemplateAdapter extends EasyLVAdapter<TemplateModel> {

    /**
     * @param context
     * @param list       数据
     * @param layoutRess 布局
     */
    public TemplateAdapter(Context context, List<TemplateModel> list, int... layoutRess) {
        super(context, list, layoutRess);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, TemplateModel data) {
        holder.setText(R.id.txt_name,data.getName()).setText(R.id.txt_value,data.getValue());
    }
}

/*
 * Holds a list of strings but binds nothing: convert is empty, so every row shows the inflated
 * layout unchanged, whatever its string.
 */
package com.pelnoro.coolbx.adapter;

import android.content.Context;

import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

/**
 * 报销单模板
 */
public class ModelAdapter extends EasyLVAdapter<String> {

    /**
     * @param context
     * @param list       数据
     * @param layoutRess 布局
     */
    public ModelAdapter(Context context, List<String> list, int... layoutRess) {
        super(context, list, layoutRess);
    }

    @Override
    public void convert(EasyLVHolder holder, int position, String data) {
    }
}

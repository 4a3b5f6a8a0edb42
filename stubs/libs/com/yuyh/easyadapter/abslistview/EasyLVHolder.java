// Stand-in for EasyAdapter's com.yuyh.easyadapter.abslistview.EasyLVHolder (not served by the registry): row view cache.
package com.yuyh.easyadapter.abslistview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one inflated row and caches its findViewById results.
 */
public class EasyLVHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public EasyLVHolder(View convertView) {
        this.convertView = convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public EasyLVHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}

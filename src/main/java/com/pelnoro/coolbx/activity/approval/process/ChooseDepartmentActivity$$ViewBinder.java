/*
 * Binds the tree container ly_tree into ChooseDepartmentActivity.lyTree, failing if the layout
 * lacks it, and clears the field again on unbind.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;

public class ChooseDepartmentActivity$$ViewBinder<T extends ChooseDepartmentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.lyTree = finder.castView(finder.findRequiredView(source, R.id.ly_tree, "field 'lyTree'"), R.id.ly_tree, "field 'lyTree'");
  }

  @Override public void unbind(T target) {
    target.lyTree = null;
  }
}

/*
 * Binds AddMenberUserActivity's three view fields and sends clicks on the add-department and
 * add-member buttons to its onViewClicked. bind needs the content view to be set first, because
 * every lookup is required. unbind clears the fields but leaves the click listeners on the views.
 */
package com.pelnoro.coolbx.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class AddMenberUserActivity$$ViewBinder<T extends AddMenberUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so every id used here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.edt_keyword, "field 'edtKeyword'");
    target.edtKeyword = finder.castView(view, R.id.edt_keyword, "field 'edtKeyword'");
    view = finder.findRequiredView(source, R.id.ly_tree, "field 'lyTree'");
    target.lyTree = finder.castView(view, R.id.ly_tree, "field 'lyTree'");
    view = finder.findRequiredView(source, R.id.ly_search_root, "field 'lySearchRoot'");
    target.lySearchRoot = finder.castView(view, R.id.ly_search_root, "field 'lySearchRoot'");
    view = finder.findRequiredView(source, R.id.add_depart, "method 'onViewClicked'");
    // The debouncing listener filters rapid repeat taps before it forwards the view to
    // onViewClicked, which tells the two buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_member, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edtKeyword = null;
    target.lyTree = null;
    target.lySearchRoot = null;
  }
}

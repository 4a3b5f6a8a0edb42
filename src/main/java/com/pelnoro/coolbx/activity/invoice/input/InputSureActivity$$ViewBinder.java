/*
 * Connects InputSureActivity's view fields to views found in the given source and sends clicks on
 * the reset, submit and ok controls to the activity's one onViewClicked handler. Each view is
 * first looked up as required and then cast to the field's declared type. The quoted text names
 * the field or method in the error raised when an id is missing. bind must run before the activity
 * touches these fields, and unbind drops the field references afterwards.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.FullLoadListView;

public class InputSureActivity$$ViewBinder<T extends InputSureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, so every field
    // below is non-null once bind completes.
    view = finder.findRequiredView(source, R.id.txt_right, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txt_right, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.txt_erro, "field 'txtErro'");
    target.txtErro = finder.castView(view, R.id.txt_erro, "field 'txtErro'");
    view = finder.findRequiredView(source, R.id.listview_erro, "field 'listviewErro'");
    target.listviewErro = finder.castView(view, R.id.listview_erro, "field 'listviewErro'");
    view = finder.findRequiredView(source, R.id.ly_bottom, "field 'lyBottom'");
    target.lyBottom = finder.castView(view, R.id.ly_bottom, "field 'lyBottom'");
    view = finder.findRequiredView(source, R.id.ly_bottom2, "field 'lyBottom2'");
    target.lyBottom2 = finder.castView(view, R.id.ly_bottom2, "field 'lyBottom2'");
    // The same looked-up view both fills the txtReset field and receives the click listener, so
    // its description names both.
    view = finder.findRequiredView(source, R.id.txt_reset, "field 'txtReset' and method 'onViewClicked'");
    target.txtReset = finder.castView(view, R.id.txt_reset, "field 'txtReset'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    // The submit and ok views get only a listener and have no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.txt_submit, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are nulled, and the click listeners stay attached to the views.
    target.txtRight = null;
    target.listview = null;
    target.txtErro = null;
    target.listviewErro = null;
    target.lyBottom = null;
    target.lyBottom2 = null;
    target.txtReset = null;
  }
}

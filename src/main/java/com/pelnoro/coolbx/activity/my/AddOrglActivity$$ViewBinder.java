/*
 * Binds AddOrglActivity's six form fields and sends clicks on the industry and scale pickers, the
 * fill-from-titles link and the confirm button to one onViewClicked, which tells them apart by
 * view id. Every required view must exist in the layout, or bind fails with the quoted
 * description. unbind nulls only the fields.
 */
package com.pelnoro.coolbx.activity.my;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class AddOrglActivity$$ViewBinder<T extends AddOrglActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_cname, "field 'edtCname'");
    target.edtCname = finder.castView(view, R.id.edt_cname, "field 'edtCname'");
    // The industry and scale views are both kept as fields and made clickable, because they are
    // filled from picker dialogs rather than typed into.
    view = finder.findRequiredView(source, R.id.edt_hanye, "field 'edtHanye' and method 'onViewClicked'");
    target.edtHanye = finder.castView(view, R.id.edt_hanye, "field 'edtHanye'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_guimo, "field 'edtGuimo' and method 'onViewClicked'");
    target.edtGuimo = finder.castView(view, R.id.edt_guimo, "field 'edtGuimo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_name, "field 'edtName'");
    target.edtName = finder.castView(view, R.id.edt_name, "field 'edtName'");
    view = finder.findRequiredView(source, R.id.edt_mobile, "field 'edtMobile'");
    target.edtMobile = finder.castView(view, R.id.edt_mobile, "field 'edtMobile'");
    view = finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edt_email, "field 'edtEmail'");
    // These two views get no field; only their clicks are used.
    view = finder.findRequiredView(source, R.id.txt_input_for, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The debouncing listener filters rapid repeat taps on confirm before it calls onViewClicked.
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the views keep their listeners, and those still refer to target.
   */
  @Override public void unbind(T target) {
    target.edtCname = null;
    target.edtHanye = null;
    target.edtGuimo = null;
    target.edtName = null;
    target.edtMobile = null;
    target.edtEmail = null;
  }
}

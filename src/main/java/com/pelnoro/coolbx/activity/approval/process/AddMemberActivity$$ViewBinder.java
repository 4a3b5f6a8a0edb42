/*
 * Binds AddMemberActivity's name, mobile and department views into the activity's fields. Clicks
 * on the department field and on the OK button go to onViewClicked, which branches on the view id.
 * unbind sets the three fields back to null.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class AddMemberActivity$$ViewBinder<T extends AddMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.edtName = finder.castView(finder.findRequiredView(source, R.id.edt_name, "field 'edtName'"), R.id.edt_name, "field 'edtName'");
    target.edtMobile = finder.castView(finder.findRequiredView(source, R.id.edt_mobile, "field 'edtMobile'"), R.id.edt_mobile, "field 'edtMobile'");
    View view;
    view = finder.findRequiredView(source, R.id.edt_depart, "field 'edtDepart' and method 'onViewClicked'");
    target.edtDepart = finder.castView(view, R.id.edt_depart, "field 'edtDepart'");
    // Both listeners forward to the same method and pass the clicked view, so the handler can
    // branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The OK button has no field; it is looked up only to attach the listener, and a missing id
    // fails with the given description.
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.edtName = null;
    target.edtMobile = null;
    target.edtDepart = null;
  }
}

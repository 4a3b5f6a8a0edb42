/*
 * Binds each view of the subsidy-standards screen to its field on the target activity by resource
 * ID, fetching it with findRequiredView and casting it with castView. bind also gives the confirm
 * view a debounced click listener that calls the activity's onViewClicked. unbind clears the same
 * twelve fields, so bind must run before the activity reads any of them.
 */
package com.pelnoro.coolbx.activity.expense;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class EditSubsidiesStandardsActivity$$ViewBinder<T extends com.pelnoro.coolbx.activity.expense.EditSubsidiesStandardsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field from the description string, when the layout has
    // no view with this ID, so a missing view fails at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.rb_day, "field 'rbDay'");
    target.rbDay = finder.castView(view, R.id.rb_day, "field 'rbDay'");
    view = finder.findRequiredView(source, R.id.rb_half_day, "field 'rbHalfDay'");
    target.rbHalfDay = finder.castView(view, R.id.rb_half_day, "field 'rbHalfDay'");
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
    view = finder.findRequiredView(source, R.id.edt_money1, "field 'edtMoney1'");
    target.edtMoney1 = finder.castView(view, R.id.edt_money1, "field 'edtMoney1'");
    view = finder.findRequiredView(source, R.id.txt_city1, "field 'txtCity1'");
    target.txtCity1 = finder.castView(view, R.id.txt_city1, "field 'txtCity1'");
    view = finder.findRequiredView(source, R.id.edt_money2, "field 'edtMoney2'");
    target.edtMoney2 = finder.castView(view, R.id.edt_money2, "field 'edtMoney2'");
    view = finder.findRequiredView(source, R.id.txt_city2, "field 'txtCity2'");
    target.txtCity2 = finder.castView(view, R.id.txt_city2, "field 'txtCity2'");
    view = finder.findRequiredView(source, R.id.edt_money3, "field 'edtMoney3'");
    target.edtMoney3 = finder.castView(view, R.id.edt_money3, "field 'edtMoney3'");
    // The description names both the field and the click method because this one view serves both.
    view = finder.findRequiredView(source, R.id.txt_ok, "field 'txtOk' and method 'onViewClicked'");
    target.txtOk = finder.castView(view, R.id.txt_ok, "field 'txtOk'");
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls onViewClicked once rather than sending two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.txt_dw1, "field 'txtDw1'");
    target.txtDw1 = finder.castView(view, R.id.txt_dw1, "field 'txtDw1'");
    view = finder.findRequiredView(source, R.id.txt_dw2, "field 'txtDw2'");
    target.txtDw2 = finder.castView(view, R.id.txt_dw2, "field 'txtDw2'");
    view = finder.findRequiredView(source, R.id.txt_dw3, "field 'txtDw3'");
    target.txtDw3 = finder.castView(view, R.id.txt_dw3, "field 'txtDw3'");
  }

  @Override
  public void unbind(T target) {
    // Nulls each bound field so the activity holds no view references after unbinding; the click
    // listener set on the confirm view is not removed here.
    target.rbDay = null;
    target.rbHalfDay = null;
    target.radiogroup = null;
    target.edtMoney1 = null;
    target.txtCity1 = null;
    target.edtMoney2 = null;
    target.txtCity2 = null;
    target.edtMoney3 = null;
    target.txtOk = null;
    target.txtDw1 = null;
    target.txtDw2 = null;
    target.txtDw3 = null;
  }
}

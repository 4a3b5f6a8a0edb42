/*
 * Binds the expense-editing screen's views to its fields and routes their clicks to onViewClicked.
 * bind looks up each view by id in the given source, casts it into the matching field of the
 * target, and for six views attaches a click listener that calls target.onViewClicked with the
 * clicked view. unbind clears the fields that bind set, so bind must run before the target touches
 * any of them.
 */
package com.pelnoro.coolbx.activity.expense;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class EditExpenseAccountActivity$$ViewBinder<T extends com.pelnoro.coolbx.activity.expense.EditExpenseAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with its description string
    // when the id is absent from the source, so a layout missing any of these ids stops binding at
    // that view.
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // The description names both a field and a method because this single view fills txtChangeType
    // and also gets the click listener attached just below.
    view = finder.findRequiredView(source, R.id.txt_change_type, "field 'txtChangeType' and method 'onViewClicked'");
    target.txtChangeType = finder.castView(view, R.id.txt_change_type, "field 'txtChangeType'");
    // DebouncingOnClickListener drops a second click that arrives before it re-enables itself, so
    // a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_type1, "field 'lyType1'");
    target.lyType1 = finder.castView(view, R.id.ly_type1, "field 'lyType1'");
    view = finder.findRequiredView(source, R.id.listview_trip, "field 'listviewTrip'");
    target.listviewTrip = finder.castView(view, R.id.listview_trip, "field 'listviewTrip'");
    view = finder.findRequiredView(source, R.id.expandlistview, "field 'expandlistview'");
    target.expandlistview = finder.castView(view, R.id.expandlistview, "field 'expandlistview'");
    view = finder.findRequiredView(source, R.id.ly_type2, "field 'lyType2'");
    target.lyType2 = finder.castView(view, R.id.ly_type2, "field 'lyType2'");
    view = finder.findRequiredView(source, R.id.edt_depart, "field 'edtDepart'");
    target.edtDepart = finder.castView(view, R.id.edt_depart, "field 'edtDepart'");
    view = finder.findRequiredView(source, R.id.edt_date, "field 'edtDate' and method 'onViewClicked'");
    target.edtDate = finder.castView(view, R.id.edt_date, "field 'edtDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_type, "field 'edtType' and method 'onViewClicked'");
    target.edtType = finder.castView(view, R.id.edt_type, "field 'edtType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_name, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.txt_name, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.edt_purchaser, "field 'edtPurchaser'");
    target.edtPurchaser = finder.castView(view, R.id.edt_purchaser, "field 'edtPurchaser'");
    view = finder.findRequiredView(source, R.id.edt_reason, "field 'edtReason'");
    target.edtReason = finder.castView(view, R.id.edt_reason, "field 'edtReason'");
    view = finder.findRequiredView(source, R.id.edt_pre_get_fee, "field 'edtPreGetFee'");
    target.edtPreGetFee = finder.castView(view, R.id.edt_pre_get_fee, "field 'edtPreGetFee'");
    view = finder.findRequiredView(source, R.id.txt_no_other, "field 'txtNoOther'");
    target.txtNoOther = finder.castView(view, R.id.txt_no_other, "field 'txtNoOther'");
    // The last three views are looked up only to attach a click listener; no field keeps them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_edit_standard, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_add_trip, "method 'onViewClicked'");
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
   * Sets each of the 14 bound fields back to null in bind order; the click listeners stay on the
   * views.
   */
  @Override
  public void unbind(T target) {
    target.listview = null;
    target.txtChangeType = null;
    target.lyType1 = null;
    target.listviewTrip = null;
    target.expandlistview = null;
    target.lyType2 = null;
    target.edtDepart = null;
    target.edtDate = null;
    target.edtType = null;
    target.txtName = null;
    target.edtPurchaser = null;
    target.edtReason = null;
    target.edtPreGetFee = null;
    target.txtNoOther = null;
  }
}

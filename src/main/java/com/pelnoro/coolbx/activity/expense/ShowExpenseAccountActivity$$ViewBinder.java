/*
 * Binds each view field of ShowExpenseAccountActivity to its layout id and clears them again. bind
 * asks the Finder for each required view under the source, casts it to the field's type and stores
 * it on the target; the quoted text names the field in the error raised when the view is missing
 * or has the wrong type. unbind sets the same twelve fields back to null, so the two methods must
 * always list the same fields.
 */
package com.pelnoro.coolbx.activity.expense;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.FullLoadSwipeMenuListView;

/**
 * T may be the activity or any subclass of it, so one binder serves both.
 */
public class ShowExpenseAccountActivity$$ViewBinder<T extends ShowExpenseAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the local view: the Finder first looks up the id under source, then
   * the cast checks it against the field's declared type, so a layout without the id or with
   * another widget type fails here rather than at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview_trip, "field 'listviewTrip'");
    target.listviewTrip = finder.castView(view, R.id.listview_trip, "field 'listviewTrip'");
    view = finder.findRequiredView(source, R.id.expandlistview, "field 'expandlistview'");
    target.expandlistview = finder.castView(view, R.id.expandlistview, "field 'expandlistview'");
    view = finder.findRequiredView(source, R.id.txt_department, "field 'txtDepartment'");
    target.txtDepartment = finder.castView(view, R.id.txt_department, "field 'txtDepartment'");
    view = finder.findRequiredView(source, R.id.txt_time, "field 'txtTime'");
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findRequiredView(source, R.id.txt_user, "field 'txtUser'");
    target.txtUser = finder.castView(view, R.id.txt_user, "field 'txtUser'");
    view = finder.findRequiredView(source, R.id.txt_type, "field 'txtType'");
    target.txtType = finder.castView(view, R.id.txt_type, "field 'txtType'");
    view = finder.findRequiredView(source, R.id.txt_reason, "field 'txtReason'");
    target.txtReason = finder.castView(view, R.id.txt_reason, "field 'txtReason'");
    view = finder.findRequiredView(source, R.id.txt_amount, "field 'txtAmount'");
    target.txtAmount = finder.castView(view, R.id.txt_amount, "field 'txtAmount'");
    view = finder.findRequiredView(source, R.id.txt_amount1, "field 'txtAmount1'");
    target.txtAmount1 = finder.castView(view, R.id.txt_amount1, "field 'txtAmount1'");
    view = finder.findRequiredView(source, R.id.txt_amount2, "field 'txtAmount2'");
    target.txtAmount2 = finder.castView(view, R.id.txt_amount2, "field 'txtAmount2'");
    view = finder.findRequiredView(source, R.id.txt_amount3, "field 'txtAmount3'");
    target.txtAmount3 = finder.castView(view, R.id.txt_amount3, "field 'txtAmount3'");
    view = finder.findRequiredView(source, R.id.txt_no_other, "field 'txtNoOther'");
    target.txtNoOther = finder.castView(view, R.id.txt_no_other, "field 'txtNoOther'");
  }

  /**
   * Nulling every field drops the target's references to the views; a field added to bind needs a
   * matching line here.
   */
  @Override public void unbind(T target) {
    target.listviewTrip = null;
    target.expandlistview = null;
    target.txtDepartment = null;
    target.txtTime = null;
    target.txtUser = null;
    target.txtType = null;
    target.txtReason = null;
    target.txtAmount = null;
    target.txtAmount1 = null;
    target.txtAmount2 = null;
    target.txtAmount3 = null;
    target.txtNoOther = null;
  }
}

/*
 * Wires AddTripActivity to its trip form layout. bind finds each required view, stores nine of
 * them in the activity's fields, and attaches debounced click listeners to the start time, end
 * time, vehicle type and OK views. All four listeners call the same onViewClicked(View), which
 * tells them apart by view id. unbind nulls the nine fields; the OK view has no field, so nothing
 * is cleared for it.
 */
package com.pelnoro.coolbx.activity.expense;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class AddTripActivity$$ViewBinder<T extends AddTripActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, and the description
    // string appears in that error.
    view = finder.findRequiredView(source, R.id.txt_time_start_time, "field 'txtTimeStartTime' and method 'onViewClicked'");
    target.txtTimeStartTime = finder.<TextView>castView(view, R.id.txt_time_start_time, "field 'txtTimeStartTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_end_time, "field 'txtEndTime' and method 'onViewClicked'");
    target.txtEndTime = finder.<TextView>castView(view, R.id.txt_end_time, "field 'txtEndTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The location, days and amount inputs are bound as fields only. They get no listener and are
    // read when OK is pressed.
    view = finder.findRequiredView(source, R.id.txt_start_location, "field 'txtStartLocation'");
    target.txtStartLocation = finder.<EditText>castView(view, R.id.txt_start_location, "field 'txtStartLocation'");
    view = finder.findRequiredView(source, R.id.txt_end_location, "field 'txtEndLocation'");
    target.txtEndLocation = finder.<EditText>castView(view, R.id.txt_end_location, "field 'txtEndLocation'");
    view = finder.findRequiredView(source, R.id.txt_vehicle_type, "field 'txtVehicleType' and method 'onViewClicked'");
    target.txtVehicleType = finder.<TextView>castView(view, R.id.txt_vehicle_type, "field 'txtVehicleType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_days, "field 'txtDays'");
    target.txtDays = finder.<EditText>castView(view, R.id.txt_days, "field 'txtDays'");
    view = finder.findRequiredView(source, R.id.txt_amouns, "field 'txtAmouns'");
    target.txtAmouns = finder.<EditText>castView(view, R.id.txt_amouns, "field 'txtAmouns'");
    view = finder.findRequiredView(source, R.id.ly_days_root, "field 'lyDaysRoot'");
    target.lyDaysRoot = finder.<LinearLayout>castView(view, R.id.ly_days_root, "field 'lyDaysRoot'");
    view = finder.findRequiredView(source, R.id.ly_amount_root, "field 'lyAmountRoot'");
    target.lyAmountRoot = finder.<LinearLayout>castView(view, R.id.ly_amount_root, "field 'lyAmountRoot'");
    // The OK view is looked up only to attach its listener; onViewClicked handles it in its txt_ok
    // branch.
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears every field set in bind, so the activity no longer holds its views after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.txtTimeStartTime = null;
    target.txtEndTime = null;
    target.txtStartLocation = null;
    target.txtEndLocation = null;
    target.txtVehicleType = null;
    target.txtDays = null;
    target.txtAmouns = null;
    target.lyDaysRoot = null;
    target.lyAmountRoot = null;
  }
}

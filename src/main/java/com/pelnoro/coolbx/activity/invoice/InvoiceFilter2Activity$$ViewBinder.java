/*
 * Connects the views of the second invoice filter layout to fields of InvoiceFilter2Activity and
 * sends their clicks to its one handler. bind finds each view by id with findRequiredView, which
 * needs the view to be in the layout, and casts it into the matching field. The two date texts and
 * the back, reset and confirm texts get a DebouncingOnClickListener, and each one calls
 * onViewClicked with the clicked view. unbind clears the nine view fields again.
 */
package com.pelnoro.coolbx.activity.invoice;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.FullLoadListView;

public class InvoiceFilter2Activity$$ViewBinder<T extends InvoiceFilter2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // One lookup serves two uses: the start-date text is stored in a field and also gets a click
    // listener. The shared view variable is reused for each id in turn.
    view = finder.findRequiredView(source, R.id.txt_time_beg, "field 'txtTimeBeg' and method 'onViewClicked'");
    target.txtTimeBeg = finder.castView(view, R.id.txt_time_beg, "field 'txtTimeBeg'");
    // DebouncingOnClickListener drops a click that arrives while the previous one is still being
    // handled, so a fast double tap cannot open two date pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_time_end, "field 'txtTimeEnd' and method 'onViewClicked'");
    target.txtTimeEnd = finder.castView(view, R.id.txt_time_end, "field 'txtTimeEnd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.radiogroup, "field 'radiogroup'");
    target.radiogroup = finder.castView(view, R.id.radiogroup, "field 'radiogroup'");
    view = finder.findRequiredView(source, R.id.txt_rew, "field 'txtRew'");
    target.txtRew = finder.castView(view, R.id.txt_rew, "field 'txtRew'");
    view = finder.findRequiredView(source, R.id.rb1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.rb3, "field 'rb3'");
    target.rb3 = finder.castView(view, R.id.rb3, "field 'rb3'");
    view = finder.findRequiredView(source, R.id.rb4, "field 'rb4'");
    target.rb4 = finder.castView(view, R.id.rb4, "field 'rb4'");
    // The back, reset and confirm texts are found only so they can get a listener. No field keeps
    // them, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.txt_menban, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_reset, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the nine view fields are nulled here. The click listeners set in bind stay on the
    // views.
    target.listview = null;
    target.txtTimeBeg = null;
    target.txtTimeEnd = null;
    target.radiogroup = null;
    target.txtRew = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
  }
}

/*
 * Binds the invoice screen's views into an InvoiceFragment. bind looks up each required view by id
 * in the source, casts it into the matching field of the target and, for six ids, attaches a click
 * listener that forwards to target.onViewClicked. unbind clears the same six fields again, so it
 * must only run after bind.
 */
package com.pelnoro.coolbx.myfragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class InvoiceFragment$$ViewBinder<T extends com.pelnoro.coolbx.myfragment.InvoiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast result is stored in the target before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.slide_tab, "field 'slideTab'");
    target.slideTab = finder.castView(view, R.id.slide_tab, "field 'slideTab'");
    view = finder.findRequiredView(source, R.id.vp, "field 'vp'");
    target.vp = finder.castView(view, R.id.vp, "field 'vp'");
    view = finder.findRequiredView(source, R.id.ly_top, "field 'lyTop'");
    target.lyTop = finder.castView(view, R.id.ly_top, "field 'lyTop'");
    // The description names both the field and the method because this view feeds both;
    // ButterKnife puts that text into the error it raises when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.txt_search, "field 'txtSearch' and method 'onViewClicked'");
    target.txtSearch = finder.castView(view, R.id.txt_search, "field 'txtSearch'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap opens the next
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_check, "field 'imgCheck'");
    target.imgCheck = finder.castView(view, R.id.img_check, "field 'imgCheck'");
    view = finder.findRequiredView(source, R.id.ly_temp, "field 'lyTemp'");
    target.lyTemp = finder.castView(view, R.id.ly_temp, "field 'lyTemp'");
    // These five input views have no field, only a listener, which is why unbind leaves them
    // alone.
    view = finder.findRequiredView(source, R.id.txt_input_pic, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_input_wx, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_input_zfb, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_input_scan, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_input_email, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the six bound fields are cleared; the click listeners set in bind stay on their views.
    target.slideTab = null;
    target.vp = null;
    target.lyTop = null;
    target.txtSearch = null;
    target.imgCheck = null;
    target.lyTemp = null;
  }
}

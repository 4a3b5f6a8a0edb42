/*
 * Connects the invoice import screen's layout to PicAndScanInputActivity. bind looks up seven
 * views by id, stores them in the activity's fields, and sends clicks from four of them to the
 * activity's single onViewClicked handler, which switches on the view id. unbind clears the same
 * seven fields so the activity no longer holds the old views. Each lookup goes through the Finder,
 * so the same code works whatever source object holds the views.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class PicAndScanInputActivity$$ViewBinder<T extends PicAndScanInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field or method that needed it, which makes the error point at the right binding.
    view = finder.findRequiredView(source, R.id.ly_content, "field 'lyContent'");
    target.lyContent = finder.castView(view, R.id.ly_content, "field 'lyContent'");
    view = finder.findRequiredView(source, R.id.txt_temp, "field 'txtTemp'");
    target.txtTemp = finder.castView(view, R.id.txt_temp, "field 'txtTemp'");
    view = finder.findRequiredView(source, R.id.txt_temp2, "field 'txtTemp2'");
    target.txtTemp2 = finder.castView(view, R.id.txt_temp2, "field 'txtTemp2'");
    view = finder.findRequiredView(source, R.id.txt_scan, "field 'txtScan' and method 'onViewClicked'");
    target.txtScan = finder.castView(view, R.id.txt_scan, "field 'txtScan'");
    // A DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_take_pic, "field 'txtTakePic' and method 'onViewClicked'");
    target.txtTakePic = finder.castView(view, R.id.txt_take_pic, "field 'txtTakePic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_take, "field 'imgTake' and method 'onViewClicked'");
    target.imgTake = finder.castView(view, R.id.img_take, "field 'imgTake'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_bottom, "field 'lyBottom'");
    target.lyBottom = finder.castView(view, R.id.ly_bottom, "field 'lyBottom'");
    // txt_album is bound only for its click and has no field, which is why unbind does not clear
    // it.
    view = finder.findRequiredView(source, R.id.txt_album, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the seven fields assigned in bind are nulled; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.lyContent = null;
    target.txtTemp = null;
    target.txtTemp2 = null;
    target.txtScan = null;
    target.txtTakePic = null;
    target.imgTake = null;
    target.lyBottom = null;
  }
}

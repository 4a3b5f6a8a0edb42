/*
 * Connects MyFragment to its inflated layout: bind finds each required view by resource id inside
 * source, casts it to the type of the matching field on the target and attaches click listeners,
 * and unbind clears the same fields. MyFragment calls bind from onCreateView and unbind from
 * onDestroyView, so the fields are non-null only between those two calls. All eight click
 * listeners forward to the single onViewClicked method, which picks its action by the clicked
 * view's id.
 */
package com.pelnoro.coolbx.myfragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.RoundImageView;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup goes into the error the finder raises when the
   * id is absent from source, so every listed id must exist in the layout or binding stops at the
   * first missing one.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.txtName = finder.castView(finder.findRequiredView(source, R.id.txt_name, "field 'txtName'"), R.id.txt_name, "field 'txtName'");
    target.txtRole = finder.castView(finder.findRequiredView(source, R.id.txt_role, "field 'txtRole'"), R.id.txt_role, "field 'txtRole'");
    target.txtVesion = finder.castView(finder.findRequiredView(source, R.id.txt_vesion, "field 'txtVesion'"), R.id.txt_vesion, "field 'txtVesion'");
    target.imgHead = finder.castView(finder.findRequiredView(source, R.id.img_head, "field 'imgHead'"), R.id.img_head, "field 'imgHead'");
    // One lookup serves both the txtMyEmail field and its click listener, so the email label is
    // the only bound field that is also clickable.
    view = finder.findRequiredView(source, R.id.txt_my_email, "field 'txtMyEmail' and method 'onViewClicked'");
    target.txtMyEmail = finder.castView(view, R.id.txt_my_email, "field 'txtMyEmail'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after the
    // previous one, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtCname = finder.castView(finder.findRequiredView(source, R.id.txt_cname, "field 'txtCname'"), R.id.txt_cname, "field 'txtCname'");
    target.txtHead = finder.castView(finder.findRequiredView(source, R.id.txt_head, "field 'txtHead'"), R.id.txt_head, "field 'txtHead'");
    // The remaining ids are looked up only to attach listeners; no field keeps a reference to
    // them.
    view = finder.findRequiredView(source, R.id.img_scan, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_safe, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_org, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_invite, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_faq, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ly_vesion, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_hezuo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the seven view fields are reset to null; the listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.txtName = null;
    target.txtRole = null;
    target.txtVesion = null;
    target.imgHead = null;
    target.txtMyEmail = null;
    target.txtCname = null;
    target.txtHead = null;
  }
}

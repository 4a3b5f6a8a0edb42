/*
 * Looks up R.id.camera_preview through ButterKnife's finder and stores it in the fragment's
 * preview field; unbind nulls that field when the fragment's view is torn down.
 */
package com.pelnoro.coolbx.activity.invoice.input;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;

public class TakePicFragment2$$ViewBinder<T extends com.pelnoro.coolbx.activity.invoice.input.TakePicFragment2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.camera_preview, "field 'preview'");
    target.preview = finder.castView(view, R.id.camera_preview, "field 'preview'");
  }

  @Override
  public void unbind(T target) {
    target.preview = null;
  }
}

/*
 * Binds the EditFirstInfoActivity layout to that activity. The avatar image and the name field are
 * found by id, cast and stored in the activity's fields. Clicks on the avatar, confirm and login
 * views all go to the single onViewClicked handler, which tells them apart by view id. unbind
 * clears the two view fields and leaves the click listeners on the views.
 */
package com.pelnoro.coolbx.activity.tobe;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.RoundImageView;

public class EditFirstInfoActivity$$ViewBinder<T extends EditFirstInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onViewClicked'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    // Each listener passes the clicked view itself on, so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtName = finder.castView(finder.findRequiredView(source, R.id.edt_name, "field 'edtName'"), R.id.edt_name, "field 'edtName'");
    // txt_ok and txt_login are bound only for clicks. No field holds them, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.imgHead = null;
    target.edtName = null;
  }
}

/*
 * Binds EditProcessActivity's swipe menu list to its field and sends taps on the confirm button to
 * onViewClicked through a debouncing listener. unbind clears only the list field and leaves that
 * listener in place.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class EditProcessActivity$$ViewBinder<T extends EditProcessActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        // The confirm handler takes no argument, so the tapped view is not passed on.
        view = finder.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.listview = null;
    }
}

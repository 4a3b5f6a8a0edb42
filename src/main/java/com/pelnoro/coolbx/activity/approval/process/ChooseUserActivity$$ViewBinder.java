/*
 * Connects a ChooseUserActivity to its inflated views. bind looks up the keyword field and the
 * tree container by id and assigns them to the activity. It then wires both add buttons to the
 * activity's onViewClicked through debouncing click listeners. unbind clears the two view fields.
 */
package com.pelnoro.coolbx.activity.approval.process;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pelnoro.coolbx.R;

public class ChooseUserActivity$$ViewBinder<T extends ChooseUserActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.edt_keyword, "field 'edtKeyword'");
        target.edtKeyword = finder.castView(view, R.id.edt_keyword, "field 'edtKeyword'");
        view = finder.findRequiredView(source, R.id.ly_tree, "field 'lyTree'");
        target.lyTree = finder.castView(view, R.id.ly_tree, "field 'lyTree'");
        // Both add buttons share one handler, and the activity tells them apart by the clicked
        // view's id.
        view = finder.findRequiredView(source, R.id.add_depart, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.add_member, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listeners set in bind are left on their
        // views.
        target.edtKeyword = null;
        target.lyTree = null;
    }
}

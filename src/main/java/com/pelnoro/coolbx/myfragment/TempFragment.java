/*
 * A lazy-loading fragment that only inflates the list layout; its setup and visibility hooks are
 * all empty, so the layout shows without data or behavior.
 */
package com.pelnoro.coolbx.myfragment;

import android.view.View;

import com.pelnoro.coolbx.R;

public class TempFragment extends BaseLazyFragment {



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initViewsAndEvents(View view) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

}

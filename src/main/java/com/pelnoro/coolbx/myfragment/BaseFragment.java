package com.pelnoro.coolbx.myfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.pelnoro.coolbx.util.StringUtil;

public class BaseFragment extends Fragment {
    protected Activity mActivity;
    ProgressDialog progressDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        mActivity = null;
        waitDialogHide();
        super.onDestroy();
    }

    /**
     * A blank title falls back to the default text. A dialog from an earlier call is dismissed first.
     * The dialog shows only after 1000 ms, and only if waitDialogHide (also run when the fragment is
     * destroyed) has not cleared progressDialog by then, so fast responses never show it.
     */
    public void waitDialogShow(String title, boolean iscancel) {
        if (getActivity() == null) return;
        if (StringUtil.isBlank(title)) title = "数据加载中...";
        waitDialogHide();
        progressDialog = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setCancelable(iscancel);
        progressDialog.setMessage(title);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing() == false)
                    progressDialog.show();
            }
        }, 1000);
    }

    /**
     * Once progressDialog is null, further calls do nothing.
     */
    public void waitDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}

/*
 * Gives each screen a shared frame whose onCreate wires the header's back arrow and then hands
 * over to the subclass's initView. One ProgressDialog field is shared by waitDialogShow, which
 * creates it, and waitDialogHide, which clears it. Other helpers switch a list between its empty
 * and success states, open screens with a slide-in animation and pass permission results on to
 * EasyPermissions.
 */
package com.pelnoro.coolbx.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.util.AppManager;
import com.pelnoro.coolbx.util.SM;
import com.pelnoro.coolbx.util.StringUtil;
import com.weavey.loading.lib.LoadingLayout;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of every screen. Subclasses set their layout and bind their views before calling
 * super.onCreate, which then runs initView. The common header (layout_head) shows the title and
 * closes the screen from its back arrow.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Shared activity registry; MainActivity adds itself to it in its own onCreate.
     */
    public AppManager manager = AppManager.getInstance();
    /**
     * Holds the dialog from waitDialogShow until waitDialogHide; null means nothing is pending or
     * shown.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This lookup finds the arrow only because subclasses set their layout first; a layout
        // without the header gives null, and then no listener is set.
        View back = findViewById(R.id.img_head_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // initView comes last, so it runs after the header is wired and can use the views the
        // subclass already bound.
        initView();
    }

    public abstract void initView();

    public void setTitle(String title) {
        TextView txtTitle = (TextView) findViewById(R.id.txt_head_title);
        if (txtTitle != null) txtTitle.setText(title);
        // Also hands the title to the framework, so the activity's own title matches the header
        // text.
        super.setTitle(title);
    }

    public void initStatusBar(int colorRes) {
        // setStatusBarColor exists only from API 21, so older devices keep their default bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void showToast(String msg) {
        SM.toast(this, msg);
    }

    /**
     * The started activity reads its input with getBundleExtra("Bundle").
     */
    public void doIntent(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("Bundle", bundle);
        startActivity(intent);
        // The slide animation applies to the transition that this startActivity begins.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * A blank message becomes the default text. The dialog is shown after 1000 ms, and only if
     * waitDialogHide has not cleared it by then.
     */
    public void waitDialogShow(Context context, String message, boolean cancelable) {
        if (StringUtil.isBlank(message)) message = "数据加载中...";
        progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // If waitDialogHide runs within the 1000 ms, the field is null here and nothing
                // shows; for example, a load that ends at 400 ms never flashes a dialog, and a
                // closing screen never shows one.
                if (progressDialog != null && !progressDialog.isShowing() && !isFinishing())
                    progressDialog.show();
            }
        }, 1000);
    }

    public void waitDialogHide() {
        if (progressDialog != null) {
            // The field is set to null after dismiss, so a delayed show that is still pending
            // finds nothing and does nothing.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void checkEmpty(LoadingLayout loadingLayout, BaseAdapter adapter, String emptyText) {
        if (loadingLayout == null) return;
        // The adapter must not be null; with 0 rows, the layout shows emptyText in its empty
        // state.
        if (adapter.getCount() < 1) {
            loadingLayout.setEmptyText(emptyText);
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions pass the grant or denial on to this activity's permission
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}

/*
 * Builds the main screen: onCreate binds the pager, bottom bar and badge, then initView loads the
 * stored system config into CommonData, creates the tab fragments and links the pager and the tab
 * buttons in both directions. Fragments reach back into this activity through setDot and
 * setNavColor, and a scan result that returns here is posted to the scan-login endpoint, with the
 * server's message shown as a toast.
 */
package com.pelnoro.coolbx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.adapter.TabPagerAdapter;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.CodeRes;
import com.pelnoro.coolbx.model.res.SystemConfigRes;
import com.pelnoro.coolbx.myfragment.ApprovalFragment;
import com.pelnoro.coolbx.myfragment.ExpenseAccountFragment;
import com.pelnoro.coolbx.myfragment.InvoiceFragment;
import com.pelnoro.coolbx.myfragment.MyFragment;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the four tabs (invoices, claims, approvals, me) in a pager under a bottom bar.
 */
public class MainActivity extends BaseActivity {

    ViewPager viewPager;
    LinearLayout lyNav;
    TextView txtDot;
    ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab button ids, listed in the same order as the fragments, so index i of this array selects
     * page i.
     */
    int[] tabs = {R.id.tab_invoice, R.id.tab_expense, R.id.tab_approval, R.id.tab_my};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        lyNav = (LinearLayout) findViewById(R.id.ly_nav);
        txtDot = (TextView) findViewById(R.id.txt_dot);
        super.onCreate(savedInstanceState);
        // Registers this activity in the shared AppManager.
        manager.putActivity(this);
    }

    @Override
    public void initView() {
        // Splash and Login store the config but skip loading it once a token is saved.
        String config = SPUtils.get(this, "systemConfig", "").toString();
        // Nothing stored leaves CommonData's current config unchanged.
        if (!StringUtil.isBlank(config)) {
            CommonData.systemConfigDataBean = JsonUtil.from(config, SystemConfigRes.SystemConfigDataBean.class);
        }
        mFragments.add(new InvoiceFragment());
        mFragments.add(new ExpenseAccountFragment());
        mFragments.add(new ApprovalFragment());
        mFragments.add(new MyFragment());
        // With four pages, a limit of 3 keeps every fragment alive, so switching tabs never
        // rebuilds one.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mFragments));
        // Swipes move the highlight; taps on the buttons below change the page, and this listener
        // then updates the highlight too.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            // Each listener needs its own final copy of the index for the anonymous class to
            // capture.
            final int position = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false switches the page at once, without the scroll animation.
                    viewPager.setCurrentItem(position, false);
                }
            });
        }
        // The listener fires only when the page changes, so the first highlight for page 0 is set
        // here.
        selectTab(0);
    }

    void selectTab(int position) {
        // Exactly one button ends up selected; a position outside 0 to 3 clears all of them.
        for (int i = 0; i < tabs.length; i++) {
            findViewById(tabs[i]).setSelected(i == position);
        }
    }

    /**
     * The badge on the approval tab: the number of approvals waiting for me.
     */
    public void setDot(int count) {
        txtDot.setText(String.valueOf(count));
        // The text is set even when count is 0 or less; those values simply hide the badge.
        txtDot.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 1 dims the bottom bar while the invoice tab's guide is shown, 2 restores it.
     */
    public void setNavColor(int mode) {
        // Any value other than 1 gives full opacity, so 2 is not specially checked.
        lyNav.setAlpha(mode == 1 ? 0.3f : 1f);
    }

    /**
     * The My tab starts the scanner from this activity (request 200): the scanned text logs in
     * the web console.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans, empty results and other request codes are ignored.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            HmsScan hmsScan = data.getParcelableExtra(ScanUtil.RESULT);
            // A blank scan is never sent to the server.
            if (hmsScan != null && !StringUtil.isBlank(hmsScan.originalValue)) {
                scanLoginAction(hmsScan.originalValue);
            }
        }
    }

    public void scanLoginAction(String code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        // The reply is parsed the same way whatever isSuccess says, and its msg is shown.
        new OkGoHttpUtils().doPost(this, Apisite.scanLogin, map, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                CodeRes res = JsonUtil.from(result, CodeRes.class);
                showToast(res.getMsg());
            }
        });
    }
}

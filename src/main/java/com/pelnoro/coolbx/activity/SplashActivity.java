/*
 * Splash screen that shows server-supplied ad images in a pager before sending the user to login.
 * initView first checks the stored "isShowSplash" flag and goes straight to login when it is set;
 * otherwise it requests the system config and, on a first run, shows an intro dialog. The config
 * reply fills the shared CommonData config, stores it as JSON in preferences, and builds one image
 * view per ad URL into the images list that ViewPagerAdapter serves. Tapping the image on the last
 * page records "isShowSplash" and opens login.
 */
package com.pelnoro.coolbx.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.tobe.LoginActivity;
import com.pelnoro.coolbx.http.Apisite;
import com.pelnoro.coolbx.http.OkGoHttpUtils;
import com.pelnoro.coolbx.model.res.SystemConfigRes;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.ImageLoadUtil;
import com.pelnoro.coolbx.util.JsonUtil;
import com.pelnoro.coolbx.util.SPUtils;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.ReHeightImageView;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Pages for the pager, filled only in the config callback; the adapter reads this list
     * directly.
     */
    List<ReHeightImageView> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Any non-blank stored value, e.g. the "1" written when the last ad is tapped, means the
        // ads were already seen.
        if (!StringUtil.isBlank(SPUtils.get(this, "isShowSplash", "").toString())) {
            doIntent(this, LoginActivity.class, new Bundle());
            finish();
            return;
        }
        initStatusBar(R.color.main_bg);

        // The config request starts before the first-run dialog, and the two then proceed
        // independently.
        systemConfigAction();

        if (StringUtil.isBlank(SPUtils.get(this, "isFirst2", "").toString())) {
            MyDialog myDialog = new MyDialog();
            myDialog.dialogFisrtIn(this);
            myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                @Override
                public void onConfig(String value) {
                    // Confirming stores "1", so the dialog is not shown on later launches;
                    // cancelling finishes the splash instead.
                    SPUtils.put(SplashActivity.this, "isFirst2", "1");
                }

                @Override
                public void onCancle() {
                    finish();
                }
            });
        }


    }

    public void systemConfigAction() {
        new OkGoHttpUtils().doPost(this, Apisite.systemConfig, null, new OkGoHttpUtils.HttpCallBackString() {
            @Override
            public void doCallBack(Context context, boolean isSuccess, String result) {
                try {
                    waitDialogHide();
                    SystemConfigRes systemConfigRes = JsonUtil.from(result, SystemConfigRes.class);
                    // Here 1 is the success code; any other code shows the server message.
                    if (systemConfigRes.getCode() == 1) {
                        CommonData.systemConfigDataBean = systemConfigRes.getData();
                        SPUtils.put(SplashActivity.this, "systemConfig", JsonUtil.parse(systemConfigRes.getData()));

                        for(int i=0;i<systemConfigRes.getData().getOpen_screen_ads().size();i++){
                            ReHeightImageView reHeightImageView = new ReHeightImageView(SplashActivity.this);
                            ImageLoadUtil.loadCover(SplashActivity.this, systemConfigRes.getData().getOpen_screen_ads().get(i), reHeightImageView);
                            reHeightImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only the last page leads on; e.g. with 3 ads, only item 2
                                    // (size 3 minus 1) stores the flag and opens login.
                                    if(viewpager.getCurrentItem()==images.size()-1){
                                        SPUtils.put(SplashActivity.this, "isShowSplash", "1");
                                        doIntent(SplashActivity.this, LoginActivity.class, new Bundle());
                                    }
                                }
                            });
                            images.add(reHeightImageView);
                        }

                        // The adapter is attached after all image views exist, so getCount sees
                        // the full list.
                        viewpager.setAdapter(new ViewPagerAdapter());

                    } else {
                        showToast(systemConfigRes.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Pages are added and removed by position, and each page's object is its own view, which
     * isViewFromObject compares by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(images.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(images.get(position));
            return images.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}

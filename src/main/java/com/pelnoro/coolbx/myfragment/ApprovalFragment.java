/*
 * Hosts three approval lists in a ViewPager under a sliding tab strip, and owns the filter and
 * create controls above them. The first and third lists get a FragmentDot callback: a count above
 * zero shows a dot on the reported tab, and any other count hides it. The second list gets no
 * callback. The search text opens a filter screen seeded from sort, date1 and date2. That screen's
 * answer comes back through onActivityResult, which recolours the search text and hands the result
 * to the visible tab. The create button is shown only to company admins or users of type 1, and
 * this is rechecked each time the fragment becomes visible.
 */
package com.pelnoro.coolbx.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.activity.approval.process.EditProcessAdminActivity;
import com.pelnoro.coolbx.activity.invoice.InvoiceFilter2Activity;
import com.pelnoro.coolbx.activity.my.MyOrganizationsActivity;
import com.pelnoro.coolbx.adapter.TabPagerAdapter;
import com.pelnoro.coolbx.util.CommonData;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.util.myinterface.FragmentDotInterface;
import com.pelnoro.coolbx.view.MySlidingTabLayout;
import com.pelnoro.coolbx.view.dialog.MyDialog;

import java.util.ArrayList;

public class ApprovalFragment extends BaseLazyFragment {

    /**
     * Pages are held in tab order, so their indexes match mTitles and the dot positions the
     * children report; ApprovalMyFragment reports 2, its index here.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "待审批", "已审批", "已发起"
    };
    @Bind(R.id.slide_tab)
    MySlidingTabLayout slideTab;
    @Bind(R.id.vp)
    ViewPager vp;
    TabPagerAdapter mAdapter;
    @Bind(R.id.txt_search)
    TextView txtSearch;
    @Bind(R.id.txt_create_progress)
    TextView txtCreateProgress;
    /**
     * This is the last filter chosen, kept so the filter screen reopens with it. Sort 1 with both
     * dates blank is treated as no filter.
     */
    int sort = 1;
    String date1 = "", date2 = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_approval;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mFragments = new ArrayList<>();
        approvalUnfishFragment = new ApprovalUnfishFragment(new FragmentDotInterface.FragmentDot() {
            @Override
            public void onShow(int position, int num) {
                if (num > 0) {
                    slideTab.showDot(position);
                } else {
                    slideTab.hideMsg(position);
                }
            }
        });
        mFragments.add(approvalUnfishFragment);
        ApprovalFishFragment approvalFishFragment = new ApprovalFishFragment();
        mFragments.add(approvalFishFragment);
        ApprovalMyFragment approvalMyFragment = new ApprovalMyFragment(new FragmentDotInterface.FragmentDot() {
            @Override
            public void onShow(int position, int num) {
                if (num > 0) {
                    slideTab.showDot(position);
                } else {
                    slideTab.hideMsg(position);
                }
            }
        });
        mFragments.add(approvalMyFragment);
        mAdapter = new TabPagerAdapter(getChildFragmentManager(), mFragments);
        vp.setAdapter(mAdapter);
        // A limit of 3 covers both other pages, so all three lists stay alive while one is shown
        // and can keep updating their tab dots.
        vp.setOffscreenPageLimit(3);
        slideTab.setViewPager(vp, mTitles);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("=====position======" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slideTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {
                // Reselecting only the first tab forces it to reload. The other tabs ignore
                // reselection. The pager's own fragment is used, as after a re-creation it is the
                // one the system restored.
                if (position == 0) {
                    ((ApprovalUnfishFragment) mAdapter.instantiateItem(vp, 0)).reload();
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        isShowSetting();
    }

    @Override
    protected void onUserVisible() {
        isShowSetting();
    }

    @Override
    protected void onUserInvisible() {
    }

    ApprovalUnfishFragment approvalUnfishFragment;

    //按用户身份显示创建流程按钮
    public void isShowSetting() {
        // CommonData.userInfoModel and its admin flag must be non-null here, or equals throws.
        // getType is read only when the admin flag is not "1".
        if (CommonData.userInfoModel.getIs_company_admin().equals("1") || CommonData.userInfoModel.getType().equals("1")) {
            txtCreateProgress.setVisibility(View.VISIBLE);
        } else {
            txtCreateProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (resultCode == 16) {
            sort = data.getIntExtra("sort", 0);
            date1 = data.getStringExtra("date1");
            date2 = data.getStringExtra("date2");
            String companyIds = data.getStringExtra("companyIds");
            // Sort 1 with both dates blank is the default filter and gets the plain colour; any
            // other choice turns the search text red. Example: sort 2 with no dates gives red.
            if (sort == 1 && (StringUtil.isBlank(date1) && (StringUtil.isBlank(date2)))) {
                txtSearch.setTextColor(getResources().getColor(R.color.black_time));
            } else {
                txtSearch.setTextColor(getResources().getColor(R.color.red));
            }
            // The result is passed only to the tab that is showing (the pager's own fragment, also
            // after a re-creation). The other tabs keep their previous filter.
            ((Fragment) mAdapter.instantiateItem(vp, vp.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
            System.out.println("====11111======" + sort + "====" + date1 + "===" + date2 + "====" + companyIds);
        }
    }

    @OnClick({R.id.txt_search, R.id.txt_create_progress})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_search:
                // The filter screen is seeded through its static fields, so these must be set
                // before startActivityForResult launches it.
                InvoiceFilter2Activity.type = 1;
                InvoiceFilter2Activity.sort = sort;
                InvoiceFilter2Activity.dataBeg = date1;
                InvoiceFilter2Activity.dataEnd = date2;
                // This sends request code 12; onActivityResult here does not check it and reacts
                // to result code 16 instead.
                startActivityForResult(new Intent(getActivity(), InvoiceFilter2Activity.class), 12);
                // Passing 0 for both animations opens the filter screen with no transition.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.txt_create_progress:
                // Without a company id, the user gets a dialog that leads to
                // MyOrganizationsActivity instead of the process editor; cancelling it does
                // nothing.
                if (StringUtil.isBlank(CommonData.companyid)) {
                    final MyDialog myDialog = new MyDialog();
                    myDialog.dialogWithOK(getActivity(), "您还没有加入组织", "您当前是个人用户，请先加入一个组织", "加入组织");
                    myDialog.setOnPopClickListenner(new MyDialog.OnPopClickListenner() {
                        @Override
                        public void onConfig(String result) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isProcess2", true);
                            doIntent(MyOrganizationsActivity.class, bundle);
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isProcess2", true);
                doIntent(EditProcessAdminActivity.class, bundle);
                break;
        }
    }
}

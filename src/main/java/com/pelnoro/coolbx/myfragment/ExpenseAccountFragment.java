/*
 * Hosts four ExpenseUnfishFragment pages in a ViewPager with a sliding tab strip, built in
 * initViewsAndEvents, one per title in the same order, each constructed with status 0, 1, 3 or 5.
 * The search text copies the current sort and dates into static fields of InvoiceFilter2Activity
 * and opens it. A result with code 16 stores the returned filter, recolors the search text to show
 * whether a filter is active and forwards the result to the page currently shown.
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
import com.pelnoro.coolbx.activity.invoice.InvoiceFilter2Activity;
import com.pelnoro.coolbx.adapter.TabPagerAdapter;
import com.pelnoro.coolbx.util.StringUtil;
import com.pelnoro.coolbx.view.MySlidingTabLayout;

import java.util.ArrayList;

public class ExpenseAccountFragment extends BaseLazyFragment {
    @Bind(R.id.slide_tab)
    MySlidingTabLayout slideTab;
    @Bind(R.id.vp)
    ViewPager vp;
    @Bind(R.id.txt_search)
    TextView txtSearch;
    /**
     * Replaced by a new list in initViewsAndEvents, so this initial value is never used for the
     * pager.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * One title per page in mFragments, in the same order.
     */
    private final String[] mTitles = {
        "未审批", "审批中", "已通过", "已拒绝"
    };
    TabPagerAdapter mAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_expense;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
    /**
     * Last filter returned by the filter screen; sort 1 with both dates blank counts as no filter.
     */
    int   sort=1;
    String  date1="";
    String  date2="";
    @Override
    protected void initViewsAndEvents(View view) {

        mFragments=  new ArrayList<>();
        // Pager position p shows mTitles[p], for example position 3 holds the fragment built with
        // status 5.
        mFragments.add(new ExpenseUnfishFragment(0));
        mFragments.add(new ExpenseUnfishFragment(1));
        mFragments.add(new ExpenseUnfishFragment(3));
        mFragments.add(new ExpenseUnfishFragment(5));

        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        mAdapter= new TabPagerAdapter(getChildFragmentManager(), mFragments);

        vp.setAdapter(mAdapter);
        // Called after setAdapter so that the strip sees the four pages to pair with the titles.
        slideTab.setViewPager(vp, mTitles);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                System.out.println("=====position======"+position);
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });






        //监听
        slideTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

            }

            @Override
            public void onTabReselect(int position) {

            }
        });



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.txt_search)
    public void onViewClicked() {
        // The filter screen takes its starting values from these static fields rather than from
        // Intent extras, so they must be set before it starts.
        InvoiceFilter2Activity.type = 1;
        InvoiceFilter2Activity.sort = sort;
        InvoiceFilter2Activity.dataBeg = date1;
        InvoiceFilter2Activity.dataEnd = date2;

        // Request code 12 is passed on to the page unchanged; both this handler and the page's
        // check only resultCode. overridePendingTransition(0, 0) opens the screen without
        // animation.
        startActivityForResult(new Intent(getActivity(), InvoiceFilter2Activity.class),12);
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No Intent means no filter came back, so the stored filter and the text color stay as
        // they were.
        if (data==null) {
            return;
        }
        // Only result code 16 carries a filter; companyIds is read only for the log line.
        if (resultCode==16){
            int  sort_now=    data.getIntExtra("sort",0);
            String   date1_now  =  data.getStringExtra("date1");
            String  date2_now  =   data.getStringExtra("date2");
            String  companyIds  =   data.getStringExtra("companyIds");
            sort=sort_now;
            date1=date1_now;
            date2=date2_now;
            // Example: sort 1 with both dates blank restores the default color, while any other
            // sort or any date turns the text red.
            if (sort==1&&StringUtil.isBlank(date1)&&StringUtil.isBlank(date2)){
                txtSearch.setTextColor(getResources().getColor(R.color.black_time));
            }else {
                txtSearch.setTextColor(getResources().getColor(R.color.red));
            }
            //分发给子Fragment (the pager's own fragment, also after a re-creation)
            ((Fragment) mAdapter.instantiateItem(vp, vp.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
            System.out.println("====11111======"+sort+"===="+date1+"==="+date2+"===="+companyIds);
        }

    }


}

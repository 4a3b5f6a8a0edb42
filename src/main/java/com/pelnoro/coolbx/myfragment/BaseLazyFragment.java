/*
 * Base for the tab fragments: it inflates the layout id supplied by the subclass, passes the
 * created view to initViewsAndEvents, and turns setUserVisibleHint changes into first-visible,
 * visible and invisible callbacks. initPrepare is reached from onActivityCreated and from the
 * first visible hint; the first call only sets isPrepared, and any later call runs
 * onFirstUserVisible, so that callback waits for both the activity and the first showing. doIntent
 * starts activities with a slide animation, and checkEmpty switches a LoadingLayout between empty
 * and success.
 */
package com.pelnoro.coolbx.myfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelnoro.coolbx.R;
import com.weavey.loading.lib.LoadingLayout;

public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * 是否第一次可见的标识
     */
    private boolean isFirstVisible = true;
    /**
     * 是否第一次不可见的标识
     */
    private boolean isFirstInvisible = true;
    /**
     * 是否被初始化的标识
     */
    private boolean isPrepared;

    /**
     * 加载页面布局文件
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getContentViewLayoutID() != 0) {
            // Inflating with a null parent means the root's layout_* attributes are not resolved
            // against the container.
            return inflater.inflate(getContentViewLayoutID(), null);
        } else {
            // A subclass returning 0 falls back to Fragment's own onCreateView.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * 找控件，设置数据
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so subclasses that bind views in their
        // onCreateView override already have bound fields here.
        initViewsAndEvents(view);
    }

    /**
     * 预加载的界面要显示的方法
     */
    protected abstract void onFirstUserVisible();

    /**
     * 当前界面可见的时候调用的方法
     */
    protected abstract void onUserVisible();

    /**
     * 当前界面不可见的时候调用的方法
     */
    protected abstract void onUserInvisible();

    /**
     * 初始化数据
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //在这里实现Fragment数据的缓加载
        initPrepare();
    }

    /**
     * 第一次调用预加载
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 判断是否可以显示界面的方法，分别在可以显示和不可显示的时候回调
     *
     * @param isVisibleToUser 该Fragment的UI 用户是否可见
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见，获取该标志记录下来
        if (isVisibleToUser) {
            // Example: the first true hint goes to initPrepare, and every later true hint calls
            // onUserVisible.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            // The first false hint only runs the empty onFirstUserInvisible; onUserInvisible fires
            // from the second false hint on.
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * 第一次不可见执行的方法
     */
    private void onFirstUserInvisible() {
    }

    /**
     * 界面显示的初始化工作
     *
     * @param view 根布局
     */
    protected abstract void initViewsAndEvents(View view);

    /**
     * 得到当前界面的资源文件ID
     */
    protected abstract int getContentViewLayoutID();

    /**
     * Both overloads need an attached fragment, since getActivity() supplies the Intent context
     * and the transition.
     */
    public void doIntent(Class activityClass){
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    public void doIntent(Class activityClass,Bundle bundle){
        Intent intent = new Intent(getActivity(), activityClass);
        // The whole bundle travels as one extra under the key "Bundle", so a receiver must read
        // that key rather than the bundle's own keys.
        intent.putExtra("Bundle",bundle);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 根据数据判断显示加载页面状态
     */
    public void checkEmpty(LoadingLayout loadingLayout, BaseAdapter adapter,String emtptyText) {

        // A null layout is skipped, so a caller may pass an unbound field; the adapter itself must
        // not be null.
        if (loadingLayout == null) return;

        // Example: an adapter with 0 rows shows emtptyText in the Empty state, and one with 1 or
        // more rows switches to Success.
        if (adapter.getCount() < 1) {
            loadingLayout.setEmptyText(emtptyText);
            loadingLayout.setStatus(LoadingLayout.Empty);
        } else {
            loadingLayout.setStatus(LoadingLayout.Success);
        }

    }

}

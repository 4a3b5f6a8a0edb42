package com.pelnoro.coolbx.util.myinterface;

/**
 * 子页面通知父页面显示/隐藏标签红点
 */
public interface FragmentDotInterface {

    interface FragmentDot {
        /**
         * @param position 标签位置
         * @param num      未处理数量，大于 0 时显示红点
         */
        void onShow(int position, int num);
    }
}

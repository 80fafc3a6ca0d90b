package com.sysarel.mvplib.lce;

import android.view.View;

/**
 * 状态布局切换动画
 */
public interface ILceAnimator {
    /**
     * 显示正常状态布局
     *
     * @param contentView 正常状态布局
     * @param loadingView 加载状态布局
     * @param errorView   错误状态布局
     */
    void  showContentView(View contentView, View loadingView, View errorView);


    /**
     * 显示加载状态布局
     *
     * @param contentView 正常状态布局
     * @param loadingView 加载状态布局
     * @param errorView   错误状态布局
     */
    void showLoadingView(View contentView, View loadingView, View errorView);


    /**
     * 显示错误状态布局
     *
     * @param contentView 正常状态布局
     * @param loadingView 加载状态布局
     * @param errorView   错误状态布局
     */
    void showErrorView(View contentView, View loadingView, View errorView);

}

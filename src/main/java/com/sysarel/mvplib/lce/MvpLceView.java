package com.sysarel.mvplib.lce;

import com.sysarel.mvplib.MvpView;

/**
 * D:模型类型
 */
public interface MvpLceView<D> extends MvpView {

    /**
     * 显示加载信息
     *
     * @param pullToRefresh 是否是下拉刷新
     */
    void showLoading(boolean pullToRefresh);

    /**
     * 显示正常信息
     *
     * @param pullToRefresh 是否是下拉刷新
     */
    void showContent(boolean pullToRefresh);


    /**
     * 显示加载信息异常
     *
     * @param pullToRefresh 是否是下拉刷新
     */
    void showError(boolean pullToRefresh);


    /**
     * 加载数据
     *
     * @param pullToRefresh 是否是下拉刷新
     */
    void loadData(boolean pullToRefresh);

    /**
     * 绑定数据
     *
     * @param data          数据来源
     * @param pullToRefresh 是否是下拉刷新
     */
    void bindData(D data, boolean pullToRefresh);
}

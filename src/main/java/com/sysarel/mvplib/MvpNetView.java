/*
 * Callback contract for a view that tracks loading and error state per request tag.
 */
package com.sysarel.mvplib;

/**
 * 带网络请求状态的视图：NetWorkUtil 按请求的 tag 回调加载与错误
 */
public interface MvpNetView extends MvpView {

    void showLoading(String tag);

    void hideLoading(String tag);

    void onErrorMsg(String tag, String msg);
}

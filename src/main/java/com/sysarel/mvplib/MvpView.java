package com.sysarel.mvplib;

/**
 * 所有 MVP 视图的标记接口
 */
public interface MvpView {
}

package com.sysarel.mvplib;

/**
 * 所有 MVP 数据层的标记接口
 */
public interface MvpModel {
}

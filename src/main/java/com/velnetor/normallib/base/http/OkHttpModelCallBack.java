/*
 * Callback contract for one result type, giving either a parsed result or an error message.
 */
package com.velnetor.normallib.base.http;

/**
 * 钱包请求的回调：成功给出解析后的结果，失败给出错误说明
 */
public interface OkHttpModelCallBack<T> {
    void onSuccess(T result);

    void onFail(String error);
}

/*
 * Holds a pay type fixed at construction and a pay status that setPayStatus can overwrite later.
 */
package com.sysarel.appui.helper;

/**
 * 支付回调的结果：支付方式与支付状态（0 成功，-1 取消，-2 失败，-99 未知）
 */
public class PayResponse {
    private final int payType;
    private int payStatus;

    public PayResponse(int payType, int payStatus) {
        this.payType = payType;
        this.payStatus = payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}

/*
 * Holds a recharge order's reply fields; isSuccess compares respstat with "0000", so a null
 * respstat counts as failure.
 */
package com.velnetor.normallib.wallet.http.model;

/**
 * 充值下单的回答：respstat 为 "0000" 时已发送验证码，trade_id 为这笔充值
 */
public class RechargeResult {
    public String respstat;
    public String respmsg;
    public String trade_id;

    public boolean isSuccess() {
        return "0000".equals(respstat);
    }
}

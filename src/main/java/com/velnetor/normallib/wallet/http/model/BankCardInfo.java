/*
 * Holds one bound bank card as public fields, read and written directly with no accessors.
 */
package com.velnetor.normallib.wallet.http.model;

/**
 * 一张绑定的银行卡
 */
public class BankCardInfo {
    /** 是否已签约快捷支付 */
    public boolean is_quickpay_sign;
    public String bankName;
    public String bankCardNo;
    /** 卡号的显示形式，如尾号 */
    public String bankCardNoDesc;
    /** 单笔限额（元） */
    public String payOrderlimit;
    public String logo_url;
}

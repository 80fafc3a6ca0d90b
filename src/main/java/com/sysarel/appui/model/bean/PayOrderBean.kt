/*
 * Holds twenty-one non-null String values for a payment order and has no logic of its own; as a
 * data class, it gets equals, hashCode, copy and toString over every field.
 */
package com.sysarel.appui.model.bean

/**
 * Amounts, start time, signature and URLs are all kept as plain strings, so this class neither
 * parses nor validates any value.
 */
data class PayOrderBean(
    val appId: String,
    val consumerCreateIp: String,
    val deviceType: String,
    val frontNotifyUrl: String,
    val funcode: String,
    val mhtCharset: String,
    val mhtCurrencyType: String,
    val mhtOrderAmt: String,
    val mhtOrderDetail: String,
    val mhtOrderName: String,
    val mhtOrderNo: String,
    val mhtOrderStartTime: String,
    val mhtOrderType: String,
    val mhtReserved: String,
    val mhtSignType: String,
    val mhtSignature: String,
    val notifyUrl: String,
    val outputType: String,
    val payChannelType: String,
    val url: String,
    val version: String
)

// Stand-in for the iPayNow payment plugin, written from the app's own callers. Here: the payment
// result; respCode "00" paid, "01" failed, "02" cancelled, "03" unknown, as the callers read it.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}

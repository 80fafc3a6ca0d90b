// Stand-in for the iPayNow payment plugin, written from the app's own callers
// (CreateOrderActivity, MyOrderFragment). Here: the result callback IpaynowPlugin.pay reports to.
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult { void onIpaynowTransResult(ResponseParams responseParams); }

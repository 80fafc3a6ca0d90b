// Stand-in for the iPayNow payment plugin (com.ipaynow.plugin), written from the app's own callers
// (PaynowHelper). Here no payment is ever made: pay(String) answers on the main thread with
// respCode "02" (cancelled / not paid), which the callers treat as their not-paid branch.
package com.ipaynow.plugin.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.ipaynow.plugin.conf.PluginConfig;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();
    private IpaynowLoading loading = new IpaynowLoading();
    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() { return INSTANCE; }

    public IpaynowPlugin init(Context context) { PluginConfig.context = context; return this; }

    public IpaynowPlugin unCkeckEnvironment() { return this; }

    public IpaynowLoading getDefaultLoading() { return loading; }

    public IpaynowPlugin setCustomLoading(IpaynowLoading l) { if (l != null) loading = l; return this; }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult r) { receiver = r; return this; }

    public void pay(String params) {
        final ReceivePayResult r = receiver;
        if (r == null) return;
        final ResponseParams resp = new ResponseParams();
        resp.respCode = "02";
        resp.errorCode = "";
        resp.respMsg = "支付未完成：此环境不提供支付插件 (payment not available here)";
        new Handler(Looper.getMainLooper()).post(() -> r.onIpaynowTransResult(resp));
    }

    public void onActivityDestroy() { receiver = null; }
}

/*
 * Builds a signed ipaynow payment request and hands it to the ipaynow plugin. The constructor sets
 * up the plugin, its default loading dialog and a WeChat API handle. Either payOrder overload
 * fills the shared reqParams map and starts a GetMessage task. That task signs the sorted
 * parameter string in the background, then on the main thread passes the result to the plugin's
 * pay along with the receiver given to the constructor. destroy closes the dialog and notifies the
 * plugin.
 */
package com.sysarel.appui.utils.ipaynow;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.sysarel.appui.model.bean.PayOrderBean;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaynowHelper {

    private final String appId = "YOUR_IPAYNOW_APP_ID";
    private final String appKey = "YOUR_IPAYNOW_APP_KEY";
    private final String notifyUrl = "http://localhost/";
    private final String wxSubAppId = "YOUR_WECHAT_APP_ID";
    /**
     * Shared by both payOrder overloads and read by GetMessage. Entries are overwritten but never
     * cleared here, so any key put earlier stays in later requests.
     */
    private HashMap<String, String> reqParams = new HashMap();
    private ReceivePayResult payResult;
    private IpaynowLoading mLoadingDialog;
    private IpaynowPlugin mIpaynowplugin;
    private IWXAPI api;

    public PaynowHelper(Context context, ReceivePayResult callResultReceiver) {
        this.payResult = callResultReceiver;
        this.api = WXAPIFactory.createWXAPI(context, wxSubAppId, false);
        mIpaynowplugin = IpaynowPlugin.getInstance().init(context);
        mIpaynowplugin.unCkeckEnvironment();
        mLoadingDialog = mIpaynowplugin.getDefaultLoading();
    }

    /**
     * Copies the order fields from the bean, except the timeout, charset, limit-pay flag and sign
     * type, which are fixed. mhtSubAppId reuses the bean's appId.
     */
    public void payOrder(final PayOrderBean payOrderBean) {
        reqParams.put("funcode", payOrderBean.getFuncode());
        reqParams.put("version", payOrderBean.getVersion());//版本号
        reqParams.put("appId", payOrderBean.getAppId());//商户号
        reqParams.put("mhtOrderNo", payOrderBean.getMhtOrderNo());//商户订单号
        reqParams.put("mhtOrderName", payOrderBean.getMhtOrderName());//订单名称
        reqParams.put("mhtOrderType", payOrderBean.getMhtOrderType());//商户订单类型
        reqParams.put("mhtCurrencyType", payOrderBean.getMhtCurrencyType());//交易币种
        reqParams.put("mhtOrderAmt", payOrderBean.getMhtOrderAmt());//交易金额
        reqParams.put("mhtOrderDetail", payOrderBean.getMhtOrderDetail());//商户订单详情
        reqParams.put("mhtOrderTimeOut", "3600");//交易超时时间
        reqParams.put("mhtOrderStartTime", payOrderBean.getMhtOrderStartTime());//交易起始时间
        reqParams.put("notifyUrl", payOrderBean.getNotifyUrl());//通知地址
        reqParams.put("mhtCharset", "UTF-8");//字符集
        reqParams.put("deviceType", payOrderBean.getDeviceType());//设备类型
        reqParams.put("mhtSubAppId", payOrderBean.getAppId());
        reqParams.put("mhtLimitPay", "0");
        reqParams.put("mhtSignType", "MD5");//签名类型

        reqParams.put("payChannelType", payOrderBean.getPayChannelType());//支付方式
        //执行订单
        new GetMessage().execute();
    }

    /**
     * Builds the same request from arguments. The funcode, version, order type, currency, detail
     * and device type are fixed, and the ids and notify address come from this class's fields.
     */
    public void payOrder(String payChannelType, String mhtOrderNo, String orderName,
                         String mhtOrderAmt, String mhtOrderStartTime) {

        reqParams.put("funcode", "WP001");
        reqParams.put("version", "1.0.3");//版本号
        reqParams.put("appId", appId);//商户号
        reqParams.put("mhtOrderNo", mhtOrderNo);//商户订单号
        reqParams.put("mhtOrderName", orderName);//订单名称
        reqParams.put("mhtOrderType", "01");//商户订单类型
        reqParams.put("mhtCurrencyType", "156");//交易币种
        reqParams.put("mhtOrderAmt", mhtOrderAmt);//交易金额
        reqParams.put("mhtOrderDetail", "test");//商户订单详情
        reqParams.put("mhtOrderTimeOut", "3600");//交易超时时间
        reqParams.put("mhtOrderStartTime", mhtOrderStartTime);//交易起始时间
        reqParams.put("notifyUrl", notifyUrl);//通知地址
        reqParams.put("mhtCharset", "UTF-8");//字符集
        reqParams.put("deviceType", "01");//设备类型
        reqParams.put("mhtSubAppId", wxSubAppId);
        reqParams.put("mhtLimitPay", "0");
        reqParams.put("mhtSignType", "MD5");//签名类型
        reqParams.put("payChannelType", payChannelType);//支付方式
        //执行订单
        new GetMessage().execute();
    }

    /**
     * Joins entries as key=value pairs separated by &, sorted by key when isSort is set; for
     * example {b=2, a=1} gives a=1&b=2. An empty map gives an empty string, and a null value is
     * written as the text null when isUrlEncode is false.
     */
    private static String createFormString(Map<String, String> params, boolean isSort, boolean isUrlEncode) {
        List keys = new ArrayList(params.keySet());
        if (isSort) {
            Collections.sort(keys);
        }

        StringBuilder content = new StringBuilder();

        for (int i = 0; i < keys.size(); ++i) {
            String key = (String) keys.get(i);
            String value = params.get(key);
            if (isUrlEncode) {
                value = UrlEncodeUtils.urlEncode(value);
            }

            // The last pair gets no trailing &.
            if (i == keys.size() - 1) {
                content.append(key).append("=").append(value);
            } else {
                content.append(key).append("=").append(value).append("&");
            }
        }

        return content.toString();
    }

    public class GetMessage extends AsyncTask<String, Integer, String> {
        public GetMessage() {
        }

        /**
         * Runs off the main thread and signs the parameters sorted and unencoded. The result is
         * that same string with the signature field appended, e.g. a=1&b=2&mhtSignature=<hash>.
         */
        protected String doInBackground(String... params) {
            String signContent = createFormString(reqParams, true, false);

            // 签名 = md5(参数串 + "&" + md5(appKey))
            String paySign = "mhtSignature=" + Md5Util.md5(signContent + "&" + Md5Util.md5(appKey));

            String param = signContent + "&" + paySign;

            return param;
        }

        /**
         * Runs on the main thread with the signed string. If a non-empty mhtReserved value is in
         * the request and occurs in the string, String.replace URL-encodes every occurrence. Only
         * then is the plugin given the loading dialog, the result receiver and the string.
         */
        protected void onPostExecute(String result) {
            mLoadingDialog.dismiss();
            String reservedStr = reqParams.get("mhtReserved");
            if (!TextUtils.isEmpty(reservedStr) && result.contains(reservedStr)) {
                result = result.replace(reservedStr, URLEncoder.encode(reservedStr));
            }

            mIpaynowplugin.setCustomLoading(mLoadingDialog)
                    .setCallResultReceiver(payResult)
                    .pay(result);
        }
    }

    /**
     * Dismisses the loading dialog only if it is showing, then notifies the plugin, which the
     * constructor always sets.
     */
    public void destroy() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
        mIpaynowplugin.onActivityDestroy();
    }
}

/*
 * Receives WeChat SDK callbacks. On creation and on each activity result, the current intent is
 * passed to WeChatHelper.handResp with this activity as the handler. onResp shows any error text
 * from WeChatHelper as a toast and then always closes the activity.
 */
package com.sysarel.appui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sysarel.appui.helper.WeChatHelper;
import com.sysarel.library.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static String TAG = "WXEntryActivity";
    /**
     * Compared against BaseResp.getType() in onResp.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享


    private static final int RETURN_MSG_TYPE_PAY = 5; //支付


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatHelper.handResp(this.getIntent(), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the activity's intent with the result data so handResp reads the returned
        // intent rather than the launching one. data may be null here.
        setIntent(data);
        WeChatHelper.handResp(this.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, baseResp.errStr + baseResp.errCode + baseResp.openId + baseResp.transaction);
        int type = baseResp.getType();
        String msg = WeChatHelper.handResp2Str(baseResp);
        // A non-empty message from handResp2Str is shown as a toast. An empty one means no error
        // text, and only a login response is then cast to SendAuth.Resp.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg);
        } else {
            //没有返回错误信息
            if (type == RETURN_MSG_TYPE_LOGIN) {
                SendAuth.Resp baseResp1 = (SendAuth.Resp) baseResp;
            }
        }

        //关完页面
        this.finish();
    }

    private void getRespByType(int type) {
        switch (type) {
            case RETURN_MSG_TYPE_LOGIN:
                break;
            case RETURN_MSG_TYPE_PAY:
                break;
        }
    }

}

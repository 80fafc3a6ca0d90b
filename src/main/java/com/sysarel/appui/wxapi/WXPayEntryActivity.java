/*
 * Receives WeChat pay callbacks. Each intent, on creation or when a new one arrives, goes to
 * WeChatHelper.handResp with this activity as the handler. onResp turns a pay response's errCode
 * into a PayResponse status and then finishes.
 */
package com.sysarel.appui.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sysarel.appui.helper.PayResponse;
import com.sysarel.appui.helper.WeChatHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler
{

    private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        WeChatHelper.handResp(this.getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent returns it instead of the one that first started the
        // activity.
        setIntent(intent);
        WeChatHelper.handResp(this.getIntent(),this);
    }

    @Override
    public void onReq(BaseReq req)
    {
    }

    @Override
    public void onResp(BaseResp resp)
    {
        Log.e(TAG, "onPayFinish, errCode = " + resp.errCode);
        int type = resp.getType();
        // Only type 5 is handled, and only it finishes the activity. errCode 0 gives status 0, -2
        // gives -1 and -3 gives -2; any other code keeps the constructor's value.
        if (type == 5) {
            PayResponse bindMsg=new PayResponse(1,-99);
            if (resp.errCode == 0) {
                bindMsg.setPayStatus(0);
            } else if (resp.errCode == -2) {
                bindMsg.setPayStatus(-1);
            } else if (resp.errCode == -3) {
                bindMsg.setPayStatus(-2);
            }
            this.finish();
        }
    }
}

// Stand-in for the NetEase IM SDK (nimlib): the app-side OPPO service the SDK service hands messages to.
package com.netease.nimlib.sdk.mixpush;

import android.content.Context;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OppoPushMessageService {
    public void processMessage(Context context, AppMessage message) { }
    public void processMessage(Context context, SptDataMessage message) { }
}

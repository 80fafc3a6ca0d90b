// Stand-in for the Meiqia customer-service SDK, written from the app's own callers (MineFragment).
// Here: build() gives an Intent for the local stand-in MQConversationActivity; nothing external.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

public class MQIntentBuilder {
    private final Context context;
    public MQIntentBuilder(Context context) { this.context = context; }
    public Intent build() { return new Intent(context, MQConversationActivity.class); }
}

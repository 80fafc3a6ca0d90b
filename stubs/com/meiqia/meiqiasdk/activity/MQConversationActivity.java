// Stand-in for the Meiqia customer-service SDK's chat screen, written from the app's own callers
// (MineFragment starts what MQIntentBuilder builds). Here: a plain screen with one TextView saying
// customer service is not available here.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class MQConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tv = new TextView(this);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(48, 48, 48, 48);
        tv.setText("在线客服在此不可用\nCustomer service is not available here");
        setContentView(tv);
    }
}

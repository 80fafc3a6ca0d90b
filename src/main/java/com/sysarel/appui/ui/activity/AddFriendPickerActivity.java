/*
 * Shows the add-friend screen: a toolbar whose right-hand button is posted as an event, and a scan
 * icon that opens the QR scanner and waits for its result. When the scanner returns OK with a
 * non-empty SCAN_RESULT that begins with the add-friend prefix, the rest of the string is used as
 * an account id and the personal home page opens for it. The system-message unread count is reset
 * each time the screen resumes and again when it stops.
 */
package com.sysarel.appui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.zhenyu.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.sysarel.appui.base.BaseVMActivity;
import com.sysarel.appui.kotlinutil.ToolKt;
import com.sysarel.appui.ui.qrcode.ScanCodeActivity;
import com.sysarel.appui.ui.viewmodel.MessageViewModel;

import org.greenrobot.eventbus.EventBus;

public class AddFriendPickerActivity extends BaseVMActivity<MessageViewModel> {

    private static final String TAG = "AddFriendPickerActivity";

    /**
     * Default launch: no extras, and any activities above an existing instance are cleared.
     */
    public static void start(Context context) {
        start(context, null, true);
    }

    public static void start(Context context, Intent extras, boolean isClear) {
        Intent intent = new Intent();
        intent.setClass(context, AddFriendPickerActivity.class);
        // SINGLE_TOP reuses an instance already at the top; with isClear, CLEAR_TOP also pops the
        // activities stacked above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (isClear) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ToolBarOptions o = new NimToolBarOptions();
        o.titleId = com.netease.nim.uikit.R.string.add_friend;
        setToolBar(R.id.toolbar, o);
        setStatusBarHeight();
        findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked View itself is posted on the default EventBus, so whatever this
                // button does is decided by subscribers, not by this activity.
                EventBus.getDefault().post(v);
            }
        });
        // Request code 678 must match the check in onActivityResult; changing one without the
        // other drops every scan result.
        findViewById(R.id.iv_scancode).setOnClickListener(view -> startActivityForResult(new Intent(AddFriendPickerActivity.this, ScanCodeActivity.class), 678));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called from both onResume and onStop, so the count is cleared when the page becomes
        // visible and again when it leaves.
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }


    @Override
    protected void onStop() {
        super.onStop();
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 678) {
                // A missing or empty result shows the failure toast, while a cancelled scan
                // (resultCode not OK) shows nothing at all.
                if (data.hasExtra("SCAN_RESULT") && !TextUtils.isEmpty(data.getStringExtra("SCAN_RESULT"))) {
                    String result = data.getStringExtra("SCAN_RESULT");
                    Log.d(TAG, "onActivityResult: " + result);
                    if (!result.startsWith("ZJVideo_Code_AddFriend_")) {
                        ToolKt.toast("请扫描正确的二维码");
                        return;
                    }
                    // replace removes every occurrence of the prefix, not only the leading one;
                    // for example "ZJVideo_Code_AddFriend_abc" gives "abc", and the bare prefix
                    // gives an empty id that the next check rejects.
                    String accid = result.replace("ZJVideo_Code_AddFriend_", "");
                    if (TextUtils.isEmpty(accid)) {
                        ToolKt.toast("扫描为空");
                        return;
                    }
                    PersonalHomeActivity.Companion.startActivity(this, accid, null);
                } else {
                    Toast.makeText(this, "扫描失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.add_friend_picker_activity;
    }

    /**
     * Nothing to load; the view model type is required by the base class but unused here.
     */
    @Override
    protected void initData() {

    }
}

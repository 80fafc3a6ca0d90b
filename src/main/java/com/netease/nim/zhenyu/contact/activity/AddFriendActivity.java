/*
 * Screen where the user types an account ID and sends a friend request through the view model. On
 * success, the IM friend service is asked to add the id returned in the response. Results and
 * errors are shown as toasts.
 */
package com.netease.nim.zhenyu.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.netease.nim.zhenyu.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.sysarel.appui.base.BaseVMActivity;
import com.sysarel.appui.kotlinutil.ToolKt;
import com.sysarel.appui.ui.viewmodel.MessageViewModel;

import kotlin.Unit;

/**
 * 加好友：输入对方 ID 发出好友申请，成功后对方进入云信好友列表
 */
public class AddFriendActivity extends BaseVMActivity<MessageViewModel> {

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    private EditText accountEdit;

    @Override
    public void initView(Bundle savedInstanceState) {
        accountEdit = findViewById(R.id.et_account);
        // The button triggers addFriend; initData does nothing.
        findViewById(R.id.btn_add).setOnClickListener(v -> addFriend());
    }

    private void addFriend() {
        // Surrounding spaces are trimmed, so input made only of spaces counts as empty.
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToolKt.toast("请输入对方ID");
            return;
        }
        viewModel.requestToBeFriend(account, bean -> {
            // The id passed on comes from the response data, not from the typed text.
            NIMClient.getService(FriendService.class).addFriend(String.valueOf(bean.getData()));
            ToolKt.toast(bean.getMsg());
            // These lambdas implement Kotlin function types, so they return Unit.INSTANCE.
            return Unit.INSTANCE;
        }, throwable -> {
            // A failure shows the throwable's error message and adds nobody.
            ToolKt.toast(throwable.getErrMsg());
            return Unit.INSTANCE;
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.add_friend_activity;
    }
}

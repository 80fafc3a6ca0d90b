/*
 * Opens a one-to-one chat by account or a team chat by team id, each passing straight through to
 * NimUIKit.
 */
package com.netease.nim.zhenyu.session;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

/**
 * 打开单聊与群聊会话
 */
public class SessionHelper {

    public static void startP2PSession(Context context, String account) {
        NimUIKit.startP2PSession(context, account);
    }

    public static void startTeamSession(Context context, String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }
}

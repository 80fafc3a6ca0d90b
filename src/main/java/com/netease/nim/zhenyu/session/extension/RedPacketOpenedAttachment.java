/*
 * Records who sent and who opened a red packet, and builds the one-line notice about it from the
 * current account's point of view.
 */
package com.netease.nim.zhenyu.session.extension;

import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 自定义消息：红包被领取
 */
public class RedPacketOpenedAttachment implements MsgAttachment {
    /** 发红包的人 */
    private final String sendAccount;
    /** 领红包的人 */
    private final String openAccount;

    public RedPacketOpenedAttachment(String sendAccount, String openAccount) {
        this.sendAccount = sendAccount;
        this.openAccount = openAccount;
    }

    /**
     * 以当前账号的视角描述谁领了谁的红包；群聊里写出对方账号，单聊里对方即会话对象
     */
    public String getDesc(SessionTypeEnum sessionType, String targetId) {
        String me = NimUIKit.getAccount();
        String opener = TextUtils.equals(openAccount, me) ? "你" : openAccount;
        String sender = TextUtils.equals(sendAccount, me) ? "你"
                : (sessionType == SessionTypeEnum.P2P ? targetId : sendAccount);
        // Checked last, so it overrides the sender label. If account a opens its own packet and a
        // is the current user, the text is 你领取了自己的红包; if b opens b's own packet while a is logged
        // in, it becomes b领取了自己的红包.
        if (TextUtils.equals(openAccount, sendAccount)) {
            sender = "自己";
        }
        return opener + "领取了" + sender + "的红包";
    }
}

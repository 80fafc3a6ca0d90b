/*
 * Holds the data for one audio/video call: type, peer account, chat id, time tag, multi-party room
 * data and call-control flags. Every constructor chains down to the four-argument one, which
 * stamps the current time when no time tag is given and starts ackReceived and handled at false.
 * getExtra and getPushSound fall back to the notify option given through setNotifyOption.
 */
package com.netease.nimlib.avchat;

import android.text.TextUtils;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;
import java.util.Map;

/**
 * 音视频呼叫建链、通话控制相关数据
 */
public final class AVChatDataImpl implements AVChatData {
    /**
     * 主要参数
     */
    private AVChatType chatType;         // 音视频通话类型

    /**
     * Set to System.currentTimeMillis() at construction unless the caller passes a value.
     */
    private long timeTag;           // 时间标记

    /**
     * 呼叫参数
     */
    private String account;         // 通话呼叫对应的account

    /**
     * Read only by getExtra and getPushSound; may stay null, and both then fall back to null.
     */
    private AVChatNotifyOption notifyOption;    // 通知可选属性

    /**
     * 多人房间
     */
    private List<String> accounts;  //多人呼叫列表

    /**
     * NRTC参数
     */
    private long chatId;            // 通话数据通道ID

    private long peerUid;           // 对端UID

    private String channelName;     // 频道名

    /**
     * The map passed to setUidMap is kept as given and returned as the same reference.
     */
    private Map<String, Long> uidMap;   // 房间内成员与Uid的对应表

    /**
     * 通话控制
     */
    private boolean ackReceived;
    /**
     * Like ackReceived, this flag starts false and changes only through its setter.
     */
    private boolean handled;

    private String soundName;
    private String sessionId;

    private String extra;           // 额外信息

    /**
     * Yields chat id 0, a null account, type UNKNOWN and the current time as time tag.
     */
    public AVChatDataImpl() {
        this(0, null, AVChatType.UNKNOWN);
    }

    public AVChatDataImpl(long chatId, String account, AVChatType type) {
        this(chatId, account, type, System.currentTimeMillis());
    }

    public AVChatDataImpl(long chatId, String account, AVChatType type, long timeTag) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = type;
        this.timeTag = timeTag;
        this.ackReceived = false;
        this.handled = false;
    }

    @Override
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public AVChatType getChatType() {
        return chatType;
    }

    public void setChatType(AVChatType chatType) {
        this.chatType = chatType;
    }

    @Override
    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    @Override
    public long getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(long timeTag) {
        this.timeTag = timeTag;
    }

    public List<String> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<String> accounts) {
        this.accounts = accounts;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public Map<String, Long> getUidMap() {
        return uidMap;
    }

    public void setUidMap(Map<String, Long> uidMap) {
        this.uidMap = uidMap;
    }

    public void setNotifyOption(AVChatNotifyOption option) {
        this.notifyOption = option;
    }

    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    public String getSoundName() {
        return soundName;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setAckReceived(boolean ack) {
        this.ackReceived = ack;
    }

    public boolean isAckReceived() {
        return ackReceived;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    @Override
    public String getExtra() {
        // An explicit extra wins when non-empty; TextUtils.isEmpty treats null and "" alike. For
        // example, extra "" with an option whose extendMessage is "x" returns "x", and with no
        // option returns null.
        if (!TextUtils.isEmpty(extra)) {
            return extra;
        } else if (notifyOption == null) {
            return null;
        } else {
            return notifyOption.extendMessage;
        }
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public String getPushSound() {
        // Null when no notify option was set.
        return notifyOption == null ? null : notifyOption.pushSound;
    }

    @Override
    public String toString() {
        // Prints chatId under the label channelId and chatType as callType; accounts, uidMap,
        // extra and the flags are left out.
        return "AVChatData{" +
                "account='" + account + '\'' +
                ", callType=" + chatType +
                ", channelId=" + chatId +
                ", timeTag=" + timeTag +
                ", peerUid=" + peerUid +
                '}';
    }
}

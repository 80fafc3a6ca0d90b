// Stand-in for the NetEase IM SDK (nimlib.avchat): the record of one call (channel, direction, peer, state,
// duration), kept in the SDK database (AVChatRecordDao) and shown as a message's attachment in the peer's session.
package com.netease.nimlib.avchat;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONException;
import org.json.JSONObject;

public class AVChatRecord implements MsgAttachment {
    private long recordId;
    private long channelId;
    private String account;
    private boolean outgoing;
    private AVChatType type = AVChatType.UNKNOWN;
    private AVChatRecordState state = AVChatRecordState.Success;
    private long time;
    private long duration;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getChannelId() {
        return channelId;
    }

    public AVChatRecordState getState() {
        return state;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** A call with a peer shows as a message in the peer's session; a room has no peer. */
    public boolean shouldSaveAsMessage() {
        return account != null && channelId > 0;
    }

    /** The message this record makes: its uuid is the channel id, its session the peer, its attachment this record. */
    public JSONObject getMsgInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("uuid", String.valueOf(channelId));
            info.put("session", account);
            info.put("from", outgoing ? NimUIKit.getAccount() : account);
            info.put("attach", toJson(true));
        } catch (JSONException e) {
            return null;
        }
        return info;
    }

    /** The record as JSON; as a message's attachment (forMessage) it leaves out the database row id. */
    public String toJson(boolean forMessage) {
        JSONObject o = new JSONObject();
        try {
            if (!forMessage) o.put("record_id", recordId);
            o.put("channel", channelId);
            o.put("account", account);
            o.put("outgoing", outgoing);
            o.put("type", type.getValue());
            o.put("state", state.getValue());
            o.put("time", time);
            o.put("duration", duration);
        } catch (JSONException e) {
            return null;
        }
        return o.toString();
    }

    public static AVChatRecord fromJson(String json) {
        AVChatRecord r = new AVChatRecord();
        try {
            JSONObject o = new JSONObject(json);
            r.recordId = o.optLong("record_id");
            r.channelId = o.optLong("channel");
            r.account = o.optString("account", null);
            r.outgoing = o.optBoolean("outgoing");
            r.type = AVChatType.typeOfValue(o.optInt("type"));
            r.state = AVChatRecordState.stateOfValue(o.optInt("state"));
            r.time = o.optLong("time");
            r.duration = o.optLong("duration");
        } catch (JSONException e) {
            return null;
        }
        return r;
    }
}

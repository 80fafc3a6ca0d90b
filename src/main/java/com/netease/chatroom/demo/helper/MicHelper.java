/*
 * Singleton that wraps the SDK calls behind link-mic and PK. It joins and leaves the audio/video
 * room, sends custom notifications to one account, posts chat room messages whose data sits in the
 * remote extension, and writes the room extension. Notifications go through sendNotification and
 * carry selfInfo, which is built from ChatRoomMemberCache and DemoCache. Room messages go through
 * sendRoomMessage and carry maps keyed by the constants below. Apart from joinAVRoom, no network
 * call here reports its result or failure to callers.
 */
package com.netease.chatroom.demo.helper;

import com.alibaba.fastjson.JSONObject;
import com.netease.chatroom.demo.constant.LiveType;
import com.netease.chatroom.demo.model.InteractionMember;
import com.netease.nim.zhenyu.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomUpdateInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * 连麦与 PK 的帮助类：音视频房间的进出，主播之间的自定义通知，聊天室里的连麦消息和房间扩展字段
 */
public class MicHelper {
    /** 发给观众的连麦命令（自定义通知 command），与 PK 命令不重叠 */
    public static final int COMMAND_LINK = 20;
    /**
     * Follows COMMAND_LINK at 21; neither value falls in the 1 to 9 range of
     * PushMicNotificationType.
     */
    public static final int COMMAND_BROKE_MIC = 21;
    /** 聊天室消息扩展里的类型 */
    public static final String MSG_TYPE = "micType";
    /**
     * The three room messages differ only by which of these values sits under the MSG_TYPE key.
     */
    public static final String MSG_BROKE_MIC = "brokeMic";
    public static final String MSG_CONNECTED_MIC = "connectedMic";
    public static final String MSG_USER_LEAVE = "userLeave";

    private static final MicHelper instance = new MicHelper();

    /**
     * Reports the outcome of joinAVRoom; when a callback is given, exactly one of its methods is
     * called per attempt.
     */
    public interface ChannelCallback {
        void onJoinChannelSuccess();

        void onJoinChannelFailed();
    }

    public static MicHelper getInstance() {
        return instance;
    }

    /**
     * 进入音视频房间
     */
    public void joinAVRoom(String meetingName, boolean isVideo, ChannelCallback callback) {
        // isVideo picks VIDEO or AUDIO; the AVChatData of a success is not passed on.
        AVChatManager.getInstance().joinRoom2(meetingName, isVideo ? AVChatType.VIDEO : AVChatType.AUDIO,
                new AVChatCallback<AVChatData>() {
                    @Override
                    public void onSuccess(AVChatData data) {
                        if (callback != null) {
                            callback.onJoinChannelSuccess();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        // An error code and a thrown exception both end in onJoinChannelFailed, so
                        // callers cannot tell them apart.
                        if (callback != null) {
                            callback.onJoinChannelFailed();
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (callback != null) {
                            callback.onJoinChannelFailed();
                        }
                    }
                });
    }

    /**
     * 离开音视频房间并释放引擎
     */
    public void leaveAndReleaseAVRoom(boolean isVideo, boolean isDisableVideo, String meetingName) {
        // Preview is stopped and video is disabled before leaving, and RTC is disabled last, after
        // the room is left; the flags let audio-only callers skip the video steps.
        if (isVideo) {
            AVChatManager.getInstance().stopVideoPreview();
        }
        if (isDisableVideo) {
            AVChatManager.getInstance().disableVideo();
        }
        // The callback is null, so the result of leaving is not observed.
        AVChatManager.getInstance().leaveRoom2(meetingName, null);
        AVChatManager.getInstance().disableRtc();
    }

    public void sendCustomPKNotify(String account, int command, String roomName) {
        sendCustomPKNotify(account, command, roomName, null);
    }

    /**
     * 给另一个主播发 PK 自定义通知：{command, room_name, info:{nick, avatar, ...extra}}
     */
    public void sendCustomPKNotify(String account, int command, String roomName, JSONObject extra) {
        // extra is merged after selfInfo, so an extra key named nick or avatar overrides the
        // sender's own; for example, extra {score: 3} yields info {nick, avatar, score}.
        JSONObject info = selfInfo();
        if (extra != null) {
            info.putAll(extra);
        }
        JSONObject json = new JSONObject();
        json.put("command", command);
        json.put("room_name", roomName);
        json.put("info", info);
        sendNotification(account, json);
    }

    /**
     * 邀请观众连麦
     */
    public void sendLinkNotify(String roomId, InteractionMember member) {
        JSONObject json = new JSONObject();
        json.put("command", COMMAND_LINK);
        json.put("room_id", roomId);
        // A member with no chat type is invited as video.
        json.put("style", member.getAvChatType() == null ? AVChatType.VIDEO.getValue() : member.getAvChatType().getValue());
        json.put("info", selfInfo());
        sendNotification(member.getAccount(), json);
    }

    /**
     * 主播断开某个观众的连麦
     */
    public void masterBrokeMic(String roomId, String account) {
        JSONObject json = new JSONObject();
        json.put("command", COMMAND_BROKE_MIC);
        json.put("room_id", roomId);
        // Unlike sendLinkNotify, no style is sent here, only the room id and the sender info.
        json.put("info", selfInfo());
        sendNotification(account, json);
    }

    /**
     * 聊天室消息：断开连麦（account 为空表示全部）
     */
    public void sendBrokeMicMsg(String roomId, String account) {
        Map<String, Object> ext = new HashMap<>();
        ext.put(MSG_TYPE, MSG_BROKE_MIC);
        // A null account is stored as is, since HashMap accepts null values.
        ext.put("account", account);
        sendRoomMessage(roomId, ext);
    }

    /**
     * 聊天室消息：观众已连上麦
     */
    public void sendConnectedMicMsg(String roomId, InteractionMember member) {
        Map<String, Object> ext = new HashMap<>();
        ext.put(MSG_TYPE, MSG_CONNECTED_MIC);
        ext.put("account", member.getAccount());
        ext.put("nick", member.getName());
        // Uses the same null-means-video rule as sendLinkNotify, so the room message and the
        // invitation agree on the style.
        ext.put("style", member.getAvChatType() == null ? AVChatType.VIDEO.getValue() : member.getAvChatType().getValue());
        sendRoomMessage(roomId, ext);
    }

    /**
     * 聊天室消息：某人离开
     */
    public void sendUserLeaveMsg(String roomId, String account) {
        Map<String, Object> ext = new HashMap<>();
        ext.put(MSG_TYPE, MSG_USER_LEAVE);
        ext.put("account", account);
        sendRoomMessage(roomId, ext);
    }

    /**
     * 把连麦的观众写进房间扩展字段
     */
    public void updateMemberInChatRoom(String roomId, InteractionMember member) {
        // The mic fields are built before the fetch and read later inside the callback, which is
        // why this map is not reassigned.
        Map<String, Object> ext = new HashMap<>();
        ext.put("micAccount", member.getAccount());
        ext.put("micNick", member.getName());
        ext.put("micUid", member.getMeetingUid());
        ext.put("micStyle", member.getAvChatType() == null ? AVChatType.VIDEO.getValue() : member.getAvChatType().getValue());
        // The current room info is fetched first so that the update can keep the existing
        // extension keys.
        NIMClient.getService(ChatRoomService.class).fetchRoomInfo(roomId).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo roomInfo) {
                Map<String, Object> merged = new HashMap<>();
                if (roomInfo != null && roomInfo.getExtension() != null) {
                    // Existing keys are copied first and the mic keys go on top; for example, a
                    // stored ispking survives while micAccount is replaced.
                    merged.putAll(roomInfo.getExtension());
                }
                merged.putAll(ext);
                ChatRoomUpdateInfo info = new ChatRoomUpdateInfo();
                info.setExtension(merged);
                // The merged map becomes the room extension, while only the mic fields go as the
                // last argument.
                NIMClient.getService(ChatRoomService.class).updateRoomInfo(roomId, info, true, ext).setCallback(null);
            }

            // If the fetch fails or throws, the room extension is left unchanged.
            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * 更新房间扩展字段（PK 状态等）
     */
    public void sendUpdateRoomExtension(Map<String, Object> ext, ChatRoomInfo roomInfo, String roomId) {
        // Also updates the caller's cached room info, so that local reads match what is sent.
        if (roomInfo != null) {
            roomInfo.setExtension(ext);
        }
        ChatRoomUpdateInfo info = new ChatRoomUpdateInfo();
        // ext is sent as given, without the merge of the current extension that
        // updateMemberInChatRoom does.
        info.setExtension(ext);
        NIMClient.getService(ChatRoomService.class).updateRoomInfo(roomId, info, true, ext).setCallback(null);
    }

    public void sendUpdateRoomExtension(String meetingUid, String meetingName, LiveType liveType, boolean isPking,
                                        String masterNick, String pkAccount, ChatRoomInfo roomInfo, String roomId) {
        Map<String, Object> ext = new HashMap<>();
        ext.put("meetingUid", meetingUid);
        ext.put("meetingName", meetingName);
        // Only VIDEO_TYPE maps to video; AUDIO_TYPE and NOT_ONLINE both store the audio value.
        ext.put("type", liveType == LiveType.VIDEO_TYPE ? AVChatType.VIDEO.getValue() : AVChatType.AUDIO.getValue());
        ext.put("ispking", isPking);
        // The inviter key holds masterNick and the invitee key holds pkAccount, as passed.
        ext.put("pkinviter", masterNick);
        ext.put("pkinvitee", pkAccount);
        sendUpdateRoomExtension(ext, roomInfo, roomId);
    }

    private JSONObject selfInfo() {
        JSONObject info = new JSONObject();
        // Searches all cached rooms for the current account; when no member is cached, the account
        // itself becomes the nick.
        ChatRoomMember me = ChatRoomMemberCache.getInstance().findMember(DemoCache.getAccount());
        info.put("nick", me == null ? DemoCache.getAccount() : me.getNick());
        info.put("avatar", me == null ? "" : me.getAvatar());
        return info;
    }

    private void sendNotification(String account, JSONObject json) {
        // A notification without a target account is dropped without error.
        if (account == null) {
            return;
        }
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(account);
        notification.setContent(json.toJSONString());
        // Flagged for online receivers only; the send result is ignored through the null callback.
        notification.setSendToOnlineUserOnly(true);
        NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(null);
    }

    private void sendRoomMessage(String roomId, Map<String, Object> ext) {
        // A message with no room id is dropped without error.
        if (roomId == null) {
            return;
        }
        // The text body is empty; all data travels in the remote extension.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, "");
        message.setRemoteExtension(ext);
        // The success and failure handlers are empty, so a failed send goes unnoticed.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }
}

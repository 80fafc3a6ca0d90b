// Stand-in for the NetEase IM SDK (nimlib): keeps the notification switches the app sets (shows nothing) and hands
// out the IM services, one instance per service class, from a plain map (other parts add their services to it).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.team.TeamService;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig statusBarConfig;

    /** Service class -> its instance. */
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(MsgService.class, new MsgService());
        services.put(SystemMessageService.class, new SystemMessageService());
        services.put(TeamService.class, new TeamService());
        services.put(FriendService.class, new FriendService());
        // the chat room and custom notifications run in this process (see their Plain* classes)
        services.put(com.netease.nimlib.sdk.chatroom.ChatRoomService.class, com.netease.nimlib.sdk.chatroom.PlainChatRoomService.get());
        services.put(com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.class, com.netease.nimlib.sdk.chatroom.PlainChatRoomService.get());
        services.put(com.netease.nimlib.sdk.msg.MsgServiceObserve.class, com.netease.nimlib.sdk.msg.PlainMsgService.get());
        services.put(com.netease.nimlib.sdk.auth.AuthServiceObserver.class, new com.netease.nimlib.sdk.auth.PlainAuthServiceObserver());
        services.put(com.netease.nimlib.avchat.AVChatService.class, com.netease.nimlib.avchat.PlainAVChatService.get());
        services.put(com.netease.nimlib.avchat.AVChatObserver.class, com.netease.nimlib.avchat.PlainAVChatService.get());
        services.put(com.netease.nimlib.rts.RTSService.class, com.netease.nimlib.rts.PlainRTSService.get());
        services.put(com.netease.nimlib.rts.RTSObserver.class, com.netease.nimlib.rts.PlainRTSService.get());
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }
}

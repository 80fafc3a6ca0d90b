// Stand-in for the NetEase IM SDK (nimlib): keeps the notification switches the app sets; shows nothing.
package com.netease.nimlib.sdk;

public class NIMClient {
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig statusBarConfig;

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }

    /** The services: the chat room and custom notifications run in this process (see their Plain* classes). */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == com.netease.nimlib.sdk.chatroom.ChatRoomService.class
                || clazz == com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver.class) {
            return (T) com.netease.nimlib.sdk.chatroom.PlainChatRoomService.get();
        }
        if (clazz == com.netease.nimlib.sdk.msg.MsgService.class || clazz == com.netease.nimlib.sdk.msg.MsgServiceObserve.class) {
            return (T) com.netease.nimlib.sdk.msg.PlainMsgService.get();
        }
        throw new IllegalArgumentException("no such service: " + clazz.getName());
    }
}

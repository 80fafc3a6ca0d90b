/*
 * Holds the session unread count in one eagerly created shared instance; updateSessionUnreadNum
 * overwrites the value, which stays 0 until the first update, and getSessionUnreadNum reads it
 * back.
 */
package com.netease.nim.zhenyu.main.reminder;

/**
 * 未读数提醒：会话未读数由最近联系人列表更新
 */
public class ReminderManager {
    private static final ReminderManager instance = new ReminderManager();

    private int sessionUnreadNum;

    public static ReminderManager getInstance() {
        return instance;
    }

    public void updateSessionUnreadNum(int unreadNum) {
        sessionUnreadNum = unreadNum;
    }

    public int getSessionUnreadNum() {
        return sessionUnreadNum;
    }
}

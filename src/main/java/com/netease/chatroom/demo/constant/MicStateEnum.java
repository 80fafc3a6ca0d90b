/*
 * Stages of an audience link-mic session; InteractionMember starts at NONE.
 */
package com.netease.chatroom.demo.constant;

/**
 * 连麦状态
 */
public enum MicStateEnum {
    NONE,
    WAITING,
    CONNECTING,
    CONNECTED,
    LEAVING
}

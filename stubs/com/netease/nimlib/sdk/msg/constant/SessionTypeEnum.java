// Stand-in for the NetEase IM SDK (nimlib): the kinds of chat session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P, Team, SUPER_TEAM, ChatRoom
}

// Stand-in for the NetEase IM SDK (nimlib): the kinds of group.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
    Normal, Advanced
}

package com.netease.nim.zhenyu.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息：红包
 */
public class RedPacketAttachment implements MsgAttachment {
}

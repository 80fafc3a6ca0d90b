// Stand-in for the NetEase IM SDK (nimlib): the custom content a message carries.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
}

// Stand-in for the NetEase AVChat SDK (com.netease.nimlib.sdk.avchat.model): a relay task of a live room, handed
// through to the room's creation (nothing in the app makes one).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatLiveTaskConfig {
}

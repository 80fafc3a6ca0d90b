// Stand-in for NetEase AVChatKit's com.netease.nim.avchatkit.controll.AVChatSoundPlayer (not served):
// a sound device; it plays nothing.
package com.netease.nim.avchatkit.controll;

public class AVChatSoundPlayer {

    public enum RingerTypeEnum {
        POWER_COLLECT
    }

    private static final AVChatSoundPlayer INSTANCE = new AVChatSoundPlayer();

    public static AVChatSoundPlayer instance() {
        return INSTANCE;
    }

    public void play(RingerTypeEnum type) {
    }
}

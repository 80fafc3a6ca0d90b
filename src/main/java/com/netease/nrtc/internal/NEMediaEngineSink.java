/*
 * Declares the callbacks through which the media engine reports login and relogin results, people
 * joining and leaving, video and audio publish and subscribe results, received frames, network
 * quality and disconnects. Every method returns void, so an implementation can only react;
 * outcomes arrive as int result codes or raw values.
 */
package com.netease.nrtc.internal;

import com.netease.nrtc.stats.NetStatInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * 媒体引擎回调接口
 */
public interface NEMediaEngineSink {
    void onLogin(LoginResInfo loginResInfo);

    void onRemotePublishVideo(long sessionId, ArrayList<Integer> arrayList);

    void onPublishVideoResult(Map<Integer, PublishVideoProfile> map, int resultCode);

    void onUnpublishVideoResult(int resultCode);

    void onP2PState(int state);

    void onPeopleJoined(long channelId, PeopleJoinInfo userInfo);

    /**
     * Delivers one frame as a byte array together with its width, height, orientation and
     * key-frame flag, everything needed to read the buffer in a single call.
     */
    void onReceiveVideo(byte[] videoBytes, long sessionId, int width, int height, int orientation, boolean keyFrame);

    void onPeopleLeft(long channelId, int reason);

    // when logout
    void onLogoutFinished();

    void onSubscribeVideoResult(long sessionId, int type, int resultCode);

    void onRemoteSubscribeCallback(ArrayList<RemoteSubscribeLocalInfo> arrayList);

    void onNetQualityChange(long sessionId, int type, NetStatInfo statInfo);

    void onConnected(ConnectInfo connectInfo);

    void onRemoteUnsubscribeCallback();

    void onUnsubscribeVideoResult(long sessionId, int type, int resultCode);

    void onReceivedAudioSignal(long firstValue, long secondValue, long thirdValue, long fourthValue, long fifthValue, long sixthValue, long seventhValue);

    void onRequestChangeVideoBitrate(int SubscribeType, int SsrcId, float rate, int resultType);

    void onSendAudioSignal(int signalType, int result);

    void onSubscribeAudioResult(int resultCode);

    void onUnsubscribeAudioResult(int resultCode);

    // when server disconnected
    void onServerDisconnected(int reason);

    /**
     * canRelogin arrives as an int, not a boolean.
     */
    void onReloginCallback(int canRelogin);

    void onReLogin(LoginResInfo loginResInfo);

    void onRemoteUnpublishVideo(long sessionId);

    void onLiveEvent(int eventId);

    void onPeerDisconnected();

    void onForceIdrFrame(long reqSeq, int sessionId);

    void onProtocolIncompatible(int isCompatibility);

    void onPublicIpChange(String publicIp, boolean needRebindThirdPartyNrtcEngine);

    void onVideoDropFrame(int dropFrameNum, int dropCategory, int peerUid);

    void onPeerNetTypeChange(int netType);
}

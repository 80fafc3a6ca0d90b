package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatLiveTaskConfig;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;

/**
 * NRTC 音视频服务
 */
public interface AVChatService {
    /**
     * 发起在线音视频通话
     *
     * @param account      被叫方帐号
     * @param callType     主被叫通话类型
     * @param notifyOption 发送在线被叫相关可选属性
     * @param extra        通道补充信息
     */
    AbortableFuture<AVChatDataImpl> call(String account, AVChatType callType, AVChatNotifyOption notifyOption, String extra);

    /**
     * 接听/接收音视频通话
     */
    InvocationFuture<Void> accept(AVChatDataImpl avChatData, String sessionId);

    /**
     * 拒绝音视频通话
     */
    InvocationFuture<Void> reject(AVChatDataImpl avChatData, String sessionId);

    /**
     * 挂断音视频通话
     */
    InvocationFuture<Void> hangUp(long chatId);

    /**
     * 发送命令型控制协议
     */
    InvocationFuture<Void> sendControlCommand(long chatId, byte command);

    /**
     * 向IOS多端发送keep calling
     */
    InvocationFuture<KeepCallingResponse> sendKeepCallingNotifyToIOS(AVChatDataImpl chatData);

    /**
     * 创建频道
     */
    InvocationFuture<ChannelInfo> createChannelByName(String channelName, boolean live, String extra, List<AVChatLiveTaskConfig> liveTaskConfigs);

    /**
     * 加入频道
     */
    AbortableFuture<AVChatDataImpl> joinChannelByName(String channelName, boolean live, String sessionId);

    /**
     * 查询用户uid与帐号的映射关系
     */
    void queryUserAccountUidMapping(String channelName, List<Long> uids);

    /**
     * 上传网络探测结果
     */
    void uploadNetDetectResult(String netDetectResult);
}

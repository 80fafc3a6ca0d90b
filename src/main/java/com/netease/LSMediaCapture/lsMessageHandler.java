/*
 * Defines the callback contract for capture events: one handleMessage method and the integer codes
 * passed to it. Codes 0 to 22 mostly report setup and processing errors. The later codes mix
 * completion and status notices with further errors such as 38, 39, 41 to 43 and 45.
 */
package com.netease.LSMediaCapture;

/**
 * @interface lsMessageHandler
 * @abstract 消息处理的接口协议
 *
 */
public interface lsMessageHandler {

    /**
     * Interface fields are implicitly public static final, so implementers can use these names
     * without qualification, and as compile-time constants they work as switch case labels.
     */
    int MSG_INIT_LIVESTREAMING_OUTFILE_ERROR = 0;                       //初始化推流时初始化文件出错

    int MSG_INIT_LIVESTREAMING_VIDEO_ERROR = 1;                         //初始化推流时初始化视频出错

    int MSG_INIT_LIVESTREAMING_AUDIO_ERROR = 2;                         //初始化推流时初始化音频出错

    int MSG_START_LIVESTREAMING_ERROR = 3;                              //开始推流出错

    int MSG_STOP_LIVESTREAMING_ERROR = 4;                               //停止推流出错

    int MSG_AUDIO_PROCESS_ERROR = 5;                                    //音频处理出错

    int MSG_VIDEO_PROCESS_ERROR = 6;                                    //视频处理出错

    int MSG_START_PREVIEW_ERROR = 7;                                    //开启预览出错

    int MSG_RTMP_URL_ERROR = 8;                                         //rtmpURL生成错误

    int MSG_URL_NOT_AUTH = 9;                                           //URl鉴权错误

    int MSG_SEND_STATICS_LOG_ERROR = 10;                                //发送Statics日志出错

    int MSG_SEND_HEARTBEAT_LOG_ERROR = 11;                              //发送心跳日志出错

    int MSG_AUDIO_RECORD_ERROR = 12;                                    //音频录制出错

    int MSG_AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR = 13;                   //音频采样率不支持错误

    int MSG_AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR = 14;         //硬件编码参数不适配

    int MSG_NEW_AUDIORECORD_INSTANCE_ERROR = 15;                        //新建AudioRecord实例错误

    int MSG_AUDIO_START_RECORDING_ERROR = 16;                           //启动录音错误

    int MSG_QOS_TO_STOP_LIVESTREAMING = 17;                             //质量监控停止推流

    int MSG_HW_VIDEO_PACKET_ERROR  = 18;

    int MSG_WATERMARK_INIT_ERROR = 19;    //水印初始化错误

    int MSG_WATERMARK_PIC_OUT_OF_VIDEO_ERROR = 20;   //水印图片超出视频范围

    int MSG_WATERMARK_PARA_ERROR = 21;  //水印添加时加载参数错误

    int MSG_CAMERA_PREVIEW_SIZE_NOT_SUPPORT_ERROR = 22; //摄像头不支持的图片大小

    int MSG_START_PREVIEW_FINISHED = 23;                                //开启预览完成

    /**
     * 24 is the success counterpart of 3 for starting a stream, and 25 of 4 for stopping one.
     */
    int MSG_START_LIVESTREAMING_FINISHED = 24;                          //初始化推流成功

    int MSG_STOP_LIVESTREAMING_FINISHED = 25;   //停止推流消息

    int MSG_STOP_VIDEO_CAPTURE_FINISHED = 26;   //视频采集流程结束

    /**
     * 27 and 29 are not assigned, so the codes are not contiguous; a handler that indexes an array
     * by code must allow for the gaps.
     */
    int MSG_STOP_AUDIO_CAPTURE_FINISHED = 28;   //音频采集流程结束

    int MSG_SWITCH_CAMERA_FINISHED = 30;        //切换摄像头的消息

    int MSG_SEND_STATICS_LOG_FINISHED = 31;      //发送统计信息成功

    int MSG_SERVER_COMMAND_STOP_LIVESTREAMING = 32;     //服务器命令停止直播

    int MSG_SEND_HEARTBEAT_LOG_FINISHED = 33;    //发送心跳包成功

    int MSG_CAMERA_NOT_SUPPORT_FLASH = 34;      //摄像头不支持闪光灯

    int MSG_GET_STATICS_INFO = 35;      //心跳返回的统计信息

    int MSG_BAD_NETWORK_DETECT = 36;    //检测到网络问题

    int MSG_SCREENSHOT_FINISHED = 37;   //截取本地视频截图 已完成

    int MSG_SET_CAMERA_ID_ERROR = 38;  //切换摄像头失败

    int MSG_SET_GRAFFITI_ERROR = 39;  //涂鸦配置错误

    int MSG_MIX_AUDIO_FINISHED = 40; //混音播放完成

    int MSG_URL_FORMAT_NOT_RIGHT = 41; //推流URL 格式不正确

    int MSG_URL_IS_EMPTY = 42; //推流URL 为空

    int MSG_VIDEO_CROP_ERROR = 43; //视频裁剪错误

    // network speed calculation succeeded
    int MSG_SPEED_CALC_SUCCESS = 44;

    // network speed calculation failed
    int MSG_SPEED_CALC_FAIL = 45;

    /**
     * Nothing in the signature ties a code to a param type, so a handler has to know, for each
     * code, what to cast param to before using it.
     */
    void handleMessage(int msg, Object param);
}

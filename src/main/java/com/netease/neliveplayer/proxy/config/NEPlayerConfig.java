/*
 * Per-instance playback switches and service endpoints. The static URL constants act as defaults
 * that the constructor copies into the instance fields, so a caller can change one configuration's
 * endpoints without touching the shared constants. QUERY_HW_WHITELIST_URL, SERVER_ENV and
 * isConnectWhiteList are mutable statics, so a change to them is seen through every instance.
 */
package com.netease.neliveplayer.proxy.config;

/**
 * 播放相关配置
 */
public class NEPlayerConfig {
    static public String QUERY_HW_WHITELIST_URL = "https://sdkrules.live.cdn.example/sdk/h265WhiteList/query";
    public static String SERVER_ENV = "rel";
    public static final String DECRYPTION_URL 		= "https://vcloud.media.example/app/vod/encrypt/getKey";        //直播加密视频请求密钥地址
    public static final String STATISTIC_URL 		= "https://statistic.live.stream.example/sdkstats/report/type=4?version=1";          //直播点播统计地址
    public static final String GSLB_URL 			= "https://gslb.live.stream.example/getpullurl";       //请求解析地址
    public static final String UPLOAD_LOG_URL 		= "https://sdkstats.live.stream.example/sdklog/uploadsdklog";          //日志上传地址
    /**
     * Static, unlike the switches below, so it is one global setting rather than part of any
     * single configuration.
     */
    public static boolean isConnectWhiteList = true;
    public boolean isUploadLog;//是否自动上传日志
    public boolean isConnectGslb;//是否连接GSLB
    public boolean isCollectStatistics;//是否自动收集统计信息
    public boolean isRequestDecryptionKey;//是否开启请求密钥
    public String statisticsUrl;
    public String gslbUrl;
    public String uploadLogUrl;
    public String requestDecryptionKeyUrl;

    /**
     * Every switch starts enabled and every endpoint starts at its constant, so a fresh config
     * turns on logging, GSLB, statistics and key requests.
     */
    public NEPlayerConfig() {
        isUploadLog = true;
        isConnectGslb = true;
        isCollectStatistics = true;
        isRequestDecryptionKey = true;

        statisticsUrl = STATISTIC_URL;
        gslbUrl = GSLB_URL;
        uploadLogUrl = UPLOAD_LOG_URL;
        requestDecryptionKeyUrl = DECRYPTION_URL;
    }
}

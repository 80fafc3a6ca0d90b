// Stand-in for the streaming SDK's speed test front (com.netease.LSMediaCapture.http.SpeedCalcHelper), written from
// lsMediaCapture: runs a SpeedCalcThread on the push address and hands its best result back as a push target.
package com.netease.LSMediaCapture.http;

import com.netease.LSMediaCapture.Proxy.GslbOutParam;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.LSMediaCapture.util.sys.AndroidDeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class SpeedCalcHelper {
    final SpeedCalcThread.SpeedCalcFunc func;
    final AndroidDeviceUtil deviceUtil;
    public lsMessageHandler messageHandler;
    public String sessionId;
    public SpeedCalcThread speedCalcThread;
    boolean serverTriggered;

    public SpeedCalcHelper(SpeedCalcThread.SpeedCalcFunc func, AndroidDeviceUtil deviceUtil) {
        this.func = func;
        this.deviceUtil = deviceUtil;
    }

    public void start(String url, long uploadBytes, boolean serverTriggered) {
        this.serverTriggered = serverTriggered;
        sessionId = deviceUtil.getSessionID();
        speedCalcThread = new SpeedCalcThread(func);
        SpeedCalcThread.SpeedCalcParams params = new SpeedCalcThread.SpeedCalcParams();
        params.url = url;
        params.uploadBytes = uploadBytes;
        List<SpeedCalcThread.SpeedCalcParams> configs = new ArrayList<SpeedCalcThread.SpeedCalcParams>();
        configs.add(params);
        speedCalcThread.configs = configs;
        speedCalcThread.startCalc(url);
    }

    /** 测速已有结果时，取最快的一个作推流地址；否则为 null */
    public GslbOutParam fetchParam(String url) {
        if (speedCalcThread == null || speedCalcThread.running || speedCalcThread.results.isEmpty()) {
            return null;
        }
        SpeedCalcThread.SpeedResult best = speedCalcThread.results.get(0);
        GslbOutParam out = new GslbOutParam();
        out.url = best.url;
        out.region = best.region;
        if (best.cdnType == SpeedCalcThread.CDNType.CDN_TYPE_WANGSU) {
            out.cdnType = GslbOutParam.CND_TYPE.WANGSU;
            out.sourceType = GslbOutParam.SourceType.ws;
        } else if (best.cdnType == SpeedCalcThread.CDNType.CDN_TYPE_DILIAN) {
            out.cdnType = GslbOutParam.CND_TYPE.DILIAN;
            out.sourceType = GslbOutParam.SourceType.dnlive;
        } else if (best.cdnType == SpeedCalcThread.CDNType.CDN_TYPE_SRS) {
            out.cdnType = GslbOutParam.CND_TYPE.NETEASE;
            out.sourceType = GslbOutParam.SourceType.netease;
        }
        return out;
    }
}

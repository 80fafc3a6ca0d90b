// Stand-in for the streaming SDK's QoS settings (com.netease.LSMediaCapture.Proxy.QosConfig), written from
// GslbJsonUtil, which fills it from the scheduling reply, and lsMediaCapture, which reads the log mode, the speed
// test switch and the encoder QoS values under other names (nothing fills those here, so they stay 0 / false).
package com.netease.LSMediaCapture.Proxy;

public class QosConfig {
    public boolean inBlackList;
    public int uploadLog;
    public boolean speedTest;
    public boolean ipCenterSchedule;
    public boolean qosParaDownload;
    public int qosAdjustInterval;
    public int qosType;
    public int qosAdjustThreshold1;
    public int qosAdjustStep1;
    public int qosAdjustThreshold2;
    public int qosAdjustStep2;
    public int qosAdjustThreshold3;
    public int qosAdjustStep3;
    public int qosAdjustThreshold4;
    public int qosAdjustStep4;
    public int qosDecreasePercentage;
    public int qosIncreasePercentage;
    public int qosIncreaseInterval;
    public int qosDecreaseInterval;
    public int qosMinBpsPercentage;
    public int logMode;
    public boolean speedCalcEnabled;
    public boolean enabled;
    public int level;
    public int maxValue;
    public int badCount;
    public int window;
    public int stepCount;
    public int cooldown;
    public int steps;
    public int intervalFrames;
    public int upCount;
    public int downCount;
    public int threshold;
}

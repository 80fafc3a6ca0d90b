/*
 * Collects one report of echo-cancellation and audio-processing readings, such as delays, levels
 * and delay change counts, and writes them as JSON together with device-mode and engine-wide
 * values. obtain hands out a reset instance, reusing one of at most two soft-referenced pooled
 * objects under poolLock, and recycle returns an object to that pool. Callers fill the fields
 * through setters, then call fillJson or toString; the class has no getters.
 */
package com.netease.nrtc.stats;

import android.content.Context;

import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.voice.device.config.AudioDeviceMode;
import com.netease.nrtc.voice.device.AudioDevicePerf;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApmStats {

    /**
     * Pooled entries are polled oldest first; a cleared soft reference yields null and a fresh
     * instance is built instead, and the result is reset before it is returned.
     */
    public static ApmStats obtain() {
        synchronized (poolLock) {
            ApmStats stats = null;
            if (pool.size() > 0) {
                stats = pool.poll().get();
            }
            if (stats == null) {
                stats = new ApmStats();
            }
            stats.reset();
            return stats;
        }

    }

    /**
     * Bounded to two entries by recycle; the initial capacity of two only sizes the backing array.
     */
    private static Queue<SoftReference<ApmStats>> pool = new ArrayDeque<>(2);
    private static final Object poolLock = new Object();

    /**
     * frameNums, aecDelayChangeTimes and aecDelayMaxDiff are cleared to 0 like the other values.
     */
    private void reset() {
        frameNums = 0;
        aecDelayChangeTimes = 0;
        aecDelayMaxDiff = 0;
        lastDelay = 0;
        apmSetDelay = 0;
        aecIndex = 0;
        nearendVolume = 0;
        echoVolume = 0;
        noiseLevel = 0;
        nonlinearLevel = 0;
    }

    /**
     * Drops the object when two are already pooled. The object must not be used afterwards, since
     * obtain may give it to another caller and zero it.
     */
    public void recycle() {
        synchronized (poolLock) {
            if (pool.size() >= 2) {
                return;
            }
            pool.add(new SoftReference<>(this));
        }
    }

    private ApmStats() {

    }

    private int frameNums;
    private int lastDelay;
    private int apmSetDelay;
    private int aecIndex;
    private int nearendVolume;
    private int echoVolume;
    private int noiseLevel;
    private int nonlinearLevel;
    // aec变动次数
    private int aecDelayChangeTimes;
    // aec最大偏差
    private int aecDelayMaxDiff;

    public void setLastDelay(int lastDelay) {
        this.lastDelay = lastDelay;
    }

    public void setApmSetDelay(int apmSetDelay) {
        this.apmSetDelay = apmSetDelay;
    }

    public void setAecIndex(int aecIndex) {
        this.aecIndex = aecIndex;
    }

    public void setNearendVolume(int nearendVolume) {
        this.nearendVolume = nearendVolume;
    }

    public void setEchoVolume(int echoVolume) {
        this.echoVolume = echoVolume;
    }

    public void setNoiseLevel(int noiseLevel) {
        this.noiseLevel = noiseLevel;
    }

    public void setNonlinearLevel(int nonlinearLevel) {
        this.nonlinearLevel = nonlinearLevel;
    }

    public void setFrameNums(int frameNums) {
        this.frameNums = frameNums;
    }

    public void setAecDelayChangeTimes(int aecDelayChangeTimes) {
        this.aecDelayChangeTimes = aecDelayChangeTimes;
    }

    public void setAecDelayMaxDiff(int aecDelayMaxDiff) {
        this.aecDelayMaxDiff = aecDelayMaxDiff;
    }

    /**
     * Values from AudioDevicePerf, AudioDeviceMode, EngineState and IRtcEngine are read at call
     * time and are not stored in this object, so two reports filled at different moments may
     * differ there even with equal fields. If a put throws JSONException, the exception is only
     * printed: keys put before the failing one stay in json and the rest are missing.
     */
    public void fillJson(Context context, JSONObject json) {
        try {
            json.put("last_delay", this.lastDelay);
            json.put("apm_set_delay", this.apmSetDelay);
            json.put("aec_index", this.aecIndex);
            json.put("nearend_volume", this.nearendVolume);
            json.put("echo_volume", this.echoVolume);
            json.put("noise_level", this.noiseLevel);
            json.put("nonlinear_level", this.nonlinearLevel);
            json.put("android_perf_delay", AudioDevicePerf.getPerfDelay(context));
            json.put("android_capture_mode", AudioDeviceMode.getCaptureMode());
            json.put("android_play_mode", AudioDeviceMode.getPlayMode());
            json.put("appkey", EngineState.appKey);
            json.put("sdk_version", IRtcEngine.versionName());
            json.put("frame_nums", frameNums);
            json.put("aec_delay_change_times", aecDelayChangeTimes);
            json.put("aec_delay_max_diff", aecDelayMaxDiff);
            json.put("plug_in_flag", EngineState.plugInFlag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists only the fields held by this object; the device and engine values that fillJson adds
     * are not included.
     */
    @Override
    public String toString() {
        return "ApmStats{" +
                "frameNums=" + frameNums +
                ", lastDelay=" + lastDelay +
                ", apmSetDelay=" + apmSetDelay +
                ", aecIndex=" + aecIndex +
                ", nearendVolume=" + nearendVolume +
                ", echoVolume=" + echoVolume +
                ", noiseLevel=" + noiseLevel +
                ", nonlinearLevel=" + nonlinearLevel +
                ", aecDelayChangeTimes=" + aecDelayChangeTimes +
                ", aecDelayMaxDiff=" + aecDelayMaxDiff +
                '}';
    }
}

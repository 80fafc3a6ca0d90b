/*
 * Starts network quality probes through INetDetectEngine, passing the log directory from
 * ConfigManager. startNetDetect parses three JSON array strings into TCP address, second TCP
 * address and UDP port sets and uploads each result that comes back with code 200.
 * startNetDetectWithCallback hands every result to the caller's callback and uploads code-200
 * results at most once per 20 minutes, keeping the last upload time in the default
 * SharedPreferences.
 */
package com.netease.nimlib.avchat;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.storage.config.ConfigManager;
import com.netease.nimlib.storage.config.ConfigType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatNetDetectCallback;
import com.netease.nrtc.engine.rawapi.INetDetectEngine;
import com.netease.nrtc.engine.rawapi.IRtcNetDetectHandler;
import com.netease.nrtc.engine.rawapi.RtcNetDetectResult;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

/**
 * 网络质量探测
 */
public final class NetDetectHelper {
    /**
     * Each argument is a JSON array string; null or empty ones leave their set empty, and
     * duplicate entries collapse in the sets.
     */
    public static void startNetDetect(String tcps, String tcps2, String udps, int type) {
        Set<String> tcpAddress = new HashSet<>();
        Set<String> tcpAddress2 = new HashSet<>();
        Set<Integer> udpPorts = new HashSet<>();
        try {
            if (!TextUtils.isEmpty(tcps)) {
                JSONArray array = new JSONArray(tcps);
                for (int i = 0; i < array.length(); i++) {
                    tcpAddress.add(array.getString(i));
                }
            }

            if (!TextUtils.isEmpty(tcps2)) {
                JSONArray array = new JSONArray(tcps2);
                for (int i = 0; i < array.length(); i++) {
                    tcpAddress2.add(array.getString(i));
                }
            }

            if (!TextUtils.isEmpty(udps)) {
                JSONArray array = new JSONArray(udps);
                for (int i = 0; i < array.length(); i++) {
                    udpPorts.add(array.getInt(i));
                }
            }

            // Any parse error lands in the catch below before this call, so no probe starts and
            // only a stack trace is printed.
            INetDetectEngine.startNetDetect(NimCore.getContext(),
                    ConfigManager.getInstance().getDirectory(ConfigType.TYPE_LOG), new IRtcNetDetectHandler() {
                @Override
                public void onDetectResult(final int code, final RtcNetDetectResult result) {
                    // Only code 200 results are uploaded; other codes are dropped without notice.
                    if (code == 200) {
                        NIMClient.getService(AVChatService.class).uploadNetDetectResult(result.toJson());
                    }
                }
            }, tcpAddress, tcpAddress2, udpPorts, 0, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String startNetDetectWithCallback(int callType, final AVChatNetDetectCallback callback) {
        // Returns whatever string the engine returns; a callType of -1 selects 0 for the fourth
        // argument and any other value selects 5.
        return INetDetectEngine.startNetDetect(NimCore.getContext(), NimCore.getAppKey(),
                ConfigManager.getInstance().getDirectory(ConfigType.TYPE_LOG),
                callType == -1 ? 0 : 5, callType, new IRtcNetDetectHandler() {
                    @Override
                    public void onDetectResult(final int code, final RtcNetDetectResult result) {
                        // The callback, when given, sees every result whatever its code.
                        if (callback != null) {
                            callback.onDetectResult(result.uuid, code, result.loss, result.rttMax, result.rttMin,
                                    result.rttAvg, result.rttMdev, result.detailInfo);
                        }
                        if (code == 200) {
                            boolean canUpload;
                            // 20分钟内最多只允许上报一次
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(NimCore.getContext());
                            // Time of the last upload, 0 when none has happened, so the first
                            // success always uploads.
                            long frequency = preferences.getLong("netdetect_frequency", 0);
                            // 20 * 60 * 1000 is 1,200,000 ms: a last upload at 10:00 blocks a
                            // success at 10:15, while one at 10:25 uploads and becomes the new
                            // mark.
                            if (System.currentTimeMillis() - frequency < 20 * 60 * 1000) {
                                canUpload = false;
                            } else {
                                canUpload = true;
                                // The timestamp is written synchronously through commit, before
                                // the upload is sent.
                                preferences.edit().putLong("netdetect_frequency", System.currentTimeMillis()).commit();
                            }
                            if (canUpload) {
                                NIMClient.getService(AVChatService.class).uploadNetDetectResult(result.toJson());
                            }
                        }
                    }
                });
    }
}

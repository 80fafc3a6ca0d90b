/*
 * Gives typed access to one wrapped RtcParameters store. Each public static Key constant pairs a
 * string name with a value class. Every getter and setter turns a Key into its name and forwards
 * to that single store. The constants are built while NRtcParameters is initialized, and each one
 * asks RtcParameters once whether its name is writable and changeable at runtime, then keeps both
 * answers. The typed helpers such as getInteger and setBoolean all go through the generic get and
 * set, so the store only ever sees names and boxed objects. A name that is not among the constants
 * can be turned into a key with createSpecializedKey, which takes the value class from
 * RtcParameters.
 */
package com.netease.nrtc.sdk;

import com.netease.nrtc.engine.rawapi.RtcKey;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.nrtc.sdk.audio.AgcConfig;
import com.netease.nrtc.sdk.video.LiveCompositingLayout;
import com.netease.yunxin.base.annotation.Hide;
import com.netease.yunxin.base.annotation.IntDef;
import com.netease.yunxin.base.annotation.StringDef;
import com.netease.yunxin.base.utils.Checker;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The IntDef and StringDef lists on the constants below are annotations only: set forwards any
 * value of the key's class to the store without comparing it against those lists.
 */
public class NRtcParameters {

    /***
     * 视频默认旋转角度
     * 0: 不对视频帧旋转处理 (default)
     * 1: 对视频帧顺时针旋转90度
     * 2: 对视频帧顺时针旋转180度
     * 3: 对视频帧顺时针旋转270度
     */
    @IntDef({0, 1, 2, 3})
    static public final Key<Integer> KEY_DEVICE_DEFAULT_ROTATION = new Key<>("key_device_default_rotation", Integer.class);

    /***
     * 视频固定旋转角度
     * 0: 不对视频帧旋转处理 (default)
     * 1: 对视频帧顺时针旋转90度
     * 2: 对视频帧顺时针旋转180度
     * 3: 对视频帧顺时针旋转270度
     */
    @IntDef({0, 1, 2, 3})
    static public final Key<Integer> KEY_DEVICE_FIXED_ROTATION = new Key<>("key_device_fixed_rotation", Integer.class);

    /***
     * 视频固定旋转角度偏移量
     * 0: 不对视频帧旋转处理 (default)
     * 1: 对视频帧顺时针旋转90度
     * 2: 对视频帧顺时针旋转180度
     * 3: 对视频帧顺时针旋转270度
     */
    @IntDef({0, 1, 2, 3})
    static public final Key<Integer> KEY_DEVICE_ROTATION_FIXED_OFFSET = new Key<>("key_device_rotation_fixed_offset", Integer.class);

    /***
     * 设置视频编码模式
     * media_codec_auto: (default) 使用SDK默认模式
     * media_codec_hardware: 强制使用硬件编码
     * media_codec_software: 强制使用软件编码
     */
    @StringDef({"media_codec_auto", "media_codec_hardware", "media_codec_software"})
    static public final Key<String> KEY_VIDEO_ENCODER_MODE = new Key<>("key_video_encoder_mode", String.class);

    /***
     * 设置视频解码模式
     * media_codec_auto: (default) 使用SDK默认模式
     * media_codec_hardware: 强制使用硬件解码
     * media_codec_software: 强制使用软件解码
     */
    @StringDef({"media_codec_auto", "media_codec_hardware", "media_codec_software"})
    static public final Key<String> KEY_VIDEO_DECODER_MODE = new Key<>("key_video_decoder_mode", String.class);

    /***
     * 获取SDK当前设备是否支持硬件编码
     * true: 支持
     * false: 不支持
     */
    static public final Key<Boolean> KEY_VIDEO_SUPPORTED_HW_ENCODER = new Key<>("key_video_supported_hw_encoder", Boolean.class);

    /***
     * 获取SDK当前设备是否支持硬件解码
     * true: 支持
     * false: 不支持
     */
    static public final Key<Boolean> KEY_VIDEO_SUPPORTED_HW_DECODER = new Key<>("key_video_supported_hw_decoder", Boolean.class);

    /***
     * 是否开启音频服务器录制
     * true: 开启，服务器进行录制
     * false: (default) 关闭，服务器不做录制
     */
    static public final Key<Boolean> KEY_SERVER_AUDIO_RECORD = new Key<>("key_server_audio_record", Boolean.class);
    /***
     * 是否开启视频服务器录制
     * true: 开启，服务器进行录制
     * false: (default) 关闭，服务器不做录制
     */
    static public final Key<Boolean> KEY_SERVER_VIDEO_RECORD = new Key<>("key_server_video_record", Boolean.class);

    /***
     * 服务器录制模式
     * 0: (default) 开启录制语音或视频时，为扬声器录制
     * 1: 为发言人录制
     * 2: 为混合流录制（暂不支持）
     */
    @IntDef({0, 1, 2})
    static public final Key<Integer> KEY_SERVER_RECORD_MODE = new Key<>("key_server_record_mode", Integer.class);

    /***
     * 是否录制扬声器(与KEY_SERVER_AUDIO_RECORD互斥,效果相同)
     * true: 扬声器录制
     * false: (default) 不录制
     */
    static public final Key<Boolean> KEY_SERVER_RECORD_SPEAKER = new Key<>("key_server_record_speaker", Boolean.class);

    /***
     * 是否开启直播转推功能（该设置必须在初始化SDK时设置，默认开启直播转推功能）
     * true: (default) 开启直播转推功能
     * false: 不开启直播转推功能
     */
    static public final Key<Boolean> KEY_SERVER_LIVE_RECORD = new Key<>("key_server_live_record", Boolean.class);

    /***
     * 音频拨号模式
     * true: 使用近程设备
     * false: 不使用近程设备
     */
    static public final Key<Boolean> KEY_AUDIO_CALL_PROXIMITY = new Key<>("key_audio_call_proximity", Boolean.class);

    /***
     * 视频质量级别
     * (default) 由SDK自动选择最佳质量
     */
    @IntDef({1, 2, 3, 4, 6, 5, 0})
    static public final Key<Integer> KEY_VIDEO_QUALITY = new Key<>("key_video_quality", Integer.class);

    /***
     * 设置视频预览质量
     * 使用可变格式的预览，质量(码率)自动
     */
    @IntDef({1, 2, 3, 4, 6, 5, 0})
    static public final Key<Integer> KEY_VIDEO_PREVIEW_QUALITY = new Key<>("key_video_preview_quality", Integer.class);

    /***
     * 视频帧率
     */
    @IntDef({5, 10, 15, 20, 25, 30})
    static public final Key<Integer> KEY_VIDEO_FRAME_RATE = new Key<>("key_video_frame_rate", Integer.class);

    /***
     * 是否在渲染时进行视频旋转
     */
    static public final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<>("key_video_rotate_in_rending", Boolean.class);

    /***
     * 接口模式设置：连麦模式、观众模式
     * 0: 连麦模式
     * 1: 观众模式
     */
    @IntDef({1, 0})
    static public final Key<Integer> KEY_SESSION_MULTI_MODE_USER_ROLE = new Key<>("key_session_multi_mode_user_role", Integer.class);

    /***
     * 多人音视频模式（语音模式、视频模式）是否开启
     * true: 开启
     * false: (default) 关闭
     */
    static public final Key<Boolean> KEY_SESSION_MULTI_MODE = new Key<>("key_session_multi_mode", Boolean.class);

    /***
     * 是否开启向服务器上报fps
     * true: 开启
     * false: (default) 关闭
     */
    static public final Key<Boolean> KEY_VIDEO_FPS_REPORTED = new Key<>("key_video_fps_reported", Boolean.class);

    /***
     * 视频最大码率
     */
    static public final Key<Integer> KEY_VIDEO_MAX_BITRATE = new Key<>("key_video_max_bitrate", Integer.class);

    /**
     * 3A-NS压制（降噪）
     * audio_effect_mode_disable 禁用
     * audio_effect_mode_platform_builtin_priority  平台优先
     * audio_effect_mode_sdk_builtin_priority (default) sdk优先
     * 该设置必须在初始化SDK时设置
     */
    @StringDef({"audio_effect_mode_disable", "audio_effect_mode_platform_builtin_priority",
            "audio_effect_mode_sdk_builtin_priority"})
    static public final Key<String> KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR = new Key<>("key_audio_effect_noise_suppressor", String.class);

    /**
     * 3A-AEC回声消除
     * audio_effect_mode_disable  禁用
     * audio_effect_mode_platform_builtin_priority 平台优先
     * audio_effect_mode_sdk_builtin_priority (default) sdk优先
     * 该设置必须在初始化SDK时设置
     */
    @StringDef({"audio_effect_mode_disable", "audio_effect_mode_platform_builtin_priority",
            "audio_effect_mode_sdk_builtin_priority"})
    static public final Key<String> KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER = new Key<>("key_audio_effect_acoustic_echo_canceler", String.class);

    /**
     * 3A-AGC自动增益
     * audio_effect_mode_disable  禁用
     * audio_effect_mode_platform_builtin_priority 平台优先
     * audio_effect_mode_sdk_builtin_priority (default) sdk优先
     * 该设置必须在初始化SDK时设置
     */
    @StringDef({"audio_effect_mode_disable", "audio_effect_mode_platform_builtin_priority",
            "audio_effect_mode_sdk_builtin_priority"})
    static public final Key<String> KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL = new Key<>("key_audio_effect_automatic_gain_control", String.class);

    /**
     * 3A-远端AGC自动增益
     * audio_effect_mode_disable  禁用
     * audio_effect_mode_sdk_builtin_priority (default) sdk优先
     * 该设置必须在初始化SDK时设置
     */
    @StringDef({"audio_effect_mode_disable", "audio_effect_mode_sdk_builtin_priority"})
    static public final Key<String> KEY_AUDIO_EFFECT_FAR_END_AUTOMATIC_GAIN_CONTROL = new Key<>("key_audio_effect_far_end_automatic_gain_control", String.class);

    /**
     * sdk自动增益设定（录制上行）
     * 该设置必须在初始化SDK时设置
     */
    static public final Key<AgcConfig> KEY_AUDIO_EFFECT_AGC_CONFIG = new Key<>("key_audio_effect_agc_config", AgcConfig.class);

    /**
     * sdk远端自动增益设定（远端下行）
     * 该设置必须在初始化SDK时设置
     */
    static public final Key<AgcConfig> KEY_AUDIO_EFFECT_FAR_END_AGC_CONFIG = new Key<>("key_audio_effect_far_end_agc_config", AgcConfig.class);

    /**
     * 是否开启直播模式
     * true: 开启
     * false: (default) 关闭
     */
    static public final Key<Boolean> KEY_SESSION_LIVE_MODE = new Key<>("key_session_live_mode", Boolean.class);

    /**
     * 设置直播推流地址
     * 如果需要设置转推，需要在加入房间前设置转推地址
     */
    static public final Key<String> KEY_SESSION_LIVE_URL = new Key<>("key_session_live_url", String.class);

    /***
     * 设置转推混流布局，视频加入房间后，通过{@link RtcParameters#setObject(String, Object)} 即可实时设置直播转推的布局模式。SDK支持布局属性实时更改。
     * 视频参会人加入房间前，通过{@link #set(Key, Object)}进行设置
     */
    static public final Key<LiveCompositingLayout> KEY_SESSION_LIVE_COMPOSITING_LAYOUT = new Key<>("key_session_live_compositing_layout", LiveCompositingLayout.class);

    /***
     * 兼容性相关配置
     * 服务器下发兼容性配置
     */
    static public final Key<String> KEY_COMPATIBILITY_CONFIG_SERVER = new Key<>("key_compatibility_config_server", String.class);

    /***
     * 兼容性相关配置
     * 本地调试兼容性配置
     */
    static public final Key<String> KEY_COMPATIBILITY_CONFIG_LOCAL = new Key<>("key_compatibility_config_local", String.class);

    /***
     * 是否开启音频过滤数据回调
     * true: 开启
     * false: (default) 关闭
     * 该设置必须在初始化SDK时设置，不建议在线程中进行大量计算，否则会阻塞线程影响其他操作
     */
    static public final Key<Boolean> KEY_AUDIO_FRAME_FILTER = new Key<>("key_audio_frame_filter", Boolean.class);

    /***
     * 是否开启视频过滤数据回调
     * true: 开启
     * false: (default) 关闭
     * 该设置必须在初始化SDK时设置，不建议在线程中进行大量计算，否则会阻塞线程影响其他操作
     */
    static public final Key<Boolean> KEY_VIDEO_FRAME_FILTER = new Key<>("key_video_frame_filter", Boolean.class);

    /***
     * 是否开启新版视频过滤数据回调
     */
    static public final Key<Boolean> KEY_VIDEO_FRAME_FILTER_NEW = new Key<>("key_video_frame_filter_new", Boolean.class);

    /***
     * 是否开启视频过滤数据回调时视频数据格式
     * 1: NV21格式
     * 13: tex格式
     * 该设置必须在初始化SDK时设置(目前该项设置无效)
     */
    @IntDef({1, 13})
    static public final Key<Integer> KEY_VIDEO_FRAME_FILTER_FORMAT = new Key<>("key_video_frame_filter_format", Integer.class);

    /***
     * 是否开启音频报告说话人能量信息
     * true: 开启
     * false: (default) 关闭
     * 该设置必须在初始化SDK时设置
     */
    static public final Key<Boolean> KEY_AUDIO_REPORT_SPEAKER = new Key<>("key_audio_report_speaker", Boolean.class);

    /***
     * 选择视频捕获的方向
     * 0: (default) 跟随设备变化
     * 1: 固定为竖屏
     * 2: 固定为横屏
     * 3: 屏幕反向
     */
    @IntDef({0, 2, 3, 1})
    static public final Key<Integer> KEY_VIDEO_CAPTURE_ORIENTATION = new Key<>("key_video_capture_orientation", Integer.class);

    /***
     * 设置固定的视频长宽比裁剪
     * 将画面裁剪成此比例
     */
    @IntDef({0, 4, 2, 1, 6})
    static public final Key<Integer> KEY_VIDEO_FIXED_CROP_RATIO = new Key<>("key_video_fixed_crop_ratio", Integer.class);

    /***
     * 设置本地预览视频是否进行镜像
     * true: 镜像
     * false: (default) 非镜像
     */
    static public final Key<Boolean> KEY_VIDEO_LOCAL_PREVIEW_MIRROR = new Key<>("key_video_local_preview_mirror", Boolean.class);

    /***
     * 设置前置摄像头传输视频时是否进行镜像
     * true: (default) 镜像
     * false: 非镜像
     */
    static public final Key<Boolean> KEY_VIDEO_TRANSPORT_MIRROR = new Key<>("key_video_transport_mirror", Boolean.class);

    /***
     * 提高音频质量
     * true: 开启提高音频质量，可以设定48000采样率
     * false: (default) 关闭
     */
    static public final Key<Boolean> KEY_AUDIO_HIGH_QUALITY = new Key<>("key_audio_high_quality", Boolean.class);

    /***
     * 调节远端的播放声音
     * 范围:0-400 默认为100，如果小于100则降低播放音量，大于100则提高音量
     */
    static public final Key<Integer> KEY_AUDIO_ADJUST_PLAYBACK_SIGNAL_VOLUME = new Key<>("key_audio_adjust_playback_signal_volume", Integer.class);

    /***
     * 调节本地输出声音
     * 范围:0-400 默认为100
     */
    static public final Key<Integer> KEY_AUDIO_ADJUST_CAPTURED_SIGNAL_VOLUME = new Key<>("key_audio_adjust_captured_signal_volume", Integer.class);

    /***
     * 是否使用外部录音
     * true: 使用外部录制
     * false: (default) 使用内部录制
     * 该设置必须在初始化SDK时设置，调用此接口为true后，初始化时不会自动创建AudioRecord
     */
    @Deprecated
    static public final Key<Boolean> KEY_AUDIO_EXTERNAL_CAPTURE = new Key<>("key_audio_external_capture", Boolean.class);

    /***
     * 某些设备上支持的特殊编码器，注意必须在初始化SDK之前设置
     * (default) 默认情况下由SDK自动设置
     */
    @IntDef({2, 5, 4, 3})
    static public final Key<Integer> KEY_AUDIO_SPECIAL_CODEC = new Key<>("key_audio_special_codec", Integer.class);

    /***
     * 强制指定录制的采样率，注意必须在初始化SDK之前设置
     * (default) 默认情况下由SDK自动设置
     */
    @IntDef({8000, 16000, 32000, 48000})
    static public final Key<Integer> KEY_AUDIO_CAPTURE_DEFAULT_SAMPLE_RATE = new Key<>("key_audio_capture_default_sample_rate", Integer.class);

    /***
     * 强制指定播放的采样率，注意必须在初始化SDK之前设置
     * (default) 默认情况下由SDK自动设置
     */
    @IntDef({8000, 16000, 32000, 48000})
    static public final Key<Integer> KEY_AUDIO_PLAYBACK_DEFAULT_SAMPLE_RATE = new Key<>("key_audio_playback_default_sample_rate", Integer.class);

    /***
     * 开启音频dump功能，注意必须在初始化SDK之前设置
     * 0: (default) 关闭
     * 其他（最低字节为1）：开启
     */
    static public final Key<Integer> KEY_AUDIO_PROCESS_DUMP_FLAG_DEBUG = new Key<>("key_audio_process_dump_flag_debug", Integer.class);

    /***
     * 本地编解码视频配置
     */
    static public final Key<String> KEY_LOCAL_ENCODE_DECODE_VIDEO = new Key<>("key_local_encode_decode_video", String.class);

    /***
     * 音频裸流回环，注意必须在初始化SDK之前设置
     * true: 开启
     * false: (default) 关闭
     */
    static public final Key<Boolean> KEY_NETLIB_AUDIO_LOOPBACK = new Key<>("key_netlib_audio_loopback", Boolean.class);

    /***
     * 视频裸流回环配置
     * true: 开启
     * false: (default) 关闭
     */
    static public final Key<Boolean> KEY_NETLIB_VIDEO_LOOPBACK = new Key<>("key_netlib_video_loopback", Boolean.class);

    /***
     * 是否对SDK内部耗时函数进行打点(建议仅在测试时使用)
     * true: 开启
     * false: (default) 关闭
     * 该设置必须在初始化SDK时设置
     */
    static public final Key<Boolean> KEY_PROFILE_TRACE_FLAG_DEBUG = new Key<>("key_profile_trace_flag_debug", Boolean.class);

    /***
     * 是否允许在测试服务器中支持打点(建议仅在测试时使用)
     * true: 开启
     * false: (default) 关闭
     * 该设置必须在初始化SDK时设置
     */
    static public final Key<Boolean> KEY_PROFILES_ENABLE_ON_TEST_SERVER = new Key<>("key_profiles_enable_on_test_server", Boolean.class);

    /**
     * 强制指定IP地址进行连接（在动态获取linkd节点失败的情况下，是否直连linkd）
     * 设置为NULL或者空字符串表示禁用该功能，默认为空
     */
    @Hide
    static public final Key<String> KEY_DISPATCHER_FORWARDED_IP = new Key<>("key_dispatcher_forwarded_ip", String.class);

    /**
     * This is the only instance state, and every accessor reads or writes it by key name.
     * setRawParameters replaces it rather than changing it, so a reference taken earlier from
     * getRawParameters no longer tracks this wrapper after that call.
     */
    private RtcParameters mRawParams;

    public NRtcParameters() {
        mRawParams = new RtcParameters();
    }

    /**
     * Delegates to the store's own clear; the Key constants are static and are not touched.
     */
    public void clear() {
        mRawParams.clear();
    }

    /**
     * Returns the live store, not a copy, so writes made through the returned object are seen by
     * this wrapper's getters until setRawParameters swaps the store out.
     */
    public RtcParameters getRawParameters() {
        return mRawParams;
    }

    /**
     * Builds a fresh store and fills it through setObject with each name from params.keys(), so
     * the wrapper drops its previous store and does not keep params itself; a null params fails at
     * the keys() call.
     */
    public void setRawParameters(RtcParameters params) {
        mRawParams = new RtcParameters();
        Set<String> keys = params.keys();
        // A null key set leaves the new store as freshly constructed, so the call still discards
        // whatever the previous store held.
        if (null != keys) {
            for (String keyStr : keys) {
                // Values pass through as plain objects, so nothing here checks them against the
                // Key constants; names that no constant uses are copied as well.
                mRawParams.setObject(keyStr, params.getObject(keyStr));
            }
        }
    }

    /**
     * Converts each Key to its name and hands the whole name set to the store in one call,
     * returning this so calls can be chained; two keys with the same name collapse into one
     * HashSet entry.
     */
    public final NRtcParameters setRequestKeys(Set<Key> keys) {
        // Only the set itself is checked; a null element fails when name() is called on it inside
        // the loop.
        Checker.checkNotNull(keys);
        Set<String> rawKeys = new HashSet<>(keys.size());
        for (Key k : keys) {
            rawKeys.add(k.name());
        }
        mRawParams.setRequestKeys(rawKeys);
        return this;
    }

    /**
     * Single-key form of setRequestKeys, also returning this for chaining.
     */
    public final NRtcParameters setRequestKey(Key key) {
        Checker.checkNotNull(key);
        mRawParams.setRequestKey(key.name());
        return this;
    }

    /**
     * Unboxes the result of get: if get yields null for this key, the unboxing throws
     * NullPointerException, so call containsKey first when the value may be absent.
     */
    public final boolean getBoolean(Key<Boolean> key) {
        return get(key);
    }

    /**
     * Same unboxing rule as getBoolean. A stored value of another class, such as a String put
     * under this name through setRawParameters, surfaces here as a ClassCastException because the
     * cast inside get is unchecked.
     */
    public final int getInteger(Key<Integer> key) {
        return get(key);
    }

    /**
     * No unboxing happens, so whatever get returns, null included, comes back unchanged.
     */
    public final String getString(Key<String> key) {
        return get(key);
    }

    /**
     * Autoboxes value to Integer and stores it through set, with no range check; a value outside
     * the key's IntDef list, or outside the 0-400 range documented for the volume keys, is stored
     * as given.
     */
    public final void setInteger(Key<Integer> key, int value) {
        set(key, value);
    }

    /**
     * Autoboxes to Boolean and stores it through the generic set.
     */
    public final void setBoolean(Key<Boolean> key, boolean value) {
        set(key, value);
    }

    public final void setString(Key<String> key, String value) {
        set(key, value);
    }

    /**
     * Checks presence by name only, so it answers true for a value stored under that name by any
     * route, including setRawParameters or a specialized key.
     */
    public final boolean containsKey(Key key) {
        Checker.checkNotNull(key);
        return mRawParams.containsKey(key.name());
    }

    /**
     * The generic write path behind every typed setter. The type parameter ties value to the key's
     * class at compile time, but at run time only key.name() reaches the store, and the key's
     * writable() and runtime() flags are not read here.
     */
    public final <T> void set(Key<T> key, T value) {
        Checker.checkNotNull(key);
        mRawParams.setObject(key.name(), value);
    }

    /**
     * Because of erasure, the cast to T is not checked against type() at run time; a mismatch
     * appears as a ClassCastException only where the caller uses the result as T.
     */
    @SuppressWarnings("unchecked")
    public final <T> T get(Key<T> key) {
        Checker.checkNotNull(key);
        return (T) mRawParams.getObject(key.name());
    }

    /**
     * None of the constants above is a Key<Float>, so this helper serves only Float-typed keys
     * obtained in some other way.
     */
    public final void setFloat(Key<Float> key, float value) {
        set(key, value);
    }

    /**
     * Same unboxing rule as getBoolean: a null result from get throws NullPointerException here.
     */
    public final float getFloat(Key<Float> key) {
        return get(key);
    }

    /**
     * Removes by name, so it also removes entries that were put in through the raw store or
     * setRawParameters.
     */
    public final void removeParameters(Key key) {
        Checker.checkNotNull(key);
        mRawParams.removeParameters(key.name());
    }

    /**
     * A key's identity is its wrapped RtcKey; the two boolean flags are snapshots taken at
     * construction and play no part in equality or hashing.
     */
    public static class Key<T> implements Serializable {

        /**
         * A fixed serial id keeps serialized keys readable as long as the field layout stays
         * compatible.
         */
        private static final long serialVersionUID = -6134470425545069806L;

        /**
         * Holds the name and value class; name() and type() read from it, and equals and hashCode
         * delegate to it.
         */
        private final RtcKey<T> mKey;

        /**
         * Cached from RtcParameters.writeSupported(name) at construction and never recomputed.
         */
        private final boolean mWritable;
        /**
         * Cached from RtcParameters.runtimeSupported(name) at construction and never recomputed.
         */
        private final boolean mRuntime;

        /**
         * Package-private, so code outside this package gets keys only from the constants or from
         * createSpecializedKey. Each constant above runs this constructor during static
         * initialization of NRtcParameters, which therefore calls writeSupported and
         * runtimeSupported once per constant.
         */
        Key(String s, Class<T> type) {
            mKey = new RtcKey<T>(s, type);
            mWritable = RtcParameters.writeSupported(s);
            mRuntime = RtcParameters.runtimeSupported(s);
        }

        /**
         * A private subclass with no extra state that lets createSpecializedKey build a Key from a
         * class found at run time; it compares equal to any Key that wraps an equal RtcKey.
         */
        private static class SpecializedKey<T> extends Key<T> {

            private static final long serialVersionUID = -45256262481811531L;

            SpecializedKey(String s, Class<T> type) {
                super(s, type);
            }
        }

        /**
         * Looks up the value class registered for name in RtcParameters and wraps it. For example,
         * a name that getKeyType does not know yields null, and the call throws
         * IllegalArgumentException with the name in its message. The raw construction is why the
         * result is typed Key<?>.
         */
        public static Key<?> createSpecializedKey(String name) {
            Class type = RtcParameters.getKeyType(name);
            if (type == null) {
                throw new IllegalArgumentException("Key " + name + " unsupported！");
            }
            return new SpecializedKey(name, type);
        }

        public String name() {
            return mKey.getName();
        }

        public boolean runtime() {
            return mRuntime;
        }

        public boolean writable() {
            return mWritable;
        }

        /**
         * Declared final like hashCode and equals, so no subclass can change the value class this
         * key reports.
         */
        public final Class<T> type() {
            return mKey.getType();
        }

        @Override
        public final int hashCode() {
            return mKey.hashCode();
        }

        @Override
        public final boolean equals(Object o) {
            // Any Key subclass qualifies, so a SpecializedKey and a constant compare equal when
            // their RtcKey objects do. hashCode uses the same RtcKey, which keeps the two
            // consistent for keys held in hash-based sets such as the one passed to
            // setRequestKeys.
            return o instanceof Key && ((Key) o).mKey.equals(mKey);
        }

        @Override
        public String toString() {
            // Includes both cached flags, even though equals ignores them, so two equal keys
            // always print the same way.
            return String.format("Key(Name:%s, Type:%s, Writable:%s, Runtime:%s)", name(), type(), writable(), runtime());
        }
    }
}

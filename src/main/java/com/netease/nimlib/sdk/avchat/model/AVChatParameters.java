/*
 * Holds typed call settings in a single RtcParameters store keyed by plain strings. Each Key
 * constant pairs a name with a value class, and when the class loads it asks RtcParameters whether
 * that name is writable and can be changed at runtime. The typed getters and setters reduce every
 * key to its name before reading or writing the store. Keys outside the declared constants come
 * from createSpecializedKey, which looks up the value class by name. Request keys, raw copies and
 * removal also work through key names, and each key argument is null-checked first.
 */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nrtc.engine.rawapi.RtcKey;
import com.netease.nrtc.engine.rawapi.RtcParameters;
import com.netease.yunxin.base.annotation.IntDef;
import com.netease.yunxin.base.annotation.StringDef;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 音视频通话参数设置
 */
public class AVChatParameters {

    /**
     * 键值对的字段定义
     */
    public static class Key<T> implements Serializable {
        /** 运行时可读写校验 */
        private final boolean mRuntime;
        /** 可写校验 */
        private final boolean mWritable;
        /** 键值对，可以包含类型 */
        private final RtcKey<T> mKey;

        /**
         * This constructor is package-private, so outside code gets keys only from the constants
         * below or from createSpecializedKey. The writable and runtime flags are looked up once
         * here by name and kept in final fields.
         */
        Key(String name, Class<T> type) {
            this.mKey = new RtcKey<>(name, type);
            this.mWritable = RtcParameters.writeSupported(name);
            this.mRuntime = RtcParameters.runtimeSupported(name);
        }

        /**
         * 根据名称创建特定类型的字段
         *
         * @param name 名称
         * @return 字段
         */
        public static Key<?> createSpecializedKey(String name) {
            // The value class comes from RtcParameters rather than from the caller, so a name it
            // does not know, signalled by null, is rejected with IllegalArgumentException before
            // any key is built.
            Class<?> type = RtcParameters.getKeyType(name);
            if (type == null) {
                throw new IllegalArgumentException("Key " + name + " unsupported！");
            }
            // The type is only known as Class<?> here, so the result is typed Key<?>, and callers
            // need an unchecked cast before they can pass it to the typed set or get methods.
            return new SpecializedKey<>(name, type);
        }

        /**
         * 获取名称
         */
        public String name() {
            return mKey.getName();
        }

        /**
         * 是否运行时支持
         */
        public boolean runtime() {
            return mRuntime;
        }

        /**
         * 是否可写
         */
        public boolean writable() {
            return mWritable;
        }

        /**
         * 获取值类型
         *
         * @return 值类型
         */
        public final Class<T> type() {
            return mKey.getType();
        }

        /**
         * Hashing and equality depend only on the wrapped RtcKey, so a key from
         * createSpecializedKey and a declared constant with an equal wrapped key are
         * interchangeable in sets. Making these methods final stops subclasses from changing that.
         */
        @Override
        public final int hashCode() {
            return mKey.hashCode();
        }

        @Override
        public final boolean equals(Object obj) {
            // The instanceof test, rather than an exact class check, lets a SpecializedKey equal a
            // plain Key.
            return (obj instanceof Key) && ((Key<?>) obj).mKey.equals(mKey);
        }

        @Override
        public String toString() {
            return String.format("Key(Name:%s, Type:%s, Writable:%s, Runtime:%s)", name(), type(), writable(), runtime());
        }

        /**
         * This subclass adds nothing to Key; it is the class behind every key that
         * createSpecializedKey returns.
         */
        private static class SpecializedKey<T> extends Key<T> {
            SpecializedKey(String name, Class<T> type) {
                super(name, type);
            }
        }
    }

    /**
     * 视频解码器模式
     */
    @StringDef({"media_codec_auto", "media_codec_hardware", "media_codec_software"})
    public static final Key<String> KEY_VIDEO_DECODER_MODE = new Key<>("key_video_decoder_mode", String.class);

    /**
     * 视频数据回调，NEW
     */
    public static final Key<Boolean> KEY_VIDEO_FRAME_FILTER_NEW = new Key<>("key_video_frame_filter_new", Boolean.class);

    /** 音频播放默认采样率 */
    @IntDef({8000, 16000, 32000, 48000})
    public static final Key<Integer> KEY_AUDIO_PLAYBACK_DEFAULT_SAMPLE_RATE = new Key<>("key_audio_playback_default_sample_rate", Integer.class);
    /**
     * 是否启用硬件编码器
     */
    public static final Key<Boolean> KEY_VIDEO_SUPPORTED_HW_ENCODER = new Key<>("key_video_supported_hw_encoder", Boolean.class);

    /**
     * 是否启用硬件解码器
     */
    public static final Key<Boolean> KEY_VIDEO_SUPPORTED_HW_DECODER = new Key<>("key_video_supported_hw_decoder", Boolean.class);

    /**
     * 采集端设备默认方向
     */
    @IntDef({0, 1, 2, 3})
    public static final Key<Integer> KEY_DEVICE_DEFAULT_ROTATION = new Key<>("key_device_default_rotation", Integer.class);

    /**
     * 设备旋转角度的固定偏移
     */
    @IntDef({0, 1, 2, 3})
    public static final Key<Integer> KEY_DEVICE_ROTATION_FIXED_OFFSET = new Key<>("key_device_rotation_fixed_offset", Integer.class);

    /***
     * 视频编码器模式
     */
    @StringDef({"media_codec_auto"
            , "media_codec_hardware"
            , "media_codec_software"})
    public static final Key<String> KEY_VIDEO_ENCODER_MODE = new Key<>("key_video_encoder_mode", String.class);

    /**
     * 噪声抑制
     */
    @StringDef({"audio_effect_mode_disable", "audio_effect_mode_platform_builtin_priority", "audio_effect_mode_sdk_builtin_priority"})
    public static final Key<String> KEY_AUDIO_EFFECT_NOISE_SUPPRESSOR = new Key<>("key_audio_effect_noise_suppressor", String.class);

    /**
     * 自动增益
     */
    @StringDef({"audio_effect_mode_disable", "audio_effect_mode_platform_builtin_priority", "audio_effect_mode_sdk_builtin_priority"})
    public static final Key<String> KEY_AUDIO_EFFECT_AUTOMATIC_GAIN_CONTROL = new Key<>("key_audio_effect_automatic_gain_control", String.class);

    /**
     * 回声消除
     */
    @StringDef({"audio_effect_mode_disable", "audio_effect_mode_platform_builtin_priority", "audio_effect_mode_sdk_builtin_priority"})
    public static final Key<String> KEY_AUDIO_EFFECT_ACOUSTIC_ECHO_CANCELER = new Key<>("key_audio_effect_acoustic_echo_canceler", String.class);

    /**
     * 语音通话距离感应
     */
    public static final Key<Boolean> KEY_AUDIO_CALL_PROXIMITY = new Key<>("key_audio_call_proximity", Boolean.class);

    /**
     * 视频编码分辨率
     */
    @IntDef({1, 2, 3, 4, 6, 5, 0})
    public static final Key<Integer> KEY_VIDEO_QUALITY = new Key<>("key_video_quality", Integer.class);

    /**
     * 视频预览分辨率
     *
     * @see #KEY_VIDEO_QUALITY
     */
    @IntDef({1, 2, 3, 4, 6, 5, 0})
    public static final Key<Integer> KEY_VIDEO_PREVIEW_QUALITY = new Key<>("key_video_preview_quality", Integer.class);

    /**
     * 是否在渲染时旋转视频
     */
    public static final Key<Boolean> KEY_VIDEO_ROTATE_IN_RENDING = new Key<>("key_video_rotate_in_rending", Boolean.class);

    /**
     * 视频帧率
     */
    @IntDef({5, 10, 15,
            20, 25})
    public static final Key<Integer> KEY_VIDEO_FRAME_RATE = new Key<>("key_video_frame_rate", Integer.class);

    /**
     * 是否上报帧率
     */
    public static final Key<Boolean> KEY_VIDEO_FPS_REPORTED = new Key<>("key_video_fps_reported", Boolean.class);

    /**
     * 视频最大码率
     */
    public static final Key<Integer> KEY_VIDEO_MAX_BITRATE = new Key<>("key_video_max_bitrate", Integer.class);

    /**
     * 高质量音频
     */
    public static final Key<Boolean> KEY_AUDIO_HIGH_QUALITY = new Key<>("key_audio_high_quality", Boolean.class);

    /**
     * 是否上报说话者音量
     */
    public static final Key<Boolean> KEY_AUDIO_REPORT_SPEAKER = new Key<>("key_audio_report_speaker", Boolean.class);

    /**
     * 旁路推流地址<br/>
     * 必须以 String 传递
     */
    @Deprecated
    public static final Key<String> KEY_SESSION_LIVE_URL = new Key<>("key_session_live_url", String.class);

    /**
     * 是否开启直播模式<br/>
     * 必须以 boolean 传递
     */
    public static final Key<Boolean> KEY_SESSION_LIVE_MODE = new Key<>("key_session_live_mode", Boolean.class);

    /**
     * 旁路推流的画面排版方式<br/>
     * 必须以 AVChatLiveCompositingLayout 传递<br/>
     */
    @Deprecated
    public static final Key<AVChatLiveCompositingLayout> KEY_SESSION_LIVE_COMPOSITING_LAYOUT = new Key<>("key_session_live_compositing_layout", AVChatLiveCompositingLayout.class);

    /**
     * 是否开启服务器录制语音<br/>
     * 必须以 boolean 传递
     */
    public static final Key<Boolean> KEY_SERVER_AUDIO_RECORD = new Key<>("key_server_audio_record", Boolean.class);

    /**
     * 是否开启服务器录制视频<br/>
     * 必须以 boolean 传递
     */
    public static final Key<Boolean> KEY_SERVER_VIDEO_RECORD = new Key<>("key_server_video_record", Boolean.class);

    /**
     * 录制模式<br/>
     * 必须以 int 传递<br/>
     */
    @IntDef({0, 1, 2})
    public static final Key<Integer> KEY_SERVER_RECORD_MODE = new Key<>("key_server_record_mode", Integer.class);

    /**
     * 本地音频是否外部采集<br/>
     * 必须以 boolean 传递<br/>
     */
    @Deprecated
    public static final Key<Boolean> KEY_AUDIO_EXTERNAL_CAPTURE = new Key<>("key_audio_external_capture", Boolean.class);

    /**
     * 服务器录制的扬声器设置<br/>
     * 必须以 boolean 传递<br/>
     */
    public static final Key<Boolean> KEY_SERVER_RECORD_SPEAKER = new Key<>("key_server_record_speaker", Boolean.class);

    /**
     * 视频采集的方向<br/>
     * 必须以 int 传递<br/>
     */
    @IntDef({0, 2, 3, 1})
    public static final Key<Integer> KEY_VIDEO_CAPTURE_ORIENTATION = new Key<>("key_video_capture_orientation", Integer.class);

    /**
     * 视频数据回调<br/>
     */
    public static final Key<Boolean> KEY_VIDEO_FRAME_FILTER = new Key<>("key_video_frame_filter", Boolean.class);

    /** 视频数据回调格式 */
    @IntDef({13, 1})
    public static final Key<Integer> KEY_VIDEO_FRAME_FILTER_FORMAT = new Key<>("key_video_frame_filter_format", Integer.class);

    /**
     * 音频数据回调<br/>
     */
    public static final Key<Boolean> KEY_AUDIO_FRAME_FILTER = new Key<>("key_audio_frame_filter", Boolean.class);

    /**
     * 视频固定裁剪比例
     */
    @IntDef({0, 4, 2, 1})
    public static final Key<Integer> KEY_VIDEO_FIXED_CROP_RATIO = new Key<>("key_video_fixed_crop_ratio", Integer.class);

    /**
     * 配置项，本地预览镜像
     * <br/>
     * 对象类型：{@link Boolean}<br/>
     */
    public static final Key<Boolean> KEY_VIDEO_LOCAL_PREVIEW_MIRROR = new Key<>("key_video_local_preview_mirror", Boolean.class);

    /**
     * 配置项，视频传输镜像<br/>
     * <br/>
     * 对象类型：{@link Boolean}<br/>
     */
    public static final Key<Boolean> KEY_VIDEO_TRANSPORT_MIRROR = new Key<>("key_video_transport_mirror", Boolean.class);

    /**
     * 配置项，SDK 调试时使用。
     * <br/>
     * 音频处理 dump 标志<br/>
     * 对象类型：{@link Integer}<br/>
     */
    public static final Key<Integer> KEY_AUDIO_PROCESS_DUMP_FLAG_DEBUG = new Key<>("key_audio_process_dump_flag_debug", Integer.class);

    /**
     * 配置项，SDK 调试时使用。
     * <br/>
     * 性能追踪标志<br/>
     * 对象类型：{@link Boolean}<br/>
     */
    public static final Key<Boolean> KEY_PROFILE_TRACE_FLAG_DEBUG = new Key<>("key_profile_trace_flag_debug", Boolean.class);

    /**
     * 服务器直播录制
     */
    @Deprecated
    public static final Key<Boolean> KEY_SERVER_LIVE_RECORD = new Key<>("key_server_live_record", Boolean.class);

    /**
     * 多人模式下的用户角色<br/>
     * 必须以 int 传递<br/>
     */
    @IntDef({1, 0})
    public static final Key<Integer> KEY_SESSION_MULTI_MODE_USER_ROLE = new Key<>("key_session_multi_mode_user_role", Integer.class);

    /**
     * 兼容性配置，服务器端部分
     */
    public static final Key<String> KEY_COMPATIBILITY_CONFIG_SERVER = new Key<>("key_compatibility_config_server", String.class);

    /**
     * 兼容性配置，本地部分
     */
    public static final Key<String> KEY_COMPATIBILITY_CONFIG_LOCAL = new Key<>("key_compatibility_config_local", String.class);

    /**
     * This is the single backing store for every value: the typed accessors below read and write
     * it by key name, and getRawParameters hands out this same instance.
     */
    private RtcParameters mRawParams = new RtcParameters();

    public AVChatParameters() {
    }

    public void clear() {
        this.mRawParams.clear();
    }

    public RtcParameters getRawParameters() {
        // Returns the live store, not a copy, so changes made through it show up in this object
        // and the other way round.
        return this.mRawParams;
    }

    public void setRawParameters(RtcParameters params) {
        // A fresh store replaces the old one before copying, so entries set earlier on this object
        // are dropped, and keys added to params later do not appear here.
        this.mRawParams = new RtcParameters();
        // A null key set leaves the new store empty, and a null params throws NullPointerException
        // at this call.
        Set<String> keys = params.keys();
        if (keys != null) {
            for (String key : keys) {
                this.mRawParams.setObject(key, params.getObject(key));
            }
        }
    }

    public final AVChatParameters setRequestKeys(Set<Key> keys) {
        // Each Key is reduced to its name, and two keys with the same name collapse into one
        // entry. A null set throws NullPointerException through checkNotNull, and a null element
        // throws when name() is called on it.
        Set<String> keySet = new HashSet<>(checkNotNull(keys).size());
        for (Key<?> key : keys) {
            keySet.add(key.name());
        }
        this.mRawParams.setRequestKeys(keySet);
        // Returns this so that calls can be chained.
        return this;
    }

    public final AVChatParameters setRequestKey(Key key) {
        this.mRawParams.setRequestKey(checkNotNull(key).name());
        return this;
    }

    public final boolean getBoolean(Key<Boolean> key) {
        // The stored object is unboxed here, so a null value throws NullPointerException, and a
        // value of another class throws ClassCastException at this line rather than inside get.
        return get(key);
    }

    public final int getInteger(Key<Integer> key) {
        // The same unboxing rule applies as in getBoolean: a null value fails with
        // NullPointerException, and a stored Long or String fails with ClassCastException.
        return get(key);
    }

    public final String getString(Key<String> key) {
        // Unlike the boolean and int getters, this one passes a null result through unchanged.
        return get(key);
    }

    /**
     * The int is boxed to Integer before it is stored; set checks neither the key's writable flag
     * nor its listed allowed values.
     */
    public final void setInteger(Key<Integer> key, int value) {
        set(key, value);
    }

    public final void setBoolean(Key<Boolean> key, boolean value) {
        set(key, value);
    }

    public final void setString(Key<String> key, String value) {
        set(key, value);
    }

    /**
     * 是否包含该字段
     *
     * @param key 字段
     * @return 是否包含
     */
    public final boolean containsKey(Key key) {
        // The store is asked by name only, so any Key with the same name, whatever its value
        // class, gives the same answer.
        return this.mRawParams.containsKey(checkNotNull(key).name());
    }

    /**
     * @param key   字段
     * @param value 值，原子类型的值用包装类装载
     */
    public final <T> void set(Key<T> key, T value) {
        // Stores the value under the key name without checking writable(), runtime() or the
        // allowed values listed on the constants; a null key throws NullPointerException before
        // anything is stored.
        this.mRawParams.setObject(checkNotNull(key).name(), value);
    }

    /**
     * 原子类型的类型，请做拆箱
     */
    @SuppressWarnings("unchecked")
    public final <T> T get(Key<T> key) {
        // The cast to T is unchecked and erased, so it never fails here; a value of the wrong type
        // surfaces as ClassCastException where the caller assigns or unboxes the result.
        return (T) this.mRawParams.getObject(checkNotNull(key).name());
    }

    /**
     * 设置浮点数
     */
    public final void setFloat(Key<Float> key, float value) {
        this.set(key, value);
    }

    /**
     * 获取浮点数
     */
    public final float getFloat(Key<Float> key) {
        // The result is unboxed to float, so a null stored value throws NullPointerException.
        return get(key);
    }

    public final void removeParameters(Key key) {
        // Removal is by name and uses the same null check as the other key methods.
        this.mRawParams.removeParameters(checkNotNull(key).name());
    }

    /**
     * 检查对象是否为空<br/>
     */
    private static <T> T checkNotNull(T t) {
        // The NullPointerException thrown here carries no message; the key methods call this to
        // fail before they touch the store.
        if (t == null) {
            throw new NullPointerException();
        } else {
            return t;
        }
    }
}

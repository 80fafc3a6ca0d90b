/*
 * Gathers the audio device settings the native engine needs and passes them over once, when an
 * instance is built. Process-wide static defaults (sample rates, stereo flags, OpenSL blacklist)
 * live behind synchronized setters and getters and are read during construction. The constructor
 * takes the context from EngineState, runs initParameters and hands every computed field to
 * nativeCacheAudioParameters along with the caller's native pointer. Values come from AudioManager
 * properties, AudioTrack/AudioRecord minimum buffer sizes, AudioDevicePerf checks and ConfigStore
 * keys, each with a fixed fallback. Fields are computed only in the constructor, so changing a
 * default later does not affect an existing instance.
 */
package com.netease.nrtc.voice.device;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Build;
import android.util.Log;

import com.netease.nrtc.config.ConfigKey;
import com.netease.nrtc.config.ConfigStore;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.utility.VersionUtils;
import com.netease.nrtc.voice.device.mode.AudioDeviceMode;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.ArrayUtils;
import com.netease.yunxin.base.utils.Checker;
import com.netease.yunxin.base.utils.Compatibility;

public class AudioDeviceParameters {
    /**
     * The setters accept only these rates, and a device-reported rate is checked against them; any
     * other value falls back to the matching default rate.
     */
    private static final int[] SUPPORTED_SAMPLE_RATES = new int[] { 8000, 16000, 32000, 44100, 48000 };

    /**
     * Used when the device rate cannot be read (before API 17 or a missing property), when the
     * device rate is unsupported, or when a setter has overridden it; 16000 Hz until a setter
     * changes it.
     */
    private static int defaultInputSampleRate = 16000;
    private static int defaultOutputSampleRate = 16000;

    /**
     * Set to true by a successful setter call, after which the compute methods return the default
     * rate instead of the device rate (the emulator check still comes first); no shown code sets
     * them back to false.
     */
    private static boolean inputRateOverridden = false;
    private static boolean outputRateOverridden = false;
    private static boolean stereoOutput = false;
    private static boolean stereoInput = false;

    /**
     * openSLBlacklisted is consulted only when blacklistOverridden is true; otherwise the
     * OPENSL_BLACKLISTED config key decides.
     */
    private static boolean openSLBlacklisted = false;
    private static boolean blacklistOverridden = false;

    private final Context context;
    private final AudioManager audioManager;
    /**
     * Filled once by initParameters and afterwards only read by the native call and toString; both
     * buffer sizes are in frames, not bytes.
     */
    private boolean lowLatencyOutput;
    private boolean lowLatencyInput;
    private boolean proAudio;
    private int sampleRateOutput;
    private int sampleRateInput;
    private int channelsOutput;
    private int channelsInput;
    private int bufferSizeOutput;
    private int bufferSizeInput;
    private boolean openSLES;
    private int routeMode;
    private int channelMode;

    /**
     * An unsupported rate is logged and ignored, leaving both the default and the override flag
     * unchanged: 22050 is dropped, while 48000 becomes the default and marks the input rate as
     * overridden. It locks on the class, like the other static accessors.
     */
    public static synchronized void setDefaultInputSampleRate(int sampleRate) {
        if (!ArrayUtils.contains(SUPPORTED_SAMPLE_RATES, sampleRate)) {
            Log.e("AudioDeviceParameters", "set default input sample rate error:(sample rate unsupported!!)");
            return;
        }
        inputRateOverridden = true;
        defaultInputSampleRate = sampleRate;
    }

    private static synchronized boolean isInputRateOverridden() {
        return inputRateOverridden;
    }

    public static synchronized int getDefaultInputSampleRate() {
        return defaultInputSampleRate;
    }

    /**
     * Same validation and override rule as the input setter, applied to the output rate.
     */
    public static synchronized void setDefaultOutputSampleRate(int sampleRate) {
        if (!ArrayUtils.contains(SUPPORTED_SAMPLE_RATES, sampleRate)) {
            Log.e("AudioDeviceParameters", "set default output sample rate error:(sample rate unsupported!!)");
            return;
        }
        outputRateOverridden = true;
        defaultOutputSampleRate = sampleRate;
    }

    private static synchronized boolean isOutputRateOverridden() {
        return outputRateOverridden;
    }

    public static synchronized int getDefaultOutputSampleRate() {
        return defaultOutputSampleRate;
    }

    private static boolean isBlacklistedByConfig() {
        return ConfigStore.getBoolean(ConfigKey.OPENSL_BLACKLISTED, false);
    }

    private static synchronized boolean isStereoOutput() {
        return stereoOutput;
    }

    private static synchronized boolean isStereoInput() {
        // Input is stereo if the static flag is set or the INPUT_CHANNELS config value equals 2; a
        // missing key reads as 1, which gives mono.
        return stereoInput || ConfigStore.get(ConfigKey.INPUT_CHANNELS, Integer.valueOf(1)).intValue() == 2;
    }

    /**
     * EngineState.appContext must already be set, because getSystemService is called on it
     * directly. nativePointer is not used in Java and is only forwarded to the native cache call.
     */
    public AudioDeviceParameters(long nativePointer) {
        Trace.i("AudioDeviceParameters", "ctor");
        this.context = EngineState.appContext;
        this.audioManager = (AudioManager) context.getSystemService("audio");
        initParameters();
        // The native side takes the values in this exact parameter order; openSLES carries the
        // blacklist result, so true here means OpenSL ES is blacklisted.
        nativeCacheAudioParameters(sampleRateOutput, sampleRateInput, channelsOutput, channelsInput, lowLatencyOutput,
                lowLatencyInput, proAudio, bufferSizeOutput, bufferSizeInput, openSLES, routeMode, channelMode,
                nativePointer);
        Trace.i("AudioDeviceParameters", toString());
    }

    private boolean isOpenSLBlacklisted() {
        // An explicit override takes precedence over config, and the config key reads as false
        // when absent.
        boolean blacklisted = blacklistOverridden ? openSLBlacklisted : isBlacklistedByConfig();
        if (blacklisted) {
            Trace.e("AudioDeviceParameters", Build.MODEL + " is blacklisted for OpenSL ES usage!");
        }
        return blacklisted;
    }

    /**
     * Order matters: channel counts and sample rates must be set before the buffer sizes, which
     * are computed from them. Each low-latency flag chooses between the native frames-per-buffer
     * and a platform minimum buffer.
     */
    private void initParameters() {
        channelsOutput = isStereoOutput() ? 2 : 1;
        channelsInput = !isStereoInput() ? 1 : 2;
        sampleRateOutput = computeOutputSampleRate();
        sampleRateInput = computeInputSampleRate();
        lowLatencyOutput = hasLowLatencyOutput();
        lowLatencyInput = hasLowLatencyInput();
        proAudio = hasProAudio();
        // Example without low-latency output: mono at 48000 Hz with AudioTrack.getMinBufferSize
        // returning 3840 bytes gives 3840 / (1 * 2) = 1920 frames.
        bufferSizeOutput = (lowLatencyOutput ? getNativeFramesPerBuffer() :
                getOutputBufferSize(sampleRateOutput, channelsOutput));
        bufferSizeInput = (lowLatencyInput ? getLowLatencyFramesPerBuffer() :
                getInputBufferSize(sampleRateInput, channelsInput));
        openSLES = isOpenSLBlacklisted();
        routeMode = getAecModeInput();
        channelMode = getChannelModeConfig();
    }

    private boolean hasLowLatencyOutput() {
        return AudioDevicePerf.isLowLatencyOutputSupported(context);
    }

    private boolean hasLowLatencyInput() {
        return AudioDevicePerf.isLowLatencyInputSupported(context);
    }

    private boolean hasProAudio() {
        return AudioDevicePerf.isProAudioSupported(context);
    }

    /**
     * Precedence: the emulator forces 8000, then an override returns the default, otherwise the
     * device rate on API 17+ or the default before it, checked against the supported list. A
     * device reporting 96000 Hz is rejected and gets the default, 16000 unless changed.
     */
    private int computeOutputSampleRate() {
        if (Compatibility.runningOnEmulator()) {
            Trace.i("AudioDeviceParameters", "Running emulator, overriding output sample rate to 8 kHz.");
            return 8000;
        } else if (isOutputRateOverridden()) {
            Trace.d("AudioDeviceParameters", "Default output sample rate is overridden to " +
                    getDefaultOutputSampleRate() + " Hz");
            return getDefaultOutputSampleRate();
        } else {
            int sampleRate;
            if (Compatibility.runningOnJellyBeanMR1OrHigher()) {
                sampleRate = getNativeOutputSampleRate();
            } else {
                sampleRate = getDefaultOutputSampleRate();
            }
            if (!ArrayUtils.contains(SUPPORTED_SAMPLE_RATES, sampleRate)) {
                Trace.e("AudioDeviceParameters", "Output sample rate is " + sampleRate + " Hz, Unsupported!!!");
                sampleRate = getDefaultOutputSampleRate();
            }
            Trace.d("AudioDeviceParameters", "Output sample rate is set to " + sampleRate + " Hz");
            return sampleRate;
        }
    }

    private int computeInputSampleRate() {
        if (Compatibility.runningOnEmulator()) {
            Trace.i("AudioDeviceParameters", "Running emulator, overriding input sample rate to 8 kHz.");
            return 8000;
        } else if (isInputRateOverridden()) {
            Trace.d("AudioDeviceParameters", "Default input sample rate is overridden to " +
                    getDefaultInputSampleRate() + " Hz");
            return getDefaultInputSampleRate();
        } else {
            int sampleRate;
            if (Compatibility.runningOnJellyBeanMR1OrHigher()) {
                // Input also reads the device's output-rate property, so without an override both
                // directions follow the native output rate.
                sampleRate = getNativeOutputSampleRate();
            } else {
                sampleRate = getDefaultInputSampleRate();
            }
            if (!ArrayUtils.contains(SUPPORTED_SAMPLE_RATES, sampleRate)) {
                Trace.e("AudioDeviceParameters", "Input sample rate is " + sampleRate + " Hz, Unsupported!!!");
                sampleRate = getDefaultInputSampleRate();
            }
            Trace.d("AudioDeviceParameters", "Input sample rate is set to " + sampleRate + " Hz");
            return sampleRate;
        }
    }

    /**
     * A null property falls back to the default output rate; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getNativeOutputSampleRate() {
        String sampleRateString = this.audioManager.getProperty("android.media.property.OUTPUT_SAMPLE_RATE");
        return sampleRateString == null ? getDefaultOutputSampleRate() : Integer.parseInt(sampleRateString);
    }

    /**
     * Requires low-latency output support (asserted). It returns 256 frames before API 17 or when
     * the property is missing, and input low-latency sizing reuses it.
     */
    private int getNativeFramesPerBuffer() {
        Checker.assertTrue(hasLowLatencyOutput());
        if (!Compatibility.runningOnJellyBeanMR1OrHigher()) {
            return 256;
        } else {
            String framesPerBuffer = this.audioManager.getProperty("android.media.property.OUTPUT_FRAMES_PER_BUFFER");
            return framesPerBuffer == null ? 256 : Integer.parseInt(framesPerBuffer);
        }
    }

    private int getOutputBufferSize(int sampleRate, int channels) {
        return getMinPlayoutBufferSize(sampleRate, channels);
    }

    /**
     * Channel configs 4 and 12 are AudioFormat.CHANNEL_OUT_MONO and CHANNEL_OUT_STEREO, and
     * encoding 2 is PCM 16-bit; dividing the byte size by channels times 2 bytes per sample gives
     * frames.
     */
    private static int getMinPlayoutBufferSize(int sampleRateInHz, int numChannels) {
        int channelConfig = numChannels == 1 ? 4 : 12;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, 2);
        return minBufferSize / (numChannels * 2);
    }

    /**
     * Asserts low-latency input support, then returns the output frames-per-buffer value, so both
     * directions use the same native buffer length.
     */
    private int getLowLatencyFramesPerBuffer() {
        Checker.assertTrue(hasLowLatencyInput());
        return getNativeFramesPerBuffer();
    }

    private int getInputBufferSize(int sampleRate, int channels) {
        return getMinRecordBufferSize(sampleRate, channels);
    }

    /**
     * 16 is AudioFormat.CHANNEL_IN_MONO and 12 is CHANNEL_IN_STEREO; the byte size is converted to
     * frames as in the playout variant.
     */
    private static int getMinRecordBufferSize(int sampleRateInHz, int numChannels) {
        int channelConfig = numChannels == 1 ? 16 : 12;
        int minBufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, 2);
        return minBufferSize / (numChannels * 2);
    }

    private boolean isSoftwareAutomaticGainControlSupported() {
        return AudioEffectSupport.isAgcAllowed() && AudioEffectSupport.isSoftwareAgcAvailable();
    }

    private boolean isSoftwareAcousticEchoCancelerSupported() {
        return AudioEffectSupport.isAecAllowed() && AudioEffectSupport.isSoftwareAecAvailable();
    }

    private boolean isSoftwareNoiseSuppressorSupported() {
        return AudioEffectSupport.isNsAllowed() && AudioEffectSupport.isSoftwareNsAvailable();
    }

    private boolean isHardwareAutomaticGainControlSupported() {
        return AudioEffectSupport.isAgcAllowed() && AudioEffectSupport.isHardwareAgcAvailable();
    }

    private boolean isHardwareAcousticEchoCancelerSupported() {
        return AudioEffectSupport.isAecAllowed() && AudioEffectSupport.isHardwareAecAvailable();
    }

    private boolean isHardwareNoiseSuppressorSupported() {
        return AudioEffectSupport.isNsAllowed() && AudioEffectSupport.isHardwareNsAvailable();
    }

    /**
     * An explicit far-end AGC override wins; otherwise the default support value is used.
     */
    private boolean isFarAutomaticGainControlSupported() {
        return AudioEffectSupport.isFarAgcOverridden() ? AudioEffectSupport.getFarAgcOverride()
                : AudioEffectSupport.isFarAgcSupportedByDefault();
    }

    /**
     * An override value of -1 means none is set, so the default mode is used; the far-end variant
     * below follows the same rule.
     */
    private int automaticGainControlMode() {
        int mode = AudioEffectSupport.getAgcModeOverride();
        return mode == -1 ? AudioEffectSupport.getDefaultAgcMode() : mode;
    }

    private int automaticGainControlFarMode() {
        int mode = AudioEffectSupport.getFarAgcModeOverride();
        return mode == -1 ? AudioEffectSupport.getDefaultFarAgcMode() : mode;
    }

    private int recordAudioSource(boolean loopback) {
        return AudioDeviceMode.getRecordAudioSource();
    }

    private int playoutStreamType() {
        return AudioDeviceMode.getPlayoutStreamType();
    }

    private boolean isHowlingSuppressSupported() {
        return AudioEffectSupport.isHowlingSuppressSupported();
    }

    private boolean isAecSupported() {
        // The fallback is 1 when audioProfile is 256 or the version level is below 2, and 2
        // otherwise; sessionMode 1 forces 2. With no AEC_FLAGS key, a fallback of 1 gives 1 & 2 =
        // 0, so AEC is off, while 2 turns it on.
        int fallback = (EngineState.audioProfile == 256 || VersionUtils.getLevel() < 2 ? 1 : 2);
        if (EngineState.sessionMode == 1) {
            fallback = 2;
        }
        // bit 2 of the configured flags enables AEC
        return (ConfigStore.getInt(ConfigKey.AEC_FLAGS, fallback) & 2) != 0;
    }

    /**
     * The contains check and the getInt default give the same value when the key is absent, so a
     * missing key yields 2; the getters below follow the same pattern with their own defaults.
     */
    private int aecSuppressionLevel() {
        return ConfigStore.contains(ConfigKey.AEC_SUPPRESSION_LEVEL)
                ? ConfigStore.getInt(ConfigKey.AEC_SUPPRESSION_LEVEL, 2) : 2;
    }

    private int nsLevel() {
        return ConfigStore.contains(ConfigKey.NS_LEVEL) ? ConfigStore.getInt(ConfigKey.NS_LEVEL, 2) : 2;
    }

    private float aecNonlinearLevel() {
        return ConfigStore.contains(ConfigKey.AEC_NONLINEAR_LEVEL)
                ? ConfigStore.getFloat(ConfigKey.AEC_NONLINEAR_LEVEL, 2.0F) : 2.0F;
    }

    private float apmFixGain1() {
        return ConfigStore.contains(ConfigKey.APM_FIX_GAIN_1) ? ConfigStore.getFloat(ConfigKey.APM_FIX_GAIN_1, 1.0F) : 1.0F;
    }

    private float apmFixGain2() {
        return ConfigStore.contains(ConfigKey.APM_FIX_GAIN_2) ? ConfigStore.getFloat(ConfigKey.APM_FIX_GAIN_2, 1.0F) : 1.0F;
    }

    private int aecFilterLen() {
        return ConfigStore.contains(ConfigKey.AEC_FILTER_LEN) ? ConfigStore.getInt(ConfigKey.AEC_FILTER_LEN, 12) : 12;
    }

    private int aecModeType() {
        return ConfigStore.contains(ConfigKey.AEC_MODE_TYPE) ? ConfigStore.getInt(ConfigKey.AEC_MODE_TYPE, 0) : 0;
    }

    /**
     * Reads ROUTE_MODE, defaulting to 0; the result is stored as routeMode and passed to native.
     */
    private int getAecModeInput() {
        return ConfigStore.contains(ConfigKey.ROUTE_MODE) ? ConfigStore.getInt(ConfigKey.ROUTE_MODE, 0) : 0;
    }

    private int getChannelModeConfig() {
        return ConfigStore.contains(ConfigKey.CHANNEL_MODE) ? ConfigStore.getInt(ConfigKey.CHANNEL_MODE, 2) : 2;
    }

    @Override
    public String toString() {
        // routeMode is sent to native but does not appear in this log string.
        return "lowLatencyO:" + lowLatencyOutput +
                ", lowLatencyI:" + lowLatencyInput +
                ", proAudio:" + proAudio +
                ", sampleRateO:" + sampleRateOutput +
                ", sampleRateI:" + sampleRateInput +
                ", channelsO:" + channelsOutput +
                ", channelsI:" + channelsInput +
                ", bufferSizeO:" + bufferSizeOutput +
                ", bufferSizeI:" + bufferSizeInput +
                ", opensles:" + openSLES +
                ", channelMode:" + channelMode;
    }

    /**
     * The parameter order must match what the native implementation expects; the Java and native
     * argument lists have to change together.
     */
    private native void nativeCacheAudioParameters(int output, int input, int outputChannels, int inputChannels,
                                                   boolean lowLatencyOutput, boolean lowLatencyInput, boolean proAudio,
                                                   int outputBufferSize, int inputBufferSize, boolean openSLES,
                                                   int routeMode, int channelMode, long nativePointer);
}

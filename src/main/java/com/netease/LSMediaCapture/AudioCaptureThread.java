package com.netease.LSMediaCapture;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;

import java.io.IOException;

public final class AudioCaptureThread extends Thread {
    private byte[] audioBuffer;
    private MediaCodecHolder aacEncoder;
    private int bufferSizeHint;
    private lsAudioCaptureCallback audioCallback;
    int sampleRate;
    int channelConfig;
    int audioFormat;
    int bitRate;
    int initParam;
    boolean recording;
    boolean useProcessedBuffer;
    private AudioEffects audioEffects;
    private byte[] processedBuffer;
    private boolean useMediaCodec;
    int frameCount;
    boolean enabled;
    PipelineListener listener;
    private String[] nsModelWhitelist;
    private String[] sourceManufacturers;
    private boolean logFirstCapture;

    public AudioCaptureThread(PipelineListener l) {
        sampleRate = 44100;
        channelConfig = 16;
        audioFormat = 2;
        bitRate = 64000;
        bufferSizeHint = 2048;
        initParam = 0;
        recording = false;
        useProcessedBuffer = false;
        audioEffects = null;
        useMediaCodec = false;
        frameCount = 0;
        enabled = true;
        nsModelWhitelist = new String[]{""};
        sourceManufacturers = new String[]{"", ""};
        logFirstCapture = true;
        listener = l;
    }

    public final void setAudioCallback(lsAudioCaptureCallback callback) {
        lsLogUtil.instance().i("lsAudioCapture", "setAudioCallback");
        audioCallback = callback;
    }

    public final void setRecording(boolean recording) {
        this.recording = recording;
        if (!this.recording && !enabled) {
            lsLogUtil.instance().i("lsAudioCapture", "lsMediaNative.SetReleaseAudio()");
            lsMediaNative.SetReleaseAudio();
            listener.onClosed();
            listener = null;
        }
        if (!this.recording) {
            lsLogUtil.instance().i("lsAudioCapture", "release mAudioCallback");
            audioCallback = null;
        }

    }

    final void notifyStatus(int status) {
        if (listener != null)
            listener.onError(status);
    }

    private static boolean contains(String model, String[] models) {
        for (String item : models)
            if (item.equals(model))
                return true;

        return false;
    }

    @Override
    public final void run() {
        if (!enabled)
            return;

        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        if (contains(Build.MODEL, nsModelWhitelist))
            audioEffects = AudioEffects.create();

        if (audioEffects != null) {
            lsLogUtil.instance().i("lsAudioEffects", "setNS(true)");
            if (!AudioEffects.isNoiseSuppressorSupported()) {
                lsLogUtil.instance().w("lsAudioEffects", "Platform NS is not supported");
                audioEffects.shouldEnableNs = false;
            } else if (audioEffects.noiseSuppressor != null && !audioEffects.shouldEnableNs) {
                lsLogUtil.instance().e("lsAudioEffects", "Platform NS state can't be modified while recording");
            } else {
                audioEffects.shouldEnableNs = true;
            }
            lsLogUtil.instance().i("lsAudioEffects", "setAGC(true)");
            if (!AudioEffects.isAutomaticGainControlSupported()) {
                lsLogUtil.instance().w("lsAudioEffects", "Platform AGC is not supported");
                audioEffects.shouldEnableAgc = false;
            } else if (audioEffects.automaticGainControl != null && !audioEffects.shouldEnableAgc) {
                lsLogUtil.instance().e("lsAudioEffects", "Platform AGC state can't be modified while recording");
            } else {
                audioEffects.shouldEnableAgc = true;
            }
        }

        int minBufferSize;
        if (sampleRate == 8000 || sampleRate == 16000 || sampleRate == 22050 || sampleRate == 44100 || sampleRate == 48000) {
            minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
            int enabled;
            if (-2 == minBufferSize) {
                lsLogUtil.instance().e("lsAudioCapture", "AudioRecord getMinBufferSize failed");
                notifyStatus(-3);
            } else {
                enabled = minBufferSize * 5;
                AudioRecord recorder;
                try {
                    int source = MediaRecorder.AudioSource.VOICE_RECOGNITION;
                    if (contains(Build.MANUFACTURER, sourceManufacturers))
                        source = MediaRecorder.AudioSource.DEFAULT;

                    recorder = new AudioRecord(source, sampleRate, channelConfig, audioFormat, enabled);
                } catch (Exception e) {
                    lsLogUtil.instance().e("lsAudioCapture", "AudioRecord get instance failed");
                    notifyStatus(-7);
                    return;
                }

                if (audioEffects != null)
                    audioEffects.attachSession(recorder.getAudioSessionId());

                try {
                    recorder.startRecording();
                } catch (IllegalStateException e) {
                    lsLogUtil.instance().e("lsAudioCapture", "AudioRecord get instance failed");
                    notifyStatus(-7);
                    return;
                }

                if (enabled >= bufferSizeHint) {
                    int audioBufferLength;
                    audioBuffer = new byte[audioBufferLength = bufferSizeHint * 2];
                    enabled = 0;

                    while (recording) {
                        if (frameCount == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && useMediaCodec) {
                                aacEncoder = new MediaCodecHolder();
                                int sampleRate = this.sampleRate;
                                int bitRate = this.bitRate;
                                int channelCount = channelConfig;

                                try {
                                    MediaCodecHolder.codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                MediaFormat fmt = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
                                fmt.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
                                fmt.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
                                fmt.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
                                fmt.setInteger(MediaFormat.KEY_BIT_RATE, bitRate / 1000 * 1024);
                                fmt.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                                MediaCodecHolder.codec.configure(fmt, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                                MediaCodecHolder.codec.start();
                            } else {
                                lsLogUtil.instance().i("lsAudioCapture", "lsMediaNative.InitAudio");
                                enabled = lsMediaNative.InitAudio(channelConfig, sampleRate, bitRate, audioFormat, initParam) | enabled;
                                if (listener != null)
                                    listener.onResumePipeline();

                                if (enabled != 0) {
                                    lsLogUtil.instance().e("lsAudioCapture", "InitAudio failed");
                                    notifyStatus(-1);
                                    break;
                                }

                                if (listener != null)
                                    listener.onConnected();
                            }
                        } else {
                            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                                notifyStatus(-7);
                                release();
                                return;
                            }
                            audioBufferLength = recorder.read(audioBuffer, 0, bufferSizeHint * 2);
                            if (audioBufferLength <= 0) {
                            } else if (useProcessedBuffer) {
                                if (processedBuffer == null)
                                    processedBuffer = new byte[audioBuffer.length];

                                onAudioData(processedBuffer, audioBufferLength);
                            } else
                                onAudioData(audioBuffer, audioBufferLength);
                        }
                        frameCount++;
                    }
                }

                recorder.stop();
                recorder.release();
                release();
                if (audioEffects != null) {
                    lsLogUtil.instance().i("lsAudioEffects", "release");
                    if (audioEffects.automaticGainControl != null) {
                        audioEffects.automaticGainControl.release();
                        audioEffects.automaticGainControl = null;
                    }
                    if (audioEffects.noiseSuppressor != null) {
                        audioEffects.noiseSuppressor.release();
                        audioEffects.noiseSuppressor = null;
                    }
                }
            }
        } else {
            lsLogUtil.instance().e("lsAudioCapture", "not support audio capture SampleRate, SampleRate is " + sampleRate);
            notifyStatus(-2);
        }
    }

    private void release() {
        lsLogUtil.instance().i("lsAudioCapture", "lsMediaNative.SetReleaseAudio()");
        lsMediaNative.SetReleaseAudio();
        if (listener != null) {
            listener.onClosed();
            listener = null;
        }
        processedBuffer = null;
        audioBuffer = null;
    }

    final void onAudioData(byte[] data, int length) {
        if (audioCallback != null)
            audioCallback.onAudioCapture(data, length);

        if (listener != null)
            listener.onPublish();

        if (logFirstCapture)
            lsLogUtil.instance().i("lsAudioCapture", "start lsMediaNative.AudioProcess");

        int state;
        state = lsMediaNative.AudioCapture(data, length);
        if (logFirstCapture) {
            lsLogUtil.instance().i("lsAudioCapture", "lsMediaNative.AudioProcess  ret: " + state);
            logFirstCapture = false;
        }

        if (listener != null)
            listener.onPausePipeline();

        if (state == -1) {
            notifyStatus(-8);
        } else if (state == -2) {
            notifyStatus(-9);
        }
    }
}

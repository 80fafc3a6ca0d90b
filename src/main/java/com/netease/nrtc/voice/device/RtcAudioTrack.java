/*
 * Plays PCM audio that native code supplies through AudioTrack. initPlayout allocates a direct
 * buffer holding 10 ms of 16-bit samples, registers its address with native and creates the track.
 * startPlayout starts the track and a PlayoutThread that repeatedly asks native to fill the buffer
 * and writes it to the track. stopPlayout stops and joins that thread, then releases the track.
 * Checker asserts enforce the call order init, start, stop, and audioTrack and directBuffer are
 * shared between the calling thread and the playout thread.
 */
package com.netease.nrtc.voice.device;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.AudioTrack;

import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.voice.device.routing.AudioRoutingListener;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Checker;
import com.netease.yunxin.base.utils.Compatibility;
import com.netease.yunxin.base.utils.SystemPermissionUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RtcAudioTrack {
    /**
     * Native code writes PCM into this buffer through the address cached in initPlayout, so it
     * must not be replaced while playout runs.
     */
    private ByteBuffer directBuffer;
    private AudioTrack audioTrack = null;
    private PlayoutThread playoutThread = null;
    private AudioRouting.OnRoutingChangedListener routingListener;

    private final long nativePointer;

    RtcAudioTrack(long nativePointer) {
        Trace.i("AudioSink", -99998L, "Audio sink use RtcAudioTrack");
        this.nativePointer = nativePointer;
    }

    private boolean initPlayout(int streamType, int sampleRate, int channels) {
        Trace.i("AudioSink", -99998L, "RtcAudioTrack(streamType = " + streamType + ", sampleRate=" + sampleRate +
                ", channels=" + channels + ")");
        // A missing audio output feature is only logged, and initialization continues.
        if (!SystemPermissionUtils.hasAudioOutputFeature(EngineState.appContext)) {
            Trace.w("AudioSink", -99998L, "No audio output feature!!!! ");
        }
        int bytesPerFrame = channels * 2;
        // Holds one 10 ms chunk: stereo at 48000 Hz is 4 bytes per frame times 480 frames, or 1920
        // bytes.
        this.directBuffer = ByteBuffer.allocateDirect(bytesPerFrame * (sampleRate / 100));
        Trace.d("AudioSink", -99998L, "byteBuffer.capacity: " + this.directBuffer.capacity());
        this.nativeCacheDirectBufferAddress(this.directBuffer, this.nativePointer);
        int channelConfig = this.toChannelConfig(channels);
        int minBufferSize =
                AudioTrack.getMinBufferSize(sampleRate, channelConfig, 2);
        Trace.d("AudioSink", -99998L, "AudioTrack.getMinBufferSize: " + minBufferSize);
        // Fails when the platform minimum is smaller than one 10 ms chunk; a negative error code
        // from getMinBufferSize also fails here.
        if (minBufferSize < this.directBuffer.capacity()) {
            this.reportInitError("AudioTrack.getMinBufferSize returns an invalid value!!");
            return false;
        } else if (this.audioTrack != null) {
            this.reportInitError("Conflict with existing AudioTrack!!");
            return false;
        } else {
            try {
                // Mode 1 is MODE_STREAM and format 2 is PCM 16-bit, with the track buffer set to
                // the platform minimum.
                this.audioTrack = new AudioTrack(streamType, sampleRate, channelConfig, 2,
                        minBufferSize, 1);
            } catch (IllegalArgumentException e) {
                this.reportInitError(e.getMessage());
                this.releaseAudioResources();
                return false;
            }

            // 1 is AudioTrack.STATE_INITIALIZED; any other state releases the track and reports an
            // init error.
            if (this.audioTrack.getState() != 1) {
                this.reportInitError("Init audio track failed!!");
                this.releaseAudioResources();
                return false;
            } else {
                // The routing listener is attached only on Nougat and later, and
                // releaseAudioResources removes it under the same check.
                if (Compatibility.runningOnNougatOrHigher()) {
                    this.routingListener = new AudioRoutingListener("AudioSink");
                    this.audioTrack.addOnRoutingChangedListener(this.routingListener, null);
                }

                this.logTrackInfo();
                this.logBufferInfo();
                return true;
            }
        }
    }

    /**
     * Requires a successful initPlayout and no running thread. On failure the track is released,
     * so a retry must call initPlayout again.
     */
    private boolean startPlayout() {
        Trace.d("AudioSink", -99998L, "startPlayout");
        Checker.assertTrue(this.audioTrack != null);
        Checker.assertTrue(this.playoutThread == null);

        try {
            this.audioTrack.play();
        } catch (IllegalStateException e) {
            this.reportStartError("AudioTrack.play failed: " + e.getMessage());
            this.releaseAudioResources();
            return false;
        }

        // 3 is PLAYSTATE_PLAYING; any other state after play() counts as a start failure.
        if (this.audioTrack.getPlayState() != 3) {
            this.reportStartError("AudioTrack.play failed - incorrect state :" +
                    this.audioTrack.getPlayState());
            this.releaseAudioResources();
            return false;
        } else {
            this.playoutThread = new PlayoutThread("nrtc_audio_sink");
            this.playoutThread.start();
            return true;
        }
    }

    /**
     * The thread is stopped and joined before the track is released, so it no longer writes to a
     * released track; the thread itself calls stop and flush before exiting.
     */
    private boolean stopPlayout() {
        Trace.d("AudioSink", -99998L, "stopPlayout");
        Checker.assertTrue(this.playoutThread != null);
        this.logUnderrunCount();
        this.playoutThread.stopAndJoin();
        this.playoutThread = null;
        this.releaseAudioResources();
        return true;
    }

    private void logTrackInfo() {
        Trace.i("AudioSink", "AudioTrack: " +
                "session ID: " + this.audioTrack.getAudioSessionId() + ", " +
                "channels: " + this.audioTrack.getChannelCount() + ", " +
                "sample rate: " + this.audioTrack.getSampleRate() +
                ", max gain: " + AudioTrack.getMaxVolume());
    }

    private void logBufferInfo() {
        if (Compatibility.runningOnMarshmallowOrHigher()) {
            Trace.i("AudioSink", "AudioTrack: buffer size in frames: " +
                    this.audioTrack.getBufferSizeInFrames());
        }

        if (Compatibility.runningOnNougatOrHigher()) {
            Trace.i("AudioSink", "AudioTrack: buffer capacity in frames: " +
                    this.audioTrack.getBufferCapacityInFrames());
        }

    }

    private void logUnderrunCount() {
        if (Compatibility.runningOnNougatOrHigher()) {
            Trace.i("AudioSink", "Underrun count: " + this.audioTrack.getUnderrunCount());
        }

    }

    /**
     * The listener is removed before the track is released. Both fields are set to null, so a
     * second call does nothing.
     */
    private void releaseAudioResources() {
        Trace.d("AudioSink", "releaseAudioResources");
        if (Compatibility.runningOnNougatOrHigher() && this.routingListener != null &&
                this.audioTrack != null) {
            this.audioTrack.removeOnRoutingChangedListener(this.routingListener);
            this.routingListener = null;
        }

        if (this.audioTrack != null) {
            this.audioTrack.release();
            this.audioTrack = null;
        }

    }

    private void reportInitError(String errorMsg) {
        Trace.e("AudioSink", -99998L, "Init error: " + errorMsg);
        AudioDevicePerf.onError("AudioSink");
    }

    private void reportStartError(String errorMsg) {
        Trace.e("AudioSink", -99998L, "Start error: " + errorMsg);
        AudioDevicePerf.onError("AudioSink");
    }

    private void reportPlayError(String errorMsg) {
        Trace.e("AudioSink", -99998L, "Play error: " + errorMsg);
        AudioDevicePerf.onError("AudioSink");
    }

    /**
     * Any channel count other than 1 is treated as stereo, giving CHANNEL_OUT_STEREO (12); 4 is
     * CHANNEL_OUT_MONO.
     */
    private int toChannelConfig(int channels) {
        return channels == 1 ? 4 : 12;
    }

    private native void nativeCacheDirectBufferAddress(ByteBuffer buffer, long nativePointer);

    private native void nativeGetPlayoutData(int sizeInBytes, long nativePointer);

    private class PlayoutThread extends Thread {
        /**
         * volatile so that the false written by stopAndJoin on another thread is seen by the
         * playout loop.
         */
        private volatile boolean playing = true;

        PlayoutThread(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            // -19 is Process.THREAD_PRIORITY_URGENT_AUDIO.
            android.os.Process.setThreadPriority(-19);
            Trace.i("AudioSink", -99998L, "audio track thread run");
            if (Compatibility.runningOnMarshmallowOrHigher()) {
                AudioDeviceInfo routedDevice = RtcAudioTrack.this.audioTrack.getRoutedDevice();
                if (routedDevice != null) {
                    Trace.i("AudioSink", -99998L, "Routed device: " +
                            AudioDevicePerf.deviceInfoToString(routedDevice));
                }
            }

            // Each iteration moves exactly one buffer's capacity, one 10 ms chunk, from native to
            // the track.
            int sizeInBytes = RtcAudioTrack.this.directBuffer.capacity();

            while (true) {
                while (this.playing) {
                    // Native fills the buffer at its cached address; the assert that follows
                    // checks that the position is still at 0, so the whole chunk is readable.
                    RtcAudioTrack.this.nativeGetPlayoutData(sizeInBytes, RtcAudioTrack.this.nativePointer);
                    Checker.assertTrue(sizeInBytes <= RtcAudioTrack.this.directBuffer.remaining());
                    int bytesWritten = 0;
                    // The ByteBuffer write overload exists from Lollipop onward; mode 0 is
                    // WRITE_BLOCKING, so the call waits until the chunk is queued.
                    if (Compatibility.runningOnLollipopOrHigher()) {
                        bytesWritten = this.writeByteBuffer(RtcAudioTrack.this.audioTrack,
                                RtcAudioTrack.this.directBuffer, sizeInBytes);
                    } else {
                        bytesWritten = this.writeByteArray(RtcAudioTrack.this.audioTrack,
                                RtcAudioTrack.this.directBuffer, sizeInBytes);
                    }

                    // Short writes are only logged. Only -3, AudioTrack.ERROR_INVALID_OPERATION,
                    // ends the loop and reports a play error.
                    if (bytesWritten != sizeInBytes) {
                        Trace.e("AudioSink", -99998L,
                                "AudioTrack.write failed: " + bytesWritten);
                        if (bytesWritten == -3) {
                            this.playing = false;
                            RtcAudioTrack.this.reportPlayError("AudioTrack.write failed: " + bytesWritten);
                        }
                    }

                    ((Buffer) RtcAudioTrack.this.directBuffer).rewind();
                }

                // Runs once the loop ends; a failed stop is logged, and the assert below still
                // expects the track to be stopped.
                try {
                    RtcAudioTrack.this.audioTrack.stop();
                } catch (IllegalStateException e) {
                    Trace.e("AudioSink", "AudioTrack.stop failed: " + e.getMessage());
                }

                // 1 is PLAYSTATE_STOPPED; flush then discards any queued data that was not played.
                Checker.assertTrue(RtcAudioTrack.this.audioTrack.getPlayState() == 1);
                RtcAudioTrack.this.audioTrack.flush();
                return;
            }
        }

        private int writeByteBuffer(AudioTrack audioTrack, ByteBuffer byteBuffer, int sizeInBytes) {
            return audioTrack.write(byteBuffer, sizeInBytes, 0);
        }

        private int writeByteArray(AudioTrack audioTrack, ByteBuffer byteBuffer, int sizeInBytes) {
            return audioTrack.write(byteBuffer.array(), byteBuffer.arrayOffset(), sizeInBytes);
        }

        /**
         * Clears the flag and then blocks until the thread has exited. With blocking writes that
         * is at most one more chunk. InterruptedException is caught and discarded, and the join is
         * retried.
         */
        void stopAndJoin() {
            this.playing = false;

            while (true) {
                while (this.isAlive()) {
                    try {
                        this.join();
                    } catch (InterruptedException e) {
                        ;
                    }
                }

                return;
            }
        }
    }
}

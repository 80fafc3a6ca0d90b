/*
 * Decodes the first usable audio track of a file into raw PCM, one small step per call, using
 * MediaExtractor to read compressed samples and MediaCodec to decode them. Setup runs through
 * initInner, either on the caller's thread (initBlock) or posted to a handler thread
 * (initUnblock), and moves mStatus from Nop to Preparing and then to Prepared or PrepareFailed.
 * Once prepared, the caller calls decodeFrame repeatedly, reads getOutputBuffer whenever
 * isOutputReady is true, and stops when decodeFrame returns false. seekTo and rewind only record a
 * pending position, which the next decodeFrame applies. release sets a flag; if a decode step is
 * running, teardown is skipped and that step calls release again when it finishes.
 */
package com.netease.nrtc.voice.codec;

import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nrtc.config.ConfigKey;
import com.netease.nrtc.config.ConfigStore;
import com.netease.yunxin.base.annotation.IntDef;
import com.netease.yunxin.base.thread.ThreadUtils;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Compatibility;
import com.netease.yunxin.base.utils.LooperUtils;
import com.netease.yunxin.base.utils.StringUtils;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class AudioFileDecoder {
    private static final String TAG = "AudioFileDecoder";
    /**
     * Microseconds per second, used to turn a byte count divided by byteRate (seconds) into
     * microseconds.
     */
    private static final int SECOND_TO_MACRO = 1000000;
    /**
     * After every fifth consecutive empty output poll, decodeFrame checks whether decoding is
     * close enough to the end to stop.
     */
    private static final int DEQUEUE_TRY_COUNT = 5;
    /**
     * Sentinel kept in seekPos while no seek is pending; any value of 0 or more is a target in
     * microseconds.
     */
    private static final long NONE_SEEK = -1;
    /**
     * Estimated positions within 150000 microseconds (0.15 s) of the track duration count as the
     * end of output.
     */
    private static final int FRAME_THRESHOLD = 150000;
    /**
     * Fallback sample width, used when the codec's output format has no "bit-width" entry.
     */
    private static final int BIT_PER_SAMPLE = 16;
    /**
     * Status -2 is the idle state before init and after releaseInner; only this state allows a new
     * init.
     */
    private static final int sStatusNop = -2;
    private static final int sStatusPreparing = 1;
    private static final int sStatusPrepared = 0;
    private static final int sStatusPrepareFailed = -1;
    //status
    @IntDef({sStatusNop, sStatusPreparing, sStatusPrepared, sStatusPrepareFailed})
    private volatile int mStatus = sStatusNop;

    private MediaCodec mMediaCodec;
    /**
     * Written on the handler thread when initUnblock is used, and read by the getters from the
     * caller's thread.
     */
    private volatile MediaExtractor mExtractor;
    private volatile MediaFormat mMediaFormat;
    /**
     * Reusable direct buffer that holds a copy of the last decoded output; it is reallocated only
     * when a larger output arrives.
     */
    private ByteBuffer mOutputBuffer;
    private HandlerThread handlerThread;
    private volatile Handler handler;
    private boolean mInputEOF = false;
    private boolean mOutputEOF = false;
    private boolean mOutputReady = false;
    /**
     * Pending seek target, set by seekTo and taken by decodeFrame with getAndSet, so each request
     * is applied exactly once.
     */
    private AtomicLong seekPos = new AtomicLong(NONE_SEEK);
    /**
     * Estimated decode position in microseconds: set to the seek target on a seek, then advanced
     * by isEndOfStream from output byte counts.
     */
    private long decodedPresentationTimeUs = 0;
    /**
     * Count of consecutive INFO_TRY_AGAIN_LATER results; reset to zero in the branch that handles
     * a dequeued output buffer.
     */
    private int dequeueTryCount = 0;
    /**
     * True when the previous output put the estimate within FRAME_THRESHOLD of the end; combined
     * with mInputEOF it ends output without an EOS flag.
     */
    private boolean isOutputEOFMonitor = false;
    /**
     * PCM bytes per second; for example, 44100 Hz with 16-bit samples and 2 channels gives 44100 *
     * 2 * 2 = 176400.
     */
    private int byteRate = 0;
    /**
     * Read and written only inside synchronized blocks on this object.
     */
    private boolean isCallRelease;
    /**
     * Set for the duration of decodeFrame; releaseInner returns early while it is true.
     */
    private volatile boolean isDecoding;

    /**
     * blocking initialize audio file decoder
     *
     * @param audioFile audio file
     * @return true if initialize successfully
     */
    public boolean initBlock(File audioFile) {
        // A second init without a release in between is refused.
        if (mStatus != sStatusNop) {
            return false;
        }

        if (!audioFile.exists()) {
            Trace.e(TAG, "init audio decoder error, file is not exists!");
            return false;
        }

        // Runs on the caller's thread; initInner leaves the final status in mStatus.
        initInner(audioFile.getAbsolutePath());
        return mStatus == sStatusPrepared;
    }

    /**
     * using unblocking method to initialize audio file decoder
     * on a separate handler thread
     *
     * @param audioFilePath audio file full path
     * @return true if initialization was scheduled
     */
    public boolean initUnblock(String audioFilePath) {
        if (StringUtils.isEmpty(audioFilePath)) {
            Trace.e(TAG, "init audio decoder error, path is empty!");
            return false;
        }

        // If a release is still pending, join the previous handler thread for at most 1000 ms, so
        // its releaseInner can reset the status to Nop before the check below.
        if (isCallReleased()) {
            ThreadUtils.joinUninterruptibly(handlerThread, 1000);
            Trace.w(TAG, "init audio decoder , but pre is release ing , so wait");
        }

        if (mStatus != sStatusNop) {
            return false;
        }

        // The thread is created lazily. releaseInner quits its looper and nulls the handler, so
        // the next init starts a fresh thread.
        if (handler == null) {
            handlerThread = new HandlerThread("audio_file_decoder_prepare");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        // Returns before preparation finishes; callers poll getStatus to learn whether it
        // succeeded.
        handler.post(() -> AudioFileDecoder.this.initInner(audioFilePath));
        return true;
    }

    private boolean initInner(String audioFilePath) {
        // Drops any seek left over from an earlier session.
        seekPos.set(NONE_SEEK);
        mStatus = sStatusPreparing;
        try {
            mExtractor = new MediaExtractor();
            mExtractor.setDataSource(audioFilePath);
            final int trackCount = mExtractor.getTrackCount();
            // Deselects every track first, so only the track chosen below feeds the extractor.
            for (int i = 0; i < trackCount; ++i) {
                mExtractor.unselectTrack(i);
            }

            // MIME types in the configured exclusion list are skipped even when they are audio.
            final List<String> excludeList = ConfigStore.hasList(ConfigKey.EXCLUDED_MIME_TYPES) ?
                    ConfigStore.getList(ConfigKey.EXCLUDED_MIME_TYPES) : null;
            for (int i = 0; i < trackCount; ++i) {
                mMediaFormat = mExtractor.getTrackFormat(i);
                final String mime = mMediaFormat.getString(MediaFormat.KEY_MIME);
                // The first audio track for which a codec can be created wins; the loop stops once
                // that codec is configured.
                if (mime.contains("audio/") && (excludeList == null || !excludeList.contains(mime))) {
                    mExtractor.selectTrack(i);
                    // Try to find a decoder for the format by name first
                    if (Compatibility.runningOnLollipopOrHigher()) {
                        String codecName = new MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(mMediaFormat);
                        if (StringUtils.isNotEmpty(codecName)) {
                            mMediaCodec = MediaCodec.createByCodecName(codecName);
                            Trace.i(TAG, "create codec by name: " + codecName);
                        }
                    }
                    // Try to find a decoder for the format by type if name is not found
                    if (mMediaCodec == null) {
                        mMediaCodec = MediaCodec.createDecoderByType(mime);
                        Trace.i(TAG, "create codec by type: " + mime);
                    }
                    if (mMediaCodec != null) {
                        mMediaCodec.configure(mMediaFormat, null, null, 0);
                        Trace.i(TAG, "configure codec:" + mMediaFormat.toString());
                        break;
                    }
                }
            }
            if (mMediaCodec != null) {
                // bytePerSample comes from the configured codec's output format, which defaults to
                // 16 bits, giving 2 bytes per sample.
                final int bytePerSample = getBitPerSample() / 8;
                byteRate = getSampleRate() * bytePerSample * getChannelCount();
                mMediaCodec.start();
                mStatus = sStatusPrepared;
                return true;
            }
        } catch (Exception e) {
            Trace.e(TAG, "init audio decoder exception, " + e.getMessage());
            release();
        }
        // Also reached when no track produced a codec.
        mStatus = sStatusPrepareFailed;
        return false;
    }

    /**
     * Runs teardown directly when there is no handler thread. Otherwise teardown is queued behind
     * any init still pending on that thread.
     */
    public void release() {
        Trace.i(TAG, "release file decoder");
        setCallRelease(true);
        decodedPresentationTimeUs = 0;

        if (handler == null) {
            releaseInner();
        } else {
            handler.post(AudioFileDecoder.this::releaseInner);
        }
    }

    private void releaseInner() {

        // The release flag stays set, so the running decodeFrame calls release again after it
        // finishes.
        if (isDecoding) {
            Trace.i(TAG, "release inner file decoder , decoding , return ");
            return;
        }

        try {
            if (mMediaCodec != null) {
                if (Compatibility.runningOnJellyBeanMR2OrHigher()) {
                    Trace.i(TAG, "release codec:" + mMediaCodec.getName());
                } else {
                    Trace.i(TAG, "release codec");
                }
                mMediaCodec.stop();
                mMediaCodec.release();
                mMediaCodec = null;
            }
        } catch (Exception e) {
            Trace.e(TAG, "release MediaCodec exception:" + e.getMessage());
        }

        if (mExtractor != null) {
            mExtractor.release();
            mExtractor = null;
        }

        if (handler != null) {
            // Quits the looper; nulling the handler makes the next initUnblock start a new thread.
            LooperUtils.quitSafely(handler);
            handler = null;
        }

        mMediaFormat = null;
        mInputEOF = false;
        mOutputEOF = false;
        mOutputReady = false;
        // The flag is cleared before the status returns to Nop, so initUnblock stops waiting and
        // then sees Nop.
        setCallRelease(false);
        mStatus = sStatusNop;
    }

    private void setCallRelease(boolean callRelease) {
        synchronized (this) {
            isCallRelease = callRelease;
        }
    }

    /**
     * 声道数(左声道，右声道)
     */
    public int getChannelCount() {
        // Returns -1 before preparation and after release, when no format is held.
        return mMediaFormat == null ? -1 : mMediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
    }

    /**
     * 采样率（44100）
     */
    public int getSampleRate() {
        return mMediaFormat == null ? -1 : mMediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
    }

    /**
     * 文件时长
     */
    public long getDurationUs() {
        return mMediaFormat == null ? -1 : mMediaFormat.getLong(MediaFormat.KEY_DURATION);
    }

    public long getCurrentUs() {
        // MediaExtractor reports -1 once no more samples are available.
        return mExtractor == null ? -1 : mExtractor.getSampleTime();
    }

    /**
     * 采样大小
     */
    public int getBitPerSample() {
        // Requires a created codec. getInteger throws when the key is missing, and that case keeps
        // the 16-bit default.
        MediaFormat outputFormat = mMediaCodec.getOutputFormat();
        int bitWidth = BIT_PER_SAMPLE;
        try {
            bitWidth = outputFormat.getInteger("bit-width");
        } catch (Exception ignore) {
        }
        return bitWidth;
    }

    /**
     * If the decoder is not prepared, the seek is ignored but the end-of-stream flags are still
     * cleared.
     */
    public void rewind() {
        seekTo(0);
        mInputEOF = false;
        mOutputEOF = false;
        mOutputReady = false;
    }

    public boolean seekTo(long timePos) {
        if (!isPrepared()) {
            return false;
        }

        // Negative positions are clamped to 0; the value is only stored here and is applied at the
        // next decodeFrame.
        if (timePos > 0)
            seekPos.set(timePos);
        else
            seekPos.set(0);
        return true;
    }

    private boolean isCallReleased() {
        synchronized (this) {
            return isCallRelease;
        }
    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isOutputReady() {
        return mOutputReady;
    }

    public ByteBuffer getOutputBuffer() {
        return mOutputBuffer;
    }

    public boolean isOutputEOF() {
        return mOutputEOF;
    }

    private boolean isPrepared() {
        return mStatus == sStatusPrepared;
    }

    /**
     * One step: feeds at most one compressed sample and polls for at most one output buffer, both
     * with a zero timeout, so the call never blocks. Returns false once output has ended, or when
     * the decoder is not prepared or has been released.
     */
    public boolean decodeFrame() {
        isDecoding = true;
        // Completes a release that releaseInner skipped while an earlier step was decoding.
        if (isCallReleased()) {
            isDecoding = false;
            release();
            return false;
        }

        if (!isPrepared()) {
            isDecoding = false;
            return false;
        }

        long seek = seekPos.getAndSet(NONE_SEEK);
        if (seek >= 0) {
            decodedPresentationTimeUs = seek;
            mInputEOF = false;
            // Jumps to the next sync sample. The flush discards data queued from the old position
            // so it is not emitted after the seek.
            mExtractor.seekTo(seek, MediaExtractor.SEEK_TO_NEXT_SYNC);
            mMediaCodec.flush();
        }

        if (!mInputEOF) {
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(0);
            if (inputBufferIndex >= 0) {
                ByteBuffer inputBuffer;
                if (Compatibility.runningOnLollipopOrHigher()) {
                    inputBuffer = mMediaCodec.getInputBuffer(inputBufferIndex);
                } else {
                    inputBuffer = mMediaCodec.getInputBuffers()[inputBufferIndex];
                }
                int sampleSize = mExtractor.readSampleData(inputBuffer, 0);
                // A size of 0 or less means the extractor has run out of data; an empty buffer
                // flagged as end of stream is queued instead.
                if (sampleSize <= 0) {
                    mInputEOF = true;
                    sampleSize = 0;
                }
                long presentationTimeUs = mExtractor.getSampleTime();
                int flags = mExtractor.getSampleFlags();
                if (mInputEOF) {
                    flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }
                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, flags);
                mExtractor.advance();
            } else {
                Trace.d(TAG, "decoder dequeue input buffer error : " + inputBufferIndex);
            }
        }

        if (!mOutputEOF) {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int outputBufferIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 0);

            // Cleared on every poll, so a stale copy from an earlier step is not reported as new
            // output.
            mOutputReady = false;
            switch (outputBufferIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    Trace.i(TAG, "decode:INFO_OUTPUT_FORMAT_CHANGED");
                    Trace.i(TAG, "decode output new format:" + mMediaCodec.getOutputFormat().toString());
                    break;
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    dequeueTryCount++;
                    // Example: duration 10000000 us and estimate 9900000 us leave 100000 <=
                    // 150000, so the fifth empty poll ends output.
                    if ((dequeueTryCount % DEQUEUE_TRY_COUNT) == 0 && getDurationUs() - decodedPresentationTimeUs <= FRAME_THRESHOLD) {
                        mOutputEOF = true;
                    }
                    Trace.d(TAG, "decode:INFO_TRY_AGAIN_LATER");
                    break;
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    Trace.d(TAG, "decode:INFO_OUTPUT_BUFFERS_CHANGED");
                    break;
                default:
                    if (outputBufferIndex >= 0) {
                        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) ==
                                MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                            mOutputEOF = true;
                        } else if (mInputEOF && isOutputEOFMonitor) {
                            mOutputEOF = true;
                        }

                        ByteBuffer outputBuffer;
                        // getOutputBuffer returns a buffer already limited to the valid data. The
                        // older shared array needs bufferInfo.size to bound the copy.
                        if (Compatibility.runningOnLollipopOrHigher()) {
                            outputBuffer = mMediaCodec.getOutputBuffer(outputBufferIndex);
                            cloneByteBuffer(outputBuffer);
                        } else {
                            outputBuffer = mMediaCodec.getOutputBuffers()[outputBufferIndex];
                            cloneByteBuffer(outputBuffer, bufferInfo.size);
                        }
                        // Returned only after the copy, because the codec may reuse this buffer.
                        mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        mOutputReady = true;
                    } else {
                        Trace.e(TAG, "decoder dequeue output buffer error : " + outputBufferIndex);
                    }

                    // Advances the position estimate by this output's size and decides whether the
                    // next buffer after input EOF ends the stream.
                    isOutputEOFMonitor = isEndOfStream(bufferInfo.size);
                    dequeueTryCount = 0;
                    break;
            }
        }
        isDecoding = false;
        // A release requested during this step is completed now, since releaseInner skipped it
        // while isDecoding was true.
        if (isCallReleased()) {
            release();
        }
        return !mOutputEOF;
    }

    /**
     * Copies the codec buffer's remaining bytes into mOutputBuffer. After the put, mOutputBuffer's
     * position equals the number of bytes copied.
     */
    private void cloneByteBuffer(ByteBuffer outputBuffer) {
        if (mOutputBuffer == null || mOutputBuffer.capacity() < outputBuffer.limit()) {
            if (mOutputBuffer != null) {
                ((Buffer) mOutputBuffer).clear();
                mOutputBuffer = null;
            }
            mOutputBuffer = ByteBuffer.allocateDirect(outputBuffer.limit());
        }
        ((Buffer) mOutputBuffer).position(0);
        ((Buffer) mOutputBuffer).limit(outputBuffer.limit());
        mOutputBuffer.put(outputBuffer);
    }

    /**
     * Forces the source window to [0, size) before copying; for example, size 4096 copies exactly
     * the first 4096 bytes.
     */
    private void cloneByteBuffer(ByteBuffer outputBuffer, int size) {
        if (mOutputBuffer == null || mOutputBuffer.capacity() < size) {
            if (mOutputBuffer != null) {
                ((Buffer) mOutputBuffer).clear();
                mOutputBuffer = null;
            }
            mOutputBuffer = ByteBuffer.allocateDirect(size);
        }
        ((Buffer) mOutputBuffer).position(0);
        ((Buffer) mOutputBuffer).limit(size);
        ((Buffer) outputBuffer).limit(size);
        ((Buffer) outputBuffer).position(0);
        mOutputBuffer.put(outputBuffer);
    }

    /**
     * Converts bytes to time: 4096 bytes at 176400 B/s is about 0.0232 s, which truncates to 23219
     * us. A byteRate of 0 leaves the estimate unchanged and returns false.
     */
    private boolean isEndOfStream(int outputSize) {
        if (byteRate == 0) {
            Trace.e(TAG, "byteRate is 0 ");
            return false;
        }

        decodedPresentationTimeUs += (long) ((outputSize * 1.0 / byteRate) * SECOND_TO_MACRO);
        return getDurationUs() - decodedPresentationTimeUs <= FRAME_THRESHOLD;
    }
}

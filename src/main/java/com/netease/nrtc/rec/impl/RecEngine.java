/*
 * Drives a native local recorder identified by a long handle. init creates it and starts a
 * once-per-second free-space check. It picks the platform muxer when the nrtc_mp4v2 library is
 * absent on API 18 or newer. The start and stop methods pass that handle, or 0, to the
 * RecordController: per uid for audio-video recording, and once for audio-only. Stopping also
 * flushes natively. disposeRecorder stops all recordings before freeing the handle. Shared state
 * is guarded by lock, and the private on* methods forward events to the current callback.
 */
package com.netease.nrtc.rec.impl;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;

import com.netease.nrtc.rec.LocalRecorder;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Checker;
import com.netease.yunxin.base.utils.Compatibility;
import com.netease.yunxin.base.utils.StringUtils;
import com.netease.yunxin.base.utils.jni.LibraryUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 本地录制引擎
 */
public class RecEngine implements LocalRecorder {

	native long create(String recordFilePath, boolean usingMuxer, int audioRecType);

	native void dispose(long recorderHandle);

	native void flush(long recorderHandle, long uid, int recType);

	native void setAudioType(long recorderHandle, int recType);

	/**
	 * Bound to the constructing thread's looper, so the storage monitor runs on that thread; on a
	 * thread without a Looper this gets null and the Handler cannot be built.
	 */
	private Handler handler = new Handler(Looper.myLooper());
	/**
	 * Nonzero only after a successful create; init sets initialized from it.
	 */
	private long nativeHandle;
	private boolean initialized = false;
	private final Object lock = new Object();
	private RecordController controller;
	private RecordCallback callback;
	private Set<Long> recordingUids;
	private boolean audioRecording;
	private int mAudioRecType =4;	// 音频录制类型，传给native层

	public RecEngine() {
		Trace.d("RecordEngine", "ctor");
		recordingUids = new HashSet<>();
		audioRecording = false;
	}

	/**
	 * Reposts itself every 1000 ms while external free space stays above 20 MiB (20,971,520
	 * bytes). At or below that, it calls onInsufficientStorage once and stops polling. For
	 * example, 5,000 free blocks of 4,096 bytes give 20,480,000 bytes, which triggers it. A StatFs
	 * failure also ends polling.
	 */
	private Runnable storageMonitor = new Runnable() {
		@Override
		public void run() {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = null;
			try {
				stat = new StatFs(path.getPath());
			} catch (IllegalArgumentException e) {
				Trace.d("RecordEngine", "StatFs exception, " + e.getMessage());
			}
			if (stat == null) {
				return;
			}
			// The long getters exist from API 18 (Jelly Bean MR2); older releases fall back to the
			// int versions.
			long blockSize = Compatibility.runningOnJellyBeanMR2OrHigher() ? stat.getBlockSizeLong() : stat.getBlockSize();
			long availableBlocks = Compatibility.runningOnJellyBeanMR2OrHigher() ? stat.getAvailableBlocksLong() : stat.getAvailableBlocks();
			long availableCapacity = blockSize * availableBlocks;
			long THRESHOLD = 20 * 1024 * 1024;
			if (availableCapacity <= THRESHOLD) {
				synchronized (lock) {
					// Dispose may have run since the post, so the callback is reached only while
					// still initialized.
					if (!initialized || callback == null) {
						return;
					}
					callback.onInsufficientStorage(availableCapacity);
				}
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public boolean init(RecordController recController, RecordCallback recCallback, String storePath) {
		// Unlocked early exit; the same check repeats under the lock for concurrent callers.
		if (initialized) {
			Trace.w("RecordEngine", "local record is already initialized");
			return true;
		}
		Trace.i("RecordEngine", "init local recorder, file path:" + storePath);
		Checker.checkArgument(recController != null);
		Checker.checkArgument(StringUtils.isNotEmpty(storePath));
		synchronized (lock) {
			if (initialized) {
				Trace.w("RecordEngine", "local record is already initialized");
			} else {
				controller = recController;
				callback = recCallback;
				// The platform muxer is requested only on API 18 or newer, and only when
				// nrtc_mp4v2 is not found.
				boolean isEmpty = StringUtils.isEmpty(LibraryUtils.findLibrary("nrtc_mp4v2"));
				boolean reqSystemMuxer = Compatibility.runningOnJellyBeanMR2OrHigher() && isEmpty;
				nativeHandle = create(storePath, reqSystemMuxer, mAudioRecType);
				initialized = nativeHandle != 0;
				if (initialized) {
					// Balanced by Trace.ReturnTrace in disposeRecorder.
					Trace.CreateTrace();
					// 外部存储周期监测
					handler.postDelayed(storageMonitor, 1000);
				}
			}
			return initialized;
		}
	}

	@Override
	public void setAudioMode(int mode) {
		synchronized (lock) {
			// Stored even before init, so create picks it up; after init it is also pushed to the
			// native recorder.
			mAudioRecType = mode;
			if (initialized){
				setAudioType(nativeHandle, mode);
			}
		}
	}

	@Override
	public void disposeRecorder() {
		Trace.i("RecordEngine", "dispose local recorder");
		synchronized (lock) {
			if (!initialized) {
				Trace.w("RecordEngine", "local record is not initialized");
			} else {
				// The monitor is cancelled first, and recordings end before dispose, because
				// stopping flushes through nativeHandle, which dispose frees.
				handler.removeCallbacks(storageMonitor);
				stopAllAvRecordings();
				stopAudioRecording();
				dispose(nativeHandle);
				controller = null;
				callback = null;
				initialized = false;
				Trace.ReturnTrace();
			}
		}
	}

	//音视频合并录制，(指定uid)用户音视频录制通话中指定用户的音视频流
	@Override
	public boolean startAvRecording(long uid) {
		Trace.i("RecordEngine", "request for starting av local recording, uid:" + uid);
		synchronized (lock) {
			if (!initialized) {
				Trace.w("RecordEngine", "local record is not initialized");
				return false;
			} else if (recordingUids.contains(uid)) {
				Trace.w("RecordEngine", " user " + uid + " is already start av recoding!");
				return true;
			}
			// A uid is tracked only when the controller accepts the handle; a repeated start
			// returns true without asking the controller.
			if (controller.setAvRecorder(uid, nativeHandle)) {
				recordingUids.add(uid);
				return true;
			}
			return false;
		}
	}

	/**
	* 停止指定用户的音视频录制
	*/
	@Override
	public boolean stopAvRecording(long uid) {
		Trace.i("RecordEngine", "stop av local recording, uid:" + uid);
		synchronized (lock) {
			if (!initialized) {
				Trace.w("RecordEngine", "local record is not initialized");
				return false;
			} else if (recordingUids.contains(uid)) {
				// Handle 0 replaces the recorder handle for this uid before the flush.
				controller.setAvRecorder(uid, 0);
				recordingUids.remove(uid);
				flush(nativeHandle, uid, 1);		//1 is av rec type
				return true;
			}
			// Stopping a uid that was not recording still reports true.
			Trace.w("RecordEngine", "user " + uid + " is not start av recording!");
			return true;
		}
	}

	private void stopAllAvRecordings() {
		if (recordingUids != null && recordingUids.size() > 0) {
			// Iterates over a copy because stopAvRecording removes each uid from the set; the lock
			// is reentrant, so the nested synchronized call does not block.
			Long[] uids = new Long[recordingUids.size()];
			recordingUids.toArray(uids);
			for (Long uid : uids) {
				stopAvRecording(uid);
			}
			recordingUids.clear();
		}
	}

	@Override
	public boolean startAudioRecording() {
		Trace.i("RecordEngine", "request for starting audio local recording");
		synchronized (lock) {
			if (!initialized) {
				Trace.w("RecordEngine", "local record is not initialized");
				return false;
			} else if (audioRecording) {
				Trace.w("RecordEngine", "local audio recording is already start!");
				return true;
			}
			// A refusal from the controller leaves audioRecording false, so a later start tries
			// again.
			audioRecording = controller.setAudioRecorder(nativeHandle);
			return audioRecording;
		}
	}

	@Override
	public boolean stopAudioRecording() {
		Trace.i("RecordEngine", "stop audio local recording");
		synchronized (lock) {
			if (!initialized) {
				Trace.w("RecordEngine", "local record is not initialized");
				return false;
			} else if (!audioRecording) {
				Trace.w("RecordEngine", "local audio recording is already stop!");
				return true;
			}
			controller.setAudioRecorder(0);
			flush(nativeHandle, 0, 2);			//2 is audio rec type
			audioRecording = false;
			return true;
		}
	}

	private void onAVRecordingStart(long uid, String filePath) {
		// Reading the field once means a concurrent dispose that clears it cannot cause a
		// NullPointerException between the check and the call; the other on* methods do the same.
		RecordCallback recCallback = callback;
		if (recCallback != null) {
			recCallback.onAVRecordingStart(uid, filePath);
		}
	}

	private void onAudioRecordingStart(String filePath) {
		RecordCallback recCallback = callback;
		if (recCallback != null) {
			recCallback.onAudioRecordingStart(filePath);
		}
	}

	private void onAVRecordingCompletion(long uid, String filePath) {
		RecordCallback recCallback = callback;
		if (recCallback != null) {
			recCallback.onAVRecordingCompletion(uid, filePath);
		}
	}

	private void onAudioRecordingCompletion(String filePath) {
		RecordCallback recCallback = callback;
		if (recCallback != null) {
			recCallback.onAudioRecordingCompletion(filePath);
		}
	}

}

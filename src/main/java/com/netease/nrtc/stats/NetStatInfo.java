/*
 * Holds one snapshot of sender-side network and encoding statistics. Call-wide values are plain
 * fields, and per-stream video values are StreamStats entries keyed by an integer stream id.
 * Instances come only from obtain(), which reuses an object from a small static pool of soft
 * references or creates one, and resets it before returning it; recycle() hands the object back.
 * getStream() creates a stream entry on first access, so getters can add entries as well as
 * setters. The pool is guarded by poolLock, while the statistic fields themselves are read and
 * written without locking.
 */
package com.netease.nrtc.stats;

import android.util.SparseArray;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Final with a private constructor, so code outside this class can get objects only through
 * obtain() and the pool.
 */
public final class NetStatInfo {
	/**
	 * The size check in recycle() caps this pool at two entries; the 2 here is only the initial
	 * capacity. Entries are soft references, so the collector may clear a pooled object, and
	 * obtain() then allocates a new one.
	 */
	private static Queue<SoftReference<NetStatInfo>> pool = new ArrayDeque<>(2);
	/**
	 * Single monitor for both pool accesses, in obtain() and recycle(), since ArrayDeque has no
	 * synchronization of its own.
	 */
	private static final Object poolLock = new Object();
	
	private int rtt;
	private int audioLostRate;
	private int videoLostRate;
	private int jitter;
	private long audioSendBitrateKbps;
	private long paddingSendBitrateKbps;
	private int otherVersion;
	private int aRedRate;
	private int videoTotalPackets;
	private int videoArqPackets;
	private int videoMaxRespondPackets;
	private int audioTotalPackets;
	private int audioArqPackets;
	private int audioMaxRespondPackets;
	private int bwMaxKbps;
	private int sendBufferTimeMs;
	private int newQosMinRttMs;
	private int videoPacerDelay = 0;
	private int audioPacerDelay = 0;
	private int highResVideoCutoff = 0;
	private int simulcastStreamMode = 0;
	private int engineAVAsyncTime = 0;
	private int networkAVAsyncTime = 0;
	/**
	 * Per-stream video stats keyed by stream id, with room for three before growing. Entries are
	 * only ever added, by getStream(), so a stream id stays present across reset() and recycle(),
	 * with its values zeroed.
	 */
	private SparseArray<StreamStats> streams = new SparseArray<>(3);
	
	public static NetStatInfo obtain() {
		NetStatInfo info = null; 
		synchronized (poolLock) {
			// poll() takes the oldest pooled reference, and get() returns null if the collector
			// has cleared it; the null check below then allocates a new object.
			if (pool.size() > 0)
				info = pool.poll().get();
			if (info == null)
				info = new NetStatInfo();			
			// Runs for reused and new objects alike. On a reused object it wipes the previous
			// caller's values, including every stream entry, before the object is handed out
			// again.
			info.reset();
		}
		return info;
	}
	/**
	 * Private so that instances are created only inside obtain().
	 */
	private NetStatInfo() {
		
	}
	/**
	 * Zeroes every scalar field and each StreamStats entry in place rather than clearing the map.
	 * Example: after stream ids 0 and 1 were used, a recycled object still has entries 0 and 1,
	 * each reporting 0.
	 */
	private void reset() {
		this.rtt = 0;
		this.audioLostRate = 0;
		this.videoLostRate = 0;
		this.jitter = 0;
		this.audioSendBitrateKbps = 0;
		this.paddingSendBitrateKbps = 0;
		this.otherVersion = 0;
		this.aRedRate = 0;
		this.videoTotalPackets = 0;
		this.videoArqPackets = 0;
		this.videoMaxRespondPackets = 0;
		this.audioTotalPackets = 0;
		this.audioArqPackets = 0;
		this.audioMaxRespondPackets = 0;
		this.bwMaxKbps = 0;
		this.sendBufferTimeMs = 0;
		this.newQosMinRttMs = 0;
		this.videoPacerDelay = 0;
        this.audioPacerDelay = 0;
        this.highResVideoCutoff = 0;
        this.simulcastStreamMode = 0;
        this.engineAVAsyncTime = 0;
        this.networkAVAsyncTime = 0;
		int nStream = streams.size();
		for (int i = 0; i < nStream; i++) {
			streams.valueAt(i).reset();
		}
	}
	/**
	 * Offers this object back only while the pool holds fewer than two references; otherwise the
	 * object is left for garbage collection. Callers must stop using it afterwards, because a
	 * later obtain() can reset it and hand it to another caller.
	 */
	public void recycle() {
		synchronized (poolLock) {
			if (pool.size() < 2)
				pool.add(new SoftReference<>(this));
		}
	}
	
	/**
	 * Scalar getters and setters read and write one field with no range checks; a value stays
	 * until the next reset() through obtain().
	 */
	public int getRtt() {
		return rtt;
	}
	public void setRtt(int rtt) {
		this.rtt = rtt;
	}
	public int getAudioLostRate() {
		return audioLostRate;
	}
	public void setAudioLostRate(int audioLostRate) {
		this.audioLostRate = audioLostRate;
	}
	public int getVideoLostRate() {
		return videoLostRate;
	}
	public void setVideoLostRate(int videoLostRate) {
		this.videoLostRate = videoLostRate;
	}
	public int getJitter() {
		return jitter;
	}
	public void setJitter(int jitter) {
		this.jitter = jitter;
	}
	public long getAudioSendBitrateKbps() {
		return audioSendBitrateKbps;
	}
	public void setAudioSendBitrateKbps(long audioSendBitrateKbps) {
		this.audioSendBitrateKbps = audioSendBitrateKbps;
	}
	/**
	 * Per-stream accessors take the stream id as index. An unknown id creates a zero-filled entry,
	 * so reading stream 5 before any write returns 0 and adds stream 5 to the map.
	 */
	public long getVideoSendBitrateKbps(int index) {
		return getStream(index).bitrate;
	}
	public void setVideoSendBitrateKbps(int index, long videoSendBitrateKbps) {
		getStream(index).bitrate = videoSendBitrateKbps;
	}
	public long getPaddingSendBitrateKbps() {
		return paddingSendBitrateKbps;
	}
	public void setPaddingSendBitrateKbps(long paddingSendBitrateKbps) {
		this.paddingSendBitrateKbps = paddingSendBitrateKbps;
	}
	public long getVideoPFrameK(int index) {
		return getStream(index).pFrameK;
	}
	public void setVideoPFrameK(int index, long videoPFrameK) {
		getStream(index).pFrameK = videoPFrameK;
	}
	public long getVideoPFrameN(int index) {
		return getStream(index).pFrameN;
	}
	public void setVideoPFrameN(int index, long videoPFrameN) {
		getStream(index).pFrameN = videoPFrameN;
	}
	public int getVideoRedundancyRate(int index) {
		return getStream(index).redundancyRate;
	}
	/**
	 * Looks up the entry for streamId and creates one when SparseArray.get returns null for an
	 * absent key. Example: on a fresh object, getStream(1) creates and stores an entry, and the
	 * next call returns that same instance.
	 */
	private StreamStats getStream(int streamId) {
		StreamStats stream = streams.get(streamId);
		if (stream == null) {
			stream = new StreamStats();
			streams.put(streamId, stream);
		}
		return stream;
	}
	public void setVideoRedundancyRate(int index, int videoRedundancyRate) {
		getStream(index).redundancyRate = videoRedundancyRate;
	}
	public int getVideoDropFrameNum(int index) {
		return getStream(index).dropFrameNum;
	}
	public void setVideoDropFrameNum(int index, int videoDropFrameNum) {
		getStream(index).dropFrameNum = videoDropFrameNum;
	}
	public int getVideoIFrameNum(int index) {
		return getStream(index).iFrameNum;
	}
	public void setVideoIFrameNum(int index, int videoIFrameNum) {
		getStream(index).iFrameNum = videoIFrameNum;
	}
	public int getVideoLongJumpFlag(int index) {
		return getStream(index).longJumpFlag;
	}
	public void setVideoLongJumpFlag(int index, int videoLongJumpFlag) {
		getStream(index).longJumpFlag = videoLongJumpFlag;
	}
	
	public int getOtherVersion() {
		return otherVersion;
	}

	public void setOtherVersion(int otherVersion) {
		this.otherVersion = otherVersion;
	}

	/**
	 * The getter and setter differ in case, getARedRate and setaRedRate, but both use the aRedRate
	 * field.
	 */
	public int getARedRate() {
		return aRedRate;
	}

	public void setaRedRate(int aRedRate) {
		this.aRedRate = aRedRate;
	}

	public void setVideoTotalPtks(int videoTotalPackets) {
		this.videoTotalPackets = videoTotalPackets;
	}

	public void setVideoArqPkts(int videoArqPackets) {
		this.videoArqPackets = videoArqPackets;
	}

	public void setVideoMaxRespondPkts(int videoMaxRespondPackets) {
		this.videoMaxRespondPackets = videoMaxRespondPackets;
	}

	public void setAudioTotalPtks(int audioTotalPackets) {
		this.audioTotalPackets = audioTotalPackets;
	}

	public void setAudioArqPkts(int audioArqPackets) {
		this.audioArqPackets = audioArqPackets;
	}

	public void setAudioMaxRespondPkts(int audioMaxRespondPackets) {
		this.audioMaxRespondPackets = audioMaxRespondPackets;
	}

	public int getBwMaxKbps() {
		return bwMaxKbps;
	}

	public void setBwMaxKbps(int bwMaxKbps) {
		this.bwMaxKbps = bwMaxKbps;
	}

	public int getSendBufferTimeMs() {
		return sendBufferTimeMs;
	}

	public void setSendBufferTimeMs(int sendBufferTimeMs) {
		this.sendBufferTimeMs = sendBufferTimeMs;
	}

	public int getNewQosMinRttMs() {
		return newQosMinRttMs;
	}

	public void setNewQosMinRttMs(int newQosMinRttMs) {
		this.newQosMinRttMs = newQosMinRttMs;
	}

	/**
	 * Per-stream like the video accessors, so reading or writing the QP of a new stream id creates
	 * that stream's entry.
	 */
	public int getAvgQp(int index) {
		return getStream(index).avgQp;
	}

	public void setAvgQp(int index,int avgQp) {
		getStream(index).avgQp = avgQp;
	}
	
	public int getVideoPacerDelay() {
		return videoPacerDelay;
	}

	public void setVideoPacerDelay(int videoPacerDelay) {
		this.videoPacerDelay = videoPacerDelay;
	}

	public int getAudioPacerDelay() {
		return audioPacerDelay;
	}

	public void setAudioPacerDelay(int audioPacerDelay) {
		this.audioPacerDelay = audioPacerDelay;
	}
	
	/**
	 * These call-wide fields are not per stream, even though they concern video; one value covers
	 * all streams.
	 */
	public int getHighResVideoCutoff() {
		return highResVideoCutoff;
	}

	public void setHighResVideoCutoff(int cutoff) {
		this.highResVideoCutoff = cutoff;
	}

	public int getSimulcastStreamMode() {
		return simulcastStreamMode;
	}

	public void setSimulcastStreamMode(int mode) {
		this.simulcastStreamMode = mode;
	}

	public int getVideoFrameKMin(int index) {
		return getStream(index).frameKMin;
	}

	public void setVideoFrameKMin(int index, int frameKMin) {
		getStream(index).frameKMin = frameKMin;
	}

	public int getVideoRemoteBandwidthLimit(int index) {
		return getStream(index).remoteBandwidthLimit;
	}

	public void setVideoRemoteBandwidthLimit(int index, int remoteBwLimit) {
		getStream(index).remoteBandwidthLimit = remoteBwLimit;
	}

	public int getAvgEncodeUsage(int index) {
		return getStream(index).avgEncodeUsage;
	}

	public void setAvgEncodeUsage(int index, int v) {
		getStream(index).avgEncodeUsage = v;
	}

	public int getAvgJumpFrameRate(int index) {
		return getStream(index).avgJumpFrameRate;
	}

	public void setAvgJumpFrameRate(int index, int jumpFrameRate) {
		getStream(index).avgJumpFrameRate = jumpFrameRate;
	}

	public int getAvgOverFrameRate(int index) {
		return getStream(index).avgOverFrameRate;
	}

	public void setAvgOverFrameRate(int index, int overFrameRate) {
		getStream(index).avgOverFrameRate = overFrameRate;
	}

	public int getEngineAVAsyncTime() {
		return engineAVAsyncTime;
	}

	public void setEngineAVAsyncTime(int engineAVAsyncTime) {
		this.engineAVAsyncTime = engineAVAsyncTime;
	}

	public int getNetworkAVAsyncTime() {
		return networkAVAsyncTime;
	}

	public void setNetworkAVAsyncTime(int networkAVAsyncTime) {
		this.networkAVAsyncTime = networkAVAsyncTime;
	}

	/**
	 * Holds the video statistics for one stream id. As a non-static inner class, each entry keeps
	 * a reference to the NetStatInfo that owns it.
	 */
	private class StreamStats {
		long bitrate = 0;
		long pFrameK = 0;
		long pFrameN = 0;
		int redundancyRate = 0;
		int dropFrameNum = 0;
		int iFrameNum = 0;
		int avgQp = 0;
		int longJumpFlag = 0;
		int frameKMin = 0;
		int remoteBandwidthLimit = 0;
		int avgEncodeUsage = 0;
		int avgJumpFrameRate = 0;
		int avgOverFrameRate = 0;

		/**
		 * Called only from the outer reset(); it zeroes every field while the entry stays in the
		 * streams map under its id.
		 */
		public void reset() {
			bitrate = 0;
			pFrameK = 0;
			pFrameN = 0;
			longJumpFlag = 0;
			redundancyRate = 0;
			dropFrameNum = 0;
			iFrameNum = 0;
			avgQp = 0;
			frameKMin = 0;
			remoteBandwidthLimit = 0;
			avgEncodeUsage = 0;
			avgJumpFrameRate = 0;
			avgOverFrameRate = 0;
		}
	}
}

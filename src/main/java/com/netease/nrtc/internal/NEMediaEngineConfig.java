/*
 * Holds the settings passed to the media engine as a mutable bean whose defaults are set where the
 * fields are declared. Most setters store their argument unchanged, but setLogLevel, setVoipMode,
 * setNetType, setOsType and setAudioSampleRate translate their input into codes, so a getter may
 * not return what was passed in. There is no synchronization, so filling and reading an instance
 * from different threads needs outside coordination. toString renders most fields as one line for
 * logging.
 */
package com.netease.nrtc.internal;

import java.util.List;

/**
 * 媒体引擎配置参数
 */
public class NEMediaEngineConfig {
    /**
     * String fields start as empty strings rather than null, and toString quotes them, so an unset
     * value prints as ''; their setters accept null as given, which then prints as null.
     */
    private String logFileName = "nrtc_engine";
    private String logPath = "";
    private String encryptToken = "";
    private long clientId = 0;
    private long channelId = 0;
    private int encryptType = 0;
    /**
     * Kept as a raw int: its setter stores any value unchanged, with none of the collapsing that
     * setOsType applies.
     */
    private int clientType = 0x02;
    /**
     * Has no initializer, so it starts false; likewise videoLoopback and audioLoopback start
     * false, publishFallbackOption 0 and reproxyAddrs null.
     */
    private boolean checkProxy;

    /**
     * The initial 6 is also what setLogLevel stores for any input it does not list, so an
     * untouched config and one given an unlisted level end up with the same code.
     */
    private int logLevel = 6;
    private boolean punching = true;
    private int audioParameter = 4;
    private int videoResolution = 0;
    private int videoParameter = 5;
    /**
     * Holds a code, not a flag: 1 is what setVoipMode(false) writes and 2 what setVoipMode(true)
     * writes, so the default equals passing false.
     */
    private int voipMode = 1;
    private boolean audience = false;
    /**
     * Holds the result of NetTypeMapper.map once the setter runs, not the raw network type; the
     * initial 0 never passes through the mapper.
     */
    private int netType = 0;
    // operator
    private int ispType = 0;
    /**
     * Through the setter only 1 or 6 can reach this field; the default 1 is the value every input
     * other than 0x06 produces.
     */
    private int osType = 1;
    // Screen Resolution
    private int screenResolution = 0;
    // Record
    private boolean supportAudioRecord = false;
    private boolean supportVideoRecord = false;
    private boolean singleRecordInMeeting = false;
    private int recordType = 0;

    private boolean hostSpeaker = false;
    private boolean meetingMode = false;

    /**
     * Defaults to true, as do only punching and newQos among the boolean fields, so a fresh config
     * has exactly these three on.
     */
    private boolean doubleTunnelKey = true;

    // proxy ip and turn ip
    private String proxyIp = "";
    private String turnIp = "";
    private boolean useSocks5Proxy = false;
    /**
     * Created eagerly, so getSocks5Info returns an object even if no proxy details were ever set,
     * until setSocks5Info replaces it.
     */
    private ClientSocks5Info socks5Info = new ClientSocks5Info();

    // bypass rtmp
    private boolean supportBypassRtmp = false;
    private boolean supportBypassRtmpRecord = false;
    private String bypassRtmpUrl = "";
    private boolean bypassIsHost = false;
    private int participantMode = 0;

    // layout
    private String layoutString = "";
    private int appType = 0x00;
    private int audioJitterBufferType = 0x2;
    private boolean logCallback = false;
    /**
     * 0x3 is the code setAudioSampleRate(true) writes; the only other code that setter can write
     * is 8.
     */
    private int audioSampleRate = 0x3;
    private boolean newQos = true;
    private boolean lowMemory = false;
    private boolean lowEnergy = false;
    /**
     * These three thresholds are plain ints; their setters store zero, negative or very large
     * values as given, with no range check.
     */
    private int audioStuck20msThreshold = 80;
    private int audioStuck60msThreshold = 120;
    private int videoStuckThreshold = 400;
    private int avSyncMode = 1;
    private boolean videoLoopback;
    private boolean audioLoopback;
    private int publishFallbackOption;
    /**
     * Starts null, unlike the string fields, so callers of getReproxyAddrs must handle null until
     * setReproxyAddrs has been called.
     */
    private List<String> reproxyAddrs;

    /**
     * Every field already has its value from its declaration or the language default, so the
     * constructor has nothing to do.
     */
    public NEMediaEngineConfig() {

    }

    public String getLogFileName() {
        return logFileName;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getEncryptToken() {
        return encryptToken;
    }

    public void setEncryptToken(String encryptToken) {
        this.encryptToken = encryptToken;
    }

    public boolean isCheckProxy() {
        return checkProxy;
    }

    public void setCheckProxy(boolean checkProxy) {
        this.checkProxy = checkProxy;
    }

    public long getClientId() {
        return clientId;
    }

    public void setClientId(long clientId) {
        this.clientId = clientId;
    }

    public long getChannelId() {
        return this.channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public int getLogLevel() {
        return logLevel;
    }

    /**
     * Translates the caller's level into another code instead of storing it: 1 gives 8, 2 and 4
     * give 7, 6 gives 5, 7 gives 4, and anything else, such as 0, 3 or 5, gives 6. Because
     * getLogLevel returns the translated code, feeding it back in changes it again: setLogLevel(7)
     * stores 4, and setLogLevel(4) then stores 7.
     */
    public void setLogLevel(int logLevel) {
        switch (logLevel) {
            case 1:
                this.logLevel = 8;
                break;
            case 2:
            case 4:
                this.logLevel = 7;
                break;
            case 6:
                this.logLevel = 5;
                break;
            case 7:
                this.logLevel = 4;
                break;
            default:
                this.logLevel = 6;
                break;
        }
    }

    public boolean isPunching() {
        return punching;
    }

    public void setPunching(boolean punching) {
        this.punching = punching;
    }

    public int getAudioParameter() {
        return audioParameter;
    }

    public void setAudioParameter(int audioParameter) {
        this.audioParameter = audioParameter;
    }

    public int getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public int getVideoParameter() {
        return videoParameter;
    }

    public void setVideoParameter(int videoParameter) {
        this.videoParameter = videoParameter;
    }

    public int getVoipMode() {
        return voipMode;
    }

    /**
     * Takes a boolean but stores an int code, so get and set are not symmetric: setVoipMode(true)
     * makes getVoipMode return 2, false makes it return 1.
     */
    public void setVoipMode(boolean voipMode) {
        this.voipMode = voipMode ? 2 : 1;
    }

    public boolean isAudience() {
        return audience;
    }

    public void setAudience(boolean audience) {
        this.audience = audience;
    }

    public int getNetType() {
        return netType;
    }

    /**
     * The stored value is whatever NetTypeMapper.map returns for the argument, so getNetType
     * reports the mapped value, not the one passed in.
     */
    public void setNetType(int netType) {
        this.netType = NetTypeMapper.map(netType);
    }

    public int getIspType() {
        return ispType;
    }

    public void setIspType(int ispType) {
        this.ispType = ispType;
    }

    public int getOsType() {
        return osType;
    }

    /**
     * Collapses every input to one of two codes: exactly 0x06 is kept as 6, and anything else,
     * including 0 or negative values, becomes 1.
     */
    public void setOsType(int osType) {
        if (osType != 0x06) {
            this.osType = 1;
        } else {
            this.osType = 6;
        }
    }

    public int getScreenResolution() {
        return screenResolution;
    }

    public void setScreenResolution(int screenResolution) {
        this.screenResolution = screenResolution;
    }

    public boolean isSupportAudioRecord() {
        return supportAudioRecord;
    }

    public void setSupportAudioRecord(boolean supportAudioRecord) {
        this.supportAudioRecord = supportAudioRecord;
    }

    public boolean isSupportVideoRecord() {
        return supportVideoRecord;
    }

    public void setSupportVideoRecord(boolean supportVideoRecord) {
        this.supportVideoRecord = supportVideoRecord;
    }

    public boolean isSingleRecordInMeeting() {
        return singleRecordInMeeting;
    }

    public void setSingleRecordInMeeting(boolean singleRecordInMeeting) {
        this.singleRecordInMeeting = singleRecordInMeeting;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public boolean isHostSpeaker() {
        return hostSpeaker;
    }

    public void setHostSpeaker(boolean hostSpeaker) {
        this.hostSpeaker = hostSpeaker;
    }

    public boolean isMeetingMode() {
        return meetingMode;
    }

    public void setMeetingMode(boolean meetingMode) {
        this.meetingMode = meetingMode;
    }

    public boolean isDoubleTunnelKey() {
        return doubleTunnelKey;
    }

    public void setDoubleTunnelKey(boolean doubleTunnelKey) {
        this.doubleTunnelKey = doubleTunnelKey;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public void setProxyIp(String proxyIp) {
        this.proxyIp = proxyIp;
    }

    public String getTurnIp() {
        return turnIp;
    }

    public void setTurnIp(String turnIp) {
        this.turnIp = turnIp;
    }

    public boolean isUseSocks5Proxy() {
        return useSocks5Proxy;
    }

    public void setUseSocks5Proxy(boolean useSocks5Proxy) {
        this.useSocks5Proxy = useSocks5Proxy;
    }

    public ClientSocks5Info getSocks5Info() {
        return socks5Info;
    }

    public void setSocks5Info(ClientSocks5Info socks5Info) {
        // Stores the given reference itself, replacing the default instance; later changes the
        // caller makes to that object are seen through getSocks5Info.
        this.socks5Info = socks5Info;
    }

    public boolean isSupportBypassRtmp() {
        return supportBypassRtmp;
    }

    public void setSupportBypassRtmp(boolean supportBypassRtmp) {
        this.supportBypassRtmp = supportBypassRtmp;
    }

    public boolean isSupportBypassRtmpRecord() {
        return supportBypassRtmpRecord;
    }

    public void setSupportBypassRtmpRecord(boolean supportBypassRtmpRecord) {
        this.supportBypassRtmpRecord = supportBypassRtmpRecord;
    }

    public String getBypassRtmpUrl() {
        return bypassRtmpUrl;
    }

    public void setBypassRtmpUrl(String bypassRtmpUrl) {
        this.bypassRtmpUrl = bypassRtmpUrl;
    }

    public boolean isBypassIsHost() {
        return bypassIsHost;
    }

    public void setBypassIsHost(boolean bypassIsHost) {
        this.bypassIsHost = bypassIsHost;
    }

    public int getParticipantMode() {
        return participantMode;
    }

    public void setParticipantMode(int participantMode) {
        this.participantMode = participantMode;
    }

    public String getLayoutString() {
        return layoutString;
    }

    public void setLayoutString(String layoutString) {
        this.layoutString = layoutString;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public int getAudioJitterBufferType() {
        return audioJitterBufferType;
    }

    public void setAudioJitterBufferType(int audioJitterBufferType) {
        this.audioJitterBufferType = audioJitterBufferType;
    }

    public boolean isLogCallback() {
        return logCallback;
    }

    public void setLogCallback(boolean logCallback) {
        this.logCallback = logCallback;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    /**
     * The parameter is a choice, not a rate: true stores code 3, the field's default, and false
     * stores 8; getAudioSampleRate returns that code, not a boolean.
     */
    public void setAudioSampleRate(boolean useHighRate) {
        audioSampleRate = useHighRate ? 3 : 8;
    }

    public boolean isNewQos() {
        return newQos;
    }

    public void setNewQos(boolean newQos) {
        this.newQos = newQos;
    }

    public boolean isLowMemory() {
        return lowMemory;
    }

    public void setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
    }

    public boolean isLowEnergy() {
        return lowEnergy;
    }

    public void setLowEnergy(boolean lowEnergy) {
        this.lowEnergy = lowEnergy;
    }

    public int getAudioStuck20msThreshold() {
        return audioStuck20msThreshold;
    }

    public void setAudioStuck20msThreshold(int audioStuck20msThreshold) {
        this.audioStuck20msThreshold = audioStuck20msThreshold;
    }

    public int getAudioStuck60msThreshold() {
        return audioStuck60msThreshold;
    }

    public void setAudioStuck60msThreshold(int audioStuck60msThreshold) {
        this.audioStuck60msThreshold = audioStuck60msThreshold;
    }

    public int getVideoStuckThreshold() {
        return videoStuckThreshold;
    }

    public void setVideoStuckThreshold(int videoStuckThreshold) {
        this.videoStuckThreshold = videoStuckThreshold;
    }

    public int getAvSyncMode() {
        return avSyncMode;
    }

    public void setAvSyncMode(int avSyncMode) {
        this.avSyncMode = avSyncMode;
    }

    public boolean isVideoLoopback() {
        return videoLoopback;
    }

    public void setVideoLoopback(boolean videoLoopback) {
        this.videoLoopback = videoLoopback;
    }

    public boolean isAudioLoopback() {
        return audioLoopback;
    }

    public void setAudioLoopback(boolean audioLoopback) {
        this.audioLoopback = audioLoopback;
    }

    public int getPublishFallbackOption() {
        return publishFallbackOption;
    }

    public void setPublishFallbackOption(int publishFallbackOption) {
        this.publishFallbackOption = publishFallbackOption;
    }

    public List<String> getReproxyAddrs() {
        return reproxyAddrs;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getReproxyAddrs.
     */
    public void setReproxyAddrs(List<String> reproxyAddrs) {
        this.reproxyAddrs = reproxyAddrs;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, but publishFallbackOption and reproxyAddrs are left
        // out. Several keys carry an is prefix the field lacks, such as isAudience, isHostSpeaker,
        // isNewQos and isVideoLoopback, so search the output by key rather than field name;
        // socks5Info is rendered through its own toString.
        return "NEMediaEngineConfig{" +
                "logFileName='" + logFileName + '\'' +
                ", logPath='" + logPath + '\'' +
                ", encryptToken='" + encryptToken + '\'' +
                ", clientId=" + clientId +
                ", channelId=" + channelId +
                ", encryptType=" + encryptType +
                ", clientType=" + clientType +
                ", checkProxy=" + checkProxy +
                ", logLevel=" + logLevel +
                ", punching=" + punching +
                ", audioParameter=" + audioParameter +
                ", videoResolution=" + videoResolution +
                ", videoParameter=" + videoParameter +
                ", voipMode=" + voipMode +
                ", isAudience=" + audience +
                ", netType=" + netType +
                ", ispType=" + ispType +
                ", osType=" + osType +
                ", screenResolution=" + screenResolution +
                ", supportAudioRecord=" + supportAudioRecord +
                ", supportVideoRecord=" + supportVideoRecord +
                ", singleRecordInMeeting=" + singleRecordInMeeting +
                ", recordType=" + recordType +
                ", isHostSpeaker=" + hostSpeaker +
                ", meetingMode=" + meetingMode +
                ", doubleTunnelKey=" + doubleTunnelKey +
                ", proxyIp='" + proxyIp + '\'' +
                ", turnIp='" + turnIp + '\'' +
                ", useSocks5Proxy=" + useSocks5Proxy +
                ", socks5Info=" + socks5Info +
                ", supportBypassRtmp=" + supportBypassRtmp +
                ", supportBypassRtmpRecord=" + supportBypassRtmpRecord +
                ", bypassRtmpUrl='" + bypassRtmpUrl + '\'' +
                ", bypassIsHost=" + bypassIsHost +
                ", participantMode=" + participantMode +
                ", layoutString='" + layoutString + '\'' +
                ", appType=" + appType +
                ", audioJitterBufferType=" + audioJitterBufferType +
                ", logCallback=" + logCallback +
                ", audioSampleRate=" + audioSampleRate +
                ", isNewQos=" + newQos +
                ", isLowMemory=" + lowMemory +
                ", isLowEnergy=" + lowEnergy +
                ", audioStuck20msThreshold=" + audioStuck20msThreshold +
                ", audioStuck60msThreshold=" + audioStuck60msThreshold +
                ", videoStuckThreshold=" + videoStuckThreshold +
                ", isVideoLoopback=" + videoLoopback +
                ", isAudioLoopback=" + audioLoopback +
                '}';
    }
}

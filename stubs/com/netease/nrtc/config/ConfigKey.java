// Stand-in for the NetEase RTC SDK's server config keys (com.netease.nrtc.config), written from AudioFileDecoder
// and AudioDeviceParameters.
package com.netease.nrtc.config;

public final class ConfigKey {
    public static final String EXCLUDED_MIME_TYPES = "excluded_mime_types";
    public static final String OPENSL_BLACKLISTED = "opensl_blacklisted";
    public static final String INPUT_CHANNELS = "input_channels";
    public static final String AEC_FLAGS = "aec_flags";
    public static final String AEC_SUPPRESSION_LEVEL = "aec_suppression_level";
    public static final String NS_LEVEL = "ns_level";
    public static final String AEC_NONLINEAR_LEVEL = "aec_nonlinear_level";
    public static final String APM_FIX_GAIN_1 = "apm_fix_gain_1";
    public static final String APM_FIX_GAIN_2 = "apm_fix_gain_2";
    public static final String AEC_FILTER_LEN = "aec_filter_len";
    public static final String AEC_MODE_TYPE = "aec_mode_type";
    public static final String ROUTE_MODE = "route_mode";
    public static final String CHANNEL_MODE = "channel_mode";
}

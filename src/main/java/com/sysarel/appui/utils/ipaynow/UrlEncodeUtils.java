/*
 * Wrap URL decoding and encoding in UTF-8. If the charset is reported unsupported, each logs an
 * error and returns an empty string.
 */
package com.sysarel.appui.utils.ipaynow;

import com.ipaynow.plugin.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncodeUtils {
    public static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("URL解码失败");
            return "";
        }
    }

    /**
     * A null value throws NullPointerException, which is not caught here.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("URL编码失败");
            return "";
        }
    }
}

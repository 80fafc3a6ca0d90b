// Stand-in for the NetEase base library's URI helper (com.netease.yunxin.base.http), written from NRtcImpl:
// encodes each name and value of a query (name=value&...) and keeps the '=' and '&' between them.
package com.netease.yunxin.base.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class URIUtils {
    public static String encodeQuery(String query, String charset) throws UnsupportedEncodingException {
        if (query == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (String pair : query.split("&", -1)) {
            if (out.length() > 0) {
                out.append('&');
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                out.append(URLEncoder.encode(pair, charset));
            } else {
                out.append(URLEncoder.encode(pair.substring(0, eq), charset)).append('=')
                        .append(URLEncoder.encode(pair.substring(eq + 1), charset));
            }
        }
        return out.toString();
    }
}

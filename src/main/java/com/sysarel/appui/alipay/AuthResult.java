/*
 * Copies resultStatus, result and memo by exact key, then cuts result at each & into name=value
 * pairs to pull out result_code and auth_code. A null map, or a map without result, leaves the
 * fields that were not found null.
 */
package com.sysarel.appui.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝 AuthTask.authV2 返回结果的解析：resultStatus（9000 为成功）、memo，以及 result 里的
 * result_code（200 为授权成功）与 auth_code
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // A pair without = is skipped; the value is everything after the first =, so the value
            // itself may contain =.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String value = pair.substring(eq + 1);
            // With removeBrackets, one pair of surrounding double quotes is stripped:
            // auth_code="abc" yields abc, while a lone " is kept because its length is 1.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            if (pair.startsWith("result_code=")) {
                resultCode = value;
            } else if (pair.startsWith("auth_code=")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}

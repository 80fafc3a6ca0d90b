// Stand-in for the DingXiang (com.dingxiang.mobile) slider captcha SDK, written from the app's own
// callers. Here: the callback CaptchaDialog invokes; the args map carries the "token" key the
// callers read. Parameters stay unannotated (platform types) for the Kotlin overrides.
package com.dingxiang.mobile.captcha;

import android.webkit.WebView;
import java.util.Map;

public interface DXCaptchaListener {
    void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> args);
}

// Stand-in for the DingXiang (com.dingxiang.mobile) slider captcha SDK, written from the app's own
// callers (ForgetPwd/Regist/ResetPwd activities, Deal/EntryOrders fragments). Here: the two events
// those callers branch on; CaptchaDialog reports DXCAPTCHA_SUCCESS when its verify button is tapped.
package com.dingxiang.mobile.captcha;

public enum DXCaptchaEvent { DXCAPTCHA_SUCCESS, DXCAPTCHA_FAIL }

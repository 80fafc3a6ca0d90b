// Stand-in for the Chuanglan liveness-check SDK, written from the app's own callers.
// Here: the init callback; CLLCSDKManager.init reports 1000 through it.
package com.chuanglan.cllc.listener;

public interface InitStateListener { void getInitStatus(int code, String msg); }

// Stand-in for the Chuanglan liveness-check SDK, written from the app's own callers
// (LivenessActivity). Here: the detection callbacks; the stand-in only ever calls detectTimeout().
package com.chuanglan.cllc.listener;

import com.chuanglan.cllc.modle.CLLCImageResult;

public interface LivenessListener {
    void startVerify();
    void onError(int error, String result);
    void verifyResult(int result, String token);
    void detectTimeout();
    void detectInterrupt(int action);
    void onLivenessDetect(int status, int index, CLLCImageResult[] results);
}

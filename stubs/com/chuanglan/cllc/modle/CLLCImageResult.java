// Stand-in for the Chuanglan liveness-check SDK, written from the app's own callers.
// Here: used only as a type (no images are produced without a camera).
package com.chuanglan.cllc.modle;

public class CLLCImageResult { }

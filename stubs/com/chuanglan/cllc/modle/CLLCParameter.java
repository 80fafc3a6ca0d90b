// Stand-in for the Chuanglan liveness-check SDK, written from the app's own callers
// (LivenessActivity). Here: a plain holder of the detection settings; only time is read back.
package com.chuanglan.cllc.modle;

public class CLLCParameter {
    private int[] motionList; private String outputType, complexity, name, cardNo;
    private int time; private boolean hack;
    public void setMotionList(int[] v) { motionList = v; }
    public void setOutputType(String v) { outputType = v; }
    public void setComplexity(String v) { complexity = v; }
    public void setTime(int v) { time = v; }
    public int getTime() { return time; }
    public void setName(String v) { name = v; }
    public void setCardNo(String v) { cardNo = v; }
    public void setHack(boolean v) { hack = v; }
}

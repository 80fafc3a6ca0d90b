// Stand-in for the Meiqia customer-service SDK (com.meiqia.meiqiasdk), written from the app's own
// callers (MineFragment). Here: a plain object holding the Context; it connects to nothing.
package com.meiqia.meiqiasdk.controller;

import android.content.Context;

public class ControllerImpl {
    private final Context context;
    public ControllerImpl(Context context) { this.context = context; }
}

// Stand-in for the Meiqia customer-service SDK, written from the app's own callers (MineFragment).
// Here: only remembers the registered controller.
package com.meiqia.meiqiasdk.util;

import com.meiqia.meiqiasdk.controller.ControllerImpl;

public class MQConfig {
    private static ControllerImpl controller;
    public static void registerController(ControllerImpl c) { controller = c; }
}

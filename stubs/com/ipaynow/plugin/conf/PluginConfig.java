// Stand-in for the iPayNow payment plugin, written from the app's own callers
// (PublishChooseActivity). Here: the Context last given to IpaynowPlugin.init, or null.
package com.ipaynow.plugin.conf;

import android.content.Context;

public class PluginConfig {
    public static Context context;
}

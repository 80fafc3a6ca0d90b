// Stand-in for the NetEase IM SDK (nimlib): marks a plugin's entry class.
package com.netease.nimlib.plugin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PluginEntry {
}

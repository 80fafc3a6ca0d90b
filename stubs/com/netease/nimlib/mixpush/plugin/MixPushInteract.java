// Stand-in for the NetEase IM SDK (nimlib): the mixpush plugin's interaction with the core.
package com.netease.nimlib.mixpush.plugin;

import com.netease.nimlib.plugin.interact.IMixPushInteract;

public class MixPushInteract implements IMixPushInteract {
}

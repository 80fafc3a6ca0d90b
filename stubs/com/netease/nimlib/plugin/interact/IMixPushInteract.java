// Stand-in for the NetEase IM SDK (nimlib): the core's view of the mixpush plugin.
package com.netease.nimlib.plugin.interact;

public interface IMixPushInteract {
}

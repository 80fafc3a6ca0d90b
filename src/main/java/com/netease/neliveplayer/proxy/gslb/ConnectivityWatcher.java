/*
 * Turns Android connectivity broadcasts into three events: available, unavailable and network-type
 * change. It keeps the last connected flag and type name, compares each broadcast against them,
 * and calls the listener only when something differs. The receiver field does nothing until it is
 * registered for CONNECTIVITY_ACTION broadcasts. The stored state starts as disconnected with no
 * type, so the first broadcast that reports a network fires NETWORK_AVAILABLE.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.netease.neliveplayer.proxy.log.NELog;
import com.netease.neliveplayer.util.PermissionUtils;

/**
 * <p>
 * 监听系统网络状态
 */
public final class ConnectivityWatcher {
    public interface EventListener {
        void onNetworkEvent(NENetworkEnums.Event event);
    }

    public ConnectivityWatcher(Context context, EventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Last seen state; written only inside onReceive and read by dispatch for its log line.
     */
    Context          context;
    String           typeName;
    boolean          connected;
    private EventListener   listener;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            ConnectivityManager cm = (ConnectivityManager)(context.getSystemService(Context.CONNECTIVITY_SERVICE));

            if (cm == null) {
                return;
            }

            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Without ACCESS_NETWORK_STATE the broadcast is ignored entirely, so the stored
                // state never changes and no event is ever fired.
                if(!PermissionUtils.hasPermission(context, android.Manifest.permission.ACCESS_NETWORK_STATE)) {
                    return;
                }

                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();

                final boolean newConnected = (   activeNetworkInfo != null
                        && activeNetworkInfo.isAvailable());

                // Null whenever there is no usable network, so typeName is null while
                // disconnected.
                String newTypeName = newConnected ? activeNetworkInfo.getTypeName() : null;

                // 状态发生变化，触发回调
                if (connected != newConnected) {
                    connected = newConnected;
                    typeName = newTypeName;
                    if (newConnected)
                        dispatch(NENetworkEnums.Event.NETWORK_AVAILABLE);
                    else
                        dispatch(NENetworkEnums.Event.NETWORK_UNAVAILABLE);
                }

                // 之前状态没有变化（网络正常），但网络类型发生切换，触发回调
                else if (connected && !newTypeName.equals(typeName)) {
                    typeName = newTypeName;
                    dispatch(NENetworkEnums.Event.NETWORK_CHANGE);
                }
            }
        }
    };

    // 触发一个网络状态事件回调
    final void dispatch(NENetworkEnums.Event event)
    {
        if (listener != null)
            listener.onNetworkEvent(event);

        // Logs only for connected states, so an unavailable event produces no log line.
        if (connected) {
            NELog.debug("NEConnectivityWatcher", "network type changed to: " + typeName);
        }
    }
}

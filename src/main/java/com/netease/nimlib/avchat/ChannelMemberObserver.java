/*
 * Receives account-to-uid maps, passes each to the manager, posts a UserJoinedNotifier to the
 * manager's handler for every pending uid the map now covers, then drops all mapped uids from
 * pendingUids.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.sdk.Observer;

import java.util.Map;

/**
 * 用户帐号与uid映射监听器
 */
final class ChannelMemberObserver implements Observer {
    final NimAVChatManager manager;

    ChannelMemberObserver(NimAVChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(Object data) {
        Map<String, Long> members = (Map<String, Long>) data;
        // A null or empty map changes nothing.
        if (members == null || members.isEmpty()) {
            return;
        }
        manager.onUidMappingReceived(members);

        // 已获得映射的待通知用户，回调给上层
        for (long uid : manager.pendingUids) {
            if (members.containsValue(uid)) {
                manager.handler.post(new UserJoinedNotifier(this, uid));
            }
        }
        // Removal happens after the loop, not inside it; pending {1, 2} with members {a: 1}
        // notifies uid 1 and leaves {2}.
        manager.pendingUids.removeAll(members.values());
    }
}

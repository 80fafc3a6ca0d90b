// Stand-in for the NetEase IM SDK (nimlib): the friend list of the signed-in IM account, kept in memory on this device.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.ArrayList;
import java.util.List;

public class FriendService {
    private final List<String> friends = new ArrayList<>();

    /** Adds the account at once (no verification without an IM server); 408 for an empty account. */
    public InvocationFuture<Void> addFriend(String account) {
        if (account == null || account.isEmpty()) return InvocationFuture.failed(408);
        if (!friends.contains(account)) friends.add(account);
        return InvocationFuture.success(null);
    }

    public List<String> getFriendAccounts() {
        return new ArrayList<>(friends);
    }

    public boolean isMyFriend(String account) {
        return friends.contains(account);
    }
}

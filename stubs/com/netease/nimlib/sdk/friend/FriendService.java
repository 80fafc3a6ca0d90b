// Stand-in for the NetEase IM SDK (nimlib): the friend list of the signed-in IM account (NimUIKit's), kept in memory
// on this device, one list per account.
package com.netease.nimlib.sdk.friend;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.InvocationFuture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendService {
    /** Signed-in account -> its friends. */
    private final Map<String, List<String>> friendsOf = new HashMap<>();

    /** Adds the account at once (no verification without an IM server); 408 for an empty account. */
    public InvocationFuture<Void> addFriend(String account) {
        if (account == null || account.isEmpty()) return InvocationFuture.failed(408);
        if (!friends().contains(account)) friends().add(account);
        return InvocationFuture.success(null);
    }

    public List<String> getFriendAccounts() {
        return new ArrayList<>(friends());
    }

    public boolean isMyFriend(String account) {
        return friends().contains(account);
    }

    private List<String> friends() {
        return friendsOf.computeIfAbsent(String.valueOf(NimUIKit.getAccount()), a -> new ArrayList<>());
    }
}

// Stand-in for the NetEase real-time session SDK: the NIM server's answer to a user query, account -> numeric id.
package com.netease.nimlib.rts;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;

import java.util.Map;

public class AccountMappingEvent extends RTSCommonEvent {
    private final Map<String, Long> accountIdMap;

    public AccountMappingEvent(Map<String, Long> accountIdMap) {
        super(RTSEventType.NOTIFY_ACCOUNT_ID_MAPPING);
        this.accountIdMap = accountIdMap;
    }

    public Map<String, Long> getAccountIdMap() {
        return accountIdMap;
    }
}

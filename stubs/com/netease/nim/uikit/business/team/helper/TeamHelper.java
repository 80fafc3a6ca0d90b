// Stand-in for the NetEase IM UIKit: the contact-selector settings for creating a group.
package com.netease.nim.uikit.business.team.helper;

import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;

import java.util.ArrayList;

public class TeamHelper {
    /** teamCapacity counts the creator, so one fewer may be chosen; memberAccounts are not offered. */
    public static ContactSelectActivity.Option getCreateContactSelectOption(ArrayList<String> memberAccounts,
                                                                          int teamCapacity) {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = "邀请成员";
        option.maxSelectNum = teamCapacity - 1;
        option.maxSelectedTip = "最多选择" + (teamCapacity - 1) + "人";
        option.itemDisableFilter = memberAccounts;
        return option;
    }
}

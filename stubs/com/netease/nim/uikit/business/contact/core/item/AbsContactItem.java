// Stand-in for the NetEase IM UIKit: one row of the contacts list.
package com.netease.nim.uikit.business.contact.core.item;

public abstract class AbsContactItem {
    public abstract int getItemType();
}

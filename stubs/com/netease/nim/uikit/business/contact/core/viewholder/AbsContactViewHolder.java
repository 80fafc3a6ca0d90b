// Stand-in for the NetEase IM UIKit: builds and fills the view of one contacts row.
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;

public abstract class AbsContactViewHolder<T extends AbsContactItem> {
    protected Context context;

    public void create(Context context) {
        this.context = context;
    }

    public abstract View inflate(LayoutInflater inflater);

    public abstract void refresh(T item);
}

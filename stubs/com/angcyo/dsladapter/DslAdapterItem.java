// Stand-in for the DslAdapter library (com.angcyo.dsladapter), written from the app's callers:
// one row of a DslAdapter: the layout it inflates (itemLayoutId) and the bind callback
// onItemBindOverride(holder, position, item), usable from Kotlin as a property or via its setter.
package com.angcyo.dsladapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class DslAdapterItem {
    private int itemLayoutId;
    private Function3<DslViewHolder, Integer, DslAdapterItem, Unit> onItemBindOverride;
    DslAdapter itemDslAdapter;

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public Function3<DslViewHolder, Integer, DslAdapterItem, Unit> getOnItemBindOverride() {
        return onItemBindOverride;
    }

    public void setOnItemBindOverride(Function3<DslViewHolder, Integer, DslAdapterItem, Unit> onItemBindOverride) {
        this.onItemBindOverride = onItemBindOverride;
    }

    /** The adapter this item was added to, null before. */
    public DslAdapter getItemDslAdapter() {
        return itemDslAdapter;
    }

    /** The RecyclerView view type; items with the same type share view holders. */
    protected int getItemViewType() {
        return itemLayoutId;
    }

    protected View createItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
    }

    public void onItemBind(DslViewHolder itemHolder, int itemPosition, DslAdapterItem adapterItem) {
        if (onItemBindOverride != null) onItemBindOverride.invoke(itemHolder, itemPosition, adapterItem);
    }

    /** Something this item shows has changed: rebind it. */
    public void updateItemDepend() {
        if (itemDslAdapter != null) itemDslAdapter.updateItem(this);
    }
}

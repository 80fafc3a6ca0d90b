// Stand-in for the DslAdapter library (com.angcyo.dsladapter), written from the app's callers:
// a RecyclerView adapter over DslAdapterItems (added with the dslItem(layoutId) { } extension),
// with an optional state row (dslAdapterStatusItem, switched by setAdapterStatus(state)) that
// replaces the items while its state is not ADAPTER_STATUS_NONE.
package com.angcyo.dsladapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DslAdapter extends RecyclerView.Adapter<DslViewHolder> {
    private final List<DslAdapterItem> dataItems = new ArrayList<>();
    private final SparseArray<DslAdapterItem> viewTypeItems = new SparseArray<>();
    private DslAdapterStatusItem dslAdapterStatusItem;

    public List<DslAdapterItem> getDataItems() {
        return dataItems;
    }

    public DslAdapterStatusItem getDslAdapterStatusItem() {
        return dslAdapterStatusItem;
    }

    public void setDslAdapterStatusItem(DslAdapterStatusItem statusItem) {
        dslAdapterStatusItem = statusItem;
        if (statusItem != null) statusItem.itemDslAdapter = this;
        notifyDataSetChanged();
    }

    /** Shows the state row for state, or the data items for ADAPTER_STATUS_NONE. */
    public void setAdapterStatus(int state) {
        if (dslAdapterStatusItem == null) return;
        dslAdapterStatusItem.setItemState(state);
        notifyDataSetChanged();
    }

    public void addLastItem(DslAdapterItem item) {
        item.itemDslAdapter = this;
        dataItems.add(item);
        if (showsStatus()) return;
        notifyItemInserted(dataItems.size() - 1);
    }

    void updateItem(DslAdapterItem item) {
        int index = shownItems().indexOf(item);
        if (index >= 0) notifyItemChanged(index);
    }

    private boolean showsStatus() {
        return dslAdapterStatusItem != null && dslAdapterStatusItem.isInStateLayout();
    }

    private List<? extends DslAdapterItem> shownItems() {
        return showsStatus() ? Collections.singletonList(dslAdapterStatusItem) : dataItems;
    }

    @Override
    public int getItemCount() {
        return shownItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        DslAdapterItem item = shownItems().get(position);
        int type = item.getItemViewType();
        viewTypeItems.put(type, item);
        return type;
    }

    @Override
    public DslViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DslViewHolder(viewTypeItems.get(viewType).createItemView(parent));
    }

    @Override
    public void onBindViewHolder(DslViewHolder holder, int position) {
        DslAdapterItem item = shownItems().get(position);
        item.onItemBind(holder, position, item);
    }
}

// Stand-in for the DslAdapter library (com.angcyo.dsladapter), written from the app's callers:
// the view holder handed to an item's bind callback: v<T>(id) finds (and caches) a view,
// clickItem { } handles clicks on the whole item.
package com.angcyo.dsladapter;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DslViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public DslViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T v(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            if (view != null) views.put(id, view);
        }
        return (T) view;
    }

    public void clickItem(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}

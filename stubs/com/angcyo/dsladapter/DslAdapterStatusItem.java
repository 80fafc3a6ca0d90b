// Stand-in for the DslAdapter library (com.angcyo.dsladapter), written from the app's callers:
// the whole-list state row of a DslAdapter. While the state set by DslAdapter.setAdapterStatus(..)
// is not ADAPTER_STATUS_NONE, this one row (filling the list) replaces the data items and shows
// onCreateStatusView(parent, state).
package com.angcyo.dsladapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class DslAdapterStatusItem extends DslAdapterItem {
    public static final int ADAPTER_STATUS_NONE = -1;
    public static final int ADAPTER_STATUS_EMPTY = 0;
    public static final int ADAPTER_STATUS_LOADING = 1;
    public static final int ADAPTER_STATUS_ERROR = 2;

    private static final int STATUS_VIEW_TYPE = -0x5157;

    private int itemState = ADAPTER_STATUS_NONE;

    public int getItemState() {
        return itemState;
    }

    public void setItemState(int itemState) {
        this.itemState = itemState;
    }

    /** True while the state row replaces the data items. */
    public boolean isInStateLayout() {
        return itemState != ADAPTER_STATUS_NONE;
    }

    @Override
    protected int getItemViewType() {
        return STATUS_VIEW_TYPE;
    }

    @Override
    protected View createItemView(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public void onItemBind(DslViewHolder itemHolder, int itemPosition, DslAdapterItem adapterItem) {
        FrameLayout container = (FrameLayout) itemHolder.itemView;
        container.removeAllViews();
        View stateView = onCreateStatusView(container, itemState);
        if (stateView != null) container.addView(stateView);
        super.onItemBind(itemHolder, itemPosition, adapterItem);
    }

    /** The view for a state: by default a centred text. */
    protected View onCreateStatusView(ViewGroup parent, int state) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(stateText(state));
        text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return text;
    }

    protected CharSequence stateText(int state) {
        switch (state) {
            case ADAPTER_STATUS_EMPTY: return "暂无数据";
            case ADAPTER_STATUS_LOADING: return "加载中...";
            case ADAPTER_STATUS_ERROR: return "加载失败";
            default: return "";
        }
    }
}

// Stand-in for the XPopup library (com.lxj.xpopup), written from the app's callers:
// the bottom popup behind XPopup.Builder.asBottomList(title, items, listener): an optional title
// over one row per item; tapping a row reports it to the OnSelectListener and dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    private final CharSequence title;
    private final String[] items;
    private final OnSelectListener listener;

    public BottomListPopupView(Context context, CharSequence title, String[] items, OnSelectListener listener) {
        super(context);
        this.title = title;
        this.items = items == null ? new String[0] : items;
        this.listener = listener;
    }

    /**
     * Unlike XPopup, whose list popup inflates its own layout and lists the items in a
     * RecyclerView, this stub builds the title and item rows as plain TextViews in code and wraps
     * them in a ScrollView.
     */
    @Override
    protected void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(title);
            titleView.setTextColor(Color.GRAY);
            list.addView(titleView);
        }
        for (int i = 0; i < items.length; i++) {
            int position = i;
            TextView row = row(items[i]);
            row.setOnClickListener(v -> {
                if (listener != null) listener.onSelect(position, items[position]);
                dismiss();
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView row(CharSequence text) {
        TextView view = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(Color.BLACK);
        view.setText(text);
        return view;
    }
}

/*
 * Shows each Gift of a list as one centered TextView, with the gift image as the top drawable and
 * the title plus a count suffix as the text. The list is held by reference, so its current
 * contents decide getCount and every row.
 */
package com.netease.chatroom.demo.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.chatroom.demo.model.Gift;

import java.util.List;

/**
 * 收到的礼物列表：图片在上，名称和数量在下
 */
public class GiftAdapter extends BaseAdapter {
    private final List<Gift> gifts;
    private final Context context;

    public GiftAdapter(List<Gift> gifts, Context context) {
        this.gifts = gifts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Gift getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; any other convertView is replaced
        // by a fresh TextView.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Gift gift = gifts.get(position);
        view.setGravity(Gravity.CENTER);
        // Only the top slot gets a resource id; 0 leaves the left, right and bottom slots empty.
        view.setCompoundDrawablesWithIntrinsicBounds(0, gift.getImageId(), 0, 0);
        // For example, a gift with count 3 reads as its title followed by " x3".
        view.setText(gift.getTitle() + " x" + gift.getCount());
        return view;
    }
}

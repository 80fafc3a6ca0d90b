/*
 * Supplies the fixed function rows at the top of the contact list and opens the matching screen
 * when one is tapped. provide() returns the three shared FuncItem constants in display order,
 * refresh writes each item's label into the plain TextView built in inflate, and handle compares
 * the tapped item by identity against those same constants. Because the rows are singletons, the
 * list and the click handler must use these exact instances.
 */
package com.netease.nim.zhenyu.main.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.sysarel.appui.ui.activity.AddFriendPickerActivity;
import com.sysarel.appui.ui.activity.CommentActivity;
import com.sysarel.appui.ui.activity.FansActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录顶部的功能行：添加好友、粉丝、评论
 */
public class FuncViewHolder extends AbsContactViewHolder<FuncViewHolder.FuncItem> {
    private TextView funcName;

    @Override
    public View inflate(LayoutInflater inflater) {
        funcName = new TextView(context);
        // Padding is in raw pixels (30 left and right, 24 top and bottom), not dp, so the row's
        // size changes with screen density.
        funcName.setPadding(30, 24, 30, 24);
        return funcName;
    }

    @Override
    public void refresh(FuncItem item) {
        funcName.setText(item.name);
    }

    public static final class FuncItem extends AbsContactItem {
        static final FuncItem ADD_FRIEND = new FuncItem("添加好友");
        static final FuncItem FANS = new FuncItem("粉丝");
        static final FuncItem COMMENT = new FuncItem("评论");

        /** 功能行的类型，与联系人行区分 */
        public static final int ITEM_TYPE = -1;

        private final String name;

        private FuncItem(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            return ITEM_TYPE;
        }

        public static List<AbsContactItem> provide() {
            List<AbsContactItem> items = new ArrayList<>();
            items.add(ADD_FRIEND);
            items.add(FANS);
            items.add(COMMENT);
            return items;
        }

        public static void handle(Context context, AbsContactItem item) {
            // Identity comparison: an item that is not one of the three constants, such as a
            // contact row or null, falls through and nothing is started.
            if (item == ADD_FRIEND) {
                AddFriendPickerActivity.start(context);
            } else if (item == FANS) {
                FansActivity.start(context);
            } else if (item == COMMENT) {
                CommentActivity.start(context);
            }
        }
    }
}

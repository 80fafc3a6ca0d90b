/*
 * Hosts the contacts fragment in contact_container, reusing the one the fragment manager already
 * holds after recreation and adding a new one otherwise. In both cases the fragment is given a
 * customization that takes its function items and their view holder class from FuncViewHolder and
 * hands clicks on those items back to FuncViewHolder along with this activity.
 */
package com.sysarel.appui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.contact.ContactsFragment;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.zhenyu.R;
import com.netease.nim.zhenyu.main.viewholder.FuncViewHolder;
import com.sysarel.appui.base.BaseVMActivity;
import com.sysarel.appui.ui.viewmodel.MessageViewModel;

import java.util.List;

public class FriendActivity extends BaseVMActivity<MessageViewModel> {

    public static void start(Context context) {
        start(context, null, true);
    }

    public static void start(Context context, Intent extras, boolean isClear) {
        Intent intent = new Intent();
        intent.setClass(context, FriendActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (isClear) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ToolBarOptions o = new NimToolBarOptions();
        o.titleId = com.netease.nim.uikit.R.string.friends;
        setToolBar(R.id.toolbar, o);
        setStatusBarHeight();

        ContactsFragment fragment = (ContactsFragment) getSupportFragmentManager().findFragmentById(R.id.contact_container);
        // After recreation the fragment manager has already restored the fragment; adding a new
        // one then would put a second fragment in the same container.
        boolean restored = fragment != null;
        if (!restored) {
            fragment = ContactsFragment.newFragment();
        }
        // The customization is set on a new or restored fragment before it builds its views.
        fragment.setContactsCustomization(new ContactsCustomization() {
            @Override
            public Class<? extends AbsContactViewHolder<? extends AbsContactItem>> onGetFuncViewHolderClass() {
                return FuncViewHolder.class;
            }

            @Override
            public List<AbsContactItem> onGetFuncItems() {
                return FuncViewHolder.FuncItem.provide();
            }

            @Override
            public void onFuncItemClick(AbsContactItem item) {
                FuncViewHolder.FuncItem.handle(FriendActivity.this, item);
            }
        });
        if (!restored) {
            // Only a new fragment is committed; a restored one is already attached.
            getSupportFragmentManager().beginTransaction().add(R.id.contact_container, fragment).commit();
        }
    }

    /**
     * No data setup; all of this screen's work happens in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.friend_activity1;
    }


}

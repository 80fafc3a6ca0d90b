// Stand-in for the NetEase IM UIKit: the contacts page. The app's function rows (ContactsCustomization) come first,
// then the IM friends of this device (FriendService); tapping a friend opens the chat with them.
package com.netease.nim.uikit.business.contact;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactsCustomization;
import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.List;

public class ContactsFragment extends Fragment {
    private ContactsCustomization customization;
    private ListView contacts;

    public static ContactsFragment newFragment() {
        return new ContactsFragment();
    }

    public void setContactsCustomization(ContactsCustomization customization) {
        this.customization = customization;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout funcs = new LinearLayout(getContext());
        funcs.setId(R.id.func_list);
        funcs.setOrientation(LinearLayout.VERTICAL);
        root.addView(funcs);
        if (customization != null) addFuncRows(inflater, funcs);
        contacts = new ListView(getContext());
        contacts.setId(R.id.contact_list);
        contacts.setOnItemClickListener((parent, view, position, id) ->
                NimUIKit.startP2PSession(getContext(), (String) parent.getItemAtPosition(position)));
        root.addView(contacts, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addFuncRows(LayoutInflater inflater, LinearLayout funcs) {
        List<AbsContactItem> items = customization.onGetFuncItems();
        for (AbsContactItem item : items) {
            AbsContactViewHolder holder;
            try {
                holder = customization.onGetFuncViewHolderClass().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            holder.create(getContext());
            View row = holder.inflate(inflater);
            holder.refresh(item);
            row.setOnClickListener(v -> customization.onFuncItemClick(item));
            funcs.addView(row);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        contacts.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                NIMClient.getService(FriendService.class).getFriendAccounts()));
    }
}

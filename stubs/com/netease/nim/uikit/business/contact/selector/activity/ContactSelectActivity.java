// Stand-in for the NetEase IM UIKit: picks IM friends of this device (a list with check marks and 确定); the chosen
// accounts go back in RESULT_DATA.
package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactSelectActivity extends Activity {
    public static final String RESULT_DATA = "RESULT_DATA";
    public static final String EXTRA_OPTION = "EXTRA_OPTION";

    /** What the selector shows and how many may be chosen. */
    public static class Option implements Serializable {
        public String title = "选择联系人";
        public int maxSelectNum = Integer.MAX_VALUE;
        public String maxSelectedTip;
        /** Accounts that are not offered (already members). */
        public ArrayList<String> itemDisableFilter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Option option = (Option) getIntent().getSerializableExtra(EXTRA_OPTION);
        if (option == null) option = new Option();
        setTitle(option.title);
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        if (option.itemDisableFilter != null) accounts.removeAll(option.itemDisableFilter);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        list.setId(R.id.select_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, accounts));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(this);
        confirm.setId(R.id.select_confirm);
        confirm.setText("确定");
        final Option opt = option;
        confirm.setOnClickListener(v -> {
            ArrayList<String> selected = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < accounts.size(); i++) if (checked.get(i)) selected.add(accounts.get(i));
            if (selected.size() > opt.maxSelectNum) {
                Toast.makeText(this, opt.maxSelectedTip, Toast.LENGTH_SHORT).show();
                return;
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, selected));
            finish();
        });
        root.addView(confirm);
        setContentView(root);
    }
}

// Stand-in for the NetEase IM UIKit: the recent-sessions list of this device (MsgService), newest first, each row
// the session's name over the digest of its latest message (views of their own; a tap on the row, name or
// message, opens the session); a search row on top.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {
    public interface OnRecentConactsListener {
        void onSearch();
    }

    private RecentContactsCallback callback;
    private OnRecentConactsListener listener;
    private final List<RecentContact> items = new ArrayList<>();
    private final Runnable observer = this::refresh;
    private RecentAdapter adapter;

    public static RecentContactsFragment newFragment() {
        return new RecentContactsFragment();
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public void setOnListener(OnRecentConactsListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView search = new TextView(getContext());
        search.setId(R.id.recent_search);
        search.setText("搜索");
        search.setPadding(30, 20, 30, 20);
        search.setOnClickListener(v -> {
            if (listener != null) listener.onSearch();
        });
        root.addView(search);
        ListView list = new ListView(getContext());
        list.setId(R.id.recent_list);
        adapter = new RecentAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (callback != null) callback.onItemClick(items.get(position));
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NIMClient.getService(MsgService.class).observeRecentContact(observer, true);
        refresh();
        if (callback != null) callback.onRecentContactsLoaded();
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgService.class).observeRecentContact(observer, false);
        super.onDestroyView();
    }

    private void refresh() {
        MsgService service = NIMClient.getService(MsgService.class);
        items.clear();
        items.addAll(service.queryRecentContactsBlock());
        adapter.notifyDataSetChanged();
        if (callback != null) callback.onUnreadCountChange(service.getTotalUnreadCount());
    }

    private String nameOf(RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(recent.getContactId());
            if (team != null) return team.getName();
        }
        return recent.getContactId();
    }

    private String digestOf(RecentContact recent) {
        IMMessage m = recent.getRecentMessage();
        String digest = null;
        if (m == null) return "";
        if (callback != null && m.isTip()) digest = callback.getDigestOfTipMsg(recent);
        else if (callback != null && m.getAttachment() != null) digest = callback.getDigestOfAttachment(recent, m.getAttachment());
        else digest = m.getContent();
        return digest == null ? "" : digest;
    }

    private class RecentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /** One row: the name, under it the digest and the unread count when there is one. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(parent.getContext());
            if (row.getChildCount() == 0) {
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(30, 20, 30, 20);
                row.addView(new TextView(parent.getContext()));
                row.addView(new TextView(parent.getContext()));
            }
            RecentContact recent = items.get(position);
            String unread = recent.getUnreadCount() > 0 ? " (" + recent.getUnreadCount() + ")" : "";
            ((TextView) row.getChildAt(0)).setText(nameOf(recent));
            ((TextView) row.getChildAt(1)).setText(digestOf(recent) + unread);
            return row;
        }
    }
}

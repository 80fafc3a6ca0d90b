/*
 * Lists the user's fans page by page and lets each row toggle its follow state. initData registers
 * an observer that appends each returned page to the shared items list, advances pageNum and
 * recomputes hasNextPage, then asks for the first page; the adapter's load-more listener asks for
 * later pages with the same counters until no page remains. A row's check change calls
 * switchFollowState for that row's customer and, on success, flips the row's followStatus locally
 * and refreshes that row only.
 */
package com.sysarel.appui.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.zhenyu.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.sysarel.appui.mvp.BaseListBean;
import com.sysarel.appui.base.BaseVMActivity;
import com.sysarel.appui.kotlinutil.ToolKt;
import com.sysarel.appui.ui.adapter.FansAdapter;
import com.sysarel.appui.ui.viewmodel.MessageViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

public class FansActivity extends BaseVMActivity<MessageViewModel> {

    private RecyclerView rcView;
    private FansAdapter adapter;
    /**
     * The adapter holds this same list instance, so it is only appended to and never replaced.
     */
    private List<MessageViewModel.FansBean> items = new ArrayList<>();
    /**
     * The last toggled row, -1 when none; together with curCheckState it lets a repeated callback
     * for the same row and state be dropped.
     */
    private int curPos = -1;
    private boolean curCheckState;

    public static void start(Context context) {
        start(context, null, true);
    }

    public static void start(Context context, Intent extras, boolean isClear) {
        Intent intent = new Intent();
        intent.setClass(context, FansActivity.class);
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
        o.titleId = com.netease.nim.uikit.R.string.fans;
        setToolBar(R.id.toolbar, o);
        setStatusBarHeight();
        // The right button is hidden, though its listener is still installed.
        findViewById(R.id.title_right).setVisibility(View.GONE);
        findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(v);
            }
        });

        rcView = findViewById(com.netease.nim.uikit.R.id.list);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FansAdapter(R.layout.item_user_po, items, (view, isChecked) -> {
            // The row position comes from the view's tag, which the adapter has to set to an
            // Integer before this callback fires.
            int pos = (int) view.getTag();
            if (pos == curPos && isChecked == curCheckState) {
                return;
            }
            // curPos is recorded before the request, while curCheckState changes only once the
            // request succeeds.
            curPos = pos;
            viewModel.switchFollowState(items.get(pos).getCustomerId(), successBean -> {
                curCheckState = isChecked;
                ToolKt.toast(successBean.getMsg());
                MessageViewModel.FansBean bean = items.get(pos);
                // Local flip without refetching: any positive status becomes 0 and 0 or below
                // becomes 1, e.g. 2 -> 0, 0 -> 1.
                bean.setFollowStatus(bean.getFollowStatus() > 0 ? 0 : 1);
                adapter.notifyItemChanged(pos);
                return Unit.INSTANCE;
            }, throwable -> {
                ToolKt.toast(throwable.getErrMsg());
                return Unit.INSTANCE;
            });
        });
        View empty_view = getLayoutInflater().inflate(com.sysarel.library.R.layout.empty_view, null);
        adapter.setEmptyView(empty_view);
        adapter.setOnLoadMoreListener(() -> {
            // pageNum starts at 0 and grows by one per page received, so each load-more requests
            // the page after the last one delivered.
            if (hasNextPage) {
                viewModel.getFansList(pageNum, pageSize);
            } else {
                adapter.setEnableLoadMore(false);
            }
        }, rcView);
        rcView.setAdapter(adapter);
    }

    private int pageNum;
    private int pageSize = 20;
    private boolean hasNextPage = true;

    @Override
    protected void initData() {
        viewModel.getFansData().observe(this, data -> {
            if (data != null) {
                BaseListBean<MessageViewModel.FansBean> page = data.getData();
                if (page != null) {
                    // For example current 1 of 3 pages leaves hasNextPage true; once current
                    // reaches pages it turns false and the next load-more turns loading off.
                    hasNextPage = page.getCurrent() < page.getPages();
                    items.addAll(page.getRecords());
                    pageNum++;
                }
            }
            // Called even when no data arrived, so the empty view still shows.
            adapter.notifyDataSetChanged();
        });
        // The observer is registered just above, so the result of this first request (page 0)
        // reaches it.
        viewModel.getFansList(pageNum, pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }


    @Override
    protected void onStop() {
        super.onStop();
        NIMClient.getService(SystemMessageService.class).resetSystemMessageUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return com.netease.nim.uikit.R.layout.comment_activity;
    }

}

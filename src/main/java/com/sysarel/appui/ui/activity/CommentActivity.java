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
import com.sysarel.appui.base.BaseVMActivity;
import com.sysarel.appui.model.bean.CommentRecord;
import com.sysarel.appui.ui.adapter.CommentListAdapter;
import com.sysarel.appui.ui.viewmodel.CommentViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentActivity extends BaseVMActivity<CommentViewModel> {

    private RecyclerView rcView;
    private CommentListAdapter adapter;
    private List<CommentRecord> items = new ArrayList<>();

    public static void start(Context context) {
        start(context, null, true);
    }

    public static void start(Context context, Intent extras, boolean isClear) {
        Intent intent = new Intent();
        intent.setClass(context, CommentActivity.class);
        // With CLEAR_TOP as well, an existing instance is reused and the activities above it are
        // finished.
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
        o.titleId = com.netease.nim.uikit.R.string.comment;
        setToolBar(R.id.toolbar, o);
        setStatusBarHeight();
        findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(v);
            }
        });

        rcView = findViewById(com.netease.nim.uikit.R.id.list);
        // The click listener above stays attached, but the button is hidden here, so it cannot be
        // tapped on this screen.
        findViewById(R.id.title_right).setVisibility(View.GONE);
        rcView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentListAdapter(R.layout.item_user_po, items);
        View empty_view = getLayoutInflater().inflate(com.sysarel.library.R.layout.empty_view, null);
        adapter.setEmptyView(empty_view);
        // Load-more requests the current pageNum. Once a response reports no further page,
        // load-more is turned off on the next trigger.
        adapter.setOnLoadMoreListener(() -> {
            if (hasNextPage) {
                viewModel.getCommentList(pageNum, pageSize);
            } else {
                adapter.setEnableLoadMore(false);
            }
        }, rcView);
        rcView.setAdapter(adapter);
    }

    /**
     * pageNum starts at 0 and only advances when a response carries data. A failed page is
     * therefore requested again with the same number.
     */
    private int pageNum;
    private int pageSize = 20;
    private boolean hasNextPage = true;

    @Override
    protected void initData() {
        // The first page is requested before the observer is added. LiveData still delivers the
        // latest value once this activity is active.
        viewModel.getCommentList(pageNum, pageSize);
        viewModel.getCommentData().observe(this, data -> {
            if (data != null && data.getData() != null) {
                // There is a next page while current is below pages. For example, current 2 of 3
                // pages gives true, and 3 of 3 gives false.
                hasNextPage = data.getData().getCurrent() < data.getData().getPages();
                items.addAll(data.getData().getRecords());
                pageNum++;
                adapter.notifyDataSetChanged();
            }
        });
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

// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written from the
// app's own callers (list activities and fragments, BaseRefreshFragment). Here: the refresh-layout
// interface the listeners receive.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
    RefreshLayout finishLoadmore();
    RefreshLayout finishLoadmore(int delayed);
    RefreshLayout finishLoadmoreWithNoMoreData();
    RefreshLayout resetNoMoreData();
    RefreshLayout setEnableRefresh(boolean enable);
    RefreshLayout setEnableLoadmore(boolean enable);
    RefreshLayout setEnableOverScrollDrag(boolean enable);
    RefreshLayout setEnableOverScrollBounce(boolean enable);
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);
    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);
    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);
    boolean isRefreshing();
    boolean isLoading();
    boolean autoRefresh();
    boolean autoLoadmore();
}

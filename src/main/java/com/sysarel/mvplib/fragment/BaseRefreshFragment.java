/*
 * Fragment base that builds a RecyclerView list inside a SmartRefreshLayout and sends both
 * pull-down and load-more gestures to one subclass callback. initContentView finds both views by
 * id, attaches the layout manager and the subclass adapter, and enables refresh and load-more from
 * two overridable switches. It then registers listeners that set isDownRefresh and call
 * refreshData. Subclasses load data in refreshData, then call finishRefresh to stop the running
 * indicator and notifyDataChange or showEmptyView to update the list.
 */
package com.sysarel.mvplib.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sysarel.mvplib.BaseMvpPresenter;
import com.sysarel.mvplib.MvpModel;
import com.sysarel.mvplib.MvpView;
import com.sysarel.mvplib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseRefreshFragment<V extends MvpView,
        M extends MvpModel,
        P extends BaseMvpPresenter<V, M>> extends BaseMvpFragment<V, P> {

    private BaseQuickAdapter adapter;
    private SmartRefreshLayout refreshView;
    /**
     * isRefresh and isLoadMore hold the switch values read once in initRefreshView; changing the
     * overrides afterwards has no effect.
     */
    private boolean isRefresh;
    private boolean isLoadMore;
    /**
     * True when the last gesture was a pull-down refresh, false after a load-more, and false
     * before any gesture.
     */
    private boolean isDownRefresh;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    public SmartRefreshLayout getRefreshView() {
        return refreshView;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }

    /**
     * Created lazily and cached, so initLayoutManager runs at most once per fragment instance.
     */
    public RecyclerView.LayoutManager getLayoutManager() {
        if (layoutManager == null) {
            layoutManager = initLayoutManager();
        }
        return layoutManager;
    }

    public boolean isDownRefresh() {
        return isDownRefresh;
    }

    @Override
    public void initContentView(View view) {
        initRefreshView(view);
    }


    public void initRefreshView(View view) {
        // The inflated layout must contain views with ids recyclerView and refreshView, otherwise
        // the calls on them throw NullPointerException.
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        adapter = bindAdapter();
        recyclerView.setAdapter(adapter);

        isRefresh = setRefreshEnable();
        isLoadMore = setLoadMoreEnable();
        refreshView = view.findViewById(R.id.refreshView);
        refreshView.setEnableRefresh(isRefresh);
        refreshView.setEnableLoadmore(isLoadMore);
        if (isRefresh) {
            refreshView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    isDownRefresh = true;
                    refreshData(isDownRefresh);
                }
            });
        }
        if (isLoadMore) {
            refreshView.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                    isDownRefresh = false;
                    refreshData(isDownRefresh);
                }
            });
        }
    }


    /*
     *布局规则 默认没有设置分割线
     *
     * */
    protected RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Does nothing before the views exist, and finishes only the indicator that is active, so it
     * can follow either kind of load.
     */
    public void finishRefresh() {
        if (refreshView == null) {
            return;
        }

        if (refreshView.isRefreshing()) {
            refreshView.finishRefresh();
        }

        if (refreshView.isLoading()) {
            refreshView.finishLoadmore();
        }
    }

    /**
     * 是否正在加载
     */
    public boolean isLoadMore() {
        if (refreshView == null) {
            return false;
        }
        if (refreshView.isLoading()) {
            return true;
        }

        return false;
    }


    /**
     * 显示空页面
     */
    public void showEmptyView() {
        if (adapter == null || recyclerView == null) {
            return;
        }
        // The empty layout is inflated against the RecyclerView's parent and handed to the
        // adapter.
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) recyclerView.getParent());
    }


    /**
     * 刷新数据
     */
    public void notifyDataChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 刷新数据
     *
     * @param isDownRefresh 是否下拉刷新
     */
    public abstract void refreshData(boolean isDownRefresh);

    /**
     * 绑定适配器
     */
    public abstract BaseQuickAdapter bindAdapter();


    /**
     * 配置是否可以刷新 默认可以刷新
     */
    public boolean setRefreshEnable() {
        // Read once in initRefreshView; override to return false to disable pull-down refresh.
        return true;
    }


    /**
     * 配置是否可以加载更多
     */
    public boolean setLoadMoreEnable() {
        // Load-more stays off unless a subclass overrides this to return true.
        return false;
    }

}

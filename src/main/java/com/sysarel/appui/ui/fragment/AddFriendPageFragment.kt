/*
 * Lists incoming friend requests and lets the user accept or refuse each one. initView must run
 * before initData, because initData writes to the lateinit tipsTv and list fields that initView
 * binds. initData requests page 1 and appends whatever friendData emits to the items list, which
 * the adapter shows directly. Agree and refuse clicks send the decision through the ViewModel, and
 * on success they update only that row.
 */
package com.sysarel.appui.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.netease.nim.zhenyu.R
import com.sysarel.appui.base.BaseVMFragment
import com.sysarel.appui.kotlinutil.toast
import com.sysarel.appui.ui.adapter.FriendRequestAdapter
import com.sysarel.appui.ui.viewmodel.MessageViewModel

import java.util.Locale

class AddFriendPageFragment : BaseVMFragment<MessageViewModel>(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * The adapter shares this list. Rows change by mutating it and then notifying the adapter.
     */
    private val items: MutableList<MessageViewModel.FriendBean> = ArrayList()
    private lateinit var tipsTv: TextView
    private lateinit var list: RecyclerView
    override fun getLayoutRes(): Int {
        return com.netease.nim.uikit.R.layout.fragment_add_friend_page_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        view?.run {
            tipsTv = findViewById(com.netease.nim.uikit.R.id.tips)
            list = findViewById(com.netease.nim.uikit.R.id.list)
            list.adapter = FriendRequestAdapter(R.layout.item_user_po, items)
            (list.adapter as BaseQuickAdapter<*, *>).run {
                setOnItemChildClickListener(this@AddFriendPageFragment)
                // Shown whenever items is empty.
                setEmptyView(layoutInflater.inflate(com.sysarel.library.R.layout.empty_view, null))
            }
        }
    }

    override fun initData() {
        super.initData()
        // The count reads 0 until the first result arrives.
        tipsTv.text = String.format(Locale.CHINA, "你有 %d 条好友申请", 0)
        viewModel.getFriendList(1)
        // Each emission is appended rather than replacing the list. If the same records are
        // emitted twice, both the rows and the count double. The observer is bound to this
        // fragment's lifecycle.
        viewModel.friendData.observe(this, Observer { result ->
            items.addAll(result)
            list.adapter?.notifyDataSetChanged()
            tipsTv.text = String.format(Locale.CHINA, "你有 %d 条好友申请", items.size)
        })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (view?.id == R.id.agree) {
            // Code 2 accepts the request. On success the row's friendStatus becomes 2, the
            // friendId is added through NIM's FriendService, and only this position is redrawn.
            // The position captured at click time is reused inside the callback.
            viewModel.handleFriendRequest(items[position].recordId, 2, { t ->
                items[position].friendStatus = 2
                com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.friend.FriendService::class.java).addFriend(items[position].friendId)
                adapter?.notifyItemChanged(position)
                toast(t.msg)
            }, { result -> toast(result.errMsg) })
        } else if (view?.id == R.id.refuse) {
            // Code 3 refuses the request. Success only changes the local friendStatus to 3 and
            // redraws the row, with no NIM call.
            viewModel.handleFriendRequest(items[position].recordId, 3, { t ->
                items[position].friendStatus = 3
                adapter?.notifyItemChanged(position)
                toast(t.msg)
            }, { result -> toast(result.errMsg) })
        }
    }
}

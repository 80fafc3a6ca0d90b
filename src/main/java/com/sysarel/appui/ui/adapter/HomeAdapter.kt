/*
 * Binds each home-page section: its type string picks the nested adapter for the inner
 * RecyclerView, a three-column goods grid for "0", a news list for "1" and welfare records for
 * "2", while other values leave the inner list as it was. Every section then gets its header icon
 * from partitionImg and its title from partitionName. A listener set through setNewsImageListener
 * receives partitionImg whenever a news section binds, so it must be set before binding to see the
 * first call.
 */
package com.sysarel.appui.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.netease.nim.zhenyu.R
import com.sysarel.appui.kotlinutil.click
import com.sysarel.appui.kotlinutil.formatDateTime
import com.sysarel.appui.kotlinutil.loadPNG
import com.sysarel.appui.mvp.HomeBean
import com.sysarel.appui.ui.activity.GoodClassifyActivity
import com.sysarel.appui.ui.activity.GoodDetailActivity
import com.sysarel.appui.ui.activity.NewsListActivity
import com.sysarel.appui.ui.activity.TextWebActivity

class HomeAdapter(layoutId: Int, data: List<HomeBean>,type:Int=0):
    BaseQuickAdapter<HomeBean, BaseViewHolder>(layoutId,data) {

    private var type=type

    private var listener: NewsImageListener?=null
    override fun convert(helper: BaseViewHolder, item: HomeBean?) {
        if (item == null) {
            return
        }
        // Views are recycled across sections and the welfare branch hides this link, so it is made
        // visible first; otherwise a holder reused from a welfare row would keep the link hidden.
        helper.itemView.findViewById<TextView>(R.id.tv_detail).visibility= View.VISIBLE
        when(item.type){
            "0"->{
                val goodList = item.goodsList ?: arrayListOf()
                val mAdapter = HomeGoodAdapter(R.layout.item_home_good, goodList)
                // HomeGoodAdapter reports at most three items, so three columns give a single row;
                // with five goods, three cells show.
                helper.itemView.findViewById<RecyclerView>(R.id.homeRecyclerView).layoutManager = GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false)
                helper.itemView.findViewById<RecyclerView>(R.id.homeRecyclerView).adapter = mAdapter
                // The click position indexes goodsList directly and stays within 0..2 because of
                // that cap.
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    GoodDetailActivity.intent(mContext,item.goodsList[position].goodsId)
                }
                mAdapter.notifyDataSetChanged()
                helper.itemView.findViewById<TextView>(R.id.tv_detail).click {
                    GoodClassifyActivity.startIntent(mContext,item.partitionName,item.id)
                }
            }
            "1"->{
                val newsList = item.newsList ?: arrayListOf()
                val mAdapter = HomeNewsAdapter(R.layout.item_home_news, newsList)
                helper.itemView.findViewById<RecyclerView>(R.id.homeRecyclerView).layoutManager = LinearLayoutManager(mContext)
                helper.itemView.findViewById<RecyclerView>(R.id.homeRecyclerView).adapter = mAdapter
                // This fires on every bind of a news section, so the listener can be called again
                // whenever the row is rebound.
                if(null!=listener){
                    listener!!.onNewsImage(item.partitionImg)
                }
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    val bean = item.newsList[position]
                    // The title is passed for two parameters, and createDate is formatted before
                    // it is passed.
                    TextWebActivity.intent(mContext,bean.context,bean.title,bean.title,bean.createDate.formatDateTime(),bean.id)

                }
                mAdapter.notifyDataSetChanged()
                helper.itemView.findViewById<TextView>(R.id.tv_detail).click {
                    NewsListActivity.startIntent(mContext,item.partitionImg)
                }
            }
            "2"->{
                helper.itemView.findViewById<TextView>(R.id.tv_detail).visibility= View.GONE
                val newsList = item.welfareList ?: arrayListOf()
                val mAdapter = HomeGongyiAdapter(R.layout.item_home_gongyi, newsList)
                helper.itemView.findViewById<RecyclerView>(R.id.homeRecyclerView).layoutManager = LinearLayoutManager(mContext)
                helper.itemView.findViewById<RecyclerView>(R.id.homeRecyclerView).adapter = mAdapter
                mAdapter.notifyDataSetChanged()
            }
            else->{

            }
        }

        helper.itemView.findViewById<ImageView>(R.id.iv_mark).loadPNG(item.partitionImg)
        helper.itemView.findViewById<TextView>(R.id.tv_name).text = item.partitionName
    }
    fun setNewsImageListener(listener: NewsImageListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener=listener
    }
    public interface NewsImageListener{
         fun onNewsImage(url: String?)
    }
}

/*
 * Lists product categories and highlights one of them. The row whose adapter position equals the
 * stored index gets the window background and a highlight text colour. Every other row is white
 * with a secondary text colour. To move the highlight, call setSeclection and then refresh the
 * adapter; getClickTemp returns the current index.
 */
package com.sysarel.appui.ui.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.R;
import com.sysarel.appui.model.bean.ClassifyListBean;

import java.util.List;

public class GoodTypeAdapter extends BaseQuickAdapter<ClassifyListBean.DataBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    private int clickTemp = 0;

    public void setSeclection(int position) {
        clickTemp = position;
    }

    public int getClickTemp() {
        return clickTemp;
    }

    public GoodTypeAdapter(int layoutResId, List<ClassifyListBean.DataBean> bannerList) {
        super(layoutResId, bannerList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyListBean.DataBean item) {
        // The adapter position counts any header views, so the stored index must use the same
        // numbering.
        int position = helper.getAdapterPosition();
        LinearLayout ll = helper.getView(com.netease.nim.zhenyu.R.id.ll);
        if (clickTemp == position) {
            ll.setBackgroundColor(mContext.getResources().getColor(R.color.windowBackground));
            helper.setTextColor(com.netease.nim.zhenyu.R.id.item_medi_name_tv, mContext.getResources().getColor(R.color.text_home));
        } else {
            ll.setBackgroundColor(mContext.getResources().getColor(com.sysarel.library.R.color.white));
            helper.setTextColor(com.netease.nim.zhenyu.R.id.item_medi_name_tv, mContext.getResources().getColor(com.netease.nim.zhenyu.R.color.text_content_sub));
        }
        helper.setText(com.netease.nim.zhenyu.R.id.item_medi_name_tv, item.getClassifyName());
    }
}

/*
 * Shows one row per product specification, each with a title and a grid of its values. Every bind
 * creates a fresh GoodSelectTypeAdapter for the grid, so the highlighted value goes back to the
 * first one whenever a row is bound again. A tap in the grid moves the highlight and redraws the
 * grid. It then reports the row index, value index and tapped value to the TypeSelectListener.
 */
package com.sysarel.appui.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.zhenyu.R;
import com.sysarel.appui.model.bean.SpecificationBean;
import com.sysarel.appui.model.bean.ValBean;
import com.sysarel.appui.ui.widget.MyGridView;

import java.util.List;

public class GoodSelectDialogAdapter extends BaseQuickAdapter<SpecificationBean, BaseViewHolder> {
    private TypeSelectListener typeSelectListener;

    public GoodSelectDialogAdapter(int layoutResId, List<SpecificationBean> bannerList) {
        super(layoutResId, bannerList);
    }

    /**
     * Must be set before any value is tapped, because the grid's click handler calls the listener
     * without a null check.
     */
    public void setTypeSelectListener(TypeSelectListener typeSelectListener) {
        this.typeSelectListener = typeSelectListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SpecificationBean item) {
        helper.setText(R.id.tv_type_title, item.getAttrName());
        MyGridView myGridView = helper.getView(R.id.gv_type);
        final List<ValBean> types = item.getVals();
        final GoodSelectTypeAdapter adapter = new GoodSelectTypeAdapter(mContext, R.layout.item_grid_text, types);
        myGridView.setAdapter(adapter);
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSeclection(position);
                adapter.notifyDataSetChanged();
                // The row index is read from the holder when the tap happens, so it reflects the
                // row's position at that moment rather than at bind time.
                typeSelectListener.onTypeSelect(helper.getAdapterPosition(), position, types.get(position));
            }
        });
    }

    public interface TypeSelectListener {
        void onTypeSelect(int position, int childPosition, ValBean bean);
    }
}

/*
 * Shows one row per specification kind: a title and a LabelsView whose labels are the kind's
 * values, shown by their detail names. Selecting a label reports the row index, label index and
 * value to the TypeSelectListener; deselecting one is not reported. On every bind the index map is
 * read, keyed by row position and holding a label index, to restore a chosen label.
 */
package com.sysarel.appui.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.netease.nim.zhenyu.R;
import com.sysarel.appui.model.bean.KindValue;
import com.sysarel.appui.model.bean.Kinds;
import com.sysarel.appui.ui.widget.MyGridView;

import java.util.List;
import java.util.Map;

public class SpecificationAdapter extends BaseQuickAdapter<Kinds, BaseViewHolder> {
    private TypeSelectListener typeSelectListener;
    /**
     * Held by reference, so entries the caller adds after construction are seen on later binds.
     */
    private Map<Integer, Integer> indexMap;

    public SpecificationAdapter(int layoutResId, List<Kinds> bannerList, Map<Integer, Integer> indexMap) {
        super(layoutResId, bannerList);
        this.indexMap = indexMap;
    }

    public void setTypeSelectListener(TypeSelectListener typeSelectListener) {
        this.typeSelectListener = typeSelectListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Kinds item) {
        helper.setText(R.id.tv_type_title, item.getName());
        MyGridView myGridView = helper.getView(R.id.gv_type);
        final List<KindValue> types = item.getKindValues();

        final LabelsView labels = helper.getView(R.id.labels);
        labels.setLabels(types, new LabelsView.LabelTextProvider<KindValue>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, KindValue data) {
                // A null value gets an empty label rather than failing.
                if (data == null) return "";
                return data.getDetailName();
            }
        });
        labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    // Needs setTypeSelectListener to have been called first, since the listener is
                    // called without a null check.
                    typeSelectListener.onTypeSelect(helper.getAdapterPosition(), position, types.get(position));
                }
            }
        });
        // For example, an entry 2→1 makes row 2 show its second label as selected when that row is
        // bound.
        if (indexMap.containsKey(helper.getLayoutPosition())) {
            labels.setSelects(new int[]{indexMap.get(helper.getLayoutPosition())});
        }

    }

    public interface TypeSelectListener {
        void onTypeSelect(int groupPosition, int childPosition, KindValue value);
    }
}

/*
 * show() always starts at the province list; each click swaps the RecyclerView's adapter for the
 * next level, so one list moves forward only. Clicks store provinceIndex and cityIndex, which
 * later levels read for titles, for the chosen-area mark and for the reported indices. Dialog.show
 * creates the dialog first, so onCreate has found titleView and listView before showProvinces uses
 * them.
 */
package com.sysarel.appui.address;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.zhenyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks province, city and area from the region tree, one level after the other, and reports the
 * chosen indices to the callback: one index for SelectType.PROVINCE, two for CITY, three for AREA
 * (fewer when a region has no next level).
 */
public class AreaPickerView extends Dialog {
    private final List<AddressBean> addressBeans;
    private final SelectType selectType;
    private AreaPickerViewCallback areaPickerViewCallback;
    /**
     * The last choice as province, city and area indices; only a three-element array whose first
     * two entries match the current path marks an area.
     */
    private int[] select;

    private TextView titleView;
    private RecyclerView listView;
    /**
     * Set by the province click and read by showCities, showAreas and the area click; cityIndex is
     * set the same way by the city click.
     */
    private int provinceIndex;
    private int cityIndex;

    public AreaPickerView(@NonNull Context context, int themeResId, List<AddressBean> addressBeans, SelectType selectType) {
        super(context, themeResId);
        // A null tree becomes an empty list, so the province level shows no rows.
        this.addressBeans = addressBeans == null ? new ArrayList<>() : addressBeans;
        this.selectType = selectType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_picker);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleView = findViewById(R.id.tv_area_picker_title);
        listView = findViewById(R.id.rv_area_picker);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback callback) {
        areaPickerViewCallback = callback;
    }

    /** The last choice (may be null): its area is drawn as chosen when the list gets there. */
    public void setSelect(int... select) {
        this.select = select;
    }

    @Override
    public void show() {
        super.show();
        // Each show() restarts at provinces, so reopening after a pick begins from the top, not at
        // the last level reached.
        showProvinces();
    }

    private void showProvinces() {
        titleView.setText("请选择省份");
        List<String> labels = new ArrayList<>();
        for (AddressBean p : addressBeans) labels.add(p.getLabel());
        LabelAdapter adapter = new LabelAdapter(labels);
        adapter.setOnItemClickListener((a, v, position) -> {
            provinceIndex = position;
            List<AddressBean.CityBean> cities = addressBeans.get(position).getChildren();
            // Stops at this level for PROVINCE or when the province has no cities; for example, a
            // province with an empty children list reports just [provinceIndex] even in AREA mode.
            if (selectType == SelectType.PROVINCE || cities == null || cities.isEmpty()) {
                report(position);
            } else {
                showCities(cities);
            }
        });
        listView.setAdapter(adapter);
    }

    private void showCities(List<AddressBean.CityBean> cities) {
        titleView.setText(addressBeans.get(provinceIndex).getLabel());
        List<String> labels = new ArrayList<>();
        for (AddressBean.CityBean c : cities) labels.add(c.getLabel());
        LabelAdapter adapter = new LabelAdapter(labels);
        adapter.setOnItemClickListener((a, v, position) -> {
            cityIndex = position;
            List<AddressBean.CityBean.AreaBean> areas = cities.get(position).getChildren();
            if (selectType == SelectType.CITY || areas == null || areas.isEmpty()) {
                report(provinceIndex, position);
            } else {
                showAreas(cities.get(position), areas);
            }
        });
        listView.setAdapter(adapter);
    }

    private void showAreas(AddressBean.CityBean city, List<AddressBean.CityBean.AreaBean> areas) {
        titleView.setText(addressBeans.get(provinceIndex).getLabel() + city.getLabel());
        // Example: after setSelect(3, 1, 4), opening province 3 and then city 1 marks area 4;
        // opening city 2 of province 3 marks nothing, because status is rewritten on every area of
        // this list.
        boolean sameCity = select != null && select.length == 3 && select[0] == provinceIndex && select[1] == cityIndex;
        // The flag is written onto the AreaBean objects of the shared tree, so it stays on them
        // after the dialog closes until this list is shown again.
        for (int i = 0; i < areas.size(); i++) areas.get(i).setStatus(sameCity && select[2] == i);
        AreaAdapter adapter = new AreaAdapter(R.layout.item_area_picker, areas);
        adapter.setOnItemClickListener((a, v, position) -> report(provinceIndex, cityIndex, position));
        listView.setAdapter(adapter);
    }

    private void report(int... indices) {
        // Dismisses before calling back, so the callback runs with the dialog already closed.
        dismiss();
        if (areaPickerViewCallback != null) areaPickerViewCallback.callback(indices);
    }

    public interface AreaPickerViewCallback {
        void callback(int... value);
    }

    /** Province and city rows: one label each, in the same row layout as AreaAdapter. */
    private static class LabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        LabelAdapter(List<String> data) {
            // Uses the same row layout and text id as AreaAdapter with a fixed #444444 colour, so
            // province and city rows never show a chosen mark.
            super(R.layout.item_area_picker, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String item) {
            holder.setText(R.id.textview, item);
            holder.setTextColor(R.id.textview, Color.parseColor("#444444"));
        }
    }
}

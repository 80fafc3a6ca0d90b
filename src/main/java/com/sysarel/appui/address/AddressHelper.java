/*
 * Loads the region tree (provinces, their cities and those cities' areas) from the region.json
 * asset with Gson, and builds one AreaPickerView dialog over it. The picker reports a choice as a
 * path of indexes into that tree. The helper stores that path and turns it into beans for
 * OnSelectAddressListener. On the next show() the stored path is passed back to the picker, so it
 * opens at the last choice.
 */
package com.sysarel.appui.address;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.zhenyu.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class AddressHelper {
    private Context mContext;
    private OnSelectAddressListener mListener;
    private List<AddressBean> addressBeans;
    /**
     * Index path from the picker's last callback, one entry per level chosen; it stays null until
     * the first choice is made.
     */
    private int[] index;
    private SelectType selectType = SelectType.AREA;
    private AreaPickerView areaPickerView;

    public AddressHelper(Context context, OnSelectAddressListener listener) {
        this(context, listener, SelectType.AREA);
    }

    public AddressHelper(Context context, OnSelectAddressListener listener, SelectType selectType) {
        mContext = context;
        mListener = listener;
        this.selectType=selectType;
        // A new instance always starts with this field null, so every constructor call reads and
        // parses the JSON again.
        if (addressBeans == null) {
            addressBeans = new Gson().fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
            }.getType());
        }
        initPicker();
    }

    /**
     * Lines are joined without separators, which is harmless for JSON. On an IOException the text
     * read so far is returned, possibly an empty string.
     */
    private String getCityJson() {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            AssetManager assetManager = mContext.getAssets();
            reader = new BufferedReader(new InputStreamReader(assetManager.open("region.json")));
            String json;
            while ((json = reader.readLine()) != null) {
                builder.append(json);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    private void initPicker() {
        if (areaPickerView == null) {
            areaPickerView = new AreaPickerView(mContext, R.style.Dialog, addressBeans, selectType);
            areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
                @Override
                public void callback(int... NumIndex) {
                    index = NumIndex;
                    if (mListener == null)
                        return;
                    // The path length picks how deep the result goes: {1,0,2} gives province 1,
                    // its city 0 and that city's area 2. Two entries leave the area null. Any
                    // other length passes only the province.
                    if (NumIndex.length == 3) {
                        mListener.onAddressResult(addressBeans.get(NumIndex[0]), addressBeans.get(NumIndex[0]).getChildren().get(NumIndex[1])
                                , addressBeans.get(NumIndex[0]).getChildren().get(NumIndex[1]).getChildren().get(NumIndex[2]));
                    } else if (NumIndex.length == 2) {
                        mListener.onAddressResult(addressBeans.get(NumIndex[0]), addressBeans.get(NumIndex[0]).getChildren().get(NumIndex[1]), null);
                    } else {
                        mListener.onAddressResult(addressBeans.get(NumIndex[0]), null, null);
                    }
                }
            });
        }
    }

    public void show() {
        if (areaPickerView == null)
            initPicker();
        // On the first show index is still null.
        areaPickerView.setSelect(index);
        areaPickerView.show();
    }

    /**
     * 选择地区后回调
     */
    public interface OnSelectAddressListener {
        void onAddressResult(AddressBean provinceBean, AddressBean.CityBean cityBean, AddressBean.CityBean.AreaBean areaBean);
    }
}

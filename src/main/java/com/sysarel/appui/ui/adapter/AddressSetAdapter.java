/*
 * Binds each AddressBean to one row of a quick list: name, phone, the joined address text, and a
 * default-address toggle whose label and icon depend on the bean's flag. Taps on the edit, delete
 * and toggle views are not handled here; they are registered as child clicks so whoever owns the
 * adapter reacts to them.
 */
package com.sysarel.appui.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.zhenyu.R;
import com.sysarel.appui.model.bean.AddressBean;

import java.util.List;

/**
 * 地址设置适配器
 */
public class AddressSetAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {
    public AddressSetAdapter(int layoutResId, List<AddressBean> bannerList) {
        super(layoutResId, bannerList);
    }


    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        // Province, city, area and detail are joined with no separator, so "A", "B", "C" and "D"
        // give "ABCD".
        helper.setText(R.id.tv_address_name, item.getAddressName())
                .setText(R.id.tv_address_phone, item.getAddressPhone())
                .setText(R.id.tv_address_content, item.getAddressProvince() + item.getAddressCity() + item.getAddressArea() + item.getAddressInfo());
        // A flag of 0 offers "set as default" with the unselected icon; any other value offers
        // "cancel default" with the selected icon.
        if (item.getAddressFlag() == 0) {
            helper.setText(R.id.tv_address_type, "设为默认地址");
            helper.setImageResource(R.id.cb_address_select, R.mipmap.wxz);
        } else {
            helper.setText(R.id.tv_address_type, "取消默认地址");
            helper.setImageResource(R.id.cb_address_select, R.mipmap.xz);
        }
        helper.addOnClickListener(R.id.tv_address_compile);
        helper.addOnClickListener(R.id.tv_address_delete);
        helper.addOnClickListener(R.id.cb_address_select);
    }
}

/*
 * Supplies a grid with one text cell per specification value and draws at most one of them as
 * selected. The selection index changes only through setSeclection. The caller must then call
 * notifyDataSetChanged so getView repaints the cells: the selected cell gets the red style and the
 * others get the outlined style.
 */
package com.sysarel.appui.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.netease.nim.zhenyu.R;
import com.sysarel.appui.model.bean.ValBean;
import com.sysarel.library.utils.ToolUtils;

import java.util.List;

public class GoodSelectTypeAdapter extends BaseAdapter {

    private int ResLayoutId;
    private Context context;
    private List<ValBean> types;

    /**
     * Index of the highlighted value; 0 means the first value shows as selected before any tap. An
     * index past the end of the list highlights no cell.
     */
    private int clickTemp = 0;

    public GoodSelectTypeAdapter(Context context, int ResLayoutId, List<ValBean> types) {
        super();
        this.context = context;
        this.ResLayoutId = ResLayoutId;
        this.types = types;
    }


    public void setSeclection(int position) {
        clickTemp = position;
    }

    @Override
    public int getCount() {
        // A null or empty list yields 0 cells instead of failing.
        return ObjectUtils.isEmpty(types) ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        private TextView tvType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflates a cell only when no recycled view is offered, and caches its TextView in the
        // view's tag; a recycled view reuses the cached holder.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    ResLayoutId, parent, false);
            mHolder.tvType = convertView.findViewById(R.id.tv_item);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.tvType.setText(types.get(position).getAttrValue());

        // Both branches set the background and the text colour, so a recycled cell that was
        // selected earlier is reset correctly.
        if (clickTemp == position) {
            mHolder.tvType.setBackground(ToolUtils.getAppResources().getDrawable(R.drawable.bg_btn_red));
            mHolder.tvType.setTextColor(ToolUtils.getAppResources().getColor(com.sysarel.library.R.color.white));
        } else {
            mHolder.tvType.setBackground(ToolUtils.getAppResources().getDrawable(R.drawable.stroke_999_3));
            mHolder.tvType.setTextColor(ToolUtils.getAppResources().getColor(R.color.text_content));
        }
        return convertView;
    }

}

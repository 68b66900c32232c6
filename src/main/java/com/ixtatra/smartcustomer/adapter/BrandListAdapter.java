/*
 * Adapter that shows a list of brand names and draws one selected row with a highlighted
 * background. setSelectItem only stores the position; the caller must call notifyDataSetChanged
 * for the change to appear. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.ixtatra.smartcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatra.smartcustomer.R;

import java.util.List;

/**
 * 品牌列表
 */
public class BrandListAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    /**
     * -1 means no row is highlighted, because positions start at 0.
     */
    private int selectItem = -1;

    public BrandListAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder in the tag, so findViewById runs only once
        // for each created row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_brand, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // 设置被选中项和未选中项背景
        if (this.selectItem == position) {
            holder.ll_brand_item.setBackgroundResource(R.drawable.bg_yellow);
        } else {
            holder.ll_brand_item.setBackgroundResource(R.drawable.bg_white1);
        }
        holder.tvBrand.setText(list.get(position));
        return convertView;
    }

    public void setSelectItem(int selectItem) {
        // Does not redraw by itself.
        this.selectItem = selectItem;
    }

    static class ViewHolder {
        LinearLayout ll_brand_item;
        TextView tvBrand;

        ViewHolder(View view) {
            ll_brand_item = (LinearLayout) view.findViewById(R.id.ll_brand_item);
            tvBrand = (TextView) view.findViewById(R.id.tv_brand);
        }
    }
}

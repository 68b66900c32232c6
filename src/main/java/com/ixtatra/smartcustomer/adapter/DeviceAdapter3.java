/*
 * Feeds a list of Device records to a list view, each row showing the device name, its MAC address
 * in the company slot, and a status string looked up by device id. Status strings live in a map
 * filled through put, and getView reads that map each time a row is drawn. Rows are inflated from
 * device3 only when no row is supplied, then recycled with their views held by a ViewHolder stored
 * in the row's tag.
 */
package com.ixtatra.smartcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAdapter3 extends BaseAdapter {

    private Context context;
    private List<Device> data;

    private  String uid;

    /**
     * Status text per device id; getView looks it up with device.getId(), so keys must match that
     * id exactly.
     */
    private Map<String,String> map=new HashMap<>();

    public DeviceAdapter3(Context context, List<Device> data,String uid) {
        this.context = context;
        this.data = data;
        this.uid = uid;
    }
    /**
     * Replaces any earlier value for the key; nothing here notifies the list, so the new text
     * shows only when rows are redrawn.
     */
    public void put(String key,String value){
        map.put(key,value);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when the list is reordered or
        // shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row carries its holder in the tag set below on first inflation; without that
        // setTag this would yield null and the setText calls would throw.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.device3, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        Device device= (Device) getItem(position);

            holder.mTvName.setText(device.getName());
            holder.mTvCompany.setText(device.getMac());
            // A device with no map entry gets null here; the text is always overwritten, so a
            // recycled row never keeps the previous device's status.
            holder.mTvStatus.setText(map.get(device.getId()));
            holder.mTvStatus.setTextColor(context.getResources().getColor(R.color.text_new_yellow));

        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_image)
        ImageView mIvImage;
        @Bind(R.id.tv_status)
        TextView mTvStatus;
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_company)
        TextView mTvCompany;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

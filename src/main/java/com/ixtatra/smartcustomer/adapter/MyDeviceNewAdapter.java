/*
 * Shows a list of Device records as rows with a name, a location and an online or offline state.
 * getView recycles rows through a ViewHolder kept in the row tag, inflating list_view_item4 only
 * when no row is supplied. For each position it fills the name, shows the location from the
 * device's extra info or blanks it, then picks a pair of icons, a text color and a label from the
 * device's network status.
 */
package com.ixtatra.smartcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Device;

import java.util.List;

public class MyDeviceNewAdapter extends BaseAdapter {

    private List<Device> deviceList;
    private Context context;

    public MyDeviceNewAdapter(Context context, List<Device> deviceList) {
        this.deviceList = deviceList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Passing false for attachToRoot lets the list attach the row itself while the
            // parent's layout params still apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item4, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        // Reads the list directly, so position must lie within its current size.
        Device device = deviceList.get(position);
        holder.tvName.setText(device.getName());
        // getExtInfo must not return null for any device in the list, or this line throws.
        String location = device.getExtInfo().getLocation();
        if (!StringUtils.isEmpty(location)) {
            holder.tvLocation.setText(location);
        } else {
            holder.tvLocation.setText("");
        }
            // Only ONLINE counts as online; every other status falls to the offline branch. Both
            // branches set all four views, so a recycled row never mixes states. The labels read
            // online and offline.
            if (device.getNwkStatus() == GenericEnums.DeviceNwkStatus.ONLINE) {
                holder.ivImageF.setImageResource(R.drawable.water_clean_open);
                holder.ivStatus.setImageResource(R.drawable.iconfont_on);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.online));
                holder.tvStatus.setText("在线");
            } else {
                holder.ivImageF.setImageResource(R.drawable.water_clean_close);
                holder.ivStatus.setImageResource(R.drawable.iconfont_off);
                holder.tvStatus.setTextColor(context.getResources().getColor(R.color.offline));
                holder.tvStatus.setText("离线");
            }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.iv_image_f)
        ImageView ivImageF;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_location)
        TextView tvLocation;
        @Bind(R.id.iv_status)
        ImageView ivStatus;
        @Bind(R.id.rl_device)
        RelativeLayout rl_device;
        @Bind(R.id.tv_status)
        TextView tvStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

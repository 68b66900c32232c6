/*
 * Lists WaterPurifierKnowledge entries as rows with a version label and a picture, highlighting
 * one selected row. setSelectItem stores the selected position, and getView compares it to give
 * that row the yellow background and every other row the white one. The picture is the entry's
 * first picture name, or a fixed default name when it has none. That name goes to PicUtil together
 * with the default directory and server address passed to the constructor.
 */
package com.ixtatra.smartcustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.PicUtil;
import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;

import java.util.List;

public class VerListAdapter extends BaseAdapter {

    private Context context;
    private List<WaterPurifierKnowledge> list;

    String defaultDir;
    String serverAddress;

    private View parent;

    /**
     * -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    public VerListAdapter(Context context, List<WaterPurifierKnowledge> list, String defaultDir, String serverAddress, View parent) {
        this.context = context;
        this.list = list;
        this.defaultDir = defaultDir;
        this.serverAddress = serverAddress;
        this.parent = parent;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ver, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        WaterPurifierKnowledge wpk = list.get(position);
        String ver = wpk.getVer();
        String pic = "";
        // For example, an entry with pics [a.jpg, b.jpg] shows a.jpg, while null or empty pics
        // fall back to the default name.
        if (wpk.getPics() != null && wpk.getPics().size() > 0) {
            pic = wpk.getPics().get(0);
        } else {
            pic = "default_waterPur.jpg";
        }
        // 设置被选中项和未选中项背景
        if (this.selectItem == position) {
            holder.ll_ver.setBackgroundResource(R.drawable.bg_yellow);
        } else {
            holder.ll_ver.setBackgroundResource(R.drawable.bg_white1);
        }
        holder.tvVer.setText(ver);
        if (!holder.isPic) {
            holder.setIsPic(true);
        }
        // Runs on every getView, including for recycled rows, so the ImageView is always refreshed
        // for this entry.
        PicUtil.instance().showPicInImageView(context,defaultDir,serverAddress,holder.ivWater,pic);
        return convertView;
    }

    /**
     * Only stores the index; the highlight moves when rows are next drawn, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    static class ViewHolder {
        @Bind(R.id.iv_water)
        ImageView ivWater;
        @Bind(R.id.tv_ver)
        TextView tvVer;
        @Bind(R.id.ll_ver)
        LinearLayout ll_ver;
        private boolean isPic = false;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setIsPic(boolean isPic) {
            this.isPic = isPic;
        }
    }
}

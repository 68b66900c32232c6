/*
 * Wraps one filter row view and looks up its three text views once in the constructor. Callers
 * then reuse the cached TextView references through the getters instead of calling findViewById
 * again.
 */
package com.ixtatra.smartcustomer.entity;

import android.view.View;
import android.widget.TextView;

import com.ixtatra.smartcustomer.R;

public class FilterViewTmp {
    private View ll_filter;
    private TextView tv_filer_name;
    private TextView tv_change_time;
    private TextView tv_filer_num_name;

    /**
     * The passed view must contain all three ids, because findViewById returns null for a missing
     * id and the matching getter would then return null.
     */
    public FilterViewTmp(View ll_filter) {
        this.ll_filter = ll_filter;
        tv_filer_num_name = (TextView) ll_filter.findViewById(R.id.tv_filer_num_name);
        tv_filer_name = (TextView) ll_filter.findViewById(R.id.tv_filer_name);
        tv_change_time = (TextView) ll_filter.findViewById(R.id.tv_change_time);
    }

    public View getLl_filter() {
        return ll_filter;
    }

    public TextView getTv_filer_name() {
        return tv_filer_name;
    }

    public TextView getTv_change_time() {
        return tv_change_time;
    }

    public TextView getTv_filer_num_name() {
        return tv_filer_num_name;
    }
}

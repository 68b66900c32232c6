/*
 * Base fragment that, once its activity exists, loads the REST URL from resources and the device
 * id and security key from Esperandro-backed UserPreferences into protected fields for subclasses.
 * getSecurityUrl joins the id and key into a query string.
 */
package com.ixtatra.smartcustomer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.UserPreferences;

import de.devland.esperandro.Esperandro;

/**
 * Fragment 基类
 */
public class BasicFragment extends Fragment {
    protected static final CommonLog log = LogFactory.createLog(BasicFragment.class.getSimpleName());

    protected String dId;
    protected String securityKey;
    protected String restUrl;
    protected String serverAddress;

    /**
     * Subclasses must call super here before they use dId, securityKey or restUrl, since these
     * fields stay null until this method runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        UserPreferences userPreferences = Esperandro.getPreferences(UserPreferences.class, getActivity());
        restUrl = getResources().getString(R.string.rest_url);
        serverAddress = restUrl;
        dId = userPreferences.deviceId();
        securityKey = userPreferences.securityKey();
    }

    protected String getSecurityUrl() {
        return "uid=" + dId + "&security=" + securityKey;
    }
}

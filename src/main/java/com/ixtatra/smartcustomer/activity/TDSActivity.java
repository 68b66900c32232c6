/*
 * Shows one numbered step of a setup flow where the user enters the TDS value of their tap water.
 * On creation it bumps the shared step counter, titles the screen with it and, when a stored
 * latitude and longitude exist, asks the server for the nearest known TDS. A hit pre-fills the
 * field and the distance; a missing location, empty answer or request failure shows the prompts
 * for an unknown value. On submit an empty or unchanged value skips ahead, otherwise the value is
 * posted with the location and the flow advances after the server accepts it.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.LocationPreferences;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.StepUtil;
import com.ixtatra.smartcustomer.util.TextUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.GeoImpress;
import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.GeoImpressREQ;

import de.devland.esperandro.Esperandro;

/***
 * 功能介绍：输入TDS值的activity
 **/
public class TDSActivity extends BasicActivity {
    @Bind(R.id.tv_tds)
    EditText         tvTds;
    @Bind(R.id.btn_submit)
    Button           btnSubmit;
    @Bind(R.id.tv_first)
    TextView         tvFirst;
    @Bind(R.id.tv_second)
    TextView         tvSecond;
    @Bind(R.id.tv_thrid)
    TextView         tvThrid;
    @Bind(R.id.tv_title)
    TextView         tvTitle;
    /**
     * %.2f prints the distance with two decimals, e.g. 123.456 becomes 123.46.
     */
    private String first_know   = "上面所写的TDS值是根据离你家%.2f米的附近地点测量得到的";
    private String second_know  = "如果上述所填的TDS与你所在地的TDS值不符，请修改";
    private String first_unknow = "请您填入您家所有在地的自来水TDS值";
    private String second_unknow = "如果您不知道，可以通过TDS测试笔测量，或者网上查询";
    private String thrid        = "如果你无法测量或得到TDS值，可以跳过此步";
    LocationPreferences preferences;
    /*服务器距离用户最近的地方的tds值*/
    private Double      tds_fromServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tds);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {// 旋转等重建时已经算过这一步
            Comments.step++;
        }
        // Comments.tip is a format string filled with the step number as text from TextUtil.
        String tip = String.format(Comments.tip, TextUtil.getNumText(Comments.step));
        tip += "自来水TDS";
        tvTitle.setText(tip);
        //获取当前位置的经纬度
        preferences = Esperandro.getPreferences(LocationPreferences.class, this);
        getNearTds();
    }

    /**
     * Its outcome arrives on nearTdsHandler, which picks between the known and unknown prompts.
     */
    private void getNearTds() {
        /*根据经纬度获取附近的TDS值*/
        if (preferences != null && preferences.latitude() != null && preferences.longitude() != null) {
            String url = serverAddress + "/geo/impress/near?" + getSecurityUrl() + "&lat=" + preferences.latitude() + "&lng=" + preferences
                    .longitude();
            new HttpConnectionUtil(nearTdsHandler).get(url);
        } else {
            unknowTds();
        }
    }

    /**
     * Clears the input too; with tds_fromServer left null, an empty field at submit just skips the
     * step.
     */
    private void unknowTds() {
        tvTds.setText("");
        tvFirst.setText(first_unknow);
        tvSecond.setText(second_unknow);
        tvThrid.setText(thrid);
    }

    /**
     * Each handled outcome other than a success carrying a TDS falls back to the unknown prompts.
     */
    HttpHandler nearTdsHandler = new HttpHandler(this, false) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<GeoImpress> result = JsonUtil.toObject(json, new TypeReference<RESTResult<GeoImpress>>() {});
            GeoImpress geoImpress = result.getData();
            if (geoImpress != null && geoImpress.getTds() != null) {
                knowTds(geoImpress);
            } else {
                unknowTds();
            }
        }

        @Override
        protected void error() {
            super.error();
            unknowTds();
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            unknowTds();
        }

        @Override
        protected void exception() {
            super.exception();
            unknowTds();
        }
    };

    private void knowTds(GeoImpress geoImpress) {
        Double tds = geoImpress.getTds();
        Double distance = geoImpress.getDis();
        String firist;
        // Without a distance the first line uses the unknown prompt, though the field is still
        // pre-filled.
        if (distance != null) {
            firist = String.format(first_know, distance);
        } else {
            firist = first_unknow;
        }
        // Kept so submit can tell whether the user changed the pre-filled value.
        tds_fromServer = tds;
        // String.valueOf gives text like "150.0", the same form submit builds for its comparison.
        tvTds.setText(String.valueOf(tds));
        tvFirst.setText(firist);
        tvSecond.setText(second_know);
        tvThrid.setText(thrid);
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        String tds_get = tvTds.getText().toString().trim();
        String tds_fromServer_s = null;
        if (tds_fromServer != null) {
            tds_fromServer_s = String.valueOf(tds_fromServer);
        }
        // Example: a server value of 150.0 shows "150.0"; submitting it untouched skips the
        // upload, while editing it to "150" no longer matches and posts 150.
        if (StringUtils.isEmpty(tds_get) || tds_get.equals(tds_fromServer_s)) {
            // 跳转下一步
            gotoNextActivity();
            return;
        }
        // Without stored coordinates the value cannot be tied to a place, so the step is skipped
        // with a warning.
        if (StringUtils.isEmpty(preferences.latitude()) || StringUtils.isEmpty(preferences.longitude())) {
            TipsToastUtil.warning(this, "无法获取地理位置信息，此步会略过");
            // 跳转下一步
            gotoNextActivity();
            return;
        }
        GeoImpressREQ geoImpressREQ = new GeoImpressREQ();
        Point point = new Point(Double.parseDouble(preferences.latitude()), Double.parseDouble(preferences.longitude()));
        Double tds = Double.parseDouble(tds_get);
        geoImpressREQ.setGeo(point);
        geoImpressREQ.setTds(tds);
        String url = serverAddress + "/geo/impress/add?" + getSecurityUrl();
        new HttpConnectionUtil(sendTdsHandler).post(url, JsonUtil.toJson(geoImpressREQ));
    }

    /**
     * StepUtil picks the next screen from the QR data cached in MemoryCache.
     */
    private void gotoNextActivity() {
        StepUtil.instance().goToWhere(TDSActivity.this, MemoryCache.getQr(), null, null);
    }


    /**
     * Only success is overridden, so the flow moves past this step only after the server accepts
     * the value.
     */
    HttpHandler sendTdsHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            gotoNextActivity();
        }
    };
}

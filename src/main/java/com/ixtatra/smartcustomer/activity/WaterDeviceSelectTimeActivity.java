/*
 * Shows a water purifier device's model details and filter stages, lets the user set how long ago
 * each filter was last changed, and sends the changed choices to the server. onCreate picks the
 * device from the shared device list using the "pos" extra and wires up five filter slots.
 * initViews then starts two independent requests: one for the device's operation records and one
 * for the knowledge-base entry matching its brand and model. Whichever handler finishes second
 * calls initWaterKnowledge, which fills the labels and calls showFilter to place the filter kinds
 * from extStatus into slots and preset each slot's time label from the records. submit turns every
 * slot whose label differs from its recorded period into a new operation record and, after
 * confirmation, PUTs the list.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.CommonLog;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.ActionSheetDialog;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.loadingdialog.LoadingDialogUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.entity.FilterViewTmp;
import com.ixtatra.smartcustomer.entity.WaterMaleFilterTmp;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.PicUtil;
import com.ixtatra.smartmgr.common.FaultEnums;
import com.ixtatra.smartmgr.common.util.DateUtil;
import com.ixtatra.smartmgr.common.util.SecurityUtils;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.DeviceOperateRecord;
import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The handlers below fill the two ready flags, the record list and the knowledge entry, and
 * initWaterKnowledge and showFilter read them, so those two methods assume both loads have
 * finished.
 */
public class WaterDeviceSelectTimeActivity extends BasicActivity {
    protected static final CommonLog log = LogFactory
            .createLog(BasicActivity.class.getSimpleName());
    @Bind(R.id.iv_pic)
    ImageView ivPic;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    // 基本信息
    @Bind(R.id.tv_brand_name_tag)
    TextView tvBrandNameTag;

    @Bind(R.id.tv_info_brand)
    TextView tvInfoBrand;

    @Bind(R.id.tv_ver_name_tag)
    TextView tvVerNameTag;

    @Bind(R.id.tv_info_ver)
    TextView tvInfoVer;

    @Bind(R.id.tv_filer_num_tag)
    TextView tvFilerNumTag;

    @Bind(R.id.tv_info_filter_num)
    TextView tvInfoFilterNum;


    @Bind(R.id.tv_kind_name_tag)
    TextView tvKindNameTag;

    @Bind(R.id.tv_info_kind)
    TextView tvInfoKind;
    @Bind(R.id.iv_white_line)
    ImageView iv_white_line;
    /**
     * The five filter containers in layout order; slot n of filterViewTmps and tvs wraps container
     * n, and showFilter fills slots from the first one upward.
     */
    View ll_filter1, ll_filter2, ll_filter3, ll_filter4, ll_filter5;
    FilterViewTmp filterViewTmp1, filterViewTmp2, filterViewTmp3, filterViewTmp4, filterViewTmp5;
    TextView tv_change_time_1, tv_change_time_2, tv_change_time_3, tv_change_time_4, tv_change_time_5;
    private FilterViewTmp[] filterViewTmps;
    private TextView[] tvs;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    private String suggest = "建议更换周期";
    /**
     * Index into Comments.deviceList taken from the "pos" extra, defaulting to 0 when the extra is
     * absent.
     */
    private int position;
    /**
     * Stays null when the shared list is null or too short for the index; initViews then does
     * nothing and no request is sent.
     */
    private Device device;
    /**
     * Set by the two handlers; initWaterKnowledge runs only once both are true, whatever order the
     * responses arrive in.
     */
    private boolean isRecordRedy = false;
    private boolean isKnowledgeRedy = false;
    /**
     * Starts as an empty list rather than null, so showFilter can call size() even when the server
     * returned no records.
     */
    List<DeviceOperateRecord> deviceOperateRecords = new ArrayList<DeviceOperateRecord>();
    private HttpHandler getDeviceRecordHandler = new HttpHandler(this, false) {// 第一步获取到设备，操作记录
        protected void succeeded(String json) {
            super.succeeded(json);
            LogFactory.createLog().d("Json:" + json);
            RESTResult<List<DeviceOperateRecord>> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<List<DeviceOperateRecord>>>() {
                    });
            if (null != result.getData()) {// 操作记录不为空
                deviceOperateRecords = result.getData();
            }
            isRecordRedy = true;// 没有历史记录也算取到了
            // If the knowledge response has already arrived, this is the second arrival and the
            // screen is built now; otherwise the knowledge handler builds it when it completes.
            if(isRecordRedy&&isKnowledgeRedy) {
                initWaterKnowledge();
            }
        }

        // On any failure only the loading dialog is closed; isRecordRedy stays false, so
        // initWaterKnowledge never runs and the filter slots keep their initial labels.
        protected void failed(String json) {
            super.failed(json);
            LoadingDialogUtil.dismiss();
        }

        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
        }

        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
        }
    };
    private HttpHandler getWaterKnowledgeHandler = new HttpHandler(this, false) {// 获取净水器知识库信息
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<WaterPurifierKnowledge> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<WaterPurifierKnowledge>>() {
                    });
            // A response without data leaves isKnowledgeRedy false, so the screen is never built;
            // the dialog is closed so it does not stay up.
            if (null != result.getData()) {
                waterPurifierKnowledge=result.getData();
                isKnowledgeRedy=true;
                if(isRecordRedy&&isKnowledgeRedy) {
                    initWaterKnowledge();
                }
            } else {
                LoadingDialogUtil.dismiss();
            }
        }

        // As with the record request, a failed knowledge request only closes the dialog and leaves
        // the slots unpopulated.
        protected void failed(String json) {
            super.failed(json);
            LoadingDialogUtil.dismiss();
        }

        protected void exception() {
            super.exception();
            LoadingDialogUtil.dismiss();
        }

        protected void error() {
            super.error();
            LoadingDialogUtil.dismiss();
        }
    };
    /**
     * Once initWaterKnowledge runs, get_wpk holds the same object as waterPurifierKnowledge.
     */
    WaterPurifierKnowledge get_wpk;
    WaterPurifierKnowledge waterPurifierKnowledge;
    /**
     * App cache directory, handed to PicUtil when the product picture is loaded.
     */
    String defaultDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_male_selecttime);
        ButterKnife.bind(this);
        position = getIntent().getIntExtra("pos", 0);
        // Bounds check so a stale or too-large position leaves device null instead of throwing.
        if (Comments.deviceList != null && Comments.deviceList.size() > position) {
            device = Comments.deviceList.get(position);
        }
        tvTitle.setText("配置机型");

        // Resolved here because initWaterKnowledge needs it later, after both requests return.
        defaultDir = getCacheDir().getAbsolutePath();
        ll_filter1 = findViewById(R.id.ll_filter1);
        ll_filter2 = findViewById(R.id.ll_filter2);
        ll_filter3 = findViewById(R.id.ll_filter3);
        ll_filter4 = findViewById(R.id.ll_filter4);
        ll_filter5 = findViewById(R.id.ll_filter5);//滤芯容器
        // Each wrapper and change-time label is looked up inside its own container, so the shared
        // view id tv_change_time resolves to a different view in each slot.
        filterViewTmp1 = new FilterViewTmp(ll_filter1);
        tv_change_time_1 = (TextView) ll_filter1.findViewById(R.id.tv_change_time);
        filterViewTmp2=new FilterViewTmp(ll_filter2);
        tv_change_time_2=(TextView) ll_filter2.findViewById(R.id.tv_change_time);
        filterViewTmp3=new FilterViewTmp(ll_filter3);
        tv_change_time_3=(TextView) ll_filter3.findViewById(R.id.tv_change_time);
        filterViewTmp4=new FilterViewTmp(ll_filter4);
        tv_change_time_4=(TextView) ll_filter4.findViewById(R.id.tv_change_time);
        filterViewTmp5=new FilterViewTmp(ll_filter5);
        tv_change_time_5=(TextView) ll_filter5.findViewById(R.id.tv_change_time);
        // Both arrays use the same order, so index i in either one refers to container i+1.
        tvs = new TextView[]{tv_change_time_1, tv_change_time_2, tv_change_time_3, tv_change_time_4, tv_change_time_5};
        filterViewTmps=new FilterViewTmp[]{filterViewTmp1,filterViewTmp2,filterViewTmp3,filterViewTmp4,filterViewTmp5};
        iv_white_line.setVisibility(View.GONE);
        btnSubmit.setText("完成");
        // Called last because it iterates tvs, which must already be built.
        initViews();
    }

    private void initViews() {
        if (device != null) {
        // The dialog is shown only when a device exists; initWaterKnowledge, a failure path in
        // either handler, or the missing brand/model branch below closes it.
        LoadingDialogUtil.show(this, "加载中", true);
            for (final TextView tv : tvs) {
                // Every label starts at the first period, which getTime maps to 0 days, until
                // showFilter overwrites it from a matching record.
                tv.setText(times[0]);
                // Labels can be edited only when the model is null or 1; for other models they are
                // disabled, and a disabled view does not deliver the click to the listener
                // attached below.
                if(device.getModel() != null && device.getModel() != 1){
                    tv.setClickable(false);
                    tv.setEnabled(false);
                }else{                    tv.setClickable(true);
                    tv.setEnabled(true);
                }
                    tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTimeDialog(tv);
                    }
                });

            }
            // The record request goes out before the knowledge request, but the two complete
            // independently and are joined through the ready flags.
            getDeviceRecord(device.getId());

            // The matched brand and model are preferred; the raw brand and version from extInfo
            // are used only when a matched value is empty.
            String brand = device.getExtInfo().getMatchBrand();
            String ver = device.getExtInfo().getMatchVer();
            if (StringUtils.isEmpty(brand)) {
                brand = device.getExtInfo().getBrand();
            }
            if (StringUtils.isEmpty(ver)) {
                ver = device.getExtInfo().getVer();
            }
            // Without both values the knowledge is never requested, isKnowledgeRedy stays false,
            // and the screen shows no filter slots.
            if (!StringUtils.isEmpty(brand) && !StringUtils.isEmpty(ver)) {
                getWaterKnowledge(brand, ver);
            } else {
                LoadingDialogUtil.dismiss();
            }
        }
    }

    private void getDeviceRecord(final String deviceId) {    //历史记录
        // The query carries the parameters from getSecurityUrl plus the device id.
        String url = serverAddress + "/dev/deviceop/get?" + getSecurityUrl() + "&deviceId=" + deviceId;
        LogFactory.createLog().d("url:" + url);
        new HttpConnectionUtil(getDeviceRecordHandler).get(url);
    }

    private void getWaterKnowledge(final String brand, final String ver) {
        try {
            // Brand and model can contain non-ASCII text, so both are URL-encoded as UTF-8 before
            // being appended as query values; Java always supports UTF-8, so the catch branch is
            // not reached in practice.
            String brand_en= URLEncoder.encode(brand,"UTF-8");
            String ver_en= URLEncoder.encode(ver,"UTF-8");
            String url = serverAddress + "/kb/view?" + getSecurityUrl() + "&brand=" + brand_en + "&model=" + ver_en;
            new HttpConnectionUtil(getWaterKnowledgeHandler).get(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only from a handler, and only after both the record list and the knowledge entry are
     * in place.
     */
    private void initWaterKnowledge() {//加载完成
        LoadingDialogUtil.dismiss();
        get_wpk = waterPurifierKnowledge;//取数据
        tvInfoBrand.setText(get_wpk.getBrand());    //品牌
        tvInfoVer.setText(get_wpk.getVer());        //型号
        // The filter count shown comes from the knowledge entry, not from how many slots
        // showFilter fills, and showFilter fills at most five.
        tvInfoFilterNum.setText(get_wpk.getFilters().toString()); //滤芯数
        // Shows both category levels joined with the Comments.jiange separator.
        tvInfoKind.setText(get_wpk.getCats_first() + Comments.jiange + get_wpk.getCats_second());   //种类
        String name = get_wpk.getName();    // 产品系列

        //----------加载图片---------------------
        if (get_wpk.getPics() != null && get_wpk.getPics().size() > 0) {    //图片
            // Only the first picture in the list is shown; PicUtil gets the cache directory and
            // server address to load it.
            String picname = get_wpk.getPics().get(0);
            PicUtil.instance().showPicInImageView(this, defaultDir, serverAddress, ivPic, picname);
        }

        //-------------获取滤芯-----------------------
        Map<String, Object> extStatus = get_wpk.getExtStatus();
        showFilter(extStatus);//初始化隐藏滤芯，只显示需要有的滤芯   获取   操作记录 加载建议配置周期

    }

    /**
     * Seven period labels; the label at index i pairs with days[i], its lower bound in days, so
     * the two arrays must stay the same length and order.
     */
    String[] times = new String[]{"一个月内", "一到二个月", "二到三个月", "三到六个月", "六到九个月", "九到十二个月", "十二个月以上"};

    /**
     * Builds a sheet with one item per period label; choosing an item writes that label into the
     * tapped view. submit later reads this text back through getTime, so it must match a times
     * entry exactly.
     */
    private void showTimeDialog(final TextView view) {
        ActionSheetDialog actionSheetDialog=new ActionSheetDialog(WaterDeviceSelectTimeActivity.this)
                .builder()
                .setTitle("请选择时间")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false);
        for (int i = 0; i < times.length; i++) {
            // Copied into a final local on each pass so that every sheet item writes its own
            // label.
            final String s=times[i];
            actionSheetDialog.addSheetItem(s, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    view.setText(s);
                }
            });
        }
        actionSheetDialog.show();
    }

    /**
     * Checks the extStatus keys in a fixed order (PPC, resin, C, CC, KDF, CF, UF, RO, NA, T33) and
     * gives each key that is present the next free slot. For example, with only the PPC, C and RO
     * keys, slots one to three show 第一级 PP棉, 第二级 颗粒活性炭 and 第三级 RO膜, and slots four and five stay
     * hidden. Each shown slot also gets a WaterMaleFilterTmp in waterKnowledgeTmpList and, when a
     * matching record exists, a preset period label.
     */
    private void showFilter(Map<String, Object> extStatus) {
        // Counts the kinds found so far; the slot in use is showNum - 1 and the stage number shown
        // is showNum.
        int showNum = 0;
        String ppcLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.ppcLifeTime.name();
        String resinLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.resinLifeTime.name();
        String cLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.cLifeTime.name();
        String ccLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.ccLifeTime.name();
        String kdfLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.kdfLifeTime.name();
        String roLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.roLifeTime.name();
        String t33LifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.t33LifeTime.name();
        String ufLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.ufLifeTime.name();
        String cfLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.cfLifeTime.name();
        String naLifeTime = FaultEnums.EnterpriseDeviceExtInfoKey.naLifeTime.name();
        // All slots are hidden first, so any slot not claimed by a kind below stays hidden.
        ll_filter1.setVisibility(View.GONE);
        ll_filter2.setVisibility(View.GONE);
        ll_filter3.setVisibility(View.GONE);
        ll_filter4.setVisibility(View.GONE);
        ll_filter5.setVisibility(View.GONE);

        // Cleared so that a repeated call does not leave duplicate entries for submit to iterate.
        waterKnowledgeTmpList.clear();
        FilterViewTmp filterViewTmp;
        WaterMaleFilterTmp waterKnowledgeTmp;
        // PPC is checked first, so when present it always takes slot 0 and needs no bounds check.
        if (extStatus.containsKey(ppcLifeTime)) {
            showNum=showNum+ 1;
             filterViewTmp = filterViewTmps[0];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,PPC);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            // The first record whose type matches wins. Its age in days is stored as the service
            // day so submit can detect a change, and it is shown as a period; for example, 100
            // days gives getTimesPosition 3, which is "三到六个月".
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changePPC")) {
                        int day_now= (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            // With showNum 1 the format gives "第一级"; getNum supplies the numeral.
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "PP棉";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
        }
        // Resin is the second kind checked, so it lands in slot 1 when PPC is present and in slot
        // 0 otherwise.
        if (extStatus.containsKey(resinLifeTime)) {
            showNum=showNum+1;
            // A sixth kind would make showNum 6 and point past the five-slot array, so the method
            // returns here; any remaining kinds are skipped, and the list keeps only the first
            // five.
            if(showNum - 1 > 4){
                return;
            }
            filterViewTmp = filterViewTmps[showNum-1];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,resin);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            // Adding the entry before the record lookup makes no difference, because the same
            // object is updated afterwards.
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changeRESIN")) {
                        int day_now = (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "树脂滤芯";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);

        }
        // Granular carbon; same pattern: next free slot, matching record type "changeC", then the
        // stage and name labels.
        if (extStatus.containsKey(cLifeTime)) {
            showNum=showNum+1;
            if(showNum - 1 > 4){
                return;
            }
            filterViewTmp = filterViewTmps[showNum-1];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,C);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changeC")) {
                        int day_now= (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "颗粒活性炭";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
        }
        // Sintered carbon, matched against records of type "changeCC".
        if (extStatus.containsKey(ccLifeTime)) {
            showNum=showNum+1;
            if(showNum - 1 > 4){
                return;
            }
            filterViewTmp = filterViewTmps[showNum-1];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,CC);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changeCC")) {
                        int day_now= (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "烧结活性炭";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
        }

        // KDF is fifth in the check order, so it is the last kind that can never be cut off by the
        // five-slot limit.
        if (extStatus.containsKey(kdfLifeTime)) {
            showNum=showNum+1;
            if(showNum - 1 > 4){
                return;
            }
            filterViewTmp = filterViewTmps[showNum-1];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,kdf);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changeKDF")) {
                        int day_now= (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "KDF滤芯";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
        }

        // Composite filter; from here on a kind is shown only if fewer than five kinds before it
        // were present.
        if (extStatus.containsKey(cfLifeTime)) {
            showNum=showNum+1;
            if(showNum - 1 > 4){
                return;
            }
            filterViewTmp = filterViewTmps[showNum-1];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,CF);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changeCF")) {
                        int day_now= (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "复合滤芯";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
        }

        // Ultrafiltration membrane, matched against records of type "changeUF".
        if (extStatus.containsKey(ufLifeTime)) {
            showNum=showNum+1;
            if(showNum - 1 > 4){
                return;
            }
            filterViewTmp = filterViewTmps[showNum-1];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,UF);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changeUF")) {
                        int day_now= (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "超滤膜";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
        }
        // RO membrane; its entry later carries two line keys, for start and end, from
        // setWaterKnowledgeTmpKind.
        if (extStatus.containsKey(roLifeTime)) {
            showNum=showNum+1;
            if(showNum - 1 > 4){
                return;
            }
            filterViewTmp = filterViewTmps[showNum-1];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,RO);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changeRO")) {
                        int day_now= (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "RO膜";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
        }
        // Nanofiltration membrane, matched against records of type "changeNA".
        if (extStatus.containsKey(naLifeTime)) {
            showNum=showNum+1;
            if(showNum - 1 > 4){
                return;
            }
            filterViewTmp = filterViewTmps[showNum-1];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,na);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changeNA")) {
                        int day_now= (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "纳滤膜";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
        }
        // T33 is checked last, so it is dropped whenever five earlier kinds are already present.
        if (extStatus.containsKey(t33LifeTime)) {
            showNum=showNum+1;
            if(showNum - 1 > 4){
                return;
            }
            filterViewTmp = filterViewTmps[showNum-1];
            waterKnowledgeTmp=new WaterMaleFilterTmp();
            waterKnowledgeTmp.setNum(getNum(showNum));
            setWaterKnowledgeTmpKind(waterKnowledgeTmp,T33);
            waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
            if(deviceOperateRecords.size() > 0) {
                for (DeviceOperateRecord deviceOperateRecord : deviceOperateRecords) {
                    if (deviceOperateRecord.getType().equals("changeT33")) {
                        int day_now= (int) DateUtil.daysBetweenNow(deviceOperateRecord.getLastOperateTime());
                        waterKnowledgeTmp.setServiceDay(day_now);
                        filterViewTmp.getTv_change_time().setText(times[getTimesPosition(day_now)]);
                        break;
                    }
                }
            }
            waterKnowledgeTmpList.add(waterKnowledgeTmp);
            String first_f = String.format(show_filter_f, getNum(showNum));
            String first_w = "口感炭";
            filterViewTmp.getTv_filer_num_name().setText(first_f);
            filterViewTmp.getTv_filer_name().setText(first_w);
            filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fills in the display name, the operation type string, and the extStatus life-line key for a
     * kind. The type string must equal the record types that showFilter matches, because submit
     * sends it back as the new record's type. A kind with no case leaves the entry unset.
     */
    private void setWaterKnowledgeTmpKind(WaterMaleFilterTmp waterKnowledgeTmp, int kind) {
        switch (kind){
            case PPC:
                waterKnowledgeTmp.setName("PP棉");
                waterKnowledgeTmp.setType("changePPC");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.ppcLifeLine.name());
                break;
            case C:
                waterKnowledgeTmp.setName("颗粒活性炭");
                waterKnowledgeTmp.setType("changeC");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.cLifeLine.name());
                break;
            case CC:
                waterKnowledgeTmp.setName("烧结活性炭");
                waterKnowledgeTmp.setType("changeCC");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.ccLifeLine.name());
                break;
            // RO is the only kind with two keys, a start line and an end line.
            case RO:
                waterKnowledgeTmp.setName("RO膜");
                waterKnowledgeTmp.setType("changeRO");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.roLifeLineStart.name());
                waterKnowledgeTmp.setLineKey1(FaultEnums.EnterpriseDeviceExtInfoKey.roLifeLineEnd.name());
                break;
            case T33:
                waterKnowledgeTmp.setName("口感炭");
                waterKnowledgeTmp.setType("changeT33");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.t33LifeLine.name());
                break;
            case UF:
                waterKnowledgeTmp.setName("超滤膜");
                waterKnowledgeTmp.setType("changeUF");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.ufLifeLine.name());
                break;
            case CF:
                waterKnowledgeTmp.setName("复合滤芯");
                waterKnowledgeTmp.setType("changeCF");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.cfLifeLine.name());
                break;
            case resin:
                waterKnowledgeTmp.setName("树脂滤芯");
                waterKnowledgeTmp.setType("changeRESIN");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.resinLifeLine.name());
                break;
            case kdf:
                waterKnowledgeTmp.setName("KDF滤芯");
                waterKnowledgeTmp.setType("changeKDF");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.kdfLifeLine.name());
                break;
            case na:
                waterKnowledgeTmp.setName("纳滤膜");
                waterKnowledgeTmp.setType("changeNA");
                waterKnowledgeTmp.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.naLifeLine.name());
                break;

        }
    }

    /**
     * Distinct constants used only as switch labels in setWaterKnowledgeTmpKind; their values do
     * not affect slot order.
     */
    private final int PPC = 1, C = 2, CC = 3, RO = 4, T33 = 5, UF = 6, CF = 7, resin = 8, kdf = 9, na = 10;
    /**
     * Stage label format; the placeholder takes the numeral from getNum, for example "第三级".
     */
    private String show_filter_f = "第%s级";

    /**
     * Maps 1 to 6 to the numeral characters and anything else to an empty string; showFilter
     * passes only 1 to 5 because of its early return.
     */
    private String getNum(int po) {
        String num_zh = "";
        switch (po) {
            case 1:
                num_zh = "一";
                break;
            case 2:
                num_zh = "二";
                break;
            case 3:
                num_zh = "三";
                break;
            case 4:
                num_zh = "四";
                break;
            case 5:
                num_zh = "五";
                break;
            case 6:
                num_zh = "六";
                break;

        }
        return num_zh;
    }

    /**
     * One entry per visible slot, in slot order; showFilter fills it and submit reads it.
     */
    List<WaterMaleFilterTmp> waterKnowledgeTmpList = new ArrayList<WaterMaleFilterTmp>();

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Collects a record for every slot whose chosen period differs from the one derived from its
     * stored service day. If nothing changed the screen closes at once; otherwise the user
     * confirms and the list is sent.
     */
    @OnClick(R.id.btn_submit)
    void submit() {
        final List<DeviceOperateRecord> list = new ArrayList<>();
        for (int i = 0; i < waterKnowledgeTmpList.size(); i++) {
            WaterMaleFilterTmp waterMaleFilterTmp = waterKnowledgeTmpList.get(i);
            TextView tx = waterMaleFilterTmp.getTx();
            // Both sides are compared as bucket lower bounds. For example, a service day of 75
            // gives getTimesPosition 2 and days[2] = 60; if the label now reads "三到六个月", getTime
            // returns 90, so the values differ and a record with day 90 is built.
            int service_day=days[getTimesPosition(waterMaleFilterTmp.getServiceDay())];
            int now_day=getTime(waterMaleFilterTmp.getTx().getText().toString());
            // Slots whose label still matches the recorded bucket produce no record.
            if(now_day != service_day) {
                DeviceOperateRecord deviceOperateRecord1 = new DeviceOperateRecord();
                deviceOperateRecord1.setCreateTime(new Date());
                // Each record gets a fresh UUID and the current device's id, and its day is the
                // lower bound of the selected bucket rather than an exact count.
                deviceOperateRecord1.setId(SecurityUtils.generateUUID());
                deviceOperateRecord1.setDeviceId(device.getId());
                deviceOperateRecord1.setType(waterMaleFilterTmp.getType());
                deviceOperateRecord1.setDay(now_day);
                list.add(deviceOperateRecord1);
            }
        }

        // When no slot changed, the screen closes without any request.
        if(list.size() > 0){
            new IosAlertDialog(WaterDeviceSelectTimeActivity.this).builder().setTitle("确认提交")
                    .setMsg("您好，请问确认修改吗？")
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The whole list is sent as one JSON array in a PUT; cancelling the
                            // dialog does nothing, so the user stays on the screen and can edit
                            // again.
                            String url = serverAddress + "/ep/updateor?" + getSecurityUrl();
                            new HttpConnectionUtil(submitHandler).put(url, JsonUtil.toJson(list));
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }else{
            finish();
        }




    }

    // 上传数据
    private HttpHandler submitHandler = new HttpHandler(this, "数据上传中……") {
        @Override
        protected void succeeded(String json) {
            // The parsed result is not checked: any call that reaches succeeded closes the screen.
            super.succeeded(json);
            RESTResult<String> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<String>>() {
                    });
                finish();



        }
    };
    /**
     * Lower bounds in days for each entry of times, at the same index.
     */
    private int[] days = new int[]{0, 30, 60, 90, 180, 270, 365};
    int one_month=30;
    // 获取对应日期在第几行选择的位置
    private int getTimesPosition(int day) {
        int po = 1;
        // The starting value 1 covers 30 to 59, which falls through both branches.
        if (day < days[1]) {
            po = 0;
        } else if (day >= days[2] ) {
            if (day < days[3]) {
                po = 2;
            } else if (day < days[4]) {
                po = 3;
            } else if (day < days[5]) {
                po = 4;
            } else if (day < days[6]) {
                po = 5;
            } else {
                po = 6;
            }
        }
        return po;
    }

    // 根据选中的参数显示出天数
    private int getTime(String day) {
        // Converts a period label back to its lower bound in days by finding the label's index in
        // times.
        if (!StringUtils.isEmpty(day)) {
            int po = 0;
            for (int i = 0; i < times.length; i++) {
                if (day.equals(times[i])) {
                    po = i;
                    break;
                }
            }
            // A label that matches no entry leaves po at 0 and returns 0, the same as the first
            // period.
            return days[po];
        }

        return 0;
    }


}

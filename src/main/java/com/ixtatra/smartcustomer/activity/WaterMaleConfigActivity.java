/*
 * Lets the user choose a water purifier brand and model from a catalogue fetched from the server,
 * browse the brand's models as a three-image carousel, and pass the choice on to the next screen.
 * On create it reads the device from MemoryCache and sends two GET requests: one for the
 * catalogue, whose handler indexes it by brand in decodeWaterKnowledge and selects a default brand
 * and model, and one for the device's seller, which is written onto the device's ext info. The
 * brand, model and carousel state (select_brand, select_ver, pics, position_pic,
 * get_waterPurifierKnowledge) lives in shared fields that initViews_brand, initViews_Ver and
 * showPic keep in step. Submitting either stores the selection in MemoryCache and opens the time
 * selection screen, or, for a new machine, builds a WaterMaleREQ with one operate record per
 * filter lifetime key and moves to a QR screen chosen by whether a seller is known.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.ActionSheetDialog;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.entity.WaterKnowledgeTmp;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.PicUtil;
import com.ixtatra.smartmgr.common.FaultEnums;
import com.ixtatra.smartmgr.common.util.SecurityUtils;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.DeviceOperateRecord;
import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.WaterMaleREQ;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WaterMaleConfigActivity extends BasicActivity {

    /**
     * The bound views stay null until ButterKnife.bind runs in onCreate, so nothing may touch them
     * earlier.
     */
    @Bind(R.id.tv_title) TextView tvTitle;

    @Bind(R.id.tv_filter_num_tag) TextView tvFilterNumTag;

    @Bind(R.id.tv_brand_name_tag) TextView tvBrandNameTag;

    @Bind(R.id.tv_brand) TextView tvBrand;

    @Bind(R.id.tv_ver_name_tag) TextView tvVerNameTag;

    @Bind(R.id.tv_ver) TextView tvVer;

    @Bind(R.id.iv_center) ImageView ivCenter;

    @Bind(R.id.iv_right) ImageView ivRight;

    @Bind(R.id.iv_left) ImageView ivLeft;

    @Bind(R.id.iv_left_arrow) ImageView ivLeftArrow;

    @Bind(R.id.iv_right_arrow) ImageView ivRightArrow;

    @Bind(R.id.btn_submit) Button btnSubmit;

    @Bind(R.id.tv_info_name) TextView tvInfoName;

    @Bind(R.id.tv_info_brand) TextView tvInfoBrand;

    @Bind(R.id.tv_info_ver) TextView tvInfoVer;

    @Bind(R.id.tv_info_filter) TextView tvInfoFilter;

    @Bind(R.id.tv_info_kind) TextView tvInfoKind;

    @Bind(R.id.rl_pics) RelativeLayout rlPics;

    @Bind(R.id.tv_type_tag) TextView tvTypeTag;

    @Bind(R.id.tv_name_tag) TextView tvNameTag;

    /**
     * Ensures controlImageViewWidth runs only on the first focus change, when rlPics has been laid
     * out and reports a real size.
     */
    private boolean first = true;

    /**
     * Picture entries for the selected brand, taken straight from waterBreadPics by get, so this
     * is the same list as the map entry and clearing one clears the other.
     */
    private List<WaterKnowledgeTmp> pics;

    /**
     * Index into pics of the image in the centre view; the arrow handlers move it by one and
     * showPic pulls it back into range.
     */
    private int position_pic = 0;

    /**
     * 未知
     */
    private String unknow = "未知";

    /**
     * On success it parses the body as a RESTResult with string data, logs that data as the device
     * id and then leaves through goToNextActivity.
     */
    private HttpHandler submitHandler = new HttpHandler(WaterMaleConfigActivity.this, "数据上传中……") {

        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<String> result = JsonUtil.toObject(json, new TypeReference<RESTResult<String>>() {
            });
            String deivceid = String.valueOf(result.getData());
            log.d("deviceid:" + deivceid);
            goToNextActivity();
        }

    };

    /**
     * 默认的图片缓存路径
     */
    String defaultDir;

    /**
     * Order matters: defaultDir is set before any image can be shown, the views are bound before
     * the request handlers write to them, and device is read before getSeller, which returns early
     * when it is null or has no id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_male_config);
        defaultDir = getCacheDir().getAbsolutePath();
        ButterKnife.bind(this);
        tvTitle.setText("选择机型");
        device = MemoryCache.getDevice();
        getWaterKnowledge();
        getSeller();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // During onCreate the layout has no size yet, so the image widths are fixed here on the
        // first focus gain; later focus changes skip the resizing.
        if (first) {
            controlImageViewWidth();
        }
        first = false;
    }

    /**
     * Steps back one image; showPic clamps the index and, given true, reselects brand and model
     * from the image now in the centre.
     */
    @OnClick(R.id.iv_left_arrow) void showLeft() {
        position_pic--;
        showPic(true);
    }

    /**
     * Steps forward one image, with the same clamping and reselection as showLeft.
     */
    @OnClick(R.id.iv_right_arrow) void showRight() {
        position_pic++;
        showPic(true);
    }

    /**
     * Tapping a side image acts like the matching arrow, which brings that image to the centre.
     */
    @OnClick(R.id.iv_left) void showImageLeft() {
        showLeft();
    }

    @OnClick(R.id.iv_right) void showImageRight() {
        showRight();
    }

    /**
     * 清空图片
     */
    private void claerPics() {
        ivCenter.setImageBitmap(null);
        ivRight.setImageBitmap(null);
        ivLeft.setImageBitmap(null);
    }

    /**
     * 清空文字
     */
    private void clearText() {
        tvInfoBrand.setText("");
        tvInfoKind.setText("");
        tvInfoFilter.setText("");
        tvInfoVer.setText("");
        tvInfoName.setText("");
    }

    /**
     * Redraws up to three images around position_pic. Example: with 5 pictures at index 4, a right
     * tap makes the index 5, which is not below 5, so it is set back to 4, a toast is shown and
     * nothing is redrawn; at index 0 a left tap gives -1, which is reset to 0.
     */
    private void showPic(boolean isshowver) {
        if (pics == null || pics.size() <= 0) {
            return;
        }
        LogFactory.createLog().d("pic.l:" + pics.size() + "   po:" + position_pic);
        int l = pics.size();
        if (position_pic < 0) {
            position_pic = 0;
            TipsToastUtil.error(this, "到第一张图片了");
            return;
        } else if (position_pic >= l) {
            position_pic--;
            TipsToastUtil.error(this, "到最后一张图片了");
            return;
        }
        // 清空图片
        claerPics();
        // 给图片赋值
        if (l == 1) {
            // A single picture always goes to the centre and both side views stay empty after
            // claerPics.
            showPicInImageView(ivCenter, pics.get(0).getName());
        } else if (l == 2) {
            // With two pictures the selected one is centred and the other sits on its own side:
            // index 0 puts picture 1 on the right, index 1 puts picture 0 on the left.
            if (position_pic == 0) {
                showPicInImageView(ivCenter, pics.get(0).getName());
                showPicInImageView(ivRight, pics.get(1).getName());
            } else {
                showPicInImageView(ivCenter, pics.get(1).getName());
                showPicInImageView(ivLeft, pics.get(0).getName());
            }
        } else {
            // center
            showPicInImageView(ivCenter, pics.get(position_pic).getName());
            // left
            if (position_pic - 1 >= 0) {
                // The left view is filled only when a previous picture exists, so at index 0 it
                // stays blank.
                showPicInImageView(ivLeft, pics.get(position_pic - 1).getName());
            }
            // right
            if ((position_pic + 1) < l) {
                // The right view is filled only when a next picture exists, so on the last index
                // it stays blank.
                showPicInImageView(ivRight, pics.get(position_pic + 1).getName());
            }
        }
        // Only user navigation passes true; initViews_Ver calls back with false, so the two
        // methods do not keep calling each other. The centred picture's catalogue entry is found
        // by id, and its brand and version become the selection.
        if (isshowver) {
            LogFactory.createLog().d("pois:" + position_pic + " id:" + pics.get(position_pic).getId());
            get_waterPurifierKnowledge = null;
            get_waterPurifierKnowledge = getWaterKnowledge(pics.get(position_pic).getId());
            LogFactory.createLog().d("brand:" + get_waterPurifierKnowledge.getBrand() + "  ver:" + get_waterPurifierKnowledge.getVer());
            select_brand = get_waterPurifierKnowledge.getBrand();
            initViews_Ver(get_waterPurifierKnowledge.getVer());
        }
    }

    /**
     * control iamgeview width
     */
    private void controlImageViewWidth() {
        // Splits the container width in three after a 30-pixel margin and widens the centre by 40.
        // Example: a 930-pixel rlPics gives (930 - 30) / 3 = 300 for each side image and 340 for
        // the centre one.
        int width_all = rlPics.getWidth();
        int height_all = rlPics.getHeight();
        int width_3 = (width_all - 30) / 3;
        RelativeLayout.LayoutParams para_left = (RelativeLayout.LayoutParams) ivLeft.getLayoutParams();
        para_left.width = width_3;
        ivLeft.setLayoutParams(para_left);

        RelativeLayout.LayoutParams para_right = (RelativeLayout.LayoutParams) ivRight.getLayoutParams();
        para_right.width = width_3;
        ivRight.setLayoutParams(para_right);

        RelativeLayout.LayoutParams para_center = (RelativeLayout.LayoutParams) ivCenter.getLayoutParams();
        para_center.width = width_3 + 40;
        ivCenter.setLayoutParams(para_center);

    }

    private void showPicInImageView(ImageView iv, String name) {
        // Hands the cache directory and server address to PicUtil, so name must be a picture name
        // as stored in WaterKnowledgeTmp.
        PicUtil.instance().showPicInImageView(this, defaultDir, serverAddress, iv, name);
    }

    /**
     * Chooses between three paths. A brand of Comments.other gives a fresh knowledge object
     * holding only the brand, and a version of Comments.other gives one holding brand and version;
     * both go straight to gotoNext. Otherwise a catalogue model must already be selected, and a
     * dialog asks whether the machine is new.
     */
    @OnClick(R.id.btn_submit) void submit() {
        if (Comments.other.equals(select_brand)) {
            get_waterPurifierKnowledge = new WaterPurifierKnowledge();
            get_waterPurifierKnowledge.setBrand(select_brand);
            gotoNext();
        } else {
            if (Comments.other.equals(select_ver)) {
                get_waterPurifierKnowledge = new WaterPurifierKnowledge();
                get_waterPurifierKnowledge.setBrand(select_brand);
                get_waterPurifierKnowledge.setVer(select_ver);
                gotoNext();
            } else {
                if (get_waterPurifierKnowledge == null) {
                    TipsToastUtil.error(this, "未选择机型，不能进入下一步");
                    return;
                }
                new IosAlertDialog(this).builder()
                        .setTitle("新机器确认")
                        .setMsg("您好，请问这台机器是全新机器吗？")
                        .setPositiveButton("新机器", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // A new machine takes the path that builds operate records and the
                                // request.
                                submitDataToService();
                            }
                        })
                        .setNegativeButton("旧机器", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A used machine skips the records and only stores the selection,
                                // as in the Comments.other cases.
                                gotoNext();

                            }
                        })
                        .show();
            }
        }
    }

    /**
     * 跳转
     */
    private void goToNextActivity() {
        // Opens QRActivity when the cached device already carries a seller, which getSellerHandler
        // may have set, and ScanQrNewActivity otherwise; finish then drops this screen from the
        // back stack.
        if (MemoryCache.getDevice() != null && MemoryCache.getDevice().getExtInfo() != null && MemoryCache.getDevice().getExtInfo().getSeller() != null) {
            Intent intent = new Intent(this, QRActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, ScanQrNewActivity.class);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 提交数据
     */
    private void submitDataToService() {
        // Requires get_waterPurifierKnowledge to be a catalogue entry, since its filters,
        // extStatus, pictures and categories are all read below.
        Integer filters = get_waterPurifierKnowledge.getFilters();
        int filter2 = Integer.valueOf(filters).intValue();
        // The ext info is created when absent so the matched brand and version always have
        // somewhere to go.
        if (device.getExtInfo() == null) {
            device.setExtInfo(new DeviceExtInfo());
        }
        DeviceExtInfo deviceExtInfo = device.getExtInfo();
        deviceExtInfo.setMatchBrand(get_waterPurifierKnowledge.getBrand());
        deviceExtInfo.setMatchVer(get_waterPurifierKnowledge.getVer());

        // Each lifetime key present in the model's extStatus yields one record of the matching
        // change type, with a fresh UUID id, the device id and both times set to now; absent keys
        // yield nothing. Example: an extStatus holding only ppcLifeTime and roLifeTime gives two
        // records, changePPC and changeRO.
        List<DeviceOperateRecord> list = new ArrayList<DeviceOperateRecord>();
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

        Map<String, Object> extStatus = get_waterPurifierKnowledge.getExtStatus();
        if (extStatus.containsKey(ppcLifeTime)) {
            DeviceOperateRecord deviceOperateRecord1 = new DeviceOperateRecord();
            deviceOperateRecord1.setCreateTime(new Date());
            deviceOperateRecord1.setId(SecurityUtils.generateUUID());
            deviceOperateRecord1.setDeviceId(device.getId());
            deviceOperateRecord1.setType("changePPC");
            deviceOperateRecord1.setLastOperateTime(new Date());
            list.add(deviceOperateRecord1);
        }
        if (extStatus.containsKey(resinLifeTime)) {
            DeviceOperateRecord deviceOperateRecord1 = new DeviceOperateRecord();
            deviceOperateRecord1.setCreateTime(new Date());
            deviceOperateRecord1.setId(SecurityUtils.generateUUID());
            deviceOperateRecord1.setDeviceId(device.getId());
            deviceOperateRecord1.setType("changeRESIN");
            deviceOperateRecord1.setLastOperateTime(new Date());
            list.add(deviceOperateRecord1);
        }
        if (extStatus.containsKey(cLifeTime)) {
            DeviceOperateRecord deviceOperateRecord2 = new DeviceOperateRecord();
            deviceOperateRecord2.setCreateTime(new Date());
            deviceOperateRecord2.setId(SecurityUtils.generateUUID());
            deviceOperateRecord2.setDeviceId(device.getId());
            deviceOperateRecord2.setType("changeC");
            deviceOperateRecord2.setLastOperateTime(new Date());
            list.add(deviceOperateRecord2);
        }
        if (extStatus.containsKey(ccLifeTime)) {
            DeviceOperateRecord deviceOperateRecord3 = new DeviceOperateRecord();
            deviceOperateRecord3.setCreateTime(new Date());
            deviceOperateRecord3.setId(SecurityUtils.generateUUID());
            deviceOperateRecord3.setDeviceId(device.getId());
            deviceOperateRecord3.setType("changeCC");
            deviceOperateRecord3.setLastOperateTime(new Date());
            list.add(deviceOperateRecord3);
        }
        if (extStatus.containsKey(kdfLifeTime)) {
            DeviceOperateRecord deviceOperateRecord3 = new DeviceOperateRecord();
            deviceOperateRecord3.setCreateTime(new Date());
            deviceOperateRecord3.setId(SecurityUtils.generateUUID());
            deviceOperateRecord3.setDeviceId(device.getId());
            deviceOperateRecord3.setType("changeKDF");
            deviceOperateRecord3.setLastOperateTime(new Date());
            list.add(deviceOperateRecord3);
        }
        if (extStatus.containsKey(roLifeTime)) {
            DeviceOperateRecord deviceOperateRecord4 = new DeviceOperateRecord();
            deviceOperateRecord4.setCreateTime(new Date());
            deviceOperateRecord4.setId(SecurityUtils.generateUUID());
            deviceOperateRecord4.setDeviceId(device.getId());
            deviceOperateRecord4.setType("changeRO");
            deviceOperateRecord4.setLastOperateTime(new Date());
            list.add(deviceOperateRecord4);
        }
        if (extStatus.containsKey(cfLifeTime)) {
            DeviceOperateRecord deviceOperateRecord4 = new DeviceOperateRecord();
            deviceOperateRecord4.setCreateTime(new Date());
            deviceOperateRecord4.setId(SecurityUtils.generateUUID());
            deviceOperateRecord4.setDeviceId(device.getId());
            deviceOperateRecord4.setType("changeCF");
            deviceOperateRecord4.setLastOperateTime(new Date());
            list.add(deviceOperateRecord4);
        }
        if (extStatus.containsKey(ufLifeTime)) {
            DeviceOperateRecord deviceOperateRecord4 = new DeviceOperateRecord();
            deviceOperateRecord4.setCreateTime(new Date());
            deviceOperateRecord4.setId(SecurityUtils.generateUUID());
            deviceOperateRecord4.setDeviceId(device.getId());
            deviceOperateRecord4.setType("changeUF");
            deviceOperateRecord4.setLastOperateTime(new Date());
            list.add(deviceOperateRecord4);
        }
        if (extStatus.containsKey(naLifeTime)) {
            DeviceOperateRecord deviceOperateRecord4 = new DeviceOperateRecord();
            deviceOperateRecord4.setCreateTime(new Date());
            deviceOperateRecord4.setId(SecurityUtils.generateUUID());
            deviceOperateRecord4.setDeviceId(device.getId());
            deviceOperateRecord4.setType("changeNA");
            deviceOperateRecord4.setLastOperateTime(new Date());
            list.add(deviceOperateRecord4);
        }
        if (extStatus.containsKey(t33LifeTime)) {
            DeviceOperateRecord deviceOperateRecord5 = new DeviceOperateRecord();
            deviceOperateRecord5.setCreateTime(new Date());
            deviceOperateRecord5.setId(SecurityUtils.generateUUID());
            deviceOperateRecord5.setDeviceId(device.getId());
            deviceOperateRecord5.setType("changeT33");
            deviceOperateRecord5.setLastOperateTime(new Date());
            list.add(deviceOperateRecord5);
        }

        // cats_second is filled from the model version, and isOther is false because this path is
        // reached only for a catalogue model.
        WaterMaleREQ waterMaleREQ = new WaterMaleREQ();
        waterMaleREQ.setDevice(device);
        waterMaleREQ.setOperateRecordList(list);
        waterMaleREQ.setCats_first(get_waterPurifierKnowledge.getCats_first());
        waterMaleREQ.setCats_second(get_waterPurifierKnowledge.getVer());
        waterMaleREQ.setPicNames(get_waterPurifierKnowledge.getPics());
        waterMaleREQ.setIsOther(false);
        waterMaleREQ.setExtStatus(get_waterPurifierKnowledge.getExtStatus());
        // The request and the updated device are left in MemoryCache for later screens; nothing is
        // sent from here.
        MemoryCache.setWaterMaleREQ(waterMaleREQ);
        MemoryCache.setDevice(device);

        goToNextActivity();

    }

    /**
     * 跳转，保存数据到内存，以便全局使用
     */
    private void gotoNext() {
        // The stored knowledge may be a bare object with only brand, or brand and version, when
        // Comments.other was chosen.
        MemoryCache.setWaterPurifierKnowledge(get_waterPurifierKnowledge);
        Intent intent = new Intent(this, WaterMelSelectTimeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Current brand; may equal Comments.other, which initViews_Ver treats as having no catalogue
     * model.
     */
    private String select_brand;

    /**
     * Current version, picked by initViews_Ver; may equal Comments.other.
     */
    private String select_ver;

    Device device;

    /**
     * Does nothing until the catalogue has been decoded. For a null or empty brand it takes the
     * first brand the HashSet yields, skipping Comments.other when another brand follows; HashSet
     * order is unsorted, so which brand comes first is not set by the catalogue order. The image
     * cache is cleared only when the brand changes, then pics switches to the brand's list and
     * initViews_Ver(null) picks that brand's default version.
     */
    private void initViews_brand(String brand) {
        if (waterBrands == null || waterBrandVer == null || waterKnowledge == null) {
            return;
        }
        Iterator<String> it = waterBrands.iterator();
        if (StringUtils.isEmpty(brand)) {
            if (it.hasNext()) {
                brand = it.next();
            }
            if (brand.equals(Comments.other)) {
                if (it.hasNext()) {
                    brand = it.next();
                }
            }
        }
        if (!brand.equals(select_brand)) {
            PicUtil.instance().clearImage();
        }
        select_brand = brand;
        tvBrand.setText(brand);
        pics = waterBreadPics.get(brand);
        initViews_Ver(null);
    }

    /**
     * Needs select_brand and, for a real brand, pics already set by initViews_brand or showPic,
     * because both drive the lookup and the carousel position below.
     */
    private void initViews_Ver(String ver) {
        if (StringUtils.isEmpty(select_brand)) {
            return;
        }
        // For the Comments.other brand there is no model to show: the version is forced to
        // Comments.other and only brand and version text are displayed.
        if (select_brand.equals(Comments.other)) {
            select_ver = Comments.other;
            tvVer.setText(Comments.other);
            claerPics();
            clearText();
            tvInfoBrand.setText(select_brand);
            tvInfoVer.setText(select_ver);
            // allVers may still be the set held in waterBrandVer for an earlier brand, so clearing
            // it also empties that brand's version set in the map.
            allVers.clear();
            if (pics != null) {
                // pics is the list stored in waterBreadPics under this brand, so this empties that
                // entry as well.
                pics.clear();
            }
        } else {
            // allVers now refers to this brand's set in the map, not a copy.
            allVers = waterBrandVer.get(select_brand);
            // With no version given, the default is the first one the set yields, skipping
            // Comments.other when another follows, as initViews_brand does for brands.
            if (StringUtils.isEmpty(ver)) {
                Iterator<String> it_ver = allVers.iterator();
                if (it_ver.hasNext()) {
                    ver = it_ver.next();
                }
                if (ver.equals(Comments.other)) {
                    if (it_ver.hasNext()) {
                        ver = it_ver.next();
                    }
                }
            }
            select_ver = ver;
            LogFactory.createLog().d("  ver:" + select_ver);
            tvVer.setText(ver);
            // A Comments.other version has no catalogue entry, so the pictures and info are
            // cleared and only brand and version are shown.
            if (select_ver.equals(Comments.other)) {
                claerPics();
                clearText();
                tvInfoBrand.setText(select_brand);
                tvInfoVer.setText(select_ver);
            } else {
                // Finds the catalogue entry for the pair, then moves the carousel to the first
                // picture with the same version; showPic(false) redraws without choosing the
                // selection again.
                get_waterPurifierKnowledge = getWaterKnowledge(select_brand, select_ver);
                LogFactory.createLog().d("brand:" + get_waterPurifierKnowledge.getBrand() + "  ver:" + get_waterPurifierKnowledge.getVer());
                if (get_waterPurifierKnowledge != null) {
                    if (pics != null && pics.size() > 0) {
                        for (int i = 0; i < pics.size(); i++) {
                            WaterKnowledgeTmp waterKnowledgeTmp = pics.get(i);
                            if (waterKnowledgeTmp.getVer().equals(select_ver)) {
                                LogFactory.createLog().d(JsonUtil.toJson(waterKnowledgeTmp));
                                LogFactory.createLog().d("i:" + i);
                                position_pic = i;
                                showPic(false);
                                break;
                            }
                        }
                    }
                    // 滤芯数
                    int filters = get_waterPurifierKnowledge.getFilters();
                    // An empty name falls back to brand and version joined with nothing between,
                    // e.g. brand A and version X1 show AX1.
                    String name = get_waterPurifierKnowledge.getName();
                    if (StringUtils.isEmpty(name)) {
                        tvInfoName.setText(get_waterPurifierKnowledge.getBrand() + get_waterPurifierKnowledge.getVer());
                    } else {
                        tvInfoName.setText(name);
                    }
                    tvInfoBrand.setText(get_waterPurifierKnowledge.getBrand());
                    tvInfoVer.setText(get_waterPurifierKnowledge.getVer());
                    tvInfoFilter.setText(String.valueOf(filters));
                    // The kind line shows the first and second categories joined by
                    // Comments.jiange.
                    tvInfoKind.setText(get_waterPurifierKnowledge.getCats_first() + Comments.jiange
                            + get_waterPurifierKnowledge.getCats_second());
                    Map<String, Object> extStatus = get_waterPurifierKnowledge.getExtStatus();
                }
            }
        }
    }

    /**
     * 显示品牌
     */
    private void showBrandDialog() {
        // Lists every brand except Comments.other; choosing one reruns initViews_brand with it.
        // With no brands loaded the sheet shows only its title.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择品牌")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false);
        if (waterBrands != null && waterBrands.size() > 0) {
            Iterator<String> it = waterBrands.iterator();
            while (it.hasNext()) {
                final String brand = it.next();
                if (brand.equals(Comments.other)) {
                    continue;
                }
                actionSheetDialog.addSheetItem(brand, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        initViews_brand(brand);
                    }
                });
            }
        }
        actionSheetDialog.show();
    }

    /**
     * Lists the versions in allVers for the current brand, except Comments.other; choosing one
     * reruns initViews_Ver, which updates the carousel and the info text.
     */
    private void showVerDailog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                .setTitle("请选择型号")
                .setCancelable(true)
                .setCanceledOnTouchOutside(false);
        if (allVers != null && allVers.size() > 0) {
            Iterator<String> it = allVers.iterator();
            while (it.hasNext()) {
                final String ver = it.next();
                if (ver.equals(Comments.other)) {
                    continue;
                }
                actionSheetDialog.addSheetItem(ver, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        initViews_Ver(ver);
                    }
                });
            }
        }
        actionSheetDialog.show();

    }

    @OnClick(R.id.tv_brand) void showBrand() {
        showBrandDialog();
    }

    @OnClick(R.id.tv_ver) void showVer() {
        showVerDailog();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sends the device id as a query parameter, followed by the parameters from getSecurityUrl.
     */
    private void getSeller() {
        if (device == null || device.getId() == null) {
            return;
        }
        String id = device.getId();
        String url = serverAddress + "/dev/device/seller?deviceId=" + id + "&" + getSecurityUrl();
        new HttpConnectionUtil(getSellerHandler).get(url);
    }

    /**
     * Writes the seller only when it is non-empty and the device already has ext info; unlike
     * submitDataToService, it never creates the ext info itself.
     */
    private HttpHandler getSellerHandler = new HttpHandler(this, false) {
        @Override
        protected void succeeded(String json) {
            RESTResult<String> result = JsonUtil.toObject(json, new TypeReference<RESTResult<String>>() {
            });
            String seller = result.getData();
            // 保存到内存
            if (!StringUtils.isEmpty(seller) && (device != null ? true : false) & (device.getExtInfo() == null ? false : true)) {
                device.getExtInfo().setSeller(seller);
            }
        }

    };

    /**
     * 滤芯数
     */
    private String show_filter_f = "第%s级 %s:";

    /**
     * Format string with one %s placeholder; show_filter_f above takes two.
     */
    private String show_filter_s = " 建议更换周期 %s个月";

    /**
     * 获得水机型号信息
     */
    private void getWaterKnowledge() {
        // Only sends the request; parsing, indexing and the default selection all happen in
        // getWaterKnowledgeHandler.
        String url = serverAddress + "/ep/getwaterknowledge?" + getSecurityUrl();
        new HttpConnectionUtil(getWaterKnowledgeHandler).get(url);
    }

    /**
     * An empty or missing list leaves the earlier catalogue and selection as they were. Otherwise
     * the list is refilled in place, decoded into the brand maps, and initViews_brand(null)
     * selects the default brand and version.
     */
    private HttpHandler getWaterKnowledgeHandler = new HttpHandler(this, true) {
        @Override
        protected void succeeded(String json) {
            RESTResult<List<WaterPurifierKnowledge>> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<List<WaterPurifierKnowledge>>>() {
                    });
            List<WaterPurifierKnowledge> list = result.getData();
            if (list != null && list.size() > 0) {
                if (waterKnowledge == null) {
                    waterKnowledge = new ArrayList<WaterPurifierKnowledge>();
                }
                waterKnowledge.clear();
                waterKnowledge.addAll(list);
                decodeWaterKnowledge();
                initViews_brand(null);
            }
        }

    };

    /**
     * The full catalogue, which both getWaterKnowledge lookups search.
     */
    private List<WaterPurifierKnowledge> waterKnowledge;

    /**
     * Brand mapped to its set of versions; a version repeated within a brand appears once.
     */
    private HashMap<String, HashSet<String>> waterBrandVer;

    /**
     * Distinct brands, which may include Comments.other.
     */
    private HashSet<String> waterBrands;

    /**
     * Versions offered by the model dialog; it starts empty so the dialog can open before the
     * catalogue arrives.
     */
    private HashSet<String> allVers = new HashSet<String>();

    /**
     * Brand mapped to one picture entry per catalogue record, in catalogue order; position_pic
     * indexes these lists.
     */
    private HashMap<String, List<WaterKnowledgeTmp>> waterBreadPics;

    /**
     * 解析所有的水机型号
     */
    private void decodeWaterKnowledge() {
        // Rebuilds all three indexes from waterKnowledge after clearing them. Example: records (A,
        // X1), (A, X2), (B, Y1) give brands {A, B}, versions A to {X1, X2} and B to {Y1}, and
        // pictures A to two entries and B to one.
        if (waterKnowledge == null || waterKnowledge.size() <= 0) {
            return;
        }
        if (waterBrandVer == null) {
            waterBrandVer = new HashMap<String, HashSet<String>>();
        }
        if (waterBrands == null) {
            waterBrands = new HashSet<String>();
        }
        if (waterBreadPics == null) {
            waterBreadPics = new HashMap<String, List<WaterKnowledgeTmp>>();
        }

        // 清空数据
        waterBrands.clear();
        waterBrandVer.clear();
        waterBreadPics.clear();

        for (WaterPurifierKnowledge waterPurifierKnowledge : waterKnowledge) {
            // 品牌
            String brand = waterPurifierKnowledge.getBrand();
            waterBrands.add(brand);
            // 获得品牌下的所有型号
            if (waterBrandVer.containsKey(brand)) {
                waterBrandVer.get(brand).add(waterPurifierKnowledge.getVer());
            } else {
                HashSet<String> hashSet = new HashSet<String>();
                hashSet.add(waterPurifierKnowledge.getVer());
                waterBrandVer.put(brand, hashSet);
            }
            // 获得品牌下的图片
            WaterKnowledgeTmp waterKnowledgeTmp = new WaterKnowledgeTmp();
            waterKnowledgeTmp.setId(waterPurifierKnowledge.getId());
            waterKnowledgeTmp.setVer(waterPurifierKnowledge.getVer());
            // Each entry uses the record's first picture name, or the default file name when the
            // record has no pictures.
            if (waterPurifierKnowledge.getPics().size() > 0) {
                String md5 = waterPurifierKnowledge.getPics().get(0);
                waterKnowledgeTmp.setName(md5);
            } else {
                waterKnowledgeTmp.setName("default_waterPur.jpg");
            }
            if (waterBreadPics.containsKey(brand)) {
                waterBreadPics.get(brand).add(waterKnowledgeTmp);
            } else {
                List<WaterKnowledgeTmp> list = new ArrayList<WaterKnowledgeTmp>();
                list.add(waterKnowledgeTmp);
                waterBreadPics.put(brand, list);
            }

        }
    }

    /**
     * 获得选择品牌和型号的水机
     */
    private WaterPurifierKnowledge getWaterKnowledge(String brand, String ver) {
        // Linear search returning the first record matching both version and brand, or null when
        // none does.
        WaterPurifierKnowledge get = null;
        for (int i = 0; i < waterKnowledge.size(); i++) {
            WaterPurifierKnowledge waterPurifierKnowledge = waterKnowledge.get(i);
            if (waterPurifierKnowledge.getVer().equals(ver) && waterPurifierKnowledge.getBrand().equals(brand)) {
                get = waterPurifierKnowledge;
                break;
            }
        }
        return get;
    }

    /**
     * The current selection: a catalogue entry set by initViews_Ver or showPic, or a bare object
     * built by submit for the Comments.other cases.
     */
    private WaterPurifierKnowledge get_waterPurifierKnowledge;

    /**
     * 通过id选择机器
     */
    private WaterPurifierKnowledge getWaterKnowledge(String id) {
        // Linear search for the first record whose id equals id; the ids passed in come from
        // WaterKnowledgeTmp entries that decodeWaterKnowledge built from this same list.
        WaterPurifierKnowledge get = null;
        LogFactory.createLog().d("id:" + id);
        LogFactory.createLog().d("waterKnowledge:" + JsonUtil.toJson(waterKnowledge));
        for (int i = 0; i < waterKnowledge.size(); i++) {
            WaterPurifierKnowledge waterPurifierKnowledge = waterKnowledge.get(i);
            LogFactory.createLog().d("waterPurifierKnowledgeid:" + waterPurifierKnowledge.getId());
            LogFactory.createLog().d("brand:" + waterPurifierKnowledge.getBrand() + "  ver:" + waterPurifierKnowledge.getVer());
            if (waterPurifierKnowledge.getId().equals(id)) {
                get = waterPurifierKnowledge;
                break;
            }
        }
        LogFactory.createLog().d("brand:" + get.getBrand() + "  ver:" + get.getVer());
        return get;
    }

}

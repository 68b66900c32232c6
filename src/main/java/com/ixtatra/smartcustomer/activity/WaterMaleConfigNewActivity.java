/*
 * Lets the user pick a water purifier brand and model for the current device, as one numbered step
 * of a flow. onCreate bumps the shared step counter, sets the title and requests the brand list.
 * The brand response fills the list and may preselect a brand from the order or from the device's
 * matched brand. setBrandAndVer then shows that brand's models, either from a per-brand cache or
 * from a second request. Tapping a model opens a confirmation dialog whose confirm button calls
 * submit, which hands off to StepUtil with a NEW flag. Adapter refreshes go through the handler,
 * message 1 for brands and 2 for models.
 */
package com.ixtatra.smartcustomer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.isodialog.MessageShowDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.adapter.BrandListAdapter;
import com.ixtatra.smartcustomer.adapter.VerListAdapter;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.IntelligentUtil;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.StepUtil;
import com.ixtatra.smartcustomer.util.TextUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Order;
import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;
import com.ixtatra.smartmgr.entities.def.RESTResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterMaleConfigNewActivity extends BasicActivity{

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.lv_brands)
    ListView lvBrands;

    BrandListAdapter brandListAdapter;

    @Bind(R.id.gv_vers)
    GridView gvVers;

    VerListAdapter verListAdapter;

    /**
     * Sentinel entry appended to the brand list. Tapping it refetches brands without the seller
     * filter, and it is removed once all brands are shown.
     */
    private String allbrands = "全部品牌>>";
    /**
     * Set once the user taps the sentinel; it tells the brand handler to drop the sentinel instead
     * of adding it.
     */
    private boolean isshowall = false;
    /**
     * Limits preselection from the order or device to the first brand response, and isFirstVer to
     * the first model response, so later loads don't override the user's pick.
     */
    private boolean isFirst = true;
    private boolean isFirstVer = true;

    /**
     * Backing list handed to BrandListAdapter in onCreate; it is changed only by adding and
     * removing entries, and the change shows after message 1.
     */
    private List<String> waterBrands = new ArrayList<>();
    /**
     * Per-brand model cache. Any entry, even an empty list, means setBrandAndVer won't request
     * that brand again.
     */
    private HashMap<String, List<WaterPurifierKnowledge>> waterBrandVer = new HashMap<>();
    /**
     * Models shown in the grid. The list is handed to VerListAdapter in onCreate and refilled in
     * place with clear and addAll, so grid taps index into exactly what is displayed.
     */
    private List<WaterPurifierKnowledge> verAdapterDate = new ArrayList<>();

    /**
     * Adapter refreshes are funnelled through this handler: what 1 refreshes the brand list and
     * what 2 refreshes the model grid. Other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    brandListAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    verListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    Device device;

    /**
     * Model from the last grid tap. submit refuses to continue while it is null, and preselection
     * in getVerHandler only highlights a cell without setting this field.
     */
    WaterPurifierKnowledge get_waterPurifierKnowledge;
    /**
     * Currently selected brand. While it is empty the brand handler falls back to the first entry,
     * and getVerHandler uses it as the cache key.
     */
    private String brand = null;

    /**
     * When non-null, its brand and device model take precedence over the device's matched values
     * for preselection.
     */
    Order order = null;

    String defaultDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_male_config_new);
        // Cache directory passed to VerListAdapter.
        defaultDir = this.getCacheDir().getAbsolutePath();
        ButterKnife.bind(this);

        // stepBack decrements the same counter, so each screen on the stack counts once.
        if (savedInstanceState == null) {// 旋转等重建时已经算过这一步
            Comments.step++;
        }
        // The title shows the current step number, formatted through Comments.tip, followed by
        // this screen's own label.
        String tip = String.format(Comments.tip, TextUtil.getNumText(Comments.step));
        String title = tip + "选择机型";
        tvTitle.setText(title);

        // The adapters receive the backing lists here, and the rest of the class updates these
        // same list objects.
        brandListAdapter = new BrandListAdapter(this, waterBrands);
        verListAdapter = new VerListAdapter(this, verAdapterDate, defaultDir, serverAddress, gvVers);

        device = MemoryCache.getDevice();

        lvBrands.setAdapter(brandListAdapter);
        gvVers.setAdapter(verListAdapter);

        // true adds the QR seller tag, if there is one, to the first brand request. The answer
        // arrives later through getWaterKnowledgeHandler.
        getWaterKnowledge(true);

        init();
    }

    /**
     * Undoes the step increment from onCreate before closing; it serves both the return view and
     * the back key.
     */
    @OnClick(R.id.tv_return)
    protected void stepBack() {
        Comments.step--;
        LogFactory.createLog().d("in ac");
        this.finish();
    }

    /**
     * The back key is consumed here so the step counter is decremented just as with the return
     * view. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 点击的是返回键
            stepBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Installs the click handlers for both lists. It needs the views bound and the adapters set,
     * which onCreate does first.
     */
    private void init() {
        lvBrands.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String b = waterBrands.get(position);
                // The sentinel is not a brand. Tapping it refetches without the seller tag and
                // keeps the current selection.
                if(b.equals(allbrands)){
                    isshowall = true;
                    getWaterKnowledge(false);
                }else {
                    brandListAdapter.setSelectItem(position);
                    setBrandAndVer(waterBrands.get(position), position);
                    handler.sendEmptyMessage(1);
                }
            }
        });

        gvVers.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped model and highlights it before asking for confirmation.
                // Dismissing the dialog keeps the selection.
                get_waterPurifierKnowledge = verAdapterDate.get(position);
                verListAdapter.setSelectItem(position);
                handler.sendEmptyMessage(2);
                /**
                 * 弹出提醒窗口
                 */
                MessageShowDialog msgDialog = new MessageShowDialog(WaterMaleConfigNewActivity.this).builder();
                msgDialog.setTitle("请确定品牌和型号");
                msgDialog.setCancelable(true);
                msgDialog.setShowMessage(1, "品    牌:", get_waterPurifierKnowledge.getBrand());
                msgDialog.setShowMessage(2, "型    号:", get_waterPurifierKnowledge.getVer());
                msgDialog.setShowMessage(3, "种    类:", get_waterPurifierKnowledge.getCats_first());
                msgDialog.setShowMessage(4, "滤芯数:", get_waterPurifierKnowledge.getFilters().toString());
                msgDialog.setPositiveButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the confirm button proceeds; the negative button has an empty label
                        // and no listener.
                        submit();
                    }
                });
                msgDialog.setNegativeButton("", null);
                msgDialog.show();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * A device model of null or 1 triggers a new-versus-old prompt. New registers the device with
     * the model through submitDataToService; old only caches the model and moves on. Any other
     * model value skips the prompt and takes the new-device path.
     */
    void submit() {
        if (get_waterPurifierKnowledge == null) {
            TipsToastUtil.error(this,"未选择机型，不能进入下一步");
        } else {
            if (device.getModel() == null || device.getModel().intValue() == 1) {
                new IosAlertDialog(this).builder().setTitle("新机器确认").setMsg("您好，请问这台机器是全新机器吗？")
                        .setPositiveButton("新机器", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                submitDataToService();

                            }

                        }).setNegativeButton("旧机器", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        gotoNext();
                    }
                }).show();
            } else {
                submitDataToService();
            }
        }
    }

    /**
     * Continues the flow with NEW=true for the scanned QR; StepUtil chooses the next screen.
     */
    private void goToNextActivity(){
        Bundle bundle = new Bundle();
        Map<String, Object> params = new HashMap<>();
        params.put("NEW", true);
        StepUtil.instance().goToWhere(this, MemoryCache.getQr(), bundle, params);
    }

    /**
     * Passes the device and the chosen model to IntelligentUtil.newDevice before moving on.
     */
    private void submitDataToService() {
        IntelligentUtil.newDevice(device, get_waterPurifierKnowledge);
        goToNextActivity();
    }

    /**
     * Old machine: the model is left in MemoryCache for later screens instead of going to
     * newDevice, and NEW=false is passed.
     */
    private void gotoNext() {

        MemoryCache.setWaterPurifierKnowledge(get_waterPurifierKnowledge);

        Bundle bundle = new Bundle();
        Map<String, Object> params = new HashMap<>();
        params.put("NEW", false);
        StepUtil.instance().goToWhere(this, MemoryCache.getQr(), bundle, params);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Always adds the security parameters. When istag is true and the QR tag is non-empty, it also
     * adds the URL-encoded tag as seller. An encoding failure only prints the stack trace and
     * sends nothing.
     */
    private void getWaterKnowledge(boolean istag) {
        try {
            String url = serverAddress + "/ep/getbrand?"+getSecurityUrl();
            if(istag && !StringUtils.isEmpty(MemoryCache.getQr().getTag())){
                String seller_code = URLEncoder.encode(MemoryCache.getQr().getTag(), "UTF-8");
                url += "&seller="+seller_code;
            }
            new HttpConnectionUtil(getWaterKnowledgeHandler).get(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the brand response into waterBrands and picks a brand. Nothing happens when the data
     * is null.
     */
    private HttpHandler getWaterKnowledgeHandler = new HttpHandler(this, true) {
        @Override
        protected void succeeded(String json) {
            RESTResult<List<String>> result = JsonUtil.toObject(json,new TypeReference<RESTResult<List<String>>>() {
            });
            List<String> list = result.getData();
            if (list != null) {
                if(waterBrands == null){
                    waterBrands = new ArrayList<String>();
                }
                // The merge keeps the existing order and skips duplicates. Example: a first load
                // of [A, B] gives [A, B, sentinel]. After the sentinel tap, the full list [A, B,
                // C] gives [A, B, sentinel, C], and then the sentinel is removed, leaving [A, B,
                // C].
                for(String brand:list){
                    if (!waterBrands.contains(brand)){
                        waterBrands.add(brand);
                    }
                }
                if (!isshowall){
                    waterBrands.add(allbrands);
                }else {
                    if(waterBrands.contains(allbrands)){
                        waterBrands.remove(allbrands);
                    }
                }

                // On the first response only, selects the order's brand, or else the device's
                // matched brand, at its first index. If neither matches, brand stays unset.
                if (isFirst) {
                    if (order != null && order.getBrand() != null) {
                        int po = -1;
                        for (int i = 0; i < waterBrands.size(); i++) {
                            String br = waterBrands.get(i);
                            if (br.equals(order.getBrand())) {
                                po = i;
                                break;
                            }
                        }
                        if (po != -1) {
                            setBrandAndVer(waterBrands.get(po), po);
                        }
                    } else if (MemoryCache.getDevice() != null && MemoryCache.getDevice().getExtInfo() != null && MemoryCache.getDevice().getExtInfo().getMatchBrand() != null) {
                        String br_device = MemoryCache.getDevice().getExtInfo().getMatchBrand();
                        int po = -1;
                        for (int i = 0; i < waterBrands.size(); i++) {
                            String br = waterBrands.get(i);
                            if (br.equals(br_device)) {
                                po = i;
                                break;
                            }
                        }
                        if (po != -1) {
                            setBrandAndVer(waterBrands.get(po), po);
                        }
                    }
                    isFirst = false;
                }
                // Defaults to the first entry when nothing was chosen; later responses keep the
                // current brand.
                if(StringUtils.isEmpty(brand))
                    setBrandAndVer(waterBrands.get(0),0);
                handler.sendEmptyMessage(1);
            }
        }
    };

    /**
     * Requests the models of one brand; the answer goes to getVerHandler.
     */
    private void getWaterKnowledgeVer(String brand) {
        try {
            String brand_code = URLEncoder.encode(brand, "UTF-8");
            String url = serverAddress + "/ep/getvers?" + getSecurityUrl()+"&brand=" + brand_code;
            new HttpConnectionUtil(getVerHandler).get(url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches and shows the models of the current brand.
     */
    private HttpHandler getVerHandler = new HttpHandler(this, true) {
        @Override
        protected void succeeded(String json) {
            RESTResult<List<WaterPurifierKnowledge>> result = JsonUtil.toObject(json,new TypeReference<RESTResult<List<WaterPurifierKnowledge>>>() {
            });
            List<WaterPurifierKnowledge> list = result.getData();
            if (list == null) {// 该品牌没有型号
                list = new ArrayList<>();
            }
            // The key is the brand field as it stands when the reply arrives. Null data is cached
            // as an empty list, so the brand isn't requested again.
            waterBrandVer.put(brand, list);
            verAdapterDate.clear();
            verAdapterDate.addAll(list);
            // On the first model response only, highlights and scrolls to the order's model, or
            // else the device's matched model; the first match wins.
            if (isFirstVer) {
                if (order != null && order.getDeviceModel() != null) {
                    int po = -1;
                    for (int i = 0; i < verAdapterDate.size(); i++) {
                        WaterPurifierKnowledge wp = verAdapterDate.get(i);
                        if (wp.getVer().equals(order.getDeviceModel())) {
                            po = i;
                            break;
                        }
                    }
                    if (po != -1) {
                        verListAdapter.setSelectItem(po);
                        gvVers.setSelected(true);
                        gvVers.setSelection(po);
                    }
                } else if (MemoryCache.getDevice() != null && MemoryCache.getDevice().getExtInfo() != null && MemoryCache.getDevice().getExtInfo().getMatchVer() != null) {
                    String ver_device = MemoryCache.getDevice().getExtInfo().getMatchVer();
                    int po = -1;
                    for (int i = 0; i < verAdapterDate.size(); i++) {
                        WaterPurifierKnowledge wp = verAdapterDate.get(i);
                        if (wp.getVer().equals(ver_device)) {
                            po = i;
                            break;
                        }
                    }
                    if (po != -1) {
                        verListAdapter.setSelectItem(po);
                        gvVers.setSelected(true);
                        gvVers.setSelection(po);
                    }
                }
                isFirstVer = false;
            }
            handler.sendEmptyMessage(2);
        }
    };
    /**
     * Records the brand, highlights and scrolls the brand list, and clears the model highlight. It
     * then shows the cached models or requests them, so the model grid refreshes through message 2
     * either at once or from getVerHandler.
     */
    private void setBrandAndVer(String brand,int position){
        this.brand = brand;
        brandListAdapter.setSelectItem(position);
        lvBrands.setSelected(true);
        lvBrands.setSelection(position);
        verListAdapter.setSelectItem(-1);

        List<WaterPurifierKnowledge> waterPurifierKnowledges = waterBrandVer.get(brand);
        if (waterPurifierKnowledges == null) {
            getWaterKnowledgeVer(brand);
        } else {
            verAdapterDate.clear();
            verAdapterDate.addAll(waterPurifierKnowledges);
            handler.sendEmptyMessage(2);
        }
    }
}

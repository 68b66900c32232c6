/*
 * Runs one step of a setup flow in which a device is matched to a water purifier model and each
 * filter gets a time since its last change. The model comes from the WaterPurifierKnowledge in
 * MemoryCache. A known model has its fields locked and its filter rows built by showFilter from
 * the keys of its extStatus. If the brand or model equals Comments.other, the user picks a
 * two-level kind from a category tree fetched from the server, picks a filter count (which runs
 * initFilter) and uploads a photo. Both paths fill waterKnowledgeTmpList, which links each filter
 * to its row's time TextView. submit reads that list into a WaterMaleREQ, stores it in MemoryCache
 * and moves to the next step; Comments.step is raised on first creation and lowered on back.
 */
package com.ixtatra.smartcustomer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartcustomer.R;
import com.ixtatra.smartcustomer.entity.FilterViewTmp;
import com.ixtatra.smartcustomer.entity.WaterMaleFilterTmp;
import com.ixtatra.smartcustomer.util.Comments;
import com.ixtatra.smartcustomer.util.HttpConnectionUtil;
import com.ixtatra.smartcustomer.util.HttpHandler;
import com.ixtatra.smartcustomer.util.MemoryCache;
import com.ixtatra.smartcustomer.util.PicUtil;
import com.ixtatra.smartcustomer.util.StepUtil;
import com.ixtatra.smartcustomer.util.TextUtil;
import com.ixtatra.smartmgr.common.FaultEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.SecurityUtils;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.DeviceOperateRecord;
import com.ixtatra.smartmgr.entities.db.WaterPurifierKnowledge;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.WaterMaleREQ;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WaterMelSelectTimeActivity extends BasicActivity {
	protected static final CommonLog log = LogFactory
			.createLog(BasicActivity.class.getSimpleName());


	@Bind(R.id.tv_title)
	TextView tvTitle;
	/**
	 * Absolute path of the app cache directory; PicUtil uses it when showing the known model's
	 * picture.
	 */
	String defaultDir;
	@Bind(R.id.tv_brand_name_tag)
	TextView tvBrandNameTag;
	@Bind(R.id.tv_info_brand)
	TextView tvInfoBrand;
	@Bind(R.id.tv_ver_name_tag)
	TextView tvVerNameTag;
	@Bind(R.id.tv_info_ver)
	TextView tvInfoVer;
	@Bind(R.id.tv_kind_name_tag)
	TextView tvKindNameTag;
	@Bind(R.id.tv_info_kind)
	TextView tvInfoKind;
	@Bind(R.id.tv_filer_num_tag)
	TextView tvFilerNumTag;
	@Bind(R.id.tv_info_filter_num)
	TextView tvInfoFilterNum;
	/**
	 * The five filter row layouts; initFilter and showFilter hide all five, then show only the
	 * rows in use.
	 */
	View ll_filter1;
	View ll_filter2;
	View ll_filter3;
	View ll_filter4;
	View ll_filter5;

	FilterViewTmp filterViewTmp1;
	FilterViewTmp filterViewTmp2;
	FilterViewTmp filterViewTmp3;
	FilterViewTmp filterViewTmp4;
	FilterViewTmp filterViewTmp5;

	/**
	 * Index-aligned with ll_filter1..5, so slot i of a filter list always maps to layout row i+1.
	 */
	private FilterViewTmp[] filterViewTmps;

	TextView tv_change_time_1;
	TextView tv_change_time_2;
	TextView tv_change_time_3;
	TextView tv_change_time_4;
	TextView tv_change_time_5;

	/**
	 * The change-time TextView of each row, in the same order as filterViewTmps; initViews uses it
	 * to set defaults and click handlers.
	 */
	private TextView[] tvs;

	/**
	 * The model read from MemoryCache in initViews; submit reads its brand, model, pictures and
	 * extStatus, so submit expects it to be non-null.
	 */
	private WaterPurifierKnowledge get_waterPurifierKnowledge;

	/**
	 * True when the cached brand or model equals Comments.other. It decides whether a photo is
	 * required, whether the filter count can be picked, and which picture names and extStatus
	 * submit sends.
	 */
	private boolean isother = false;

	@Bind(R.id.iv_pic)
	ImageView ivPic;

	@Bind(R.id.btn_submit)
	Button btnSubmit;

	/**
	 * Last bitmap taken from the camera, gallery or crop result; uploadPic compresses it and
	 * uploadHandler shows it once the upload succeeds.
	 */
	Bitmap bmap;
	/**
	 * Category tree from the server: each first-level name maps to its set of second-level names.
	 * It stays null until getKindHandler succeeds.
	 */
	HashMap<String, HashSet<String>> hashMap;

	/**
	 * Parses the catalog response into hashMap. The kind dialogs read that field, so a dialog
	 * opened before the response arrives shows no items.
	 */
	private HttpHandler getKindHandler = new HttpHandler(this,
			false) {

		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<HashMap<String, HashSet<String>>> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<HashMap<String, HashSet<String>>>>() {
					});
			hashMap = result.getData();
		}
	};
	/**
	 * Name the server returns for the uploaded photo. In the "other" path submit refuses to
	 * continue while it is empty, and sends it as the only picture name.
	 */
	String picname = null;

	/**
	 * Parallel arrays: times[i] is the label of a change-time choice and days[i] is the day count
	 * sent for it, the lower bound of that range, so the third label gives 60 and the last gives
	 * 365.
	 */
	private int[] days = new int[] { 0, 30, 60, 90, 180, 270, 365 };
	private String[] times = new String[] { "一个月内", "一到二个月", "二到三个月内",
			"三到六个月", "六到九个月", "九到十二个月", "十二个月以上" };

	/**
	 * Row number label; the %s is filled with the Chinese numeral from getNum, so position 2
	 * becomes "第二级".
	 */
	private String show_filter_f = "第%s级";

	/**
	 * Filters for the current model in row order. Each entry holds a name, an operate type,
	 * extStatus line keys and the row TextView its change time is read from. initFilter and
	 * showFilter clear and rebuild it, and submit reads it.
	 */
	List<WaterMaleFilterTmp> waterKnowledgeTmpList = new ArrayList<WaterMaleFilterTmp>();

	/**
	 * Kind codes for setWaterKnowledgeTmpKind; each one picks a display name, an operate type and
	 * its extStatus line key(s).
	 */
	private final int PPC = 1;
	private final int C = 2;
	private final int CC = 3;
	private final int RO = 4;
	private final int T33 = 5;
	private final int UF = 6;
	private final int CF = 7;
	private final int resin = 8;
	private final int kdf = 9;
	private final int na = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_water_male_selecttime);
		ButterKnife.bind(this);
		if (savedInstanceState == null) {// 旋转等重建时已经算过这一步
			Comments.step++;
		}
		// Title is Comments.tip with the current step number filled in as Chinese text, followed
		// by the screen's own label.
		String tip = String.format(Comments.tip, TextUtil
				.getNumText(Comments.step));
		tvTitle.setText(tip + "配置机型");

		defaultDir = getCacheDir().getAbsolutePath();

		ll_filter1 = findViewById(R.id.ll_filter1);
		ll_filter2 = findViewById(R.id.ll_filter2);
		ll_filter3 = findViewById(R.id.ll_filter3);
		ll_filter4 = findViewById(R.id.ll_filter4);
		ll_filter5 = findViewById(R.id.ll_filter5);

		// Every row includes the same layout, so tv_change_time is looked up inside each row view
		// rather than on the activity, where the id would match only one of them.
		filterViewTmp1 = new FilterViewTmp(ll_filter1);
		tv_change_time_1 = (TextView) ll_filter1
				.findViewById(R.id.tv_change_time);
		filterViewTmp2 = new FilterViewTmp(ll_filter2);
		tv_change_time_2 = (TextView) ll_filter2
				.findViewById(R.id.tv_change_time);
		filterViewTmp3 = new FilterViewTmp(ll_filter3);
		tv_change_time_3 = (TextView) ll_filter3
				.findViewById(R.id.tv_change_time);
		filterViewTmp4 = new FilterViewTmp(ll_filter4);
		tv_change_time_4 = (TextView) ll_filter4
				.findViewById(R.id.tv_change_time);
		filterViewTmp5 = new FilterViewTmp(ll_filter5);
		tv_change_time_5 = (TextView) ll_filter5
				.findViewById(R.id.tv_change_time);

		// Built after all five rows are bound; initViews, initFilter and showFilter index these
		// arrays from 0 to 4.
		tvs = new TextView[] { tv_change_time_1, tv_change_time_2,
				tv_change_time_3, tv_change_time_4, tv_change_time_5 };
		filterViewTmps = new FilterViewTmp[] { filterViewTmp1, filterViewTmp2,
				filterViewTmp3, filterViewTmp4, filterViewTmp5 };

		initViews();
	}

	/**
	 * Hides the soft keyboard for the given view's window and drops that view's focus. The "other"
	 * path uses it on the kind and filter-count fields, which are filled through dialogs rather
	 * than typing.
	 */
	private void hideInputAndClearFocus(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		v.clearFocus();
	}

	/**
	 * Sets up the screen from the cached model. The "other" branches leave kind and filter count
	 * empty for the user to pick. The known branch fills and locks every field and builds the rows
	 * from extStatus. When no model is cached, nothing is filled and isother stays false.
	 */
	private void initViews() {
		// Each row starts at the first time label, so a row the user never touches is submitted as
		// 0 days.
		for (final TextView tv : tvs) {
			tv.setText(times[0]);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTimeDialog(tv);
				}
			});
		}

		// The brand check comes first, so a cached model with an "other" brand takes this branch
		// whatever its model value is.
		if (MemoryCache.getWaterPurifierKnowledge() != null) {
			// 如果是其他
			get_waterPurifierKnowledge = MemoryCache.getWaterPurifierKnowledge();
			if (get_waterPurifierKnowledge.getBrand().equals(Comments.other)) {
				isother = true;
				tvInfoBrand.setText(Comments.other);
				setNoInput(tvInfoBrand);
				tvInfoVer.setText(Comments.other);
				setNoInput(tvInfoVer);

				hideInputAndClearFocus(tvInfoKind);
				hideInputAndClearFocus(tvInfoFilterNum);
				ivPic.setImageResource(R.drawable.noimg);
				ivPic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getLoaclPicByImageAndCapture();
					}
				});
				// The tree is requested here, before the kind field is tapped, so hashMap is
				// usually filled by the time showKindFirstDialog runs.
				getKind();
				tvInfoKind.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showKindFirstDialog();
					}
				});

			} else if (get_waterPurifierKnowledge.getVer()
					.equals(Comments.other)) {
				// 如果是ver
				isother = true;
				// A model of "other" under a real brand keeps that brand's name but otherwise
				// behaves like the "other" brand branch.
				tvInfoBrand.setText(get_waterPurifierKnowledge.getBrand());
				setNoInput(tvInfoBrand);
				tvInfoVer.setText(Comments.other);
				setNoInput(tvInfoVer);

				hideInputAndClearFocus(tvInfoKind);
				hideInputAndClearFocus(tvInfoFilterNum);
				ivPic.setImageResource(R.drawable.noimg);
				ivPic.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getLoaclPicByImageAndCapture();
					}
				});
				getKind();
				tvInfoKind.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showKindFirstDialog();
					}
				});
			} else {
				// Known model: every field comes from the knowledge record and is locked, and no
				// photo is needed at submit.
				isother = false;

				tvInfoBrand.setText(get_waterPurifierKnowledge.getBrand());
				tvInfoVer.setText(get_waterPurifierKnowledge.getVer());
				tvInfoFilterNum.setText(get_waterPurifierKnowledge.getFilters()
						.toString());
				// Written as first category + Comments.jiange + second category, so submit can
				// split it back into the two parts.
				tvInfoKind.setText(get_waterPurifierKnowledge.getCats_first()
						+ Comments.jiange
						+ get_waterPurifierKnowledge.getCats_second());

				get_waterPurifierKnowledge.getName();
				setNoInput(tvInfoBrand);
				setNoInput(tvInfoVer);
				setNoInput(tvInfoFilterNum);
				setNoInput(tvInfoKind);

				if (get_waterPurifierKnowledge.getPics() != null
						&& get_waterPurifierKnowledge.getPics().size() > 0) {
					// This local variable hides the picname field, so the field stays null on this
					// path; submit does not check it when isother is false.
					String picname = get_waterPurifierKnowledge.getPics()
							.get(0);

					PicUtil.instance().showPicInImageView(this, defaultDir,
							serverAddress, ivPic, picname);

				}

				Map<String, Object> extStatus = get_waterPurifierKnowledge
						.getExtStatus();

				// The filter rows come from which life-time keys extStatus contains, not from the
				// filter count shown above.
				showFilter(extStatus);
			}

		}

		// Only the "other" path lets the user choose a filter count. The allowed range depends on
		// the first-level kind, so the kind must be picked first.
		if (isother) {
			tvInfoFilterNum.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String kind = tvInfoKind.getText().toString();
					if (StringUtils.isEmpty(kind)) {
						TipsToastUtil.error(WaterMelSelectTimeActivity.this,
								"请先选择种类");
					} else {
						// Only the first-level part is used to pick the range; if it contains none
						// of the three needPName entries, no dialog opens.
						String[] cats = kind.split(Comments.jiange);

						String cat_first = cats[0];
						// Ranges offered: 3–5 filters for the first entry, 1–5 for the second and
						// 1–2 for the third. These match the counts that initFilter assigns a kind
						// to for every position.
						if (cat_first.contains(GenericEnums.needPName[0])) {
							// 反渗透
							showFilterNumDialog(GenericEnums.needPName[0], 3, 5);
						} else if (cat_first.contains(GenericEnums.needPName[1])) {
							// 超滤
							showFilterNumDialog(GenericEnums.needPName[1], 1, 5);

						} else if (cat_first.contains(GenericEnums.needPName[2])) {
							showFilterNumDialog(GenericEnums.needPName[2], 1, 2);

						}
					}
				}
			});
		}

	}

	/**
	 * Offers one item per count from begin to max inclusive. Picking one writes the count into the
	 * field and rebuilds the filter rows for that kind and count.
	 */
	private void showFilterNumDialog(final String cat_first, int begin, int max) {

		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
				.builder().setTitle("请选择滤数量").setCancelable(true)
				.setCanceledOnTouchOutside(true);
		for (int i = begin; i <= max; i++) {
			final int num = i;
			actionSheetDialog.addSheetItem("共" + num + "个滤芯",
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tvInfoFilterNum.setText(String.valueOf(num));
							initFilter(cat_first, num);
						}
					});
		}
		actionSheetDialog.show();
	}

	/**
	 * Fetches the category tree; the response is handled asynchronously by getKindHandler.
	 */
	private void getKind() {
		String url = serverAddress + "/dev/wp/catalog/lst-tree?"
				+ getSecurityUrl();
		new HttpConnectionUtil(getKindHandler).get(url);
	}

	/**
	 * Lists every first-level category in HashMap key order, which is not sorted. Picking one
	 * opens the second-level dialog. An empty or missing tree gives a dialog with only its title.
	 */
	private void showKindFirstDialog() {
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
				.builder().setTitle("请选择第一级分类").setCancelable(true)
				.setCanceledOnTouchOutside(false);
		if (hashMap != null && hashMap.size() > 0) {
			for (final String cat_first : hashMap.keySet()) {
				actionSheetDialog.addSheetItem(cat_first,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								showKindSecondDialog(cat_first);
							}
						});
			}
		}
		actionSheetDialog.show();
	}

	/**
	 * Lists the second-level names under the chosen first level. Picking one writes "first +
	 * separator + second" into the kind field; the filter rows are not rebuilt at this point.
	 */
	private void showKindSecondDialog(final String first) {
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
				.builder().setTitle("请选择第二级分类").setCancelable(true)
				.setCanceledOnTouchOutside(false);
		if (hashMap != null && hashMap.size() > 0 && first != null) {
			HashSet<String> hashSet = hashMap.get(first);
			for (final String cat_second : hashSet) {
				actionSheetDialog.addSheetItem(cat_second,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								String kind = first + Comments.jiange
										+ cat_second;
								tvInfoKind.setText(kind);
							}
						});
			}
		}
		actionSheetDialog.show();
	}

	/**
	 * Lets the user choose the photo source. Request code 50 means gallery and 51 means camera;
	 * onActivityResult treats both as below 99.
	 */
	private void getLoaclPicByImageAndCapture() {
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
				.builder().setTitle("请选择获取图片方式").setCancelable(true)
				.setCanceledOnTouchOutside(false);
		actionSheetDialog.addSheetItem("相册图片",
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						setLoaclBackPic(50);
					}

				});
		actionSheetDialog.addSheetItem("拍照图片",
				new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						getPicByCapture(51);
					}
				});
		actionSheetDialog.show();
	}

	/**
	 * Starts the system camera with no output file, so the picture comes back as a small bitmap in
	 * the result extras.
	 */
	public void getPicByCapture(int type) {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(i, type);
	}

	/**
	 * Opens a content picker for any image type; the result carries the chosen image's Uri.
	 */
	public void setLoaclBackPic(int type) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, type);
	}

	/**
	 * Two-pass image handling keyed on the request code. Codes below 99 are the first pass
	 * (gallery or camera). Codes above 99 are the crop result, sent as the first code + 100, so 50
	 * comes back as 150.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first-pass branch reads data.getData(), so it expects a non-null Intent whenever the
		// result is OK.
		if (resultCode == RESULT_OK && requestCode < 99) {
			Uri uri = data.getData();
			
			if (uri != null) {
				Intent intent = new Intent();
				intent.setAction("com.android.camera.action.CROP");
				
				// On API 19 and later, PicUtil.getPath turns the content Uri into a file path when
				// it can, and the crop gets a file Uri; if it returns null, the original Uri is
				// used.
				if (Build.VERSION.SDK_INT>=19) {
					String path = PicUtil.getPath(this,uri);
					intent.setDataAndType(path == null ? uri : Uri.fromFile(new File(path)), "image/*");
				}else {
					intent.setDataAndType(uri, "image/*");
				}
				
				// Asks for a square 1:1 crop scaled to 200×200. The bitmap is returned in the
				// result's "data" extra instead of being written to a file.
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 200);
				intent.putExtra("outputY", 200);
				intent.putExtra("return-data", true);
				// The +100 moves the crop result into the second branch; 99 itself would match
				// neither branch.
				startActivityForResult(intent, requestCode + 100);
			} else {
				// No Uri usually means the camera returned only a thumbnail in the "data" extra;
				// that bitmap is uploaded directly, without cropping.
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					bmap = (Bitmap) bundle.get("data");
					uploadPic();
				} else {
					TipsToastUtil.error(this, "图片获取失败");
				}
			}

		} else if (resultCode == RESULT_OK && requestCode > 99) {
			// The crop result's bitmap comes from the "data" extra requested with return-data; if
			// it is missing, an error toast is shown and nothing is uploaded.
			bmap = data.getParcelableExtra("data");
			if (bmap != null) {
				uploadPic();
			} else {
				TipsToastUtil.error(this, "图片获取失败");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Makes a field read-only for display: it can neither take focus nor respond to taps.
	 */
	private void setNoInput(TextView et) {
		et.setFocusable(false);
		et.setEnabled(false);
	}

	/**
	 * Offers every label in times and writes the chosen one into the row's TextView. getTime later
	 * maps that text back to a day count.
	 */
	private void showTimeDialog(final TextView tv) {
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
				.builder().setTitle("请选择时间").setCancelable(true)
				.setCanceledOnTouchOutside(false);
		for (final String s : times) {
			actionSheetDialog.addSheetItem(s,
					new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							tv.setText(s);

						}
					});
		}
		actionSheetDialog.show();
	}

	/**
	 * Builds the default filter layout for an "other" model from its first-level kind and filter
	 * count. It then shows one row per filter and links each filter to that row's time view.
	 * Positions with no matching rule are still added, but with no kind set.
	 */
	private void initFilter(String cat_first, int num) {
		waterKnowledgeTmpList.clear();

		// Reverse-osmosis layouts: 3 gives PPC, CC, RO; 4 gives PPC, C, CC, RO; 5 gives PPC, C,
		// CC, RO, T33.
		if (cat_first.contains(GenericEnums.needPName[0])) {
			// 反渗透
			for (int i = 1; i <= num; i++) {
				WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
				waterKnowledgeTmp.setNum(getNum(i));

				if (i == 1) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, PPC);
				} else if (i == 2 && num == 3) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, CC);
				} else if (i == 2 && num >= 4) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, C);
				} else if (i == 3 && num == 3) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, RO);
				} else if (i == 3 && num >= 4) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, CC);
				} else if (i == 4) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, RO);
				} else if (i == 5) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, T33);
				}

				waterKnowledgeTmpList.add(waterKnowledgeTmp);
			}

		} else if (cat_first.contains(GenericEnums.needPName[1])) {
			// 超滤
			for (int i = 1; i <= num; i++) {

				// Ultrafiltration layouts: 1 gives UF; 2 gives PPC, UF; 3 gives PPC, CC, UF; 4
				// gives PPC, CC, UF, T33; 5 gives PPC, C, CC, UF, T33.
				WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
				waterKnowledgeTmp.setNum(getNum(i));
				if (i == 1 && num == 1) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, UF);
				} else if (i == 1 && num > 1) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, PPC);
				} else if (i == 2 && num == 2) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, UF);
				} else if (i == 2 && (num == 3 || num == 4)) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, CC);
				} else if (i == 2 && num == 5) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, C);
				} else if (i == 3 && (num == 3 || num == 4)) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, UF);
				} else if (i == 3 && num == 5) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, CC);
				} else if (i == 4 && num == 4) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, T33);
				} else if (i == 4 && num == 5) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, UF);
				} else if (i == 5) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, T33);
				}
				waterKnowledgeTmpList.add(waterKnowledgeTmp);

			}
		} else if (cat_first.contains(GenericEnums.needPName[2])) {
			// Third kind: 1 gives CF alone; 2 gives PPC then CF.
			for (int i = 1; i <= num; i++) {
				WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
				waterKnowledgeTmp.setNum(getNum(i));
				if (i == 1 && num == 2) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, PPC);
				} else if (i == 1 && num == 1) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, CF);
				} else if (i == 2 && num == 2) {
					setWaterKnowledgeTmpKind(waterKnowledgeTmp, CF);
				}
				waterKnowledgeTmpList.add(waterKnowledgeTmp);
			}
		}

		// Every row is hidden first, so changing from 5 filters to 3 leaves rows 4 and 5 hidden.
		ll_filter1.setVisibility(View.GONE);
		ll_filter2.setVisibility(View.GONE);
		ll_filter3.setVisibility(View.GONE);
		ll_filter4.setVisibility(View.GONE);
		ll_filter5.setVisibility(View.GONE);

		// The i < 5 guard keeps the index inside the five rows; the list holds more than five
		// entries only if initFilter is called with a count above 5.
		for (int i = 0; i < waterKnowledgeTmpList.size(); i++) {
			if (i < 5) {

				WaterMaleFilterTmp waterMaleFilterTmp = waterKnowledgeTmpList
						.get(i);
				FilterViewTmp filterViewTmp = filterViewTmps[i];

				String first_f = String.format(show_filter_f, waterMaleFilterTmp.getNum());
				String first_w = waterMaleFilterTmp.getName();

				filterViewTmp.getTv_filer_name().setText(first_w);
				filterViewTmp.getTv_filer_num_name().setText(first_f);
				filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);

				// This link is how submit later reads the chosen change time for each filter.
				waterMaleFilterTmp.setTx(filterViewTmp.getTv_change_time());
			}
		}
	}

	/**
	 * Builds rows for a known model from the life-time keys in extStatus. The keys are checked in
	 * a fixed order (PPC, resin, C, CC, KDF, CF, UF, RO, NA, T33), and each key found takes the
	 * next free row. For example, keys for PPC, CC, RO and T33 give rows one to four in that
	 * order, whatever order the map holds them in.
	 */
	private void showFilter(Map<String, Object> extStatus) {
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

		// Count of keys found so far; it is also the 1-based number of the row being filled.
		int showNum = 0;

		ll_filter1.setVisibility(View.GONE);
		ll_filter2.setVisibility(View.GONE);
		ll_filter3.setVisibility(View.GONE);
		ll_filter4.setVisibility(View.GONE);
		ll_filter5.setVisibility(View.GONE);

		// The list is cleared along with the rows, so it only ever holds filters that have a
		// visible row.
		waterKnowledgeTmpList.clear();

		FilterViewTmp filterViewTmp;

		// PPC is checked first, so when present it always takes row one and needs no bounds check.
		if (extStatus.containsKey(ppcLifeTime)) {
			showNum++;

			filterViewTmp = filterViewTmps[0];

			WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
			waterKnowledgeTmp.setNum(getNum(showNum));
			setWaterKnowledgeTmpKind(waterKnowledgeTmp, PPC);
			waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
			waterKnowledgeTmpList.add(waterKnowledgeTmp);

			String first_f = String.format(show_filter_f, getNum(showNum));
			String first_w = "PP棉";

			filterViewTmp.getTv_filer_num_name().setText(first_f);
			filterViewTmp.getTv_filer_name().setText(first_w);
			filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
		}

		if (extStatus.containsKey(resinLifeTime)) {
			showNum++;
			// A sixth matching key would index past the five rows. The method returns at that
			// point, so the list and rows keep the first five filters found and the remaining
			// checks are skipped.
			if (showNum - 1 > 4) {
				return;
			}
			filterViewTmp = filterViewTmps[showNum - 1];

			WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
			waterKnowledgeTmp.setNum(getNum(showNum));
			setWaterKnowledgeTmpKind(waterKnowledgeTmp, resin);
			waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
			waterKnowledgeTmpList.add(waterKnowledgeTmp);

			String first_f = String.format(show_filter_f, getNum(showNum));
			String first_w = "树脂滤芯";

			filterViewTmp.getTv_filer_num_name().setText(first_f);
			filterViewTmp.getTv_filer_name().setText(first_w);
			filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);

		}

		if (extStatus.containsKey(cLifeTime)) {
			showNum++;
			if (showNum - 1 > 4) {
				return;
			}
			filterViewTmp = filterViewTmps[showNum - 1];

			WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
			waterKnowledgeTmp.setNum(getNum(showNum));
			setWaterKnowledgeTmpKind(waterKnowledgeTmp, C);
			waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
			waterKnowledgeTmpList.add(waterKnowledgeTmp);

			String first_f = String.format(show_filter_f, getNum(showNum));
			String first_w = "颗粒活性炭";

			filterViewTmp.getTv_filer_num_name().setText(first_f);
			filterViewTmp.getTv_filer_name().setText(first_w);
			filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
		}

		if (extStatus.containsKey(ccLifeTime)) {
			showNum++;
			if (showNum - 1 > 4) {
				return;
			}
			filterViewTmp = filterViewTmps[showNum - 1];

			WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
			waterKnowledgeTmp.setNum(getNum(showNum));
			setWaterKnowledgeTmpKind(waterKnowledgeTmp, CC);
			waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
			waterKnowledgeTmpList.add(waterKnowledgeTmp);

			String first_f = String.format(show_filter_f, getNum(showNum));
			String first_w = "烧结活性炭";

			filterViewTmp.getTv_filer_num_name().setText(first_f);
			filterViewTmp.getTv_filer_name().setText(first_w);
			filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
		}

		if (extStatus.containsKey(kdfLifeTime)) {
			showNum++;
			if (showNum - 1 > 4) {
				return;
			}
			filterViewTmp = filterViewTmps[showNum - 1];

			WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
			waterKnowledgeTmp.setNum(getNum(showNum));
			setWaterKnowledgeTmpKind(waterKnowledgeTmp, kdf);
			waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
			waterKnowledgeTmpList.add(waterKnowledgeTmp);

			String first_f = String.format(show_filter_f, getNum(showNum));
			String first_w = "KDF滤芯";

			filterViewTmp.getTv_filer_num_name().setText(first_f);
			filterViewTmp.getTv_filer_name().setText(first_w);
			filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
		}

		if (extStatus.containsKey(cfLifeTime)) {
			showNum++;
			if (showNum - 1 > 4) {
				return;
			}
			filterViewTmp = filterViewTmps[showNum - 1];

			WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
			waterKnowledgeTmp.setNum(getNum(showNum));
			setWaterKnowledgeTmpKind(waterKnowledgeTmp, CF);
			waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
			waterKnowledgeTmpList.add(waterKnowledgeTmp);

			String first_f = String.format(show_filter_f, getNum(showNum));
			String first_w = "复合滤芯";

			filterViewTmp.getTv_filer_num_name().setText(first_f);
			filterViewTmp.getTv_filer_name().setText(first_w);
			filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
		}

		if (extStatus.containsKey(ufLifeTime)) {
			showNum++;
			if (showNum - 1 > 4) {
				return;
			}
			filterViewTmp = filterViewTmps[showNum - 1];

			WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
			waterKnowledgeTmp.setNum(getNum(showNum));
			setWaterKnowledgeTmpKind(waterKnowledgeTmp, UF);
			waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
			waterKnowledgeTmpList.add(waterKnowledgeTmp);

			String first_f = String.format(show_filter_f, getNum(showNum));
			String first_w = "超滤膜";

			filterViewTmp.getTv_filer_num_name().setText(first_f);
			filterViewTmp.getTv_filer_name().setText(first_w);
			filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
		}

		if (extStatus.containsKey(roLifeTime)) {
			showNum++;
			if (showNum - 1 > 4) {
				return;
			}
			filterViewTmp = filterViewTmps[showNum - 1];

			WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
			waterKnowledgeTmp.setNum(getNum(showNum));
			setWaterKnowledgeTmpKind(waterKnowledgeTmp, RO);
			waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
			waterKnowledgeTmpList.add(waterKnowledgeTmp);

			String first_f = String.format(show_filter_f, getNum(showNum));
			String first_w = "RO膜";

			filterViewTmp.getTv_filer_num_name().setText(first_f);
			filterViewTmp.getTv_filer_name().setText(first_w);
			filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
		}

		if (extStatus.containsKey(naLifeTime)) {
			showNum++;
			if (showNum - 1 > 4) {
				return;
			}
			filterViewTmp = filterViewTmps[showNum - 1];

			WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
			waterKnowledgeTmp.setNum(getNum(showNum));
			setWaterKnowledgeTmpKind(waterKnowledgeTmp, na);
			waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
			waterKnowledgeTmpList.add(waterKnowledgeTmp);

			String first_f = String.format(show_filter_f, getNum(showNum));
			String first_w = "纳滤膜";

			filterViewTmp.getTv_filer_num_name().setText(first_f);
			filterViewTmp.getTv_filer_name().setText(first_w);
			filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
		}

		// T33 is checked last; when five rows are already used it is skipped instead of ending the
		// method.
		if (extStatus.containsKey(t33LifeTime)) {
			showNum++;
			if (showNum - 1 <= 4) {
				filterViewTmp = filterViewTmps[showNum - 1];

				WaterMaleFilterTmp waterKnowledgeTmp = new WaterMaleFilterTmp();
				waterKnowledgeTmp.setNum(getNum(showNum));
				setWaterKnowledgeTmpKind(waterKnowledgeTmp, T33);
				waterKnowledgeTmp.setTx(filterViewTmp.getTv_change_time());
				waterKnowledgeTmpList.add(waterKnowledgeTmp);

				String first_f = String.format(show_filter_f, getNum(showNum));
				String first_w = "口感炭";

				filterViewTmp.getTv_filer_num_name().setText(first_f);
				filterViewTmp.getTv_filer_name().setText(first_w);
				filterViewTmp.getLl_filter().setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Fills in a filter's display name, the operate type that submit sends, and the extStatus
	 * key(s) that submit resets in the "other" path. An unknown code leaves all of these unset.
	 */
	private void setWaterKnowledgeTmpKind(WaterMaleFilterTmp waterKnowledgeTmp,
			int kind) {
		switch (kind) {
		case PPC:
			waterKnowledgeTmp.setName("PP棉");
			waterKnowledgeTmp.setType("changePPC");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.ppcLifeLine.name());
			break;
		case C:
			waterKnowledgeTmp.setName("颗粒活性炭");
			waterKnowledgeTmp.setType("changeC");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.cLifeLine.name());
			break;
		case CC:

			waterKnowledgeTmp.setName("烧结活性炭");
			waterKnowledgeTmp.setType("changeCC");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.ccLifeLine.name());
			break;
		// RO is the only kind with two line keys, a start and an end key. submit resets both of
		// them.
		case RO:
			waterKnowledgeTmp.setName("RO膜");
			waterKnowledgeTmp.setType("changeRO");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.roLifeLineStart
							.name());
			waterKnowledgeTmp
					.setLineKey1(FaultEnums.EnterpriseDeviceExtInfoKey.roLifeLineEnd
							.name());
			break;
		case T33:

			waterKnowledgeTmp.setName("口感炭");
			waterKnowledgeTmp.setType("changeT33");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.t33LifeLine.name());
			break;
		case UF:

			waterKnowledgeTmp.setName("超滤膜");
			waterKnowledgeTmp.setType("changeUF");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.ufLifeLine.name());
			break;
		case CF:

			waterKnowledgeTmp.setName("复合滤芯");
			waterKnowledgeTmp.setType("changeCF");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.cfLifeLine.name());
			break;
		case resin:

			waterKnowledgeTmp.setName("树脂滤芯");
			waterKnowledgeTmp.setType("changeRESIN");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.resinLifeLine.name());
			break;
		case kdf:

			waterKnowledgeTmp.setName("KDF滤芯");
			waterKnowledgeTmp.setType("changeKDF");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.kdfLifeLine.name());
			break;
		case na:

			waterKnowledgeTmp.setName("纳滤膜");
			waterKnowledgeTmp.setType("changeNA");
			waterKnowledgeTmp
					.setLineKey(FaultEnums.EnterpriseDeviceExtInfoKey.naLifeLine.name());
			break;

		// Leaving the fields null is safe for submit's reset loop, which skips empty keys, but the
		// operate record gets a null type.
		default:
			break;
		}
	}

	/**
	 * Turns a 1-based position from 1 to 6 into a Chinese numeral for labels; any other value
	 * gives an empty string, so the label would read "第级".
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
		default:
			break;
		}
		return num_zh;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Checks run in this order: photo (only for "other"), then all four fields non-empty, then a
	 * separator in the kind. Nothing happens unless a device is in MemoryCache. It then builds one
	 * operate record per filter and the request, caches the request and moves to the next step.
	 */
	@OnClick(R.id.btn_submit)
	void submit() {
		// Requires a finished upload, because picname is set only in uploadHandler's success
		// callback.
		if (isother && StringUtils.isEmpty(picname)) {
			TipsToastUtil.error(this, "请补充图片");
		} else {
			String brand = tvInfoBrand.getText().toString();
			String ver = tvInfoVer.getText().toString();
			String kind = tvInfoKind.getText().toString();
			String filternum = tvInfoFilterNum.getText().toString();

			if (StringUtils.isEmpty(brand) || StringUtils.isEmpty(ver)
					|| StringUtils.isEmpty(kind) || StringUtils.isEmpty(filternum)) {
				TipsToastUtil.error(this, "数据不完整，请补充数据");
			} else {
				// A kind typed or set without the separator cannot be split into first and second
				// levels, which the request needs.
				if (!kind.contains(Comments.jiange)) {
					TipsToastUtil.error(this, "种类不完整，请补充数据");
				} else {
					String[] cats = kind.split(Comments.jiange);

					// With no cached device, the method ends here without any message.
					if (MemoryCache.getDevice() != null) {
						Device device = MemoryCache.getDevice();
						Integer.valueOf(filternum);
						device.setExtInfo(MemoryCache.getDevice().getExtInfo());
						
						if (device.getExtInfo() == null) {
							device.setExtInfo(new DeviceExtInfo());
						}

						DeviceExtInfo deviceExtInfo = device.getExtInfo();

						//保存设备的extinfo信息
						deviceExtInfo
								.setMatchBrand(get_waterPurifierKnowledge
										.getBrand());
						deviceExtInfo
								.setMatchVer(get_waterPurifierKnowledge
										.getVer());

						// One record per filter row, each with a new UUID, the current time, the
						// filter's operate type such as "changePPC", and the day count of the
						// chosen time.
						List<DeviceOperateRecord> list = new ArrayList<DeviceOperateRecord>();
						//更换滤芯操作
						for (int i = 0; i < waterKnowledgeTmpList.size(); i++) {
							WaterMaleFilterTmp waterMaleFilterTmp = waterKnowledgeTmpList
									.get(i);

							DeviceOperateRecord deviceOperateRecord1 = new DeviceOperateRecord();
							deviceOperateRecord1.setCreateTime(new Date());
							deviceOperateRecord1
									.setId(SecurityUtils.generateUUID());
							deviceOperateRecord1.setDeviceId(device.getId());
							deviceOperateRecord1.setType(waterMaleFilterTmp
									.getType());
							// Reads the row's current label through the TextView linked in
							// initFilter or showFilter and converts it to days; "三到六个月" gives 90.
							deviceOperateRecord1.setDay(getTime(waterMaleFilterTmp.getTx().getText().toString()));
							list.add(deviceOperateRecord1);

						}
						
						WaterMaleREQ waterMaleREQ = new WaterMaleREQ();
						waterMaleREQ.setDevice(device);
						waterMaleREQ.setOperateRecordList(list);
						waterMaleREQ.setCats_first(cats[0]);
						waterMaleREQ.setCats_second(cats[1]);
						
						// For an "other" model, extStatus is built fresh: every line key of every
						// listed filter is set to 0, both keys in the case of RO. A known model
						// sends its stored extStatus and pictures unchanged.
						if (isother) {
							List<String> pics = new ArrayList<String>();
							pics.add(picname);
							waterMaleREQ.setPicNames(pics);
							waterMaleREQ.setIsOther(true);
							
							//更换滤芯标记
							Map<String, Object> extStatus = new HashMap<String, Object>();
							// Filters without a kind have null keys and add nothing to the map.
							for (WaterMaleFilterTmp waterMaleFilterTmp : waterKnowledgeTmpList) {

								if (!StringUtils.isEmpty(waterMaleFilterTmp.getLineKey())) {
									extStatus.put(waterMaleFilterTmp.getLineKey(), 0);
								}
								if (!StringUtils.isEmpty(waterMaleFilterTmp.getLineKey1())) {
									extStatus.put(waterMaleFilterTmp.getLineKey1(), 0);
								}
							}

							waterMaleREQ.setExtStatus(extStatus);
						} else {
							// The known model's own picture names are sent; no upload is needed on
							// this path.
							waterMaleREQ.setPicNames(get_waterPurifierKnowledge.getPics());
							waterMaleREQ.setIsOther(false);
							
							waterMaleREQ.setExtStatus(get_waterPurifierKnowledge.getExtStatus());
						}

						// The next step reads the request from MemoryCache instead of from intent
						// extras.
						MemoryCache.setWaterMaleREQ(waterMaleREQ);

						gotoNextActivity();
							
					}

				}
			}

		}
	}
	
	/**
	 * Hands off with an empty bundle and the QR value held in MemoryCache; StepUtil chooses where
	 * to go from these.
	 */
	private void gotoNextActivity() {
		Bundle bundle = new Bundle();
		StepUtil.instance().goToWhere(this, MemoryCache.getQr(), bundle, null);
	}

	/**
	 * Uploads the current bmap as a JPEG. The image bytes are put under "file" in a map, and the
	 * map is serialized to JSON as the POST body. The server's reply is handled by uploadHandler.
	 */
	private void uploadPic() {
		String url = serverAddress + "/upload/json?" + getSecurityUrl()
				+ "&fileName=a.jpg";
		
		HashMap<String, byte[]> map = new HashMap<String, byte[]>();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 100 keeps the image at full JPEG quality, so the body size depends only on the
		// bitmap, which is at most 200×200 when cropped.
		bmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		byte[] body = bos.toByteArray();
		map.put("file", body);
		
		new HttpConnectionUtil(uploadHandler).post(url, JsonUtil.toJson(map));
	}
	
	/**
	 * This handler's message is shown while the upload runs. On success it stores the returned
	 * name in picname and only then shows the bitmap, so the picture appears only once submit can
	 * use it.
	 */
	private HttpHandler uploadHandler = new HttpHandler(WaterMelSelectTimeActivity.this,
			"图片上传中……") {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			
			RESTResult<Object> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<Object>>() {});
			
			String uploadedName = String.valueOf(result.getData());
			log.d("deviceid:" + uploadedName);
			
			// This is the only place the picname field is written; without a successful upload,
			// submit blocks the "other" path.
			picname = uploadedName;
			
            ivPic.setImageBitmap(bmap);
		}
	};
	
	/**
	 * Maps a time label back to days through the parallel arrays. An empty string gives 0. A label
	 * that matches nothing keeps po at 0 and also gives days[0], which is 0.
	 */
	private int getTime(String day) {
		if (!StringUtils.isEmpty(day)) {
			int po = 0;
			for (int i = 0; i < times.length; i++) {
				if (day.equals(times[i])) {
					po = i;
					break;
				}
			}

			// For the label "九到十二个月", po is 5, so this returns 270.
			return days[po];
		} else {
			return 0;
		}

	}

	/**
	 * Undoes the step increment from onCreate before closing, so the previous screen shows the
	 * right step number.
	 */
	@OnClick(R.id.tv_return)
	protected void stepBack() {
		Comments.step--;
		LogFactory.createLog().d("in ac");
		this.finish();
	}

	/**
	 * The hardware back key goes through stepBack, so the step counter stays in sync; returning
	 * true stops the default back handling from also finishing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stepBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

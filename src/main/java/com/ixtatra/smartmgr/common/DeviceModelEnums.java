/*
 * Holds model codes for device kinds. In the mobile client holder the codes are bit flags,
 * combined as a platform bit (ANDROID or IOS) plus at most one brand bit. Its methods check a
 * combination, reduce a model to a catalog value, compare two models by brand and clear bits;
 * compareUmengClientCatalog is built on getUmengClientCatalog. The other holders are plain
 * numbered codes.
 */
package com.ixtatra.smartmgr.common;

import com.ixtatra.smartmgr.common.util.StringUtils;

public class DeviceModelEnums {
	
	public static class DeviceMBLModel {
		/**
		 * Each nonzero code is a single bit, though the bits are not declared in order, and a
		 * model is an OR of codes, so ANDROID|SMARTMGR is 0x041.
		 */
		public static final int UNKNOWN = 0x000;
		public static final int ANDROID = 0x001;
		public static final int IOS = 0x002;		
		public static final int WEIXIN = 0x004;
		public static final int ADMINCONSOLE = 0x008;
		public static final int WP_CUSTOMER= 0x080;
		public static final int WP_PHILPS = 0x100;
		public static final int HNKZY = 0x200;
		public static final int SMARTMGR = 0x040;
		public static final int BELA_DESIGN = 0x010;
		public static final int WP_INSTALLER = 0x020;
		public static final int WP_TEST = 0x400;
		/**
		 * Only the listed combinations pass: both platform bits together, two brand bits, or a
		 * brand bit without a platform bit all fail. WEIXIN also needs oid and eid to be non-empty
		 * by StringUtils.isEmpty, while other models ignore both strings. A null model returns
		 * false before any unboxing.
		 */
		public static boolean isValid(Integer model,String eid,String oid){
			return model!=null && (model==DeviceMBLModel.ANDROID||model==DeviceMBLModel.IOS||model==(ANDROID|BELA_DESIGN)
					||model==(IOS|BELA_DESIGN)||model==(ANDROID|WP_INSTALLER)||model==(IOS|WP_INSTALLER)
					||model==(ANDROID|WP_CUSTOMER)||model==(IOS|WP_CUSTOMER)||model==(ANDROID|SMARTMGR)||model==(IOS|SMARTMGR)
					||model==(ANDROID|WP_PHILPS)||model==(IOS|WP_PHILPS)
					||model==(ANDROID|HNKZY)||model==(IOS|HNKZY)||model==(ANDROID|WP_TEST)||model==(IOS|WP_TEST)||model == ADMINCONSOLE || model == WEIXIN 
					)&&(model != WEIXIN || (!StringUtils.isEmpty(oid) && !StringUtils.isEmpty(eid)));
		}

		public static Integer getUmengClientCatalog(Integer model) {
			return getUmengClientCatalog(null, model);
		}

		public static Integer getUmengClientCatalog(Integer umengMobileModel,Integer model) {
			// x.equals(x|FLAG) is true only when every bit of FLAG is already set in x; these two
			// lines remove the platform bits from the hint, so 0x101 becomes 0x100.
			umengMobileModel = umengMobileModel!=null && umengMobileModel.equals(umengMobileModel|ANDROID) ? umengMobileModel-ANDROID : umengMobileModel;
			umengMobileModel = umengMobileModel!=null && umengMobileModel.equals(umengMobileModel|IOS) ? umengMobileModel-IOS : umengMobileModel;
			// A null model gives UNKNOWN whatever the hint. The hint branch runs only when the
			// stripped hint is nonzero and all its bits are in the model, so a hint of plain
			// ANDROID strips to 0 and is ignored.
			if (model == null) {
				return UNKNOWN;
			} else if (umengMobileModel!=null&&!umengMobileModel.equals(UNKNOWN)&&model.equals(model|umengMobileModel)) {
				// the client brand comes from the given model, the platform from the device model
				if (model.equals(model|ANDROID)) {
					return umengMobileModel|ANDROID;
				} else {
					// Taken for any model without the ANDROID bit, so a model of 0x100 with a hint
					// of 0x100 yields 0x102.
					return umengMobileModel|IOS;
				}
			} else if (model.equals(model|ANDROID|BELA_DESIGN)) {
				// The first match in this order wins, so a model with several brand bits, such as
				// 0x051 (ANDROID|BELA_DESIGN|SMARTMGR), maps to 0x011 and its other bits are
				// dropped.
				return ANDROID|BELA_DESIGN;
			} else if (model.equals(model|IOS|BELA_DESIGN)) {
				return IOS|BELA_DESIGN;
			} else if(model.equals(model|ANDROID|WP_INSTALLER)){
				return ANDROID|WP_INSTALLER;
			}else if(model.equals(model|IOS|WP_INSTALLER)){
				return IOS|WP_INSTALLER;
			}else if(model.equals(model|ANDROID|SMARTMGR)){
				return ANDROID|SMARTMGR;
			}else if(model.equals(model|IOS|SMARTMGR)){
				return IOS|SMARTMGR;
			}else if(model.equals(model|ANDROID|WP_PHILPS)){
				return ANDROID|WP_PHILPS;
			}else if(model.equals(model|IOS|WP_PHILPS)){
				return IOS|WP_PHILPS;
			}else if(model.equals(model|ANDROID|HNKZY)){
				return ANDROID|HNKZY;
			}else if(model.equals(model|IOS|HNKZY)){
				return IOS|HNKZY;
			}else if(model.equals(model|IOS|WP_TEST)){
				return IOS|WP_TEST;
			}else if(model.equals(model|ANDROID|WP_TEST)){
				return ANDROID|WP_TEST;
			}else if(model.equals(model|ANDROID)){
				// Handles a platform bit with no known brand bit; ANDROID is tested first, so
				// 0x003 returns ANDROID.
				return ANDROID;
			}else if(model.equals(model|IOS)){
				return IOS;
			}
			// Models with no platform bit, such as ADMINCONSOLE or WEIXIN alone, end here.
			return UNKNOWN;
		}

		/**
		 * Both sides use the one-argument lookup, so no hint applies. If either side is UNKNOWN
		 * the result is false; otherwise the platform bits are removed and the brands compared, so
		 * 0x011 matches 0x012, and plain ANDROID (1) matches plain IOS (2) because both reduce to
		 * 0.
		 */
		public static boolean compareUmengClientCatalog(Integer umengMobileModel_src,Integer umengMobileModel_des){
			Integer src_model = getUmengClientCatalog(umengMobileModel_src);
			Integer des_model = getUmengClientCatalog(umengMobileModel_des);
			if(src_model.equals(UNKNOWN)||des_model.equals(UNKNOWN)){
				return false;
			}
			if(src_model.equals(des_model)){
				return true;
			}else{
				if(src_model.equals(src_model|ANDROID)){
					src_model-=ANDROID;
				}
				if(src_model.equals(src_model|IOS)){
					src_model-=IOS;
				}
				if(des_model.equals(des_model|ANDROID)){
					des_model-=ANDROID;
				}
				if(des_model.equals(des_model|IOS)){
					des_model-=IOS;
				}
				return src_model.equals(des_model)?true:false;
			}
		}
		/**
		 * Clears removeModel only when all of its bits are set in sourceModel, where subtracting
		 * them is the same as clearing them; on partial overlap sourceModel is returned unchanged,
		 * so remove(0x041, 0x001) is 0x040 but remove(0x041, 0x003) is 0x041. A null argument
		 * throws NullPointerException when it is unboxed.
		 */
		@SuppressWarnings("deprecation")
		public static Integer remove(Integer sourceModel,Integer removeModel) {
			if (sourceModel.equals(sourceModel|removeModel)) {
				return sourceModel-removeModel;
			} else {
				return sourceModel;
			}
		}
		
	}

	public static class DeviceCAMModel {
		public static final int B_SERIES = 1;
		public static final int M_SERIES = 2;
		public static final int L_SERIES = 3;
	}

	public static class DeviceARPModel {
		public static final int PM_ONLY = 1;
		public static final int PM_VOC_C_RH = 2;
		public static final int ANION_DISINFECT = 3;
	}

	public static class DeviceSWIModel {
		public static final int SINGLE = 1;
		public static final int DOUBLE = 2;
		public static final int TRIPLE = 3;

	}

	public static class DeviceSOKModel {
		public static final int SINGLE = 1;
		public static final int DOUBLE = 2;
		public static final int TRIPLE = 3;
		public static final int FOUR_WAYS = 4;
		public static final int FIVE_WAYS = 5;
		public static final int SIX_WAYS = 6;
	}

	public static class DeviceLMPModel {
		public static final int SWITCH = 1;
		public static final int SINGLE_COLOR = 2;
		public static final int DOUBLE_COLOR = 3;
	}

	public static class DeviceIRRModel {
		public static final int IR_RF315 = 1;
		public static final int IR_RF433 = 2;
		public static final int IR_RF315_RF433 = 3;
		public static final int IR_ONLY = 4;
	}


	public static class DeviceTVModel {
		public static final int IR = 1;
		public static final int RF315 = 2;
		public static final int RF433 = 3;
	}

	public static class DeviceARCModel {
		public static final int IR = 1;
		public static final int RF315 = 2;
		public static final int RF433 = 3;
	}
	
	public static class DeviceDSCModel {
		public static final int GENERIC = 1;
		public static final int HEL = 2;
	}
	
	public static class DeviceWHModel {
		public static final int GENERIC = 1;
		public static final int MEILIN = 2;
	}
	public static class DeviceWPModel {
		public static final int GENERIC = 1;
		public static final int FILTER_AND_TAPTDS = 2;
		public static final int FILTER_NO_TAPTDS = 3;
		public static final int DRINKTDS_ONLY = 4;
		public static final int PIPELINE_NO_TAPTDS = 5;
	}
	public static class DeviceFPModel {
		public static final int CISTERN = 1;
		public static final int NO_CISTERN = 2;
	}
	public static class DeviceWPMModel {
		public static final int REAR_END_ONLY = 1;
		public static final int FRONT_AND_REAR = 2;
	}
	public static class DeviceCURModel {
		public static final int SW_PERCENT = 1;
	}
}

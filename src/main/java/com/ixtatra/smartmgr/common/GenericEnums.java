/*
 * Collects integer code sets, string labels and enums as static members of nested holder classes,
 * read as GenericEnums.DeviceType.WATER_PURIFIER without creating any instance. Most holders are
 * plain constant lists. ProductType and EnterpriseType add static helpers that turn a code into a
 * yes/no answer or a label. Codes are compared by value only, so different holders reuse the same
 * numbers without clashing: DeviceType.AIR_PURIFIER and GenericStatus.ENABLED are both 1. Nothing
 * here keeps state between calls or needs calls in a set order.
 */
package com.ixtatra.smartmgr.common;

public class GenericEnums {
	
	public static class StatisticsRange{
		public static int COUNTRY = 0;
		public static int CITY = 1;
	}
	
	/**
	 * Card product codes run from 0 to 7. The three checks below each test a boxed code against a
	 * subset of them and return false for null instead of throwing.
	 */
	public static class ProductType{
		/**
		 * These fields are static but not final, so they are not compile-time constants and cannot
		 * be used as switch case labels.
		 */
		public static int WP_TIME_CARD=0;// RO机按时长计费
		public static int WP_FLOW_CARD=1;// RO机按流量计费
		public static int WP_FLOW_UNLIMIT_CARD = 2;// RO机按流量无限制
		public static int WP_TIME_UNLIMIT_CARD = 3;// RO机按时间无限制
		public static int WP_CASH_CARD = 4;// 按销售价格
		public static int ACC_CASH_CARD = 5;// 滤芯卡
		public static int WP_MAIN_CARD = 6;// 主卡
		public static int WP_SERVICE_CARD = 7;// 服务卡
	    /**
	     * True only when the code equals WP_TIME_CARD (0). equals boxes the int constant before
	     * comparing, so isPrimary(0) is true, isPrimary(1) is false, and isPrimary(null) is false
	     * because the null test runs first.
	     */
	    public static boolean isPrimary(Integer pType) {
	           return pType != null && pType.equals(WP_TIME_CARD);
            }
		/**
		 * Accepts codes 0 through 3. For example, 2 gives true, while 4 (WP_CASH_CARD) and null
		 * give false. The && short-circuit keeps equals from running on a null reference.
		 */
		public static boolean isUsedByLEASE_BY_USING(Integer pType){
			return pType != null && (pType.equals(WP_TIME_CARD) || pType.equals(WP_FLOW_CARD) || pType.equals(WP_FLOW_UNLIMIT_CARD) || pType.equals(WP_TIME_UNLIMIT_CARD));
		}
		/**
		 * Matches only WP_CASH_CARD (4), so this check and the lease check above never both return
		 * true for the same code.
		 */
		public static boolean isUsedByBiLLING_BY_CASH(Integer pType){
			return pType != null && pType.equals(WP_CASH_CARD);
		}
	}
	
	/**
	 * These codes run from 0 to 5 and are final, so unlike ProductType they can serve as switch
	 * case labels.
	 */
	public static class QRFlowType{
		public static final int DEFAULT_WORKFLOW = 0;
		public static final int SETUP_WPM = 1;
		public static final int SETUP_WP_BASIC = 2;
		public static final int SETUP_WP_PRIVATE_LEASE = 3;
		public static final int SETUP_WP_SHARE_LEASE = 4;
		public static final int PRODUCT_CARD = 5;
	}

	/**
	 * Nine ownership codes numbered 0 to 8 with no gaps.
	 */
	public static final class EnterpriseNatureType {
		public static final int STATE_OWNED = 0;
		public static final int COLLECTIVE = 1;
		public static final int ASSOCIATED = 2;
		public static final int JOINT_STOCK_COOPERATIVE = 3;
		public static final int PRIVATE = 4;
		public static final int SELF_EMPLOYED = 5;
		public static final int PARTNERSHIP = 6;
		public static final int LIMITED_LIABILITY = 7;
		public static final int LIMITED_COMPANY = 8;
	}

	/**
	 * 共享设备使用权限
	 */
	public static final class DeviceShareLevel {
		/**
		 * The levels jump from 0 straight to 9, and no code lies between them.
		 */
		public static final int PRIVATE = 0;
		public static final int PUBLIC = 9;
	}

	public static final class FuncType {
		public static final int MENU = 0;
		public static final int FUNCTION = 1;
	}

	/**
	 * Lowercase constant names mean name() and valueOf use exactly these spellings.
	 * valueOf("excel") works, but valueOf("EXCEL") throws IllegalArgumentException.
	 */
	public enum FileType{
		image,excel,word,txt
	}
	
	public static final class RoleType{
		public static final int SYSTEM = 0;
		public static final int CUSTOM = 1;
	}

	public static final class EnterpriseDeviceReportType {
		public static final int ENTERPRISE = 0;
		public static final int CITY = 1;
	}

	public static final class ActiviteType {
		public static final int PAGE_VIEW = 0;
		public static final int URL_REDIRECT = 1;
		public static final int ACCESSORIES = 2;
	}

	public static final class LocationType {
		public static final int ALL_AREA = 0;
		public static final int ALL_CITY = 1;
	}

	public static final class GeoImpressType {
		public static final int CITY = 0;
		public static final int CUSTOM = 1;

	}

	public static final class EnterpriseType {
		public static final int MANUFACTURER = 0;
		public static final int SELLER = 1;
		public static final int SERVICE = 2;

		/**
		 * Maps an enterprise code to its constant's name through the switch. Codes other than 0, 1
		 * and 2 match no case and return the initial null, so name(1) gives "SELLER" while name(7)
		 * gives null, which callers must handle.
		 */
		public static String name(int enterpriseType) {
		    String name = null;
		    switch (enterpriseType) {
			    case MANUFACTURER:
				    name = "MANUFACTURER";
				    break;
			    case SELLER:
				    name = "SELLER";
				    break;
			    case SERVICE:
				    name = "SERVICE";
				    break;
		    }
		    return name;
	    }
	}

	public static final class GenericStatus {
		public static final int DISABLED = 0;
		public static final int ENABLED = 1;
	}

	public static final class AuditStatus {
		public static final int TO_AUDIT = 0;
		public static final int NOT_AUDITED = 1;
		public static final int AUDITED = 2;

	}

	/**
	 * Scene codes start at 1 rather than 0, and CUSTOM sits apart at 9. The value 0 matches no
	 * scene.
	 */
	public static final class SceneType {
		public static final int GO_HOME = 1;
		public static final int WALK_OUT = 2;
		public static final int SLEEP = 3;
		public static final int WAKE_UP = 4;
		public static final int CUSTOM = 9;
	}
	public static final class DataFrameType {
		public static final int JSON = 0;
		public static final int BYTES = 1;
	}

	/**
	 * Network codes run from 0 to 7, then NON_INTELLIGENT is 9. No constant takes 8.
	 */
	public static final class DeviceNwkType {
		public static final int INTELLIGENT = 0;
		public static final int WIFI = 1;
		public static final int ZIGBEE = 2;
		public static final int BLUETOUTH = 3;
		public static final int IR = 4;
		public static final int RF433 = 5;
        public static final int ETHERNET = 6;
	    public static final int GPRS =7;
        public static final int NON_INTELLIGENT = 9;
	}

	public static final class LockStatus {
		public static final int UNLOCK = 0;
		public static final int LOCKED = 1;
	}

	public static final class FriendTagType {
		public static final int BASIC = 1;
		public static final int MONITOR = 2;
	}


	/**
	 * Device codes fall into separate blocks: 0 to 9, 30 to 40 with 38 unassigned, and 103 to 104.
	 * Code ranges here cannot be assumed contiguous.
	 */
	public static final class DeviceType {
		public static final int MOBILE_DEVICE = 0;
		public static final int AIR_PURIFIER = 1;
		public static final int AIR_CONDITION = 2;
		public static final int CAMERA = 3;
		public static final int WATER_DISPENSER = 4;
		public static final int WATER_HEATER = 5;
		public static final int MICROWAVE_OVEN = 6;
		public static final int DISINFECTION_CABINET = 7;
		public static final int WATER_PURIFIER = 8;
		public static final int WATER_PURIFIER_MATE = 9;

		public static final int SOCKET = 30;
		public static final int LAMP = 31;
		public static final int SWITCH = 32;
		public static final int MANAGER = 33;
		public static final int CURTAIN = 34;
		public static final int TV = 35;
		public static final int IR_REDIRECT = 36;
		public static final int KETTLE = 37;
		public static final int POWERSTRIP = 39;

		public static final int FLOWER_POT = 40;
		
		public static final int MOTION_MONITOR = 103;
		public static final int SMOKE_MONITOR = 104;
	}

	public static final class ServiceType {
		public static final int IXTATRA = 1;
		public static final int HAIER = 2;
		public static final int BROADLINK = 3;
		public static final int ZHIHO = 4;
		public static final int AIRKISS = 5;
	}

	/**
	 * The annotation only silences unused-member warnings and has no effect at runtime.
	 */
	@SuppressWarnings("unused")
	public static final class DeviceNwkStatus {
		public static final int OFFLINE = 0;
		public static final int ONLINE = 1;
		public static final int LOCAL = 2;
	}

	@SuppressWarnings("unused")
	public static final class DevicePowStatus {
		public static final int POWER_OFF = 0;
		public static final int POWER_ON = 1;
		public static final int POWER_LOW = 2;
		public static final int POWER_PAUSE = 3;
	}

    /**
     * Flags use 0 to 3 and 5. No flag takes the value 4.
     */
    public static final class MsgQueueFlag {
        public static final int NOT_SEND = 0;
        public static final int SENT = 1;
        public static final int READED = 2;
        public static final int NOREAD = 3;
        public static final int alreadyReportMend = 5 ;
    }
    /**
     * ordinal() follows declaration order, so inserting a constant in the middle shifts the
     * ordinals of every constant after it.
     */
    public static enum MsgQueueType{
        SHARE_CF,DEV_MD,USR_RM,MSG,ALERT,WARN
    }

	/**
	 * Codes are declared out of numeric order: FULL (4) and LACK (5) come after LOCKED (9). No
	 * code takes 7 or 8.
	 */
	@SuppressWarnings("unused")
	public static final class DeviceWPStatus {
		public static final int CLOSE = 0;
		public static final int WORKING = 1;
		public static final int WASH = 2;
		public static final int FREE = 3;
		public static final int STOP = 6;
		public static final int LOCKED = 9;
        public static final int LACK=5;
        public static final int FULL=4;
		}

	@SuppressWarnings("unused")
	public static final class DeviceWPGage {
		/**
		 * 饮用水流量表压力：正常，低，高，漏
		 */
		public static final int NORMAL = 0;
		public static final int LOW = 1;
		public static final int HIGH = 2;
		public static final int LEAK = 3;
	}

	@SuppressWarnings("unused")
	public static final class DeviceFPStatus {
		/**
		 * 废水口状态，0：空闲，1：用水中
		 */
		public static final int FREE = 0;
		public static final int WATERING = 1;
	}

	/**
	 * FULL is declared before EMPTY, but the values run EMPTY as 0 and FULL as 1.
	 */
	@SuppressWarnings("unused")
	public static final class DeviceFPGage {
		/**
		 * 纯水流量表压力，0：空，1：满
		 */
		public static final int FULL = 1;
		public static final int EMPTY = 0;
	}

	/**
	 * Reset selectors run from 0 to 10. all is 0, and each following code is named by a filter
	 * suffix that also ends a field name in WaterFilterCNName.
	 */
	@SuppressWarnings("unused")
	public static final class WaterReset {
		public static final int all = 0;
		public static final int ppc = 1;
		public static final int c = 2;
		public static final int cc = 3;
		public static final int ro = 4;
		public static final int t33 = 5;
		public static final int uf = 6;
		public static final int cf = 7;
		public static final int resin = 8;
		public static final int kdf = 9;
		public static final int na = 10;
	}

	/**
	 * Display names are keyed by the same suffixes as WaterReset, with no entry for all.
	 */
	@SuppressWarnings("unused")
	public static final class WaterFilterCNName {
		public static final String name_ro = "RO膜";
		public static final String name_uf = "超滤膜";
		public static final String name_ppc = "PP棉";
		public static final String name_t33 = "口感炭";
		public static final String name_cc = "烧结活性炭";
		public static final String name_c = "颗粒活性炭";
		public static final String name_cf = "复合滤芯";
		public static final String name_resin = "树脂滤芯";
		public static final String name_kdf = "KDF滤芯";
		public static final String name_na = "纳滤膜";
	}

	/**
	 * Mode codes run from 0 to 2, with no_action as 0.
	 */
	public static final class WatMod {
		public static final int no_action = 0;

		public static final int low_close = 1;
		public static final int high_warn = 2;
	}
	
	/**
	 * A five-element array of labels at indexes 0 to 4.
	 */
	public static String[] needPName={"RO机","超滤机","复合滤芯机","双出水RO机","纳滤机"};
	
	public static final class DeviceAction {
		public static final int RETRUNFACTORY=1;
	}
	/**
	 * Codes start at 1, so 0 matches neither tag nor json.
	 */
	public static final class QrCodeType {
		public static final int tag =1;
		public static final int json =2;
	}
	public static final class CatalogGroup {
		public static final int NORMAL =0;
		public static final int RONA =1;
	}
	public static final class ServiceAll {
		public static final String ALL ="全部";
	}
	public static final class ISCountry {
		public static final int NO =0;
		public static final int YES =1;
	}
	public static final class WXAuthType {
		public static final int WEIXIN = 0;
		public static final int YOUZAN = 1;
	}
	public static final class EnterpriseDevsFilter {
		public static final int ALL =0;//所有
		public static final int OFFLINE =1;//离线
		public static final int MAINTAIN =2;//待维护
		public static final int FAULT=3;//故障
	}
	public static final class ServerDistributionType {
		public static final int TCP_CMD =0;
		public static final int UPGRADE_VERSION =1;
	}
	/**
	 * Keys are case-sensitive enum names mixing lowercase and camelCase, such as pm25 and tapTDS,
	 * so valueOf needs the exact spelling. The comma after beginTime is legal Java and adds no
	 * constant.
	 */
	public enum DeviceExtStatusKey{
		limit,
		rates,
		tp,
		tp1,
		voc,
		pm25,
		rh,
		arpLvl,
		arpMod,
		sw,
		lock,
		subs,
		percent,
		dscMod,
		dscLvl,
		fanLvl,
		mins,
		ultLvl,//紫外灯等级
		o3,//臭氧等级
		defend,//防御
		mosTp,//目前mos管温度
		brtLvl,//亮度等级
		ctpMod,//彩灯模式
		lmpMod,
		//Water
		tapTDS,
		drinkTDS,
		prePrfWQ,
		aftPrfWQ,
		/**
		 * These ten rod keys use the same suffixes as WaterReset, apart from all.
		 */
		rodPPC,
		rodC,
		rodCC,
		rodRO,
		rodT33,
		rodUF,
		rodCF,
		rodNA,
		rodKDF,
		rodRESIN,


		status,
		totalPrf,
		qty,
		totalTime,
		waterGage,
		reset,
		wash,
		time2Open,
		time2Close,
		arpAnion,
		arpDisinfect,
		mins1,
		mins2,
		watLow,
		watUpr,
		watMod,
		wat,
		/**
		 * Total keys exist for ppc, c, cc, ro, t33, na, kdf and resin. No key covers uf or cf.
		 */
		ppcTotal,
		cTotal,
		ccTotal,
		roTotal,
		t33Total,
		naTotal,
		kdfTotal,
		resinTotal,
		wasteRate,
		waterTP,
		desaRate,
		sl,//风速
		maxWaterTotal,
		flowPeak,
		flowSpeed,
		beep,//蜂鸣器
		calTotal,
		calFlow,
		msg,
		beginTime,
	}
	
}

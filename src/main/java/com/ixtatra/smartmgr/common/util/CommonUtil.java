/*
 * Static helpers for device and order data. They compute filter water totals by kind, map scores
 * to rating levels, round to two decimals, join address parts, pick a tag from a device's
 * extension info, and read numbers from a device's first extended-status map. The methods are
 * independent; getTotal compares its kind argument against the three public kind fields.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.Consts;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.OrderExtInfo;

import java.math.BigDecimal;
import java.util.Map;

public class CommonUtil {

	public static final int MIN = 0; // 最小值
	public static final int MAX = 1;// 最大值

	/**
	 * These fields are not final, so getTotal compares against whatever values they hold at call
	 * time.
	 */
	public static int kind_PPC_C_CC = 1;
	public static int kind_RO = 2;
	public static int kind_T33 = 3;

	/***
	 * 按天数计算滤芯总水量
	 * 
	 * @param wasteRate
	 *            废水比, 仅用于kind_PPC_C_CC
	 * @param maxWaterTotal
	 *            每天最大水量
	 * @param day
	 *            天数
	 * @param kind
	 *            滤芯类别
	 * @return 总水量, 未知类别返回0
	 */

	public static int getTotal(Float wasteRate, Float maxWaterTotal, int day, int kind) {
		if (kind == kind_PPC_C_CC) {
			int used_day_water = 0;
			// The waste ratio adds maxWaterTotal/wasteRate per day, e.g. rate 0.5, max 10, 3 days:
			// offset 20, daily 30, total 90. A zero rate adds nothing.
			float offset = wasteRate.floatValue() == 0 ? 0 : (maxWaterTotal / wasteRate);
			float all_ppc_c_cc = offset + maxWaterTotal;
			// The cast truncates toward zero after the float multiply, so 29.9 becomes 29.
			used_day_water = (int) (day * all_ppc_c_cc);
			return used_day_water;
		} else if (kind == kind_RO) {
			return (int) (maxWaterTotal * day);
		} else if (kind == kind_T33) {
			return (int) (maxWaterTotal * day);
		}
		return 0;
	}

	/**
	 * <pre>
	 * 获取评价等级数字标识, 1:较差, 2:一般, 3:较好
	 * 规则: 
	 *       3.6分及以上: 较好
	 *       2.3分至3.6分: 一般 
	 *       2.3分以下: 较差
	 * </pre>
	 * 
	 * @return 等级数字
	 */
	public static final int decodeAppraiseLevel(double avgScore) {
		// The lower bounds are inclusive: 3.6 gives 3, 3.59 gives 2, 2.3 gives 2 and 2.29 gives 1.
		return avgScore >= 3.6d ? 3 : avgScore >= 2.3d ? 2 : 1;
	}	

	/***
	 * 获得rod最大值或者最小值
	 * 
	 * @param m
	 *            1 最大值, 其他:最小值
	 * @return 数字
	 */
	public static int getAvgRoMaxAndMin(int m) {
		return (m == MAX) ? Consts.DEFAULT_RO_UF_CF_MAX : Consts.DEFAULT_RO_UF_CF_MIN;
	}

	/***
	 * 获得完整的地址
	 * 
	 * @param orderExtInfo
	 * @return
	 */
	public static String getAllAddress(OrderExtInfo orderExtInfo) {
		String province = orderExtInfo.getProv();
		String city = orderExtInfo.getCity();
		String area = orderExtInfo.getDist();
		String add = orderExtInfo.getAddr();
		if (province != null && city != null) {
			// When province and city carry the same name, the province is dropped so the name
			// appears once; null parts become empty strings.
			if (province.equals(city)) {
				province = "";
			}
		}
		return StringUtils.get(province, "") + StringUtils.get(city, "") + StringUtils.get(area, "") + StringUtils.get(add, "");
	}

	/***
	 * 获得公司或者渠道商代码
	 * 
	 * @param device
	 * @return
	 */
	public static String getWxTag(Device device) {
		String tag = null;
		if (device.getExtInfo() != null) {
			// Seller takes precedence over company; when both are empty or the extension info is
			// missing, the result is null.
			if (!StringUtils.isEmpty(device.getExtInfo().getSeller())) {
				tag = device.getExtInfo().getSeller(); // 渠道商
			} else if (!StringUtils.isEmpty(device.getExtInfo().getCompany())) {
				tag = device.getExtInfo().getCompany();// 公司标签
			}
		}
		return tag;
	}

	/***
	 * 获得公司或者渠道商代码
	 * 
	 * @param device
	 * @return
	 */
	public static String getCompanyTag(Device device) {
		return getWxTag(device);
	}

	/** 保留double小数点两位小数 */
	public static double getTwoDe(Double f) {
		if (f == null) {
			return 0;
		}
		// valueOf goes through Double.toString, so 2.675 rounds half-up to 2.68 instead of
		// following its binary value.
		BigDecimal b = BigDecimal.valueOf(f);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 保留float小数点两位小数 */
	public static float getTwoFl(Float f) {
		if (f == null) {
			return 0;
		}
		// Float.toString keeps the short decimal form, e.g. 1.005f becomes 1.01 rather than 1.0
		// from the raw binary.
		BigDecimal b = new BigDecimal(f.toString());
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	public static boolean isCalRod(Map<String, Object> extStatus) {
		// 以下各项都没有时, 需要计算rod值
		return (!extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodPPC.name())
				&& !extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodC.name())
				&& !extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodCC.name())
				&& !extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodRESIN.name())
				&& !extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodKDF.name())
				&& !extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodRO.name())
				&& !extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodUF.name())
				&& !extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodCF.name())
				&& !extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodNA.name())
				&& !extStatus.containsKey(GenericEnums.DeviceExtStatusKey.rodT33.name()));
	}

	public static Double getDoubleValue(Device dev, String key) {
		Double res = null;
		if (dev != null && dev.getExtStatus() != null && dev.getExtStatus().size() > 0) {
			// Only the first map in the extended-status list is read; a non-numeric value such as
			// "n/a" is swallowed and null is returned.
			Map<String, Object> extStatus = dev.getExtStatus().get(0);
			Object valueObj = extStatus.get(key);
			if (valueObj != null) {
				try {
					 res = Double.valueOf(String.valueOf(valueObj));
				} catch (Exception e) {
				}
			}
		}
		return res;
	}
}

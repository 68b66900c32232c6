/*
 * Stateless helpers for device records. They check coordinates and extended-status lists, compute
 * filter (rod) wear and pick out filters near expiry, normalize device IDs, offset coordinates,
 * generate and check QR signatures, and map rod status keys to reset codes and display names.
 * isValidQRFlowItemCode relies on generateSignature, getExpiryFilters relies on isExpiryFilters,
 * and getMapByExtStatusKey relies on isValidExtStatus. convertToValidId falls back to
 * SecurityUtils.generateUUID.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.Consts;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Geo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.QRFlowItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceUtils {

    public static boolean isIRDirect(Device dev) {
        return dev.getType() == GenericEnums.DeviceType.IR_REDIRECT;
    }

    /**
     * Percentage removed from tap to drinking water; for example, tap 200 and drink 20 give
     * (180*100)/200 = 90. Float division means a zero tapTDS yields Infinity or NaN instead of
     * throwing.
     */
    public static float calculateDestRate(float tapTDS, float drinkTDS) {
        return (tapTDS - drinkTDS) * 100 / tapTDS;
    }

    /**
     * Position of now between max and min as a 0–100 percentage; for example, max 100, min 0, now
     * 30 gives 70. Out-of-range readings are clamped, and max == min throws ArithmeticException
     * from integer division.
     */
    public static int calculateDestRateRod(int max, int min, int now) {
        int rod = ((max - now) * 100) / (max - min);
        if(rod < 0){
            rod = 0;
        }else if(rod > 100){
            rod = 100;
        }
        return rod;
    }

    /**
     * 检测设备是否有有效的坐标
     * <p>
     * 1. 不为 <code>null</code>
     * 2. 经度 <code>X</code> != null
     * 3. 纬度 <code>Y</code> != null
     * </p>
     *
     * @param extInfo 设备的扩展信息
     * @return true: 合法, false: 非法
     */
    public static boolean isValidGeo(DeviceExtInfo extInfo) {
        return extInfo != null && extInfo.getGeo() != null
                && extInfo.getGeo().getX() != null && extInfo.getGeo().getY() != null;
    }

    /**
     * 检测设备是否有有效的坐标
     * <p>
     * 1. 不为 <code>null</code>
     * 2. 经度 <code>X</code> != null
     * 3. 纬度 <code>Y</code> != null
     * </p>
     *
     * @param geo 设备坐标
     * @return true: 合法, false: 非法
     */
    public static boolean isValidGeo(Point geo) {
        return geo != null && geo.getX() != null && geo.getY() != null;
    }

    /**
     * 检测 GEO 是否有效
     *
     * @param geo 设备的GEO信息
     * @return true: 合法, false: 非法
     */
    public static boolean isValidGeo(Geo geo) {
        return geo != null && geo.getCoordinates() != null && geo.getCoordinates().length == 2;
    }

    /**
     * 检测设备的扩展信息是否有效
     * <p>
     * 1. 不为 <code>null</code>
     * 2. 集合长度 >= 1 条信息
     * </p>
     *
     * @param extStatus 扩展信息集合
     * @return true: 合法, false: 非法
     */
    public static boolean isValidExtStatus(List<Map<String, Object>> extStatus) {
        return extStatus != null && extStatus.size() != 0;
    }

    /**
     * 根据从设备扩展信息中找到 Key 所在的 Map
     * <p>注意: 如果传入的key有多个值，只能取第一个项的信息</p>
     *
     * @param extStatus 设备扩展信息
     * @param key       Key 枚举
     * @return null - Key 不存在, Map 对象
     */
    public static Map<String, Object> getMapByExtStatusKey(List<Map<String, Object>> extStatus,
                                                           GenericEnums.DeviceExtStatusKey key) {
        // Keys are matched by the enum constant's name. The first map that contains the key wins,
        // and later duplicates are ignored.
        if (isValidExtStatus(extStatus)) {
            for (Map<String, Object> map : extStatus) {
                if (map.containsKey(key.name())) {
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * 转换为有效的ID
     *
     * @param source 源字符串
     */
    public static String convertToValidId(String source) {
        String result;
        if (source != null) {
            // Example: " AB-12 " becomes "ab12", which is then padded with '0' characters up to
            // MAX_DEVICE_ID_LENGTH. Longer input is cut to that length.
            source = source.trim().toLowerCase();
            source = source.replaceAll("[^a-zA-Z0-9]", "");
        }
        if (StringUtils.isEmpty(source)) {
            // A null input, or one with no alphanumerics left, gets a generated hex ID. That ID is
            // not padded or cut to MAX_DEVICE_ID_LENGTH.
            result = SecurityUtils.generateUUID();
        } else {
            result = new String();
            int count = source.length();
            for (int i = 0; i < Consts.MAX_DEVICE_ID_LENGTH; i++) {
                if (i >= count) {
                    result += "0";
                } else {
                    result += source.charAt(i);
                }
            }
        }
        return result;
    }

    /**
     * 转换坐标
     */
    public static Point mixGeo(Point point) {
        if (point == null) {
            return null;
        }
        // Each fraction is the distance from the nearest integer, in the range -0.5 to 0.5. X and
        // Y must be non-null, because they are unboxed here.
        double xFraction = point.getX() - Math.round(point.getX());
        double yFraction = point.getY() - Math.round(point.getY());
        // Each axis is shifted by the other axis's fraction divided by 50, then rounded to 7
        // decimals. Example: (120.3, 30.6) has fractions 0.3 and -0.4, giving (120.292, 30.606).
        return new Point(Math.round((point.getX() + (yFraction / 50)) * 10000000) / 10000000d,
                Math.round((point.getY() + (xFraction / 50)) * 10000000) / 10000000d);
    }

    /**
     * 获取快到期的滤芯点数
     */
    public static Map<String, Object> getExpiryFilters(Map<String, Object> extStatus) {
        Map<String, Object> result = new HashMap<>();
        for (String key : extStatus.keySet()) {
            // Only keys longer than the bare "rod" prefix count, for example "rodRO".
            if (key.startsWith("rod") && key.length() > 3) {

                Object item = extStatus.get(key);
                if (DeviceUtils.isExpiryFilters(item)) {
                    result.put(key, item);
                }
            }
        }
        return result;
    }

    public static boolean isExpiryFilters(Object item) {
        if (item != null) {
            // Values must parse as integers through toString(), otherwise NumberFormatException is
            // thrown. A reading counts as near expiry at 90 or above, and -1 is never selected.
            int item_int = Integer.valueOf(item.toString());
            if (item_int != -1) {
                if (item_int >= 90) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断二维码的有效性
     */
    public static boolean isValidQRFlowItemCode(QRFlowItem item) {
        // Both flow and sign must be present; the signature is then recomputed from the item's
        // fields and compared exactly.
        if (item != null && !StringUtils.isEmpty(item.getFlow()) && !StringUtils.isEmpty(item.getSign())) {
            String sign = generateSignature(item);
            if (sign.equals(item.getSign())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用户认证码生成规则
     * sign = md5(md5(mac+tag+brand+ver+flow+nwk) + (mac+tag+brand+ver+flow+nwk))
     * md5取16位
     */
    public static String generateSignature(QRFlowItem item) {
        if (item == null) {
            return null;
        }
        // Missing fields fall back to defaults: an empty string for mac, tag, brand and ver, 0 for
        // flow and 1 for nwk. This keeps the concatenated string well defined.
        String sign = StringUtils.get(item.getMac(), "")
                + StringUtils.get(item.getTag(), "")
                + StringUtils.get(item.getBrand(), "")
                + StringUtils.get(item.getVer(), "")
                + StringUtils.get(item.getFlow(), 0).toString()
                + StringUtils.get(item.getNwk(), 1).toString();
        sign = Md5Util.Md5_16(Md5Util.Md5_16(sign) + sign);
        return sign;
    }

    /**
     * Returns {reset code as text, display name}; an unrecognized key gives {"-1", ""}, and a null
     * key throws NullPointerException. These names are kept apart from WaterFilterUtil's table,
     * which labels rodC, rodPPC and rodRO differently.
     */
    public static String[] getResetName(String reset){
        int rod_reset = -1;
        String name = "";
        if(reset.equals(GenericEnums.DeviceExtStatusKey.rodPPC.name())){
            rod_reset = GenericEnums.WaterReset.ppc;
            name = "PP棉";
        }else if(reset.equals(GenericEnums.DeviceExtStatusKey.rodC.name())){
            rod_reset = GenericEnums.WaterReset.c;
            name = "颗粒活性炭";
        }else if(reset.equals(GenericEnums.DeviceExtStatusKey.rodCC.name())){
            rod_reset = GenericEnums.WaterReset.cc;
            name = "烧结活性炭";
        }else if(reset.equals(GenericEnums.DeviceExtStatusKey.rodRESIN.name())){
            rod_reset = GenericEnums.WaterReset.resin;
            name = "树脂滤芯";
        }else if(reset.equals(GenericEnums.DeviceExtStatusKey.rodKDF.name())){
            rod_reset = GenericEnums.WaterReset.kdf;
            name = "KDF滤芯";
        }else if(reset.equals(GenericEnums.DeviceExtStatusKey.rodRO.name())){
            rod_reset = GenericEnums.WaterReset.ro;
            name = "RO膜";
        }else if(reset.equals(GenericEnums.DeviceExtStatusKey.rodUF.name())){
            rod_reset = GenericEnums.WaterReset.uf;
            name = "超滤膜";
        }else if(reset.equals(GenericEnums.DeviceExtStatusKey.rodCF.name())){
            rod_reset = GenericEnums.WaterReset.cf;
            name = "复合滤芯";
        }else if(reset.equals(GenericEnums.DeviceExtStatusKey.rodNA.name())){
            rod_reset = GenericEnums.WaterReset.na;
            name = "纳滤膜";
        }else if(reset.equals(GenericEnums.DeviceExtStatusKey.rodT33.name())){
            rod_reset = GenericEnums.WaterReset.t33;
            name = "口感炭";
        }
        return new String[]{String.valueOf(rod_reset), name};
    }

}

/*
 * Turns a device's rod status values into display rows. Each row holds a Chinese filter name, the
 * value and a sort rank, with both lookup tables filled in the constructor.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.GenericEnums;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WaterFilterUtil {
    private Map<String, String> cnNames = new HashMap<>();
    /**
     * Rank used to sort rows: rodC is 1, rodPPC is 2, rodRO is 3, and every other rod key is 4.
     */
    private Map<String, Integer> order;

    public WaterFilterUtil(){
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodC.name(), "CB滤芯");
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodCC.name(), "烧结活性炭");
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodCF.name(), "复合滤芯");
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodKDF.name(), "KDF滤芯");
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodNA.name(), "纳滤膜");
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodPPC.name(), "CBPA滤芯");
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodRESIN.name(), "树脂滤芯");
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodRO.name(), "RO滤芯");
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodT33.name(), "口感炭");
        cnNames.put(GenericEnums.DeviceExtStatusKey.rodUF.name(), "超滤膜");
        order = new HashMap<>();
        order.put(GenericEnums.DeviceExtStatusKey.rodC.name(), 1);
        order.put(GenericEnums.DeviceExtStatusKey.rodPPC.name(), 2);
        order.put(GenericEnums.DeviceExtStatusKey.rodRO.name(), 3);
        order.put(GenericEnums.DeviceExtStatusKey.rodCC.name(), 4);
        order.put(GenericEnums.DeviceExtStatusKey.rodCF.name(), 4);
        order.put(GenericEnums.DeviceExtStatusKey.rodKDF.name(), 4);
        order.put(GenericEnums.DeviceExtStatusKey.rodNA.name(), 4);
        order.put(GenericEnums.DeviceExtStatusKey.rodRESIN.name(), 4);
        order.put(GenericEnums.DeviceExtStatusKey.rodT33.name(), 4);
        order.put(GenericEnums.DeviceExtStatusKey.rodUF.name(), 4);
    }

    /**
     * Returns null for any key without a display name.
     */
    public String getCnName(String enName){
        return cnNames.containsKey(enName) ? cnNames.get(enName) : null;
    }

    /**
     * Only rod keys present in extStatus produce rows; other keys are skipped. Keys are visited in
     * HashMap order, so rows that share rank 4 come out in no guaranteed order after the stable
     * sort.
     */
    public List<Map<String, Object>> getRodData(Map<String, Object> extStatus){
        List<Map<String, Object>> list = new ArrayList<>();
        Set<String> keys = cnNames.keySet();
        for(String key : keys){
            if(extStatus.containsKey(key)){
                Map<String, Object> data = new HashMap<>();
                data.put("name", cnNames.get(key));
                data.put("value", extStatus.get(key));
                data.put("order", order.get(key));
                list.add(data);
            }
        }
        Collections.sort(list,new Comparator<Map<String, Object>>(){
            @Override
            public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                return ((Integer)o1.get("order")).compareTo((Integer)o2.get("order"));
            }
        });
        return list;
    }
}

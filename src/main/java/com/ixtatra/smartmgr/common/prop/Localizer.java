/*
 * Loads key–value text from a properties resource once at class load and turns lookups into
 * display strings or attribute descriptors. Enum lookups build keys from the simple class name
 * plus the code. Descriptor lookups add the AttrDescription prefix and parse a comma list. Value
 * translation chains a second lookup through get(String).
 */
package com.ixtatra.smartmgr.common.prop;

import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.def.AWVDescription;
import com.ixtatra.smartmgr.entities.def.AttrDescription;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 本地化工具类
 */
public class Localizer {
	/**
	 * Filled only by the static block and shared by every lookup; if loading fails it stays empty,
	 * so each lookup falls back to its default.
	 */
	private static Properties localizer = new Properties();
	static {
		try (InputStreamReader reader = new InputStreamReader(GenericEnums.class.getClassLoader().getResourceAsStream("localizer.properties"), "UTF-8")) {
			localizer.load(reader);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static String get(Class<?> classType, Object enumCode){
		if(StringUtils.isEmpty(enumCode)){
			return null;
		}
		String key = classType.getSimpleName() + "."+ enumCode.toString();
		// A missing key returns the code's own text, e.g. code ON of class Status looks up
		// "Status.ON" and yields "ON" when absent.
		return localizer.getProperty(key, enumCode.toString()).trim();
	}
	
	
	public static String get(String key){
		if(StringUtils.isEmpty(key)){
			return null;
		}
		return localizer.getProperty(key, "");
	}
	
	public static AttrDescription getAttrDescription(GenericEnums.DeviceExtStatusKey enumCode){
		return getAttrDescription(enumCode.name());
	}
	
	public static AttrDescription getAttrDescription(String key){
		AttrDescription ret = null;
		key = AttrDescription.class.getSimpleName() + "." + key;
		String item =  localizer.getProperty(key);
		if(!StringUtils.isEmpty(item)){
			String[] list = item.split(",");
			try{
				// Entry format is "length,name,unit", e.g. "2,Temp,C" gives length 2; a
				// non-numeric length is swallowed and null is returned.
				int bytesLen = Integer.parseInt(list[0]);
				String name = list.length > 1 ? list[1]: "";
				String unit = list.length > 2 ? list[2]: "";
				ret = new AttrDescription(bytesLen, name, unit);
			}catch(Exception exp){
			}
		}
		return ret;
	}
	
	public static AWVDescription getAWVDescription(String key, Object value){
		key = AttrDescription.class.getSimpleName() + "." + key;
		String item =  localizer.getProperty(key);
		AWVDescription result = null;
		if(StringUtils.isEmpty(item)){
			result = null;
		}else{
			String[] list = item.split(",");
			try{
				int bytesLen = Integer.parseInt(list[0]);
				String name = list.length > 1 ? list[1]: "";
				String unit = list.length > 2 ? list[2]: "";
				// The optional fourth field is a prefix for the value's label: with "Mode" and
				// value 1 the label comes from key "Mode.1", or "" if that key is absent.
				String translate = list.length > 3 ? list[3]: "";
				result = new AWVDescription(bytesLen, name, unit);
				if(!StringUtils.isEmpty(value.toString()) && !StringUtils.isEmpty(translate)){
					result.setValueName(Localizer.get(translate + "." + value.toString()));
				}
			}catch(Exception exp){
				// Any failure in this block, including a null value, yields null rather than a
				// partial description.
				result = null;
			}
		}
		return result;
	}
	
	public static AWVDescription getAWVDescription(GenericEnums.DeviceExtStatusKey enumCode, Object value){
		return Localizer.getAWVDescription(enumCode.name(), value);
	}
	
}

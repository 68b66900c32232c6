/*
 * Classifies Java types as BASIC, ARRAY, MAP or LIST by exact canonical-name lookup in a static
 * table. The table holds wrapper and primitive types with their one-dimensional arrays, common
 * Map, List, Set and Collection types, and a few driver types named by string. Any name not in the
 * table maps to null, including subclasses or implementations of listed types.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.ClassType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class ClassUtils {

	/**
	 * Filled once in the static block and only read afterwards; keys are canonical names such as
	 * "java.lang.Integer[]" or "int", so the Class and String overloads agree.
	 */
	private static Map<String, ClassType> KEYWORDS = new HashMap<String, ClassType>();

	static {
		KEYWORDS.put(Integer.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Integer[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(String.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(String[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(Date.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Date[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(Long.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Long[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(Boolean.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Boolean[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(BigDecimal.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(BigDecimal[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(Double.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Double[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(Float.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Float[].class.getCanonicalName(), ClassType.ARRAY);
		// Object counts as BASIC only when the looked-up type is exactly Object.
		KEYWORDS.put(Object.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Object[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(Character.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Character[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(Byte.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(Byte[].class.getCanonicalName(), ClassType.ARRAY);

		// Map 继承的接口或抽象类, Map包含DBObject
		KEYWORDS.put(Map.class.getCanonicalName(), ClassType.MAP);
		KEYWORDS.put(HashMap.class.getCanonicalName(), ClassType.MAP);
		KEYWORDS.put(TreeMap.class.getCanonicalName(), ClassType.MAP);
		KEYWORDS.put(SortedMap.class.getCanonicalName(), ClassType.MAP);
		KEYWORDS.put(LinkedHashMap.class.getCanonicalName(), ClassType.MAP);
		// Named as strings so the table builds without those classes on the classpath; they match
		// only when a looked-up name equals this exact text.
		KEYWORDS.put("com.mongodb.DBObject", ClassType.MAP);
		KEYWORDS.put("com.mongodb.BasicDBObject", ClassType.MAP);

		// List 继承的接口或抽象类, List包含BasicDBList
		KEYWORDS.put("com.mongodb.BasicDBList", ClassType.LIST);
		KEYWORDS.put(List.class.getCanonicalName(), ClassType.LIST);
		// This is the utility class java.util.Arrays itself; "java.util.Arrays.ArrayList" below is
		// the canonical name of the list type returned by Arrays.asList.
		KEYWORDS.put(Arrays.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(ArrayList.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put("java.util.Arrays.ArrayList", ClassType.LIST);

		// Collection and every listed Set type share the LIST category with lists; there is no
		// separate set category.
		KEYWORDS.put(Collection.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(Set.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(HashSet.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(TreeSet.class.getCanonicalName(), ClassType.LIST);
		KEYWORDS.put(LinkedHashSet.class.getCanonicalName(), ClassType.LIST);

		// Primitive canonical names are keywords like "int" and "int[]", separate from the wrapper
		// entries above, so int.class and Integer.class both resolve to BASIC through different
		// keys.
		KEYWORDS.put(byte.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(byte[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(char.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(char[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(float.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(float[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(double.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(double[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(int.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(int[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(long.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(long[].class.getCanonicalName(), ClassType.ARRAY);
		KEYWORDS.put(boolean.class.getCanonicalName(), ClassType.BASIC);
		KEYWORDS.put(boolean[].class.getCanonicalName(), ClassType.ARRAY);
	}

	/**
	 * 根据类获取它的类型
	 * 
	 * @param clazz
	 * @return 未登记的类返回null
	 */
	public static ClassType getClassType(Class<?> clazz) {
		// getCanonicalName is null for local and anonymous classes, which the String overload
		// turns into a null result; a null clazz throws here.
		return getClassType(clazz.getCanonicalName());
	}

	/**
	 * 根据标准类名获取它的类型
	 * 
	 * @param classCanonicalName
	 * @return 未登记的类名返回null
	 */
	public static ClassType getClassType(String classCanonicalName) {
		ClassType ret = null;
		// Null and unregistered names both give null, so callers cannot tell the two apart.
		if (classCanonicalName != null && KEYWORDS.containsKey(classCanonicalName)) {
			ret = KEYWORDS.get(classCanonicalName);
		}
		return ret;
	}

}

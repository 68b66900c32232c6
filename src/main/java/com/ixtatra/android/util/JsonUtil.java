/*
 * Converts between objects and JSON text through one shared Jackson ObjectMapper; each failure is
 * logged under the JsonUtil tag and becomes a null result, so callers must check for null.
 */
package com.ixtatra.android.util;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

/**
 * JSON 转换 (Jackson), 出错时记日志并返回 null
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * When reading, unknown JSON properties are ignored; when writing, an object with no
     * serializable properties becomes {} instead of throwing.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    public static String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            Log.e(TAG, "toJson: " + e.getMessage());
            return null;
        }
    }

    /**
     * The TypeReference keeps generic types such as a List of a given element type, which a plain
     * Class cannot carry.
     */
    public static <T> T toObject(String json, TypeReference<T> typeReference) {
        // A null input returns null without calling the mapper.
        if (json == null) {
            return null;
        }
        try {
            return mapper.readValue(json, typeReference);
        } catch (Exception e) {
            Log.e(TAG, "toObject: " + e.getMessage());
            return null;
        }
    }
}

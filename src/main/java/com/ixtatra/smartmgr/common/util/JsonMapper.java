/*
 * Wraps one shared Jackson ObjectMapper that is configured once in the private constructor and
 * reached through an eagerly built singleton. It serialises objects and reads single top-level
 * fields, and failures in either direction come back as null instead of exceptions.
 */
package com.ixtatra.smartmgr.common.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 工具 (Jackson), 不输出 null 属性, 忽略未知属性
 */
public class JsonMapper {

    private static final JsonMapper INSTANCE = new JsonMapper();

    private final ObjectMapper mapper;

    private JsonMapper() {
        mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public static JsonMapper getJsonMapperInstance() {
        return INSTANCE;
    }

    /**
     * Returns the shared mapper itself, so any change made to it affects every caller of the
     * singleton.
     */
    public ObjectMapper getObjectMapperInstance() {
        return mapper;
    }

    /**
     * 对象转为 JSON, 失败返回 null
     */
    public String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            return null;
        }
    }

    /**
     * 取 JSON 对象第一层 key 的值, 不存在或无法解析时返回 null
     */
    public String getValue(String json, String key) {
        try {
            JsonNode node = mapper.readTree(json);
            JsonNode value = (node == null) ? null : node.get(key);
            if (value == null || value.isNull()) {
                return null;
            }
            // Scalars return their text and containers return their JSON. For {"a":1,"b":{"c":2}},
            // key a gives "1" and key b gives {"c":2}. A JSON null is treated like a missing key.
            return value.isValueNode() ? value.asText() : value.toString();
        } catch (JsonProcessingException e) {
            return null;
        }
    }
}

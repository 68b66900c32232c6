/*
 * Wraps one shared Jackson ObjectMapper in an enum singleton and turns its checked IOExceptions
 * into logged errors and null results. toJson serializes an object. The two fromJson overloads
 * deserialize into either a plain class or a generic TypeReference, and toMap goes through the
 * TypeReference overload. A null result can therefore mean either missing input or failed parsing.
 */
package com.veldera.android.common.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Strings;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JSON helper of the SDK, one Jackson ObjectMapper for all callers
 */
public enum JsonUtil2 {
    INSTANCE;

    protected final Logger logger = LoggerFactory.getLogger(JsonUtil2.class);

    /**
     * Unknown JSON properties are skipped instead of failing, and null fields are left out of the
     * output. Every caller shares these settings, and getObjectMapper hands out this same
     * instance, so reconfiguring it affects all users.
     */
    private final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * Any write failure, for example a getter that throws, is logged and gives null; a null object
     * serializes to the text null.
     */
    public String toJson(Object object) {
        try {
            return objectMapper.writeValueAsString(object);
        } catch (IOException e) {
            logger.error("toJson failed", e);
            return null;
        }
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        try {
            // Null or empty input returns null without calling Jackson, so fromJson("", Foo.class)
            // gives null and logs nothing. Malformed text is logged together with the input and
            // also gives null.
            return Strings.isNullOrEmpty(json) ? null : objectMapper.readValue(json, clazz);
        } catch (IOException e) {
            logger.error("fromJson failed: {}", json, e);
            return null;
        }
    }

    public <T> T fromJson(String json, TypeReference<T> typeReference) {
        try {
            return Strings.isNullOrEmpty(json) ? null : objectMapper.readValue(json, typeReference);
        } catch (IOException e) {
            logger.error("fromJson failed: {}", json, e);
            return null;
        }
    }

    public Map<String, Object> toMap(String json) {
        // The anonymous subclass keeps the Map<String, Object> type at runtime, so nested objects
        // come back as maps and arrays as lists.
        return fromJson(json, new TypeReference<Map<String, Object>>() {
        });
    }
}

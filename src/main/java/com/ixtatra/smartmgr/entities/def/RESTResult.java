/*
 * Generic reply envelope holding a status code, a message, a payload of type T and a timestamp,
 * all set and read through plain accessors.
 */
package com.ixtatra.smartmgr.entities.def;

import java.util.Date;

public class RESTResult<T> {

    /**
     * 0: 成功, -99: 无效会话
     */
    private Integer code;
    private String msg;
    private T data;
    /**
     * The time is a java.util.Date held by reference, so changing the returned Date also changes
     * this result.
     */
    private Date time;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}

/*
 * Serialisable MongoDB document for a company, holding a name, a tag, a WeChat official account
 * code and an EnterpriseUsing value, each with a getter and setter.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.EnterpriseUsing;

import java.io.Serializable;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class Enterprise implements Serializable {

    private static final long serialVersionUID = -2736154092381646220L;

    /**
     * Mapped by Spring Data to the document's _id.
     */
    @Id
    private String id;
    private String name;
    /**
     * 公司标签
     */
    private String tag;
    /**
     * 微信公众号
     */
    private String wxCode;
    /**
     * Java serialisation of a populated Enterprise also writes this field, so EnterpriseUsing must
     * be serialisable for that to succeed.
     */
    private EnterpriseUsing using;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public EnterpriseUsing getUsing() {
        return using;
    }

    public void setUsing(EnterpriseUsing using) {
        this.using = using;
    }
}

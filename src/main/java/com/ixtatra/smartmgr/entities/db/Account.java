/*
 * MongoDB document for an account, holding a name, phone number, e-mail and password as strings
 * with plain getters and setters. The fixed serialVersionUID sets the Java serialisation version
 * instead of having it computed from the class layout.
 */
package com.ixtatra.smartmgr.entities.db;

import java.io.Serializable;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class Account implements Serializable {

    private static final long serialVersionUID = 4862190375031786571L;

    /**
     * Spring Data maps this field to the document's _id. When it is null on save, an id is
     * generated.
     */
    @Id
    private String id;
    /**
     * 账户名称
     */
    private String name;
    /**
     * 手机号
     */
    private String pn;
    private String email;
    /**
     * 密码
     */
    private String pwd;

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

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}

/*
 * MongoDB document describing a release: a numeric version, a display name, update notes and a
 * download URL. version is a boxed Integer, so comparing two records needs a null check first.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class VersionUpgrade {

    /**
     * 版本号
     */
    private Integer version;
    private String versionName;
    /**
     * 更新说明
     */
    private String desc;
    /**
     * 下载地址
     */
    private String url;

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

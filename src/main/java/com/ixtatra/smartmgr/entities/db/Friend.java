/*
 * MongoDB document linking two ids with a device count and a tag type. The fields are private and
 * have no accessors, so in Java code they are set only through the four-argument constructor.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class Friend {

    private String uid;
    private String fid;
    private Integer devCount;
    private Integer tagType;

    public Friend() {
    }

    public Friend(String uid, String fid, Integer devCount, Integer tagType) {
        this.uid = uid;
        this.fid = fid;
        this.devCount = devCount;
        this.tagType = tagType;
    }

}

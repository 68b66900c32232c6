/*
 * Empty MongoDB document class that declares no fields or accessors.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class DeviceShare {
}

/*
 * Declares an empty reply type with no fields or methods.
 */
package com.ixtatra.smartmgr.entities.resp;

public class OrderAppraiseRSP {
}

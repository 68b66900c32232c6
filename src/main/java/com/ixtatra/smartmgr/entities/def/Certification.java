/*
 * Empty class that declares no fields or methods.
 */
package com.ixtatra.smartmgr.entities.def;

public class Certification {
}

/*
 * Adds no members; only its simple name, returned by getCls, differs.
 */
package com.ixtatra.smartmgr.entities.cqrs.cmd;

public class IOSSecretCmd extends CQRSCmdBase {
}

/*
 * Contract for objects that expose a single boxed Double amount, which can be read and written.
 */
package com.ixtatra.smartmgr.entities.intf;

public interface CCExtInfo {
	public Double getAmount();
	public void setAmount(Double amount);
}

/*
 * Contract for objects that carry a boxed Double amount and a boxed Integer day count.
 */
package com.ixtatra.smartmgr.entities.intf;

public interface LRExtInfo {
	public Double getAmount();
	public Integer getDays();
	public void setAmount(Double amount);
	public void setDays(Integer days);
}

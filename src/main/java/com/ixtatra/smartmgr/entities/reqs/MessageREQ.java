/*
 * Request body carrying one push message text, which is null until set.
 */
package com.ixtatra.smartmgr.entities.reqs;

/**
 * 推送文本
 *
 */
public class MessageREQ {

	private String msgtext;

	public String getMsgtext() {
		return msgtext;
	}

	public void setMsgtext(String msgtext) {
		this.msgtext = msgtext;
	}
	
	
}

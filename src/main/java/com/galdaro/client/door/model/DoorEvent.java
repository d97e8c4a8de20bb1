/*
 * Immutable door-module event carrying one message string set at construction.
 */
package com.galdaro.client.door.model;

/**
 * 门禁消息事件
 */
public class DoorEvent {
	private String mMsg;
	
	public DoorEvent (String msg){
		this.mMsg = msg;
	}
	
	public String getMsg(){
		return mMsg;
	}

}

/*
 * Base for request parameter objects. Each instance builds a header with a timestamp, a session
 * id, a user id, device info and a token. The token is the MD5 of the session id,
 * HttpUtil.DES_KEY, the user id and the timestamp, concatenated in that order. The public
 * constructor reads the session and user ids from HttpUtil's static fields, while the protected
 * one takes them as arguments.
 */
package com.pelreren.lib.model;

import com.pelreren.lib.http.rsa.HttpUtil;
import com.pelreren.lib.util.MD5Util;

public class BaseParamterModel {
	private HttpHeader head;
	
	public BaseParamterModel(){
		setHead(new HttpHeader());
	}
	
	protected BaseParamterModel(String userId, String sessionId){
		setAutoLoginHead(userId, sessionId);
	}
	
	protected HttpHeader getHead() {
		return head;
	}

	private void setHead(HttpHeader head) {
		this.head = head;
		// The token below hashes these fields, so they must be set first; otherwise the hash would
		// see "null" and 0.
		this.head.setTimestamp(System.currentTimeMillis());
		this.head.setSessionId(HttpUtil.SESSION_ID);
		this.head.setUserId(HttpUtil.USER_ID);
		// String concatenation turns a null session or user id into the text "null" inside the
		// hashed input.
		this.head.setToken(MD5Util.getMD5Str(this.head.sessionId + HttpUtil.DES_KEY + this.head.userId + this.head.timestamp));
		this.head.setDeviceInfo(HttpUtil.DEVICE_INFO);
	}
	
	private void setAutoLoginHead(String userId, String sessionId){
		head = new HttpHeader();
		head.setTimestamp(System.currentTimeMillis());
		head.setSessionId(sessionId);
		head.setUserId(userId);
		head.setToken(MD5Util.getMD5Str(head.sessionId + HttpUtil.DES_KEY + head.userId + head.timestamp));
		head.setDeviceInfo(HttpUtil.DEVICE_INFO);
	}
	
	class HttpHeader {
		private long timestamp;
		private String sessionId;
		/**
		 * Starts empty; either constructor's header setup overwrites it.
		 */
		private String token = "";
		private String userId;
		private String deviceInfo;
		
		public String getSessionId() {
			return sessionId;
		}
		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}
		public String getToken() {
			return token;
		}
		public void setToken(String token) {
			this.token = token;
		}
		public long getTimestamp() {
			return timestamp;
		}
		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getDeviceInfo() {
			return deviceInfo;
		}
		public void setDeviceInfo(String deviceInfo) {
			this.deviceInfo = deviceInfo;
		}
	}
}

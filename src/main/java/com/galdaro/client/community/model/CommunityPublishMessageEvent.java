/*
 * Carries the outcome of a publish action and an optional string naming which kind of content was
 * published. Success is fixed at construction and has no setter, while from can be changed later
 * through setFrom.
 */
package com.galdaro.client.community.model;

public class CommunityPublishMessageEvent {

	private boolean isPublishSuccess = false;

	private String from;// 发布的类型

	public CommunityPublishMessageEvent() {
	}

	public CommunityPublishMessageEvent(boolean isSuccess) {
		this.isPublishSuccess = isSuccess;
	}

	public CommunityPublishMessageEvent(boolean isSuccess, String from) {
		this.isPublishSuccess = isSuccess;
		this.from = from;
	}

	public boolean isPublishSuccess() {
		return isPublishSuccess;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

}

package com.galdaro.client.community.model;

import java.io.Serializable;

/**
 * One piece of mixed content: type "0" is an image url, type "1" is text. Also used for the
 * "#mark#" labels of a hot topic, whose text is in content.
 */
public class ContentModel implements Serializable {

	private String type;

	private String content;

	public ContentModel() {
	}

	public ContentModel(String type, String content) {
		this.type = type;
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

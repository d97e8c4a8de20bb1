/*
 * Holds a topic's text together with the marker rule that delimits it, defaulting to a hash sign.
 */
package com.pelreren.lib.view.topicedittext;

public class TopicBean {
	private String TopicRule = "#";
	private String TopicText;
	
	
	
	public String getTopicRule() {
		return TopicRule;
	}
	public void setTopicRule(String topicRule) {
		TopicRule = topicRule;
	}
	public String getTopicText() {
		return TopicText;
	}
	public void setTopicText(String topicText) {
		TopicText = topicText;
	}
}

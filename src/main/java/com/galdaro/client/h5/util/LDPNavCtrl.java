/*
 * Answers the bridge action openLinkInNewWebView with success(1) and returns true; any other
 * action returns false with no reply.
 */
package com.galdaro.client.h5.util;

import org.json.JSONException;

/**
 * 视图控制
 * 
 * 
 */
public class LDPNavCtrl extends LDJSPlugin{

	public static final String TAG = "LDPAppInfo";
	
	@Override
	public boolean execute(String action, LDJSParams params,final LDJSCallbackContext callbackContext)
			throws JSONException {
		if (action.equals("openLinkInNewWebView")) {
			callbackContext.success(1);
		} else {
			return false;
		}

		return true;
	}
}

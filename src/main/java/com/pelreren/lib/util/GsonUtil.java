package com.pelreren.lib.util;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class GsonUtil {
	private static final Gson GSON = new Gson();

	/** JSON 转对象；json 为 null 时返回 null，格式不符时抛 JsonSyntaxException */
	public static <T> T jsonToObj(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	public static String objToString(Object obj) {
		return GSON.toJson(obj);
	}
}

package com.galdaro.client.h5.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The arguments a page passed with one bridge call: a JSON array whose items are read by position,
 * or by name from the object among them (a call usually passes one object).
 */
public class LDJSParams {

    private final JSONArray args;

    public LDJSParams(JSONArray args) {
        this.args = args;
    }

    /**
     * The value named key in the first object argument that has it, as org.json read it (Integer,
     * Boolean, String, ...), or null when no argument has it or it is null.
     */
    public Object jsonParamForkey(String key) {
        for (int i = 0; i < args.length(); i++) {
            Object arg = args.opt(i);
            if (arg instanceof JSONObject && ((JSONObject) arg).has(key)) {
                Object value = ((JSONObject) arg).opt(key);
                return value == JSONObject.NULL ? null : value;
            }
        }
        return null;
    }

    /** The argument at index as text, or null when there is none. */
    public String get(int index) {
        Object arg = args.opt(index);
        return arg == null || arg == JSONObject.NULL ? null : arg.toString();
    }
}

/*
 * Process-wide registry, created on the first Instance() call, that maps an integer code to the
 * callback context waiting on it.
 */
package com.galdaro.client.h5.util;

import java.util.HashMap;
import java.util.Map;

public class H5CallBackManage {

    private Map<Integer,LDJSCallbackContext> callBackList;
    private static H5CallBackManage instance;
    private H5CallBackManage(){
        callBackList = new HashMap<>();
    }

    public static H5CallBackManage Instance(){
        if(instance == null){
            instance = new H5CallBackManage();
        }
        return instance;
    }

    /**
     * Adding a second callback under the same code replaces the earlier one.
     */
    public void addCallBack(int code, LDJSCallbackContext callbackContext){
        callBackList.put(code,callbackContext);
    }

    public void remove(int code){
        callBackList.remove(code);
    }

    /**
     * Returns null when nothing is stored for the code, including after remove or removeAll.
     */
    public LDJSCallbackContext getCallBack(int code){
        return callBackList.get(code);
    }

    public void removeAll(){
        callBackList.clear();
    }
}

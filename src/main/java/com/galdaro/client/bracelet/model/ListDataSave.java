/*
 * Saves and loads a list of step entries as one JSON string, kept in a private SharedPreferences
 * file named by the caller. Gson is used in both directions, and the single editor created in the
 * constructor is reused by every save.
 */
package com.galdaro.client.bracelet.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ListDataSave {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    public ListDataSave(Context context,String file) {
        preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
    public void setDataList(String tag, List<KyeRuningAndTime> datalist) {
        // A null or empty list is ignored, so whatever was stored before stays in place.
        if (null == datalist || datalist.size() <= 0)
            return;
        Gson gson = new Gson();
        String strJson = gson.toJson(datalist);
        // clear removes every key in this preferences file, not just tag, so after the commit the
        // file holds only this one list.
        editor.clear();
        editor.putString(tag, strJson);
        editor.commit();
    }
    public List<KyeRuningAndTime> getDataList(String tag) {
        List<KyeRuningAndTime> datalist=new ArrayList<KyeRuningAndTime>();
        String strJson = preferences.getString(tag, null);
        // When nothing is stored under tag, a new empty list is returned rather than null.
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<KyeRuningAndTime>>() {
        }.getType());
        return datalist;
    }
}

/*
 * Holds one county's name, as read from the asset data and shown as a wheel item.
 */
package com.pelreren.lib.view.citypicker.entity;

/**
 * 区县
 */
public class County {
    private String areaName;

    public County(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}

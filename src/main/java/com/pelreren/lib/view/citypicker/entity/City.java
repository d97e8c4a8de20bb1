/*
 * Holds a city name and a mutable list of its counties, which loadProvinces fills in place through
 * getCounties.
 */
package com.pelreren.lib.view.citypicker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市, with its counties.
 */
public class City {
    private String areaName;
    private List<County> counties = new ArrayList<>();

    public City(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}

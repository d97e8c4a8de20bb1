/*
 * Holds a province name and a mutable list of its cities; loadProvinces adds cities in place
 * through getCities rather than a setter.
 */
package com.pelreren.lib.view.citypicker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份, with its cities.
 */
public class Province {
    private String areaName;
    private List<City> cities = new ArrayList<>();

    public Province(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<City> getCities() {
        return cities;
    }
}

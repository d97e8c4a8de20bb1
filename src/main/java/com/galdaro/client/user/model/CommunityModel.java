/*
 * A Serializable code and name pair, so it can travel in an Intent or Bundle; CommunityAdapter
 * displays only shortName.
 */
package com.galdaro.client.user.model;

import java.io.Serializable;

/**
 * 小区（或城市选择里的一个城市名）：code 为小区编码，shortName 为名称
 */
public class CommunityModel implements Serializable {
    private String code;
    private String shortName;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}

/*
 * City list response: result holds ProjectCity entries, each a code, a display name and a pinyin
 * string, all kept as text.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 有小区的城市：名称和拼音（按拼音首字母分组）
 */
public class GetAllProjectCityResult extends BaseResultModel {
    private List<ProjectCity> result;

    /**
     * Null until setResult is called.
     */
    public List<ProjectCity> getResult() {
        return result;
    }

    public void setResult(List<ProjectCity> result) {
        this.result = result;
    }

    /**
     * Not static, so every ProjectCity needs an enclosing GetAllProjectCityResult instance; code
     * outside this class cannot create one with a plain new ProjectCity().
     */
    public class ProjectCity {
        private String cityCode;
        private String cityName;
        /** 拼音 */
        private String phoneticize;

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getPhoneticize() {
            return phoneticize;
        }

        public void setPhoneticize(String phoneticize) {
            this.phoneticize = phoneticize;
        }
    }
}

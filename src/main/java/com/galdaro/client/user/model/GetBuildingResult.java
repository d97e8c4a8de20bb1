/*
 * Building list response: result holds BuildingModel entries with a building code, a name and a
 * unit, all kept as strings.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 小区的楼栋：每个楼栋的每个单元一条
 */
public class GetBuildingResult extends BaseResultModel {
    private List<BuildingModel> result;

    public List<BuildingModel> getResult() {
        return result;
    }

    public void setResult(List<BuildingModel> result) {
        this.result = result;
    }

    /**
     * Not static, so each BuildingModel is tied to an enclosing GetBuildingResult instance.
     */
    public class BuildingModel {
        /** 楼栋编码 */
        private String code;
        /** 楼栋名称 */
        private String shortName;
        /** 单元，null 或 0 表示不分单元 */
        private String unit;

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

        /**
         * Unit is text, so a unit of 0 arrives as the string "0", not as a number.
         */
        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}

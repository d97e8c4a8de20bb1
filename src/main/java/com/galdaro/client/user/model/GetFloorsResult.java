/*
 * Floor list response: each GetFloors entry pairs a building code and a unit with one floor, all
 * as strings.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 楼栋单元的楼层
 */
public class GetFloorsResult extends BaseResultModel {
    private List<GetFloors> result;

    public List<GetFloors> getResult() {
        return result;
    }

    public void setResult(List<GetFloors> result) {
        this.result = result;
    }

    /**
     * Not static, so every GetFloors needs an enclosing GetFloorsResult instance to be created.
     */
    public class GetFloors {
        private String buildingCode;
        /**
         * Floor is text, so sorting these values as strings would put "10" before "2".
         */
        private String floor;
        private String unit;

        public String getBuildingCode() {
            return buildingCode;
        }

        public void setBuildingCode(String buildingCode) {
            this.buildingCode = buildingCode;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }
}

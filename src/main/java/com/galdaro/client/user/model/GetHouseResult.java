/*
 * Response listing a user's houses, each with a code, an entity id and a short name. It also
 * carries an isSelcet flag that is not part of the other three values.
 */
package com.galdaro.client.user.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

public class GetHouseResult extends BaseResultModel {
    private List<HouseModel> result;

    public List<HouseModel> getResult() {
        return result;
    }

    public void setResult(List<HouseModel> result) {
        this.result = result;
    }

    public class HouseModel {
        private String code;
        private String entityId;
        private String shortName;
        /**
         * A primitive, so it is false for each new HouseModel until setSelcet changes it.
         */
        private boolean isSelcet;

        public boolean isSelcet() {
            return isSelcet;
        }

        public void setSelcet(boolean isSelcet) {
            this.isSelcet = isSelcet;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        public String getEntityId() {
            return entityId;
        }

        public void setEntityId(String entityId) {
            this.entityId = entityId;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}

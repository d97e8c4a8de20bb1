/*
 * Models the reply that lists all services in named groups: result is a list of ServiceBean
 * groups, and each group has its name and its list of ServiceItem. ServiceItem also serves as a
 * row model, because its public constructor builds an item that has only a name and an item type,
 * such as a heading row that carries just a group name.
 */
package com.galdaro.client.service.stickyhead;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 全部服务(ghome/new/serviceThree.do)：服务分组，每组一个名称和它的服务。
 */
public class ServiceItemResult extends BaseResultModel implements Serializable {

    private List<ServiceBean> result;

    public List<ServiceBean> getResult() {
        return result;
    }

    public static class ServiceBean implements Serializable {
        private String name;
        private List<ServiceItem> service;

        public String getName() {
            return name;
        }

        public List<ServiceItem> getService() {
            return service;
        }

        /**
         * 一个服务；itemType 为 1 是服务格子，为 2 是分组标题(只有名称)。
         */
        public static class ServiceItem implements Serializable {
            private String code;
            private String name;
            private String iconUrl;
            private String functionUrl;
            private String needVerify;
            private String androidMinVersion;
            /**
             * Defaults to 1, so an item whose type is never set counts as a service cell. Only the
             * constructor can set another value, such as 2 for a heading.
             */
            private int itemType = 1;

            /**
             * An item built here has no code, icon URL or function URL, so those getters return
             * null for it.
             */
            public ServiceItem(String name, int itemType) {
                this.name = name;
                this.itemType = itemType;
            }

            public int getItemType() {
                return itemType;
            }

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getIconUrl() {
                return iconUrl;
            }

            public String getFunctionUrl() {
                return functionUrl;
            }

            public String getNeedVerify() {
                return needVerify;
            }

            public String getAndroidMinVersion() {
                return androidMinVersion;
            }
        }
    }
}

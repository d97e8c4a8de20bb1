/*
 * Holds the reply that lists the services a project accepts reports for. The inherited base model
 * carries the status, result wraps serviceList, and each ProjectService gives a code, a display
 * name and a price. Only getters are declared, so result and serviceList stay null unless the
 * reply fills them.
 */
package com.galdaro.client.service.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 项目可报事的服务类型(gkeeper/project/projectServiceList.do)，供选择报事类型。
 */
public class ProjectServiceListResult extends BaseResultModel implements Serializable {

    private ProjectServiceList result;

    public ProjectServiceList getResult() {
        return result;
    }

    public static class ProjectServiceList implements Serializable {
        private List<ProjectService> serviceList;

        public List<ProjectService> getServiceList() {
            return serviceList;
        }
    }

    public static class ProjectService implements Serializable {
        private String serviceCode;
        private String serviceName;
        /**
         * The price is kept as the text received, so it must be parsed before any arithmetic.
         */
        private String price;

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getPrice() {
            return price;
        }
    }
}

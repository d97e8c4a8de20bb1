/*
 * Returns all services grouped by category: the outer list holds ProjectServiceBySortModel
 * entries, each with a category name and its ProjectServiceModel list. ProjectServiceModel also
 * serves as a row of a flattened list, built by its two constructors as either a category title
 * row or a filler row with a given name. In such rows, sortName and section carry the category.
 * The code, icon, link, verify and version fields have getters only, while name, sortName and
 * section can also be set.
 */
package com.galdaro.client.service.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 按分类的全部服务(ghome/new/serviceThree.do)：每个分类一个名称和它的服务。
 */
public class ProjectServiceBySortResult extends BaseResultModel implements Serializable {

    private List<ProjectServiceBySortModel> result;

    public List<ProjectServiceBySortModel> getResult() {
        return result;
    }

    /**
     * 一个服务分类
     */
    public static class ProjectServiceBySortModel implements Serializable {
        private String name;
        private List<ProjectServiceModel> service;

        public String getName() {
            return name;
        }

        public List<ProjectServiceModel> getService() {
            return service;
        }
    }

    /**
     * 一个服务；列表里也用它做分类标题行(isTitle)和空白填充位(名称为空)。
     */
    public static class ProjectServiceModel implements Serializable {
        private String code;
        private String name;
        private String iconUrl;
        private String functionUrl;
        private String needVerify;
        private String androidMinVersion;
        private boolean isTitle;
        private String sortName;
        /**
         * Index of the category a row belongs to; it stays 0 unless given, which is where the name
         * constructor leaves it.
         */
        private int section;

        /**
         * Title row: only isTitle, sortName and section are set, so code, name and the URLs stay
         * null.
         */
        public ProjectServiceModel(boolean isTitle, String sortName, int section) {
            this.isTitle = isTitle;
            this.sortName = sortName;
            this.section = section;
        }

        /**
         * Filler row: only name is set; isTitle stays false, section stays 0 and sortName stays
         * null until the setters run.
         */
        public ProjectServiceModel(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public boolean isTitle() {
            return isTitle;
        }

        public String getSortName() {
            return sortName;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        public int getSection() {
            return section;
        }

        public void setSection(int section) {
            this.section = section;
        }
    }
}

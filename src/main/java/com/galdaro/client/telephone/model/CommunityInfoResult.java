/*
 * Models the community detail reply as nested beans with getters and setters. result holds banner
 * image URLs, a project with its name and city, a list of info cards, and a list of convenience
 * services. Each info card has a title, a type string and key-value rows. Each service has a name,
 * an address and a number. Any part the reply leaves out stays null. Getters return the stored
 * lists themselves rather than copies.
 */
package com.galdaro.client.telephone.model;

import com.pelreren.lib.model.BaseResultModel;

import java.util.List;

/**
 * 社区信息（api/ghome/community/getDetail.do）：轮播图、项目、基础信息卡片和便民服务
 */
public class CommunityInfoResult extends BaseResultModel {

    /**
     * Null when the reply has no result. CommunityInfoFragment checks for that before it reads
     * anything from it.
     */
    private CommunityInfo result;

    public CommunityInfo getResult() {
        return result;
    }

    public void setResult(CommunityInfo result) {
        this.result = result;
    }

    public static class CommunityInfo {

        /**
         * 轮播图地址
         */
        private List<String> banner;
        /**
         * Holds the project and city names, and is null if the reply has no project.
         */
        private ProjectBean project;
        /**
         * 基础信息卡片
         */
        private List<CommunityInfoBean> communityInfo;
        /**
         * 便民服务
         */
        private List<ConvenienceBean> convenience;

        /**
         * Returns the stored list, so changes made to it also change this bean.
         */
        public List<String> getBanner() {
            return banner;
        }

        public void setBanner(List<String> banner) {
            this.banner = banner;
        }

        public ProjectBean getProject() {
            return project;
        }

        public void setProject(ProjectBean project) {
            this.project = project;
        }

        public List<CommunityInfoBean> getCommunityInfo() {
            return communityInfo;
        }

        public void setCommunityInfo(List<CommunityInfoBean> communityInfo) {
            this.communityInfo = communityInfo;
        }

        public List<ConvenienceBean> getConvenience() {
            return convenience;
        }

        public void setConvenience(List<ConvenienceBean> convenience) {
            this.convenience = convenience;
        }

        public static class ProjectBean {
            private String projectName;
            private String cityName;

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }
        }

        /**
         * 一张信息卡片：标题、键值行，type 是 H5 详情页的参数
         */
        public static class CommunityInfoBean {
            private String title;
            private String type;
            /**
             * The rows keep the order of the reply. Each row pairs a communityKey label with its
             * communityValue.
             */
            private List<FieldListBean> fieldList;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<FieldListBean> getFieldList() {
                return fieldList;
            }

            public void setFieldList(List<FieldListBean> fieldList) {
                this.fieldList = fieldList;
            }

            /**
             * Both the key and the value are text, so a number in a value is shown exactly as the
             * server wrote it.
             */
            public static class FieldListBean {
                private String communityKey;
                private String communityValue;

                public String getCommunityKey() {
                    return communityKey;
                }

                public void setCommunityKey(String communityKey) {
                    this.communityKey = communityKey;
                }

                public String getCommunityValue() {
                    return communityValue;
                }

                public void setCommunityValue(String communityValue) {
                    this.communityValue = communityValue;
                }
            }
        }

        public static class ConvenienceBean {
            private String name;
            private String address;
            /**
             * The number is kept as a String, so leading zeros, dashes or an area code are kept as
             * sent.
             */
            private String mobile;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}

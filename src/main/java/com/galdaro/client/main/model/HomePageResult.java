/*
 * Models the home-page configuration as one result holding a HomePageInfo. Its fields are lists or
 * single objects of small nested bean types whose own fields are all strings or lists.
 * HomePageInfo has a setter only for the function group list, so its other fields are assigned
 * from outside the setters. Each content block nests its own item class. Item classes with the
 * same name, ContentArray or CarouselFigure, are distinct types with different field sets, so code
 * reading one block cannot reuse another block's item type.
 */
package com.galdaro.client.main.model;

import com.pelreren.lib.model.BaseResultModel;

import java.io.Serializable;
import java.util.List;

/**
 * 首页配置(ghome/threeIndexPage/queryHomePage.do)：banner、一级服务、公告、管家、社区活动及各内容块。
 * 整个结果被缓存(CacheUtil)，所以各层都可序列化。
 */
public class HomePageResult extends BaseResultModel implements Serializable {

    /**
     * Stays null unless assigned, and the getter returns it as is, so callers must check it before
     * reading any block.
     */
    private HomePageInfo result;

    public HomePageInfo getResult() {
        return result;
    }

    /**
     * None of these classes declares serialVersionUID, so Java derives one from each class's
     * shape. If the result is stored with Java serialization, adding or removing a field changes
     * that id, and copies written earlier no longer read back.
     */
    public static class HomePageInfo implements Serializable {
        private List<BillboardListBean> billboardList;
        private List<FunctionGroupListBean> functionGroupList;
        private List<AnnoListBean> annoList;
        /**
         * A single butler and a list of butlers are kept as separate fields, and nothing here
         * keeps the two consistent.
         */
        private MyButlerBean myButler;
        private List<MyButlerBean> myButlers;
        private List<ActivtyListBean> activtyList;
        private List<CarsManage> carsManage;
        /**
         * Each content block is a single object rather than a list. A block that is never assigned
         * is simply null while its siblings may be present, so each needs its own null check.
         */
        private Contentxl contentxl;
        private Content2 content2;
        private Content3 content3;
        private Content4 content4;

        /**
         * Returns the stored list itself, not a copy, so changes made through the returned
         * reference change this object, including any cached copy held in memory.
         */
        public List<BillboardListBean> getBillboardList() {
            return billboardList;
        }

        public List<FunctionGroupListBean> getFunctionGroupList() {
            return functionGroupList;
        }

        /**
         * The only setter on HomePageInfo. It lets code replace the function row, for example with
         * beans built by the two-argument FunctionGroupListBean constructor. The list is stored by
         * reference, so later edits to it show through getFunctionGroupList.
         */
        public void setFunctionGroupList(List<FunctionGroupListBean> functionGroupList) {
            this.functionGroupList = functionGroupList;
        }

        public List<AnnoListBean> getAnnoList() {
            return annoList;
        }

        public MyButlerBean getMyButler() {
            return myButler;
        }

        public List<MyButlerBean> getMyButlers() {
            return myButlers;
        }

        public List<ActivtyListBean> getActivtyList() {
            return activtyList;
        }

        public List<CarsManage> getCarsManage() {
            return carsManage;
        }

        public Contentxl getContentxl() {
            return contentxl;
        }

        public Content2 getContent2() {
            return content2;
        }

        public Content3 getContent3() {
            return content3;
        }

        public Content4 getContent4() {
            return content4;
        }

        /**
         * 顶部轮播图
         */
        public static class BillboardListBean implements Serializable {
            private String imgUrl;
            private String code;
            private String contentType;
            private String contentUrl;
            private String baseFunctionName;
            /**
             * needVerify and androidMinVersion are strings. A caller comparing the minimum version
             * with the app's version must parse it first, and null means the field was never
             * assigned.
             */
            private String needVerify;
            private String androidMinVersion;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getCode() {
                return code;
            }

            public String getContentType() {
                return contentType;
            }

            public String getContentUrl() {
                return contentUrl;
            }

            public String getBaseFunctionName() {
                return baseFunctionName;
            }

            public String getNeedVerify() {
                return needVerify;
            }

            public String getAndroidMinVersion() {
                return androidMinVersion;
            }
        }

        /**
         * 一级服务(横向一排)
         */
        public static class FunctionGroupListBean implements Serializable {
            private String functionId;
            private String functionName;
            private String functionIcon;
            private String functionUrl;
            private String needVerify;
            private String androidMinVersion;

            /**
             * Leaves every field null.
             */
            public FunctionGroupListBean() {
            }

            /**
             * Sets only the name and URL. functionId, functionIcon, needVerify and
             * androidMinVersion stay null, so code drawing this bean must cope with a missing icon
             * and id.
             */
            public FunctionGroupListBean(String functionName, String functionUrl) {
                this.functionName = functionName;
                this.functionUrl = functionUrl;
            }

            public String getFunctionId() {
                return functionId;
            }

            public String getFunctionName() {
                return functionName;
            }

            public String getFunctionIcon() {
                return functionIcon;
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

        /**
         * 通知公告
         */
        public static class AnnoListBean implements Serializable {
            private String title;

            public String getTitle() {
                return title;
            }
        }

        /**
         * 我的管家
         */
        public static class MyButlerBean implements Serializable {
            private String employeeId;
            private String employeeName;
            private String employeeAvatar;
            private String gridCode;

            public String getEmployeeId() {
                return employeeId;
            }

            public String getEmployeeName() {
                return employeeName;
            }

            public String getEmployeeAvatar() {
                return employeeAvatar;
            }

            public String getGridCode() {
                return gridCode;
            }
        }

        /**
         * 社区活动
         */
        public static class ActivtyListBean implements Serializable {
            /**
             * Has the same three fields as the community page's CommunityActivityBean but is a
             * separate type, so a list of one cannot be passed where the other is expected.
             */
            private String activityId;
            private String imgUrl;
            private String title;

            public String getActivityId() {
                return activityId;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * 我的车辆
         */
        public static class CarsManage implements Serializable {
            private String plateNo;

            public String getPlateNo() {
                return plateNo;
            }
        }

        /**
         * 生活服务
         */
        public static class Contentxl implements Serializable {
            private String contentName;
            private String contentAbstract;
            /**
             * Its items are Contentxl.CarouselFigure, which is distinct from
             * Content1.CarouselFigure even though their fields match.
             */
            private List<CarouselFigure> carouselFigure;

            public String getContentName() {
                return contentName;
            }

            public String getContentAbstract() {
                return contentAbstract;
            }

            public List<CarouselFigure> getCarouselFigure() {
                return carouselFigure;
            }

            /**
             * Unlike Content2's items, these carry skipType alongside the function fields.
             */
            public static class CarouselFigure implements Serializable {
                private String image;
                private String functionId;
                private String functionName;
                private String functionUrl;
                private String skipType;
                private String needVerify;
                private String androidMinVersion;

                public String getImage() {
                    return image;
                }

                public String getFunctionId() {
                    return functionId;
                }

                public String getFunctionName() {
                    return functionName;
                }

                public String getFunctionUrl() {
                    return functionUrl;
                }

                public String getSkipType() {
                    return skipType;
                }

                public String getNeedVerify() {
                    return needVerify;
                }

                public String getAndroidMinVersion() {
                    return androidMinVersion;
                }
            }
        }

        /**
         * 轮播生活服务(分页适配器用)
         */
        public static class Content1 implements Serializable {

            /**
             * Has the same seven string fields as Contentxl.CarouselFigure but is a separate
             * class. Converting between the two means copying field by field. Content1 itself
             * declares no fields.
             */
            public static class CarouselFigure implements Serializable {
                private String image;
                private String functionId;
                private String functionName;
                private String functionUrl;
                private String skipType;
                private String needVerify;
                private String androidMinVersion;

                public String getImage() {
                    return image;
                }

                public String getFunctionId() {
                    return functionId;
                }

                public String getFunctionName() {
                    return functionName;
                }

                public String getFunctionUrl() {
                    return functionUrl;
                }

                public String getSkipType() {
                    return skipType;
                }

                public String getNeedVerify() {
                    return needVerify;
                }

                public String getAndroidMinVersion() {
                    return androidMinVersion;
                }
            }
        }

        /**
         * 家政服务
         */
        public static class Content2 implements Serializable {
            private String contentName;
            private String contentAbstract;
            private List<ContentArray> contentArray;

            public String getContentName() {
                return contentName;
            }

            public String getContentAbstract() {
                return contentAbstract;
            }

            public List<ContentArray> getContentArray() {
                return contentArray;
            }

            /**
             * These items have no skipType, unlike those of Contentxl and Content3, so code that
             * branches on skipType cannot be shared with this block as is.
             */
            public static class ContentArray implements Serializable {
                private String image;
                private String functionId;
                private String functionName;
                private String functionUrl;
                private String needVerify;
                private String androidMinVersion;

                public String getImage() {
                    return image;
                }

                public String getFunctionId() {
                    return functionId;
                }

                public String getFunctionName() {
                    return functionName;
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

        /**
         * 理财服务
         */
        public static class Content3 implements Serializable {
            private String contentName;
            private String contentAbstract;
            private List<ContentArray> contentArray;

            public String getContentName() {
                return contentName;
            }

            public String getContentAbstract() {
                return contentAbstract;
            }

            public List<ContentArray> getContentArray() {
                return contentArray;
            }

            /**
             * The richest item type: besides the function fields it carries title, editAbstract,
             * skipType, shopId and property.
             */
            public static class ContentArray implements Serializable {
                private String image;
                private String title;
                private String editAbstract;
                private String functionId;
                private String functionName;
                private String functionUrl;
                private String skipType;
                private String shopId;
                private String property;
                private String needVerify;
                private String androidMinVersion;

                public String getImage() {
                    return image;
                }

                public String getTitle() {
                    return title;
                }

                public String getEditAbstract() {
                    return editAbstract;
                }

                public String getFunctionId() {
                    return functionId;
                }

                public String getFunctionName() {
                    return functionName;
                }

                public String getFunctionUrl() {
                    return functionUrl;
                }

                public String getSkipType() {
                    return skipType;
                }

                public String getShopId() {
                    return shopId;
                }

                public String getProperty() {
                    return property;
                }

                public String getNeedVerify() {
                    return needVerify;
                }

                public String getAndroidMinVersion() {
                    return androidMinVersion;
                }
            }
        }

        /**
         * 生活购物
         */
        public static class Content4 implements Serializable {
            private String contentName;
            private String contentAbstract;
            private List<ContentArray> contentArray;

            public String getContentName() {
                return contentName;
            }

            public String getContentAbstract() {
                return contentAbstract;
            }

            public List<ContentArray> getContentArray() {
                return contentArray;
            }

            /**
             * Carries only image, functionUrl, skipType, shopId and property. There is no
             * functionId, functionName, needVerify or androidMinVersion, so any check driven by
             * needVerify or a minimum version has nothing to read here.
             */
            public static class ContentArray implements Serializable {
                private String image;
                private String functionUrl;
                private String skipType;
                private String shopId;
                private String property;

                public String getImage() {
                    return image;
                }

                public String getFunctionUrl() {
                    return functionUrl;
                }

                public String getSkipType() {
                    return skipType;
                }

                public String getShopId() {
                    return shopId;
                }

                public String getProperty() {
                    return property;
                }
            }
        }
    }
}

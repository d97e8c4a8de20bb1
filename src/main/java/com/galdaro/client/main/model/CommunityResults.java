/*
 * Maps the community page response into one CommunityResult holding four lists, two of which share
 * the TopicInfo type. Every nested type implements Serializable so the whole object graph can be
 * serialized together. Adding a field whose type is not Serializable would make serializing the
 * result fail.
 */
package com.galdaro.client.main.model;

import com.pelreren.lib.model.BaseResultModel;
import com.galdaro.client.community.model.HotTopicBean;
import com.galdaro.client.community.model.TopicInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 社区页(ghome/communityInfo/comeTolCommunity.do)：热门话题、邻里交流、园区活动、闲置分享各取前几条。
 * 整个结果被缓存(CacheUtil)。
 */
public class CommunityResults extends BaseResultModel implements Serializable {

    /**
     * Only getters exist, so this field and the four lists below stay null unless something
     * assigns the fields directly.
     */
    private CommunityResult result;

    public CommunityResult getResult() {
        return result;
    }

    public static class CommunityResult implements Serializable {
        private List<HotTopicBean> hotTopicInfos;
        /**
         * Neighbourhood posts and idle-share posts both use TopicInfo, so an item's type does not
         * tell which section it came from; only the list it was read from does.
         */
        private List<TopicInfo> neighborhoodInteractionInfos;
        private List<CommunityActivityBean> communityActivityInfos;
        private List<TopicInfo> idleShareInfos;

        public List<HotTopicBean> getHotTopicInfos() {
            return hotTopicInfos;
        }

        public List<TopicInfo> getNeighborhoodInteractionInfos() {
            return neighborhoodInteractionInfos;
        }

        public List<CommunityActivityBean> getCommunityActivityInfos() {
            return communityActivityInfos;
        }

        public List<TopicInfo> getIdleShareInfos() {
            return idleShareInfos;
        }

        /**
         * 园区活动
         */
        public static class CommunityActivityBean implements Serializable {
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
    }
}

/*
 * Read-only topic details: desc, people_num and posts_num strings plus a list of RecommendCircles,
 * each with id, name, logo and its own posts_num.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class TopicInfoEntity implements Serializable {

    private String desc;
    private String people_num;
    private String posts_num;
    /**
     * May be null rather than empty when no circles are given, so guard before iterating.
     */
    private List<RecommendCircles> recommend_circles;

    public String getDesc() {
        return desc;
    }

    public String getPeople_num() {
        return people_num;
    }

    public String getPosts_num() {
        return posts_num;
    }

    public List<RecommendCircles> getRecommend_circles() {
        return recommend_circles;
    }

    public static class RecommendCircles implements Serializable {

        private String id;
        private String name;
        private String logo;
        /**
         * Per-circle count, separate from the topic-level posts_num above.
         */
        private String posts_num;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getPosts_num() {
            return posts_num;
        }
    }
}

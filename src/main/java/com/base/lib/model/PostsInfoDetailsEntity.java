/*
 * Holds the full detail of one post: its own numbers and text, location, counters and flags, plus
 * a list of topics. It also links to a user, goods, an activity and a question, each held as both
 * an id and a nested record. Nothing in the class assigns a field, so every value stays fixed once
 * the object is filled, and all nested types implement Serializable so the whole tree serializes
 * together. Several ids and counts are ints here but Strings in PostsListEntity, so code that
 * moves values between the two must convert them.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class PostsInfoDetailsEntity implements Serializable {

    /**
     * As ints, these read 0 when never assigned, so 0 cannot be told apart from a missing value.
     */
    private int id;
    private int user_id;
    private int type;
    private int status;
    private int flag;
    private int rank;
    private String desc;
    private String content;
    private List<String> imgs;
    private String video;
    private String city;
    /**
     * citycode is an int here, while city, lat and lng are Strings.
     */
    private int citycode;
    private String lat;
    private String lng;
    private String created_at;
    private int like_num;
    private int comment_num;
    /**
     * hot_num and is_like are Strings while the neighbouring counters and is_collect are ints, so
     * each needs its own kind of check.
     */
    private String hot_num;
    private String is_like;
    private int is_collect;
    /**
     * The ids of the linked post, goods, activity and question are stored beside the nested
     * records, and this class does not keep them in step.
     */
    private String relation_posts_id;
    private String goods_id;
    private String activity_id;
    private String question_id;
    private UserBean user;
    private List<TopicsBean> topics;
    private GoodsBean goods;
    private ActivityBean activity;
    private QuestionBean question;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getFlag() {
        return flag;
    }

    public int getRank() {
        return rank;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getVideo() {
        return video;
    }

    public String getCity() {
        return city;
    }

    public int getCitycode() {
        return citycode;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getHot_num() {
        return hot_num;
    }

    public String getIs_like() {
        return is_like;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public String getRelation_posts_id() {
        return relation_posts_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public UserBean getUser() {
        return user;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public QuestionBean getQuestion() {
        return question;
    }

    /**
     * Poster record for the detail; relation is an int here, not a String as in the search user
     * records.
     */
    public static class UserBean implements Serializable {

        private String user_id;
        private String name;
        private String avatar;
        private String sex;
        private int relation;
        private String user_group;
        private String user_avatar_id;
        private String user_tag_img;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getSex() {
            return sex;
        }

        public int getRelation() {
            return relation;
        }

        public String getUser_group() {
            return user_group;
        }

        public String getUser_avatar_id() {
            return user_avatar_id;
        }

        public String getUser_tag_img() {
            return user_tag_img;
        }
    }

    /**
     * Each topic is an id and name pair.
     */
    public static class TopicsBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class GoodsBean implements Serializable {

        private String name;
        private String price;
        /**
         * imgs is a single String here, not a list as on the post itself.
         */
        private String imgs;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getImgs() {
            return imgs;
        }
    }

    public static class ActivityBean implements Serializable {

        private String name;
        private String img;
        private String type;
        /**
         * All activity fields, including price and stage, are Strings and need parsing for any
         * numeric use.
         */
        private String type_num;
        private String market_price;
        private String stage;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getType_num() {
            return type_num;
        }

        public String getMarket_price() {
            return market_price;
        }

        public String getStage() {
            return stage;
        }
    }

    /**
     * Holds only a name and description of the linked question.
     */
    public static class QuestionBean implements Serializable {

        private String name;
        private String desc;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }
    }
}

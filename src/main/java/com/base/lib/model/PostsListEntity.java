/*
 * Holds one item of a post feed and doubles as a multi-type list entry through MultiItemEntity.
 * The same object carries either a post, with its poster, counters, topics and linked goods,
 * activity and question, or banner lists. Most fields are read-only, but type, state, like and
 * comment counts, is_like, is_collect and both banner lists have setters, so a caller can update
 * an item in place. Nested records implement Serializable, so the item serializes as a whole.
 */
package com.base.lib.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class PostsListEntity implements Serializable, MultiItemEntity {

    private String id;
    /**
     * getItemType reads this value, so it decides which layout a list adapter picks for the item,
     * and changing it through setType changes the view type reported afterwards.
     */
    private int type;
    /**
     * state is an int and status a String; they are separate fields and neither is derived from
     * the other.
     */
    private int state;
    private String status;
    private String user_id;
    private String uuid;
    private String user_name;
    private String user_avatar;
    private String user_sex;
    private String user_group;
    private String user_avatar_id;
    private String user_tag_img;
    /**
     * Int flags read 0 when never assigned.
     */
    private int relation;
    private int is_black_list;
    private String desc;
    private List<String> imgs;
    private String video;
    private String city;
    private String citycode;
    private String distance;
    private String created_at;
    /**
     * Counts are Strings, so a caller that bumps them through the setters must parse, change and
     * format them back, handling null.
     */
    private String like_num;
    private String comment_num;
    /**
     * is_like is a String while is_collect is an int, so the two flags are set and compared
     * differently.
     */
    private String is_like;
    private int is_collect;
    private String is_unlike;
    private String is_top;
    private String question_id;
    private List<TopicBean> topics;
    private GoodsBean goods;
    private ActivityBean activity;
    private QuestionBean question;
    /**
     * Both banner lists have setters, so a caller can attach them to an item after creation; they
     * read null until something fills them.
     */
    private List<BannersEntity> banners;
    private List<BannersEntity> banners2;

    /** HomeHotPageAdapter view type = post type (1-6 posts, 7/8 banner rows). */
    @Override
    public int getItemType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * Changes the value getItemType reports, since both read the same field.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_sex() {
        return user_sex;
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

    public int getRelation() {
        return relation;
    }

    public int getIs_black_list() {
        return is_black_list;
    }

    public String getDesc() {
        return desc;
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

    public String getCitycode() {
        return citycode;
    }

    public String getDistance() {
        return distance;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getIs_unlike() {
        return is_unlike;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public List<TopicBean> getTopics() {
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

    public List<BannersEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersEntity> banners) {
        this.banners = banners;
    }

    public List<BannersEntity> getBanners2() {
        return banners2;
    }

    public void setBanners2(List<BannersEntity> banners2) {
        this.banners2 = banners2;
    }

    /**
     * A topic as an id and name pair.
     */
    public static class TopicBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Unlike the goods record in PostsInfoDetailsEntity, this one carries an id; imgs is still a
     * single String.
     */
    public static class GoodsBean implements Serializable {

        private String id;
        private String name;
        private String price;
        private String imgs;

        public String getId() {
            return id;
        }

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

    /**
     * Also carries an id, which the detail entity's activity record lacks; all its values are
     * Strings.
     */
    public static class ActivityBean implements Serializable {

        private String id;
        private String name;
        private String img;
        private String type;
        private String type_num;
        private String market_price;
        private String stage;

        public String getId() {
            return id;
        }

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
     * Holds only a name and description; the question's id sits on the outer item as question_id.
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

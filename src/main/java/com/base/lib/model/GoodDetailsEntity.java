/*
 * Read-only Serializable product detail. It gathers scalar fields (id, name, type, flag, status,
 * detail, freight and two string flags) with images, recommendations, GoodCommentBean reviews,
 * PropertiesBean options, SkusBean variants and an activity window. No setters exist, so callers
 * only read it.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class GoodDetailsEntity implements Serializable {

    private String id;
    private String name;
    private String type;
    private String flag;
    private String status;
    private String detail;
    private String freight;
    private String is_activity;
    private String is_vip_free_get;
    /**
     * Counts are floats, so a ratio such as 45f / 50f gives 0.9 with no integer truncation. When
     * comment_num is 0, float division yields NaN or Infinity instead of throwing.
     */
    private float comment_num;
    private float good_comment_num;
    private List<String> imgs;
    /**
     * A list of plain strings, not of GoodItemBean.
     */
    private List<String> recommends;
    private List<GoodCommentBean> comments;
    private List<PropertiesBean> properties;
    private List<SkusBean> skus;
    private ActivityBean activity;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getFlag() {
        return flag;
    }

    public String getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }

    public String getFreight() {
        return freight;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public String getIs_vip_free_get() {
        return is_vip_free_get;
    }

    public float getComment_num() {
        return comment_num;
    }

    public float getGood_comment_num() {
        return good_comment_num;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<String> getRecommends() {
        return recommends;
    }

    public List<GoodCommentBean> getComments() {
        return comments;
    }

    public List<PropertiesBean> getProperties() {
        return properties;
    }

    public List<SkusBean> getSkus() {
        return skus;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    /**
     * Start and end are long values; the class sets no unit and makes no range check between them.
     */
    public static class ActivityBean implements Serializable {

        private long start_time;
        private long end_time;

        public long getStart_time() {
            return start_time;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}

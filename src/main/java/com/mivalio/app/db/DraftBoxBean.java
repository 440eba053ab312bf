/*
 * Persisted row for a release draft, stored through LitePal so each field maps to a table column.
 * List data is not stored as lists: images, circles and topics are each a JSON string that callers
 * serialize before setting and parse after loading. type decides whether imageList or video holds
 * the media. created_at holds the full timestamp text, while month, day and timeTag are separate
 * strings the caller must fill; nothing here derives them from created_at.
 */
package com.mivalio.app.db;

import org.litepal.crud.LitePalSupport;

/**
 * A saved release draft (LitePal model): written by ReleaseActivity.saveDraft(), listed by
 * MyDraftsActivity for the current user, reopened by ReleaseActivity.intReleaseDraft().
 */
public class DraftBoxBean extends LitePalSupport {

    /**
     * Primary key that LitePal assigns when the row is saved. There is no setter, so it is only
     * read back from loaded rows.
     */
    private long id;
    /**
     * Set by the caller to the owning user. Rows for other users stay in the same table and are
     * separated only by this column.
     */
    private int user_id;
    private int type;//1 图片 2 视频
    private String imageList;//json List<String>
    private String video;
    private int is_privacy;
    private String desc;
    private String circle_info;//json List<CircleInfoEntity>
    private String topic;//json List<TopicAllEntity>
    private String created_at;//yyyy-MM-dd HH:mm:ss
    private String month;
    private String day;
    private String timeTag;

    public long getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getIs_privacy() {
        return is_privacy;
    }

    public void setIs_privacy(int is_privacy) {
        this.is_privacy = is_privacy;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCircle_info() {
        return circle_info;
    }

    public void setCircle_info(String circle_info) {
        this.circle_info = circle_info;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTimeTag() {
        return timeTag;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }
}

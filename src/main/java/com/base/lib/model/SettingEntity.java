/*
 * Holds one user's settings as fourteen strings: a user id, eleven option values and two
 * timestamps. Every field starts null, and each accessor only stores or returns its value, so no
 * option is parsed into a boolean here.
 */
package com.base.lib.model;

public class SettingEntity {


    private String user_id;
    /**
     * Option values are strings, so a caller must compare them with equals. Putting the constant
     * first, as in CONST.equals(getAccept_notify()), avoids a NullPointerException when the value
     * was never set.
     */
    private String recommend_to_nearby;
    /**
     * accept_notify, voice_notify and shake_notify are separate fields, and changing one leaves
     * the others as they were.
     */
    private String accept_notify;
    private String voice_notify;
    private String shake_notify;
    /**
     * no_wifi_play_video and add_post_save_local are stored as given, with no validation of their
     * text.
     */
    private String no_wifi_play_video;
    private String add_post_save_local;
    /**
     * find_by_mobile and find_by_name are independent strings, and this class does not combine
     * them.
     */
    private String find_by_mobile;
    private String find_by_name;
    private String attention_by_posts;
    /**
     * The three attention fields are also kept apart, each with its own accessor pair.
     */
    private String attention_by_qrcode;
    private String attention_business_card;
    /**
     * created_at and updated_at are strings, so no time format or ordering between them is
     * enforced.
     */
    private String created_at;
    private String updated_at;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getRecommend_to_nearby() {
        return recommend_to_nearby;
    }

    public void setRecommend_to_nearby(String recommend_to_nearby) {
        this.recommend_to_nearby = recommend_to_nearby;
    }

    public String getAccept_notify() {
        return accept_notify;
    }

    public void setAccept_notify(String accept_notify) {
        this.accept_notify = accept_notify;
    }

    public String getVoice_notify() {
        return voice_notify;
    }

    public void setVoice_notify(String voice_notify) {
        this.voice_notify = voice_notify;
    }

    public String getShake_notify() {
        return shake_notify;
    }

    public void setShake_notify(String shake_notify) {
        this.shake_notify = shake_notify;
    }

    public String getNo_wifi_play_video() {
        return no_wifi_play_video;
    }

    public void setNo_wifi_play_video(String no_wifi_play_video) {
        this.no_wifi_play_video = no_wifi_play_video;
    }

    public String getAdd_post_save_local() {
        return add_post_save_local;
    }

    public void setAdd_post_save_local(String add_post_save_local) {
        this.add_post_save_local = add_post_save_local;
    }

    public String getFind_by_mobile() {
        return find_by_mobile;
    }

    public void setFind_by_mobile(String find_by_mobile) {
        this.find_by_mobile = find_by_mobile;
    }

    public String getFind_by_name() {
        return find_by_name;
    }

    public void setFind_by_name(String find_by_name) {
        this.find_by_name = find_by_name;
    }

    public String getAttention_by_posts() {
        return attention_by_posts;
    }

    public void setAttention_by_posts(String attention_by_posts) {
        this.attention_by_posts = attention_by_posts;
    }

    public String getAttention_by_qrcode() {
        return attention_by_qrcode;
    }

    public void setAttention_by_qrcode(String attention_by_qrcode) {
        this.attention_by_qrcode = attention_by_qrcode;
    }

    public String getAttention_business_card() {
        return attention_business_card;
    }

    public void setAttention_business_card(String attention_business_card) {
        this.attention_business_card = attention_business_card;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }
}

/*
 * Holds a user's profile, counters, membership and account-link fields as one serializable object.
 * Numeric fields default to 0 and text fields to null when never filled. Only the editable profile
 * fields have setters: account, user_sign, name, avatar, sex, birthday, intro, the province and
 * city name/id pairs, and adcode. Ids, token, counters, membership and link fields are read-only
 * through this class.
 */
package com.base.lib.model.user;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the computed
 * serial form. Copies serialized before such a change can then no longer be read back.
 */
public class UserInfoEntity implements Serializable {

    /**
     * user_id is an int here, while the list entities hold user ids as strings; moving between
     * them needs String.valueOf or parsing.
     */
    private int user_id;
    private String uuid;
    private String access_token;
    private String account;
    private String user_sign;
    private String mobile;
    private String country_code;
    private String name;
    private String avatar;
    /**
     * An int, so an unset value reads as 0 rather than null.
     */
    private int sex;
    private String birthday;
    private String intro;
    private String province;
    private int province_id;
    private String city;
    private int city_id;
    /**
     * adcode is an int, whereas RemoteInterfaceUtil.infoUpdate takes adcode as a String, so it has
     * to be converted with String.valueOf before sending.
     */
    private int adcode;
    private int attention_num;
    private int fans_num;
    private int like_num;
    private int is_vip;
    private int vip_type;
    private String vip_title;
    /**
     * The only long field, so values above Integer.MAX_VALUE fit without overflow.
     */
    private long vip_expire;
    private String pay_password;
    private String push_uuid;
    private String wx_uuid;
    private String qq_uuid;

    public int getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getProvince_id() {
        return province_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public int getAdcode() {
        return adcode;
    }

    public void setAdcode(int adcode) {
        this.adcode = adcode;
    }

    public int getAttention_num() {
        return attention_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getVip_type() {
        return vip_type;
    }

    public String getVip_title() {
        return vip_title;
    }

    public long getVip_expire() {
        return vip_expire;
    }

    public String getPay_password() {
        return pay_password;
    }

    public String getPush_uuid() {
        return push_uuid;
    }

    public String getWx_uuid() {
        return wx_uuid;
    }

    public String getQq_uuid() {
        return qq_uuid;
    }
}

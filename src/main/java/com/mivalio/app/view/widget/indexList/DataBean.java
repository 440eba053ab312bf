/*
 * Holds one row of a letter-indexed list. Three constructors fill it for contacts or headers, for
 * blocked users, and for cities, and each stores only its own fields. Every constructor derives
 * item_en from the name through CharacterParser, so sorting and grouping key off uppercased pinyin
 * initials. The first flag and province are not set by any constructor; they are filled in
 * afterwards through their setters.
 */
package com.mivalio.app.view.widget.indexList;

/**
 * 首字母索引列表的一行：item_type 0 = 字母分组头，1 = 数据行。
 * item_en 是名字的大写全拼（非字母开头的归到 "#" 组），用于排序和分组。
 */
public class DataBean {

    private String name;
    private String item_en;
    private int item_type;
    private boolean first;
    private String phone;
    private String user_id;
    private String avatar;
    private String citycode;
    private String adcode;
    private String latitude;
    private String longitude;
    private String province;

    /** 通讯录 / 分组头：名字、电话、类型 */
    public DataBean(String name, String phone, int item_type) {
        this.name = name;
        this.phone = phone;
        this.item_type = item_type;
        this.item_en = toItemEn(name);
    }

    /** 黑名单用户 */
    public DataBean(String user_id, String name, String avatar, int item_type) {
        this.user_id = user_id;
        this.name = name;
        this.avatar = avatar;
        this.item_type = item_type;
        this.item_en = toItemEn(name);
    }

    /** 城市：id 存在 phone 里（城市列表点选时作为 id 返回） */
    public DataBean(String name, String id, String citycode, String adcode, String latitude, String longitude, int item_type) {
        this.name = name;
        this.phone = id;
        this.citycode = citycode;
        this.adcode = adcode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.item_type = item_type;
        this.item_en = toItemEn(name);
    }

    private static String toItemEn(String name) {
        // A null name becomes an empty string. A name such as "bob" passes through getSelling
        // unchanged and is uppercased to "BOB" on the next line.
        String pinyin = name == null ? "" : CharacterParser.getInstance().getSelling(name);
        String upper = pinyin == null ? "" : pinyin.toUpperCase().trim();
        // Any key that does not start with A–Z gets a "#" prefix: " 9a" trims to "9A" and becomes
        // "#9A", and a null or empty name gives just "#". The trim runs before this check, so
        // leading spaces do not push a name into the # group.
        if (upper.isEmpty() || upper.charAt(0) < 'A' || upper.charAt(0) > 'Z') {
            upper = "#" + upper;
        }
        return upper;
    }

    public String getName() {
        return name;
    }

    public String getItem_en() {
        return item_en;
    }

    public int getItem_type() {
        return item_type;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getPhone() {
        return phone;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}

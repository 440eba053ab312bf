/*
 * Builds the form-field maps for the app's requests, one public method per request, each returning
 * a fresh HashMap<String, String> keyed by server field name. Every public method starts from
 * newMap(). String arguments go through put(), which drops nulls, so optional fields are simply
 * omitted. int arguments are turned into text with String.valueOf and stored directly, so those
 * keys are always present; the one exception is is_silent when -1 is passed. The class keeps no
 * state between calls, so one instance can serve any number of requests. Only submit_question does
 * more than copy arguments: it encodes its answer list as JSON with Gson.
 */
package com.base.lib.retrofit;

import com.base.lib.model.ConfirmQuestionBean;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 各接口的表单参数（@FieldMap），键名即服务端字段名
 * 值为 null 的参数不提交（Retrofit 的 @FieldMap 不接受 null）
 */
public class RemoteInterfaceUtil {

    /**
     * Each request gets its own new map, so entries never carry over from one call to the next.
     * Iteration order follows HashMap hashing, not the order in which keys were put.
     */
    private HashMap<String, String> newMap() {
        return new HashMap<>();
    }

    /**
     * Only null is filtered out; any other value is stored under key, replacing an earlier value
     * for the same key.
     */
    private void put(HashMap<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    /**
     * 活动详情
     */
    public HashMap<String, String> activity_id(int id) {
        // The int id is always sent; for example, id 12 gives {id=12}. A primitive has no null
        // case.
        HashMap<String, String> map = newMap();
        map.put("id", String.valueOf(id));
        return map;
    }

    /**
     * 参加活动
     */
    public HashMap<String, String> activity_id2(int activityId, String addressId) {
        // activity_id is always present, and address_id only when addressId is non-null. For
        // example, activity_id2(3, null) yields just {activity_id=3}.
        HashMap<String, String> map = newMap();
        map.put("activity_id", String.valueOf(activityId));
        put(map, "address_id", addressId);
        return map;
    }

    /**
     * 添加收货地址
     */
    public HashMap<String, String> addAddress(String name, String mobile, String province, String city, String district, String provinceId, String cityId, String districtId, String isDefault, String address) {
        // All ten fields are optional here, and every null argument is left out, so the server
        // sees only the filled ones. updateAddress builds the same keys plus id.
        HashMap<String, String> map = newMap();
        put(map, "name", name);
        put(map, "mobile", mobile);
        put(map, "province", province);
        put(map, "city", city);
        put(map, "district", district);
        put(map, "province_id", provinceId);
        put(map, "city_id", cityId);
        put(map, "district_id", districtId);
        put(map, "is_default", isDefault);
        put(map, "address", address);
        return map;
    }

    /**
     * 添加银行卡
     */
    public HashMap<String, String> addBankCard(String cardNo, String bankName, String name) {
        // card_no, bank_name and name are each sent only when non-null; no format check is applied
        // to cardNo.
        HashMap<String, String> map = newMap();
        put(map, "card_no", cardNo);
        put(map, "bank_name", bankName);
        put(map, "name", name);
        return map;
    }

    /**
     * 创建圈子
     */
    public HashMap<String, String> addCheck(String checkToken, String type, String logo, String name, String desc, String lng, String lat, String province, String city, String district, String address) {
        // Eleven optional fields. lng and lat are taken as strings, so the caller's text for the
        // coordinates reaches the form unchanged.
        HashMap<String, String> map = newMap();
        put(map, "check_token", checkToken);
        put(map, "type", type);
        put(map, "logo", logo);
        put(map, "name", name);
        put(map, "desc", desc);
        put(map, "lng", lng);
        put(map, "lat", lat);
        put(map, "province", province);
        put(map, "city", city);
        put(map, "district", district);
        put(map, "address", address);
        return map;
    }

    /**
     * 收藏帖子到收藏夹
     */
    public HashMap<String, String> addCollect(String collectFolderId, String postsId) {
        // Both ids are optional; a call with only postsId non-null sends {posts_id=…} alone.
        HashMap<String, String> map = newMap();
        put(map, "collect_folder_id", collectFolderId);
        put(map, "posts_id", postsId);
        return map;
    }

    /**
     * 添加宠物
     */
    public HashMap<String, String> addPet(String name, String avatar, String sex, String isNeuter, String breed, String birthday, String intro) {
        // sex and is_neuter arrive as strings, so a null sex is omitted. In infoUpdate, by
        // contrast, sex is an int and always sent.
        HashMap<String, String> map = newMap();
        put(map, "name", name);
        put(map, "avatar", avatar);
        put(map, "sex", sex);
        put(map, "is_neuter", isNeuter);
        put(map, "breed", breed);
        put(map, "birthday", birthday);
        put(map, "intro", intro);
        return map;
    }

    /**
     * 评论（帖子 / 寻宠启示）
     */
    public HashMap<String, String> addPetLostComment(String id, String content) {
        // The same id/content pair serves both targets in the comment above; the map itself does
        // not record which one is meant.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "content", content);
        return map;
    }

    /**
     * 活动填写收货地址
     */
    public HashMap<String, String> add_activity_address(String addressId, String activityId) {
        // Both ids are strings here, so a null activityId drops the key. activity_id2 instead
        // takes activityId as an int and always sends it.
        HashMap<String, String> map = newMap();
        put(map, "address_id", addressId);
        put(map, "activity_id", activityId);
        return map;
    }

    /**
     * 申请提现
     */
    public HashMap<String, String> applyWithdraw(String type, String bankCardId, String money) {
        // money is passed through as the caller's text with no parsing or rounding, so any decimal
        // formatting has to happen before the call.
        HashMap<String, String> map = newMap();
        put(map, "type", type);
        put(map, "bank_card_id", bankCardId);
        put(map, "money", money);
        return map;
    }

    /**
     * 关注 / 取消关注用户
     */
    public HashMap<String, String> attentionUser(String toId) {
        // One map serves both follow and unfollow. Only to_id is sent, so the direction is not
        // among these fields.
        HashMap<String, String> map = newMap();
        put(map, "to_id", toId);
        return map;
    }

    /**
     * 第三方账号绑定手机号登录
     */
    public HashMap<String, String> bindOtherLogin(String countryCode, String mobile, String smsId, String code, String type, String openId) {
        // Combines the SMS login fields of getLogIn with the type/open_id pair of
        // otherAccount(type, openId); any of the six that is null is left out.
        HashMap<String, String> map = newMap();
        put(map, "country_code", countryCode);
        put(map, "mobile", mobile);
        put(map, "sms_id", smsId);
        put(map, "code", code);
        put(map, "type", type);
        put(map, "open_id", openId);
        return map;
    }

    /**
     * 更换手机号
     */
    public HashMap<String, String> changeMobile(String countryCode, String oldMobile, String mobile, String code) {
        // old_mobile and mobile share the single country_code value.
        HashMap<String, String> map = newMap();
        put(map, "country_code", countryCode);
        put(map, "old_mobile", oldMobile);
        put(map, "mobile", mobile);
        put(map, "code", code);
        return map;
    }

    /**
     * 创建圈子前检查
     */
    public HashMap<String, String> circleCheck(String type) {
        // A null type yields an empty map.
        HashMap<String, String> map = newMap();
        put(map, "type", type);
        return map;
    }

    /**
     * 圈子详情
     */
    public HashMap<String, String> circleInfo(String id) {
        // Sends only id, the same shape as joinCircle, joinGroup, quitCircle, delPet, delPosts and
        // detAddress.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 圈子帖子列表
     */
    public HashMap<String, String> circlePostsList(String page, String circleId, String type, String lng, String lat) {
        // page is a string here and is dropped when null. getArticleList, by contrast, takes an
        // int page and always sends it.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "circle_id", circleId);
        put(map, "type", type);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 移出群成员
     */
    public HashMap<String, String> delCircleChatGroupMember(int id, String userId) {
        // The group id is an int and always sent; the member's userId is sent only when non-null.
        HashMap<String, String> map = newMap();
        map.put("id", String.valueOf(id));
        put(map, "user_id", userId);
        return map;
    }

    /**
     * 删除圈子管理员
     */
    public HashMap<String, String> delCircleManager(String id, String userId) {
        // Same id/user_id shape as transferCircle; the two methods produce identical maps for
        // identical arguments.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "user_id", userId);
        return map;
    }

    /**
     * 删除圈子帖子
     */
    public HashMap<String, String> delCirclePosts(String circleId, String postsId) {
        // circle_id/posts_id is also the core of hideCirclePosts and setCirclePostsTop, which add
        // one extra field each.
        HashMap<String, String> map = newMap();
        put(map, "circle_id", circleId);
        put(map, "posts_id", postsId);
        return map;
    }

    /**
     * 删除圈子话题
     */
    public HashMap<String, String> delCircleTopic(String circleId, String topicId) {
        // Either id may be null, in which case only the other one is sent.
        HashMap<String, String> map = newMap();
        put(map, "circle_id", circleId);
        put(map, "topic_id", topicId);
        return map;
    }

    /**
     * 删除宠物
     */
    public HashMap<String, String> delPet(String id) {
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 删除帖子
     */
    public HashMap<String, String> delPosts(String id) {
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 删除收货地址
     */
    public HashMap<String, String> detAddress(String id) {
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 收货地址列表
     */
    public HashMap<String, String> getAddress() {
        // Like the other parameterless builders, this returns an empty map, so the request carries
        // no form values.
        return newMap();
    }

    /**
     * 全部圈子
     */
    public HashMap<String, String> getAllCircleList(String page, String limit, String search, String citycode) {
        // limit is the page size as text. page, limit, search and citycode are each dropped when
        // null, so getAllCircleList(null, null, null, null) returns an empty map.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        put(map, "search", search);
        put(map, "citycode", citycode);
        return map;
    }

    /**
     * 省市区数据
     */
    public HashMap<String, String> getAreas() {
        // Returns a new empty map on every call; getAreasVersion below does the same.
        return newMap();
    }

    /**
     * 省市区数据版本
     */
    public HashMap<String, String> getAreasVersion() {
        return newMap();
    }

    /**
     * 文章 / 活动列表
     */
    public HashMap<String, String> getArticleList(int page) {
        // page is an int and always sent; page 1 gives {page=1}.
        HashMap<String, String> map = newMap();
        map.put("page", String.valueOf(page));
        return map;
    }

    /**
     * 关注的用户
     */
    public HashMap<String, String> getAttentionUserList(String page, String limit) {
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        return map;
    }

    /**
     * 银行卡列表：用户由 token 确定，userId 不提交
     */
    public HashMap<String, String> getBankCardList(String userId) {
        // The returned map is empty for any userId, null included.
        return newMap();
    }

    /**
     * 广告图
     */
    public HashMap<String, String> getBanners(String type, String position) {
        // type and position are both optional text fields.
        HashMap<String, String> map = newMap();
        put(map, "type", type);
        put(map, "position", position);
        return map;
    }

    /**
     * 浏览记录
     */
    public HashMap<String, String> getBrowseHistoryList(String type) {
        // Only type is sent; null gives an empty map.
        HashMap<String, String> map = newMap();
        put(map, "type", type);
        return map;
    }

    /**
     * 圈内群聊信息
     */
    public HashMap<String, String> getCircleChatGroupInfo(String tcGroupId) {
        // The group is identified by tc_group_id here, whereas setCircleChatGroup and the other
        // group builders use an int id.
        HashMap<String, String> map = newMap();
        put(map, "tc_group_id", tcGroupId);
        return map;
    }

    /**
     * 我的圈子
     */
    public HashMap<String, String> getCircleList(String page, String limit, String search) {
        // Same page/limit/search shape as searchCircle, searchGroup and searchUser.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        put(map, "search", search);
        return map;
    }

    /**
     * 圈子成员
     */
    public HashMap<String, String> getCircleMemberList(String id, int role, String search) {
        // role is an int and always sent, while id and search are dropped when null. For example,
        // ("8", 2, null) gives {id=8, role=2}.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        map.put("role", String.valueOf(role));
        put(map, "search", search);
        return map;
    }

    /**
     * 附近的人
     */
    public HashMap<String, String> getCircleNearbyUser(String page, String lng, String lat) {
        // lng and lat are optional; with both null only page is sent.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 圈子话题
     */
    public HashMap<String, String> getCircleTopics(String circleId) {
        HashMap<String, String> map = newMap();
        put(map, "circle_id", circleId);
        return map;
    }

    /**
     * 城市列表
     */
    public HashMap<String, String> getCities() {
        return newMap();
    }

    /**
     * 同城视频
     */
    public HashMap<String, String> getCityVideoList(String page, String citycode, String lng, String lat) {
        // citycode and the coordinates are independent, so a call may send either, both or
        // neither.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "citycode", citycode);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 收藏列表
     */
    public HashMap<String, String> getCollectList(String page, String collectFolderId) {
        // collect_folder_id is dropped when null, leaving only page.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "collect_folder_id", collectFolderId);
        return map;
    }

    /**
     * 国家区号
     */
    public HashMap<String, String> getCountryCode() {
        return newMap();
    }

    /**
     * 优惠券列表
     */
    public HashMap<String, String> getCouponList(String page) {
        // One optional field, page, as in getServiceOrderList, getSystemMsgList and
        // getWithdrawApplyList.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        return map;
    }

    /**
     * 粉丝列表
     */
    public HashMap<String, String> getFansList(String page, String limit) {
        // Same page/limit shape as getAttentionUserList and getPostsList.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        return map;
    }

    /**
     * 好友列表
     */
    public HashMap<String, String> getFriendList() {
        return newMap();
    }

    /**
     * 热门圈子
     */
    public HashMap<String, String> getHotCircle() {
        return newMap();
    }

    /**
     * 热门 / 关注帖子
     */
    public HashMap<String, String> getHotPostsList(String page, String lng, String lat) {
        // Leaving lng and lat null sends the request without a position.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * IM 签名
     */
    public HashMap<String, String> getImSign() {
        return newMap();
    }

    /**
     * 用户信息 / 钱包信息
     */
    public HashMap<String, String> getInfo() {
        return newMap();
    }

    /**
     * 验证码登录
     */
    public HashMap<String, String> getLogIn(String countryCode, String mobile, String smsId, String code) {
        // Sends the phone number with the sms_id and code pair; any null among the four is
        // omitted.
        HashMap<String, String> map = newMap();
        put(map, "country_code", countryCode);
        put(map, "mobile", mobile);
        put(map, "sms_id", smsId);
        put(map, "code", code);
        return map;
    }

    /**
     * 商家评价
     */
    public HashMap<String, String> getMerchantCommentList(String page, String merchantId) {
        // merchant_id is optional like page, so a null merchantId leaves only paging.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "merchant_id", merchantId);
        return map;
    }

    /**
     * 商家列表
     */
    public HashMap<String, String> getMerchantList(String page, String citycode, String search, String serviceCategoryId, String lng, String lat) {
        // Six optional filters. search and service_category_id can be combined freely, since each
        // is sent only when non-null.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "citycode", citycode);
        put(map, "search", search);
        put(map, "service_category_id", serviceCategoryId);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 服务可预约时间
     */
    public HashMap<String, String> getMerchantServiceSubs(String id, String startDay) {
        // start_day is sent as the caller's text; no date parsing or formatting happens here.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "start_day", startDay);
        return map;
    }

    /**
     * 我的群聊
     */
    public HashMap<String, String> getMineChatGroup() {
        return newMap();
    }

    /**
     * 我的点赞
     */
    public HashMap<String, String> getMyLikeList(String page, String resourceType) {
        // resource_type is optional; with it null only page is sent.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "resource_type", resourceType);
        return map;
    }

    /**
     * 附近圈子
     */
    public HashMap<String, String> getNearbyCircleList(String page, String limit, String lng, String lat, String citycode) {
        // Mixes paging, position and citycode, each optional.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        put(map, "lng", lng);
        put(map, "lat", lat);
        put(map, "citycode", citycode);
        return map;
    }

    /**
     * 附近商家
     */
    public HashMap<String, String> getNearbyMerchant(String page, String citycode, String serviceCategoryId, String lng, String lat) {
        // Same keys as getMerchantList minus search.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "citycode", citycode);
        put(map, "service_category_id", serviceCategoryId);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 他人帖子
     */
    public HashMap<String, String> getOtherPostsList(String page, String userId, String lng, String lat) {
        // user_id selects whose posts are listed; lng and lat are optional.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "user_id", userId);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 他人信息
     */
    public HashMap<String, String> getOtherUserInfo(String userId, String tcUuid) {
        // user_id and tc_uuid are independent; either, both or neither may be sent.
        HashMap<String, String> map = newMap();
        put(map, "user_id", userId);
        put(map, "tc_uuid", tcUuid);
        return map;
    }

    /**
     * 某天的宠物提醒
     */
    public HashMap<String, String> getPetRemind(String date) {
        // date is sent as the caller's text, with no parsing here.
        HashMap<String, String> map = newMap();
        put(map, "date", date);
        return map;
    }

    /**
     * 我的宠物
     */
    public HashMap<String, String> getPets() {
        return newMap();
    }

    /**
     * 宠物提醒
     */
    public HashMap<String, String> getPetsReminds(String type, String petId) {
        // type and pet_id are both optional filters.
        HashMap<String, String> map = newMap();
        put(map, "type", type);
        put(map, "pet_id", petId);
        return map;
    }

    /**
     * 帖子详情
     */
    public HashMap<String, String> getPostsInfo(String id, String lng, String lat) {
        // id plus optional position, the same shape as setPetLostInfo.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 我发布的帖子
     */
    public HashMap<String, String> getPostsList(String page, String limit) {
        // page and limit are optional strings.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        return map;
    }

    /**
     * 常见问题
     */
    public HashMap<String, String> getProblemList(String page, String parentId) {
        // parent_id is optional, so a null parentId leaves only page.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "parent_id", parentId);
        return map;
    }

    /**
     * 推荐商家
     */
    public HashMap<String, String> getRecommendMerchantList(String page, String citycode, String lng, String lat) {
        // Same keys as getCityVideoList, built in the same way.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "citycode", citycode);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 可选圈子图标
     */
    public HashMap<String, String> getSelectIcons() {
        return newMap();
    }

    /**
     * 服务订单
     */
    public HashMap<String, String> getServiceOrderList(String page) {
        // Only page, dropped when null.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        return map;
    }

    /**
     * 服务订单可用优惠券
     */
    public HashMap<String, String> getServiceOrderUsableCoupons(String merchantId, String money) {
        // money is passed as text together with merchant_id; both are optional.
        HashMap<String, String> map = newMap();
        put(map, "merchant_id", merchantId);
        put(map, "money", money);
        return map;
    }

    /**
     * 无参数请求（系统配置等）
     */
    public HashMap<String, String> getSettings() {
        return newMap();
    }

    /**
     * 发送短信验证码
     */
    public HashMap<String, String> getSmsCode(String countryCode, String mobile) {
        // Only the phone number and its country code are sent.
        HashMap<String, String> map = newMap();
        put(map, "country_code", countryCode);
        put(map, "mobile", mobile);
        return map;
    }

    /**
     * 系统消息
     */
    public HashMap<String, String> getSystemMsgList(String page) {
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        return map;
    }

    /**
     * 话题详情
     */
    public HashMap<String, String> getTopicInfo(String id) {
        // Only id.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 话题列表
     */
    public HashMap<String, String> getTopicList(String page, String limit, String search) {
        // page, limit and search are each optional.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        put(map, "search", search);
        return map;
    }

    /**
     * 话题帖子
     */
    public HashMap<String, String> getTopicPostsList(String page, String topicId, String type, String lng, String lat) {
        // Same shape as circlePostsList with topic_id in place of circle_id.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "topic_id", topicId);
        put(map, "type", type);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 版本信息
     */
    public HashMap<String, String> getVersion(String type, String version) {
        // Carries type and version, whereas versionUpdate sends nothing.
        HashMap<String, String> map = newMap();
        put(map, "type", type);
        put(map, "version", version);
        return map;
    }

    /**
     * 会员免费领商品
     */
    public HashMap<String, String> getVipFreeGoodsList(String page) {
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        return map;
    }

    /**
     * 钱包 / 积分明细
     */
    public HashMap<String, String> getWalletRecordList(String page, String type, String moneyType) {
        // Three optional filters; money_type is sent only when moneyType is non-null.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "type", type);
        put(map, "money_type", moneyType);
        return map;
    }

    /**
     * 提现记录
     */
    public HashMap<String, String> getWithdrawApplyList(String page) {
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        return map;
    }

    /**
     * 隐藏圈子帖子
     */
    public HashMap<String, String> hideCirclePosts(String circleId, String postsId, String status) {
        // status is passed as text alongside the circle and post ids.
        HashMap<String, String> map = newMap();
        put(map, "circle_id", circleId);
        put(map, "posts_id", postsId);
        put(map, "status", status);
        return map;
    }

    /**
     * 修改用户信息
     */
    public HashMap<String, String> infoUpdate(String avatar, String name, String intro, int sex, String birthday, String province, String city, String adcode) {
        // Every other field goes through put and is dropped when null.
        HashMap<String, String> map = newMap();
        put(map, "avatar", avatar);
        put(map, "name", name);
        put(map, "intro", intro);
        // sex is a primitive int, so every call sends it. For example, infoUpdate(null, "Tom",
        // null, 1, null, null, null, null) gives {name=Tom, sex=1}.
        map.put("sex", String.valueOf(sex));
        put(map, "birthday", birthday);
        put(map, "province", province);
        put(map, "city", city);
        put(map, "adcode", adcode);
        return map;
    }

    /**
     * 加入圈子
     */
    public HashMap<String, String> joinCircle(String id) {
        // Only id.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 加入群聊
     */
    public HashMap<String, String> joinGroup(String id) {
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 评论点赞
     */
    public HashMap<String, String> likeComment(String id) {
        // Only id.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 帖子点赞
     */
    public HashMap<String, String> likePosts(String postsId) {
        // Sends posts_id, not id as likeComment does.
        HashMap<String, String> map = newMap();
        put(map, "posts_id", postsId);
        return map;
    }

    /**
     * 一键登录
     */
    public HashMap<String, String> otherAccount(String token) {
        // The one-argument overload sends only token; the compiler picks between the two
        // otherAccount overloads by argument count.
        HashMap<String, String> map = newMap();
        put(map, "token", token);
        return map;
    }

    /**
     * 第三方登录 / 绑定第三方账号
     */
    public HashMap<String, String> otherAccount(String type, String openId) {
        // Sends type and open_id, the same pair that bindOtherLogin includes.
        HashMap<String, String> map = newMap();
        put(map, "type", type);
        put(map, "open_id", openId);
        return map;
    }

    /**
     * 综合搜索
     */
    public HashMap<String, String> overviewSearch(String search) {
        // A null search gives an empty map.
        HashMap<String, String> map = newMap();
        put(map, "search", search);
        return map;
    }

    /**
     * 修改支付密码前验证
     */
    public HashMap<String, String> passwordCheck(String smsId, String code) {
        // sms_id and code, with the same keys that getLogIn uses.
        HashMap<String, String> map = newMap();
        put(map, "sms_id", smsId);
        put(map, "code", code);
        return map;
    }

    /**
     * 修改支付密码
     */
    public HashMap<String, String> passwordUpdate(String payPassword, String authToken) {
        // auth_token travels with the new pay_password; each is dropped when null.
        HashMap<String, String> map = newMap();
        put(map, "pay_password", payPassword);
        put(map, "auth_token", authToken);
        return map;
    }

    /**
     * 支付服务订单
     */
    public HashMap<String, String> payMerchantServiceOrder(String id, String payType, String integral, String couponId, String payPassword) {
        // integral, coupon_id and pay_password are optional. With couponId and payPassword null,
        // only id, pay_type and integral are sent.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "pay_type", payType);
        put(map, "integral", integral);
        put(map, "coupon_id", couponId);
        put(map, "pay_password", payPassword);
        return map;
    }

    /**
     * 支付活动订单
     */
    public HashMap<String, String> pay_activity(String orderNo, String payType, String payPassword) {
        // Identifies the order by order_no rather than id; pay_password is omitted when null.
        HashMap<String, String> map = newMap();
        put(map, "order_no", orderNo);
        put(map, "pay_type", payType);
        put(map, "pay_password", payPassword);
        return map;
    }

    /**
     * 问卷详情
     */
    public HashMap<String, String> question_id(String id) {
        // Only id.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 退出圈子
     */
    public HashMap<String, String> quitCircle(String id) {
        // Only id.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        return map;
    }

    /**
     * 退出群聊
     */
    public HashMap<String, String> quitCircleChatGroup(int id) {
        // The int id is always sent; quitCircleChatGroup(7) gives {id=7}.
        HashMap<String, String> map = newMap();
        map.put("id", String.valueOf(id));
        return map;
    }

    /**
     * 充值
     */
    public HashMap<String, String> recharge(String money, String payType) {
        // money and pay_type are plain text, with no parsing here.
        HashMap<String, String> map = newMap();
        put(map, "money", money);
        put(map, "pay_type", payType);
        return map;
    }

    /**
     * 回复评论
     */
    public HashMap<String, String> replyPetLostComment(String commentId, String content) {
        // Sends comment_id rather than id, unlike addPetLostComment.
        HashMap<String, String> map = newMap();
        put(map, "comment_id", commentId);
        put(map, "content", content);
        return map;
    }

    /**
     * 协议 / 规则
     */
    public HashMap<String, String> rule(int type) {
        // type is an int and always sent; rule(2) gives {type=2}.
        HashMap<String, String> map = newMap();
        map.put("type", String.valueOf(type));
        return map;
    }

    /**
     * 搜索圈子
     */
    public HashMap<String, String> searchCircle(String page, String limit, String search) {
        // page, limit and search are each optional.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        put(map, "search", search);
        return map;
    }

    /**
     * 搜索群聊
     */
    public HashMap<String, String> searchGroup(String page, String limit, String search) {
        // Identical key set to searchCircle.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        put(map, "search", search);
        return map;
    }

    /**
     * 搜索用户
     */
    public HashMap<String, String> searchUser(String page, String limit, String search) {
        // Identical key set to searchCircle.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "limit", limit);
        put(map, "search", search);
        return map;
    }

    /**
     * 圈子设置
     */
    public HashMap<String, String> setCircle(String id, int showGroupChat, int msgNotify, int postsNotify) {
        // The three switches are ints and always sent, so every call sets all three together; only
        // id can be left out.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        map.put("show_group_chat", String.valueOf(showGroupChat));
        map.put("msg_notify", String.valueOf(msgNotify));
        map.put("posts_notify", String.valueOf(postsNotify));
        return map;
    }

    /**
     * 圈子帖子置顶
     */
    public HashMap<String, String> setCirclePostsTop(String circleId, String postsId, String isTop) {
        // is_top is text, passed through unchanged.
        HashMap<String, String> map = newMap();
        put(map, "circle_id", circleId);
        put(map, "posts_id", postsId);
        put(map, "is_top", isTop);
        return map;
    }

    /**
     * 圈子话题置顶
     */
    public HashMap<String, String> setCircleTopicTop(String circleId, String topicId, String type) {
        // Here the extra field is type, where setCirclePostsTop uses is_top.
        HashMap<String, String> map = newMap();
        put(map, "circle_id", circleId);
        put(map, "topic_id", topicId);
        put(map, "type", type);
        return map;
    }

    /**
     * 分页列表（评论 / 点赞 / 推荐视频）
     */
    public HashMap<String, String> setCommentList(String page) {
        // One optional page field, shared by several paged lists.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        return map;
    }

    /**
     * 首页圈子动态
     */
    public HashMap<String, String> setHomeCircleList(String page) {
        // Only page.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        return map;
    }

    /**
     * 修改我的群昵称
     */
    public HashMap<String, String> setMineCircleChatGroup(int id, String nickname) {
        // The int id is always sent; nickname is sent only when non-null.
        HashMap<String, String> map = newMap();
        map.put("id", String.valueOf(id));
        put(map, "nickname", nickname);
        return map;
    }

    /**
     * 附近帖子 / 附近圈子
     */
    public HashMap<String, String> setNearbyPosts(String page, String lng, String lat, String citycode) {
        // Position and citycode are each optional.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "lng", lng);
        put(map, "lat", lat);
        put(map, "citycode", citycode);
        return map;
    }

    /**
     * 附近用户
     */
    public HashMap<String, String> setNearbyUser(String page, String citycode) {
        // Only page and citycode, both optional.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "citycode", citycode);
        return map;
    }

    /**
     * 寻宠评论列表
     */
    public HashMap<String, String> setPetLostCommentList(String page, String petLostId) {
        // pet_lost_id is optional like page.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "pet_lost_id", petLostId);
        return map;
    }

    /**
     * 寻宠详情
     */
    public HashMap<String, String> setPetLostInfo(String id, String lng, String lat) {
        // Same shape as getPostsInfo.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 寻宠列表
     */
    public HashMap<String, String> setPetLostList(String page, String lng, String lat, String citycode) {
        // Same keys as setNearbyPosts.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "lng", lng);
        put(map, "lat", lat);
        put(map, "citycode", citycode);
        return map;
    }

    /**
     * 帖子评论列表
     */
    public HashMap<String, String> setPostsCommentList(String page, String postsId) {
        // posts_id is optional like page.
        HashMap<String, String> map = newMap();
        put(map, "page", page);
        put(map, "posts_id", postsId);
        return map;
    }

    /**
     * 转让圈子
     */
    public HashMap<String, String> transferCircle(String id, String userId) {
        // Same id/user_id shape as delCircleManager.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "user_id", userId);
        return map;
    }

    /**
     * 转让群聊
     */
    public HashMap<String, String> transferCircleChatGroup(int id, String userId) {
        // The int id is always sent; userId is sent only when non-null.
        HashMap<String, String> map = newMap();
        map.put("id", String.valueOf(id));
        put(map, "user_id", userId);
        return map;
    }

    /**
     * 修改收货地址
     */
    public HashMap<String, String> updateAddress(String id, String name, String mobile, String province, String city, String district, String provinceId, String cityId, String districtId, String isDefault, String address) {
        // Same ten fields as addAddress with id first. A null argument drops its key, so passing
        // null never sends a blank value for that field.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "name", name);
        put(map, "mobile", mobile);
        put(map, "province", province);
        put(map, "city", city);
        put(map, "district", district);
        put(map, "province_id", provinceId);
        put(map, "city_id", cityId);
        put(map, "district_id", districtId);
        put(map, "is_default", isDefault);
        put(map, "address", address);
        return map;
    }

    /**
     * 修改圈子信息
     */
    public HashMap<String, String> updateCheck(String id, String logo, String name, String desc) {
        // id plus three optional fields; only the non-null ones are sent.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "logo", logo);
        put(map, "name", name);
        put(map, "desc", desc);
        return map;
    }

    /**
     * 修改宠物
     */
    public HashMap<String, String> updatePet(String id, String name, String avatar, String sex, String isNeuter, String breed, String birthday, String intro) {
        // Same fields as addPet with id first.
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        put(map, "name", name);
        put(map, "avatar", avatar);
        put(map, "sex", sex);
        put(map, "is_neuter", isNeuter);
        put(map, "breed", breed);
        put(map, "birthday", birthday);
        put(map, "intro", intro);
        return map;
    }

    /**
     * 上传位置
     */
    public HashMap<String, String> uploadLocation(String lng, String lat) {
        // lng and lat are both optional text.
        HashMap<String, String> map = newMap();
        put(map, "lng", lng);
        put(map, "lat", lat);
        return map;
    }

    /**
     * 检查更新
     */
    public HashMap<String, String> versionUpdate() {
        // Always an empty map, unlike getVersion.
        return newMap();
    }

    /**
     * 修改群聊信息：name 为 null、isSilent 为 -1 时不修改该项
     */
    public HashMap<String, String> setCircleChatGroup(int id, String name, int isSilent) {
        HashMap<String, String> map = newMap();
        // id is always sent, and a null name is dropped by put.
        map.put("id", String.valueOf(id));
        put(map, "name", name);
        // -1 means leave unchanged. setCircleChatGroup(4, null, -1) gives {id=4}, while isSilent 0
        // adds is_silent=0.
        if (isSilent != -1) {
            map.put("is_silent", String.valueOf(isSilent));
        }
        return map;
    }

    /**
     * 提交问卷：answer 为答案列表的 JSON
     */
    public HashMap<String, String> submit_question(String id, List<ConfirmQuestionBean> answers) {
        HashMap<String, String> map = newMap();
        put(map, "id", id);
        // answer bypasses put, so it is always present. A new Gson turns an empty list into [] and
        // a null list into the text null.
        map.put("answer", new Gson().toJson(answers));
        return map;
    }
}

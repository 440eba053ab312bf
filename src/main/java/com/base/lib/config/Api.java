/*
 * Declares the app's backend HTTP endpoints as Retrofit service methods, each bound to one POST
 * path and returning an RxJava 2 Observable of a response wrapper. Retrofit builds the request
 * from the annotations when the Observable is subscribed, so this needs an RxJava 2 call adapter
 * on the Retrofit instance. Bodies come in three encodings: form fields from @Field or @FieldMap,
 * multipart parts for uploads, and @Body objects serialized by the configured converter. Most
 * responses are BaseHttpEntity<T>, and appUpdate uses BaseEntity<T>. The methods keep no shared
 * state and can be called in any order. A few paths are reached by two methods with different
 * parameter shapes.
 */
package com.base.lib.config;

import com.base.lib.base.BaseEntity;
import com.base.lib.base.BaseHttpEntity;
import com.base.lib.model.ADEntity;
import com.base.lib.model.ActivityEntity;
import com.base.lib.model.AddressEntity;
import com.base.lib.model.AdminEntity;
import com.base.lib.model.AreasEntity;
import com.base.lib.model.AreasVersionEntity;
import com.base.lib.model.ArticleModuleBean;
import com.base.lib.model.AttentionUserEntity;
import com.base.lib.model.BankCardEntity;
import com.base.lib.model.BannerInfoEntity;
import com.base.lib.model.BannersEntity;
import com.base.lib.model.BlacklistEntity;
import com.base.lib.model.BrowseHistoryEntity;
import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.ChatUserEntity;
import com.base.lib.model.CircleAllResultEntity;
import com.base.lib.model.CircleCheckEntity;
import com.base.lib.model.CircleHotEntity;
import com.base.lib.model.CircleInfoDetailsEntity;
import com.base.lib.model.CircleInfoEntity;
import com.base.lib.model.CityInfoEntity;
import com.base.lib.model.CityVideoEntity;
import com.base.lib.model.CollectEntity;
import com.base.lib.model.CollectFolderEntity;
import com.base.lib.model.CommentListEntity;
import com.base.lib.model.CouponEntity;
import com.base.lib.model.CouponsEntity;
import com.base.lib.model.DistributionEntity;
import com.base.lib.model.ExpressInfoBean;
import com.base.lib.model.GetVersionEntity;
import com.base.lib.model.GoodCommentBean;
import com.base.lib.model.GoodDetailsEntity;
import com.base.lib.model.GoodItemBean;
import com.base.lib.model.GoodOrderEntity;
import com.base.lib.model.GoodsOrdeAppraiseBean;
import com.base.lib.model.GoodsOrderUsableCouponsBean;
import com.base.lib.model.GroupAllResultEntity;
import com.base.lib.model.GroupChatEntity;
import com.base.lib.model.GroupGoodsInfoEntity;
import com.base.lib.model.HomeCircleListEntity;
import com.base.lib.model.HotSearchKeywordEntity;
import com.base.lib.model.HotVideoEntity;
import com.base.lib.model.JoinLotteryBean;
import com.base.lib.model.LikeListEntity;
import com.base.lib.model.LotteryBean;
import com.base.lib.model.LotteryDrawBean;
import com.base.lib.model.LotteryInfoBean;
import com.base.lib.model.LotteryRecordItemBean;
import com.base.lib.model.LotteryRuleEntity;
import com.base.lib.model.MerchantCommentEntity;
import com.base.lib.model.MerchantInfoEntity;
import com.base.lib.model.MerchantListEntity;
import com.base.lib.model.MineChatGroupEntity;
import com.base.lib.model.MsgCountEntity;
import com.base.lib.model.MyCommentEntity;
import com.base.lib.model.MyIntegralBean;
import com.base.lib.model.MyLikeEntity;
import com.base.lib.model.MyPrizeBean;
import com.base.lib.model.MyPrizeDetailsBean;
import com.base.lib.model.NativeEntity;
import com.base.lib.model.NearbyCircleEntity;
import com.base.lib.model.NearbyPostsEntity;
import com.base.lib.model.NearbyUserEntity;
import com.base.lib.model.NotSeeDynamicEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.OrderDetailsBean;
import com.base.lib.model.OrderItem;
import com.base.lib.model.OtherUserInfoEntity;
import com.base.lib.model.OverSearchEntity;
import com.base.lib.model.OverviewSearchEntity;
import com.base.lib.model.PastLotteryBean;
import com.base.lib.model.PayPasswordCheckEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.PetLostInfoEntity;
import com.base.lib.model.PetLostListEntity;
import com.base.lib.model.PetRemindEntity;
import com.base.lib.model.PetsRemindsEntity;
import com.base.lib.model.PostsInfoDetailsEntity;
import com.base.lib.model.PostsInfoEntity;
import com.base.lib.model.PostsListEntity;
import com.base.lib.model.PrizeParticularsBean;
import com.base.lib.model.ProblemInfoEntity;
import com.base.lib.model.ProblemListEntity;
import com.base.lib.model.QrCodeEntity;
import com.base.lib.model.QuestionnaireEntity;
import com.base.lib.model.RaffleBean;
import com.base.lib.model.RechargeEntity;
import com.base.lib.model.RecommendGoodsEntity;
import com.base.lib.model.RecommendUserBean;
import com.base.lib.model.RecommendVideoEntity;
import com.base.lib.model.ReleaseSingEntity;
import com.base.lib.model.RemindIconsEntity;
import com.base.lib.model.RemindMonthEntity;
import com.base.lib.model.ReportReasonEntity;
import com.base.lib.model.ServiceCategoryEntity;
import com.base.lib.model.ServiceCommentBean;
import com.base.lib.model.ServiceOrderEntity;
import com.base.lib.model.ServiceOrderListEntity;
import com.base.lib.model.ServiceSubsEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.SettingEntity;
import com.base.lib.model.SignBean;
import com.base.lib.model.SubmitOrderEntity;
import com.base.lib.model.SystemMsgEntity;
import com.base.lib.model.TaskEntity;
import com.base.lib.model.TopicAllEntity;
import com.base.lib.model.TopicEntity;
import com.base.lib.model.TopicInfoEntity;
import com.base.lib.model.UpDatePasswordEntity;
import com.base.lib.model.UserAllResultEntity;
import com.base.lib.model.UserAttentionEntity;
import com.base.lib.model.VersionEntity;
import com.base.lib.model.VipFreeGoodsEntity;
import com.base.lib.model.WalletRecordEntity;
import com.base.lib.model.WithdrawApplyEntity;
import com.base.lib.model.param.PostsParam;
import com.base.lib.model.user.CountryCodeEntity;
import com.base.lib.model.user.OneClickLoginEntity;
import com.base.lib.model.user.SmsCodeEntity;
import com.base.lib.model.user.UserHeadEntity;
import com.base.lib.model.user.UserImEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.model.user.UserWalletEntity;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Instances come from Retrofit.create, which backs this interface with a proxy that reads each
 * method's annotations, by default on the first call to that method. Overloads such as
 * getGoodsList, getOtherUserInfo and getCircleMemberList are chosen by Java through their
 * parameter types, and each overload carries its own path and encoding. Fields named with a
 * trailing "[]" and given a String[] are sent once per array element, so members {"a","b"} becomes
 * two members[] entries. Every path starts with "/", so Retrofit resolves it from the host root of
 * the base URL and drops any path segment the base URL has.
 */
public interface Api {

    /**
     * Interface fields are implicitly public static final, and this concatenation is a
     * compile-time constant, so it is allowed in annotation values. Its text keeps the escaped
     * double quotes and the comma between them. It is therefore one string that holds two quoted
     * header lines, not an array of two header entries.
     */
    String HEADER_API_VERSION = "\"Content-Type: application/json\"," + "\"Accept: application/json\"";

    /**
     * Form-encoded POST. Each map entry becomes one form field, URL-encoded by Retrofit. A null
     * key or value in the map makes Retrofit throw IllegalArgumentException while it builds the
     * request, so nothing is sent. An empty map sends a request with an empty form body. The
     * parameter type is HashMap, so callers must pass a HashMap and not any other Map. The result
     * is one AreasEntity inside the standard wrapper, so callers must check the wrapper's status
     * before they read the data.
     */
    @FormUrlEncoded
    @POST("/setting/get-areas")
    Observable<BaseHttpEntity<AreasEntity>> getAreas(@FieldMap HashMap<String, String> params);

    /**
     * 用户登录
     */
    @FormUrlEncoded
    @POST("/login/login")
    Observable<BaseHttpEntity<UserInfoEntity>> login(@FieldMap HashMap<String, String> params);

    /**
     * The payload type here is OneClickLoginEntity, while login and otherLogin both return
     * UserInfoEntity. Callers that share code across these login paths therefore have to handle a
     * different data shape for this one. The form fields are whatever keys the caller puts in the
     * map, because the interface fixes no names. A misspelled key goes to the server unchanged and
     * is not reported on the client.
     */
    @FormUrlEncoded
    @POST("/login/fast-mobile-login")
    Observable<BaseHttpEntity<OneClickLoginEntity>> fast_mobile_login(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/setting/get-settings")
    Observable<BaseHttpEntity<List<SettingConfigEntity>>> getSettings(@FieldMap HashMap<String, String> params);

    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("/user/update-info")
    Observable<BaseHttpEntity<NullEntity>> infoUpdate(@FieldMap HashMap<String, String> params);

    /**
     * app更新
     */
    @FormUrlEncoded
    @POST("/crm/ws")
    Observable<BaseEntity<VersionEntity>> appUpdate(@FieldMap HashMap<String, String> params);

    /**
     * 获取版本信息
     */
    @FormUrlEncoded
    @POST("/setting/get-version")
    Observable<BaseHttpEntity<GetVersionEntity>> getVersion(@FieldMap HashMap<String, String> params);


    /**
     * 上传照片
     */
    @Multipart
    @POST("/upload/upload-img")
    Observable<BaseHttpEntity<UserHeadEntity>> uploadImage(@Part List<MultipartBody.Part> params);

    /**
     * 批量上传照片
     */
    @Multipart
    @POST("/upload/upload-img-batch")
    Observable<BaseHttpEntity<List<UserHeadEntity>>> uploadImgBatch(@Part List<MultipartBody.Part> params);

    /**
     * 上传视频
     */
    @Multipart
    @POST("/upload/upload-video")
    Observable<BaseHttpEntity<UserHeadEntity>> uploadVideo(@Part List<MultipartBody.Part> params);

    /**
     * 音乐分类列表
     */
    @POST("/content/get-music-category-list")
    Observable<BaseHttpEntity<NullEntity>> getMusicCategoryList();

    /**
     * 音乐列表
     */
    @FormUrlEncoded
    @POST("/content/get-music-list")
    Observable<BaseHttpEntity<NullEntity>> getMusicList(@FieldMap HashMap<String, String> params);

    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("/login/send-sms")
    Observable<BaseHttpEntity<SmsCodeEntity>> getSmsCode(@FieldMap HashMap<String, String> params);

    /**
     * 获取国家区号
     */
    @FormUrlEncoded
    @POST("/setting/get-country-code")
    Observable<BaseHttpEntity<List<CountryCodeEntity>>> getCountryCode(@FieldMap HashMap<String, String> params);

    /**
     * 获取区域版本
     */
    @FormUrlEncoded
    @POST("/setting/get-areas-version")
    Observable<BaseHttpEntity<AreasVersionEntity>> getAreasVersion(@FieldMap HashMap<String, String> params);


    /**
     * 获取设定内容
     */
    @POST("/user/get-setting")
    Observable<BaseHttpEntity<SettingEntity>> getSetting();

    /**
     * 修改设定内容
     */
    @FormUrlEncoded
    @POST("/user/update-setting")
    Observable<BaseHttpEntity<NullEntity>> updateSetting(@FieldMap HashMap<String, String> params);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("/login/other-login")
    Observable<BaseHttpEntity<UserInfoEntity>> otherLogin(@FieldMap HashMap<String, String> params);

    /**
     * 绑定 第三方登录
     */
    @FormUrlEncoded
    @POST("/user/bind-other-account")
    Observable<BaseHttpEntity<NullEntity>> bindOtherAccount(@FieldMap HashMap<String, String> params);

    /**
     * 第三方登录绑定
     */
    @FormUrlEncoded
    @POST("/login/bind-other-login")
    Observable<BaseHttpEntity<NullEntity>> bindOtherLogin(@FieldMap HashMap<String, String> params);


    /**
     * 解绑 第三方登录
     */
    @FormUrlEncoded
    @POST("/user/unbind-other-account")
    Observable<BaseHttpEntity<NullEntity>> unbindOtherAccount(@Field("type") String type);

    /**
     * 我的钱包页面信息
     */
    @FormUrlEncoded
    @POST("/user/get-wallet-info")
    Observable<BaseHttpEntity<UserWalletEntity>> getWalletInfo(@FieldMap HashMap<String, String> params);

    /**
     * 提现申请列表
     */
    @FormUrlEncoded
    @POST("/user/get-withdraw-apply-list")
    Observable<BaseHttpEntity<List<WithdrawApplyEntity>>> getWithdrawApplyList(@FieldMap HashMap<String, String> params);

    /**
     * 修改支付密码验证
     */
    @FormUrlEncoded
    @POST("/user/change-pay-password-check")
    Observable<BaseHttpEntity<PayPasswordCheckEntity>> passwordCheck(@FieldMap HashMap<String, String> params);

    /**
     * 修改支付密码
     */
    @FormUrlEncoded
    @POST("/user/change-pay-password")
    Observable<BaseHttpEntity<UpDatePasswordEntity>> passwordUpdate(@FieldMap HashMap<String, String> params);

    /**
     * 申请提现
     */
    @FormUrlEncoded
    @POST("/user/apply-withdraw")
    Observable<BaseHttpEntity<NullEntity>> applyWithdraw(@FieldMap HashMap<String, String> params);

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("/user/change-mobile")
    Observable<BaseHttpEntity<UserInfoEntity>> changeMobile(@FieldMap HashMap<String, String> params);

    /**
     * 获取个人信息
     */
    @FormUrlEncoded
    @POST("/user/get-info")
    Observable<BaseHttpEntity<UserInfoEntity>> getInfo(@FieldMap HashMap<String, String> params);

    /**
     * 签到信息
     */
    @POST("/user/get-sign-in-info")
    Observable<BaseHttpEntity<SignBean>> getSignInInfo();

    /**
     * 钱包记录
     */
    @FormUrlEncoded
    @POST("/user/get-wallet-record-list")
    Observable<BaseHttpEntity<List<WalletRecordEntity>>> getWalletRecordList(@FieldMap HashMap<String, String> params);

    /**
     * 购买会员
     */
    @FormUrlEncoded
    @POST("/order/buy-vip")
    Observable<BaseHttpEntity<RechargeEntity>> buyVip(@Field("pay_type") String pay_type, @Field("pay_password") String pay_password);

    /**
     * 会员订单详情
     */
    @FormUrlEncoded
    @POST("/order/get-vip-order-info")
    Observable<BaseHttpEntity<NullEntity>> getVipOrderInfo(@Field("id") String id);

    /**
     * 免费领取会员
     */
    @POST("/user/free-for-vip")
    Observable<BaseHttpEntity<NullEntity>> freeForVip();

    /**
     * 获取二维码
     */
    @POST("/user/get-qr-code")
    Observable<BaseHttpEntity<QrCodeEntity>> getQrCode();

    /**
     * 根据卡号获取银行
     */
    @FormUrlEncoded
    @POST("/setting/get-bank")
    Observable<BaseHttpEntity<NullEntity>> getBank(@Field("card_no") String card_no);

    /**
     * 银行卡列表
     */
    @FormUrlEncoded
    @POST("/user/get-bank-card-list")
    Observable<BaseHttpEntity<List<BankCardEntity>>> getBankCardList(@FieldMap HashMap<String, String> params);

    /**
     * 添加银行卡
     */
    @FormUrlEncoded
    @POST("/user/add-bank-card")
    Observable<BaseHttpEntity<NullEntity>> addBankCard(@FieldMap HashMap<String, String> params);


    /**
     * 修改银行卡
     */
    @FormUrlEncoded
    @POST("/user/update-bank-card")
    Observable<BaseHttpEntity<NullEntity>> updateBankCard(@FieldMap HashMap<String, String> params);

    /**
     * 删除银行卡
     */
    @FormUrlEncoded
    @POST("/user/del-bank-card")
    Observable<BaseHttpEntity<NullEntity>> delBankCard(@Field("id") String id);

    /**
     * 优惠券列表
     */
    @FormUrlEncoded
    @POST("/user/get-coupon-list")
    Observable<BaseHttpEntity<List<CouponEntity>>> getCouponList(@FieldMap HashMap<String, String> params);

    /**
     * 签到
     */
    @POST("/user/sign-in")
    Observable<BaseHttpEntity<NullEntity>> signIn();

    /**
     * 系统消息
     */
    @FormUrlEncoded
    @POST("/msg/get-system-msg-list")
    Observable<BaseHttpEntity<List<SystemMsgEntity>>> getSystemMsgList(@FieldMap HashMap<String, String> params);

    /**
     * 查看审核消息
     */
    @POST("/msg/get-system-msg-review")
    Observable<BaseHttpEntity<SystemMsgEntity>> getSystemMsgReview();

    /**
     * 消息数量
     */
    @POST("/msg/get-msg-count")
    Observable<BaseHttpEntity<MsgCountEntity>> getMsgCount();

    /**
     * 评论信息
     */
    @FormUrlEncoded
    @POST("/msg/get-comment-list")
    Observable<BaseHttpEntity<List<MyCommentEntity>>> getCommentList(@FieldMap HashMap<String, String> params);

    /**
     * 点赞信息
     */
    @FormUrlEncoded
    @POST("/msg/get-like-list")
    Observable<BaseHttpEntity<List<LikeListEntity>>> getLikeList(@FieldMap HashMap<String, String> params);

    /**
     * 任务列表
     */
    @POST("/user/get-task-list")
    Observable<BaseHttpEntity<List<TaskEntity>>> getTaskList();

    /**
     * 领取任务奖励
     */
    @FormUrlEncoded
    @POST("/user/take-task-reward")
    Observable<BaseHttpEntity<NullEntity>> takeTaskReward(@Field("task_id") String taskId);

    /**
     * 我的喜欢
     */
    @FormUrlEncoded
    @POST("/user/get-like-list")
    Observable<BaseHttpEntity<List<MyLikeEntity>>> getMyLikeList(@FieldMap HashMap<String, String> params);

    /**
     * 获取关注用户列表
     */
    @FormUrlEncoded
    @POST("/user/get-attention-user-list")
    Observable<BaseHttpEntity<List<AttentionUserEntity>>> getAttentionUserList(@FieldMap HashMap<String, String> params);

    /**
     * 添加搭档
     */
    @FormUrlEncoded
    @POST("/user/add-pet")
    Observable<BaseHttpEntity<NullEntity>> addPet(@FieldMap HashMap<String, String> params);

    /**
     * 删除宠物搭档
     */
    @FormUrlEncoded
    @POST("/user/del-pet")
    Observable<BaseHttpEntity<NullEntity>> delPet(@FieldMap HashMap<String, String> params);

    /**
     * 修改宠物资料
     */
    @FormUrlEncoded
    @POST("/user/update-pet")
    Observable<BaseHttpEntity<NullEntity>> updatePet(@FieldMap HashMap<String, String> params);

    /**
     * 获取宠物
     */
    @FormUrlEncoded
    @POST("/user/get-pets")
    Observable<BaseHttpEntity<List<PetEntity>>> getPets(@FieldMap HashMap<String, String> params);

    /**
     * 获取提醒图标
     */
    @POST("/setting/get-pet-remind-icons")
    Observable<BaseHttpEntity<List<RemindIconsEntity>>> getPetRemindIcons();

    /**
     * 获取宠物提醒
     */
    @FormUrlEncoded
    @POST("/user/get-pets-reminds")
    Observable<BaseHttpEntity<List<PetsRemindsEntity>>> getPetsReminds(@FieldMap HashMap<String, String> params);

    /**
     * 圈子附近用户列表
     */
    @FormUrlEncoded
    @POST("/circle/get-nearby-user-list")
    Observable<BaseHttpEntity<List<NearbyUserEntity>>> getCircleNearbyUserList(@FieldMap HashMap<String, String> params);

    /**
     * 地址管理获取地址列表
     */
    @FormUrlEncoded
    @POST("/user/get-addresses")
    Observable<BaseHttpEntity<List<AddressEntity>>> getAddress(@FieldMap HashMap<String, String> params);

    /**
     * 地址管理添加地址
     */
    @FormUrlEncoded
    @POST("/user/add-address")
    Observable<BaseHttpEntity<NullEntity>> addAddress(@FieldMap HashMap<String, String> params);

    /**
     * 地址管理编辑地址
     */
    @FormUrlEncoded
    @POST("/user/update-address")
    Observable<BaseHttpEntity<NullEntity>> updateAddress(@FieldMap HashMap<String, String> params);

    /**
     * 地址管理删除地址
     */
    @FormUrlEncoded
    @POST("/user/del-address")
    Observable<BaseHttpEntity<NullEntity>> detAddress(@FieldMap HashMap<String, String> params);

    /**
     * 获取地址详情
     */
    @FormUrlEncoded
    @POST("/user/get-address-info")
    Observable<BaseHttpEntity<NullEntity>> getAddressInfo(@Field("id") String id);


    /**
     * 修改圈子信息
     */
    @FormUrlEncoded
    @POST("/circle/set-circle")
    Observable<BaseHttpEntity<NullEntity>> setCircle(@FieldMap HashMap<String, String> params);

    /**
     * 首页查询附件圈子
     */
    @FormUrlEncoded
    @POST("/home/get-nearby-circle-list")
    Observable<BaseHttpEntity<List<NearbyCircleEntity>>> getNearbyCircleList(@FieldMap HashMap<String, String> params);

    /**
     * 首页查询附件圈子动态
     */
    @FormUrlEncoded
    @POST("/home/get-nearby-posts-list")
    Observable<BaseHttpEntity<List<NearbyPostsEntity>>> getNearbyPostsList(@FieldMap HashMap<String, String> params);

    /**
     * 首页热门圈子动态
     */
    @FormUrlEncoded
    @POST("/home/get-hot-posts-list")
    Observable<BaseHttpEntity<List<PostsListEntity>>> getHotPostsList(@FieldMap HashMap<String, String> params);

    /**
     * 附近猫狗 附近用户
     */
    @FormUrlEncoded
    @POST("/home/get-nearby-user-list")
    Observable<BaseHttpEntity<List<NearbyUserEntity>>> getNearbyUserList(@FieldMap HashMap<String, String> params);

    /**
     * 获取关注的动态
     */
    @FormUrlEncoded
    @POST("/home/get-attention-posts-list")
    Observable<BaseHttpEntity<List<PostsListEntity>>> getAttentionPostsList(@FieldMap HashMap<String, String> params);

    /**
     * 聊天活跃
     */
    @POST("/user/chat-active")
    Observable<BaseHttpEntity<NullEntity>> chatActive();

    /**
     * 添加登录记录
     */
    @POST("/user/add-login-record")
    Observable<BaseHttpEntity<NullEntity>> addLoginRecord();

    /**
     * 应用城市列表
     */
    @FormUrlEncoded
    @POST("/setting/get-cities")
    Observable<BaseHttpEntity<List<CityInfoEntity>>> getCities(@FieldMap HashMap<String, String> params);

    /**
     * 获取用户的im通讯信息
     */
    @FormUrlEncoded
    @POST("/user/get-im-sign")
    Observable<BaseHttpEntity<UserImEntity>> getImSign(@FieldMap HashMap<String, String> params);

    /**
     * 上传定位
     */
    @FormUrlEncoded
    @POST("/user/upload-location")
    Observable<BaseHttpEntity<NullEntity>> uploadLocation(@FieldMap HashMap<String, String> params);

    /**
     * 获取圈子列表
     */
    @FormUrlEncoded
    @POST("/user/get-circle-list")
    Observable<BaseHttpEntity<List<CircleInfoEntity>>> getCircleList(@FieldMap HashMap<String, String> params);

    /**
     * 获取圈子列表
     */
    @FormUrlEncoded
    @POST("/circle/get-circle-list")
    Observable<BaseHttpEntity<List<CircleInfoEntity>>> getAllCircleList(@FieldMap HashMap<String, String> params);

    /**
     * 获取圈子帖子列表
     */
    @FormUrlEncoded
    @POST("/circle/get-circle-posts-list")
    Observable<BaseHttpEntity<List<PostsListEntity>>> getCirclePostsList(@FieldMap HashMap<String, String> params);

    /**
     * 获取帖子详情
     */
    @FormUrlEncoded
    @POST("/posts/get-posts-info")
    Observable<BaseHttpEntity<PostsInfoDetailsEntity>> getPostsInfo(@FieldMap HashMap<String, String> params);

    /**
     * 获取圈子详情
     */
    @FormUrlEncoded
    @POST("/circle/circle-info")
    Observable<BaseHttpEntity<CircleInfoDetailsEntity>> circleInfo(@FieldMap HashMap<String, String> params);

    /**
     * 获取轮播图详情
     */
    @FormUrlEncoded
    @POST("/setting/get-banner-info")
    Observable<BaseHttpEntity<BannerInfoEntity>> getBannerInfo(@Field("id") String id);

    /**
     * 获取轮播图列表
     */
    @FormUrlEncoded
    @POST("/setting/get-banners")
    Observable<BaseHttpEntity<List<BannersEntity>>> getBanners(@FieldMap HashMap<String, String> params);

    /**
     * 获取评论列表
     */
    @FormUrlEncoded
    @POST("/posts/get-posts-comment-list")
    Observable<BaseHttpEntity<List<CommentListEntity>>> getPostsCommentList(@FieldMap HashMap<String, String> params);

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("/posts/add-posts-comment")
    Observable<BaseHttpEntity<NullEntity>> addPostsComment(@FieldMap HashMap<String, String> params);

    /**
     * 评论点赞
     */
    @FormUrlEncoded
    @POST("/posts/like-posts-comment")
    Observable<BaseHttpEntity<NullEntity>> likePostsComment(@FieldMap HashMap<String, String> params);

    /**
     * 动态点赞
     */
    @FormUrlEncoded
    @POST("/posts/like-posts")
    Observable<BaseHttpEntity<NullEntity>> likePosts(@FieldMap HashMap<String, String> params);

    /**
     * 不喜欢帖子
     */
    @FormUrlEncoded
    @POST("/posts/unlike-posts")
    Observable<BaseHttpEntity<NullEntity>> unlikePosts(@Field("posts_id") String postsId);


    /**
     * 回复评论
     */
    @FormUrlEncoded
    @POST("/posts/reply-posts-comment")
    Observable<BaseHttpEntity<NullEntity>> replyPostsComment(@FieldMap HashMap<String, String> params);

    /**
     * 获取可选图标
     */
    @FormUrlEncoded
    @POST("/setting/get-select-icons")
    Observable<BaseHttpEntity<List<String>>> getSelectIcons(@FieldMap HashMap<String, String> params);

    /**
     * 创建圈子
     */
    @FormUrlEncoded
    @POST("/circle/add-circle")
    Observable<BaseHttpEntity<NullEntity>> addCheck(@FieldMap HashMap<String, String> params);

    /**
     * 修改圈子
     */
    @FormUrlEncoded
    @POST("/circle/update-circle")
    Observable<BaseHttpEntity<NullEntity>> updateCheck(@FieldMap HashMap<String, String> params);

    /**
     * 创建圈子校验
     */
    @FormUrlEncoded
    @POST("/circle/add-circle-check")
    Observable<BaseHttpEntity<CircleCheckEntity>> circleCheck(@FieldMap HashMap<String, String> params);

    /**
     * 加入圈子
     */
    @FormUrlEncoded
    @POST("/circle/join-circle")
    Observable<BaseHttpEntity<NullEntity>> joinCircle(@FieldMap HashMap<String, String> params);

    /**
     * 加入圈子群
     */
    @FormUrlEncoded
    @POST("/circle/join-circle-chat-group")
    Observable<BaseHttpEntity<NullEntity>> joinGroup(@FieldMap HashMap<String, String> params);

    /**
     * 退出圈子
     */
    @FormUrlEncoded
    @POST("/circle/quit-circle")
    Observable<BaseHttpEntity<NullEntity>> quitCircle(@FieldMap HashMap<String, String> params);

    /**
     * 退出圈子群
     */
    @FormUrlEncoded
    @POST("/circle/quit-circle-chat-group")
    Observable<BaseHttpEntity<NullEntity>> quitCircleChatGroup(@FieldMap HashMap<String, String> params);

    /**
     * 不喜欢圈子
     */
    @FormUrlEncoded
    @POST("/circle/unlike-circle")
    Observable<BaseHttpEntity<NullEntity>> unlikeCircle(@Field("circle_id") String circleId);


    /**
     * 查询圈子成员
     */
    @FormUrlEncoded
    @POST("/circle/get-circle-member-list")
    Observable<BaseHttpEntity<List<ChatUserEntity>>> getCircleMemberList(@FieldMap HashMap<String, String> params);

    /**
     * 首页圈子列表
     */
    @FormUrlEncoded
    @POST("/circle/get-home-circle-list")
    Observable<BaseHttpEntity<List<HomeCircleListEntity>>> getHomeCircleList(@FieldMap HashMap<String, String> params);

    /**
     * 热门搜索关键词
     */
    @POST("/home/get-hot-search-keyword")
    Observable<BaseHttpEntity<HotSearchKeywordEntity>> getHotSearchKeyword();

    /**
     * 搜索圈子
     */
    @FormUrlEncoded
    @POST("/circle/search-circle")
    Observable<BaseHttpEntity<List<CircleAllResultEntity>>> searchCircle(@FieldMap HashMap<String, String> params);

    /**
     * One of three searches under /circle/, next to searchCircle and searchUser, and each returns
     * a list of its own result type. The Observable is cold: each subscription sends a fresh POST.
     * Re-subscribing or retrying therefore repeats the search instead of reusing the earlier
     * response. Search keys and paging values are passed through the map as the caller supplies
     * them.
     */
    @FormUrlEncoded
    @POST("/circle/search-chat-group")
    Observable<BaseHttpEntity<List<GroupAllResultEntity>>> searchGroup(@FieldMap HashMap<String, String> params);

    /**
     * 搜索用户
     */
    @FormUrlEncoded
    @POST("/circle/search-user")
    Observable<BaseHttpEntity<List<UserAllResultEntity>>> searchUser(@FieldMap HashMap<String, String> params);

    /**
     * 关注用户
     */
    @FormUrlEncoded
    @POST("/user/attention-user")
    Observable<BaseHttpEntity<UserAttentionEntity>> attentionUser(@FieldMap HashMap<String, String> params);

    /**
     * 获取我的群聊
     */
    @FormUrlEncoded
    @POST("/circle/get-mine-chat-group")
    Observable<BaseHttpEntity<List<MineChatGroupEntity>>> getMineChatGroup(@FieldMap HashMap<String, String> params);

    /**
     * 设置圈子成员为管理员
     */
    @FormUrlEncoded
    @POST("/circle/add-circle-manager")
    Observable<BaseHttpEntity<NullEntity>> addCircleManager(@Field("id") String id, @Field("members[]") String[] members);

    /**
     * 创建圈内群聊
     */
    @FormUrlEncoded
    @POST("/circle/create-circle-chat-group")
    Observable<BaseHttpEntity<GroupChatEntity>> createCircleChatGroup(@Field("circle_id") String circleId, @Field("members[]") String[] members);

    /**
     * 添加群成员
     */
    @FormUrlEncoded
    @POST("/circle/add-circle-chat-group-member")
    Observable<BaseHttpEntity<NullEntity>> addCircleChatGroupMember(@Field("id") String id, @Field("members[]") String[] members);

    /**
     * 删除群成员
     */
    @FormUrlEncoded
    @POST("/circle/del-circle-chat-group-member")
    Observable<BaseHttpEntity<NullEntity>> delCircleChatGroupMember(@FieldMap HashMap<String, String> params);

    /**
     * 转让圈
     */
    @FormUrlEncoded
    @POST("/circle/transfer-circle")
    Observable<BaseHttpEntity<NullEntity>> transferCircle(@FieldMap HashMap<String, String> params);

    /**
     * 转让群
     */
    @FormUrlEncoded
    @POST("/circle/transfer-circle-chat-group")
    Observable<BaseHttpEntity<NullEntity>> transferCircleChatGroup(@FieldMap HashMap<String, String> params);

    /**
     * 修改圈内聊群信息
     */
    @FormUrlEncoded
    @POST("/circle/set-circle-chat-group")
    Observable<BaseHttpEntity<NullEntity>> setCircleChatGroup(@FieldMap HashMap<String, String> params);

    /**
     * 修改我的圈内聊群设置
     */
    @FormUrlEncoded
    @POST("/circle/set-mine-circle-chat-group")
    Observable<BaseHttpEntity<NullEntity>> setMineCircleChatGroup(@FieldMap HashMap<String, String> params);

    /**
     * 获取圈内聊群信息
     */
    @FormUrlEncoded
    @POST("/circle/get-circle-chat-group-info")
    Observable<BaseHttpEntity<ChatGroupInfoEntity>> getCircleChatGroupInfo(@FieldMap HashMap<String, String> params);

    /**
     * 获取群头像
     */
    @POST("/circle/get-chat-group-avatar")
    Observable<BaseHttpEntity<NullEntity>> getChatGroupAvatar(@Body RequestBody request);

    /**
     * 取消圈成员管理员
     */
    @FormUrlEncoded
    @POST("/circle/del-circle-manager")
    Observable<BaseHttpEntity<NullEntity>> delCircleManager(@FieldMap HashMap<String, String> params);

    /**
     * 圈子话题
     */
    @FormUrlEncoded
    @POST("/circle/get-circle-topics")
    Observable<BaseHttpEntity<List<TopicEntity>>> getCircleTopics(@FieldMap HashMap<String, String> params);

    /**
     * 话题列表
     */
    @FormUrlEncoded
    @POST("/circle/get-topic-list")
    Observable<BaseHttpEntity<List<TopicAllEntity>>> getTopicList(@FieldMap HashMap<String, String> params);

    /**
     * 圈子话题详情
     */
    @FormUrlEncoded
    @POST("/circle/get-topic-info")
    Observable<BaseHttpEntity<TopicInfoEntity>> getTopicInfo(@FieldMap HashMap<String, String> params);

    /**
     * 圈子话题详情-帖子列表
     */
    @FormUrlEncoded
    @POST("/circle/get-topic-posts-list")
    Observable<BaseHttpEntity<List<PostsListEntity>>> getTopicPostsList(@FieldMap HashMap<String, String> params);

    /**
     * 用户的帖子列表
     */
    @FormUrlEncoded
    @POST("/user/get-posts-list")
    Observable<BaseHttpEntity<List<PostsInfoEntity>>> getPostsList(@FieldMap HashMap<String, String> params);

    /**
     * 其他用户的帖子列表
     */
    @FormUrlEncoded
    @POST("/user/get-other-posts-list")
    Observable<BaseHttpEntity<List<PostsListEntity>>> getOtherPostsList(@FieldMap HashMap<String, String> params);

    /**
     * 添加话题
     */
    @FormUrlEncoded
    @POST("/circle/add-circle-topic")
    Observable<BaseHttpEntity<NullEntity>> addCircleTopic(@FieldMap HashMap<String, String> params);

    /**
     * 删除话题
     */
    @FormUrlEncoded
    @POST("/circle/del-circle-topic")
    Observable<BaseHttpEntity<NullEntity>> delCircleTopic(@FieldMap HashMap<String, String> params);

    /**
     * 圈子话题置顶
     */
    @FormUrlEncoded
    @POST("/circle/set-circle-topic-top")
    Observable<BaseHttpEntity<NullEntity>> setCircleTopicTop(@FieldMap HashMap<String, String> params);

    /**
     * 删除帖子
     */
    @FormUrlEncoded
    @POST("/circle/del-circle-posts")
    Observable<BaseHttpEntity<NullEntity>> delCirclePosts(@FieldMap HashMap<String, String> params);

    /**
     * 隐藏帖子
     */
    @FormUrlEncoded
    @POST("/circle/hide-circle-posts")
    Observable<BaseHttpEntity<NullEntity>> hideCirclePosts(@FieldMap HashMap<String, String> params);

    /**
     * 帖子置顶
     */
    @FormUrlEncoded
    @POST("/circle/set-circle-posts-top")
    Observable<BaseHttpEntity<NullEntity>> setCirclePostsTop(@FieldMap HashMap<String, String> params);

    /**
     * 上传帖子
     */
    @POST("/posts/add-posts")
    Observable<BaseHttpEntity<NullEntity>> addPosts(@Body PostsParam request);

    /**
     * 删除帖子
     */
    @FormUrlEncoded
    @POST("/user/del-posts")
    Observable<BaseHttpEntity<NullEntity>> delPosts(@FieldMap HashMap<String, String> params);

    /**
     * 热门视频
     */
    @POST("/home/get-hot-video")
    Observable<BaseHttpEntity<HotVideoEntity>> getHotVideo();

    /**
     * 热门圈子
     */
    @FormUrlEncoded
    @POST("/circle/get-hot-circle")
    Observable<BaseHttpEntity<List<CircleHotEntity>>> getHotCircle(@FieldMap HashMap<String, String> params);

    /**
     * 搜索类容过度-热门圈子
     */
    @FormUrlEncoded
    @POST("/circle/overview-search")
    Observable<BaseHttpEntity<OverviewSearchEntity>> overviewSearch(@FieldMap HashMap<String, String> params);

    /**
     * 根据关键词搜索
     */
    @FormUrlEncoded
    @POST("/home/over-search")
    Observable<BaseHttpEntity<OverSearchEntity>> overSearch(@Field("search") String search);

    /**
     * 关键词搜索商品
     */
    @FormUrlEncoded
    @POST("/goods/get-goods-list")
    Observable<BaseHttpEntity<List<GoodItemBean>>> getGoodsList(@FieldMap HashMap<String, String> params);

    /**
     * 推荐视频
     */
    @FormUrlEncoded
    @POST("/posts/get-recommend-video-list")
    Observable<BaseHttpEntity<List<RecommendVideoEntity>>> getRecommendVideoList(@FieldMap HashMap<String, String> params);

    /**
     * 同城视频
     */
    @FormUrlEncoded
    @POST("/posts/get-city-video-list")
    Observable<BaseHttpEntity<List<CityVideoEntity>>> getCityVideoList(@FieldMap HashMap<String, String> params);

    /**
     * 获取其他用户信息
     */
    @FormUrlEncoded
    @POST("/user/get-other-user-info")
    Observable<BaseHttpEntity<OtherUserInfoEntity>> getOtherUserInfo(@FieldMap HashMap<String, String> params);

    /**
     * 分享页获取其他用户信息
     */
    @FormUrlEncoded
    @POST("/share/get-other-user-info")
    Observable<BaseHttpEntity<OtherUserInfoEntity>> getOtherUserInfo(@Field("user_id") String userId);

    /**
     * 获取好友列表
     */
    @FormUrlEncoded
    @POST("/user/get-friend-list")
    Observable<BaseHttpEntity<List<ChatUserEntity>>> getFriendList(@FieldMap HashMap<String, String> params);

    /**
     * 获取粉丝列表
     */
    @FormUrlEncoded
    @POST("/user/get-fans-list")
    Observable<BaseHttpEntity<List<AttentionUserEntity>>> getFansList(@FieldMap HashMap<String, String> params);

    /**
     * 获取黑名单列表
     */
    @POST("/user/get-black-list")
    Observable<BaseHttpEntity<List<BlacklistEntity>>> getBlacklist();


    /**
     * 添加黑名单
     */
    @FormUrlEncoded
    @POST("/user/add-black-list")
    Observable<BaseHttpEntity<NullEntity>> addBlacklist(@Field("to_id") String to_id);

    /**
     * 移出黑名单
     */
    @FormUrlEncoded
    @POST("/user/del-black-list")
    Observable<BaseHttpEntity<NullEntity>> delBlacklist(@Field("to_id") String to_id);


    /**
     * 获取不让别人看我动态的列表
     */
    @POST("/user/get-not-other-see-dynamic-list")
    Observable<BaseHttpEntity<List<NotSeeDynamicEntity>>> getNotOtherSeeDynamicList();

    /**
     * 获取不看别人动态的列表
     */
    @POST("/user/get-not-see-other-dynamic-list")
    Observable<BaseHttpEntity<List<NotSeeDynamicEntity>>> getNotSeeOtherDynamicList();


    /**
     * 添加不看别人的动态
     */
    @FormUrlEncoded
    @POST("/user/add-not-see-other-dynamic-list")
    Observable<BaseHttpEntity<NullEntity>> addNotSeeOtherDynamicList(@Field("to_id") String to_id);

    /**
     * 移除不看别人的动态
     */
    @FormUrlEncoded
    @POST("/user/del-not-see-other-dynamic-list")
    Observable<BaseHttpEntity<NullEntity>> delNotSeeOtherDynamicList(@Field("to_id") String to_id);

    /**
     * 添加不让别人看我的动态
     */
    @FormUrlEncoded
    @POST("/user/add-not-other-see-dynamic-list")
    Observable<BaseHttpEntity<NullEntity>> addNotOtherSeeDynamicList(@Field("to_id") String to_id);

    /**
     * 移除不让别人看我的动态
     */
    @FormUrlEncoded
    @POST("/user/del-not-other-see-dynamic-list")
    Observable<BaseHttpEntity<NullEntity>> delNotOtherSeeDynamicList(@Field("to_id") String to_id);

    /**
     * 浏览记录
     */
    @FormUrlEncoded
    @POST("/user/get-browse-history-list")
    Observable<BaseHttpEntity<List<BrowseHistoryEntity>>> getBrowseHistoryList(@FieldMap HashMap<String, String> params);

    /**
     * 清空浏览记录
     */
    @POST("/user/clear-browse-history")
    Observable<BaseHttpEntity<NullEntity>> clearBrowseHistory();

    /**
     * 添加收藏
     */
    @FormUrlEncoded
    @POST("/user/add-collect")
    Observable<BaseHttpEntity<NullEntity>> addCollect(@FieldMap HashMap<String, String> params);

    /**
     * 取消收藏
     */
    @FormUrlEncoded
    @POST("/user/del-collect")
    Observable<BaseHttpEntity<NullEntity>> delCollect(@Field("post_id") String postId);

    /**
     * 收藏列表
     */
    @FormUrlEncoded
    @POST("/user/get-collect-list")
    Observable<BaseHttpEntity<List<CollectEntity>>> getCollectList(@FieldMap HashMap<String, String> params);

    /**
     * 添加收藏夹
     */
    @FormUrlEncoded
    @POST("/user/add-collect-folder")
    Observable<BaseHttpEntity<NullEntity>> addCollectFolder(@Field("name") String name);

    /**
     * 删除收藏夹
     */
    @FormUrlEncoded
    @POST("/user/del-collect-folder")
    Observable<BaseHttpEntity<NullEntity>> delCollectFolder(@Field("id") String id);

    /**
     * 收藏夹列表
     */
    @POST("/user/get-collect-folder")
    Observable<BaseHttpEntity<List<CollectFolderEntity>>> getCollectFolder();


    /**
     * 增加帖子浏览数
     */
    @FormUrlEncoded
    @POST("/posts/add-posts-browse-num")
    Observable<BaseHttpEntity<NullEntity>> addPostsBrowseNum(@Field("id") String id);

    /**
     * 清除消息数
     */
    @FormUrlEncoded
    @POST("/msg/clear-msg-num")
    Observable<BaseHttpEntity<NullEntity>> clearMsgNum(@Field("type") String type);

    /**
     * 举报原因
     */
    @POST("/content/get-report-reason")
    Observable<BaseHttpEntity<List<ReportReasonEntity>>> getReportReason();

    /**
     * 举报
     */
    @POST("/user/add-report")
    Observable<BaseHttpEntity<NullEntity>> addReport(@Body RequestBody request);

    /**
     * 意见反馈
     */
    @POST("/user/add-feedback")
    Observable<BaseHttpEntity<NullEntity>> addFeedback(@Body RequestBody request);

    /**
     * 推荐用户
     */
    @POST("/user/get-recommend-user")
    Observable<BaseHttpEntity<List<RecommendUserBean>>> getRecommendUser();

    /**
     * 获取使用帮助列表
     */
    @FormUrlEncoded
    @POST("/content/get-problem-list")
    Observable<BaseHttpEntity<List<ProblemListEntity>>> getProblemList(@FieldMap HashMap<String, String> params);

    /**
     * 获取使用帮助详情
     */
    @FormUrlEncoded
    @POST("/content/get-problem-info")
    Observable<BaseHttpEntity<ProblemInfoEntity>> getProblemInfo(@Field("id") String id);


    /**
     * 获取引导页
     */
    @FormUrlEncoded
    @POST("/setting/get-guid")
    Observable<BaseHttpEntity<List<NativeEntity>>> get_guid(@FieldMap HashMap<String, String> params);

    /**
     * 圈子文章
     */
    @FormUrlEncoded
    @POST("/setting/get-circle-article")
    Observable<BaseHttpEntity<List<ArticleModuleBean>>> get_circle_article(@FieldMap HashMap<String, String> params);

    /**
     * 管理员信息
     */
    @FormUrlEncoded
    @POST("/setting/admin-info")
    Observable<BaseHttpEntity<AdminEntity>> admin_info(@FieldMap HashMap<String, String> params);

    /**
     * 活动列表
     */
    @FormUrlEncoded
    @POST("/goods/get-activity-list")
    Observable<BaseHttpEntity<List<ActivityEntity>>> getActivityList(@Field("page") String page, @Field("limit") String limit);

    /**
     * 推荐商品列表
     */
    @FormUrlEncoded
    @POST("/goods/get-recommend-goods-list")
    Observable<BaseHttpEntity<List<RecommendGoodsEntity>>> getRecommendGoodsList(@FieldMap HashMap<String, String> params);

    /**
     * 获取商品详情
     */
    @FormUrlEncoded
    @POST("/goods/get-goods-info")
    Observable<BaseHttpEntity<GoodDetailsEntity>> getGoodsInfo(@FieldMap HashMap<String, String> params);

    /**
     * 判断订单商品地址
     */
    @FormUrlEncoded
    @POST("/goods/get-delivery-area")
    Observable<BaseHttpEntity<DistributionEntity>> getDeliveryArea(@Field("province_id") String province_id);


    /**
     * 商品详情-商品评论列表
     */
    @FormUrlEncoded
    @POST("/goods/get-goods-comment-list")
    Observable<BaseHttpEntity<List<GoodCommentBean>>> getGoodsCommentList(@Field("goods_id") String goods_id);

    /**
     * 各商品列表接口
     */
    @POST("/goods/get-goods-list")
    Observable<BaseHttpEntity<List<GoodItemBean>>> getGoodsList(@Body RequestBody request);

    /**
     * 提交订单
     */
    @POST("/order/submit-goods-order")
    Observable<BaseHttpEntity<GoodOrderEntity>> submitGoodsOrder(@Body HashMap<String, String> params);

    /**
     * 支付商品订单
     */
    @POST("/order/pay-goods-order")
    Observable<BaseHttpEntity<RechargeEntity>> payGoodsOrder(@Body RequestBody request);

    /**
     * 获取订单列表
     */
    @FormUrlEncoded
    @POST("/user/get-order-list")
    Observable<BaseHttpEntity<List<OrderItem>>> getOrderList(@FieldMap HashMap<String, String> params);

    /**
     * 搜索订单列表
     */
    @FormUrlEncoded
    @POST("/user/get-order-list")
    Observable<BaseHttpEntity<List<OrderItem>>> getOrderListSearch(@FieldMap HashMap<String, String> params);


    /**
     * 获取订单详情接口
     */
    @FormUrlEncoded
    @POST("/user/get-order-info")
    Observable<BaseHttpEntity<OrderDetailsBean>> getOrderInfo(@Field("id") String id);

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("/user/cancel-goods-order")
    Observable<BaseHttpEntity<NullEntity>> cancelGoodsOrder(@Field("id") String id, @Field("cancel_reason") String cancel_reason);


    /**
     * 催单
     */
    @FormUrlEncoded
    @POST("/user/urge-goods-order-deliver")
    Observable<BaseHttpEntity<NullEntity>> urgeGoodsOrderDeliver(@Field("id") String id);

    /**
     * 获取快递信息借口
     */
    @FormUrlEncoded
    @POST("/user/get-goods-order-delivery-info")
    Observable<BaseHttpEntity<List<ExpressInfoBean>>> getGoodsOrderDeliveryInfo(@Field("id") String id);


    /**
     * 删除订单
     */
    @FormUrlEncoded
    @POST("/user/del-goods-order")
    Observable<BaseHttpEntity<NullEntity>> delGoodsOrder(@Field("id") String id);


    /**
     * 获取视频上传签名
     */
    @FormUrlEncoded
    @POST("/upload/video-sign")
    Observable<BaseHttpEntity<ReleaseSingEntity>> video_sign(@FieldMap HashMap<String, String> params);

    /**
     * 确认收货
     */
    @FormUrlEncoded
    @POST("/user/receive-goods-order")
    Observable<BaseHttpEntity<NullEntity>> receiveGoodsOrder(@Field("id") String id);


    /**
     * 商品下单可用优惠券列表
     */
    @FormUrlEncoded
    @POST("/order/get-goods-order-usable-coupons")
    Observable<BaseHttpEntity<List<GoodsOrderUsableCouponsBean>>> getGoodsOrderUsableCoupons(@Field("money") String money, @Field("is_activity_goods") String is_activity_goods);

    /**
     * 服务下单可用优惠券列表
     */
    @FormUrlEncoded
    @POST("/order/get-service-order-usable-coupons")
    Observable<BaseHttpEntity<List<CouponsEntity>>> getServiceOrderUsableCoupons(@FieldMap HashMap<String, String> params);


    /**
     * 会员免费领取商品
     */
    @FormUrlEncoded
    @POST("/order/vip-free-get-goods")
    Observable<BaseHttpEntity<NullEntity>> vipFreeGetGoods(@FieldMap HashMap<String, String> params);

    /**
     * 我的抽奖礼品列表
     */
    @FormUrlEncoded
    @POST("/user/get-lottery-list")
    Observable<BaseHttpEntity<List<MyPrizeBean>>> getLotteryList(@FieldMap HashMap<String, String> params);

    /**
     * 获取抽奖中奖详情
     */
    @FormUrlEncoded
    @POST("/user/get-lottery-info")
    Observable<BaseHttpEntity<MyPrizeDetailsBean>> getLotteryInfo(@FieldMap HashMap<String, String> params);


    /**
     * 领取奖品
     */
    @FormUrlEncoded
    @POST("/user/take-prize")
    Observable<BaseHttpEntity<NullEntity>> takeprize(@FieldMap HashMap<String, String> params);

    /**
     * 获取奖品详情
     */
    @FormUrlEncoded
    @POST("/user/get-lottery-prize-info")
    Observable<BaseHttpEntity<PrizeParticularsBean>> getLotteryPrizeInfo(@Field("id") String id);


    /**
     * 获取抽奖领取记录列表
     */
    @FormUrlEncoded
    @POST("/user/get-lottery-record-list")
    Observable<BaseHttpEntity<List<LotteryRecordItemBean>>> getLotteryRecordList(@Field("page") String page, @Field("limit") String limit);


    /**
     * 获取vip免费领取列表
     */
    @FormUrlEncoded
    @POST("/goods/get-vip-free-goods-list")
    Observable<BaseHttpEntity<List<VipFreeGoodsEntity>>> getVipFreeGoodsList(@FieldMap HashMap<String, String> params);


    /**
     * 优惠券兑换
     */
    @FormUrlEncoded
    @POST("/user/redeem-coupon")
    Observable<BaseHttpEntity<NullEntity>> redeemCoupon(@Field("redeem_code") String redeem_code);

    /**
     * 获取抽奖状态
     */
    @POST("/user/get-lottery-draw-status")
    Observable<BaseHttpEntity<RaffleBean>> getLotteryDrawStatus();

    /**
     * 活动商品列表
     */
    @FormUrlEncoded
    @POST("/goods/get-activity-goods-list")
    Observable<BaseHttpEntity<List<MyIntegralBean>>> getActivityGoodsList(@Field("page") String page, @Field("limit") String limit);

    /**
     * 获取广告
     */
    @FormUrlEncoded
    @POST("/setting/get-ad")
    Observable<BaseHttpEntity<List<ADEntity>>> get_ad(@FieldMap HashMap<String, String> params);

    /**
     * 获取协议
     */
    @FormUrlEncoded
    @POST("/setting/get-agreement")
    Observable<BaseHttpEntity<List<LotteryRuleEntity>>> get_agreement(@FieldMap HashMap<String, String> params);


    /**
     * 参加活动
     */
    @FormUrlEncoded
    @POST("/activity/join-activity")
    Observable<BaseHttpEntity<JoinLotteryBean>> join_activity(@FieldMap HashMap<String, String> params);


    /**
     * 活动详情
     */
    @FormUrlEncoded
    @POST("/activity/activity-info")
    Observable<BaseHttpEntity<LotteryInfoBean>> activity_info(@FieldMap HashMap<String, String> params);


    /**
     * 添加活动收货地址
     */
    @FormUrlEncoded
    @POST("/activity/add-activity-address")
    Observable<BaseHttpEntity<LotteryInfoBean.JoinInfoBean>> add_activity_address(@FieldMap HashMap<String, String> params);


    /**
     * 活动列表
     */
    @FormUrlEncoded
    @POST("/activity/get-activity")
    Observable<BaseHttpEntity<List<LotteryBean>>> get_activity(@FieldMap HashMap<String, String> params);

    /**
     * 往期活动
     */
    @FormUrlEncoded
    @POST("/activity/old-activity")
    Observable<BaseHttpEntity<List<PastLotteryBean>>> old_activity(@FieldMap HashMap<String, String> params);

    /**
     * 问卷详情
     */
    @FormUrlEncoded
    @POST("/question/question-info")
    Observable<BaseHttpEntity<QuestionnaireEntity>> question_info(@FieldMap HashMap<String, String> params);

    /**
     * 提交问卷
     */
    @FormUrlEncoded
    @POST("/question/submit-question")
    Observable<BaseHttpEntity<NullEntity>> submit_question(@FieldMap HashMap<String, String> params);


    /**
     * 抽奖
     */
    @POST("/user/lottery-draw")
    Observable<BaseHttpEntity<LotteryDrawBean>> lotteryDraw();

    /**
     * 活动支付
     */
    @FormUrlEncoded
    @POST("/activity/pay-activity")
    Observable<BaseHttpEntity<RechargeEntity>> pay_activity(@FieldMap HashMap<String, String> params);


    /**
     * 查询圈子成员
     */
    @FormUrlEncoded
    @POST("/circle/get-circle-member-list")
    Observable<BaseHttpEntity<List<ChatUserEntity>>> getCircleMemberList(@Field("id") String id, @Field("role[]") String[] role, @Field("search") String search);

    /**
     * 查看商品订单评价
     */
    @FormUrlEncoded
    @POST("/user/get-goods-order-appraise")
    Observable<BaseHttpEntity<GoodsOrdeAppraiseBean>> getGoodsOrdeAppraise(@Field("id") String id);

    /**
     * 商品订单退款
     */
    @POST("/user/apply-goods-order-refund")
    Observable<BaseHttpEntity<NullEntity>> applyGoodsOrderRefund(@Body RequestBody request);

    /**
     * 分享成功回调
     */
    @FormUrlEncoded
    @POST("/share/share-success")
    Observable<BaseHttpEntity<NullEntity>> shareSuccess(@Field("type") String type, @Field("type_id") String type_id);


    /**
     * Pays a merchant service order with form fields. payGoodsOrder sends its body as a
     * RequestBody instead, so the two payment calls are built differently even though both return
     * RechargeEntity. buyVip, pay_activity and recharge return the same type. Each subscription
     * sends a new POST. Retrying or subscribing twice therefore issues the payment request again,
     * which matters for a call that charges money. The fields the server expects are not fixed
     * here and come from the caller's map.
     */
    @FormUrlEncoded
    @POST("/order/pay-merchant-service-order")
    Observable<BaseHttpEntity<RechargeEntity>> payMerchantServiceOrder(@FieldMap HashMap<String, String> params);


    /**
     * 提交商家服务订单
     */
    @FormUrlEncoded
    @POST("/order/submit-merchant-service-order")
    Observable<BaseHttpEntity<SubmitOrderEntity>> submitMerchantServiceOrder(@FieldMap HashMap<String, String> params);

    /**
     * 推荐商家列表
     */
    @FormUrlEncoded
    @POST("/service/get-recommend-merchant-list")
    Observable<BaseHttpEntity<List<MerchantListEntity>>> getRecommendMerchantList(@FieldMap HashMap<String, String> params);

    /**
     * 宠物服务分类
     */
    @POST("/setting/get-pet-service-categories")
    Observable<BaseHttpEntity<List<ServiceCategoryEntity>>> getPetServiceCategories();

    /**
     * 附近商家
     */
    @FormUrlEncoded
    @POST("/service/get-nearby-merchant")
    Observable<BaseHttpEntity<List<MerchantListEntity>>> getNearbyMerchant(@FieldMap HashMap<String, String> params);

    /**
     * 商家列表
     */
    @FormUrlEncoded
    @POST("/service/get-merchant-list")
    Observable<BaseHttpEntity<List<MerchantListEntity>>> getMerchantList(@FieldMap HashMap<String, String> params);

    /**
     * 商家信息
     */
    @FormUrlEncoded
    @POST("/service/get-merchant-info")
    Observable<BaseHttpEntity<MerchantInfoEntity>> getMerchantInfo(@Field("id") String id);


    /**
     * 商家服务项目
     */
    @FormUrlEncoded
    @POST("/service/get-merchant-service-subs")
    Observable<BaseHttpEntity<List<ServiceSubsEntity>>> getMerchantServiceSubs(@FieldMap HashMap<String, String> params);

    /**
     * 服务订单信息
     */
    @FormUrlEncoded
    @POST("/service/get-service-order-info")
    Observable<BaseHttpEntity<ServiceOrderEntity>> getServiceOrderInfo(@FieldMap HashMap<String, String> params);

    /**
     * 商家服务订单列表
     */
    @FormUrlEncoded
    @POST("/service/get-service-order-list")
    Observable<BaseHttpEntity<List<ServiceOrderListEntity>>> getServiceOrderList(@FieldMap HashMap<String, String> params);

    /**
     * 服务单退款
     */
    @POST("/service/apply-service-order-refund")
    Observable<BaseHttpEntity<NullEntity>> applyServiceOrderRefund(@Body RequestBody request);

    /**
     * 增加商品评论浏览数
     */
    @POST("/goods/add-goods-comment-browse-num")
    Observable<BaseHttpEntity<NullEntity>> addMerchantCommentBrowseNum(@Body RequestBody request);


    /**
     * 商家评论详情
     */
    @FormUrlEncoded
    @POST("/service/get-merchant-comment-info")
    Observable<BaseHttpEntity<ServiceCommentBean>> getMerchantCommentInfo(@Field("id") String id);

    /**
     * 领取商家优惠券
     */
    @FormUrlEncoded
    @POST("/service/take-merchant-coupon")
    Observable<BaseHttpEntity<NullEntity>> takeMerchantCoupon(@Field("id") String id);

    /**
     * 商品点评
     */
    @POST("/user/appraise-goods-order")
    Observable<BaseHttpEntity<NullEntity>> appraiseGoodsOrder(@Body RequestBody request);

    /**
     * 服务单点评
     */
    @POST("/service/appraise-service-order")
    Observable<BaseHttpEntity<NullEntity>> appraiseServiceOrder(@Body RequestBody request);

    /**
     * 获取拼团商品详情
     */
    @FormUrlEncoded
    @POST("/service/get-merchant-group-goods-info")
    Observable<BaseHttpEntity<GroupGoodsInfoEntity>> getMerchantGroupGoodsInfo(@Field("id") String id);

    /**
     * 商家评论列表
     */
    @FormUrlEncoded
    @POST("/service/get-merchant-comment-list")
    Observable<BaseHttpEntity<List<MerchantCommentEntity>>> getMerchantCommentList(@FieldMap HashMap<String, String> params);

    /**
     * 查看服务订单评价
     */
    @FormUrlEncoded
    @POST("/service/get-service-order-appraise")
    Observable<BaseHttpEntity<NullEntity>> getServiceOrderAppraise(@Field("id") String id);

    /**
     * 添加提醒
     */
    @FormUrlEncoded
    @POST("/service/add-pet-remind")
    Observable<BaseHttpEntity<NullEntity>> addPetRemind(@FieldMap HashMap<String, String> params);

    /**
     * 修改提醒
     */
    @FormUrlEncoded
    @POST("/service/update-pet-remind")
    Observable<BaseHttpEntity<NullEntity>> updatePetRemind(@FieldMap HashMap<String, String> params);

    /**
     * 删除提醒
     */
    @FormUrlEncoded
    @POST("/service/del-pet-remind")
    Observable<BaseHttpEntity<NullEntity>> delPetRemind(@Field("id") String id);

    /**
     * 提醒列表
     */
    @FormUrlEncoded
    @POST("/service/get-pet-remind")
    Observable<BaseHttpEntity<List<PetRemindEntity>>> getPetRemind(@FieldMap HashMap<String, String> params);


    /**
     * 按月提醒列表
     */
    @FormUrlEncoded
    @POST("/service/get-pet-remind-month")
    Observable<BaseHttpEntity<List<RemindMonthEntity>>> getPetRemindMonth(@Field("month") String month);

    /**
     * 宠物寻找新增
     */
    @POST("/home/add-pet-lost")
    Observable<BaseHttpEntity<NullEntity>> addPetLost(@Body RequestBody request);

    /**
     * 宠物寻找列表
     */
    @FormUrlEncoded
    @POST("/home/get-pet-lost-list")
    Observable<BaseHttpEntity<List<PetLostListEntity>>> getPetLostList(@FieldMap HashMap<String, String> params);

    /**
     * 宠物寻找详情
     */
    @FormUrlEncoded
    @POST("/home/get-pet-lost-info")
    Observable<BaseHttpEntity<PetLostInfoEntity>> getPetLostInfo(@FieldMap HashMap<String, String> params);


    /**
     * 宠物寻找评论列表
     */
    @FormUrlEncoded
    @POST("/home/get-pet-lost-comment-list")
    Observable<BaseHttpEntity<List<CommentListEntity>>> getPetLostCommentList(@FieldMap HashMap<String, String> params);

    /**
     * Adds a comment to a lost-pet entry under /home/, parallel to addPostsComment for posts. The
     * lost-pet comment list is read with getPetLostCommentList, which returns the same
     * CommentListEntity type as the post comment list, so one list model serves both. The
     * NullEntity payload means success or failure can only be read from the wrapper's fields.
     */
    @FormUrlEncoded
    @POST("/home/add-pet-lost-comment")
    Observable<BaseHttpEntity<NullEntity>> addPetLostComment(@FieldMap HashMap<String, String> params);

    /**
     * Likes a lost-pet comment, parallel to likePostsComment. The map supplies every form field,
     * so the comment identifier and any like or unlike flag depend on the keys the caller chooses.
     * A null value in the map throws IllegalArgumentException during request building, before
     * anything reaches the network. Only the wrapper's status shows whether the server applied the
     * like.
     */
    @FormUrlEncoded
    @POST("/home/like-pet-lost-comment")
    Observable<BaseHttpEntity<NullEntity>> likePetLostComment(@FieldMap HashMap<String, String> params);

    /**
     * Replies to a lost-pet comment, parallel to replyPostsComment for posts. All parameters come
     * from the caller's map, so the interface does not check that a target comment is present. As
     * with the other form methods here, an empty map still yields a valid request with an empty
     * body. The server decides whether the reply is accepted, and the NullEntity payload carries
     * no data back.
     */
    @FormUrlEncoded
    @POST("/home/reply-pet-lost-comment")
    Observable<BaseHttpEntity<NullEntity>> replyPetLostComment(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("/home/del-pet-lost")
    Observable<BaseHttpEntity<NullEntity>> delPetLost(@Field("id") String id);

    /**
     * 充值
     */
    @FormUrlEncoded
    @POST("/order/recharge")
    Observable<BaseHttpEntity<RechargeEntity>> recharge(@FieldMap HashMap<String, String> params);
}

/*
 * Builds the user's own profile screen: a zooming list whose header holds the avatar, counters,
 * wallet figures and a grid of menu shortcuts, with a pet page behind it. init and initEvent build
 * and wire the views. onResume and the ChangeUserInfo event pass the stored user to initUserInfo,
 * which either blanks the header or asks MyPresenter for wallet, pet and fresh user data, whose
 * answers come back through the MyIView callbacks. Whether the list is expanded (isShow) decides
 * what the top scan and share buttons do and whether a user or a pet is shared. Scanned QR codes
 * either open another user's page or look up, join and open a chat group.
 */
package com.mivalio.app.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.base.lib.base.BaseMVPFragment;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.manager.DialogManager;
import com.base.lib.manager.zxing.android.CaptureActivity;
import com.base.lib.model.ChatGroupInfoEntity;
import com.base.lib.model.NullEntity;
import com.base.lib.model.PetEntity;
import com.base.lib.model.PetsRemindsEntity;
import com.base.lib.model.QrCodeEntity;
import com.base.lib.model.SettingConfigEntity;
import com.base.lib.model.user.UserInfoEntity;
import com.base.lib.model.user.UserWalletEntity;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.HorizontalMenuItemView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.mivalio.app.R;
import com.mivalio.app.presenter.MyPresenter;
import com.mivalio.app.presenter.view.MyIView;
import com.mivalio.app.utils.AppUserUtils;
import com.mivalio.app.utils.ChatUtils;
import com.mivalio.app.utils.ShareUtil;
import com.mivalio.app.view.activity.LogInActivity;
import com.mivalio.app.view.activity.circle.AllCircleActivity;
import com.mivalio.app.view.activity.circle.CommentsActivity;
import com.mivalio.app.view.activity.home.HomeHisActivity;
import com.mivalio.app.view.activity.setting.SettingActivity;
import com.mivalio.app.view.activity.user.FansActivity;
import com.mivalio.app.view.activity.user.MyBeansActivity;
import com.mivalio.app.view.activity.user.MyCollectActivity;
import com.mivalio.app.view.activity.user.MyIntegralActivity;
import com.mivalio.app.view.activity.user.MyLikeActivity;
import com.mivalio.app.view.activity.user.MyRedActivity;
import com.mivalio.app.view.activity.user.MyReleaseActivity;
import com.mivalio.app.view.activity.user.MyShopActivity;
import com.mivalio.app.view.activity.user.OrderActivity;
import com.mivalio.app.view.activity.user.RecordActivity;
import com.mivalio.app.view.activity.user.ServiceActivity;
import com.mivalio.app.view.activity.user.SignActivity;
import com.mivalio.app.view.activity.user.SuggestActivity;
import com.mivalio.app.view.activity.user.UserInfoActivity;
import com.mivalio.app.view.activity.user.VipActivity;
import com.mivalio.app.view.activity.user.money.MoneyActivity;
import com.mivalio.app.view.adapter.MyMenuTableAdapter;
import com.mivalio.app.view.widget.DivTopListView;
import com.mivalio.app.view.widget.PetsDetailsPageView;
import com.mivalio.app.view.widget.SinceMeasuringHeightGridView;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 我的主页
 */
@NBSInstrumented
public class MyFragment extends BaseMVPFragment<MyPresenter> implements View.OnClickListener,
        AdapterView.OnItemClickListener, DivTopListView.Scroll,
        MyIView {

    /**
     * Saved in getCircleChatGroupInfo so that onJoinCompleteGroup, which only receives a message,
     * can still name the chat it opens.
     */
    private ChatGroupInfoEntity groupEntity;
    /**
     * Request code passed when launching the scanner; onActivityResult parses only results that
     * carry this code.
     */
    private int REQUEST_CODE_SCAN = 1001;
    /**
     * Replaced by the wallet's value in onGetWalletInfo and passed as an extra to the integral
     * screen, so a tap before the wallet loads sends "0".
     */
    private String integral = "0";          //用户积分
    /**
     * Null until the first wallet reply, then passed as-is to the beans screen.
     */
    private UserWalletEntity walletEntity;  //用户钱包
    private ImageView mTopScan;
    private ImageView mTopShare;
    private ImageView mTopRecord;
    private ImageView mTopSetting;
    /**
     * Serves both as the header list and as the source of isShow(), the expanded or collapsed
     * state that the scan, share and top bar logic depend on.
     */
    private DivTopListView mZoomList;
    private SimpleDraweeView mUserHead;
    private TextView mUserName;
    private TextView mSignButton;
    private TextView mBeansValue;
    private TextView mBeanValue;
    private TextView mPraiseValue;  //点赞，赞赏
    private TextView mIntegralValue;
    private TextView mAttentionValue;
    private SinceMeasuringHeightGridView mMenuTable;                //菜单表
    private HorizontalMenuItemView mMenuItemBean;
    private HorizontalMenuItemView mMenuItemService;                //我的服务
    private HorizontalMenuItemView mMenuItemSuggest;               //意见反馈
    private LinearLayout mShowPetsPage;
    private RelativeLayout mMyLike;
    /**
     * Displays the pets and supplies the pet id and pet object used when sharing a pet, as well as
     * the login flag and reminders set from this fragment.
     */
    private PetsDetailsPageView mDetailsView;                       //用户宠物
    private View mFillView;                                         //占位空间
    /**
     * group_id and tc_group_id are filled from a scanned group code. tc_group_id is used for the
     * lookup and for opening the chat, and group_id for the join request, so both must hold until
     * the presenter's callbacks arrive.
     */
    private String group_id = "";
    private String tc_group_id = "";

    /**
     * Local copy of the last pet list, replaced wholesale in onGetUserPets. The share button reads
     * it to refuse pet sharing when there are no pets.
     */
    private List<PetEntity> mPets = new ArrayList<>();

    /**
     * Creates the presenter and registers this fragment as its view, so the MyIView callbacks
     * below receive its results.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new MyPresenter();
        mPresenter.setIView(this);
    }

    /**
     * The settings configuration is not used on this screen.
     */
    @Override
    public void onInitSettingConfig(List<SettingConfigEntity> configs) {

    }

    /**
     * Finds the fragment views, inflates two header layouts and builds the menu grid.
     * view_his_head is handed to the zooming list's init, while view_my_head becomes the list's
     * ordinary header and holds every profile field.
     */
    @Override
    protected void init() {
       mFillView = findViewBy(R.id.fill_view);
       mTopScan = (ImageView) findViewBy(R.id.top_scan);
       mTopShare = (ImageView) findViewBy(R.id.top_share);
       mTopRecord = (ImageView) findViewBy(R.id.top_record);
       mTopSetting = (ImageView) findViewBy(R.id.top_setting);
       mZoomList = (DivTopListView) findViewBy(R.id.zoomList);
       mDetailsView = (PetsDetailsPageView) findViewBy(R.id.pets);

       View hisHeadView  = LayoutInflater.from(mContext).inflate(R.layout.view_his_head, mZoomList, false);
       View headView = LayoutInflater.from(mContext).inflate(R.layout.view_my_head, mZoomList, false);

       mUserName = (TextView) headView.findViewById(R.id.user_name);
       mUserHead = (SimpleDraweeView) headView.findViewById(R.id.user_head);
       mSignButton = (TextView) headView.findViewById(R.id.sign_button);
       mBeansValue = (TextView) headView.findViewById(R.id.beans_value);

       mBeanValue = (TextView) headView.findViewById(R.id.tv_bean_value);
       mPraiseValue = (TextView) headView.findViewById(R.id.tv_praise_value);
       mIntegralValue = (TextView) headView.findViewById(R.id.integral_value);
       mAttentionValue = (TextView) headView.findViewById(R.id.tv_attention_value);

       mMenuTable = (SinceMeasuringHeightGridView) headView.findViewById(R.id.menu_table);
       mMenuItemBean = (HorizontalMenuItemView) headView.findViewById(R.id.item_bean);
       mMenuItemService = (HorizontalMenuItemView) headView.findViewById(R.id.item_service);
       mMenuItemSuggest = (HorizontalMenuItemView) headView.findViewById(R.id.item_suggest);
       mShowPetsPage = (LinearLayout) headView.findViewById(R.id.show_pets_page);
       mMyLike = (RelativeLayout) headView.findViewById(R.id.my_like);

       // Icon order must match the table_name string array and the positions handled in
       // onItemClick. For example, index 3 is the circle icon, whose entry checks login first.
       Integer[] nameRes = {R.mipmap.ic_my_table_release,R.mipmap.ic_my_table_collect,R.mipmap.ic_my_table_award,
       R.mipmap.ic_my_table_circle,R.mipmap.ic_my_table_order,R.mipmap.ic_my_table_red,R.mipmap.ic_my_table_shop,
       R.mipmap.ic_my_table_wallet};
       mMenuTable.setAdapter(new MyMenuTableAdapter(mContext, StringUtils.arrayToList(getResources()
               .getStringArray(R.array.table_name)), nameRes));
       // The header is added before setAdapter. Passing null still makes ListView wrap its header
       // views in an adapter, so the list shows only header content.
       mZoomList.init(mContext, 3.0, hisHeadView);
       mZoomList.setFillView(mFillView);
       mZoomList.addHeaderView(headView);
       mZoomList.setAdapter(null);
    }

    /**
     * Sends every clickable view to onClick and grid items to onItemClick. It dereferences the
     * fields set in init, so it must run after init.
     */
    @Override
    protected void initEvent() {
        // Lets the list report scrolls and expanded or collapsed switches back to onScroll and
        // onShowChange.
        mZoomList.setScroll(this);
        mTopScan.setOnClickListener(this);
        mTopShare.setOnClickListener(this);
        mTopRecord.setOnClickListener(this);
        mTopSetting.setOnClickListener(this);
        mUserHead.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mSignButton.setOnClickListener(this);
        mMenuItemBean.setOnClickListener(this);
        mMenuTable.setOnItemClickListener(this);
        mMenuItemSuggest.setOnClickListener(this);
        mMenuItemService.setOnClickListener(this);
        mMyLike.setOnClickListener(this);
        // These five views are looked up with findViewBy rather than through headView, unlike the
        // other header controls.
        findViewBy(R.id.attention_button).setOnClickListener(this);
        findViewBy(R.id.bean_button).setOnClickListener(this);
        findViewBy(R.id.vip_page).setOnClickListener(this);
        findViewBy(R.id.integral_page).setOnClickListener(this);
        findViewBy(R.id.beans_page).setOnClickListener(this);
    }

    /**
     * Dispatches by view id. Every path, including the early returns in the share case, must call
     * onClickEventExit so the instrumentation's enter and exit calls stay paired.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.top_scan:             //切换高级功能
                // When expanded, the button starts a scan; when collapsed, it shows the pack icon
                // set in onShowChange and restores the list instead. The dialog shown here is
                // closed by dismissDialog in onStop.
                if (mZoomList.isShow()) {
                    showDialog();
                    startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_CODE_SCAN);
                } else {
                    mZoomList.restore();
                }
                break;
            case R.id.top_share:            //分享
                // Stops here when hintLogIn reports that the user is not logged in.
                if (!AppUserUtils.hintLogIn(mContext)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Collapsed means a pet is being shared, so a null or empty pet list ends with a
                // toast. Expanded shares the user and needs no pets.
                if (!mZoomList.isShow() && (mPets == null || mPets.size() == 0)) {
                    showToast("暂无宠物");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Dialog type 1 is used when expanded and 2 when collapsed. Positions 0 to 3 pick
                // the four share platforms, 4 copies the link, and 5 requests a QR code, which is
                // answered in onGetQrCode.
                DialogManager.getInstance().showShareDialog(mContext, mZoomList.isShow() ? 1 : 2, new ShareDialogView.ShareListener() {
                    @Override
                    public void onItem(int position) {
                        // The link is built when an item is picked, not when the dialog opens, so
                        // it follows isShow at that moment: the user's id when expanded, the
                        // displayed pet's id when collapsed.
                        String url = mZoomList.isShow() ? "http://api.petshare.example/share/user?id=" + AppUserUtils.
                                getUserInfo(getContext()).getUser_id() : "http://api.petshare.example/share/pet?id="
                                + mDetailsView.getPetId();
                        switch (position) {
                            case 0:
                                showShare(Wechat.NAME, url);
                                break;
                            case 1:
                                showShare(WechatMoments.NAME, url);
                                break;
                            case 2:
                                showShare(QQ.NAME, url);
                                break;
                            case 3:
                                showShare(SinaWeibo.NAME, url);
                                break;
                            case 4:
                                ShareUtil.initShareUtil().copy(getContext(), url);
                                break;
                            case 5:
                                mPresenter.getQrCode(true);
                                break;
                        }
                    }
                });
                break;
            case R.id.sign_button:          //用户签到
                startActivity(new Intent(mContext, SignActivity.class));
                break;
            case R.id.top_record:           //分享记录
                startActivity(new Intent(mContext, RecordActivity.class));
                break;
            case R.id.top_setting:          //用户设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            // Head and name share one case: logged-in users go to their info page, others go to
            // login.
            case R.id.user_head:            //用户头像
            case R.id.user_name:            //用户名称
                if (AppUserUtils.isLogIn(mContext)) {
                    startActivity(new Intent(mContext, UserInfoActivity.class));
                } else {
                    startActivity(new Intent(mContext, LogInActivity.class));
                }
                break;
            case R.id.item_service:         //我的服务
                startActivity(new Intent(mContext, ServiceActivity.class));
                break;
            case R.id.item_suggest:         //意见反馈
                startActivity(new Intent(mContext, SuggestActivity.class));
                break;
            case R.id.item_bean:            //谁看过我
                // Shows only a toast; no screen is opened for this entry.
                showToast("谁看过我");
                break;
            case R.id.my_like:              //我喜欢的
                // The type extra distinguishes screens: 2 here for the liked list, while the fans
                // screen below gets 0 for following and 1 for fans.
                startActivity(new Intent(mContext, CommentsActivity.class).putExtra("type", 2));
                break;
            case R.id.attention_button:     //关注
                startActivity(new Intent(mContext, FansActivity.class).putExtra("type", 0));
                break;
            case R.id.bean_button:          //粉丝
                startActivity(new Intent(mContext, FansActivity.class).putExtra("type", 1));
                break;
            case R.id.vip_page:             //vip
                startActivity(new Intent(mContext, VipActivity.class));
                break;
            case R.id.integral_page:        //我的积分
                // Passes the cached integral string, which is "0" until the wallet has loaded.
                startActivity(new Intent(mContext, MyIntegralActivity.class).putExtra("integral", integral));
                break;
            case R.id.beans_page:           //我的福豆
                // walletEntity can still be null here if onGetWalletInfo has not run yet.
                startActivity(new Intent(mContext, MyBeansActivity.class).putExtra("walletEntity", walletEntity));
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Grid positions 0 to 7 follow the icon and name order set in init. Only position 3 checks
     * login before opening its screen, and any other position opens nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        switch (position) {
            case 0:
                startActivity(new Intent(mContext, MyReleaseActivity.class));
                break;
            case 1:
                startActivity(new Intent(mContext, MyCollectActivity.class));
                break;
            case 2:
                startActivity(new Intent(mContext, MyLikeActivity.class));
                break;
            case 3:
                if (AppUserUtils.hintLogIn(mContext)) {
                    startActivity(new Intent(mContext, AllCircleActivity.class).putExtra("type", 1));
                }
                break;
            case 4:
                startActivity(new Intent(mContext, OrderActivity.class));
                break;
            case 5:
                startActivity(new Intent(mContext, MyRedActivity.class));
                break;
            case 6:
                startActivity(new Intent(mContext, MyShopActivity.class));
                break;
            case 7:
                startActivity(new Intent(mContext, MoneyActivity.class));
                break;
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    /**
     * Refreshes from the locally stored user each time the screen resumes, so edits made on other
     * screens appear here.
     */
    @Override
    public void onResume() {
        super.onResume();
        initUserInfo(AppUserUtils.getUserInfo(mContext));
    }

    /**
     * A null user means logged out: every counter shows "-", the sex icon is cleared and the pet
     * page entry is hidden. A non-null user fills the header from the stored copy at once, then
     * starts three presenter requests whose results arrive in onGetWalletInfo, onGetUserPets and
     * onGetUserInfo.
     */
    public void initUserInfo(UserInfoEntity userInfoEntity) {
        if (userInfoEntity != null) {
            mUserHead.setImageURI(userInfoEntity.getAvatar());
            // Falls back to the mobile number when the name is empty.
            mUserName.setText(StringUtils.isEmpty(userInfoEntity.getName()) ? userInfoEntity.getMobile() : userInfoEntity.getName());
            // Sex 1 selects the man icon and 2 the woman icon; any other value leaves whatever
            // drawable was set before. setBounds is needed because setCompoundDrawables, unlike
            // its WithIntrinsicBounds variant, uses the drawable's existing bounds.
            if (userInfoEntity.getSex() == 1 || userInfoEntity.getSex() == 2) {
                Drawable sexDraw = getResources().getDrawable((userInfoEntity.getSex() == 1) ? R.mipmap.ic_sex_man : R.mipmap.ic_sex_woman);
                sexDraw.setBounds(0, 0, sexDraw.getMinimumWidth(), sexDraw.getMinimumHeight());
                mUserName.setCompoundDrawables(null, null, sexDraw, null);
            }
            mPraiseValue.setText(String.valueOf(userInfoEntity.getLike_num()));
            mAttentionValue.setText(String.valueOf(userInfoEntity.getAttention_num()));
            mBeanValue.setText(String.valueOf(userInfoEntity.getFans_num()));
            mPresenter.getWalletInfo(false);
            mPresenter.getAllPets(false);
            mPresenter.getInfo(false);
            mDetailsView.isLogIn(true);
            mShowPetsPage.setVisibility(View.VISIBLE);
        }else {
            mUserHead.setImageResource(R.mipmap.default_user_head);
            mUserName.setText("点击登录");
            mUserName.setCompoundDrawables(null, null, null, null);
            mPraiseValue.setText("-");
            mAttentionValue.setText("-");
            mBeanValue.setText("-");
            // Integral and beans are reset only here; when logged in, they wait for the wallet
            // reply.
            mIntegralValue.setText("-");
            mBeansValue.setText("-");
            mDetailsView.isLogIn(false);
            mShowPetsPage.setVisibility(View.GONE);
        }
    }

    /**
     * Scroll offsets are not used.
     */
    @Override
    public void onScroll(int y) {
    }


    /**
     * Called when the list switches state. Expanded shows the scan icon, the record and settings
     * buttons and the transparent pet page. Collapsed swaps in the pack icon, hides those two
     * buttons and hides the transparent page.
     */
    @Override
    public void onShowChange(boolean isShow) {
        if (isShow) {
            mTopScan.setImageResource(R.mipmap.ic_my_scan);
            mTopRecord.setVisibility(View.VISIBLE);
            mTopSetting.setVisibility(View.VISIBLE);
            mDetailsView.showTransparentPage();
        } else {
            mTopScan.setImageResource(R.mipmap.ic_my_pack);
            mTopRecord.setVisibility(View.GONE);
            mTopSetting.setVisibility(View.GONE);
            mDetailsView.hideTransparentPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                //返回的文本内容
                String content = data.getStringExtra("codedContent");
                // Content without the "tafu:" marker is rejected. With the marker, text containing
                // user_id opens a user page, and anything else is read as a group code.
                if (content.indexOf("tafu:") == -1) {
                    showToast("无效的二维码");
                } else {
                    if (content.indexOf("user_id") == -1) {
                        // A group code is split on "&" and then on "=", taking the value after the
                        // first "=" of each part. For example, "tafu:group_id=12&tc_group_id=34"
                        // yields group_id "12" and tc_group_id "34". A missing second part, or a
                        // part without "=", gives a short array and the toast.
                        String[] group1 = content.split("&");
                        String[] group_id_data = group1[0].split("=");
                        String[] tc_group_id_data = group1.length > 1 ? group1[1].split("=") : new String[0];
                        if (group_id_data.length < 2 || tc_group_id_data.length < 2) {
                            showToast("无效的二维码");
                            return;
                        }
                        group_id = group_id_data[1];
                        tc_group_id = tc_group_id_data[1];
                        // The lookup uses tc_group_id; its reply arrives in
                        // getCircleChatGroupInfo, which may then send a join request with
                        // group_id.
                        mPresenter.getCircleChatGroupInfo(true, tc_group_id);
                    } else {
                        // For a user code, only the first "&" part is used, so "tafu:user_id=7"
                        // gives userId "7".
                        String[] group1 = content.split("&");
                        String[] group_id_data = group1[0].split("=");
                        if (group_id_data.length < 2) {
                            showToast("无效的二维码");
                            return;
                        }
                        startActivity(new Intent(mContext, HomeHisActivity.class)
                                .putExtra("userId", group_id_data[1]));
                    }
                }
            }
        }
    }

    /**
     * Caches the wallet for the beans screen and shows integral and beans with their unit
     * suffixes; for example, integral "25" shows as "25积分".
     */
    @Override
    public void onGetWalletInfo(UserWalletEntity wallet) {
        this.walletEntity = wallet;
        this.integral = wallet.getIntegral();
        mIntegralValue.setText(integral + "积分");
        String bean = wallet.getBean();
        mBeansValue.setText(bean + "福豆");
    }

    /**
     * Replaces the cached list instead of appending to it, so repeated refreshes from onResume do
     * not duplicate pets.
     */
    @Override
    public void onGetUserPets(List<PetEntity> pets) {
        mPets.clear();
        mPets.addAll(pets);
        mDetailsView.setPetsImage(pets);
    }

    /**
     * Event-bus handler. The message text is ignored; the stored user is reloaded, which also
     * re-runs the presenter requests.
     */
    @Subscriber(tag = "ChangeUserInfo")
    public void changeUserInfo(String msg) {
        initUserInfo(AppUserUtils.getUserInfo(mContext));
    }

    /**
     * Event-bus handler that asks for the reminders of the given pet; the reply goes to
     * onGetPetsReminds.
     */
    @Subscriber(tag = "ChangePet")
    public void changePet(String petId) {
        mPresenter.getPetsReminds(false, petId, "1");
    }

    @Override
    public void shareSuccess(NullEntity nullEntity) {

    }

    /**
     * Stores the fresh user and its token for later AppUserUtils reads and refreshes only the
     * three counters. It also registers the push alias from the user id and push uuid.
     */
    @Override
    public void onGetUserInfo(UserInfoEntity user) {
        AppUserUtils.saveUser(mContext, user);
        AppUserUtils.saveToken(mContext, user.getAccess_token());
        mPraiseValue.setText(String.valueOf(user.getLike_num()));
        mAttentionValue.setText(String.valueOf(user.getAttention_num()));
        mBeanValue.setText(String.valueOf(user.getFans_num()));
        Log.e("JPushInterface Alias", user.getPush_uuid());
        JPushInterface.setAlias(mContext, user.getUser_id(), user.getPush_uuid());
    }

    @Override
    public void onGetUserInfoError(String msg) {
        showToast(msg);
    }

    /**
     * Shows the QR dialog with the stored user's avatar and name beside the code from the reply.
     */
    @Override
    public void onGetQrCode(QrCodeEntity qrCodeEntity) {
        UserInfoEntity userInfo = AppUserUtils.getUserInfo(mContext);
        DialogManager.getInstance().showCodeUrlDialog(mContext, userInfo.getAvatar(), userInfo.getName(), qrCodeEntity.getQr_code());
    }

    @Override
    public void onGetQrCodeError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetPetsReminds(List<PetsRemindsEntity> remindsEntities) {
        mDetailsView.setPatRemind(remindsEntities);
    }

    @Override
    public void onGetPetsRemindsError(String msg) {
        showToast(msg);
    }

    /**
     * Flag 1 is treated as an existing group and anything else as dissolved. A null member leads
     * to a join request; otherwise the chat opens directly with tc_group_id.
     */
    @Override
    public void getCircleChatGroupInfo(ChatGroupInfoEntity entity) {
        // Stored before any join request so onJoinCompleteGroup can read the group name.
        this.groupEntity = entity;
        if (entity.getFlag() == 1) {
            if (entity.getMember() == null) {
                //未加入群  发送加群请求
                mPresenter.joinGroup(true, group_id);
            } else {
                ChatUtils.openImGroup(mContext, tc_group_id, entity.getName());
            }
        } else {
            showToast("该群聊已解散");
        }
    }

    /**
     * General, data, pet and wallet errors are ignored, and the header keeps what it showed
     * before. For example, integral stays "0" if the wallet never loaded.
     */
    @Override
    public void onError(String msg) {

    }

    @Override
    public void onGetDataError(String msg) {
    }

    @Override
    public void onGetUserPetsError() {

    }

    @Override
    public void onGetWalletInfoError(String msg) {

    }

    @Override
    public void getCircleChatGroupInfoError(String msg) {
        showToast(msg);
    }

    /**
     * Opens the chat after a successful join, using the id and name saved from the lookup step.
     */
    @Override
    public void onJoinCompleteGroup(String msg) {
        ChatUtils.openImGroup(mContext, tc_group_id, groupEntity.getName());
    }

    @Override
    public void onJoinGroupError(String msg) {
        showToast(msg);
    }

    /**
     * Shares to one platform by name. Expanded shares the user with their avatar; collapsed shares
     * the shown pet, with an empty avatar string when no pet is selected. Both branches report a
     * successful share to the presenter with the same arguments, the user's id among them.
     */
    private void showShare(String plmName, String url) {
        if (mZoomList.isShow()) {
            ShareUtil.initShareUtil().showShareUser(getContext(), plmName, mContext.getString(R.string.app_name),
                    "向你推荐了用户" + AppUserUtils.getUserInfo(mContext).getName(),
                    AppUserUtils.getUserInfo(mContext).getAvatar(),
                    url,
                    new ShareUtil.OnShareOkListener() {
                        @Override
                        public void ok() {
                            //分享成功统计
                            mPresenter.shareSuccess(false, "11", AppUserUtils.getUserInfo(getContext()).getUser_id() + "");
                        }
                    });
        } else {
            // Stays empty unless mDetailsView currently holds a pet.
            String petAvatar = "";
            if (mDetailsView.getPet() != null) {
                petAvatar = mDetailsView.getPet().getAvatar();
            }
            ShareUtil.initShareUtil().showShareUser(getContext(), plmName, mContext.getString(R.string.app_name),
                    AppUserUtils.getUserInfo(mContext).getName() + "，向你分享了TA的宠物",
                    petAvatar,
                    url,
                    new ShareUtil.OnShareOkListener() {
                        @Override
                        public void ok() {
                            //分享成功统计
                            mPresenter.shareSuccess(false,"11", AppUserUtils.getUserInfo(getContext()).getUser_id() + "");
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int setView() {
        return R.layout.fragment_my;
    }

    /**
     * Closes the dialog opened just before the scanner starts.
     */
    @Override
    public void onStop() {
        super.onStop();
        dismissDialog();
    }

    /**
     * Scroll state changes are not used.
     */
    @Override
    public void onScrollChange(AbsListView absListView, int i) {

    }
}

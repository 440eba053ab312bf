/*
 * Central factory for the app's dialogs. Each show method builds a fresh content view and wraps it
 * in a CustomDialog, a PopupWindow or a TimePickerBuilder picker. It passes the dialog and
 * callback into the view, so the view can dismiss it and report results, then applies window
 * settings and shows it. Confirm, remind and text-input dialogs get fixed dp sizes converted to
 * pixels and are made non-cancelable. Menus, option pickers and selectors are pinned to the window
 * bottom with the dialog_bottom_to_top_animation style. The only state is the lazily created
 * shared instance.
 */
package com.base.lib.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.base.lib.R;
import com.base.lib.base.CustomDialog;
import com.base.lib.dialog.config.DialogConfirmConfig;
import com.base.lib.dialog.view.CancellationReasonView;
import com.base.lib.dialog.view.CityAddressView;
import com.base.lib.dialog.view.DialogConfirmView;
import com.base.lib.dialog.view.DialogCreateFolderView;
import com.base.lib.dialog.view.DialogRedemptionCodeView;
import com.base.lib.dialog.view.DialogRemindView;
import com.base.lib.dialog.view.GroupCodeView;
import com.base.lib.dialog.view.InputPasswordView;
import com.base.lib.dialog.view.MyCodeView;
import com.base.lib.dialog.view.OptionsPickerDialog;
import com.base.lib.dialog.view.SelectFeedbackTypeView;
import com.base.lib.dialog.view.SelectSpecificationView;
import com.base.lib.dialog.view.SelectYhkView;
import com.base.lib.dialog.view.ShareDialogView;
import com.base.lib.dialog.view.ShortTextInputView;
import com.base.lib.dialog.view.TextInputView;
import com.base.lib.model.AreasEntity;
import com.base.lib.model.BankCardEntity;
import com.base.lib.utils.DensityUtil;
import com.base.lib.utils.StringUtils;
import com.base.lib.view.IconMenuSelectView;
import com.base.lib.view.MapMenuSelectView;
import com.base.lib.view.MenuSelectView;
import com.base.lib.view.time.builder.TimePickerBuilder;
import com.base.lib.view.time.listener.OnTimeSelectListener;
import com.base.lib.view.time.view.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogManager {

    /**
     * Shared instance, created on first getInstance call. The class keeps no other fields, so
     * every caller gets identical behaviour.
     */
    private static DialogManager mDialogManager;

    /**
     * Double-checked creation. The outer null test avoids locking once the instance exists. The
     * inner test, inside the class lock, stops two first callers racing past the outer test from
     * each creating one.
     */
    public static DialogManager getInstance() {
        if (mDialogManager == null) {
            synchronized (DialogManager.class) {
                if (mDialogManager == null) {
                    mDialogManager = new DialogManager();
                }
            }
        }
        return mDialogManager;
    }


    //确认弹框
    public void showDialogConfirmDialog(Context context, DialogConfirmConfig config, DialogConfirmView.DialogConfirmListener dialogConfirmListener) {
        // The view must exist before the CustomDialog, which wraps it at 280 dp width.
        // setDialogInfo then hands the view its dialog and config before show.
        DialogConfirmView dialogConfirmView = new DialogConfirmView(context);
        CustomDialog customDialog= new CustomDialog(context,dialogConfirmView, DensityUtil.dp2px(context,280), R.style.dialog);
        dialogConfirmView.setDialogInfo(customDialog,config,dialogConfirmListener);
        // Outside taps and the back key are both disabled, so closing is left to the content view
        // calling dismiss on the dialog it was given.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * 新建文件夹
     * */
    public void showDialogCreateFolderDialog(Context context, DialogCreateFolderView.DialogConfirmListener dialogConfirmListener) {
        // Same pattern as the confirm dialog but 300 dp wide. setDialogData gives the view the
        // dialog and listener before showing.
        DialogCreateFolderView dialogConfirmView = new DialogCreateFolderView(context);
        CustomDialog customDialog= new CustomDialog(context,dialogConfirmView, DensityUtil.dp2px(context,300), R.style.dialog);
        dialogConfirmView.setDialogData(customDialog,dialogConfirmListener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }


    public void showDialogRedemptionCodeDialog(Context context, DialogRedemptionCodeView.DialogConfirmListener dialogConfirmListener) {
        // Redemption dialog follows the same order: build view, wrap at 300 dp, inject dialog and
        // listener, disable cancelling, show.
        DialogRedemptionCodeView dialogConfirmView = new DialogRedemptionCodeView(context);
        CustomDialog customDialog= new CustomDialog(context,dialogConfirmView, DensityUtil.dp2px(context,300), R.style.dialog);
        dialogConfirmView.setDialogData(customDialog,dialogConfirmListener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * Listener-free overload. It passes null to setDialogInfo, so the remind view gets no
     * callback; otherwise it matches the overload below.
     */
    public void showDialogRemindDialog(Context context, DialogConfirmConfig config) {
        DialogRemindView dialogRemindView = new DialogRemindView(context);
        CustomDialog customDialog= new CustomDialog(context,dialogRemindView, DensityUtil.dp2px(context,300), R.style.dialog);
        dialogRemindView.setDialogInfo(customDialog,config,null);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    public void showDialogRemindDialog(Context context, DialogConfirmConfig config, DialogRemindView.DialogConfirmListener dialogConfirmListener) {
        DialogRemindView dialogRemindView = new DialogRemindView(context);
        CustomDialog customDialog= new CustomDialog(context,dialogRemindView, DensityUtil.dp2px(context,300), R.style.dialog);
        dialogRemindView.setDialogInfo(customDialog,config,dialogConfirmListener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }


    /**
     * 文本输入
     * */
    public void showShortTextInputDialog(Context context,String title,String hint,String text, ShortTextInputView.TextInputListener textInputListener) {
        ShortTextInputView shortTextInputView = new ShortTextInputView(context);
        // Input dialogs pass both a width and a height, 300 dp by 290 dp, each converted to pixels
        // for the current screen density.
        CustomDialog customDialog= new CustomDialog(context,shortTextInputView, DensityUtil.dp2px(context,300), DensityUtil.dp2px(context,290), R.style.dialog);
        // setTextInput must run before show, so the buttons hold the dialog to dismiss and any
        // preset text is in place when the dialog appears.
        shortTextInputView.setTextInput(customDialog,title,hint,text,textInputListener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }


    /**
     * 文本输入
     * */
    public void showTextInputDialog(Context context,String title,String hint,String text, TextInputView.TextInputListener textInputListener) {
        TextInputView textInputView = new TextInputView(context);
        // Same size and non-cancelable settings as the short input dialog, using the view with the
        // length counter.
        CustomDialog customDialog= new CustomDialog(context,textInputView, DensityUtil.dp2px(context,300), DensityUtil.dp2px(context,290), R.style.dialog);
        textInputView.setTextInput(customDialog,title,hint,text,textInputListener);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }


    /**
     * 菜单
     * */
    public void showTextMenuDialog(Context context,List<String> data,int page,int ItemId,MenuSelectView.MenuSelectListener menuSelectListener) {
        MenuSelectView menuSelectView = new MenuSelectView(context);
        // Bottom-sheet pattern. getWindow is used before show to pin gravity to the bottom and set
        // the entry animation. page and ItemId are forwarded unchanged to setMenuList.
        CustomDialog customDialog= new CustomDialog(context,menuSelectView, R.style.dialog);
        menuSelectView.setMenuList(customDialog,data,page,ItemId,menuSelectListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }

    /**
     * 菜单
     * @param isTab=是否显示tab
     * */
    public void showTextMenuDialog(Context context,List<String> data,int page,int ItemId,boolean isTab,MenuSelectView.MenuSelectListener menuSelectListener) {
        MenuSelectView menuSelectView = new MenuSelectView(context);
        CustomDialog customDialog= new CustomDialog(context,menuSelectView, R.style.dialog);
        // Identical to the overload above except that isTab is also forwarded to setMenuList.
        menuSelectView.setMenuList(customDialog,data,page,ItemId,isTab,menuSelectListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }

    /**
     * pop菜单
     * */
    public PopupWindow showIconMenuDialog(Context context, Integer[] data, List<String> list, View v, MenuSelectView.MenuSelectListener menuSelectListener) {
        IconMenuSelectView iconMenuSelectView = new IconMenuSelectView(context);
        // A 16 dp right padding is set on the view before it is placed in the popup.
        iconMenuSelectView.setPadding(0, 0,DensityUtil.dp2px(context,16),0);
        // The popup size is fixed from the arguments: 150 dp wide and 46 dp per entry of list, so
        // three entries give 138 dp of height. The icon array does not affect the size.
        PopupWindow customDialog = PopupWindowManager.getInstance().getPopupWindow(iconMenuSelectView, DensityUtil.dp2px(context, 150), DensityUtil.dp2px(context, list.size() * 46));
        iconMenuSelectView.setIconMenuList(customDialog,data,list,menuSelectListener);
        // Anchored below v. The popup is returned so the caller can dismiss it, unlike the dialog
        // methods, which return nothing.
        customDialog.showAsDropDown(v);
        return customDialog;
    }

    /**
     * 选择日期
     * */
    public void showTimeSelectDay(Context context, OnTimeSelectListener selectListener) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, selectListener)
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒，默认全部显示
                .build();
        // The setType flags enable only the year, month and day columns. No date is set here, so
        // the initial selection is left to the builder.
        pvTime.show();
    }

    /**
     * @param time=时间
     * 选择日期
     * */
    public void showTimeSelectDay( Context context, Date time, OnTimeSelectListener selectListener) {
        // A null time falls back to the current moment, so setDate below always receives a date.
        if (time == null) {
            time = new Date();
        }
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, selectListener)
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒，默认全部显示
                .build();
        // Converted to a Calendar because setDate takes one. Despite its name, this value sets the
        // initial selection, not an end bound.
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(time);
        pvTime.setDate(endTime);
        pvTime.show();
    }

    /**
     * @param startTime=开始时间
     * @param endTime=结束时间
     * 选择日期
     * */
    public void showTimeSelectDay( Context context, Date startTime,Date endTime, OnTimeSelectListener selectListener) {
        // Only startTime gets a default of now. endTime has no fallback, so callers must supply
        // it.
        if (startTime == null) {
            startTime = new Date();
        }

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, selectListener)
                .setType(new boolean[]{true, true, true, false, false, false})//分别对应年月日时分秒，默认全部显示
                .build();

        // One Calendar is reused: it is set to endTime and passed to setEndDate, then moved to
        // startTime and passed to setDate. The upper bound is therefore applied before the initial
        // selection.
        Calendar endTimeD = Calendar.getInstance();
        endTimeD.setTime(endTime);
        pvTime.setEndDate(endTimeD);

        endTimeD.setTime(startTime);
        pvTime.setDate(endTimeD);
        pvTime.show();
    }

    /**
     * 选择日期
     * */
    public void showTimeSelect(Context context, OnTimeSelectListener selectListener) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, selectListener)
                .setType(new boolean[]{true, true, true, true, true, false})//分别对应年月日时分秒，默认全部显示
                .build();
        // Here the hour and minute columns are enabled as well; only seconds stay hidden.
        pvTime.show();
    }

    /**
     * 选择日期
     * */
    public void showTimeSelect( Context context, Date time, OnTimeSelectListener selectListener) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, selectListener)
                .setType(new boolean[]{true, true, true, true, true, false})//分别对应年月日时分秒，默认全部显示
                .build();
        // Same null-to-now fallback as the date-only variant. It happens after build because the
        // date is needed only for setDate.
        if (time == null) {
            time = new Date();
        }
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(time);
        pvTime.setDate(endTime);
        pvTime.show();
    }

    /**
     * 选择日期
     * */
    public void showTimeSelectHour( Context context, Date time, OnTimeSelectListener selectListener) {
        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(context, selectListener)
                .setType(new boolean[]{true, true, true, true, false, false})//分别对应年月日时分秒，默认全部显示
                .build();
        // Hour variant: year through hour are enabled, minutes and seconds are hidden, and a null
        // time again defaults to now.
        if (time == null) {
            time = new Date();
        }
        Calendar endTime = Calendar.getInstance();
        endTime.setTime(time);
        pvTime.setDate(endTime);
        pvTime.show();
    }

    /**
     * 单选器
     * */
    public void showOptionsPickerDialog(Context context, String[] data, String oldLabel, OptionsPickerDialog.SelectOptionsListener optionsListener) {
        // page is the picker's starting index and stays 0 unless oldLabel is found. Example: with
        // data {"A","B","C"}, "C" gives 2, while an absent label makes indexOf return -1, which is
        // clamped to 0.
        int page = 0;
        if (!StringUtils.isEmpty(oldLabel)) {
            // The array is turned into a List only so indexOf can locate oldLabel.
            List<String> stringList = StringUtils.arrayToList(data);
            page = stringList.indexOf(oldLabel);
            if (page <= 0) {
                page = 0;
            }
        }
        OptionsPickerDialog optionsPickerDialog = new OptionsPickerDialog(context);
        CustomDialog customDialog= new CustomDialog(context,optionsPickerDialog, R.style.dialog);
        // The resolved index is handed to initOptions together with the dialog, which the picker
        // view uses to close itself.
        optionsPickerDialog.initOptions(customDialog,data, page, optionsListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }



    /**
     * 单选器
     * */
    public void showOptionsPickerDialog(Context context, List<String> data, String oldLabel, OptionsPickerDialog.SelectOptionsListener optionsListener) {
        // List variant of the lookup above. It searches the list directly, and an empty oldLabel
        // skips the search, leaving 0.
        int page = 0;
        if (!StringUtils.isEmpty(oldLabel)) {
            page = data.indexOf(oldLabel);
            if (page <= 0) {
                page = 0;
            }
        }
        OptionsPickerDialog optionsPickerDialog = new OptionsPickerDialog(context);
        CustomDialog customDialog= new CustomDialog(context,optionsPickerDialog, R.style.dialog);
        optionsPickerDialog.initOptions(customDialog,data, page, optionsListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }


    /**
     * 城市选择
     * */
    public void showCityAddressViewDialog(Context context,List<AreasEntity.DataBean> data, AreasEntity.DataBean dataBean, AreasEntity.ChildrenBeanX childrenBeanX, AreasEntity.ChildrenBeanX.ChildrenBean childrenBean, CityAddressView.CitySelectListener citySelectListener) {
        CityAddressView cityAddressView = new CityAddressView(context);
        CustomDialog customDialog= new CustomDialog(context,cityAddressView, R.style.dialog);
        // The full area data and the three currently chosen level beans are forwarded unchanged to
        // setCityAddressInfo.
        cityAddressView.setCityAddressInfo(customDialog,data,dataBean,childrenBeanX,childrenBean,citySelectListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }




    /**
     * 反馈选择
     * */
    public void showFeedbackTypeDialog( Context context, SelectFeedbackTypeView.OnFeedbackClickListener onFeedbackClickListener) {
        SelectFeedbackTypeView donationTemplateView = new SelectFeedbackTypeView(context);
        CustomDialog customDialog= new CustomDialog(context,donationTemplateView, R.style.dialog);
        // setListener gives the view both the dialog and the callback before the window is
        // positioned at the bottom and shown.
        donationTemplateView.setListener(customDialog,onFeedbackClickListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }


    /**
     * 银行卡选择
     * */
    public void showYhkMenuDialog(Context context, List<BankCardEntity> list, SelectYhkView.YhkListener menuSelectListener) {
        SelectYhkView donationTemplateView = new SelectYhkView(context);
        CustomDialog customDialog= new CustomDialog(context,donationTemplateView, R.style.dialog);
        // The card list and listener go to setList together with the dialog. The window is then
        // bottom-aligned and animated like the other selectors.
        donationTemplateView.setList(customDialog,list,menuSelectListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }

    public void showReasonMenuDialog(Context context,String title, CancellationReasonView.CancellationReasonListener menuSelectListener) {
        CancellationReasonView cancellationReasonView = new CancellationReasonView(context);
        // setType receives the title before the view is wrapped. setList then supplies the dialog
        // and listener.
        cancellationReasonView.setType(title);
        CustomDialog customDialog= new CustomDialog(context,cancellationReasonView, R.style.dialog);
        cancellationReasonView.setList(customDialog,menuSelectListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }



    /**
     * 分享
     * */
    public void showShareDialog( Context context,int type, ShareDialogView.ShareListener shareListener) {
        ShareDialogView shareDialogView = new ShareDialogView(context);
        CustomDialog customDialog= new CustomDialog(context,shareDialogView, R.style.dialog);
        // type is forwarded unchanged to initShare along with the dialog and listener.
        shareDialogView.initShare(customDialog,type,shareListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }



    /**
     * 二维码
     * */
    public void showCodeDialog( Context context, String url,String title, String content) {
        MyCodeView myCodeView = new MyCodeView(context);
        // Code dialogs skip the bottom gravity, the animation and the cancel flags the other
        // methods set, keeping whatever CustomDialog and R.style.dialog provide.
        CustomDialog customDialog= new CustomDialog(context,myCodeView, R.style.dialog);
        myCodeView.setInfo(customDialog, url, title, content);
        customDialog.show();
    }




    /**
     * 二维码
     * */
    public void showCodeUrlDialog( Context context, String url,String title, String cardNo) {
        MyCodeView myCodeView = new MyCodeView(context);
        CustomDialog customDialog= new CustomDialog(context,myCodeView, R.style.dialog);
        // Same view as showCodeDialog, but filled through setCodeInfo with a card number in place
        // of free content.
        myCodeView.setCodeInfo(customDialog, url, title, cardNo);
        customDialog.show();
    }

    /**
     * 二维码
     * */
    public void showGroupCodeUrlDialog( Context context, String url,String title) {
        GroupCodeView myCodeView = new GroupCodeView(context);
        // Uses a different view class whose setCodeInfo takes only the url and title.
        CustomDialog customDialog= new CustomDialog(context,myCodeView, R.style.dialog);
        myCodeView.setCodeInfo(customDialog, url, title);
        customDialog.show();
    }



    /**
     * 选择规格
     * */
    public void showSelectSpecificationViewDialog(Context context, int pageOne, ArrayList<String> dataOne, int pageTwo, ArrayList<String> dataTwo, SelectSpecificationView.SelectSpecificationListener specificationListener) {
        SelectSpecificationView selectSpecificationView = new SelectSpecificationView(context);
        CustomDialog customDialog= new CustomDialog(context,selectSpecificationView, R.style.dialog);
        // Both option lists and their starting indexes are forwarded as given. Unlike
        // showOptionsPickerDialog, no lookup or clamping happens here.
        selectSpecificationView.setSelectSpecificationView(customDialog,pageOne,dataOne,pageTwo,dataTwo,specificationListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }


    /**
     * 密码输入
     * */
    public void showInputPasswordDialog(Context context, InputPasswordView.InputPasswordListener menuSelectListener) {
        InputPasswordView inputPasswordView = new InputPasswordView(context);
        CustomDialog customDialog= new CustomDialog(context,inputPasswordView, R.style.dialog);
        // setInputPassword gives the view the dialog and listener before the bottom placement and
        // show.
        inputPasswordView.setInputPassword(customDialog,menuSelectListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }

    /**
     * 地图菜单
     * */
    public void showMapMenuDialog(Context context, List<String> data, MapMenuSelectView.MenuSelectListener menuSelectListener) {
        MapMenuSelectView menuSelectView = new MapMenuSelectView(context);
        // The map menu uses its own view and listener type and, unlike showTextMenuDialog, takes
        // no page or ItemId.
        CustomDialog customDialog= new CustomDialog(context,menuSelectView, R.style.dialog);
        menuSelectView.setMenuList(customDialog,data,menuSelectListener);
        Window window=customDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_to_top_animation);
        customDialog.show();
    }
}

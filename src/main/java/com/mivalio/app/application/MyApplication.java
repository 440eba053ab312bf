/*
 * Runs once per process in onCreate to start the image pipeline, the local database, the map SDK,
 * the chat UI and the short-video SDK. It also holds two process-wide static slots: the latest
 * location result and the reminder to show on the service page. Both slots are plain static fields
 * with no locking, start as null and keep whatever was last set. Callers such as
 * SystemManager.checkLocation read them back.
 */
package com.mivalio.app.application;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.base.lib.config.Constants;
import com.base.lib.model.PetRemindEntity;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.ugckit.UGCKit;

import org.litepal.LitePal;

/**
 * 应用入口：初始化各 SDK，保存当前定位和首页的提醒推送
 */
public class MyApplication extends Application {

    /**
     * 最近一次百度定位结果（未定位时为 null）
     */
    private static BDLocation mBdLocation;

    /**
     * 服务页展示的提醒推送（没有时为 null）
     */
    private static PetRemindEntity mPushEntity;

    @Override
    public void onCreate() {
        super.onCreate();
        // 图片加载（SimpleDraweeView）：Java 内存缓冲，不加载 native 库
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true)
                .build();
        // Fresco must be set up before any SimpleDraweeView is inflated, so it is started first.
        Fresco.initialize(this, config, null, false);
        // 本地数据库（草稿箱）
        LitePal.initialize(this);
        // 百度地图
        SDKInitializer.initialize(this);
        // 腾讯云 IM 聊天界面
        TUIKit.init(this, Constants.IM_SDK_APP_ID);
        // 短视频
        UGCKit.init(this);
    }

    public static BDLocation getBdLocation() {
        return mBdLocation;
    }

    /**
     * Overwrites the previous result. Passing null returns the app to the not-located state, which
     * checkLocation treats as unavailable.
     */
    public static void setBdLocation(BDLocation bdLocation) {
        mBdLocation = bdLocation;
    }

    public static PetRemindEntity getPushEntity() {
        return mPushEntity;
    }

    public static void setPushEntity(PetRemindEntity pushEntity) {
        mPushEntity = pushEntity;
    }
}

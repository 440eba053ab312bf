/*
 * Process-wide singleton, created lazily with double-checked locking on a volatile field, that
 * carries the picker's single-type flag; the flag starts false and a change is seen by every later
 * reader.
 */
package com.base.lib.manager.imagepicker.manager;

/**
 * 图片选择的配置
 */
public class ConfigManager {

    private static volatile ConfigManager mConfigManager;

    /** 是否只能选同一种类型（图片和视频不能混选） */
    private boolean isSingleType;

    public static ConfigManager getInstance() {
        if (mConfigManager == null) {
            synchronized (ConfigManager.class) {
                if (mConfigManager == null) {
                    mConfigManager = new ConfigManager();
                }
            }
        }
        return mConfigManager;
    }

    public boolean isSingleType() {
        return isSingleType;
    }

    public void setSingleType(boolean singleType) {
        isSingleType = singleType;
    }
}

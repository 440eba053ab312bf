/*
 * Wraps a package-private list of SettingConfigEntity, which is null until set; getConfig returns
 * that same reference.
 */
package com.base.lib.model;

import java.util.List;

public class SettingConfig {

    List<SettingConfigEntity> config;

    public List<SettingConfigEntity> getConfig() {
        return config;
    }

    public void setConfig(List<SettingConfigEntity> config) {
        this.config = config;
    }
}

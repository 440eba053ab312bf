/*
 * Read-only key and val string pair for one setting entry.
 */
package com.base.lib.model;

import java.io.Serializable;

public class SettingConfigEntity implements Serializable {

    private String key;
    private String val;

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}

/*
 * Holds the texts for a two-button confirm dialog. Each constructor fills any omitted title or
 * button label with fixed defaults, and all four fields stay public and mutable.
 */
package com.base.lib.dialog.config;

public class DialogConfirmConfig {
    public String title;
    public String content;
    public String cancelStr;
    public String confirmStr;

    /**
     * Only the content is given; the title and both button labels take their defaults.
     */
    public DialogConfirmConfig(String content) {
        this.title = "温馨提示";
        this.content = content;
        this.cancelStr = "取消";
        this.confirmStr = "确认";
    }

    public DialogConfirmConfig(String title, String content) {
        this.title = title;
        this.content = content;
        this.cancelStr = "取消";
        this.confirmStr = "确认";
    }

    /**
     * Takes custom button labels and keeps the default title.
     */
    public DialogConfirmConfig(String content, String cancelStr, String confirmStr) {
        this.title = "温馨提示";
        this.content = content;
        this.cancelStr = cancelStr;
        this.confirmStr = confirmStr;
    }

    public DialogConfirmConfig(String title, String content, String cancelStr, String confirmStr) {
        this.title = title;
        this.content = content;
        this.cancelStr = cancelStr;
        this.confirmStr = confirmStr;
    }
}

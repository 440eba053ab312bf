/*
 * Read-only title and content pair with no setters; both stay null until reflection fills them.
 */
package com.base.lib.model;

import java.io.Serializable;

public class LotteryRuleEntity implements Serializable {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Read-only Serializable entry holding status, time and context strings, each exposed by a getter.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ExpressInfoBean implements Serializable {

    private String status;
    private String time;
    private String context;

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getContext() {
        return context;
    }
}

/*
 * Read-only wrapper holding one name string.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ReportReasonEntity implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}

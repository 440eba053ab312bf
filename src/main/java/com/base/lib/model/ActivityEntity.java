/*
 * Serializable, read-only status with start and end times, all strings; with no setters, values
 * arrive only through reflection or deserialization.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ActivityEntity implements Serializable {

    private String status;
    private String start_time;
    private String end_time;

    public String getStatus() {
        return status;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}

/*
 * Serializable place description with a title, a description text, and latitude and longitude as
 * doubles. Each field has a getter and a setter that stores the value unchanged, and coordinates
 * that were never set read as 0.0.
 */
package com.base.lib.model;

import java.io.Serializable;

public class AddressMessageEntity implements Serializable {

    private String title;
    private String desc;
    private double latitude;
    private double longitude;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}

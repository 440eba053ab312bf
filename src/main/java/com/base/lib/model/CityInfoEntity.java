/*
 * Read-only Serializable city record with id, name, province, citycode, adcode, coordinates and an
 * is_hot flag, all kept as strings.
 */
package com.base.lib.model;

import java.io.Serializable;

public class CityInfoEntity implements Serializable {

    private String id;
    private String name;
    private String province;
    private String citycode;
    private String adcode;
    /**
     * Latitude and longitude are strings, so callers must parse them before numeric use, and a
     * null or malformed value fails at that point.
     */
    private String latitude;
    private String longitude;
    private String is_hot;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCitycode() {
        return citycode;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getIs_hot() {
        return is_hot;
    }
}

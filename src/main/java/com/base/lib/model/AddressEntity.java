/*
 * Serializable, read-only address record holding a contact name and mobile number, and province,
 * city and district names each paired with an id. It also holds the street address and a default
 * flag. Every field, including the ids and the flag, is a String, and the getters keep the
 * snake_case field names. With no setters, values arrive only through reflection or Java
 * deserialization.
 */
package com.base.lib.model;

import java.io.Serializable;

public class AddressEntity implements Serializable {

    private String id;
    private String name;
    private String mobile;
    private String province;
    private String province_id;
    private String city;
    private String city_id;
    private String district;
    private String district_id;
    private String address;
    private String is_default;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity() {
        return city;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getDistrict() {
        return district;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_default() {
        return is_default;
    }
}

/*
 * Read-only wrapper for one country_code string.
 */
package com.base.lib.model.user;

import java.io.Serializable;

public class CountryCodeEntity implements Serializable {

    private String country_code;

    public String getCountry_code() {
        return country_code;
    }
}

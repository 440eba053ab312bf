/*
 * Read-only Serializable pairing of a province string with a status string.
 */
package com.base.lib.model;

import java.io.Serializable;

public class DistributionEntity implements Serializable {

    private String province;
    private String status;

    public String getProvince() {
        return province;
    }

    public String getStatus() {
        return status;
    }
}

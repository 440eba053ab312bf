/*
 * Read-only circle summary with id, name, logo and desc strings, all null unless reflection fills
 * them.
 */
package com.base.lib.model;

import java.io.Serializable;

public class NearbyCircleEntity implements Serializable {

    private String id;
    private String name;
    private String logo;
    private String desc;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getDesc() {
        return desc;
    }
}

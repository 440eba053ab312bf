/*
 * Read-only category item of id, name, desc and img strings, exposed through getters only.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ServiceCategoryEntity implements Serializable {

    private String id;
    private String name;
    private String desc;
    private String img;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }
}

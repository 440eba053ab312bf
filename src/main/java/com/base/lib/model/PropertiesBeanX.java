/*
 * Holds four strings, two ids and two texts, for one property and its chosen value; all start null
 * and pass through plain accessors.
 */
package com.base.lib.model;

import java.io.Serializable;

public class PropertiesBeanX implements Serializable {

    /**
     * Ids are kept as strings, so comparing two beans by id needs equals rather than ==, with a
     * null check first.
     */
    private String property_id;
    private String property_val_id;
    private String property;
    private String property_val;

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public String getProperty_val_id() {
        return property_val_id;
    }

    public void setProperty_val_id(String property_val_id) {
        this.property_val_id = property_val_id;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getProperty_val() {
        return property_val;
    }

    public void setProperty_val(String property_val) {
        this.property_val = property_val;
    }
}

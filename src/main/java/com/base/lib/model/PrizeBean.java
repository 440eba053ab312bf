/*
 * Holds a prize's name and a list of image strings, both read-only after the object is filled.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class PrizeBean implements Serializable {

    private String name;
    private List<String> imgs;

    public String getName() {
        return name;
    }

    public List<String> getImgs() {
        return imgs;
    }
}

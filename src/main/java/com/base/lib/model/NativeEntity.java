/*
 * Read-only holder of one img string, null until reflection sets it.
 */
package com.base.lib.model;

import java.io.Serializable;

public class NativeEntity implements Serializable {

    private String img;

    public String getImg() {
        return img;
    }
}

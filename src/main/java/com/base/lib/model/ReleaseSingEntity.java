/*
 * Read-only wrapper around a single sign string.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ReleaseSingEntity implements Serializable {

    private String sign;

    public String getSign() {
        return sign;
    }
}

/*
 * Read-only wrapper around one relation string.
 */
package com.base.lib.model;

import java.io.Serializable;

public class UserAttentionEntity implements Serializable {

    private String relation;

    public String getRelation() {
        return relation;
    }
}

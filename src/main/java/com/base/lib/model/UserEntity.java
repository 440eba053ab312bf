/*
 * Read-only pair of a user id and name, both strings.
 */
package com.base.lib.model;

import java.io.Serializable;

public class UserEntity implements Serializable {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Read-only wrapper around one absolute_path string.
 */
package com.base.lib.model.user;

import java.io.Serializable;

public class UserHeadEntity implements Serializable {

    private String absolute_path;

    public String getAbsolute_path() {
        return absolute_path;
    }
}

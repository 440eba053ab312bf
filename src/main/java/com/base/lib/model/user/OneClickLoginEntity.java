/*
 * Read-only wrapper around one access_token string, with no setter.
 */
package com.base.lib.model.user;

import java.io.Serializable;

public class OneClickLoginEntity implements Serializable {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}

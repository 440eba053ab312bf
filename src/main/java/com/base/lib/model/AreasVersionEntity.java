/*
 * Serializable holder for one version string, exposed only through a getter.
 */
package com.base.lib.model;

import java.io.Serializable;

public class AreasVersionEntity implements Serializable {

    private String version;

    public String getVersion() {
        return version;
    }
}

/*
 * Serializable holder exposing one background string, which no method here assigns.
 */
package com.base.lib.model;

import java.io.Serializable;

public class AdminEntity implements Serializable {

    private String background;

    public String getBackground() {
        return background;
    }
}

/*
 * Holds a single content string, read-only after the object is filled.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ProblemInfoEntity implements Serializable {

    private String content;

    public String getContent() {
        return content;
    }
}

/*
 * Holds one list entry as an id and title pair, both read-only.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ProblemListEntity implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Mutable Serializable wrapper that pairs an int type with a PetEntity payload; both fields can be
 * set and read.
 */
package com.base.lib.model;

import java.io.Serializable;

public class CustomMessageEntity implements Serializable {

    private int type;
    private PetEntity entity;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PetEntity getEntity() {
        return entity;
    }

    public void setEntity(PetEntity entity) {
        this.entity = entity;
    }
}

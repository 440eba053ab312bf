/*
 * Mutable Serializable circle entry with id, circle_id, name, logo and role. Each field has a
 * getter and a setter, so the entry can be filled by hand as well as read.
 */
package com.base.lib.model;

import java.io.Serializable;

public class CircleInfoEntity implements Serializable {

    private String id;
    /**
     * Stored separately from id; the class imposes no relation between the two.
     */
    private String circle_id;
    private String name;
    private String logo;
    private String role;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}

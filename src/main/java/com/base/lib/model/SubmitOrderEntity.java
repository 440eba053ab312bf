/*
 * Read-only wrapper for one order_id string.
 */
package com.base.lib.model;

import java.io.Serializable;

public class SubmitOrderEntity implements Serializable {

    private String order_id;

    public String getOrder_id() {
        return order_id;
    }
}

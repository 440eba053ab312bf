/*
 * Read-only order row holding id, status and refund_status codes, shop and service text, and
 * service_time as a long.
 */
package com.base.lib.model;

import java.io.Serializable;

public class ServiceOrderListEntity implements Serializable {

    private String id;
    private String status;
    private String refund_status;
    private String shop_name;
    private String shop_address;
    private String service_name;
    private String service_img;
    /**
     * Primitive long, so a missing value reads as 0 rather than null, and formatting it as a time
     * then yields the zero instant.
     */
    private long service_time;

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_img() {
        return service_img;
    }

    public long getService_time() {
        return service_time;
    }
}

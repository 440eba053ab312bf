/*
 * Holds a single qr_code string with a getter and no setter.
 */
package com.base.lib.model;

import java.io.Serializable;

public class QrCodeEntity implements Serializable {

    private String qr_code;

    public String getQr_code() {
        return qr_code;
    }
}

/*
 * Holds a payment reply with two parts, a single ali_info string and a nested WxInfoBean of
 * signing fields, all exposed read-only through getters.
 */
package com.base.lib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargeEntity implements Serializable {

    private String ali_info;
    /**
     * Stays null when the reply has no wx_info object, so check it before reading any WxInfoBean
     * field.
     */
    private WxInfoBean wx_info;

    public String getAli_info() {
        return ali_info;
    }

    public WxInfoBean getWx_info() {
        return wx_info;
    }

    public static class WxInfoBean implements Serializable {

        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String _package;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String get_package() {
            return _package;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}

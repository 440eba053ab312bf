/*
 * Read-only detail of one lottery item: goods data, counts, stage and end time, plus a nested
 * JoinInfoBean and a list of BingoBean entries. All three classes are Serializable and have
 * getters only. Their fields come from reflection and otherwise stay null, or 0 for type. getImgs
 * and getBingo return the stored lists, so any edit a caller makes shows up in this object.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class LotteryInfoBean implements Serializable {

    private String goods_id;
    private String name;
    private List<String> imgs;
    private String market_price;
    /**
     * The only primitive field in this class. Absent input gives 0 here, while every other field
     * gives null.
     */
    private int type;
    private String type_num;
    private String num;
    private String join_num;
    private String stage;
    private String is_join;
    private String end_time;
    /**
     * Null by default, so callers must check it before reading its consignee fields.
     */
    private JoinInfoBean join_info;
    private List<BingoBean> bingo;

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getMarket_price() {
        return market_price;
    }

    public int getType() {
        return type;
    }

    public String getType_num() {
        return type_num;
    }

    public String getNum() {
        return num;
    }

    public String getJoin_num() {
        return join_num;
    }

    public String getStage() {
        return stage;
    }

    public String getIs_join() {
        return is_join;
    }

    public String getEnd_time() {
        return end_time;
    }

    public JoinInfoBean getJoin_info() {
        return join_info;
    }

    public List<BingoBean> getBingo() {
        return bingo;
    }

    /**
     * Holds a code and a status, plus a full consignee address split into province, city, district
     * and street parts.
     */
    public static class JoinInfoBean implements Serializable {

        private String code;
        private String status;
        private String consignee_name;
        private String consignee_mobile;
        private String consignee_province;
        private String consignee_city;
        private String consignee_district;
        private String consignee_address;

        public String getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        public String getConsignee_name() {
            return consignee_name;
        }

        public String getConsignee_mobile() {
            return consignee_mobile;
        }

        public String getConsignee_province() {
            return consignee_province;
        }

        public String getConsignee_city() {
            return consignee_city;
        }

        public String getConsignee_district() {
            return consignee_district;
        }

        public String getConsignee_address() {
            return consignee_address;
        }
    }

    /**
     * One entry per winner, holding an avatar, a name and a code.
     */
    public static class BingoBean implements Serializable {

        private String avatar;
        private String name;
        private String code;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}

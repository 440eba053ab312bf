/*
 * Describes one finished draw: the goods, its type and end time, and a list of winning entries,
 * each made of an avatar and a code. Values are read-only and set from outside the class.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class PastLotteryBean implements Serializable {

    private String id;
    private String goods_name;
    private String goods_img;
    private String type;
    private String type_num;
    private String end_time;
    /**
     * getBingo returns this list directly, so it is null if never filled and is shared with
     * callers, not copied.
     */
    private List<BingoBean> bingo;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public String getType() {
        return type;
    }

    public String getType_num() {
        return type_num;
    }

    public String getEnd_time() {
        return end_time;
    }

    public List<BingoBean> getBingo() {
        return bingo;
    }

    public static class BingoBean implements Serializable {

        private String avatar;
        private String code;

        public String getAvatar() {
            return avatar;
        }

        public String getCode() {
            return code;
        }
    }
}

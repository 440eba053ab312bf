/*
 * Holds sign-in state: a has_sign int, a continue_num int and a RewardConfigBean whose seven
 * fields Gson fills from the JSON keys "1" to "7". Both classes are Serializable, so the nested
 * config is serialized along with the outer object.
 */
package com.base.lib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignBean implements Serializable{


    private int has_sign;
    private int continue_num;
    /**
     * reward_config is null until set, so callers must check it before reading any day value.
     */
    private RewardConfigBean reward_config;

    public RewardConfigBean getReward_config() {
        return reward_config;
    }

    public void setReward_config(RewardConfigBean reward_config) {
        this.reward_config = reward_config;
    }

    public int getHas_sign() {
        return has_sign;
    }

    public void setHas_sign(int has_sign) {
        this.has_sign = has_sign;
    }

    public int getContinue_num() {
        return continue_num;
    }

    public void setContinue_num(int continue_num) {
        this.continue_num = continue_num;
    }

    /**
     * The class is static, so Gson and callers can create it without an outer SignBean instance.
     */
    public static class RewardConfigBean implements Serializable {

        @SerializedName("1")
        private int day1;
        @SerializedName("2")
        private int day2;
        @SerializedName("3")
        private int day3;
        @SerializedName("4")
        private int day4;
        @SerializedName("5")
        private int day5;
        @SerializedName("6")
        private int day6;
        @SerializedName("7")
        private int day7;

        public int getDay1() {
            return day1;
        }

        /**
         * Each setter takes a plain int and writes it with no range check, so negative values are
         * kept.
         */
        public void setDay1(int day) {
            day1 = day;
        }

        public int getDay2() {
            return day2;
        }

        public void setDay2(int day) {
            day2 = day;
        }

        public int getDay3() {
            return day3;
        }

        public void setDay3(int day) {
            day3 = day;
        }

        public int getDay4() {
            return day4;
        }

        public void setDay4(int day) {
            day4 = day;
        }

        public int getDay5() {
            return day5;
        }

        public void setDay5(int day) {
            day5 = day;
        }

        public int getDay6() {
            return day6;
        }

        public void setDay6(int day) {
            day6 = day;
        }

        public int getDay7() {
            return day7;
        }

        public void setDay7(int day) {
            day7 = day;
        }
    }
}

/*
 * Carries one draw outcome: an is_reward int, a record id int and a PrizeBean, with the ints
 * defaulting to 0 and prize to null.
 */
package com.base.lib.model;

import java.io.Serializable;

public class LotteryDrawBean implements Serializable{


    private int is_reward;
    private int lottery_draw_record_id;
    /**
     * Java serialization of this bean also needs PrizeBean to be Serializable, because prize is a
     * non-transient field.
     */
    private PrizeBean prize;

    public int getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(int is_reward) {
        this.is_reward = is_reward;
    }

    public int getLottery_draw_record_id() {
        return lottery_draw_record_id;
    }

    public void setLottery_draw_record_id(int lottery_draw_record_id) {
        this.lottery_draw_record_id = lottery_draw_record_id;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public void setPrize(PrizeBean prize) {
        this.prize = prize;
    }

}

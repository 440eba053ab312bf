/*
 * Holds four int counters and flags plus an UntakePrizeBean reference. The ints default to 0 and
 * untake_prize to null until the setters run.
 */
package com.base.lib.model;

import java.io.Serializable;

public class RaffleBean implements Serializable{


    private int is_free;
    private int bean;
    private int free_num;
    private int draw_num;
    /**
     * Java serialization of this bean also needs UntakePrizeBean to be Serializable, since
     * untake_prize is a non-transient field.
     */
    private UntakePrizeBean untake_prize;

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getBean() {
        return bean;
    }

    public void setBean(int bean) {
        this.bean = bean;
    }

    public int getFree_num() {
        return free_num;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;
    }

    public int getDraw_num() {
        return draw_num;
    }

    public void setDraw_num(int draw_num) {
        this.draw_num = draw_num;
    }

    public UntakePrizeBean getUntake_prize() {
        return untake_prize;
    }

    public void setUntake_prize(UntakePrizeBean untake_prize) {
        this.untake_prize = untake_prize;
    }

}

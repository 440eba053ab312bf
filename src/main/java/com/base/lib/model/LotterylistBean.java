/*
 * Wraps a list of LotteryBean. The constructor and setter store the given reference, and the
 * getter returns that same list, null included.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class LotterylistBean implements Serializable {
    private List<LotteryBean> lotters;

    public LotterylistBean(List<LotteryBean> lotters) {
        this.lotters = lotters;
    }

    public List<LotteryBean> getLotters() {
        return lotters;
    }

    public void setLotters(List<LotteryBean> lotters) {
        this.lotters = lotters;
    }
}

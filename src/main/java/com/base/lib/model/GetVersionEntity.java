/*
 * Holds two AppVersionEntity references, max and min, each null until its setter runs, and the
 * getters return the stored references unchanged.
 */
package com.base.lib.model;

public class GetVersionEntity {



    private AppVersionEntity max;
    private AppVersionEntity min;

    public AppVersionEntity getMax() {
        return max;
    }

    public void setMax(AppVersionEntity max) {
        this.max = max;
    }

    public AppVersionEntity getMin() {
        return min;
    }

    public void setMin(AppVersionEntity min) {
        this.min = min;
    }


}

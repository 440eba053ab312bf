/*
 * Mutable Serializable container holding a list of BannersEntity and a list of RecommendUserBean,
 * each with a getter and a setter.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class FocusHeaderEntity implements Serializable {

    /**
     * Lists are held by reference and may be null, since nothing creates them by default.
     */
    private List<BannersEntity> banners;
    private List<RecommendUserBean> recommends;

    public List<BannersEntity> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersEntity> banners) {
        this.banners = banners;
    }

    public List<RecommendUserBean> getRecommends() {
        return recommends;
    }

    public void setRecommends(List<RecommendUserBean> recommends) {
        this.recommends = recommends;
    }
}

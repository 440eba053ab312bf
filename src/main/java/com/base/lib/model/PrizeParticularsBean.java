/*
 * Holds a prize's details: name, images, price and content, with price kept as a String that needs
 * parsing for numeric use.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class PrizeParticularsBean implements Serializable {

    private String name;
    private List<String> imgs;
    private String price;
    private String content;

    public String getName() {
        return name;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getPrice() {
        return price;
    }

    public String getContent() {
        return content;
    }
}

package com.base.lib.model;

import java.io.Serializable;

/**
 * Three read-only int counters for fans, comments and likes, each 0 until reflection sets it.
 */
public class MsgCountEntity implements Serializable {

    private int fans_num;
    private int comment_num;
    private int like_num;

    public int getFans_num() {
        return fans_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getLike_num() {
        return like_num;
    }
}

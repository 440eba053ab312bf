/*
 * Pairs a header with a post. The header starts as a new FocusHeaderEntity, so getHeader returns
 * non-null unless setHeader(null) is called, while post starts null.
 */
package com.base.lib.model;

public class FocusItemEntity {
    private FocusHeaderEntity header = new FocusHeaderEntity();
    private PostsListEntity post;

    public FocusHeaderEntity getHeader() {
        return header;
    }

    public void setHeader(FocusHeaderEntity header) {
        this.header = header;
    }

    public PostsListEntity getPost() {
        return post;
    }

    public void setPost(PostsListEntity post) {
        this.post = post;
    }
}

/*
 * Models a comment with its replies: the top-level record carries author, content, time, like
 * count and like status, plus a list of CommentRepliesEntity. Each reply may name the user it
 * answers through RepliedUserBean. Server fields are read-only; the only mutable state is the open
 * flag, which defaults to false. Counts and like status are strings, so callers compare or parse
 * them as text.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class CommentListEntity implements Serializable {

    private String id;
    private String user_id;
    private String name;
    private String avatar;
    private String content;
    private String created_at;
    private String like_num;
    private String is_like;
    private List<CommentRepliesEntity> replies;
    /**
     * The only field with a setter; it starts false on every new instance and has no counterpart
     * in the reply type.
     */
    private boolean open;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getLike_num() {
        return like_num;
    }

    public String getIs_like() {
        return is_like;
    }

    public List<CommentRepliesEntity> getReplies() {
        return replies;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * A reply has the same author and content fields as a comment but no is_like, no nested
     * replies and no open flag, so replies go only one level deep.
     */
    public static class CommentRepliesEntity implements Serializable {

        private String id;
        private String user_id;
        private String name;
        private String avatar;
        private String content;
        private String created_at;
        private String like_num;
        /**
         * Null unless populated, so callers must check it before reading the name.
         */
        private RepliedUserBean replied_user;

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getLike_num() {
            return like_num;
        }

        public RepliedUserBean getReplied_user() {
            return replied_user;
        }

        /**
         * Holds only the answered user's name.
         */
        public static class RepliedUserBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}

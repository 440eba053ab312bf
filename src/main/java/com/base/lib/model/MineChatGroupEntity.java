/*
 * Read-only chat group with a tc_group_id, a name and a list of MembersBean entries, each holding
 * only an avatar string. All values come from reflection.
 */
package com.base.lib.model;

import java.io.Serializable;
import java.util.List;

public class MineChatGroupEntity implements Serializable {

    private String tc_group_id;
    private String name;
    private List<MembersBean> members;

    public String getTc_group_id() {
        return tc_group_id;
    }

    public String getName() {
        return name;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public static class MembersBean implements Serializable {

        private String avatar;

        public String getAvatar() {
            return avatar;
        }
    }
}

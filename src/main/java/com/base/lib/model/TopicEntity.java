/*
 * Read-only topic link holding its own id, a separate topic_id and the name.
 */
package com.base.lib.model;

import java.io.Serializable;

public class TopicEntity implements Serializable {

    private String id;
    private String topic_id;
    private String name;

    public String getId() {
        return id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Read-only task row: id, type, title, reward, finish_num and target_num as strings, and
 * task_status as an int.
 */
package com.base.lib.model;

import java.io.Serializable;

public class TaskEntity implements Serializable {

    private String id;
    private String type;
    private String title;
    private String reward;
    private String finish_num;
    private String target_num;
    /**
     * Primitive int, so an absent status reads as 0; finish_num and target_num must be parsed
     * before comparing.
     */
    private int task_status;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getReward() {
        return reward;
    }

    public String getFinish_num() {
        return finish_num;
    }

    public String getTarget_num() {
        return target_num;
    }

    public int getTask_status() {
        return task_status;
    }
}

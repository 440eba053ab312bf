/*
 * Mutable entry in a message list. Unlike the other models here, it is not Serializable. Its
 * constructor fixes type and name, and setters fill the rest. type, name and head have no setters,
 * so head stays null in every instance built through this constructor.
 */
package com.base.lib.model;

import java.util.Date;
import java.util.List;

public class MessageEntity {

    private int type;
    private String id;
    private String name;
    private String head;
    private List<Object> groupUrl;
    private String message;
    /**
     * time holds a display string and timeValue holds a Date. Their setters are independent, so
     * nothing keeps the two values in step.
     */
    private String time;
    private Date timeValue;
    private int messageNumber;

    /** type: 1 私信, 2 群聊 (see CircleMessageAdapter) */
    public MessageEntity(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public List<Object> getGroupUrl() {
        return groupUrl;
    }

    public void setGroupUrl(List<Object> groupUrl) {
        this.groupUrl = groupUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Date getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(Date timeValue) {
        this.timeValue = timeValue;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }
}

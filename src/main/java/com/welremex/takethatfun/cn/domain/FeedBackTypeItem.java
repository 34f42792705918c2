/*
 * Holds one feedback type as an int msgType and a msgTitle string, both set by the constructor and
 * changeable later through setters.
 */
package com.welremex.takethatfun.cn.domain;

/**
 * @title 意见反馈类型对象
 */
public class FeedBackTypeItem {

    public int msgType;
    public String msgTitle;

    /**
     * Assigns through the setters rather than writing the fields directly.
     */
    public FeedBackTypeItem(int msgType, String msgTitle) {
        this.setMsgType(msgType);
        this.setMsgTitle(msgTitle);
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}

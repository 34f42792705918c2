/*
 * Carries a system event, made of an integer type chosen by the sender and an optional data
 * payload, plus the attributes inherited from Attributes. toString reports the type and the
 * inherited attrs but leaves out the data.
 */
package com.fm.commons.event;

import java.io.Serializable;

/**
 * 系统事件对象
 *
 **/

public class ActionEvent extends Attributes implements Serializable {

    public static final long serialVersionUID = -1L;

    public int type;

    public Object data;

    /**
     * 构造函数
     *
     * @param type
     */
    public ActionEvent(int type) {
        // This constructor leaves data null.
        this.type = type;
    }



    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(ActionEvent.class.getSimpleName()).append("[");
        sb.append("type=").append(getType()).append(",");
        sb.append("attrs=").append(getAttrs()).append("]");
        return sb.toString();
    }

    public ActionEvent(int type, Object data) {
        super();
        this.type = type;
        this.data = data;
    }
}

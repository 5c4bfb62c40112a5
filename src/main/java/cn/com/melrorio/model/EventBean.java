/*
 * Holds one EventCode, set at construction in a public mutable field.
 */
package cn.com.melrorio.model;

import cn.com.melrorio.config.EventCode;

public class EventBean {
    public EventCode eventCode;

    public EventBean(EventCode eventCode) {
        this.eventCode = eventCode;
    }

}

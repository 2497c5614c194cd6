/*
 * Describes one missed event. It is immutable and Serializable, so it can go into an Intent or
 * Bundle as an extra.
 */
package com.hd.fly.flashlight2.bean.event;

import java.io.Serializable;

/**
 * A missed event. type is "notify", "call" or "sms"; extra is the package name for "notify" and
 * the phone number otherwise.
 */
public class MessageEvent implements Serializable {

    private final String type;
    private final String extra;

    public MessageEvent(String type, String extra) {
        this.type = type;
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }
}

/*
 * Carries the tapped missed event from the pop-up window to RxBus subscribers.
 */
package com.hd.fly.flashlight2.bean.event;

/**
 * Posted on RxBus when a missed event is tapped in the pop-up window.
 */
public class MessageClickEvent {

    private final MessageEvent messageEvent;

    public MessageClickEvent(MessageEvent messageEvent) {
        this.messageEvent = messageEvent;
    }

    public MessageEvent getMessageEvent() {
        return messageEvent;
    }
}

package com.hd.fly.flashlight2.bean.event;

/**
 * Posted on RxBus when the missed-messages window is closed.
 */
public class ClearMessageEvent {
}

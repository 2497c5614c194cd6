package com.hd.fly.flashlight2.bean.event;

/**
 * Posted on RxBus when a menu item with a newer version is first tapped.
 */
public class AdMenuClickEvent {
}

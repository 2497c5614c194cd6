package com.hd.fly.flashlight2.bean.event;

/**
 * Posted on RxBus when the WeChat login has stored its tokens.
 */
public class LoginCompleteEvent {
}

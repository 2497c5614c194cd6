/*
 * Holds what AppUtil.getUserInfo parses from the userinfo answer; a parsed object with no openid
 * is treated as a refusal.
 */
package com.hd.fly.flashlight2.bean;

/**
 * The fields of WeChat's userinfo answer that the app shows.
 */
public class WXUserInfo {

    private String openid;
    private String nickname;
    private String headimgurl;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}

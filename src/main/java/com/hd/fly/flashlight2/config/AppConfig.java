/*
 * Holds app-wide static flags, the server address and the WeChat app id, all read directly by the
 * rest of the app.
 */
package com.hd.fly.flashlight2.config;

/**
 * App-wide settings and flags.
 */
public class AppConfig {

    /**
     * Whether the logged-in user is a member; MoreFunctionActivity sets it from the VIP check.
     */
    public static boolean g = false;

    /**
     * Whether the settings screens load the server's ad.
     */
    public static boolean adEnabled = true;

    /**
     * The app's server, which also answers for WeChat's API. It points at this machine; a run may
     * give another with -Dflash.server=..., and a test sets it to its own server.
     */
    public static String SERVER_URL = System.getProperty("flash.server", "http://127.0.0.1:8765/");

    /**
     * Used both to register with WeChat in LoginWXDialog and as appid in the code exchange, so the
     * two must name the same app.
     */
    public static final String WX_APP_ID = "wx0000000000000000";

    /**
     * Appends "news" with no slash of its own, so SERVER_URL must end with one, as its default
     * does.
     */
    public static String newsUrl() {
        return SERVER_URL + "news";
    }
}

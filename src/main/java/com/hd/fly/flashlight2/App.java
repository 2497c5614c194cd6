/*
 * Keeps the application context in a static field from onCreate on, so code with no context of its
 * own can reach it.
 */
package com.hd.fly.flashlight2;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps its context for the calls of AppUtil that are given none.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null until the Application's onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}

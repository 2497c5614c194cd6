/*
 * Base of the app's screens: it stores the activity as mContext once created and gives subclasses
 * a short way to start another screen.
 */
package com.hd.fly.flashlight2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Base of the app's screens: mContext is the activity itself, set in onCreate.
 */
public class BaseActivity extends RxAppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * Starts cls with no extras; it relies on mContext, so call it only after onCreate.
     */
    protected void openActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }
}

package com.hd.fly.flashlight2.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight2.R;

/**
 * Binds only the close area. Unbind clears it and throws on a second call, because target is null
 * after the first.
 */
public class MissingMessagePopActivity_ViewBinding<T extends MissingMessagePopActivity> implements Unbinder {
    protected T target;

    public MissingMessagePopActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mRlClose = Utils.findRequiredViewAsType(view, R.id.rl_close, "field 'mRlClose'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mRlClose = null;
        this.target = null;
    }
}

/*
 * Assigns the close-area view of the missed-message pop-up to the activity's mRlClose field by
 * resource id, failing if the view is absent or not a RelativeLayout. unbind nulls that field, and
 * a second call to unbind throws.
 */
package com.hd.fly.flashlight2.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight2.R;

public class MissingMessagePopActivity_ViewBinding<T extends MissingMessagePopActivity> implements Unbinder {
    protected T target;

    public MissingMessagePopActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mRlClose = Utils.findRequiredViewAsType(source, R.id.rl_close, "field 'mRlClose'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mRlClose = null;
        this.target = null;
    }
}

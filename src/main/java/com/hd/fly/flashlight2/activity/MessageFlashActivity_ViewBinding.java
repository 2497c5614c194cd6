/*
 * Connects the views of the message flash screen to fields of a MessageFlashActivity, and later
 * disconnects them. The constructor looks up each of the thirteen views by resource id inside the
 * given root view and stores it in the matching field of the target. unbind then sets every one of
 * those fields back to null and drops its own reference to the target, so it must run after
 * construction and at most once.
 */
package com.hd.fly.flashlight2.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight2.R;

public class MessageFlashActivity_ViewBinding<T extends MessageFlashActivity> implements Unbinder {
    /**
     * Set only between construction and unbind; a null value here is what marks the bindings as
     * already cleared.
     */
    protected T target;

    /**
     * source is the root in which the ids are searched. Each lookup fails with an exception if the
     * id is absent or the view has a different type, and the quoted field name is used in the
     * error text, so a layout missing any of these views stops binding.
     */
    public MessageFlashActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mRgSwitch = Utils.findRequiredViewAsType(source, R.id.rg_switch, "field 'mRgSwitch'", RadioGroup.class);
        target.mRbOpen = Utils.findRequiredViewAsType(source, R.id.rb_open, "field 'mRbOpen'", RadioButton.class);
        target.mRbClose = Utils.findRequiredViewAsType(source, R.id.rb_close, "field 'mRbClose'", RadioButton.class);
        target.mSbMessageOpenTime = Utils.findRequiredViewAsType(source, R.id.sb_message_open_time, "field 'mSbMessageOpenTime'", SeekBar.class);
        target.mTvMessageOpenTime = Utils.findRequiredViewAsType(source, R.id.tv_message_open_time, "field 'mTvMessageOpenTime'", TextView.class);
        target.mSbMessageCloseTime = Utils.findRequiredViewAsType(source, R.id.sb_message_close_time, "field 'mSbMessageCloseTime'", SeekBar.class);
        target.mTvMessageCloseTime = Utils.findRequiredViewAsType(source, R.id.tv_message_close_time, "field 'mTvMessageCloseTime'", TextView.class);
        target.mSbMessageFlashTimes = Utils.findRequiredViewAsType(source, R.id.sb_message_flash_times, "field 'mSbMessageFlashTimes'", SeekBar.class);
        target.mTvMessageFlashTimes = Utils.findRequiredViewAsType(source, R.id.tv_message_flash_times, "field 'mTvMessageFlashTimes'", TextView.class);
        target.mBtnMessagePreview = Utils.findRequiredViewAsType(source, R.id.btn_message_preview, "field 'mBtnMessagePreview'", Button.class);
        target.mBtnMessageConfirm = Utils.findRequiredViewAsType(source, R.id.btn_message_confirm, "field 'mBtnMessageConfirm'", Button.class);
        target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local so that the null check and all the clearing below work on the same
        // reference.
        T target = this.target;
        if (target == null) {
            // A second call to unbind lands here, because the end of the first call nulls the
            // stored target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mIvBack = null;
        target.mRgSwitch = null;
        target.mRbOpen = null;
        target.mRbClose = null;
        target.mSbMessageOpenTime = null;
        target.mTvMessageOpenTime = null;
        target.mSbMessageCloseTime = null;
        target.mTvMessageCloseTime = null;
        target.mSbMessageFlashTimes = null;
        target.mTvMessageFlashTimes = null;
        target.mBtnMessagePreview = null;
        target.mBtnMessageConfirm = null;
        target.mIvAd = null;
        // Cleared last, after the fields, so that any later call hits the check above.
        this.target = null;
    }
}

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

/**
 * Binds the thirteen view fields of MessageFlashActivity from its layout and clears them on
 * unbind. The fields must not be private, or these assignments from another class would not
 * compile.
 */
public class MessageFlashActivity_ViewBinding<T extends MessageFlashActivity> implements Unbinder {
    protected T target;

    /**
     * Every lookup is required. A missing id, or a view of another type, fails here with the
     * quoted field name instead of leaving a null field.
     */
    public MessageFlashActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        t.mRgSwitch = Utils.findRequiredViewAsType(view, R.id.rg_switch, "field 'mRgSwitch'", RadioGroup.class);
        t.mRbOpen = Utils.findRequiredViewAsType(view, R.id.rb_open, "field 'mRbOpen'", RadioButton.class);
        t.mRbClose = Utils.findRequiredViewAsType(view, R.id.rb_close, "field 'mRbClose'", RadioButton.class);
        t.mSbMessageOpenTime = Utils.findRequiredViewAsType(view, R.id.sb_message_open_time, "field 'mSbMessageOpenTime'", SeekBar.class);
        t.mTvMessageOpenTime = Utils.findRequiredViewAsType(view, R.id.tv_message_open_time, "field 'mTvMessageOpenTime'", TextView.class);
        t.mSbMessageCloseTime = Utils.findRequiredViewAsType(view, R.id.sb_message_close_time, "field 'mSbMessageCloseTime'", SeekBar.class);
        t.mTvMessageCloseTime = Utils.findRequiredViewAsType(view, R.id.tv_message_close_time, "field 'mTvMessageCloseTime'", TextView.class);
        t.mSbMessageFlashTimes = Utils.findRequiredViewAsType(view, R.id.sb_message_flash_times, "field 'mSbMessageFlashTimes'", SeekBar.class);
        t.mTvMessageFlashTimes = Utils.findRequiredViewAsType(view, R.id.tv_message_flash_times, "field 'mTvMessageFlashTimes'", TextView.class);
        t.mBtnMessagePreview = Utils.findRequiredViewAsType(view, R.id.btn_message_preview, "field 'mBtnMessagePreview'", Button.class);
        t.mBtnMessageConfirm = Utils.findRequiredViewAsType(view, R.id.btn_message_confirm, "field 'mBtnMessageConfirm'", Button.class);
        t.mIvAd = Utils.findRequiredViewAsType(view, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T t = this.target;
        // Unbind works once only. After the first call target is null, so a second call throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mIvBack = null;
        t.mRgSwitch = null;
        t.mRbOpen = null;
        t.mRbClose = null;
        t.mSbMessageOpenTime = null;
        t.mTvMessageOpenTime = null;
        t.mSbMessageCloseTime = null;
        t.mTvMessageCloseTime = null;
        t.mSbMessageFlashTimes = null;
        t.mTvMessageFlashTimes = null;
        t.mBtnMessagePreview = null;
        t.mBtnMessageConfirm = null;
        t.mIvAd = null;
        // Target is cleared last so that any later unbind call hits the check above.
        this.target = null;
    }
}

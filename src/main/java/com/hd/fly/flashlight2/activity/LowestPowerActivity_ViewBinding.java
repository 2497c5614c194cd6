/*
 * Looks up the eight views of the low-power screen in the given root view and assigns them to
 * LowestPowerActivity's fields. Binding fails at once if any id is missing or has an unexpected
 * type. unbind nulls those fields and the target, and throws IllegalStateException if it is called
 * a second time.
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

public class LowestPowerActivity_ViewBinding<T extends LowestPowerActivity> implements Unbinder {
  protected T target;

  public LowestPowerActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Only fields are bound here, because the activity sets all of its own listeners. As a result,
    // unbind has no listeners to detach.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mRgSwitch = Utils.findRequiredViewAsType(source, R.id.rg_switch, "field 'mRgSwitch'", RadioGroup.class);
    target.mRbOpen = Utils.findRequiredViewAsType(source, R.id.rb_open, "field 'mRbOpen'", RadioButton.class);
    target.mRbClose = Utils.findRequiredViewAsType(source, R.id.rb_close, "field 'mRbClose'", RadioButton.class);
    target.mSbLowestBattery = Utils.findRequiredViewAsType(source, R.id.sb_lowest_battery, "field 'mSbLowestBattery'", SeekBar.class);
    target.mTvBatteryPercent = Utils.findRequiredViewAsType(source, R.id.tv_battery_percent, "field 'mTvBatteryPercent'", TextView.class);
    target.mBtnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mBtnConfirm'", Button.class);
    target.mIvAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'mIvAd'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mRgSwitch = null;
    target.mRbOpen = null;
    target.mRbClose = null;
    target.mSbLowestBattery = null;
    target.mTvBatteryPercent = null;
    target.mBtnConfirm = null;
    target.mIvAd = null;

    // With target null, any later unbind call fails the check above.
    this.target = null;
  }
}

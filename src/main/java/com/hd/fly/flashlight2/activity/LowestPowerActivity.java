/*
 * Settings screen for a low-battery threshold and a monitoring on/off switch. loadSettings copies
 * the stored values into the seek bar, label and radio buttons. The listeners keep lowestBattery
 * and whetherMonitorBatteryChange in step with the controls, and confirm writes both to
 * preferences and broadcasts the change before closing. When ads are enabled, one ad is fetched
 * and shown, and tapping it either offers an APK through DownloadApkService or opens a URL.
 */
package com.hd.fly.flashlight2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hd.fly.flashlight2.R;
import com.hd.fly.flashlight2.config.AppConfig;
import com.hd.fly.flashlight2.bean.FlashData;
import com.hd.fly.flashlight2.service.DownloadApkService;
import com.hd.fly.flashlight2.utils.AdStatistics;
import com.hd.fly.flashlight2.utils.AppCleaner;
import com.hd.fly.flashlight2.utils.AppUtil;
import com.hd.fly.flashlight2.utils.PreferenceUtil;
import com.hd.fly.flashlight2.utils.EventStats;
import com.zhy.http.okhttp.OkHttpUtils;

public class LowestPowerActivity extends BaseActivity {

    /**
     * These hold the current, unsaved values of the two settings. loadSettings replaces both from
     * preferences, and they are persisted only when confirm is pressed.
     */
    private boolean whetherMonitorBatteryChange = true;
    private int lowestBattery;
    /**
     * The dialog is created once on first use and then reused. Each showDownloadDialog call swaps
     * in a freshly inflated content view.
     */
    private Dialog downloadDialog;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rb_open)
    RadioButton mRbOpen;
    @BindView(R.id.tv_battery_percent)
    TextView mTvBatteryPercent;
    @BindView(R.id.sb_lowest_battery)
    SeekBar mSbLowestBattery;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.rb_close)
    RadioButton mRbClose;
    @BindView(R.id.rg_switch)
    RadioGroup mRgSwitch;
    @BindView(R.id.iv_ad)
    ImageView mIvAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lowest_power);
        ButterKnife.bind(this);

        // loadSettings runs before any listener is attached, so restoring the seek bar and radio
        // buttons triggers none of the change callbacks. The fields are set directly instead.
        loadSettings();
        setListeners();
    }

    private void showDownloadDialog(final String url, final String name, final String icon, final String pkg) {
        // Touches outside the dialog do not close it, so the user answers with the cancel or
        // confirm view.
        if (downloadDialog == null) {
            downloadDialog = new Dialog(this, R.style.MyDialog);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_apk, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("确定打开\"" + name +"\" ?");
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes the ad's url, name, icon and package to DownloadApkService under
                // the extras URL, NAME, ICON and PKG, then dismisses the dialog.
                Intent intent = new Intent(mContext, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME",name);
                intent.putExtra("ICON",icon);
                intent.putExtra("PKG", pkg);
                startService(intent);
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setContentView(view);
        downloadDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels OkHttpUtils requests tagged with this activity and dismisses a still-open
        // dialog, so neither outlives the destroyed window.
        OkHttpUtils.getInstance().cancelTag(this);
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * 加载上个页面设置值
     */
    private void loadSettings() {
        // Falls back to 5 when no threshold has been saved. The value is used directly as the seek
        // bar's progress, so 5 gives progress 5 and the label "5 %".
        lowestBattery = PreferenceUtil.getInt(mContext, "min_power", 5);
        mSbLowestBattery.setProgress(lowestBattery);
        mTvBatteryPercent.setText(lowestBattery + " %");

        //监听电量变动
        whetherMonitorBatteryChange= PreferenceUtil.getBoolean(mContext,"whether_monitor_battery_change",true);
        if (whetherMonitorBatteryChange){
            mRbOpen.setChecked(true);
        }else {
            mRbClose.setChecked(true);
        }

        //加载广告
        if (AppConfig.adEnabled) {
            // With AppConfig.adEnabled off, mIvAd is left untouched and gets no click handler.
            loadAd();
        }
    }

    private void setListeners(){
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back calls AppCleaner.setRunning(false) and closes without writing anything, so
                // unsaved changes are discarded.
                AppCleaner.setRunning(false);
                finish();
            }
        });
        mRgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id other than the two buttons leaves the flag unchanged.
                switch (checkedId){
                    case R.id.rb_open:
                        whetherMonitorBatteryChange=true;
                        break;
                    case R.id.rb_close:
                        whetherMonitorBatteryChange=false;
                        break;
                }
            }
        });
        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存设置
                PreferenceUtil.putInt(mContext, "min_power", lowestBattery);
                PreferenceUtil.putBoolean(mContext, "whether_monitor_battery_change",whetherMonitorBatteryChange);
                //发送广播，通知设置已更改
                Intent intent = new Intent();
                // Receivers can tell the source by factor_type. The broadcast carries only the
                // switch state in whether_allow_flash; the threshold is written only to
                // preferences.
                intent.setAction("factor.change.broadcast_action");
                intent.putExtra("factor_type", "factor_type_low_power_switcher");
                intent.putExtra("whether_allow_flash", whetherMonitorBatteryChange);
                mContext.sendBroadcast(intent);
                finish();
            }
        });
        mSbLowestBattery.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps one to one to the percentage. For example, dragging to 20 shows
                // "20 %" and sets lowestBattery to 20.
                mTvBatteryPercent.setText(progress + " %");
                lowestBattery = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AppUtil.requestSetAd(mContext, new AppUtil.AdListener() {
            @Override
            public void onAdLoaded(final FlashData.SetAdsBean setAdsBean) {
                // The ad result arrives asynchronously. It is dropped if the fragment manager is
                // already destroyed, and also when no ad came back.
                if (getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                if (setAdsBean == null) {
                    return;
                }

                final String id = setAdsBean.getId();
                final String name = setAdsBean.getName();
                String pic = setAdsBean.getPic();
                final String pkgName = setAdsBean.getPkgName();
                final String type = setAdsBean.getType();
                final String url = setAdsBean.getUrl();
                final String icon = setAdsBean.getIcon();
                // The ad slot is made visible and the display is counted with both EventStats and
                // AdStatistics. Only then is the picture loaded with Glide, centre-cropped into
                // mIvAd.
                mIvAd.setVisibility(View.VISIBLE);
                //事件统计
                EventStats.onEvent(mContext, "mySetAdDisp", "adId", id);
                //广告统计
                AdStatistics.reportDisplay(mContext, id);
                //初始化图片
                Glide.with(LowestPowerActivity.this).load(pic).centerCrop().into(mIvAd);
                //广告点击
                mIvAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the types "apk" and "url" trigger an action. Any other type does
                        // nothing, but the click is still reported below.
                        switch (type) {
                            case "apk":
                                showDownloadDialog(url, name, icon, pkgName);
                                break;
                            case "url":
                                AppUtil.openUrl(mContext, url, name, false);
                                break;
                            default:
                                break;
                        }
                        //事件统计
                        EventStats.onEvent(mContext, "mySetAdClick", "adId", id);
                        //广告统计
                        AdStatistics.reportClick(mContext, id, true);
                    }
                });
            }
        });
    }

}

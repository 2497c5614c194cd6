/*
 * Settings screen for a flash pattern, stored under the message_flash preference keys. The pattern
 * has an on time, an off time, a flash count and an on/off switch. loadSettings restores the
 * stored values into the seek bars, labels and radio buttons, and the listeners keep openTime,
 * closeTime, flashTimes and whetherAllowMessageFlash in step with them. A preview button runs
 * AppCleaner.flash with the current values and can cancel it, and confirm saves everything and
 * broadcasts the change. Ads load the same way as on the low-power screen, and onDestroy clears
 * pending handler posts and the dialog.
 */
package com.hd.fly.flashlight2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class MessageFlashActivity extends BaseActivity {

    /**
     * loadSettings replaces these initial values before they are used. Times are held here in
     * milliseconds but stored in preferences in steps of 100 ms.
     */
    private boolean whetherAllowMessageFlash = true;
    private long openTime = 1200;
    private long closeTime = 600;
    private int flashTimes = 3;
    /**
     * Holds 0 while no preview runs and 1 while one is in progress. It decides whether the preview
     * button starts a preview or cancels it.
     */
    private int previewState = 0;
    private Dialog downloadDialog;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rb_open)
    RadioButton mRbOpen;
    @BindView(R.id.sb_message_open_time)
    SeekBar mSbMessageOpenTime;
    @BindView(R.id.tv_message_open_time)
    TextView mTvMessageOpenTime;
    @BindView(R.id.sb_message_close_time)
    SeekBar mSbMessageCloseTime;
    @BindView(R.id.tv_message_close_time)
    TextView mTvMessageCloseTime;
    @BindView(R.id.sb_message_flash_times)
    SeekBar mSbMessageFlashTimes;
    @BindView(R.id.tv_message_flash_times)
    TextView mTvMessageFlashTimes;
    @BindView(R.id.btn_message_confirm)
    Button mBtnMessageConfirm;
    @BindView(R.id.btn_message_preview)
    Button mBtnMessagePreview;
    @BindView(R.id.rb_close)
    RadioButton mRbClose;
    @BindView(R.id.rg_switch)
    RadioGroup mRgSwitch;
    @BindView(R.id.iv_ad)
    ImageView mIvAd;
    /**
     * The handler is created with the activity on the main thread, so runnables posted to it run
     * there. onDestroy clears its queue.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_flash);
        ButterKnife.bind(this);

        // Settings are restored before the listeners exist, so setProgress and setChecked in
        // loadSettings do not fire the change callbacks.
        loadSettings();
        setListeners();

    }

    private void showDownloadDialog(final String url, final String name, final String icon, final String pkg) {
        // The dialog is built once and reused. Each call inflates a new content view whose confirm
        // button starts DownloadApkService with the ad's URL, NAME, ICON and PKG extras.
        if (downloadDialog == null) {
            downloadDialog = new Dialog(this, R.style.MyDialog);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_apk, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText("确定打开\"" + name + "\" ?");
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkg);
                startService(intent);
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setContentView(view);
        downloadDialog.show();
    }

    /**
     * 加载上个页面设置值
     */
    private void loadSettings() {
        // The stored value counts 100 ms steps and defaults to 2, so openTime starts at 200 ms.
        // The cast applies to openTime before the division, so 200 ms gives progress 2.
        openTime = PreferenceUtil.getLong(mContext, "message_flash_open_time", 2L) * 100L;
        mSbMessageOpenTime.setProgress((int) openTime / 100);
        mTvMessageOpenTime.setText(openTime+" ms");

        // Uses the same scheme as the open time: a stored 6 becomes 600 ms and progress 6.
        closeTime = PreferenceUtil.getLong(mContext, "message_flash_close_time", 2L) * 100L;
        mSbMessageCloseTime.setProgress((int) closeTime / 100);
        mTvMessageCloseTime.setText(closeTime+" ms");

        // The flash count is stored as is, defaults to 3, and is shown with the 次 suffix.
        flashTimes = PreferenceUtil.getInt(mContext, "message_flash_times", 3);
        mSbMessageFlashTimes.setProgress(flashTimes);
        mTvMessageFlashTimes.setText(flashTimes+" 次");

        whetherAllowMessageFlash = PreferenceUtil.getBoolean(mContext, "whether_allow_message_flash", true);
        if (whetherAllowMessageFlash){
            mRbOpen.setChecked(true);
        }else {
            mRbClose.setChecked(true);
        }

        //加载广告
        if (AppConfig.adEnabled) {
            // Without AppConfig.adEnabled, the ad image is left untouched and has no click
            // handler.
            loadAd();
        }

    }

    private void setListeners(){
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back calls AppCleaner.setRunning(false) and closes without saving any changed
                // values.
                AppCleaner.setRunning(false);
                finish();
            }
        });
        mRgSwitch.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_open:
                        whetherAllowMessageFlash=true;
                        break;
                    case R.id.rb_close:
                        whetherAllowMessageFlash=false;
                        break;
                }
            }
        });
        mSbMessageOpenTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in 100 ms steps. For example, progress 7 shows "700 ms" and sets
                // openTime to 700, which confirm later stores back as 7.
                mTvMessageOpenTime.setText(progress * 100 + " ms");
                openTime = progress * 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbMessageCloseTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvMessageCloseTime.setText(progress * 100 + " ms");
                // Uses the same 100 ms scale as the open time.
                closeTime = progress * 100;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSbMessageFlashTimes.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mTvMessageFlashTimes.setText(progress + " 次");
                // The raw progress is the number of flashes.
                flashTimes = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBtnMessagePreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first press starts a preview with the current, possibly unsaved, values and
                // switches the label to cancel. The button returns to its preview state once
                // AppCleaner calls onFinished.
                if (previewState == 0) {
                    mBtnMessagePreview.setText("取消");
                    previewState = 1;
                    AppCleaner.flash(mContext, flashTimes, openTime, closeTime, new AppCleaner.Callback() {
                                @Override
                                public void onFinished() {
                                    // The label and state change go through handler so they run
                                    // together on the main thread, whatever thread calls onFinished.
                                    handler.post(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         mBtnMessagePreview.setText("预览");
                                                         previewState = 0;
                                                     }
                                                 }
                                    );
                                }
                            }
                    );
                } else {
                    // Cancelling resets the button at once and calls AppCleaner.setRunning(false),
                    // without waiting for onFinished.
                    mBtnMessagePreview.setText("预览");
                    previewState = 0;
                    AppCleaner.setRunning(false);
                }
            }

        });
        mBtnMessageConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Times are divided back into 100 ms steps, so 700 ms is saved as 7. The seek bars
                // only produce whole steps, so nothing is lost.
                PreferenceUtil.putLong(mContext, "message_flash_open_time", openTime / 100L);
                PreferenceUtil.putLong(mContext, "message_flash_close_time", closeTime / 100L);
                PreferenceUtil.putInt(mContext, "message_flash_times", flashTimes);
                PreferenceUtil.putBoolean(mContext, "whether_allow_message_flash",whetherAllowMessageFlash);
                // AppCleaner.setRunning(false) is called before the broadcast, as it is on back
                // and in onDestroy.
                AppCleaner.setRunning(false);
                //发送广播，通知设置已更改
                Intent intent = new Intent();
                intent.setAction("factor.change.broadcast_action");
                // factor_type marks this as the message-flash setting. Only the switch state
                // travels in the broadcast; the timings and count are written only to preferences.
                intent.putExtra("factor_type", "factor_type_message_switcher");
                intent.putExtra("whether_allow_flash",whetherAllowMessageFlash);
                mContext.sendBroadcast(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes runnables already queued on the handler, so a pending button reset does not run
        // after destruction. OkHttpUtils requests tagged with this activity are cancelled and an
        // open dialog is dismissed.
        AppCleaner.setRunning(false);
        handler.removeCallbacksAndMessages(null);
        OkHttpUtils.getInstance().cancelTag(this);
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        AppUtil.requestSetAd(mContext, new AppUtil.AdListener() {
            @Override
            public void onAdLoaded(final FlashData.SetAdsBean setAdsBean) {
                // The asynchronous result is ignored once the fragment manager is destroyed, and
                // also when no ad came back.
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
                mIvAd.setVisibility(View.VISIBLE);
                //事件统计
                EventStats.onEvent(mContext, "mySetAdDisp", "adId", id);
                //广告统计
                AdStatistics.reportDisplay(mContext, id);
                //初始化图片
                Glide.with(MessageFlashActivity.this).load(pic).centerCrop().into(mIvAd);
                //广告点击
                mIvAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only "apk", which opens the download dialog, and "url", which calls
                        // AppUtil.openUrl, trigger an action. The click is reported to EventStats
                        // and AdStatistics for every type.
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

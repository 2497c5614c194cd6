/*
 * Shows the home screen, binds its views with ButterKnife and fetches the server's FlashData once,
 * keeping only its menu. onViewClicked routes each tap by view id: to the settings, to two feature
 * screens, to the news page in an outside viewer, or to MoreFunctionActivity, which gets the menu
 * once it has arrived. The fetch is tagged with the activity, so onDestroy can cancel it.
 */
package com.hd.fly.flashlight2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight2.R;
import com.hd.fly.flashlight2.bean.FlashData;
import com.hd.fly.flashlight2.config.AppConfig;
import com.hd.fly.flashlight2.utils.AppUtil;
import com.hd.fly.flashlight2.view.CustomViewPager;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

/**
 * The launcher screen: five buttons to the settings, the menu and the news. The menu is loaded
 * from the server at start and handed to MoreFunctionActivity.
 */
public class HomeActivity extends BaseActivity {

    @BindView(R.id.vp_content)
    CustomViewPager mVpContent;
    @BindView(R.id.iv_setting)
    ImageView mIvSetting;
    @BindView(R.id.iv_model_choose)
    ImageView mIvModelChoose;
    @BindView(R.id.iv_parameter_setting)
    ImageView mIvParameterSetting;
    @BindView(R.id.iv_find)
    ImageView mIvFind;
    @BindView(R.id.iv_news)
    ImageView mIvNews;
    @BindView(R.id.scroll_main)
    NestedScrollView mScrollMain;

    /**
     * Null until the server's menu has loaded.
     */
    private ArrayList<FlashData.MenuBean> menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must follow setContentView, since the @BindView fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // The listener runs on the main thread and gets null on failure, hence both checks. The
        // menu is copied into an ArrayList because putParcelableArrayListExtra takes only that
        // type.
        AppUtil.requestFlashData(this, new AppUtil.OnFlashDataListener() {
            @Override
            public void onFlashData(FlashData flashData) {
                if (flashData != null && flashData.getMenu() != null) {
                    menuList = new ArrayList<>(flashData.getMenu());
                }
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.iv_parameter_setting:
                openActivity(MessageFlashActivity.class);
                break;
            case R.id.iv_model_choose:
                openActivity(LowestPowerActivity.class);
                break;
            case R.id.iv_find:
                Intent intent = new Intent(mContext, MoreFunctionActivity.class);
                // A tap before the menu has loaded starts the screen with no menu_list extra at
                // all.
                if (menuList != null) {
                    intent.putParcelableArrayListExtra("menu_list", menuList);
                }
                startActivity(intent);
                break;
            case R.id.iv_news:
                AppUtil.openUrl(mContext, AppConfig.newsUrl(), getString(R.string.news), false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the flash data request tagged with this activity in onCreate; a cancelled call
        // that reports null leaves menuList unchanged.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}

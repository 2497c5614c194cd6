/*
 * Drives the more-functions screen: a menu list passed in the starting intent, the user's login
 * and VIP state, and links to settings and common problems. onCreate binds the views, then
 * initMenu fills the list and quietly refreshes user info, and setListeners wires the clicks plus
 * an RxBus subscription that refreshes user info after login completes. refreshUserInfo is the
 * shared path that updates the nickname, avatar and VIP expiry text, and it opens the login dialog
 * when asked to or when no openid is stored. The three dialogs are created lazily, kept in fields
 * and dismissed in onDestroy.
 */
package com.hd.fly.flashlight2.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hd.fly.flashlight2.R;
import com.hd.fly.flashlight2.config.AppConfig;
import com.hd.fly.flashlight2.adapter.MenuAdapter;
import com.hd.fly.flashlight2.bean.FlashData;
import com.hd.fly.flashlight2.bean.WXUserInfo;
import com.hd.fly.flashlight2.bean.event.AdMenuClickEvent;
import com.hd.fly.flashlight2.bean.event.LoginCompleteEvent;
import com.hd.fly.flashlight2.service.DownloadApkService;
import com.hd.fly.flashlight2.utils.AppUtil;
import com.hd.fly.flashlight2.utils.DateUtils;
import com.hd.fly.flashlight2.utils.DisplayUtils;
import com.hd.fly.flashlight2.utils.RxBus;
import com.hd.fly.flashlight2.utils.PreferenceUtil;
import com.hd.fly.flashlight2.utils.EventStats;
import com.hd.fly.flashlight2.utils.EventTracker;
import com.hd.fly.flashlight2.view.LoginWXDialog;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MoreFunctionActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_menu)
    ListView mLvMenu;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.rl_setting)
    RelativeLayout mRlSetting;
    @BindView(R.id.rl_common_problem)
    RelativeLayout mRlCommonProblem;
    @BindView(R.id.iv_user)
    ImageView mIvUser;
    @BindView(R.id.tv_user_nickname)
    TextView mTvUserNickname;
    @BindView(R.id.rl_user)
    RelativeLayout mRlUser;
    @BindView(R.id.tv_vip_expiration_time)
    TextView mTvVipExpirationTime;

    /**
     * menuList is the adapter's own list, filled from menuItems. menuItems is the intent list that
     * item clicks index into, so both must hold the same entries in the same order.
     */
    private List<FlashData.MenuBean> menuList;
    private List<FlashData.MenuBean> menuItems;
    private MenuAdapter menuAdapter;

    /**
     * Created on first use and then reused; kept in fields so onDestroy can dismiss any that is
     * still showing.
     */
    private Dialog loginDialog;
    private AlertDialog logoutDialog;
    private Dialog downloadDialog;

    /**
     * The dialog object is reused, but its content view is inflated fresh on each call, so the
     * buttons always capture this call's url, name, icon and pkg. Confirming starts
     * DownloadApkService with those four values under the keys URL, NAME, ICON and PKG. Touching
     * outside the dialog does not close it.
     */
    private void showDownloadDialog(final String url, final String name, final String icon,
                                    final String pkg) {
        if (downloadDialog == null) {
            downloadDialog = new Dialog(this, R.style.MyDialog);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_download_apk, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        // The title asks the user to confirm opening the item and shows its name in quotes.
        tvTitle.setText("确定打开\"" + name + "\" ?");
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DownloadApkService.class);
                intent.putExtra("URL", url);
                intent.putExtra("NAME", name);
                intent.putExtra("ICON", icon);
                intent.putExtra("PKG", pkg);
                startService(intent);
                downloadDialog.dismiss();
            }
        });
        downloadDialog.setContentView(dialogView);
        downloadDialog.show();
    }

    /**
     * Asks AppUtil for the user info and reacts through one of two callbacks. The not-logged-in
     * callback resets the user area to its default text and icon; the user-info callback fills the
     * area in. showLoginDialog only decides whether the not-logged-in path opens the login dialog;
     * a null user with no stored openid opens it regardless.
     */
    private void refreshUserInfo(final boolean showLoginDialog) {
        AppUtil.getUserInfo(new AppUtil.OnNotLoginListener() {
            @Override
            public void onNotLogin() {
                mTvUserNickname.setText("未登录");
                mTvVipExpirationTime.setVisibility(View.GONE);
                mTvVipExpirationTime.setText("");
                mIvUser.setImageResource(R.drawable.ic_not_log_in);
                if (showLoginDialog) {
                    showLoginDialog();
                }
            }
        }, new AppUtil.OnUserInfoListener() {
            @Override
            public void onUserInfo(WXUserInfo userInfo) {
                if (userInfo != null) {
                    String openid = userInfo.getOpenid();
                    String headimgurl = userInfo.getHeadimgurl();
                    String nickname = userInfo.getNickname();
                    if (!TextUtils.isEmpty(nickname)) {
                        // The nickname is saved under wx_nickname as well as shown. An empty
                        // nickname leaves both the stored value and the label as they were.
                        PreferenceUtil.put(mContext, "wx_nickname", nickname);
                        mTvUserNickname.setText(nickname);
                    }
                    if (!TextUtils.isEmpty(headimgurl)) {
                        try {
                            // Errors thrown while starting the load are caught and printed. A load
                            // that fails later goes to onException, which puts back the default
                            // icon and returns false so that Glide goes on with its own failure
                            // handling.
                            Glide.with(MoreFunctionActivity.this).load(headimgurl).centerCrop()
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                                                   boolean isFirstResource) {
                                            mIvUser.setImageResource(R.drawable.ic_not_log_in);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                                       Target<GlideDrawable> target, boolean isFromMemoryCache, boolean
                                                                               isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(mIvUser);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // VIP status is checked only after non-null user info has arrived.
                    AppUtil.checkVip(new AppUtil.OnResponseListener() {
                        @Override
                        public void onResponse(String response) {
                            Logger.t("checkVip").d((Object) ("response=" + response));
                            JSONObject jsonObject = JSON.parseObject(response);
                            // A null parse result leaves the VIP state and the expiry text
                            // unchanged.
                            if (jsonObject != null) {
                                int retcode = jsonObject.getIntValue("retcode");
                                // A retcode of 0 sets AppConfig.g to false, tracks a non-VIP user
                                // and hides the expiry text. Any other code sets AppConfig.g to
                                // true, stores vipEndTime under vip_end_time and shows the expiry
                                // date.
                                if (retcode == 0) {
                                    AppConfig.g = false;
                                    EventTracker.track(mContext, "非VIP用户");
                                    mTvVipExpirationTime.setVisibility(View.GONE);
                                } else {
                                    AppConfig.g = true;
                                    EventTracker.track(mContext, "VIP用户");
                                    long vipEndTime = jsonObject.getLongValue("vipEndTime");
                                    PreferenceUtil.put(mContext, "vip_end_time", vipEndTime);
                                    // vipEndTime is passed to DateUtils.format as a string,
                                    // together with the pattern yyyy年MM月dd日, and the result is
                                    // placed inside the expiry sentence.
                                    String format = DateUtils.format(vipEndTime + "", "yyyy年MM月dd日");
                                    mTvVipExpirationTime.setVisibility(View.VISIBLE);
                                    mTvVipExpirationTime.setText("您的会员 " + format + " 到期");
                                }
                            }
                        }
                    });
                } else {
                    // A null user with no stored openid is treated as never logged in and opens
                    // the login dialog. With an openid stored, the failure is reported through
                    // EventTracker.trackError instead.
                    if (TextUtils.isEmpty(PreferenceUtil.get(mContext, "wx_openid", ""))) {
                        showLoginDialog();
                    } else {
                        EventTracker.trackError(mContext, "获取用户信息失败！");
                    }
                }
            }
        });
    }

    /**
     * The avatar starts as the default icon until refreshUserInfo replaces it. With a null or
     * empty intent list the adapter is never created, so menuAdapter stays null. Passing false
     * means opening the screen never pops up the login dialog by itself.
     */
    private void initMenu() {
        mIvUser.setImageResource(R.drawable.ic_not_log_in);
        menuList = new ArrayList<>();
        menuItems = getIntent().getParcelableArrayListExtra("menu_list");
        if (menuItems != null && menuItems.size() > 0) {
            mLvMenu.setVisibility(View.VISIBLE);
            menuList.addAll(menuItems);
            menuAdapter = new MenuAdapter(menuList, this);
            mLvMenu.setAdapter(menuAdapter);
        }
        refreshUserInfo(false);
    }

    private void setListeners() {
        mRlUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a stored access token, tapping the user area offers logout, unless the
                // nickname label reads exactly "name", in which case the token is cleared. That
                // case, and the case of no token at all, go on to refreshUserInfo(true), which can
                // open the login dialog.
                String accessToken = PreferenceUtil.get(mContext, "wx_access_token", "");
                if (!TextUtils.isEmpty(accessToken)) {
                    if (!TextUtils.equals(mTvUserNickname.getText(), "name")) {
                        showLogoutDialog();
                        return;
                    } else {
                        PreferenceUtil.put(mContext, "wx_access_token", "");
                    }
                }
                refreshUserInfo(true);
            }
        });
        // Every LoginCompleteEvent refreshes the user area without a login prompt. The stream is
        // composed with bindToLifecycle from the base class and observed on the main thread,
        // because the callback updates views.
        RxBus.getInstance().toObservable(LoginCompleteEvent.class).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LoginCompleteEvent>() {
                    @Override
                    public void call(LoginCompleteEvent loginCompleteEvent) {
                        refreshUserInfo(false);
                    }
                });
        mLvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Indexes menuItems rather than the adapter, relying on the two lists matching
                // position for position.
                FlashData.MenuBean menuBean = menuItems.get(position);
                String name = menuBean.getName(); //功能描述
                String adType = menuBean.getType(); //url,apk
                String pkgName = menuBean.getPkgName(); //pkgName
                String icon = menuBean.getIcon(); //icon
                String url = menuBean.getUrl(); //url

                // A missing type ends the click early: no action, no stats event and no version
                // update. Types other than url and apk skip the switch but still record the click.
                if (adType == null) {
                    return;
                }
                switch (adType) {
                    case "url":
                        AppUtil.openUrl(mContext, url, name, false);
                        break;
                    case "apk":
                        showDownloadDialog(url, name, icon, pkgName);
                        break;
                }
                EventStats.onEvent(mContext, "menu_click", "clickType", menuBean.getName());

                // Each menu id keeps the last seen newVer in preferences, with a default of 0. If
                // newVer is 3 and the stored value is 2, then 3 is stored, the list is redrawn
                // after 500 ms and AdMenuClickEvent is posted. A later click compares 3 with 3 and
                // does nothing here.
                if (menuBean.getNewVer() > PreferenceUtil.get(mContext, menuBean.getId(), 0)) {
                    PreferenceUtil.put(mContext, menuBean.getId(), menuBean.getNewVer());
                    mLvMenu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menuAdapter.notifyDataSetChanged();
                        }
                    }, 500);
                    RxBus.getInstance().post(new AdMenuClickEvent());
                }
            }
        });
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(SettingActivity.class);
            }
        });
        mRlCommonProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ProblemActivity.class);
            }
        });
    }

    /**
     * Built once per activity and shown again on later calls.
     */
    private void showLoginDialog() {
        // 微信登录
        if (loginDialog == null) {
            loginDialog = new LoginWXDialog(MoreFunctionActivity.this);
        }
        loginDialog.show();
    }

    /**
     * The dialog and its buttons are built only on the first call; later calls just show it again.
     * Confirming clears the stored access and refresh tokens and sets vip_end_time to 0, then
     * resets the user area to the not-logged-in state, without touching wx_openid or wx_nickname.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new AlertDialog.Builder(mContext).create();
            View dialogView = View.inflate(mContext, R.layout.dialog_log_out, null);
            dialogView.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceUtil.put(mContext, "wx_access_token", "");
                    PreferenceUtil.put(mContext, "wx_refresh_token", "");
                    PreferenceUtil.put(mContext, "vip_end_time", 0L);
                    mTvUserNickname.setText("未登录");
                    mTvVipExpirationTime.setVisibility(View.GONE);
                    mTvVipExpirationTime.setText("");
                    mIvUser.setImageResource(R.drawable.ic_not_log_in);
                    logoutDialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.cancle_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logoutDialog.dismiss();
                }
            });
            // The view, background, animation and 300 by 150 dp size are applied only when the
            // window is non-null. Otherwise the dialog is shown with no content view set.
            Window window = logoutDialog.getWindow();
            if (window != null) {
                window.getDecorView().setBackgroundResource(android.R.color.transparent);
                logoutDialog.setView(dialogView);
                logoutDialog.setCanceledOnTouchOutside(false);
                window.setWindowAnimations(R.style.dialogWindowAnim);
                window.setLayout(DisplayUtils.dp2px(mContext, 300.0F), DisplayUtils.dp2px(mContext, 150.0F));
            }
        }
        logoutDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_function);
        // Views must be bound before initMenu and setListeners, which use them right away.
        ButterKnife.bind(this);
        initMenu();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Any dialog still showing is dismissed here so that its window is not left attached to a
        // destroyed activity.
        super.onDestroy();
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
        if (downloadDialog!=null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }
}

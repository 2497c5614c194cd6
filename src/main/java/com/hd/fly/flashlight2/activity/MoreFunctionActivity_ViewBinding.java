package com.hd.fly.flashlight2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight2.R;

/**
 * Binds nine fields of MoreFunctionActivity. Each lookup throws if the id is missing or the view
 * has a different type, so the layout and these fields must change together.
 */
public class MoreFunctionActivity_ViewBinding<T extends MoreFunctionActivity> implements Unbinder {
    protected T target;

    public MoreFunctionActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        t.mLvMenu = Utils.findRequiredViewAsType(view, R.id.lv_menu, "field 'mLvMenu'", ListView.class);
        t.mIvBack = Utils.findRequiredViewAsType(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        t.mRlSetting = Utils.findRequiredViewAsType(view, R.id.rl_setting, "field 'mRlSetting'", RelativeLayout.class);
        t.mRlCommonProblem = Utils.findRequiredViewAsType(view, R.id.rl_common_problem, "field 'mRlCommonProblem'", RelativeLayout.class);
        t.mIvUser = Utils.findRequiredViewAsType(view, R.id.iv_user, "field 'mIvUser'", ImageView.class);
        t.mTvUserNickname = Utils.findRequiredViewAsType(view, R.id.tv_user_nickname, "field 'mTvUserNickname'", TextView.class);
        t.mRlUser = Utils.findRequiredViewAsType(view, R.id.rl_user, "field 'mRlUser'", RelativeLayout.class);
        t.mTvVipExpirationTime = Utils.findRequiredViewAsType(view, R.id.tv_vip_expiration_time, "field 'mTvVipExpirationTime'", TextView.class);
    }

    /**
     * Unbind works once only. A second call throws because target is already null. All fields are
     * nulled so the activity keeps no view references afterwards.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mTvTitle = null;
        t.mLvMenu = null;
        t.mIvBack = null;
        t.mRlSetting = null;
        t.mRlCommonProblem = null;
        t.mIvUser = null;
        t.mTvUserNickname = null;
        t.mRlUser = null;
        t.mTvVipExpirationTime = null;
        this.target = null;
    }
}

/*
 * Binds the nine views of the more-functions screen into the fields of a MoreFunctionActivity, and
 * clears them again. The constructor finds each view by resource id under the source root and
 * casts it to the field's type, failing on a missing or mistyped view. unbind nulls those fields
 * and the stored target, so the target no longer holds the views after unbinding.
 */
package com.hd.fly.flashlight2.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hd.fly.flashlight2.R;

public class MoreFunctionActivity_ViewBinding<T extends MoreFunctionActivity> implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind relies on this to reject a second
     * call.
     */
    protected T target;

    public MoreFunctionActivity_ViewBinding(T target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mLvMenu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'mLvMenu'", ListView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mRlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'mRlSetting'", RelativeLayout.class);
        target.mRlCommonProblem = Utils.findRequiredViewAsType(source, R.id.rl_common_problem, "field 'mRlCommonProblem'", RelativeLayout.class);
        target.mIvUser = Utils.findRequiredViewAsType(source, R.id.iv_user, "field 'mIvUser'", ImageView.class);
        target.mTvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'mTvUserNickname'", TextView.class);
        target.mRlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'mRlUser'", RelativeLayout.class);
        target.mTvVipExpirationTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_expiration_time, "field 'mTvVipExpirationTime'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // Reached when unbind is called again after an unbind has already completed.
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.mTvTitle = null;
        target.mLvMenu = null;
        target.mIvBack = null;
        target.mRlSetting = null;
        target.mRlCommonProblem = null;
        target.mIvUser = null;
        target.mTvUserNickname = null;
        target.mRlUser = null;
        target.mTvVipExpirationTime = null;
        this.target = null;
    }
}

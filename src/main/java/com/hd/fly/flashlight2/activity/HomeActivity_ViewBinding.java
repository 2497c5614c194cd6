/*
 * Looks up HomeActivity's pager, scroll view and five image buttons in the given root view and
 * stores them in the activity's fields. Each button's clicks go to the activity's single
 * onViewClicked handler through a DebouncingOnClickListener. The five clickable views are also
 * kept here so that unbind can detach their listeners. unbind may run only once, and afterwards
 * every bound field on the target is null.
 */
package com.hd.fly.flashlight2.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hd.fly.flashlight2.R;
import com.hd.fly.flashlight2.view.CustomViewPager;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these five fields holds a clickable view found in the constructor. It is kept only so
   * that unbind can remove the view's click listener and then drop the reference.
   */
  private View viewIvSetting;

  private View viewIvModelChoose;

  private View viewIvParameterSetting;

  private View viewIvFind;

  private View viewIvNews;

  public HomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The findRequired and castView calls throw at bind time if the layout lacks the id or the
    // view has another type. A broken layout therefore fails here, not later as a null field.
    target.mVpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'mVpContent'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onViewClicked'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    viewIvSetting = view;
    // Every button forwards to the same onViewClicked with the clicked view v, so that handler has
    // to tell the five buttons apart from v itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_model_choose, "field 'mIvModelChoose' and method 'onViewClicked'");
    target.mIvModelChoose = Utils.castView(view, R.id.iv_model_choose, "field 'mIvModelChoose'", ImageView.class);
    viewIvModelChoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_parameter_setting, "field 'mIvParameterSetting' and method 'onViewClicked'");
    target.mIvParameterSetting = Utils.castView(view, R.id.iv_parameter_setting, "field 'mIvParameterSetting'", ImageView.class);
    viewIvParameterSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_find, "field 'mIvFind' and method 'onViewClicked'");
    target.mIvFind = Utils.castView(view, R.id.iv_find, "field 'mIvFind'", ImageView.class);
    viewIvFind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_news, "field 'mIvNews' and method 'onViewClicked'");
    target.mIvNews = Utils.castView(view, R.id.iv_news, "field 'mIvNews'", ImageView.class);
    viewIvNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mScrollMain = Utils.findRequiredViewAsType(source, R.id.scroll_main, "field 'mScrollMain'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so a double unbind is reported rather
    // than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpContent = null;
    target.mIvSetting = null;
    target.mIvModelChoose = null;
    target.mIvParameterSetting = null;
    target.mIvFind = null;
    target.mIvNews = null;
    target.mScrollMain = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold
    // callbacks that capture target.
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewIvModelChoose.setOnClickListener(null);
    viewIvModelChoose = null;
    viewIvParameterSetting.setOnClickListener(null);
    viewIvParameterSetting = null;
    viewIvFind.setOnClickListener(null);
    viewIvFind = null;
    viewIvNews.setOnClickListener(null);
    viewIvNews = null;

    this.target = null;
  }
}

/*
 * Shows a small pop-up window, even over the lock screen, with up to five icons for missed message
 * events passed in the starting intent. onCreate sizes the window, then showMessages fills one
 * icon slot per event and attaches a click action chosen by the event type, and setCloseListener
 * wires up the close area. Each click posts an event on RxBus, logs a stats event and finishes the
 * activity, so a click both acts and tells listeners elsewhere what happened. The context field is
 * set in onCreate before either helper runs, because their listeners use it.
 */
package com.hd.fly.flashlight2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hd.fly.flashlight2.R;
import com.hd.fly.flashlight2.bean.event.ClearMessageEvent;
import com.hd.fly.flashlight2.bean.event.MessageClickEvent;
import com.hd.fly.flashlight2.bean.event.MessageEvent;
import com.hd.fly.flashlight2.utils.DisplayUtils;
import com.hd.fly.flashlight2.utils.RxBus;
import com.hd.fly.flashlight2.utils.PermissionSettings;
import com.hd.fly.flashlight2.utils.EventStats;
import com.hd.fly.flashlight2.utils.NotificationUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MissingMessagePopActivity extends Activity {

    private Context context;
    /**
     * Icon slots in display order: event i goes into slot i, so the length of this array caps how
     * many events can be shown.
     */
    private static final int[] iconIds =
            new int[]{R.id.iv_info_1, R.id.iv_info_2, R.id.iv_info_3, R.id.iv_info_4, R.id.iv_info_5};
    @BindView(R.id.rl_close)
    RelativeLayout mRlClose;

    /**
     * Reads the list stored under the extra key "message_event_list". If it is absent, or holds
     * more events than there are slots (for example six events against five slots), no slot is
     * filled at all. An event whose type is none of "notify", "call" or "sms" leaves its slot
     * unchanged and without a click listener.
     */
    private void showMessages() {
        final List<MessageEvent> messageList =
                (List<MessageEvent>) getIntent().getSerializableExtra("message_event_list");

        if (messageList != null && messageList.size() <= iconIds.length) {
            for (int i = 0; i < messageList.size(); i++) {
                // Declared final so the anonymous listeners below can capture the event and its
                // extra for use when the icon is clicked.
                final MessageEvent event = messageList.get(i);
                String type = event.getType();
                final String extra = event.getExtra();
                if (TextUtils.equals(type, "notify")) {
                    // For "notify" events the extra is handed to NotificationUtils both to get the
                    // icon and, on click, to open the app.
                    Drawable icon = NotificationUtils.getAppIcon(context, extra);
                    ((ImageView) findViewById(iconIds[i])).setImageDrawable(icon);
                    findViewById(iconIds[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NotificationUtils.openApp(context, extra);
                            RxBus.getInstance().post(new MessageClickEvent(event));
                            EventStats.onEvent(context, "MissingMessageClick");
                            finish();
                        }
                    });
                } else if (TextUtils.equals(type, "call")) {
                    ((ImageView) findViewById(iconIds[i])).setImageResource(R.mipmap.icon_float_call);
                    findViewById(iconIds[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The extra becomes the number of a dial intent: an extra of "12345"
                            // gives the URI "tel:12345", which opens the dialer with that number
                            // filled in rather than placing the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + extra));
                            context.startActivity(intent);
                            RxBus.getInstance().post(new MessageClickEvent(event));
                            EventStats.onEvent(context, "MissingMessageClick");
                            finish();
                        }
                    });
                } else if (TextUtils.equals(type, "sms")) {
                    ((ImageView) findViewById(iconIds[i])).setImageResource(R.mipmap.icon_float_sms);
                    findViewById(iconIds[i]).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PermissionSettings.openSmsApp(context);
                            RxBus.getInstance().post(new MessageClickEvent(event));
                            EventStats.onEvent(context, "MissingMessageClick");
                            finish();
                        }
                    });
                }
            }
        }
    }

    private void setCloseListener() {
        mRlClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without picking an icon posts ClearMessageEvent instead of
                // MessageClickEvent.
                RxBus.getInstance().post(new ClearMessageEvent());
                EventStats.onEvent(context, "cancelMissingMessageWindow");
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_missing_message_pop);
        ButterKnife.bind(this);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |        //解锁屏使用的窗口
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |        //关闭默认的解锁屏屏幕
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);        //点亮屏幕
        WindowManager.LayoutParams params = window.getAttributes();
        // Both sides use the screen width, which gives a square window: on a 1080-pixel-wide
        // screen each side is (int)(1080 * 0.45) = 486 pixels.
        params.height = (int) (DisplayUtils.getScreenWidth(this) * 0.45);
        params.width = (int) (DisplayUtils.getScreenWidth(this) * 0.45);
        window.setAttributes(params);

        // Runs after ButterKnife.bind and after context is set, since setCloseListener uses the
        // bound mRlClose and both helpers use context.
        showMessages();
        setCloseListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobclickAgent.onResume below, so the analytics calls follow the activity's
        // pause and resume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}

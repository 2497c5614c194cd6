/*
 * Shows the settings rows and routes their taps. One listener serves the back arrow and both rows,
 * and it tells them apart by view id.
 */
package com.hd.fly.flashlight2.activity;

import android.os.Bundle;
import android.view.View;

import com.hd.fly.flashlight2.R;

/**
 * Settings: one row to the message flash screen, one to the low battery screen.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Each of the three ids registered here must also have a case in onClick, or its tap does
        // nothing.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_message_flash).setOnClickListener(this);
        findViewById(R.id.rl_lowest_power).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back arrow finishes this screen, and the rows each start another one on top of it.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_message_flash:
                openActivity(MessageFlashActivity.class);
                break;
            case R.id.rl_lowest_power:
                openActivity(LowestPowerActivity.class);
                break;
        }
    }
}

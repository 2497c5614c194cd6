/*
 * Shows the common problems layout, and its back arrow closes the screen.
 */
package com.hd.fly.flashlight2.activity;

import android.os.Bundle;
import android.view.View;

import com.hd.fly.flashlight2.R;

/**
 * The common problems text.
 */
public class ProblemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

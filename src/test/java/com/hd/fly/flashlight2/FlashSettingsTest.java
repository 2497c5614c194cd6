/*
 * Tests the message-flash and lowest-battery settings screens under Robolectric. It checks the
 * values they load from preferences, what confirm stores and broadcasts, that back stores nothing,
 * and how the preview drives the camera torch. The helpers read labels, move seek bars, and
 * register a camera with a flash whose torch changes are recorded. The context, click and idle
 * come from WithServer.
 */
package com.hd.fly.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hd.fly.flashlight2.activity.LowestPowerActivity;
import com.hd.fly.flashlight2.activity.MessageFlashActivity;
import com.hd.fly.flashlight2.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FlashSettingsTest extends WithServer {

    /**
     * Casts to TextView, so the id must name a TextView or a subclass of it, such as a Button, in
     * the activity's layout.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setProgress fires the bar's change listener, so the screen updates its label as if the user
     * had dragged the bar.
     */
    private static void progress(android.app.Activity activity, int id, int progress) {
        ((SeekBar) activity.findViewById(id)).setProgress(progress);
    }

    /** Adds a camera with a flash; its torch's changes go into the returned list. */
    private List<Boolean> torch() {
        // Camera "0" reports FLASH_INFO_AVAILABLE as true, so code that looks for a camera with a
        // flash finds this one.
        CameraManager manager = (CameraManager) context.getSystemService(android.content.Context.CAMERA_SERVICE);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(manager).addCamera("0", characteristics);
        // A synchronized list lets the test read the torch changes safely, whichever thread
        // reports them.
        final List<Boolean> changes = Collections.synchronizedList(new ArrayList<Boolean>());
        manager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                changes.add(enabled);
            }
        }, null);
        return changes;
    }

    /**
     * Polls the preview button's label up to 300 times, 10 ms apart (about 3 s), idling the main
     * looper each time so posted UI updates apply. On timeout it returns without complaint and
     * leaves the failure to the caller's assertion.
     */
    private static void waitForLabel(android.app.Activity activity, String label) throws InterruptedException {
        for (int i = 0; i < 300 && !label.equals(text(activity, R.id.btn_message_preview)); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void messageFlashLoadsDefaultsAndStoredValues() {
        // With empty preferences the screen shows the defaults: 200 ms on, 200 ms off, 3 flashes,
        // flashing allowed.
        MessageFlashActivity screen = Robolectric.setupActivity(MessageFlashActivity.class);
        assertEquals("200 ms", text(screen, R.id.tv_message_open_time));
        assertEquals("200 ms", text(screen, R.id.tv_message_close_time));
        assertEquals("3 次", text(screen, R.id.tv_message_flash_times));
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_open)).isChecked());

        // Times are stored in hundreds of milliseconds, so 12 shows as 1200 ms and 6 as 600 ms.
        // The flash count is shown as stored.
        PreferenceUtil.putLong(context, "message_flash_open_time", 12);
        PreferenceUtil.putLong(context, "message_flash_close_time", 6);
        PreferenceUtil.putInt(context, "message_flash_times", 4);
        PreferenceUtil.putBoolean(context, "whether_allow_message_flash", false);
        // A new screen is set up because the stored values are only picked up when a screen
        // starts.
        screen = Robolectric.setupActivity(MessageFlashActivity.class);
        assertEquals("1200 ms", text(screen, R.id.tv_message_open_time));
        assertEquals("600 ms", text(screen, R.id.tv_message_close_time));
        assertEquals("4 次", text(screen, R.id.tv_message_flash_times));
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_close)).isChecked());
    }

    @Test
    public void messageFlashConfirmSavesInHundredsAndBroadcasts() {
        MessageFlashActivity screen = Robolectric.setupActivity(MessageFlashActivity.class);
        // Progress 7 shows as 700 ms on screen and is saved as 7.
        progress(screen, R.id.sb_message_open_time, 7);
        progress(screen, R.id.sb_message_close_time, 12);
        progress(screen, R.id.sb_message_flash_times, 5);
        assertEquals("700 ms", text(screen, R.id.tv_message_open_time));
        assertEquals("5 次", text(screen, R.id.tv_message_flash_times));
        click(screen, R.id.rb_close);
        click(screen, R.id.btn_message_confirm);

        assertEquals(7, PreferenceUtil.getLong(context, "message_flash_open_time", 0));
        assertEquals(12, PreferenceUtil.getLong(context, "message_flash_close_time", 0));
        assertEquals(5, PreferenceUtil.getInt(context, "message_flash_times", 0));
        assertFalse(PreferenceUtil.getBoolean(context, "whether_allow_message_flash", true));
        // The first broadcast must be the settings change. It names which switch changed and
        // carries its new state.
        Intent broadcast = shadowOf(context).getBroadcastIntents().get(0);
        assertEquals("factor.change.broadcast_action", broadcast.getAction());
        assertEquals("factor_type_message_switcher", broadcast.getStringExtra("factor_type"));
        assertFalse(broadcast.getBooleanExtra("whether_allow_flash", true));
        assertTrue(screen.isFinishing());
        // The saved close time of 12 makes a fresh screen show 1200 ms.
        assertEquals("1200 ms", text(Robolectric.setupActivity(MessageFlashActivity.class), R.id.tv_message_close_time));
    }

    @Test
    public void backSavesNothing() {
        MessageFlashActivity flash = Robolectric.setupActivity(MessageFlashActivity.class);
        progress(flash, R.id.sb_message_open_time, 9);
        // Back closes each screen without saving. The fresh screens still show the defaults of 200
        // ms and 5 %, and no broadcast was sent.
        click(flash, R.id.iv_back);
        LowestPowerActivity power = Robolectric.setupActivity(LowestPowerActivity.class);
        progress(power, R.id.sb_lowest_battery, 30);
        click(power, R.id.iv_back);

        assertTrue(flash.isFinishing() && power.isFinishing());
        assertEquals("200 ms", text(Robolectric.setupActivity(MessageFlashActivity.class), R.id.tv_message_open_time));
        assertEquals("5 %", text(Robolectric.setupActivity(LowestPowerActivity.class), R.id.tv_battery_percent));
        assertTrue(shadowOf(context).getBroadcastIntents().isEmpty());
    }

    @Test
    public void previewFlashesTheTorchThenComesBack() throws Exception {
        List<Boolean> torch = torch();
        MessageFlashActivity screen = Robolectric.setupActivity(MessageFlashActivity.class);
        // Settings of 1 (100 ms) for on and off, with 2 flashes, must drive the torch on, off, on,
        // off. The label reads cancel while the preview runs and returns to preview at the end.
        progress(screen, R.id.sb_message_open_time, 1);
        progress(screen, R.id.sb_message_close_time, 1);
        progress(screen, R.id.sb_message_flash_times, 2);
        click(screen, R.id.btn_message_preview);
        assertEquals("取消", text(screen, R.id.btn_message_preview));
        waitForLabel(screen, "预览");
        assertEquals("预览", text(screen, R.id.btn_message_preview));
        assertEquals(java.util.Arrays.asList(true, false, true, false), torch);
    }

    @Test
    public void cancellingOrLeavingStopsThePreviewAtOnce() throws Exception {
        List<Boolean> torch = torch();
        ActivityController<MessageFlashActivity> controller = Robolectric.buildActivity(MessageFlashActivity.class).setup();
        MessageFlashActivity screen = controller.get();
        // 20 means a 2 s on period, so 100 ms in the torch is still on. The second click must turn
        // it off at once rather than at the end of the period.
        progress(screen, R.id.sb_message_open_time, 20);
        click(screen, R.id.btn_message_preview);
        Thread.sleep(100);
        click(screen, R.id.btn_message_preview);
        assertEquals("预览", text(screen, R.id.btn_message_preview));
        // The extra wait shows that no further torch changes happen after cancelling.
        Thread.sleep(100);
        assertEquals(java.util.Arrays.asList(true, false), torch);

        click(screen, R.id.btn_message_preview);
        Thread.sleep(100);
        // Destroying the screen in the middle of a preview must also turn the torch off at once.
        controller.pause().stop().destroy();
        Thread.sleep(100);
        assertEquals(java.util.Arrays.asList(true, false, true, false), torch);
    }

    @Test
    public void lowestPowerLoadsFollowsAndConfirms() {
        LowestPowerActivity screen = Robolectric.setupActivity(LowestPowerActivity.class);
        // The default threshold is 5 %, with battery monitoring switched on.
        assertEquals("5 %", text(screen, R.id.tv_battery_percent));
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_open)).isChecked());
        progress(screen, R.id.sb_lowest_battery, 15);
        assertEquals("15 %", text(screen, R.id.tv_battery_percent));
        click(screen, R.id.rb_close);
        click(screen, R.id.btn_confirm);

        // min_power stores the percentage as shown, with no scaling.
        assertEquals(15, PreferenceUtil.getInt(context, "min_power", 0));
        assertFalse(PreferenceUtil.getBoolean(context, "whether_monitor_battery_change", true));
        Intent broadcast = shadowOf(context).getBroadcastIntents().get(0);
        assertEquals("factor_type_low_power_switcher", broadcast.getStringExtra("factor_type"));
        assertFalse(broadcast.getBooleanExtra("whether_allow_flash", true));
        assertTrue(screen.isFinishing());
    }
}

/*
 * Tests the missed-message popup. It receives MessageEvents as an intent extra, shows up to five
 * icons in fixed slots, opens the matching app on a tap, and reports taps and closing through
 * RxBus. install fakes a launchable app in the package manager. events collects every
 * MessageClickEvent and ClearMessageEvent posted while the popups are up.
 */
package com.hd.fly.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.hd.fly.flashlight2.activity.MissingMessagePopActivity;
import com.hd.fly.flashlight2.bean.event.ClearMessageEvent;
import com.hd.fly.flashlight2.bean.event.MessageClickEvent;
import com.hd.fly.flashlight2.bean.event.MessageEvent;
import com.hd.fly.flashlight2.utils.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTelephony;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

public class MissingMessagePopTest extends WithServer {

    /**
     * The slots in display order; an event's position in the extra list is the index of the slot
     * it fills.
     */
    private static final int[] SLOTS = {R.id.iv_info_1, R.id.iv_info_2, R.id.iv_info_3, R.id.iv_info_4, R.id.iv_info_5};

    /**
     * Shared by every popup in a test. Each show call adds another subscription, so one event can
     * be recorded several times, and the tests read the last entry.
     */
    private final List<Object> events = new ArrayList<>();

    private MissingMessagePopActivity show(MessageEvent... messages) {
        Action1<Object> record = new Action1<Object>() {
            @Override
            public void call(Object event) {
                events.add(event);
            }
        };
        RxBus.getInstance().toObservable(MessageClickEvent.class).subscribe(record);
        RxBus.getInstance().toObservable(ClearMessageEvent.class).subscribe(record);
        Intent intent = new Intent(context, MissingMessagePopActivity.class)
                .putExtra("message_event_list", new ArrayList<>(Arrays.asList(messages)));
        return Robolectric.buildActivity(MissingMessagePopActivity.class, intent).setup().get();
    }

    /**
     * Registers pkg.Main with a MAIN/LAUNCHER filter, so a launch intent for that package
     * resolves.
     */
    private void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    /**
     * An unused slot keeps the ic_slot drawable from the layout and has no click listener.
     */
    private static boolean isLayoutDefault(MissingMessagePopActivity pop, int slot) {
        ImageView view = (ImageView) pop.findViewById(SLOTS[slot]);
        return shadowOf(view.getDrawable()).getCreatedFromResId() == R.drawable.ic_slot && !view.hasOnClickListeners();
    }

    private static int iconOf(MissingMessagePopActivity pop, int slot) {
        return shadowOf(((ImageView) pop.findViewById(SLOTS[slot])).getDrawable()).getCreatedFromResId();
    }

    /**
     * For notify the second value is a package name; for call and sms it is a phone number.
     */
    private final MessageEvent notify = new MessageEvent("notify", "com.chat");
    private final MessageEvent call = new MessageEvent("call", "10086");
    private final MessageEvent sms = new MessageEvent("sms", "10010");

    @Test
    public void showsAnIconPerEventInASquareWindow() throws Exception {
        install("com.chat");
        Drawable chatIcon = new ColorDrawable(0xFF00FF00);
        // The notify slot must show this exact icon instance from the package manager.
        shadowOf(context.getPackageManager()).setApplicationIcon("com.chat", chatIcon);
        MissingMessagePopActivity pop = show(notify, call, sms);

        assertSame(chatIcon, ((ImageView) pop.findViewById(R.id.iv_info_1)).getDrawable());
        assertEquals(R.mipmap.icon_float_call, iconOf(pop, 1));
        assertEquals(R.mipmap.icon_float_sms, iconOf(pop, 2));
        assertTrue(isLayoutDefault(pop, 3) && isLayoutDefault(pop, 4));
        // The window is square, 45 % of the screen width on each side; a width of 1080 px gives
        // 486 px.
        int side = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.45);
        assertEquals(side, pop.getWindow().getAttributes().width);
        assertEquals(side, pop.getWindow().getAttributes().height);
    }

    @Test
    public void tappingAnIconOpensItsAppAndCloses() {
        install("com.chat");
        install("com.sms");
        // An sms tap opens the launcher activity of the default SMS package.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.sms");
        MessageEvent[] each = {notify, call, sms};
        for (int slot = 0; slot < 3; slot++) {
            MissingMessagePopActivity pop = show(notify, call, sms);
            pop.findViewById(SLOTS[slot]).performClick();
            Intent started = nextStarted();
            if (slot == 1) {
                // A call tap opens the dialer with tel: and the number rather than launching a
                // package.
                assertEquals(Intent.ACTION_DIAL, started.getAction());
                assertEquals("tel:10086", started.getDataString());
            } else {
                assertEquals(slot == 0 ? "com.chat" : "com.sms", started.getComponent().getPackageName());
            }
            assertSame(each[slot], ((MessageClickEvent) events.get(events.size() - 1)).getMessageEvent());
            assertTrue(pop.isFinishing());
        }
    }

    @Test
    public void closePostsClearMessage() {
        MissingMessagePopActivity pop = show(call);
        pop.findViewById(R.id.rl_close).performClick();
        assertTrue(events.get(0) instanceof ClearMessageEvent);
        assertTrue(pop.isFinishing());
    }

    @Test
    public void overFiveEventsOrAnUnknownTypeShowNothing() {
        // Six events is more than the five slots, so no slot is filled at all rather than just the
        // first five.
        MissingMessagePopActivity pop = show(call, call, call, call, call, call);
        for (int slot = 0; slot < 5; slot++) {
            assertTrue(isLayoutDefault(pop, slot));
        }
        // The unknown type mail leaves slot 0 at its default and unclickable, while the call still
        // fills slot 1.
        pop = show(new MessageEvent("mail", "x"), call);
        assertTrue(isLayoutDefault(pop, 0));
        assertEquals(R.mipmap.icon_float_call, iconOf(pop, 1));
        pop.findViewById(SLOTS[0]).performClick();
        assertFalse(pop.isFinishing());
    }
}

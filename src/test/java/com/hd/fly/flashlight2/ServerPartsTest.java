/*
 * Tests the parts driven by server data. It covers the ad from flash/data on the settings screens,
 * its display and click reports, and the confirm dialog before an apk download. It also covers
 * cancelling the ad request when a screen is destroyed, the more-functions menu list, and
 * DownloadApkService opening an installed app or downloading and installing an apk.
 */
package com.hd.fly.flashlight2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.fly.flashlight2.activity.HomeActivity;
import com.hd.fly.flashlight2.activity.LowestPowerActivity;
import com.hd.fly.flashlight2.activity.MessageFlashActivity;
import com.hd.fly.flashlight2.activity.MoreFunctionActivity;
import com.hd.fly.flashlight2.bean.event.AdMenuClickEvent;
import com.hd.fly.flashlight2.service.DownloadApkService;
import com.hd.fly.flashlight2.utils.RxBus;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ServerPartsTest extends WithServer {

    /**
     * The fragment ends just after type:, so each test appends 'url'}} or 'apk'}} to form a
     * complete flash/data body with one setAds object.
     */
    private static final String AD = "'setAds':{'id':'a1','name':'Game','pic':'http://pic/a.png','pkgName':'com.game',"
            + "'url':'http://dl/g.apk','icon':'http://pic/a.png','type':";

    /**
     * Awaits the ad request before reading the view, so the view's visibility reflects the
     * response.
     */
    private static View ad(android.app.Activity screen) throws InterruptedException {
        await();
        return screen.findViewById(R.id.iv_ad);
    }

    /**
     * Reads from whichever dialog was shown most recently.
     */
    private static TextView dialogView(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void urlAdShowsOpensAndIsReported() throws Exception {
        answers.put("flash/data", "{" + AD + "'url'}}");
        View ad = ad(Robolectric.setupActivity(MessageFlashActivity.class));
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        // A url-type ad opens its url as the data of the started intent.
        assertEquals("http://dl/g.apk", nextStarted().getDataString());
        await();
        List<String> requests = requests();
        // The display report is sent when the ad is shown; the click report carries opened=true
        // once the url was opened.
        assertTrue(requests.contains("/ad/report?adId=a1&action=display"));
        assertTrue(requests.contains("/ad/report?adId=a1&action=click&opened=true"));
    }

    @Test
    public void apkAdAsksBeforeDownloading() throws Exception {
        answers.put("flash/data", "{" + AD + "'apk'}}");
        View ad = ad(Robolectric.setupActivity(LowestPowerActivity.class));
        ad.performClick();
        // An apk-type ad first asks for confirmation, naming the ad. Cancel closes the dialog and
        // starts no service.
        assertEquals("确定打开\"Game\" ?", dialogView(R.id.tv_title).getText().toString());
        dialogView(R.id.tv_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(context).getNextStartedService());

        ad.performClick();
        dialogView(R.id.tv_confirm).performClick();
        // Confirm starts DownloadApkService with the url, name, icon and package as extras.
        Intent service = shadowOf(context).getNextStartedService();
        assertEquals(DownloadApkService.class.getName(), service.getComponent().getClassName());
        assertEquals("http://dl/g.apk", service.getStringExtra("URL"));
        assertEquals("Game", service.getStringExtra("NAME"));
        assertEquals("http://pic/a.png", service.getStringExtra("ICON"));
        assertEquals("com.game", service.getStringExtra("PKG"));
    }

    @Test
    public void noAdOrNoServerLeavesTheAdHidden() throws Exception {
        answers.put("flash/data", "{" + MENU + "}");
        assertEquals(View.GONE, ad(Robolectric.setupActivity(MessageFlashActivity.class)).getVisibility());
        // After shutdown every request fails, and the ad simply stays hidden.
        server.shutdown();
        assertEquals(View.GONE, ad(Robolectric.setupActivity(LowestPowerActivity.class)).getVisibility());
    }

    @Test
    public void leavingCancelsTheAdRequest() throws Exception {
        // The only queued response never answers, so the ad request hangs. takeRequest blocks
        // until the screen has actually sent it.
        server.setDispatcher(new QueueDispatcher());
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        ActivityController<LowestPowerActivity> controller = Robolectric.buildActivity(LowestPowerActivity.class).setup();
        server.takeRequest();
        controller.pause().stop().destroy();
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Polls for up to about 2 s until the client has no running calls. That only happens if
        // destroying the screen cancelled the hung call.
        for (int i = 0; i < 200 && calls.runningCallsCount() > 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(0, calls.runningCallsCount());
    }

    @Test
    public void menuListsMarksAndOpensItems() throws Exception {
        answers.put("flash/data", "{" + MENU + "}");
        click(Robolectric.setupActivity(HomeActivity.class), R.id.iv_find);
        await();
        MoreFunctionActivity more = Robolectric.buildActivity(MoreFunctionActivity.class, nextStarted()).setup().get();
        ListView list = (ListView) more.findViewById(R.id.lv_menu);
        // Lays out the rows so that getChildAt returns real row views.
        shadowOf(list).populateItems();
        final List<Object> events = new ArrayList<>();
        RxBus.getInstance().toObservable(AdMenuClickEvent.class).subscribe(new Action1<AdMenuClickEvent>() {
            @Override
            public void call(AdMenuClickEvent event) {
                events.add(event);
            }
        });
        assertEquals("News", ((TextView) list.getChildAt(0).findViewById(R.id.tv_menu_name)).getText().toString());
        // Row 0 has no new mark, while row 1 shows one.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_menu_new).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_menu_new).getVisibility());

        shadowOf(list).performItemClick(0);
        assertEquals("http://news/1", nextStarted().getDataString());
        // Item 2 must do nothing: it starts nothing, shows no dialog and posts no event.
        shadowOf(list).performItemClick(2);
        assertNull(nextStarted());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(events.isEmpty());

        // Item 1 is the apk-type ad. It shows the confirm dialog and posts exactly one
        // AdMenuClickEvent.
        shadowOf(list).performItemClick(1);
        assertEquals("确定打开\"Game\" ?", dialogView(R.id.tv_title).getText().toString());
        assertEquals(1, events.size());
        // After 500 ms of main-looper time the new mark on row 1 is gone, and a second click posts
        // no further event.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_menu_new).getVisibility());
        shadowOf(list).performItemClick(1);
        assertEquals(1, events.size());
    }

    /** Waits for the service's worker thread to start an activity. */
    private Intent started() throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 s), and returns null if nothing was started
        // in that time.
        Intent intent = null;
        for (int i = 0; i < 500 && (intent = nextStarted()) == null; i++) {
            Thread.sleep(10);
        }
        return intent;
    }

    @Test
    public void downloadOpensAnInstalledAppOrFetchesAndInstalls() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.game");
        // com.game is installed with a launcher activity, so a request for it opens the app
        // instead of downloading.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.game", "com.game.Main"));
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.game", "com.game.Main"),
                new IntentFilter(Intent.ACTION_MAIN) {{ addCategory(Intent.CATEGORY_LAUNCHER); }});
        DownloadApkService service = Robolectric.setupService(DownloadApkService.class);
        Intent intent = new Intent().putExtra("URL", server.url("/g.apk").toString()).putExtra("NAME", "Game");
        // Calls onStartCommand directly, with start ids 1 and then 2 for the two requests.
        service.onStartCommand(new Intent(intent).putExtra("PKG", "com.game"), 0, 1);
        assertEquals("com.game", started().getComponent().getPackageName());

        // The response body is exactly these six bytes, and the saved file must match them byte
        // for byte.
        byte[] apk = {'P', 'K', 3, 4, 9, 8};
        server.setDispatcher(new QueueDispatcher());
        server.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        service.onStartCommand(new Intent(intent).putExtra("PKG", "com.other"), 0, 2);
        Intent install = started();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file is saved under files/apk and named after the NAME extra plus .apk. The install
        // intent carries the package-archive MIME type.
        assertArrayEquals(apk, Files.readAllBytes(new File(context.getFilesDir(), "apk/Game.apk").toPath()));
    }
}

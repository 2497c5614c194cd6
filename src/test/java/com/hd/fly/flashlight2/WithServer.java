package com.hd.fly.flashlight2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.hd.fly.flashlight2.config.AppConfig;
import com.hd.fly.flashlight2.utils.AppCleaner;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Points the app at a MockWebServer of the test's own, which answers the bodies in answers by
 * path and 404 to any other path.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {

    /** A menu of a url item, an apk item with newVer 2 and an item with no type. */
    protected static final String MENU = "'menu':[{'id':'m1','name':'News','type':'url','url':'http://news/1'},"
            + "{'id':'m2','name':'Game','type':'apk','url':'http://dl/g.apk','pkgName':'com.game','newVer':2},"
            + "{'id':'m3','name':'None'}]";

    protected final Map<String, String> answers = new HashMap<>();
    protected final MockWebServer server = new MockWebServer();
    protected Application context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = answers.get(request.getRequestUrl().encodedPath().substring(1));
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        AppConfig.SERVER_URL = server.url("/").toString();
    }

    @After
    public void stopServer() throws Exception {
        AppCleaner.setRunning(false);
        server.shutdown();
    }

    /** Lets the app's requests finish, then runs what they posted to the main thread. */
    protected static void await() throws InterruptedException {
        okhttp3.Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do {
            while (dispatcher.runningCallsCount() > 0) {
                Thread.sleep(10);
            }
            idle();
        } while (dispatcher.runningCallsCount() > 0);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The requests that reached the server so far, as path and query. */
    protected List<String> requests() throws InterruptedException {
        List<String> requests = new ArrayList<>();
        for (RecordedRequest r; (r = server.takeRequest(100, TimeUnit.MILLISECONDS)) != null; ) {
            requests.add(r.getPath());
        }
        return requests;
    }

    protected Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}

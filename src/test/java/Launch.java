/*
 * Runs a single Robolectric test as an ordinary Java program. It resolves the app's launcher
 * activity the way a launcher would and starts it. It then waits for the shared OkHttp client's
 * calls to end and for the main looper to drain. Finally it prints the view tree as an indented
 * list of the visible views that have a resource id or text.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, under Robolectric, against the server AppConfig names
 * (run the stand-in first: java stubs/StubServer.java), and prints the visible views of the screen.
 * mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Runs the launch test through JUnitCore so it can be started from a main method. It prints
     * each failure's stack trace and exits with 0 only if every test passed, so a script can check
     * the exit status.
     */
    public static void main(String[] args) {
        org.junit.runner.Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app, so a launcher activity from another package
        // cannot be chosen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        // Makes the intent explicit, so the activity receives the same intent a real launch
        // delivers.
        intent.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
                .setup().get();
        // Polls every 20 ms until the shared OkHttp client has no running calls. There is no time
        // limit, so a request that never completes keeps the test waiting.
        while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(20);
        }
        // Runs the callbacks that responses posted to the main thread, so the printed views
        // reflect the loaded data.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with no id gets an empty id and is printed only if it has text. For example, an
        // unnamed LinearLayout is not printed, but its children still are.
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        // Each level of nesting adds two spaces of indent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

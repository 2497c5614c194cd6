/*
 * Tests the home, settings and problem screens. It checks that the launcher intent resolves to
 * HomeActivity and that each button starts the expected activity. It also checks that the find
 * button passes on the server's menu only once that menu has loaded. The server, answers, click,
 * await and nextStarted come from WithServer.
 */
package com.hd.fly.flashlight2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.hd.fly.flashlight2.activity.HomeActivity;
import com.hd.fly.flashlight2.activity.LowestPowerActivity;
import com.hd.fly.flashlight2.activity.MessageFlashActivity;
import com.hd.fly.flashlight2.activity.MoreFunctionActivity;
import com.hd.fly.flashlight2.activity.ProblemActivity;
import com.hd.fly.flashlight2.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends WithServer {

    /**
     * Confirms the manifest makes HomeActivity the launcher entry, then starts it with that same
     * intent. It awaits the startup requests so data has loaded before any click.
     */
    private HomeActivity startFromLauncher() throws InterruptedException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        assertEquals(HomeActivity.class.getName(), context.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, main).setup().get();
        await();
        return home;
    }

    /**
     * Compares only the class name of the next activity that was started, not its extras.
     */
    private void assertOpens(int id, Class<?> screen, android.app.Activity from) {
        click(from, id);
        assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void homeButtonsOpenTheirScreens() throws Exception {
        HomeActivity home = startFromLauncher();
        assertOpens(R.id.iv_setting, SettingActivity.class, home);
        assertOpens(R.id.iv_parameter_setting, MessageFlashActivity.class, home);
        assertOpens(R.id.iv_model_choose, LowestPowerActivity.class, home);
        click(home, R.id.iv_news);
        Intent news = nextStarted();
        assertEquals(Intent.ACTION_VIEW, news.getAction());
        // News opens as a view intent for the server's /news address rather than as a screen
        // inside the app.
        assertEquals(server.url("/news").toString(), news.getDataString());
    }

    @Test
    public void findCarriesTheLoadedMenu() throws Exception {
        // answers maps a request path to its response body. The menu answer must produce three
        // rows in the list.
        answers.put("flash/data", "{" + MENU + "}");
        click(startFromLauncher(), R.id.iv_find);
        Intent intent = nextStarted();
        // Feeds the started intent into a real MoreFunctionActivity, so the menu extra is what
        // fills the list.
        MoreFunctionActivity more = Robolectric.buildActivity(MoreFunctionActivity.class, intent).setup().get();
        assertEquals(3, ((ListView) more.findViewById(R.id.lv_menu)).getAdapter().getCount());
    }

    @Test
    public void findBeforeTheMenuLoadsCarriesNone() throws Exception {
        // With no flash/data answer the menu never loads, so the intent has no menu_list extra.
        click(startFromLauncher(), R.id.iv_find);
        Intent intent = nextStarted();
        assertEquals(MoreFunctionActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(intent.hasExtra("menu_list"));
    }

    @Test
    public void settingRowsAndBack() {
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        assertOpens(R.id.rl_message_flash, MessageFlashActivity.class, setting);
        assertOpens(R.id.rl_lowest_power, LowestPowerActivity.class, setting);
        click(setting, R.id.iv_back);
        assertEquals(true, setting.isFinishing());
    }

    @Test
    public void problemScreenShowsTheTextAndGoesBack() {
        ProblemActivity problem = Robolectric.setupActivity(ProblemActivity.class);
        assertEquals(context.getString(R.string.common_problem_text),
                ((android.widget.TextView) problem.findViewById(R.id.tv_problem)).getText().toString());
        click(problem, R.id.iv_back);
        assertEquals(true, problem.isFinishing());
    }
}

/*
 * Drives the home screen through duty and carrying states, position reporting, the forced logout,
 * the GPS prompt, the side menu, WeChat sharing and the double-Back exit. Most tests log in
 * through the real login screen or change server state with direct api calls, then open
 * HomeActivity and wait for the main looper to apply server answers. State is checked three ways:
 * view visibility, the values the screen caches through CacheUtils, and the server's driver record
 * read with getDriverValue. openOffDuty and goOnDuty bring the screen to a known state first, and
 * settle covers requests whose answer changes nothing visible.
 */
package com.braroria.lzzj_driver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.braroria.lzzj_driver.common.Constants;
import com.braroria.lzzj_driver.tools.CacheUtils;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    @Test
    public void restoresDutyStateFromServer() throws Exception {
        signIn();
        openOffDuty();
        // The driver is set on duty on the server only, after a screen has cached off duty, so the
        // next screen must take its state from the server rather than from the cached work_status.
        api("driver/DriverStatusUpdate", "status=1&did=" + TAXI_DID);
        final HomeActivity a = open(HomeActivity.class);
        waitUntil(() -> visible(a, R.id.rl_off_work));
        assertTrue(visible(a, R.id.iv_listening) && visible(a, R.id.tv_empty_car) && !visible(a, R.id.iv_on_work));
        assertTrue(CacheUtils.getBoolean(app(), "work_status", false));

        // Taking and boarding order 1001 puts a passenger on board; a fresh screen shows carrying
        // and clears the cached empty flag.
        api("driver/takeOrder", "order_id=1001&did=" + TAXI_DID);
        api("driver/getOnCar", "order_id=1001");
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity b = c.get();
        waitUntil(() -> visible(b, R.id.tv_passenger) && !visible(b, R.id.tv_empty_car));
        settle();
        assertFalse(CacheUtils.getDriverEmpty(app()) || visible(b, R.id.tv_empty_car));
        api("driver/getOffCar", "order_id=1001&amount=40");
        // After the passenger gets off, pause and resume make the same screen ask again and switch
        // back to empty.
        c.pause().resume();
        waitUntil(() -> visible(b, R.id.tv_empty_car) && !visible(b, R.id.tv_passenger));
        assertTrue(CacheUtils.getDriverEmpty(app()));
    }

    @Test
    public void goesOnAndOffDuty() throws Exception {
        signIn();
        final HomeActivity a = openOffDuty();
        goOnDuty(a);
        assertTrue(visible(a, R.id.rl_off_work) && visible(a, R.id.iv_listening) && !visible(a, R.id.iv_on_work));
        // on_duty is read from the server record, so the tap is proven to reach the server and not
        // just the views.
        assertEquals("1", server.getDriverValue(TAXI_DID, "on_duty"));
        click(a, R.id.rl_off_work);
        // Going off duty hides both the off-work control and the empty label and caches
        // work_status false.
        waitUntil(() -> visible(a, R.id.iv_on_work));
        assertFalse(visible(a, R.id.rl_off_work) || visible(a, R.id.tv_empty_car));
        assertEquals("0", server.getDriverValue(TAXI_DID, "on_duty"));
        assertFalse(CacheUtils.getBoolean(app(), "work_status", true));
    }

    @Test
    public void switchesEmptyAndCarryingAndStaysOnDutyWhileCarrying() throws Exception {
        signIn();
        final HomeActivity a = openOffDuty();
        goOnDuty(a);
        // The empty label opens a dialog; choosing full sets carry to 2 on the server, and
        // choosing empty later sets it back to 1.
        click(a, R.id.tv_empty_car);
        final Dialog full = ShadowDialog.getLatestDialog();
        full.findViewById(R.id.tv_dialog_full).performClick();
        waitUntil(() -> visible(a, R.id.tv_passenger) && !full.isShowing());
        assertFalse(visible(a, R.id.tv_empty_car));
        assertEquals("2", server.getDriverValue(TAXI_DID, "carry"));
        // Going off duty while carrying is refused on the device with a toast, so no request
        // changes on_duty, which stays 1.
        click(a, R.id.rl_off_work);
        assertEquals("您现在为载客状态，不能下班", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(visible(a, R.id.rl_off_work));
        assertEquals("1", server.getDriverValue(TAXI_DID, "on_duty"));
        click(a, R.id.tv_passenger);
        final Dialog empty = ShadowDialog.getLatestDialog();
        empty.findViewById(R.id.tv_dialog_empty).performClick();
        waitUntil(() -> visible(a, R.id.tv_empty_car) && !empty.isShowing());
        assertEquals("1", server.getDriverValue(TAXI_DID, "carry"));
        click(a, R.id.tv_empty_car);
        Dialog cancel = ShadowDialog.getLatestDialog();
        // Cancel only has to close the dialog.
        cancel.findViewById(R.id.tv_dialog_cancel).performClick();
        assertFalse(cancel.isShowing());
    }

    @Test
    public void serverRefusesOffDutyAndEmptyWhileAPassengerIsOnBoard() throws Exception {
        signIn();
        final HomeActivity a = openOffDuty();
        goOnDuty(a);
        // The passenger is boarded on the server while the screen still shows empty; the server
        // refuses both requests, so the screen stays on duty, keeps work_status true in the cache
        // and leaves the dialog open.
        api("driver/takeOrder", "order_id=1001&did=" + TAXI_DID);
        api("driver/getOnCar", "order_id=1001");
        click(a, R.id.rl_off_work);
        settle();
        assertTrue(visible(a, R.id.rl_off_work) && CacheUtils.getBoolean(app(), "work_status", false));
        assertEquals("1", server.getDriverValue(TAXI_DID, "on_duty"));
        click(a, R.id.tv_empty_car);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_dialog_empty).performClick();
        settle();
        assertTrue(d.isShowing());
        assertEquals("2", server.getDriverValue(TAXI_DID, "carry"));
    }

    @Test
    public void goingOnDutyWhileCarryingShowsCarrying() throws Exception {
        signIn();
        // Boarding happens before going on duty, so the on-duty answer itself must report
        // carrying.
        api("driver/takeOrder", "order_id=1001&did=" + TAXI_DID);
        api("driver/getOnCar", "order_id=1001");
        final HomeActivity a = openOffDuty();
        click(a, R.id.iv_on_work);
        waitUntil(() -> visible(a, R.id.tv_passenger) && !visible(a, R.id.tv_empty_car));
        settle();
        assertTrue(visible(a, R.id.tv_passenger));
        assertFalse(visible(a, R.id.tv_empty_car) || CacheUtils.getDriverEmpty(app()));
    }

    @Test
    public void reportsPositionAndShowsItsCity() throws Exception {
        // These properties set the position and city this test expects to see reported; they are
        // cleared in finally so later tests run without them.
        System.setProperty("lzzj.location", "31.2304,121.4737");
        System.setProperty("lzzj.city", "上海市");
        try {
            signIn();
            final HomeActivity a = open(HomeActivity.class);
            waitUntil(() -> "31.2304".equals(server.getDriverValue(TAXI_DID, "lat")));
            assertEquals("121.4737", server.getDriverValue(TAXI_DID, "lon"));
            // The first screen shows one title prefix once the city arrives; a second screen
            // opened later, with the city already cached, shows the other prefix within 100 ms.
            waitUntil(() -> "远航•上海".equals(text(a, R.id.tv_home_title)));
            assertEquals("上海", CacheUtils.getDriverCity(app()));
            HomeActivity b = open(HomeActivity.class);
            pass(100);
            assertEquals("蜗滴•上海", text(b, R.id.tv_home_title));
        } finally {
            System.clearProperty("lzzj.location");
            System.clearProperty("lzzj.city");
        }
    }

    @Test
    public void sessionEndedByServerLeadsToLogin() throws Exception {
        signIn();
        api("driver/DriverStatusUpdate", "status=1&did=" + TAXI_DID);
        open(HomeActivity.class);
        // A second screen is open so the test can check that the forced logout finishes it too.
        AccountInfoActivity listed = open(AccountInfoActivity.class);
        settle();
        assertNull(nextStarted());
        // Logging in with the same account from another device id ends this session; within 10 s
        // of app time the app starts login with the dialog extra, finishes open screens, sets the
        // driver off duty and clears the stored UID.
        api("driver/login", "user_name=" + TAXI_PHONE + "&user_pwd=" + PASSWORD + "&device_id=other-phone");
        pass(10000);
        waitForActivity(LoginActivity.class);
        Intent login = nextStarted();
        assertTrue(login.getBooleanExtra("dialog", false));
        assertTrue(listed.isFinishing());
        waitUntil(() -> "0".equals(server.getDriverValue(TAXI_DID, "on_duty"))
                && app().getSharedPreferences("UID", 0).getString("UID", "").isEmpty());
        // Opening login with that intent shows the notice dialog, which the sure button closes.
        open(LoginActivity.class, login);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_sure).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void promptsToTurnOnGps() throws Exception {
        // With GPS on no dialog appears; with it off each new screen shows the prompt until the
        // driver ticks the check row and confirms, after which the settings screen is started and
        // later screens show no new dialog.
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(HomeActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        open(HomeActivity.class);
        Dialog first = ShadowDialog.getLatestDialog();
        // Cancel closes the prompt and starts nothing, so the next screen asks again.
        first.findViewById(R.id.tv_cancel).performClick();
        assertFalse(first.isShowing());
        assertNull(nextStarted());
        open(HomeActivity.class);
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        second.findViewById(R.id.ll_check_layout).performClick();
        ImageView check = (ImageView) second.findViewById(R.id.iv_check);
        // Tapping the check row switches its image to the pressed drawable.
        assertEquals(R.drawable.radio_btn_pressed, shadowOf(check.getDrawable()).getCreatedFromResId());
        second.findViewById(R.id.tv_sure).performClick();
        assertFalse(second.isShowing());
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", nextStarted().getAction());
        open(HomeActivity.class);
        assertSame(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void sideMenuAndHomeButtonsOpenTheirScreens() throws Exception {
        signIn();
        final HomeActivity a = openOffDuty();
        // The menu shows the car number and phone of the logged-in account.
        click(a, R.id.rl_user_icon);
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View m = menu.getContentView();
        assertEquals("京B12345", text(m, R.id.txt_menu_cartnum));
        assertEquals(TAXI_PHONE, text(m, R.id.txt_menu_name));
        m.findViewById(R.id.ll_order_list).performClick();
        // Before going on duty the order list entry is refused with a toast and starts nothing.
        assertEquals("上班后方可进入接单列表", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        int[] ids = {R.id.rl_menu_account, R.id.rl_menu_order, R.id.rl_invite, R.id.rl_update_driver, R.id.ll_user_info};
        Class<?>[] screens = {AccountInfoActivity.class, OrderActivity.class, InviteActivity.class,
                UpdateDriverActivity.class, PersonInfoActivity.class};
        // Each entry starts its own screen, and the menu is closed by the time the loop ends.
        for (int i = 0; i < ids.length; i++) {
            m.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
        assertFalse(menu.isShowing());
        click(a, R.id.rl_user_icon);
        m.findViewById(R.id.rl_menu_set).performClick();
        // Settings is started for result with request code 1112.
        assertEquals(1112, shadowOf(a).getNextStartedActivityForResult().requestCode);
        assertEquals(SetActivity.class.getName(), nextStarted().getComponent().getClassName());
        goOnDuty(a);
        m.findViewById(R.id.ll_order_list).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        int[] buttons = {R.id.ll_message, R.id.ll_my_comment, R.id.iv_listening};
        Class<?>[] opened = {MessageActivity.class, MyCommemtActivity.class, ListenConfigActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(a, buttons[i]);
            assertEquals(opened[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /**
     * Without a stored UID each protected button, and the menu key (the 0 in the loop), starts
     * login for result with request code 1111 instead of its own action; no popup opens and the
     * server's on_duty stays empty.
     */
    @Test
    public void asksToLogInFirst() throws Exception {
        HomeActivity a = open(HomeActivity.class);
        for (int id : new int[]{R.id.ll_message, R.id.ll_my_comment, R.id.iv_on_work, R.id.rl_user_icon, 0}) {
            if (id == 0) {
                a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            } else {
                click(a, id);
            }
            ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
            assertEquals(1111, r.requestCode);
        }
        assertNull(shadowOf(app()).getLatestPopupWindow());
        settle();
        assertEquals("", server.getDriverValue(TAXI_DID, "on_duty"));
    }

    @Test
    public void sharesToWeChatFriendsAndMoments() throws Exception {
        // sent is a static list shared by all tests, so it is cleared before counting this test's
        // requests.
        WXAPIFactory.sent.clear();
        HomeActivity a = open(HomeActivity.class);
        for (int id : new int[]{R.id.iv_friends, R.id.iv_circles}) {
            click(a, R.id.rl_shared_layout);
            PopupWindow share = shadowOf(app()).getLatestPopupWindow();
            assertTrue(share.isShowing());
            share.getContentView().findViewById(id).performClick();
            assertFalse(share.isShowing());
        }
        // Friends go to the session scene and moments to the timeline, both sharing the new
        // version page titled with the app name.
        assertEquals(2, WXAPIFactory.sent.size());
        SendMessageToWX.Req friends = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.sent.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friends.scene);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals(Constants.VALUE.NEW_VERSION_URL, ((WXWebpageObject) friends.message.mediaObject).webpageUrl);
        assertEquals(a.getString(R.string.app_name), friends.message.title);
    }

    @Test
    @SuppressWarnings("removal")
    public void doubleBackExits() throws Exception {
        // Cleared before and after, so a Back press from an earlier test cannot count as the first
        // press here.
        resetBackPresses();
        HomeActivity a = open(HomeActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The security manager turns System.exit into a SecurityException carrying the status, so
        // the exit can be seen without ending the test JVM; checkPermission allows everything
        // else.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("再次按下退出应用", ShadowToast.getTextOfLatestToast());
            // The second press, 1.5 s of real time later, only shows the toast again, while a
            // third press straight after it exits with status 0.
            Thread.sleep(1500);
            // Resetting makes the next assertion see a toast from the second press, not the one
            // left by the first.
            ShadowToast.reset();
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            assertEquals("再次按下退出应用", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());
            try {
                a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
                fail("no exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            System.setSecurityManager(null);
            resetBackPresses();
        }
        // Besides calling exit, the screen finishes itself.
        assertTrue(a.isFinishing());
    }

    /** HomeActivity keeps its Back presses in static fields, which outlive the app here (no process exit). */
    private static void resetBackPresses() throws Exception {
        for (String name : new String[]{"isExit", "hasTask"}) {
            Field f = HomeActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, false);
        }
    }

    private void signIn() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.edtTxt_lg_phonenum, TAXI_PHONE);
        type(a, R.id.edtTxt_lg_userpws, PASSWORD);
        click(a, R.id.btn_lg_login);
        waitForToast("登陆成功");
    }

    /** Opens Home and waits for the server's answer that the driver is off duty. */
    private HomeActivity openOffDuty() throws Exception {
        // Caching true first means the awaited false can only come from the server's answer.
        CacheUtils.putBoolean(app(), "work_status", true);
        HomeActivity a = open(HomeActivity.class);
        waitUntil(() -> !CacheUtils.getBoolean(app(), "work_status", true));
        return a;
    }

    /** Goes on duty and waits for the server's empty/carrying answer. */
    private static void goOnDuty(final HomeActivity a) throws Exception {
        click(a, R.id.iv_on_work);
        // Going on duty shows the empty label and caches empty once the server answers.
        waitUntil(() -> visible(a, R.id.tv_empty_car) && CacheUtils.getDriverEmpty(app()));
    }

    private static boolean visible(HomeActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Lets a request that changes nothing visible be answered. */
    private static void settle() throws Exception {
        // There is nothing to wait for, so a fixed half second of real time is given before one
        // idle pass; an answer slower than that is missed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives the settings screens: the about page, version check, logout, password change, order-type
 * preference and pickup distance. Each test clicks views and checks toasts, dialogs, started
 * intents and saved preferences. Tests that need an account call loggedIn(TAXI_DID) first, and
 * several cross-check the outcome with api calls to the backend, such as logging in with the new
 * password. The UID preference stands for the login state, and uid() gives "" when it is absent.
 */
package com.braroria.lzzj_driver;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.braroria.lzzj_driver.tools.CacheUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    private static String uid() {
        return app().getSharedPreferences("UID", 0).getString("UID", "");
    }

    /**
     * SendActivity shows each choice's state as a view background, so the resource id is read from
     * that drawable; the PreferenceActivity overload below reads an ImageView's drawable instead.
     */
    private static int imageRes(SendActivity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int imageRes(PreferenceActivity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The latest AlertDialog must carry the logout question before its positive button is pressed.
     */
    private static void confirmLogout(SetActivity a) {
        click(a, R.id.btn_set_quit);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出当前账号么?", shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void changePsw(ChangePswActivity a, String old, String psw, String confirm) {
        type(a, R.id.et_old_psw, old);
        type(a, R.id.et_new_psw, psw);
        type(a, R.id.et_psw_confirm, confirm);
        click(a, R.id.btn_sure);
    }

    @Test
    public void aboutUsOpensPageWithItsTitle() throws Exception {
        SetActivity a = open(SetActivity.class);
        click(a, R.id.ll_about_us);
        Intent i = nextStarted();
        HtmlActivity h = open(HtmlActivity.class, i);
        assertEquals("关于我们", text(h, R.id.txt_set_title));
        assertEquals(i.getStringExtra("url"), shadowOf((WebView) h.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void versionCheckSaysLatestOrOffersUpdate() throws Exception {
        SetActivity a = open(SetActivity.class);
        click(a, R.id.ll_version);
        waitForToast("当前已是最新版本:1.0");
        // Setting the installed versionName to 0.9, below the offered 1.0, makes the same click
        // open an update dialog instead of the toast.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        click(a, R.id.ll_version);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("版本号：1.0", text(d.getWindow().getDecorView(), R.id.tv_version));
        d.findViewById(R.id.btn_pay).performClick();
        assertFalse(d.isShowing());
        // The dialog's button both dismisses the dialog and starts an intent whose data is this
        // address.
        assertEquals("http://www.baidu.com", nextStarted().getDataString());
    }

    @Test
    public void logsOutOnlyWhenOffDuty() throws Exception {
        loggedIn(TAXI_DID);
        // A work_status of true stands for on duty, so logout must be refused and UID kept.
        CacheUtils.putBoolean(app(), "work_status", true);
        SetActivity a = open(SetActivity.class);
        confirmLogout(a);
        waitForToast("只有设置下班状态后，方可退出登录");
        assertEquals(TAXI_DID, uid());
        CacheUtils.putBoolean(app(), "work_status", false);
        // Off duty, the same confirmation finishes the activity, clears UID and sets result code
        // 1112 for the caller.
        confirmLogout(a);
        waitUntil(a::isFinishing);
        assertEquals("", uid());
        assertEquals(1112, shadowOf(a).getResultCode());
    }

    @Test
    public void changesPasswordThenAsksToLogIn() throws Exception {
        loggedIn(TAXI_DID);
        SetActivity s = open(SetActivity.class);
        click(s, R.id.ll_change_psw);
        // The screen is opened for a result, and the same intent is later used to hand
        // ChangePswActivity's result code back to SetActivity.
        Intent i = shadowOf(s).getNextStartedActivityForResult().intent;
        ChangePswActivity a = open(ChangePswActivity.class, i);
        changePsw(a, PASSWORD, "654321", "654321");
        waitForToast("修改密码成功,请重新登录");
        assertTrue(a.isFinishing());
        assertEquals("", uid());
        waitForActivity(LoginActivity.class);
        // A fresh login with the new password must succeed, which shows the backend stored it.
        assertTrue(api("driver/login", "user_name=" + TAXI_PHONE + "&user_pwd=654321").contains("\"code\":200"));
        shadowOf(s).receiveResult(i, shadowOf(a).getResultCode(), null);
        assertTrue(s.isFinishing());
    }

    @Test
    public void changePasswordChecks() throws Exception {
        loggedIn(TAXI_DID);
        ChangePswActivity a = open(ChangePswActivity.class);
        // Each empty field and a confirm mismatch give their own toast, checked in this order. For
        // a wrong old password, the backend's changePsw answers 原密码错误 when oldpwd differs from the
        // stored password.
        changePsw(a, "", "654321", "654321");
        waitForToast("请输入旧密码!");
        changePsw(a, PASSWORD, "", "654321");
        waitForToast("请输入新密码!");
        changePsw(a, PASSWORD, "654321", "");
        waitForToast("请输入确认密码!");
        changePsw(a, PASSWORD, "654321", "654322");
        waitForToast("两次新密码不一致!");
        changePsw(a, "111111", "654321", "654321");
        waitForToast("原密码错误");
        // After every failed attempt the screen stays open, the driver stays logged in and the
        // original password still logs in.
        assertFalse(a.isFinishing());
        assertEquals(TAXI_DID, uid());
        assertTrue(api("driver/login", "user_name=" + TAXI_PHONE + "&user_pwd=" + PASSWORD).contains("\"code\":200"));
    }

    @Test
    public void choosesOrderTypePreference() throws Exception {
        ListenConfigActivity l = open(ListenConfigActivity.class);
        click(l, R.id.ll_preference);
        PreferenceActivity a = open(PreferenceActivity.class, nextStarted());
        assertEquals(R.drawable.radio_btn_pressed, imageRes(a, R.id.iv_real_time));
        click(a, R.id.ll_booking);
        assertEquals("2", CacheUtils.getString(app(), "listen_preference", ""));
        // A fresh activity must read the saved "2" back and select only the booking option.
        a = open(PreferenceActivity.class);
        assertEquals(R.drawable.radio_btn_normal, imageRes(a, R.id.iv_real_time));
        assertEquals(R.drawable.radio_btn_pressed, imageRes(a, R.id.iv_booking));
        assertEquals(R.drawable.radio_btn_normal, imageRes(a, R.id.iv_all));
    }

    @Test
    public void setsPickupDistanceOnServer() throws Exception {
        loggedIn(TAXI_DID);
        ListenConfigActivity l = open(ListenConfigActivity.class);
        click(l, R.id.ll_distance);
        SendActivity a = open(SendActivity.class, nextStarted());
        // Opening the screen already sends a distance, and "设置成功" is BackendServer's reply to
        // driver/setDistance.
        waitForToast("设置成功");
        String near = "driver/getCurrentOrder";
        String here = "did=" + TAXI_DID + "&lat=39.9087&lon=116.3975";
        // BackendServer's currentOrders lists waiting orders whose start lies within the driver's
        // distance. This query also stores the given lat and lon as the driver's position.
        assertFalse(api(near, here).contains("\"1003\""));
        click(a, R.id.ll_send_ten);
        // The query is polled rather than checked once, because the widened 10 km range must bring
        // order 1004 into the list.
        waitUntil(() -> api(near, here).contains("\"1004\""));
        assertEquals("10", app().getSharedPreferences("DIS", 0).getString("DIS", ""));
        assertEquals(R.drawable.radio_btn_pressed, imageRes(a, R.id.iv_send_ten));
        assertEquals(R.drawable.radio_btn_normal, imageRes(a, R.id.iv_send_one));
    }
}

/*
 * Robolectric tests of LoginActivity. They cover a phone-and-password login that stores the driver
 * id under UID and finishes the screen, and the toasts for an empty field, a wrong password and an
 * unreachable server. They also cover the dialog shown when the screen is opened with the dialog
 * extra.
 */
package com.braroria.lzzj_driver;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        final LoginActivity a = open(LoginActivity.class);
        type(a, R.id.edtTxt_lg_phonenum, TAXI_PHONE);
        type(a, R.id.edtTxt_lg_userpws, PASSWORD);
        click(a, R.id.btn_lg_login);
        waitForToast("登陆成功");
        assertEquals(TAXI_DID, app().getSharedPreferences("UID", 0).getString("UID", ""));
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordAndNoServer() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.edtTxt_lg_phonenum, TAXI_PHONE);
        // Only the phone is typed, so the empty password gives the first refusal.
        click(a, R.id.btn_lg_login);
        waitForToast("用户名或密码不能为空");
        type(a, R.id.edtTxt_lg_userpws, "654321");
        click(a, R.id.btn_lg_login);
        waitForToast("密码错误");
        // Stopping the shared server turns the next login into a network failure, after which no
        // id may be stored and the screen stays open.
        server.stop();
        click(a, R.id.btn_lg_login);
        waitForToast("请检查网络连接.....");
        assertFalse(a.isFinishing());
        assertEquals("", app().getSharedPreferences("UID", 0).getString("UID", ""));
    }

    @Test
    public void sessionEndedDialogClosesOnSure() {
        LoginActivity a = open(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("dialog", true));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_sure).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
    }
}

/*
 * Covers the forgot-password screen: requesting an SMS code, the countdown on the code label, the
 * order of the field checks, a wrong code, and refused or failed code requests. The code the
 * server generated is read back with getLastCode so the test can type the real one. A successful
 * reset is confirmed by logging in with the new password.
 */
package com.braroria.lzzj_driver;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ForgetPasswordTest extends AppTestBase {

    @Test
    public void resetsPasswordWithSmsCodeThenLogsIn() throws Exception {
        ForgetPasswordActitivy a = open(ForgetPasswordActitivy.class);
        type(a, R.id.et_phone_num, TAXI_PHONE);
        click(a, R.id.tv_captchas);
        // One second of app time after the request the label reads 59; after a further 60 s the
        // countdown has ended and the label text is restored.
        waitUntil(() -> server.getLastCode(TAXI_PHONE) != null);
        pass(1000);
        assertEquals("59", text(a.getWindow().getDecorView(), R.id.tv_captchas));
        type(a, R.id.et_new_psw, "abc789");
        type(a, R.id.et_confirm_psw, "abc789");
        type(a, R.id.et_captchas, server.getLastCode(TAXI_PHONE));
        click(a, R.id.btn_confirm);
        waitForToast("密码修改成功！");
        assertTrue(a.isFinishing());
        pass(60000);
        assertEquals("获取验证码", text(a.getWindow().getDecorView(), R.id.tv_captchas));

        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edtTxt_lg_phonenum, TAXI_PHONE);
        type(login, R.id.edtTxt_lg_userpws, "abc789");
        click(login, R.id.btn_lg_login);
        waitForToast("登陆成功");
    }

    @Test
    public void checksEachFieldThenRefusesWrongCode() throws Exception {
        ForgetPasswordActitivy a = open(ForgetPasswordActitivy.class);
        // Ten digits are rejected on length before any request, and the label never starts
        // counting.
        type(a, R.id.et_phone_num, "1380000000");
        click(a, R.id.tv_captchas);
        waitForToast("手机号长度不为11位数字");
        pass(1000);
        assertEquals("获取验证码", text(a.getWindow().getDecorView(), R.id.tv_captchas));
        type(a, R.id.et_phone_num, TAXI_PHONE);
        click(a, R.id.btn_confirm);
        // Each call confirms the toast of the previous tap, fills the field it names and taps
        // again, proving the checks run in this order: new password, confirm password, code, then
        // equality of the two passwords.
        assertToast(a, "新密码不能为空！", R.id.et_new_psw, "abc789");
        assertToast(a, "确认密码不能为空！", R.id.et_confirm_psw, "abc780");
        assertToast(a, "验证码不能为空！", R.id.et_captchas, "000000");
        assertToast(a, "新密码与确认密码不一致！", R.id.et_confirm_psw, "abc789");
        // With every check passed the wrong code reaches the server, which refuses it; afterwards
        // getLastCode returns null for the phone.
        waitForToast("验证码错误或已失效");
        assertFalse(a.isFinishing());
        assertNull(server.getLastCode(TAXI_PHONE));

        // An empty phone is only caught when confirm is tapped.
        type(a, R.id.et_phone_num, "");
        click(a, R.id.btn_confirm);
        waitForToast("手机号码不能为空！");
    }

    @Test
    public void refusedOrFailedCodeRequestSaysSoAndFreesTheLabel() throws Exception {
        ForgetPasswordActitivy a = open(ForgetPasswordActitivy.class);
        // Eleven digits that the server does not accept as a mobile number: its refusal is shown
        // and the label stays free.
        type(a, R.id.et_phone_num, "23800000001");
        click(a, R.id.tv_captchas);
        waitForToast("手机号格式不正确");
        assertEquals("获取验证码", text(a, R.id.tv_captchas));
        // With the server stopped the request fails on the network, and the label is restored as
        // well.
        server.stop();
        type(a, R.id.et_phone_num, TAXI_PHONE);
        click(a, R.id.tv_captchas);
        waitForToast("获取验证码失败！");
        assertEquals("获取验证码", text(a, R.id.tv_captchas));
    }

    /** Checks the toast of the last tap, fills the field it names and taps confirm again. */
    private static void assertToast(ForgetPasswordActitivy a, String toast, int field, String value) throws Exception {
        waitForToast(toast);
        type(a, field, value);
        click(a, R.id.btn_confirm);
    }
}

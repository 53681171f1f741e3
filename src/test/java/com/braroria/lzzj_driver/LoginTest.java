package com.braroria.lzzj_driver;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
}

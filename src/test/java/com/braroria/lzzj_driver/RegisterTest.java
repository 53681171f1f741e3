/*
 * Runs the two sign-up flows end to end. The taxi flow covers both steps on RegistActivity. The
 * private-car flow goes from PrivateCarRegister to PrivateCarNextActivity. Each ends with a check
 * of the stored values on the server and a login with the new account. A third test checks the
 * refusals of each step. Photos are supplied by faking the gallery and crop results, and submit is
 * retried until uploads finish.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {
    /**
     * PHONE must be free, since its code request succeeds. NEW_DID is the id the tests expect the
     * new account to get.
     */
    private static final String PHONE = "13900000009", NEW_DID = "10000003";

    @Test
    public void taxiDriverSignsUpInTwoStepsWithPhotosThenLogsIn() throws Exception {
        // chooseType() goes through the sign-up popup of the login screen and returns the intent
        // it starts.
        RegistActivity a = open(RegistActivity.class, chooseType(R.id.btn_normal));
        type(a, R.id.edtTxt_regist_phonenum, PHONE);
        click(a, R.id.txt_regist_getcode);
        // The code is read from what the stub server recorded for the phone.
        waitUntil(() -> server.getLastCode(PHONE) != null);
        type(a, R.id.edtTxt_regist_pwd, "pw1234");
        type(a, R.id.edtTxt_regist_surepwd, "pw1234");
        type(a, R.id.edtTxt_regist_code, server.getLastCode(PHONE));
        // The second step's fields are on the same activity.
        click(a, R.id.btn_regist_sure);

        click(a, R.id.edtTxt_pr_city);
        waitUntil(() -> popup().getContentView().findViewById(R.id.list_city_popup) != null);
        ((ListView) popup().getContentView().findViewById(R.id.list_city_popup)).performItemClick(null, 0, 0);
        assertEquals("北京市", text(a, R.id.edtTxt_pr_city));
        type(a, R.id.et_company_name, "北京蓝天出租汽车公司");
        type(a, R.id.edtTxt_pr_platenum, "京B99999");
        type(a, R.id.edtTxt_pr_licence, "京B99999");
        type(a, R.id.et_driver_name, "张三");
        type(a, R.id.edtTxt_pr_idnum, "110101199901010099");
        // The photo button needs mounted external storage; signUpStepsCheckTheirFields shows the
        // toast when storage is not mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Six slots are filled; the last three become the three comma-separated car_pic paths
        // checked below.
        for (int slot : new int[] {R.id.img_pr_self, R.id.img_pr_idcard, R.id.img_pr_driver, R.id.img_pr_card1,
                R.id.img_pr_card2, R.id.img_pr_card3}) {
            photo(a, slot);
        }
        submitWhenUploaded(a, R.id.btn_pr_next);
        waitForToast("注册成功!");
        assertTrue(a.isFinishing());
        assertEquals("1", server.getDriverValue(NEW_DID, "com_id"));
        assertEquals(3, server.getDriverValue(NEW_DID, "car_pic").split(",").length);
        assertServed(server.getDriverValue(NEW_DID, "driver_pic"));
        assertLogsIn("pw1234");
    }

    @Test
    public void privateCarDriverSignsUpInTwoStepsWithPhotosThenLogsIn() throws Exception {
        PrivateCarRegister r = open(PrivateCarRegister.class, chooseType(R.id.btn_private));
        type(r, R.id.et_phone, PHONE);
        click(r, R.id.btn_prove_code);
        waitUntil(() -> server.getLastCode(PHONE) != null);
        type(r, R.id.et_prove_code, server.getLastCode(PHONE));
        type(r, R.id.et_pwd, "pw1234");
        type(r, R.id.et_pwd2, "pw1234");
        // The invite code is "Y" followed by the inviter's id, stored below as invited_by
        // "10000001".
        type(r, R.id.et_invite_code, "Y10000001");
        click(r, R.id.btn_pr_next);
        // The first step starts the second for a result, passing on what was typed.
        Intent next = shadowOf(r).getNextStartedActivityForResult().intent;

        PrivateCarNextActivity n = open(PrivateCarNextActivity.class, next);
        assertEquals(PHONE, text(n, R.id.et_phone));
        type(n, R.id.et_city, "北京市");
        type(n, R.id.et_region, "海淀区");
        type(n, R.id.et_platenum, "京N88888");
        type(n, R.id.et_name, "赵六");
        type(n, R.id.et_username, "小赵");
        type(n, R.id.et_idcard, "110101199901010088");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (int slot : new int[] {R.id.rl_pic_font, R.id.iv_back, R.id.rl_pic_driverslicense, R.id.iv_drivinglicense}) {
            photo(n, slot);
        }
        submitWhenUploaded(n, R.id.btn_submit);
        waitForToast("注册成功!");
        assertTrue(n.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        // Returning OK to the first screen makes it finish as well.
        shadowOf(r).receiveResult(next, Activity.RESULT_OK, null);
        assertTrue(r.isFinishing());
        // City and region are stored joined together.
        assertEquals("北京市海淀区", server.getDriverValue(NEW_DID, "region_name"));
        assertEquals("10000001", server.getDriverValue(NEW_DID, "invited_by"));
        assertServed(server.getDriverValue(NEW_DID, "driver_vehicle_pic"));
        assertLogsIn("pw1234");
    }

    @Test
    public void signUpStepsCheckTheirFields() throws Exception {
        RegistActivity a = open(RegistActivity.class);
        type(a, R.id.edtTxt_regist_phonenum, TAXI_PHONE);
        click(a, R.id.txt_regist_getcode);
        // An already registered phone gets a toast, and no code is issued.
        waitForToast("该手机号已注册");
        assertNull(server.getLastCode(TAXI_PHONE));
        type(a, R.id.edtTxt_regist_pwd, "pw1234");
        click(a, R.id.btn_regist_sure);
        waitForToast("两次输入的密码不一致");
        type(a, R.id.edtTxt_regist_surepwd, "pw1234");
        click(a, R.id.btn_regist_sure);
        waitForToast("请输入验证码");
        type(a, R.id.edtTxt_regist_code, "123456");
        click(a, R.id.btn_regist_sure);
        click(a, R.id.btn_pr_next);
        waitForToast("请选择城市");
        // Storage is not mounted in this test, so the photo button only toasts and the popup stays
        // open.
        click(a, R.id.img_pr_self);
        popup().getContentView().findViewById(R.id.btn_photo).performClick();
        waitForToast(app().getString(R.string.toast_no_sdcard));
        assertTrue(popup().isShowing());

        PrivateCarRegister r = open(PrivateCarRegister.class);
        type(r, R.id.et_phone, PHONE);
        type(r, R.id.et_prove_code, "123456");
        click(r, R.id.btn_pr_next);
        waitForToast("请输入密码");
        // When refused, no next screen is started.
        assertNull(shadowOf(r).getNextStartedActivityForResult());

        // Extras shaped like those the first step passes. With no photos chosen, submit fails at
        // the first photo.
        PrivateCarNextActivity n = open(PrivateCarNextActivity.class,
                new Intent(app(), PrivateCarNextActivity.class).putExtra("pcd", "1").putExtra("ivc", "").putExtra("phone", PHONE)
                        .putExtra("pwd", "pw1234"));
        for (int id : new int[] {R.id.et_city, R.id.et_region, R.id.et_platenum, R.id.et_name, R.id.et_username, R.id.et_idcard}) {
            type(n, id, "x");
        }
        click(n, R.id.btn_submit);
        waitForToast("身份证正面照片上传失败,请重新上传！");
        // Opened without extras, the screen finishes at once.
        assertTrue(open(PrivateCarNextActivity.class).isFinishing());
    }

    /** Taps "sign up" on the login screen and picks a type; returns the screen it starts. */
    private static Intent chooseType(int button) {
        click(open(LoginActivity.class), R.id.img_login_regist);
        popup().getContentView().findViewById(button).performClick();
        return nextStarted();
    }

    private static PopupWindow popup() {
        // Returns the latest popup of the whole app, not of one activity.
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** Picks a gallery photo for a slot through IconPopup, handing back the results as the gallery and crop would. */
    private static void photo(Activity a, int slot) {
        click(a, slot);
        popup().getContentView().findViewById(R.id.btn_photo).performClick();
        ShadowActivity s = shadowOf(a);
        // The gallery intent targets external images. Its result, and then the crop's result with
        // an 80 by 80 bitmap, are handed back in order.
        Intent gallery = s.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        s.receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)));
    }

    /** Taps submit until the screen stops refusing for photos still uploading (a sent request shows no toast at once). */
    private static void submitWhenUploaded(Activity a, int button) throws Exception {
        waitUntil(() -> {
            // Resetting before each click means a null latest toast shows that this click was not
            // refused and its request went out.
            ShadowToast.reset();
            click(a, button);
            return ShadowToast.getTextOfLatestToast() == null;
        });
    }

    private static void assertServed(String path) throws Exception {
        assertTrue(path, path.startsWith("/upload/"));
        // The server base comes from the lzzj.server system property, since url() belongs to
        // OrderTestBase.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("lzzj.server") + path).openConnection();
        assertEquals(200, c.getResponseCode());
    }

    private void assertLogsIn(String pwd) throws Exception {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edtTxt_lg_phonenum, PHONE);
        type(login, R.id.edtTxt_lg_userpws, pwd);
        click(login, R.id.btn_lg_login);
        waitForToast("登陆成功");
        // A successful login stores the new id under UID.
        assertEquals(NEW_DID, app().getSharedPreferences("UID", 0).getString("UID", ""));
    }
}

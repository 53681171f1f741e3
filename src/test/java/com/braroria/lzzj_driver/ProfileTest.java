/*
 * Tests the driver profile screen (PersonInfoActivity) and the edit screen (ModifyInfoActivity)
 * against the stub server. The scenarios cover showing the fields and photo, refusal for an
 * unknown driver, replacing a photo and resubmitting (which logs out and resets status to 0),
 * reporting a failed upload, and the submit checks for each field. info() fetches the profile JSON
 * straight from the server. It is used both to feed the edit screen and to check what a submit
 * stored.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /**
     * Returns the whole reply; the profile fields sit under "data".
     */
    private static JsonObject info(String did) throws Exception {
        return JsonParser.parseString(api("driver/getUserInfo", "did=" + did)).getAsJsonObject();
    }

    private static ModifyInfoActivity edit(JsonObject info) {
        // Passes the profile JSON as the "data" extra, which the edit screen reads.
        return open(ModifyInfoActivity.class, new Intent(app(), ModifyInfoActivity.class).putExtra("data", info.toString()));
    }

    @Test
    public void showsProfile() throws Exception {
        loggedIn(TAXI_DID);
        final PersonInfoActivity a = open(PersonInfoActivity.class);
        waitUntil(() -> text(a, R.id.tv_driver_name).equals("王建国"));
        assertEquals(TAXI_PHONE, text(a, R.id.txt_pinfo_phonenum));
        assertEquals("京B12345", text(a, R.id.txt_pinfo_cartnum));
        assertEquals("出租车", text(a, R.id.tv_pro_type));
        assertEquals("已审核通过", text(a, R.id.tv_account_status));
        // grade 4.8 in half stars
        assertEquals(5.0f, ((RatingBar) a.findViewById(R.id.rat_personinfol)).getRating(), 0);
        final ImageView photo = (ImageView) a.findViewById(R.id.ci_driver_header);
        // Polls up to 100 rounds of 100 ms on the app's clock plus 20 ms of real time, until the
        // photo is a bitmap.
        for (int i = 0; i < 100 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
            pass(100); // Picasso delivers its batches after a delay on the app's clock
            Thread.sleep(20);
        }
        assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void profileRefusedForUnknownDriver() throws Exception {
        loggedIn("10000099");
        PersonInfoActivity a = open(PersonInfoActivity.class);
        waitForToast("用户不存在");
        // When refused, the phone field keeps the text it starts with.
        assertEquals("手机号", text(a, R.id.txt_pinfo_phonenum));
    }

    @Test
    public void replacesPhotoAndResubmitsDocuments() throws Exception {
        loggedIn(TAXI_DID);
        final PersonInfoActivity p = open(PersonInfoActivity.class);
        waitUntil(() -> text(p, R.id.tv_driver_name).length() > 0);
        click(p, R.id.tv_modify_info);
        // The edit link opens a dialog, and its btn_pay button starts the edit screen for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        Intent editIntent = shadowOf(p).getNextStartedActivityForResult().intent;
        final ModifyInfoActivity m = open(ModifyInfoActivity.class, editIntent);
        assertEquals("京B12345", text(m, R.id.et_plate_number));
        assertEquals("110101198001010011", text(m, R.id.et_ID_number));

        Bitmap photo = pickPhoto(m, R.id.iv_driver_photo);
        // The cropped bitmap itself is shown, not a copy.
        assertSame(photo, ((BitmapDrawable) ((ImageView) m.findViewById(R.id.iv_driver_photo)).getDrawable()).getBitmap());
        click(m, R.id.iv_ID_photo); // the next slot, tapped while the photo uploads
        // the upload has no sign on screen: wait for the path the server gave back
        final Field uploaded = ModifyInfoActivity.class.getDeclaredField("driver_pic");
        uploaded.setAccessible(true);
        // String.valueOf turns a still-null field into "null", so the wait simply goes on until
        // the server's path is set.
        waitUntil(() -> String.valueOf(uploaded.get(m)).startsWith("/upload/"));
        Field idPic = ModifyInfoActivity.class.getDeclaredField("driver_id_pic");
        idPic.setAccessible(true);
        // The ID slot tapped mid-upload keeps the value the server already had.
        assertEquals(info(TAXI_DID).getAsJsonObject("data").get("driver_id_pic").getAsString(), idPic.get(m));

        click(m, R.id.btn_submit);
        waitForToast("资料已提交，审核期间请重新登录");
        assertTrue(m.isFinishing());
        // Submitting clears the saved UID and leads to the login screen.
        assertEquals("", app().getSharedPreferences("UID", 0).getString("UID", ""));
        waitForActivity(LoginActivity.class);
        assertEquals(uploaded.get(m), info(TAXI_DID).getAsJsonObject("data").get("driver_pic").getAsString());
        // Resubmission sets status to 0; submitNeedsEveryField shows it at 1 when nothing was
        // stored.
        assertEquals("0", info(TAXI_DID).getAsJsonObject("data").get("status").getAsString());
        // Handing the edit screen's result back to the profile screen makes that screen finish
        // too.
        shadowOf(p).receiveResult(editIntent, shadowOf(m).getResultCode(), null);
        assertTrue(p.isFinishing());
    }

    @Test
    public void failedPhotoUploadIsReported() throws Exception {
        loggedIn(TAXI_DID);
        ModifyInfoActivity m = edit(info(TAXI_DID));
        // The server is stopped before the pick, so the upload that follows the crop fails.
        server.stop();
        pickPhoto(m, R.id.iv_license_photo);
        waitForToast("图片上传失败，请重新上传");
    }

    /** Picks a gallery photo for a slot, handing back the results as the gallery and crop would; returns the photo. */
    private static Bitmap pickPhoto(ModifyInfoActivity m, int slot) {
        click(m, slot);
        // Item 0 of the chooser opens the gallery.
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置头像", shadowOf(choice).getTitle());
        shadowOf(choice).clickOnItem(0);
        Intent gallery = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(m).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(m).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 340 by 340 bitmap as "data", which the caller can compare by
        // identity.
        Bitmap photo = Bitmap.createBitmap(340, 340, Bitmap.Config.ARGB_8888);
        shadowOf(m).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        return photo;
    }

    @Test
    public void submitNeedsEveryField() throws Exception {
        loggedIn(TAXI_DID);
        // Each case starts from a fresh full profile with one field blanked, so only that field's
        // message can appear.
        String[][] cases = {{"driver_id", "请输入身份证号"}, {"car_code", "请输车牌号"}, {"driver_pic", "请上传司机照片"},
                {"driver_id_pic", "请上传身份证照片"}, {"driver_licence_pic", "请上传驾驶证照片"}, {"car_pic", "车辆照片共需要3张"},
                {"driver_navicert", "请上传电子版准运证"}, {"driver_worklicense", "请上传电子版上岗证"}};
        for (String[] c : cases) {
            JsonObject info = info(TAXI_DID);
            info.getAsJsonObject("data").addProperty(c[0], "");
            click(edit(info), R.id.btn_submit);
            // The toast is read at once, without waiting, so each check happens before any
            // request.
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Logged in as an unknown id while editing the taxi driver's data: the server refuses, the
        // screen stays open, and the taxi driver's status stays 1.
        loggedIn("10000099");
        ModifyInfoActivity m = edit(info(TAXI_DID));
        click(m, R.id.btn_submit);
        waitForToast("用户不存在");
        assertFalse(m.isFinishing());
        assertEquals("1", info(TAXI_DID).getAsJsonObject("data").get("status").getAsString());
    }
}

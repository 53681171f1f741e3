/*
 * Robolectric tests of the invite screens: the invite menu, the passenger and driver invite pages,
 * the lists of invited users, and the team list. Each test first marks a driver id as logged in,
 * opens a screen, and polls until its list or text shows the server's answer. It then clicks and
 * checks the next started intent or toast. Helpers build list rows straight from the adapter,
 * decode the QR bitmaps on screen with ZXing's QRCodeReader, and work through the phone-call
 * confirmation dialog.
 */
package com.braroria.lzzj_driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class InviteTest extends AppTestBase {
    /**
     * Text that every QR image on these screens must decode to; it carries the same code the
     * screens print as plain text, Y10000001.
     */
    private static final String QR = "lzzj://invite?code=Y10000001";

    private static AdapterView<?> list(Activity a, int id) {
        return (AdapterView<?>) a.findViewById(id);
    }

    private static int count(AdapterView<?> v) {
        // A list whose adapter is not set yet counts as empty, so polling conditions can run
        // before the first answer without a null pointer.
        return v.getAdapter() == null ? 0 : v.getAdapter().getCount();
    }

    private static View row(AdapterView<?> v, int i) {
        // Asks the adapter for a fresh row view with no recycled view, so a row can be checked
        // even if the list was never laid out; this relies on the adapter being a ListAdapter.
        return ((ListAdapter) v.getAdapter()).getView(i, null, v);
    }

    /** The text a QR image on screen encodes; the bitmap's edge checked too. */
    private static String qr(View image, int edge) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        // The expected edge is 70 for the grid cell, or half the display width for the full-size
        // views, e.g. 240 on a 480-pixel-wide display.
        assertEquals(edge, b.getWidth());
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies the ARGB pixels with a stride equal to the width, the layout RGBLuminanceSource
        // reads.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white; decode throws if no QR code is
        // found, so an unreadable image fails the test rather than yielding null.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static void assertStarted(Class<?> c) {
        // Comparing the component's class name checks which activity a click opened.
        assertEquals(c.getName(), nextStarted().getComponent().getClassName());
    }

    /** Taps the phone icon of a row, checks the number asked about and answers "呼叫" or "取消". */
    private static void call(View row, String phone, boolean yes) {
        row.findViewById(R.id.iv_phone).performClick();
        // Robolectric records the most recently shown AlertDialog, so the tap above must have
        // shown the dialog at once.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(phone, shadowOf(d).getMessage().toString());
        d.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        pass(10);
        // Either answer must close the dialog.
        assertFalse(d.isShowing());
        Intent i = nextStarted();
        // Accepting must start a direct ACTION_CALL to tel:<phone>; cancelling must start nothing
        // at all.
        if (yes) {
            assertEquals(Intent.ACTION_CALL, i.getAction());
            assertEquals("tel:" + phone, i.getData().toString());
        } else {
            assertNull(i);
        }
    }

    @Test
    public void inviteMenuOffersInvitingDriversOnlyToTaxiDriver() throws Exception {
        loggedIn(TAXI_DID);
        final AdapterView<?> menu = list(open(InviteActivity.class), R.id.listview);
        // The taxi driver's menu grows to three entries once the server answers, and the third is
        // the driver invite.
        waitUntil(() -> count(menu) == 3);
        assertEquals("邀请司机", text(row(menu, 2), R.id.text));
        // Positions map to screens in order: 0 opens the team, 1 the passenger invite, 2 the
        // driver invite.
        Class<?>[] next = {MyGroupActivity.class, InviteUserActivity.class, InviteDriverActivity.class};
        for (int i = 0; i < 3; i++) {
            // performItemClick with a null view still runs the list's item listener for that
            // position.
            menu.performItemClick(null, i, 0);
            assertStarted(next[i]);
        }

        // A private-car driver must keep only two entries; because that expected state is the
        // unchanged one, there is nothing to poll for, so a fixed wait is used instead.
        loggedIn(PRIVATE_DID);
        final AdapterView<?> menu2 = list(open(InviteActivity.class), R.id.listview);
        Thread.sleep(500); // the server's answer keeps the two entries
        pass(10);
        assertEquals(2, count(menu2));
    }

    @Test
    public void invitePassengersShowsCountsCodeQrAndShares() throws Exception {
        loggedIn(TAXI_DID);
        InviteUserActivity a = open(InviteUserActivity.class);
        final AdapterView<?> grid = list(a, R.id.gridview);
        // Eight cells: six share targets, then the invite code cell and the QR cell.
        waitUntil(() -> count(grid) == 8);
        assertEquals("已推荐2名乘客", text(a, R.id.text2));
        assertEquals("获得收益10.00元", text(a, R.id.text3));
        String[] labels = {"QQ", "微信", "朋友圈", "QQ空间", "新浪微博", "短信"};
        for (int i = 0; i < 6; i++) {
            assertEquals(labels[i], text(row(grid, i), R.id.text));
        }
        assertEquals("Y10000001", text(row(grid, 6), R.id.code));
        assertEquals(View.VISIBLE, row(grid, 6).findViewById(R.id.code).getVisibility());
        assertEquals(QR, qr(row(grid, 7).findViewById(R.id.image), 70));

        // Position 5 is the SMS target, and its toast names the platform picked.
        grid.performItemClick(null, 5, 0);
        waitForToast("SMS 收藏享功啦");
        // Tapping the QR cell starts a picture screen, which is then built from exactly that
        // intent.
        grid.performItemClick(null, 7, 0);
        Intent pic = nextStarted();
        PicDetailActivity p = open(PicDetailActivity.class, pic);
        assertEquals(QR, qr(p.findViewById(R.id.image), p.getResources().getDisplayMetrics().widthPixels / 2));
        click(a, R.id.rl_invited_users);
        Intent i = nextStarted();
        assertEquals(MyInvitationsActivity.class.getName(), i.getComponent().getClassName());
        // Type 1 selects the invited-passenger list; the driver page below uses type 2.
        assertEquals(1, i.getIntExtra("type", 0));
    }

    @Test
    public void inviteDriversShowsCountsCodeQrAndShareBoard() throws Exception {
        loggedIn(TAXI_DID);
        final InviteDriverActivity a = open(InviteDriverActivity.class);
        // Polls on the invited count, which appears only after the server answers; the other texts
        // are then read at once.
        waitUntil(() -> "已邀请1名司机".equals(text(a, R.id.text2)));
        assertEquals("可邀请9名司机", text(a, R.id.text1));
        assertEquals("获得奖励20.00元", text(a, R.id.text3));
        assertEquals("Y10000001", text(a, R.id.tv_code));
        assertEquals(QR, qr(a.findViewById(R.id.iv_code), a.getResources().getDisplayMetrics().widthPixels / 2));

        click(a, R.id.tv_share);
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The share board is an AlertDialog list of six platforms; index 3 is WeChat, and picking
        // it gives a toast naming WEIXIN.
        assertEquals(6, board.getItems().length);
        assertEquals("微信", board.getItems()[3].toString());
        board.clickOnItem(3);
        waitForToast("WEIXIN 收藏享功啦");
        click(a, R.id.rl_invited_drivers);
        Intent i = nextStarted();
        assertEquals(MyInvitationsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(2, i.getIntExtra("type", 0));
    }

    @Test
    public void listsInvitedPassengersAndDriversAndCallsThem() throws Exception {
        loggedIn(TAXI_DID);
        // This intent is reused below with its type switched to 2 for the driver list.
        Intent i = new Intent(app(), MyInvitationsActivity.class).putExtra("type", 1);
        final AdapterView<?> users = list(open(MyInvitationsActivity.class, i), R.id.listview);
        waitUntil(() -> count(users) == 2);
        View row = row(users, 0);
        assertEquals("张女士", text(row, R.id.tv_name));
        assertEquals("出行数：1", text(row, R.id.tv_count));
        assertEquals("累计消费：35.00", text(row, R.id.tv_money_sum));
        assertEquals("出行数：0", text(row(users, 1), R.id.tv_count));
        // Accepting the call on the first passenger checks that the dialog shows that row's phone
        // and that the phone is dialled.
        call(row, "13900000001", true);

        final AdapterView<?> drivers = list(open(MyInvitationsActivity.class, i.putExtra("type", 2)), R.id.listview);
        waitUntil(() -> count(drivers) == 1);
        row = row(drivers, 0);
        assertEquals("李明", text(row, R.id.tv_name));
        assertEquals("综合评分：5.0", text(row, R.id.tv_grade));
        assertEquals("接单数：0", text(row, R.id.tv_count));
        // Driver rows in this list hide the driver type, while team rows show it.
        assertEquals(View.GONE, row.findViewById(R.id.tv_type).getVisibility());
        call(row, "13800000002", true);
    }

    @Test
    public void myTeamListsMembersAndCallsOne() throws Exception {
        loggedIn(TAXI_DID);
        final AdapterView<?> team = list(open(MyGroupActivity.class), R.id.listview);
        waitUntil(() -> count(team) == 1);
        View row = row(team, 0);
        assertEquals("李明", text(row, R.id.tv_name));
        assertEquals("司机类型：私家车司机", text(row, R.id.tv_type));
        assertEquals("综合评分：5.0", text(row, R.id.tv_grade));
        // Cancel first, then accept, on the same row: the phone icon must still work after a
        // cancelled dialog.
        call(row, "13800000002", false);
        call(row, "13800000002", true);
    }

    @Test
    public void inviteScreensShowRefusedRequests() throws Exception {
        // An id that the server does not know makes every invite screen show the refusal as a
        // toast.
        loggedIn("99999999");
        Intent drivers = new Intent(app(), MyInvitationsActivity.class).putExtra("type", 2);
        // MyInvitationsActivity appears twice, once without a type extra and once with type 2.
        Intent[] screens = {new Intent(app(), InviteActivity.class), new Intent(app(), InviteUserActivity.class),
                new Intent(app(), InviteDriverActivity.class), new Intent(app(), MyInvitationsActivity.class), drivers,
                new Intent(app(), MyGroupActivity.class)};
        for (Intent s : screens) {
            // Clearing toasts before each screen means the wait sees only that screen's toast and
            // not one left over from the screen before.
            ShadowToast.reset();
            // The activity class is taken from each intent's component, so one loop can open
            // screens with or without extras.
            open(Class.forName(s.getComponent().getClassName()).asSubclass(Activity.class), s);
            waitForToast("用户不存在");
        }
    }
}

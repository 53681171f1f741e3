/*
 * Exercises the order list screen: listing and polling for orders, refreshing on a pushed message,
 * taking an order, the login detour and playing a passenger's voice note. Pushes are simulated by
 * broadcasting intents with JPush actions and a JSON payload. Server changes made directly with
 * call stand for another driver acting at the same time.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GrabOrderTest extends OrderTestBase {

    /**
     * Builds the broadcast a JPush message raises, with its JSON payload under EXTRA_EXTRA.
     */
    private static Intent push(String action, String extra) {
        return new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra);
    }

    @Test
    public void listsNearbyOrdersAndPollsAgain() throws Exception {
        loggedIn(TAXI_DID);
        at("31.8206", "117.2272");
        // A second list screen is set up and then destroyed, so the test can show that only the
        // screen still open keeps polling once the coordinates change.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = open(MainActivity.class);
        // With the first coordinates the first answer has no orders and the empty notice shows.
        waitUntil(() -> a.findViewById(R.id.tv_alert_no_order).getVisibility() == View.VISIBLE);
        left.pause().stop().destroy(); // a list the driver has left polls no more
        at("39.9087", "116.3975");
        ListView lv = (ListView) a.findViewById(R.id.lvi_main_content);
        waitForPoll(() -> rows(lv) == 3);
        settle();
        // The destroyed screen still holds zero rows, so it did not poll after being left.
        assertEquals(0, rows((ListView) left.get().findViewById(R.id.lvi_main_content)));
        assertEquals(View.GONE, a.findViewById(R.id.tv_alert_no_order).getVisibility());
        View r = row(lv, "天安门广场");
        assertEquals("北京西站", text(r, R.id.txt_itmain_bourn));
        assertEquals("用户：张女士", text(r, R.id.tv_nickname));
        assertEquals("电话：13900000001", text(r, R.id.phone));
        assertEquals("小费：￥5.00", text(r, R.id.tv_tip));
        assertEquals("乘客语音:", text(r, R.id.tv_audio));
        assertEquals("200米", text(r, R.id.txt_itmain_distance));
        r = row(lv, "东单");
        assertEquals("小费：￥ 0.00", text(r, R.id.tv_tip));
        assertEquals("乘客语音:无", text(r, R.id.tv_audio));
        assertEquals(View.GONE, r.findViewById(R.id.iv_audio).getVisibility());
    }

    @Test
    public void pushedOrderRefreshesListAndTappedNotificationOpensIt() throws Exception {
        loggedIn(TAXI_DID);
        MainActivity a = open(MainActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lvi_main_content);
        waitUntil(() -> rows(lv) == 3);
        // Another driver takes order 1002 on the server; a push with txt 0 leaves the list at
        // three rows, while txt 1 refreshes it to two and starts the prompt sound.
        assertEquals(200, call("driver/takeOrder", "did=" + PRIVATE_DID + "&order_id=1002").get("code").getAsInt());
        app().sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"1\",\"txt\":\"0\"}"));
        settle();
        assertEquals(3, rows(lv));
        // The media info provider gives every source a 60 s duration so the prompt can prepare and
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // plays prompt.mp3
        app().sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"1\",\"txt\":\"1\"}"));
        waitUntil(() -> rows(lv) == 2);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Opening a notification starts the list screen with FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when starting an activity from a non-activity context.
        app().sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{}"));
        waitForActivity(MainActivity.class);
        assertTrue((nextStarted().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void takeAnsweredAfterAPushedRefreshActsOnTheTappedOrder() throws Exception {
        loggedIn(TAXI_DID);
        MainActivity a = open(MainActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lvi_main_content);
        waitUntil(() -> rows(lv) == 3);
        // The take button is held from before the refresh; once the list is shown without 1002,
        // tapping it must still take order 1003, as the server status proves.
        View take = row(lv, "建国门").findViewById(R.id.iv_btn);
        call("driver/takeOrder", "did=" + PRIVATE_DID + "&order_id=1002");
        app().sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"1\",\"txt\":\"1\"}"));
        pass(1);
        Thread.sleep(300); // the refreshed list, without 1002, waits to be shown
        take.performClick();
        Thread.sleep(300);
        waitForToast("接单成功!");
        assertEquals("1", server.getOrderStatus("1003"));
        waitUntil(() -> rows(lv) == 2);
    }

    @Test
    public void loggedOutDriverLogsInFirst() throws Exception {
        MainActivity a = open(MainActivity.class);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        settle();
        ListView lv = (ListView) a.findViewById(R.id.lvi_main_content);
        assertEquals(0, rows(lv));
        loggedIn(TAXI_DID);
        // Returning from login with request code 1111, once a driver id is stored, makes the
        // screen load orders.
        shadowOf(a).receiveResult(login, 1111, null);
        waitUntil(() -> rows(lv) == 3);
    }

    @Test
    public void playsPassengerVoiceNoteAndRefusesAMissingOne() throws Exception {
        // Gives the third seeded order a voice note path, which the row for that order then offers
        // and which fails to play.
        restartWith(d -> d.getAsJsonArray("orders").get(2).getAsJsonObject().addProperty("audio", "/media/gone.mp3"));
        loggedIn(TAXI_DID);
        MainActivity a = open(MainActivity.class);
        ListView lv = (ListView) a.findViewById(R.id.lvi_main_content);
        waitUntil(() -> rows(lv) == 3);
        String note = url("/media/1001.mp3");
        // Only the note made playable can prepare: the first tap starts it with a toast, a second
        // tap on the same row stops it.
        playable(note);
        row(lv, "天安门广场").findViewById(R.id.iv_audio).performClick();
        assertEquals("准备播放,请稍等", ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMediaPlayer.State.STARTED, player(note).getState());
        row(lv, "天安门广场").findViewById(R.id.iv_audio).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, player(note).getState());
        row(lv, "东单").findViewById(R.id.iv_audio).performClick();
        waitForToast("资源无效！");
    }
}

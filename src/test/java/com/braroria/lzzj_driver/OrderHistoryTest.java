/*
 * Tests the driver's order-history screen (OrderActivity) against the stub server. The scenarios
 * cover paging by footer tap, refresh by drag, an empty list for an unknown driver, playing an
 * order's voice note, and the details screen with its delete button. Each test first sets server
 * state, either by restarting on changed data or by calling the API directly. It then logs in,
 * opens the screen and waits for rows through the base-class helpers.
 */
package com.braroria.lzzj_driver;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.braroria.lzzj_driver.view.ListViewFrame;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OrderHistoryTest extends OrderTestBase {

    /**
     * Waits for the first rows, then settles so that late replies cannot change the count the
     * caller checks next.
     */
    private static ListViewFrame list(OrderActivity a) throws Exception {
        ListViewFrame lv = (ListViewFrame) a.findViewById(R.id.liv_od_content);
        waitUntil(() -> rows(lv) > 0);
        settle();
        return lv;
    }

    @Test
    public void pagesThroughHistoryLoadsMoreAndRefreshes() throws Exception {
        // Adds 11 copies of the first stub order with ids 2001 to 2011 and rising add_time, giving
        // the driver more orders than one page holds.
        restartWith(d -> {
            JsonArray orders = d.getAsJsonArray("orders");
            for (int i = 1; i <= 11; i++) {
                JsonObject o = orders.get(0).getAsJsonObject().deepCopy();
                o.addProperty("order_id", String.valueOf(2000 + i));
                o.addProperty("add_time", String.valueOf(1600000000 + i));
                orders.add(o);
            }
        });
        loggedIn(TAXI_DID);
        ListViewFrame lv = list(open(OrderActivity.class));
        // One page shows 10 rows. A footer tap loads the rest, for 12 in all, so a second tap only
        // brings a toast and leaves the count at 12.
        assertEquals(10, rows(lv));
        View r = lv.getChildAt(1);
        assertEquals("用户：张女士", text(r, R.id.tv_user_name));
        assertEquals("价格：35.00", text(r, R.id.tv_price));
        assertEquals("北京南站", text(r, R.id.txt_end_address));
        assertEquals("支付成功", text(r, R.id.txt_itemmod_whetherfinish));
        assertEquals(View.GONE, r.findViewById(R.id.ll_audio).getVisibility());
        lv.findViewById(R.id.listview_footer_content).performClick();
        waitUntil(() -> rows(lv) == 12);
        lv.findViewById(R.id.listview_footer_content).performClick();
        waitForToast("没有更多内容");
        assertEquals(12, rows(lv));
        // The drag refreshes the list, which reloads only the first page, so the count falls from
        // 12 back to 10.
        drag(lv, 10, 800);
        waitUntil(() -> rows(lv) == 10);
    }

    @Test
    public void unknownDriverSeesAnEmptyHistory() throws Exception {
        // This id has no orders, so list() cannot be used here: its wait for rows > 0 would never
        // succeed. settle() is used instead.
        loggedIn("10000099");
        ListViewFrame lv = (ListViewFrame) open(OrderActivity.class).findViewById(R.id.liv_od_content);
        settle();
        assertEquals(0, rows(lv));
    }

    @Test
    public void playsVoiceNoteOfAnOrderFromHistory() throws Exception {
        // Taking order 1001 puts it in this driver's history with the driver-confirmed status. The
        // server serves 1001.mp3 as its voice note.
        call("driver/takeOrder", "did=" + TAXI_DID + "&order_id=1001");
        loggedIn(TAXI_DID);
        ListViewFrame lv = list(open(OrderActivity.class));
        assertEquals(2, rows(lv));
        assertEquals("司机确认", text(row(lv, "天安门广场"), R.id.txt_itemmod_whetherfinish));
        String note = url("/media/1001.mp3");
        // Registers the media with ShadowMediaPlayer so the shadow player can start this source
        // instead of failing on an unknown one.
        playable(note);
        row(lv, "天安门广场").findViewById(R.id.iv_audio).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, player(note).getState());
    }

    @Test
    public void opensDetailsAndDeletesOnlyAnOrderNotYetBoarded() throws Exception {
        call("driver/takeOrder", "did=" + TAXI_DID + "&order_id=1001");
        call("driver/takeOrder", "did=" + TAXI_DID + "&order_id=1002");
        loggedIn(TAXI_DID);
        // Built through a controller rather than open() so the screen can be paused and resumed
        // later to make it reload.
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
        ListViewFrame lv = list(c.get());
        tapRow(lv, "东单");
        Intent i = nextStarted();
        assertEquals("1002", i.getStringExtra("order_id"));
        OrderDetailsActivity d = open(OrderDetailsActivity.class, i);
        assertEquals("东单", text(d, R.id.txt_orderdetails_star));
        assertEquals("国贸", text(d, R.id.txt_orderdetails_end));
        assertEquals(0f, ((RatingBar) d.findViewById(R.id.rat_oederdetail)).getRating(), 0); // not rated yet
        // On an order not yet boarded, this button deletes it: the server sets status -1 and the
        // details screen finishes.
        click(d, R.id.btn_odd_topay);
        waitUntil(d::isFinishing);
        assertEquals("-1", server.getOrderStatus("1002"));
        // Pause then resume makes the list fetch again, so the deleted row shows its new status.
        c.pause().resume();
        waitUntil(() -> "被删除或无效".equals(text(row(lv, "东单"), R.id.txt_itemmod_whetherfinish)));

        tapRow(lv, "天安门广场");
        d = open(OrderDetailsActivity.class, nextStarted());
        // Once the passenger is aboard, the same button is refused with a toast and the details
        // screen stays open.
        call("driver/getOnCar", "order_id=1001");
        click(d, R.id.btn_odd_topay);
        waitForToast("该订单当前不能删除");
        assertFalse(d.isFinishing());

        // For this row, the details screen hides the delete button altogether.
        tapRow(lv, "王府井");
        d = open(OrderDetailsActivity.class, nextStarted());
        assertEquals(View.GONE, d.findViewById(R.id.btn_odd_topay).getVisibility());
    }
}

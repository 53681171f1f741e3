/*
 * Walks one grab-list order through every step using its row button: take, passenger aboard, fare
 * entry and payment. At each step it checks the toast and the status the server stores. A second
 * test makes rows stale behind the list's back and checks that the refused steps show the server's
 * message. openList() must run first, because it sets lv, which step() reads.
 */
package com.braroria.lzzj_driver;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderStepsTest extends OrderTestBase {
    /**
     * Null until openList() runs.
     */
    private ListView lv;

    private void openList() throws Exception {
        loggedIn(TAXI_DID);
        MainActivity a = open(MainActivity.class);
        lv = (ListView) a.findViewById(R.id.lvi_main_content);
        // The stub's grab list has three orders near the position set before each test.
        waitUntil(() -> rows(lv) == 3);
    }

    private void step(String start) {
        row(lv, start).findViewById(R.id.iv_btn).performClick();
    }

    /**
     * Fills the fare dialog's amount and confirms it. Refusals of the amount appear as toasts at
     * once, without waiting.
     */
    private static void fare(Dialog d, String amount) {
        ((TextView) d.findViewById(R.id.edti_text)).setText(amount);
        d.findViewById(R.id.txt_dgil_ok).performClick();
    }

    @Test
    public void takesOrderThroughPickupAndFareToPayment() throws Exception {
        openList();
        step("天安门广场");
        waitForToast("接单成功!");
        // The statuses seen here are 1 after taking, 3 once aboard, 4 after the fare and 5 when
        // paid.
        assertEquals("1", server.getOrderStatus("1001"));
        step("天安门广场");
        waitForToast("乘客已上车");
        assertEquals("3", server.getOrderStatus("1001"));
        step("天安门广场");
        Dialog d = ShadowDialog.getLatestDialog();
        // The title quotes the order's tip, which is the lowest fare accepted. An empty amount and
        // "." are both treated as missing, 3 is below the tip, and 40 passes.
        assertEquals("该订单有5.00元小费", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        fare(d, "");
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
        fare(d, "3");
        assertEquals("不能小于小费金额!", ShadowToast.getTextOfLatestToast());
        fare(d, ".");
        assertEquals("请输入金额！", ShadowToast.getTextOfLatestToast());
        fare(d, "40");
        waitForToast("乘客已下车");
        assertFalse(d.isShowing());
        assertEquals("4", server.getOrderStatus("1001"));
        step("天安门广场");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay).performClick();
        waitForToast("订单已完成");
        assertEquals("5", server.getOrderStatus("1001"));
        // Paying changes the driver's balance on the server, and the finished order leaves the
        // list, so it drops from 3 rows to 2.
        assertEquals("190.00", server.getBalance(TAXI_DID));
        waitUntil(() -> rows(lv) == 2);
    }

    @Test
    public void refusedStepsOfStaleRowsShowTheServerMessage() throws Exception {
        openList();
        // Another driver takes 1003 after the list loaded, so its row is stale. The take must not
        // succeed, and the row's button keeps the mainpic drawable.
        call("driver/takeOrder", "did=" + PRIVATE_DID + "&order_id=1003");
        step("建国门");
        // There is no toast to wait for in this case, so settle() lets the refusal arrive before
        // the checks.
        settle();
        assertNotEquals("接单成功!", ShadowToast.getTextOfLatestToast());
        ImageView take = (ImageView) row(lv, "建国门").findViewById(R.id.iv_btn);
        assertEquals(R.drawable.mainpic, shadowOf(take.getDrawable()).getCreatedFromResId());
        step("天安门广场");
        waitForToast("接单成功!");
        // Deleting 1001 on the server makes the next aboard step fail with the server's message.
        call("driver/delOrder", "order_id=1001");
        step("天安门广场");
        waitForToast("订单当前状态不能确认上车");
        step("东单");
        waitForToast("接单成功!");
        step("东单");
        waitForToast("乘客已上车");
        step("东单");
        // A zero fare is refused, and order 1002 stays at status 3.
        fare(ShadowDialog.getLatestDialog(), "0");
        waitForToast("金额无效");
        assertEquals("3", server.getOrderStatus("1002"));
    }
}

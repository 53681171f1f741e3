/*
 * Robolectric tests of the driver's money screens: the income summary, withdrawal with its
 * bound-card precondition and amount checks, bill lists per category in a ViewPager, and card
 * binding. Server state is prepared through direct api calls, such as binding a card, finishing
 * orders or withdrawing. Results are checked on screen or by asking the server for the driver's
 * balance. Bill lists are reached through the fragments that the pager tagged, and rows are built
 * from their adapters.
 */
package com.braroria.lzzj_driver;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MoneyTest extends AppTestBase {

    private static void bindCard() throws Exception {
        // Binds a card for the taxi driver through the API, the state that withdrawal requires;
        // the number ends in 2233.
        api("users/updateBindCard", "did=" + TAXI_DID + "&name=王建国&bank_name=中国银行&card_number=6222020200112233");
    }

    private static ListView bills(BillDetailsActivity a, int tab) {
        // The tag follows the format FragmentPagerAdapter gives its pages, so a tab's fragment is
        // found by position; its view exists only once that page has been created.
        return (ListView) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView().findViewById(R.id.lv_bill_details);
    }

    private static String row(ListView l, int i, int id) {
        return text(l.getAdapter().getView(i, null, l), id);
    }

    /** A finger dragged down (refresh) or up (load more) over the list, then the list's 2 s delay. */
    @Test
    public void showsIncomeSummary() throws Exception {
        loggedIn(TAXI_DID);
        final AccountInfoActivity a = open(AccountInfoActivity.class);
        // Polls on the total before reading the other figures at once.
        waitUntil(() -> text(a, R.id.tv_all_amount).equals("总收入：￥35.00"));
        assertEquals("总现金收入：￥35.00", text(a, R.id.tv_all_cash));
        assertEquals("可提现金额：￥150.00", text(a, R.id.tv_can_cash));
        assertEquals("已提现金额：￥0.00", text(a, R.id.tv_has_cash));
    }

    @Test
    public void incomeRefusedForUnknownDriver() throws Exception {
        loggedIn("10000099");
        AccountInfoActivity a = open(AccountInfoActivity.class);
        waitForToast("用户不存在");
        // After the refusal, the summary keeps its zero placeholder.
        assertEquals("总收入：￥0.00", text(a, R.id.tv_all_amount));
    }

    @Test
    public void withdrawalRefusedUntilCardBound() throws Exception {
        loggedIn(TAXI_DID);
        AccountInfoActivity a = open(AccountInfoActivity.class);
        click(a, R.id.tv_withdraw_cash);
        waitForToast("请先绑定银行卡");
        // Without a card, no withdrawal screen is started.
        assertNull(nextStarted());
        bindCard();
        click(a, R.id.tv_withdraw_cash);
        waitForActivity(WithdrawCashActivity.class);
    }

    @Test
    public void withdrawsToBoundCard() throws Exception {
        loggedIn(TAXI_DID);
        bindCard();
        WithdrawCashActivity a = open(WithdrawCashActivity.class);
        // Withdrawing 120 from the seeded 150.00 leaves 30.00, which is read back from the server.
        type(a, R.id.et_money, "120");
        click(a, R.id.tv_extract_money);
        waitForToast("提现申请已提交");
        assertTrue(a.isFinishing());
        assertEquals("30.00", server.getBalance(TAXI_DID));
    }

    @Test
    public void withdrawalAmountChecks() throws Exception {
        loggedIn(TAXI_DID);
        bindCard();
        WithdrawCashActivity a = open(WithdrawCashActivity.class);
        click(a, R.id.tv_extract_money);
        waitForToast("请填写取现金额");
        // The amount checks run in this order: empty, below 100, above the 150.00 available, and
        // then an 11-digit amount larger than an int can hold, which gets the integer-amount
        // message.
        type(a, R.id.et_money, "99");
        click(a, R.id.tv_extract_money);
        waitForToast("单次取现金额不得小于100元");
        type(a, R.id.et_money, "200");
        click(a, R.id.tv_extract_money);
        waitForToast("可提现金额不足");
        type(a, R.id.et_money, "99999999999");
        click(a, R.id.tv_extract_money);
        waitForToast("请填写整数金额");
        assertFalse(a.isFinishing());
        // No refused attempt changes the server balance.
        assertEquals("150.00", server.getBalance(TAXI_DID));
    }

    @Test
    public void listsBillsByCategory() throws Exception {
        loggedIn(TAXI_DID);
        bindCard();
        // A 100 withdrawal made through the API shows up first on the all-bills tab and as the
        // only row on tab 4.
        api("users/extractMoney", "did=" + TAXI_DID + "&money=100");
        // Built with a controller rather than open, so that the same activity can be recreated
        // below.
        ActivityController<BillDetailsActivity> c = Robolectric.buildActivity(BillDetailsActivity.class).setup();
        final BillDetailsActivity a = c.get();
        waitUntil(() -> bills(a, 0).getAdapter().getCount() == 3);
        // Only the 提现： prefix of this row is compared.
        assertEquals("提现：", row(bills(a, 0), 0, R.id.tv_order_sn).substring(0, 3));
        assertEquals("订单编号：LZ1700400000 （小费）", row(bills(a, 0), 1, R.id.tv_order_sn));
        assertEquals("金额：30.00", row(bills(a, 0), 2, R.id.tv_order_amount));
        click(a, R.id.tv_tab_4);
        waitUntil(() -> bills(a, 4).getAdapter().getCount() == 1);
        assertEquals("金额：100.00", row(bills(a, 4), 0, R.id.tv_order_amount));
        // The chosen tab turns light green while tab 0 keeps the normal text colour.
        assertEquals(a.getResources().getColor(R.color.light_green), ((TextView) a.findViewById(R.id.tv_tab_4)).getCurrentTextColor());
        assertEquals(a.getResources().getColor(R.color.text_color), ((TextView) a.findViewById(R.id.tv_tab_0)).getCurrentTextColor());
        final BillDetailsActivity turned = c.recreate().get(); // e.g. the phone turned
        // After recreation, tab 4's page must come back with its data and still be found by the
        // same fragment tag.
        waitUntil(() -> bills(turned, 4).getAdapter().getCount() == 1);
        assertEquals("金额：100.00", row(bills(turned, 4), 0, R.id.tv_order_amount));
    }

    @Test
    public void billsRefreshAndLoadMore() throws Exception {
        loggedIn(TAXI_DID);
        final BillDetailsActivity a = open(BillDetailsActivity.class);
        waitUntil(() -> bills(a, 0).getAdapter().getCount() == 2);
        // four more orders done (6 rows) and three withdrawals: 11 rows, a page holds 10
        for (String id : new String[]{"1001", "1002", "1003", "1004"}) {
            for (String step : new String[]{"takeOrder", "getOnCar", "getOffCar", "payok"}) {
                // Each order runs take, board, alight and pay in that order, with amount 200.
                api("driver/" + step, "did=" + TAXI_DID + "&order_id=" + id + "&amount=200");
            }
        }
        bindCard();
        for (int i = 0; i < 3; i++) {
            api("users/extractMoney", "did=" + TAXI_DID + "&money=100");
        }
        View srl = a.findViewById(R.id.srl_layout);
        // A downward drag refreshes the list, which then holds a full page of 10.
        drag(srl, 100, 400);
        waitUntil(() -> bills(a, 0).getAdapter().getCount() == 10);
        // Selecting the last row puts the list at its end, so the upward drag asks for the next
        // page, which holds the 11th row.
        bills(a, 0).setSelection(9);
        pass(100);
        drag(srl, 300, 50);
        waitUntil(() -> bills(a, 0).getAdapter().getCount() == 11);
        // The row pushed onto the second page is the seeded cash order.
        assertEquals("订单编号：LZ1700400000 （现金）", row(bills(a, 0), 10, R.id.tv_order_sn));
        bills(a, 0).setSelection(10);
        pass(100);
        drag(srl, 300, 50);
        // Another load past the end keeps 11 rows and shows the no-more-data toast.
        waitForToast("没有更多数据了");
        assertEquals(11, bills(a, 0).getAdapter().getCount());
    }

    @Test
    public void showsBoundCardMasked() throws Exception {
        loggedIn(TAXI_DID);
        bindCard();
        final BindBankActivity a = open(BindBankActivity.class);
        // String.valueOf keeps the poll from failing on a hint that is still null; the saved card
        // is shown only as hints.
        waitUntil(() -> "中国银行".equals(String.valueOf(((TextView) a.findViewById(R.id.et_bind_bank)).getHint())));
        assertEquals("王建国", ((TextView) a.findViewById(R.id.et_card_name)).getHint().toString());
        // The number is masked down to its last four digits, 2233 from 6222020200112233.
        assertEquals("* * * * * * * * * * * 2233", ((TextView) a.findViewById(R.id.et_card_number)).getHint().toString());
    }

    @Test
    public void savesCardWithBankPickedFromList() throws Exception {
        loggedIn(TAXI_DID);
        BindBankActivity a = open(BindBankActivity.class);
        click(a, R.id.et_bind_bank);
        // The bank list dialog appears only after the server answers, so the test polls for it.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ListView banks = (ListView) d.findViewById(R.id.lv_bank_list);
        assertEquals(5, banks.getAdapter().getCount());
        assertEquals("招商银行", text(banks.getAdapter().getView(4, null, banks), R.id.tv_bank_name));
        // Choosing position 4 fills the bank field with that name and closes the dialog.
        banks.performItemClick(null, 4, 4);
        assertEquals("招商银行", text(a, R.id.et_bind_bank));
        assertFalse(d.isShowing());
        type(a, R.id.et_card_name, "王建国");
        type(a, R.id.et_card_number, "6225880112345678");
        click(a, R.id.tv_finish);
        waitForToast("绑定成功");
        assertTrue(a.isFinishing());
        // The card saved on the server is read back through the API to confirm the number reached
        // it.
        assertTrue(api("users/getBindCard", "did=" + TAXI_DID).contains("6225880112345678"));
    }

    @Test
    public void cardChecksEachField() throws Exception {
        loggedIn(TAXI_DID);
        BindBankActivity a = open(BindBankActivity.class);
        // Fields are checked in form order, and each fix reveals the next refusal, ending with a
        // card number in the wrong format.
        click(a, R.id.tv_finish);
        waitForToast("请选择银行");
        // A typed bank name is accepted in place of one picked from the list.
        type(a, R.id.et_bind_bank, "中国银行");
        click(a, R.id.tv_finish);
        waitForToast("请填写持卡人姓名");
        type(a, R.id.et_card_name, "王建国");
        click(a, R.id.tv_finish);
        waitForToast("请填写储蓄卡号");
        type(a, R.id.et_card_number, "1234");
        click(a, R.id.tv_finish);
        waitForToast("银行卡号格式不正确");
        assertFalse(a.isFinishing());
    }
}

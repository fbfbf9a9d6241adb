/*
 * Tests the wallet: the balance display, a recharge completed by a pay-result callback, payments
 * that must not credit, and the paged spending records. wallet waits until the static te_money
 * view shows the user's balance with two decimals. charge enters an amount and presses recharge.
 * payResult then builds WXPayEntryActivity with a command type and error code, which is how each
 * test reports a finished payment. Only type 5 with code 0 is expected to credit the balance and
 * add a log.
 */
package com.obmeria;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.obmeria.activity.ExpenseQueryActivity;
import com.obmeria.activity.PayModeActivity;
import com.obmeria.bean.MyWalleterBean;
import com.obmeria.club.R;
import com.obmeria.club.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static com.obmeria.Net.pullUp;
import static com.obmeria.Net.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class WalletTest {

	private static PayModeActivity wallet(Backend.User u) throws Exception {
		PayModeActivity a = Robolectric.buildActivity(PayModeActivity.class).setup().get();
		// The balance is shown with two decimals, e.g. 12.5 as 12.50.
		Net.await(() -> String.format("%.2f", u.balance).equals(text(PayModeActivity.te_money)));
		return a;
	}

	private static void charge(PayModeActivity a, String money) {
		((EditText) a.findViewById(R.id.paymode_tv_addmoney)).setText(money);
		a.findViewById(R.id.paymode_charge).performClick();
	}

	private static void payResult(int type, int err) {
		// Building the entry activity is what delivers the result; its extras carry the command
		// type and the error code.
		Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()
				.putExtra("_wxapi_command_type", type).putExtra("_wxapi_baseresp_errcode", err)).setup();
	}

	@Test
	public void balanceShownAndWeChatPayResultRecharges() throws Exception {
		Backend.User u = Net.signIn("1");
		double before = u.balance;
		PayModeActivity a = wallet(u);
		charge(a, "50");
		payResult(5, 0);
		// The 50 must reach both the shown balance and the store user, and the newest log at index
		// 0 must record +50.00 for uid 1.
		Net.await(() -> String.format("%.2f", before + 50).equals(text(PayModeActivity.te_money)));
		assertEquals(before + 50, u.balance, 0);
		assertEquals("通过微信充值成功", Net.toast());
		Map<String, String> log = Backend.store.logs.get(0);
		assertEquals("1", log.get("uid"));
		assertEquals("微信充值", log.get("content"));
		assertEquals("+50.00", log.get("value"));
	}

	@Test
	public void rechargeWithoutPaidResultNeverPays() throws Exception {
		Backend.User u = Net.signIn("1");
		double before = u.balance;
		int logs = Backend.store.logs.size();
		PayModeActivity a = wallet(u);
		charge(a, "");
		assertEquals("请输入充值金额", Net.toast());
		charge(a, "50");
		// A non-zero error code and a different command type must each leave the balance, the log
		// count and the shown amount unchanged.
		payResult(5, -2);
		payResult(1, 0);
		Net.settle();
		assertEquals(before, u.balance, 0);
		assertEquals(logs, Backend.store.logs.size());
		assertEquals(String.format("%.2f", before), text(PayModeActivity.te_money));
	}

	@Test
	public void spendingRecordsListTheUsersLogsToTheEnd() throws Exception {
		Net.signIn("3");
		// Removes user 3's logs so the first open shows the no-records toast.
		Backend.store.logs.removeIf(l -> l.get("uid").equals("3"));
		Robolectric.buildActivity(ExpenseQueryActivity.class).setup();
		Net.await(() -> "亲，还没有你的消费记录".equals(Net.toast()));
		for (int i = 0; i < 12; i++) {
			Map<String, String> l = new LinkedHashMap<>();
			l.put("uid", "3");
			l.put("content", "记录" + i);
			l.put("value", "-1.00");
			l.put("paydate", "2016-01-01");
			l.put("paytime", "10:00");
			l.put("type", "1");
			// Each log is added at the front, so the records run from 11 down to 0, newest first.
			Backend.store.logs.add(0, l);
		}
		PayModeActivity w = Robolectric.buildActivity(PayModeActivity.class).setup().get();
		w.findViewById(R.id.paymode_expensequery).performClick();
		ExpenseQueryActivity a = Robolectric.buildActivity(ExpenseQueryActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
		PullToRefreshGridView g = a.findViewById(R.id.expensequery_grid);
		// Pages hold 10: the first shows records 11 down to 2, one pull-up adds the last 2, and
		// further pulls only give the no-more toast.
		Net.await(() -> rows(g) == 10);
		assertEquals("记录11", ((MyWalleterBean) g.getRefreshableView().getAdapter().getItem(0)).getTitle());
		pullUp(g);
		Net.await(() -> rows(g) == 12);
		Net.await(() -> {
			pullUp(g);
			return "亲没有更多数据".equals(Net.toast());
		});
		assertEquals(12, rows(g));
		Net.secure("/v1/pay/paylog");
	}

	private static int rows(PullToRefreshGridView g) {
		// A missing adapter counts as zero rows.
		ListAdapter l = g.getRefreshableView().getAdapter();
		return l == null ? 0 : l.getCount();
	}
}

/*
 * Drives PaymentActivity for activity 2 of club 3 and checks the backend's records of a payment.
 * pay() first clears the user's join and opens the page with the intent extras the page reads. The
 * first test pays from the balance and checks the balance, joins, club members, log entry and
 * activity result. The second checks that a refused payment changes nothing.
 */
package com.obmeria;

import android.content.Intent;
import android.widget.TextView;

import com.obmeria.activity.PaymentActivity;
import com.obmeria.club.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Map;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(BackendRunner.class)
public class PaymentTest {

	/**
	 * Removes any earlier join by uid, so the test starts unjoined. nuber is the head count and
	 * money is the price per person.
	 */
	private PaymentActivity pay(String uid, String nuber, String money) {
		Backend.store.activities.get(2).joins.remove(uid);
		return Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("cid", "3").putExtra("aid", "2")
				.putExtra("hd_title", "波尔多红酒品鉴会").putExtra("ren", "联系人").putExtra("phon", "13800000000")
				.putExtra("bm_all", "30").putExtra("nuber", nuber).putExtra("money", money).putExtra("p_number", nuber))
				.setup().get();
	}

	@Test
	public void paysFromTheBalanceAndJoins() throws Exception {
		Backend.User u = Net.signIn("1");
		// The 600 is added so the balance covers the 2 × 300.00 total.
		u.balance += 600;
		double before = u.balance;
		PaymentActivity p = pay("1", "2", "300.00");
		// The shown total is nuber times money: 2 × 300.00 gives "600.0元".
		assertEquals("600.0元", ((TextView) p.findViewById(R.id.tv_activityMoney)).getText().toString());
		p.findViewById(R.id.tv_pay).performClick();
		Net.await(p::isFinishing);
		assertEquals("报名成功", Net.toast());
		assertEquals(before - 600, u.balance, 0.001);
		// The join records the head count, 2, and paying also makes the user a member of club 3.
		assertEquals(Integer.valueOf(2), Backend.store.activities.get(2).joins.get("1"));
		assertTrue(Backend.store.clubs.get(3).members.contains("1"));
		// The test expects this payment's entry at index 0, with value "-600.00".
		Map<String, String> log = Backend.store.logs.get(0);
		assertEquals("1", log.get("uid"));
		assertEquals("-600.00", log.get("value"));
		// The page returns result code 3, with p_number echoing the head count.
		assertEquals(3, shadowOf(p).getResultCode());
		assertEquals("2", shadowOf(p).getResultIntent().getStringExtra("p_number"));
	}

	@Test
	public void insufficientBalanceIsRefused() throws Exception {
		Backend.User u = Net.signIn("3");
		u.balance = 100;
		int logs = Backend.store.logs.size();
		PaymentActivity p = pay("3", "3", "0.1");
		// 3 × 0.1 is shown as "0.3元".
		assertEquals("0.3元", ((TextView) p.findViewById(R.id.tv_activityMoney)).getText().toString());
		p.findViewById(R.id.tv_pay).performClick();
		// After the refusal the page stays open and the balance, joins and log count are
		// unchanged.
		Net.await(() -> "余额不足，请先充值".equals(Net.toast()));
		assertFalse(p.isFinishing());
		assertEquals(100, u.balance, 0.001);
		assertFalse(Backend.store.activities.get(2).joins.containsKey("3"));
		assertEquals(logs, Backend.store.logs.size());
	}
}

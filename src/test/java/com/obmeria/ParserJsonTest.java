/*
 * Unit-tests ParserJson against real JSON from the stub backend and against hand-built objects.
 * get() fetches a /v1/ path over a URL connection and parses it. f() reads private bean fields by
 * reflection. The tests cover the index list, spending records, an empty data value, and how
 * getMainDetail handles a missing key.
 */
package com.obmeria;

import com.obmeria.bean.MainDetailsBean;
import com.obmeria.bean.MyWalleterBean;
import com.obmeria.bean.SituationBean;
import com.obmeria.net.ParserJson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.backend.Backend;
import stub.backend.BackendRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(BackendRunner.class)
public class ParserJsonTest {

	private ParserJson pj = new ParserJson();

	/**
	 * The path is appended to BASE + "/v1/" and the body is decoded as UTF-8.
	 */
	private static JSONObject get(String path) throws Exception {
		InputStream in = new URL(Backend.BASE + "/v1/" + path).openStream();
		String s = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return new JSONObject(s);
	}

	/**
	 * Reads a private field declared directly on the object's own class, not on a superclass.
	 */
	private static Object f(Object o, String name) throws Exception {
		Field fd = o.getClass().getDeclaredField(name);
		fd.setAccessible(true);
		return fd.get(o);
	}

	@Test
	public void parsesIndexAndSpendingRecords() throws Exception {
		Net.token();
		// Page 1 must parse into 4 items, and the first item must be the backend activity with the
		// largest addtime.
		List<SituationBean> l = pj.getindex(get("welcome/index?token=test-token&p=1"));
		Backend.Hd top = Collections.max(Backend.store.activities.values(), (a, b) -> Long.compare(a.addtime, b.addtime));
		assertEquals(4, l.size());
		// Joins id, title and introduce so that one assertion compares all three fields.
		assertEquals(top.id + top.title + top.introduce, l.get(0).getId() + l.get(0).getTitle() + l.get(0).getIntroduce());
		assertEquals(Backend.BASE + "/img/hd" + top.id + ".png", l.get(0).getThumb());

		List<MyWalleterBean> w = pj.getExpenseQuery(get("pay/paylog?token=test-token&uid=1&p=1"));
		Map<String, String> first = null;
		// Picks the first log entry in store order that belongs to uid "1", which the parser's
		// first bean must match.
		for (Map<String, String> m : Backend.store.logs)
			if (first == null && m.get("uid").equals("1"))
				first = m;
		MyWalleterBean b = w.get(0);
		assertEquals(first.get("content") + first.get("value") + first.get("paydate") + first.get("paytime") + first.get("type"),
				b.getTitle() + b.getMoney() + b.getTime() + b.getGenre() + b.getType());
		// A "data" value that is an empty string yields an empty list.
		assertEquals(0, pj.getindex(new JSONObject("{\"data\":\"\"}")).size());
	}

	@Test
	public void mainDetailFillsFieldsUntilTheFirstMissingKey() throws Exception {
		JSONObject d = new JSONObject();
		// Each key maps to its own name plus "1", so title becomes "title1".
		for (String k : "title theme address activity value price logo club_name app_address bm_num number".split(" "))
			d.put(k, k + "1");
		MainDetailsBean full = pj.getMainDetail(new JSONObject().put("data", d));
		assertEquals("club_name1", f(full, "club_name"));
		assertEquals("number1", f(full, "number"));
		// With theme removed, title (set before theme) is still filled but address stays null.
		// This shows that parsing stops at the first missing key.
		d.remove("theme");
		MainDetailsBean part = pj.getMainDetail(new JSONObject().put("data", d));
		assertEquals("title1", f(part, "title"));
		assertNull(f(part, "address"));
	}
}

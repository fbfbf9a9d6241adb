// Stand-in for the app's backend (every …example/v1/… URL and HttpHelper's shouxijie API), which can't be had.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend, which can't be had.
 * 代替应用的后台（各 *.example/v1/… 接口和 HttpHelper 的 server.example/shouxijie/），原后台无法取得。
 * 本机 80（http）与 443（https://app.example）端口上的小服务器，数据全在内存的 store 里，回答都由 store 和请求算出。
 * 启动：Backend.start()（每个 JVM 一次）。短信验证码不发出，存在 store.sms 并打印到标准输出。
 *
 * 预置数据：
 * 用户 uid 1 张三 13800000000 / 123456，企业家（group_id 3），余额 1000.00，兴趣 高尔夫、投资
 * 用户 uid 2 李四 13900000000 / 654321，学生（group_id 20），余额 0.00
 * 用户 uid 3 王五 13700000000 / 123456，未认证（group_id 21，新注册用户同此），余额 0.00
 * 俱乐部 1 华人商会（华人界）、2 高尔夫俱乐部、3 红酒俱乐部；活动 1..7（6 已结束，3、4 属华人界），welcome/index 每页 4 条
 * 活动详情的图片 1 + id % 3 张；明文 http 来的请求路径记在 store.plain
 * 兴趣两组：生活 1..4、商务 5..7；is_all=1 时加第三组“全部”（s_id 0）
 * 软件版本 store.version "1.1"；token 由 get_access_token 发出（测试也可直接放进 store.tokens）
 */
public class Backend {

	public static final String BASE = "https://app.example";
	static final String SALT = "YOUR_ACCESS_SALT"; // ClubHomeActivity.gettoken() 用的字符串
	/**
	 * Each /img/ path, whatever its name, is answered with these same bytes, so avatars, club
	 * logos, activity thumbnails and gallery pictures all come back identical here, unlike a
	 * server that keeps a separate picture for each path.
	 */
	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	public static final Store store = new Store();
	private static boolean started;

	public static class User {
		public String uid, phone, pwd, realname = "", avater, group_id, user_token, school, pro, company, card_id;
		public double balance;
		public int shares;
		public List<String> interests = new ArrayList<String>(), photos = new ArrayList<String>();

		User(String uid, String phone, String pwd, String realname, String group_id) {
			this.uid = uid;
			this.phone = phone;
			this.pwd = pwd;
			this.realname = realname;
			this.group_id = group_id;
			avater = BASE + "/img/avatar" + uid + ".png";
		}
	}

	public static class Club {
		public int cid, active;
		public double credit;
		public String cname, interest, foundtime, content;
		public Set<String> members = new HashSet<String>();

		Club(int cid, String cname, String interest, String foundtime, int active, double credit, String content) {
			this.cid = cid;
			this.cname = cname;
			this.interest = interest;
			this.foundtime = foundtime;
			this.active = active;
			this.credit = credit;
			this.content = content;
		}

		String logo() {
			return BASE + "/img/club" + cid + ".png";
		}
	}

	/** 活动 */
	public static class Hd {
		public int id, cid, in_id, number, hd_status = 1;
		public boolean china;
		public long addtime; // 秒
		public double value;
		public String title, introduce, city, atime, address;
		public Set<String> zans = new HashSet<String>();
		public Map<String, Integer> joins = new LinkedHashMap<String, Integer>();

		/** id 越大发布得越晚；活动在今天之后 days 天举行 */
		Hd(int id, int cid, int in_id, boolean china, String title, String introduce, String city, int days,
				String address, double value, int number) {
			this.id = id;
			this.cid = cid;
			this.in_id = in_id;
			this.china = china;
			this.title = title;
			this.introduce = introduce;
			this.city = city;
			addtime = System.currentTimeMillis() / 1000 - (10 - id) * 86400L;
			atime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86400000L));
			this.address = address;
			this.value = value;
			this.number = number;
		}

		int bm_num() {
			int n = 0;
			for (int j : joins.values())
				n += j;
			return n;
		}

		String thumb() {
			return BASE + "/img/hd" + id + ".png";
		}
	}

	/** 相册（n 张图）或视频（n 不用） */
	public static class Item {
		public int id, cid, n;
		public String title;

		Item(int id, int cid, String title, int n) {
			this.id = id;
			this.cid = cid;
			this.title = title;
			this.n = n;
		}
	}

	public static class Store {
		public Map<String, User> users = new LinkedHashMap<String, User>();
		public Map<Integer, Club> clubs = new LinkedHashMap<Integer, Club>();
		public Map<Integer, Hd> activities = new LinkedHashMap<Integer, Hd>();
		/** 兴趣组：组名 -> (s_id -> 名称) */
		public Map<String, Map<Integer, String>> interests = new LinkedHashMap<String, Map<Integer, String>>();
		public List<Item> galleries = new ArrayList<Item>(), videos = new ArrayList<Item>();
		/** 上传的照片：文件名 -> 内容 */
		public Map<String, byte[]> photos = new HashMap<String, byte[]>();
		int seq;
		/** 收支记录：uid, content, value, paydate, paytime, type（0 充值 1 支出） */
		public List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
		/** 手机号 -> 已发出的验证码 */
		public Map<String, String> sms = new HashMap<String, String>();
		/** 找回密码时验证过的手机号 */
		public Set<String> resetOk = new HashSet<String>();
		public Set<String> tokens = new HashSet<String>();
		public Set<String> plain = Collections.synchronizedSet(new HashSet<String>());
		/** 在 shouxijie 登录过的 uid */
		public Set<String> shxLogin = new HashSet<String>();
		public Map<String, String> protocols = new HashMap<String, String>();
		public String version = "1.1", remark = "修正了一些问题";

		Store() {
			user("1", "13800000000", "123456", "张三", "3", 1000);
			user("2", "13900000000", "654321", "李四", "20", 0);
			user("3", "13700000000", "123456", "王五", "21", 0);
			users.get("1").interests.add("高尔夫");
			users.get("1").interests.add("投资");
			users.get("1").photos.add(BASE + "/img/photo1.png");
			club(new Club(1, "华人商会", "商务", "2008-06-18", 5, 4.5, "海外华人企业家的交流平台。"), "1");
			club(new Club(2, "高尔夫俱乐部", "高尔夫", "2012-03-01", 4, 4.0, "以球会友，每月一次球赛。"), "1", "2");
			club(new Club(3, "红酒俱乐部", "品酒", "2015-09-09", 3, 3.5, "品鉴世界名酒。"), "1", "3");
			Map<Integer, String> life = new LinkedHashMap<Integer, String>(), biz = new LinkedHashMap<Integer, String>();
			life.put(1, "高尔夫");
			life.put(2, "马术");
			life.put(3, "品酒");
			life.put(4, "旅行");
			biz.put(5, "投资");
			biz.put(6, "论坛");
			biz.put(7, "商务考察");
			interests.put("生活", life);
			interests.put("商务", biz);
			hd(new Hd(1, 2, 1, false, "春季高尔夫邀请赛", "十八洞比杆赛", "北京", 20, "北京朝阳高尔夫球场", 200, 20));
			hd(new Hd(2, 3, 3, false, "波尔多红酒品鉴会", "六款名庄酒", "上海", 28, "上海外滩酒窖", 300, 30));
			hd(new Hd(3, 1, 6, true, "海外华人创业论坛", "创业者分享", "温哥华", 39, "温哥华会展中心", 100, 100));
			hd(new Hd(4, 1, 5, true, "华人投资峰会", "投资人面对面", "悉尼", 48, "悉尼港湾酒店", 500, 50));
			hd(new Hd(5, 2, 4, false, "云南高尔夫之旅", "春城三日", "昆明", 56, "昆明春城球会", 2000, 10));
			hd(new Hd(6, 3, 3, false, "年终品酒晚宴", "已结束的晚宴", "广州", -3, "广州花园酒店", 400, 40));
			hd(new Hd(7, 2, 7, false, "深圳商务考察", "走访科技企业", "深圳", 70, "深圳南山", 800, 15));
			activities.get(6).hd_status = 0;
			activities.get(1).zans.add("2");
			galleries.add(new Item(1, 2, "球场风光", 3));
			galleries.add(new Item(2, 2, "颁奖典礼", 2));
			galleries.add(new Item(3, 3, "品鉴会", 2));
			galleries.add(new Item(4, 1, "论坛合影", 1));
			videos.add(new Item(1, 2, "挥杆教学", 0));
			videos.add(new Item(2, 1, "论坛回顾", 0));
			videos.add(new Item(3, 3, "醒酒之道", 0));
			protocols.put("2", "注册协议：用户须如实填写个人信息，遵守俱乐部章程。");
			protocols.put("3", "支付协议：报名费用从钱包余额中扣除，活动开始前可联系俱乐部退款。");
		}

		void user(String uid, String phone, String pwd, String name, String group, double money) {
			User u = new User(uid, phone, pwd, name, group);
			users.put(uid, u);
			if (money > 0)
				log(u, "微信充值", money, "0");
		}

		void club(Club c, String... members) {
			clubs.put(c.cid, c);
			for (String m : members)
				c.members.add(m);
		}

		void hd(Hd h) {
			activities.put(h.id, h);
		}

		void log(User u, String content, double money, String type) {
			u.balance += money;
			Date d = new Date();
			Map<String, String> l = new LinkedHashMap<String, String>();
			l.put("uid", u.uid);
			l.put("content", content);
			l.put("value", (money > 0 ? "+" : "") + money(money));
			l.put("paydate", new SimpleDateFormat("yyyy-MM-dd").format(d));
			l.put("paytime", new SimpleDateFormat("HH:mm").format(d));
			l.put("type", type);
			logs.add(0, l);
		}

		User byPhone(String phone) {
			for (User u : users.values())
				if (u.phone.equals(phone))
					return u;
			return null;
		}
	}

	/** 启动服务器（每个 JVM 一次），返回内存中的 store。 */
	public static synchronized Store start() {
		if (started)
			return store;
		started = true;
		ExecutorService one = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		try {
			HttpServer http = HttpServer.create();
			bind(http, 80, one);
			HttpsServer https = HttpsServer.create();
			String ks = System.getProperty("javax.net.ssl.trustStore", "stubs/backend.jks");
			char[] pass = "stubpass".toCharArray();
			KeyStore k = KeyStore.getInstance("JKS");
			FileInputStream in = new FileInputStream(ks);
			k.load(in, pass);
			in.close();
			KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			kmf.init(k, pass);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			ssl.createSSLEngine(); // 先于 Robolectric 装入 Conscrypt 初始化 JDK 的 TLS 类
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			bind(https, 443, one);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return store;
	}

	static void bind(HttpServer s, int port, ExecutorService ex) throws Exception {
		try {
			s.bind(new InetSocketAddress(port), 0);
		} catch (BindException e) {
			System.out.println("backend: port " + port + " in use, the copy that holds it serves");
			return;
		}
		s.createContext("/", Backend::handle);
		s.setExecutor(ex);
		Thread t = new Thread(s::start); // 调度线程随创建它的线程成为守护线程
		t.setDaemon(true);
		t.start();
		t.join();
	}

	static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (!(ex instanceof HttpsExchange))
				store.plain.add(path);
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
			form(ex.getRequestURI().getRawQuery(), p);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data"))
				multipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
			else
				form(new String(body, StandardCharsets.UTF_8), p);
			Object r = path.startsWith("/v1/") ? api(path.substring(4), p, files, ex) : null;
			if (r != null)
				send(ex, 200, "application/json; charset=utf-8", json(r));
			else if (path.equals("/shouxijie/index.php/api/Index/login") || path.equals("/shouxijie/index.php/api/user/index"))
				send(ex, 200, "application/json; charset=utf-8", json(shouxijie(path, p)));
			else if (path.startsWith("/img/"))
				send(ex, 200, "image/png", PNG);
			else if (path.startsWith("/upload/") && store.photos.containsKey(path.substring(8)))
				send(ex, 200, "image/jpeg", store.photos.get(path.substring(8)));
			else if (path.startsWith("/page/") && page(path.substring(6)) != null)
				send(ex, 200, "text/html; charset=utf-8", page(path.substring(6)).getBytes(StandardCharsets.UTF_8));
			else if (path.equals("/download/club_" + store.version + ".apk"))
				send(ex, 200, "application/vnd.android.package-archive", apk());
			else
				send(ex, 404, "text/plain", "404 Not Found".getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes());
			} catch (Exception e2) {
				ex.close();
			}
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	static byte[] json(Object o) {
		return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
	}

	/** application/x-www-form-urlencoded 或查询串 */
	static void form(String s, Map<String, String> p) throws Exception {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** multipart/form-data：有 filename 的部分进 files，其余进 p */
	static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + boundary.replace("\"", ""))) {
			int h = part.indexOf("\r\n\r\n");
			int n = part.indexOf("name=\"");
			if (h < 0 || n < 0 || n > h)
				continue;
			String name = part.substring(n + 6, part.indexOf('"', n + 6));
			byte[] v = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, h).contains("filename=\""))
				files.put(name, v);
			else
				p.put(name, new String(v, StandardCharsets.UTF_8));
		}
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static Map<String, Object> ok(String text, Object data) {
		return m("msg", "1", "text", text, "data", data == null ? "" : data);
	}

	static Map<String, Object> fail(String text) {
		return m("msg", "0", "text", text, "data", "");
	}

	static String money(double d) {
		return String.format("%.2f", d);
	}

	static String md5(String s) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			b.append(String.format("%02x", x));
		return b.toString();
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static <T> List<T> page(List<T> l, String p, int size) {
		int from = (Math.max(num(p), 1) - 1) * size;
		return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + size));
	}

	static String sms(String phone) {
		String code = String.valueOf(1000 + new Random().nextInt(9000));
		store.sms.put(phone, code);
		System.out.println("[短信] " + phone + "：您的验证码是 " + code);
		return code;
	}

	static List<Hd> sorted(boolean china, Integer cid) {
		List<Hd> l = new ArrayList<Hd>();
		for (Hd h : store.activities.values())
			if ((cid == null ? h.china == china : h.cid == cid))
				l.add(h);
		l.sort((a, b) -> Long.compare(b.addtime, a.addtime));
		return l;
	}

	static Object api(String name, Map<String, String> p, Map<String, byte[]> files, HttpExchange ex) throws Exception {
		if (name.equals("welcome/get_access_token")) {
			String date = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
			if (!md5(md5(date) + SALT).equalsIgnoreCase(String.valueOf(ex.getRequestHeaders().getFirst("access"))))
				return fail("access 验证失败");
			String t = UUID.randomUUID().toString().replace("-", "");
			store.tokens.add(t);
			return ok("", m("access_token", t));
		}
		User u = store.users.get(p.get("uid"));
		if (name.equals("share/hd_share")) { // 应用发这个请求时不带 token
			if (u == null)
				return fail("请先登录");
			u.shares++;
			return ok("分享成功", m("shares", u.shares));
		}
		if (!store.tokens.contains(p.get("token")))
			return fail("token 无效，请重新打开应用");
		Hd h = store.activities.get(num(String.valueOf(p.containsKey("hd_id") ? p.get("hd_id") : p.get("aid"))));
		Club c = store.clubs.get(num(String.valueOf(p.get("cid"))));
		if (c == null && name.startsWith("club/") && !name.endsWith("_show"))
			return fail("俱乐部不存在");
		List<Object> list = new ArrayList<Object>();
		switch (name) {
		case "welcome/login": {
			User l = store.byPhone(String.valueOf(p.get("username")));
			if (l == null || !l.pwd.equals(p.get("pwd")))
				return fail("用户名或密码错误");
			l.user_token = UUID.randomUUID().toString().replace("-", "");
			return ok("登录成功", m("userid", l.uid, "user_token", l.user_token, "group_id", l.group_id, "avater", l.avater,
					"realname", l.realname));
		}
		case "welcome/send_register_verify":
		case "welcome/send_forget_verify": {
			boolean reg = name.equals("welcome/send_register_verify");
			String phone = String.valueOf(p.get("phone"));
			if (phone.length() != 11)
				return fail("请输入正确的手机号码");
			if (reg == (store.byPhone(phone) != null))
				return fail(reg ? "该手机号已注册" : "该手机号未注册");
			sms(phone);
			return ok("验证码已发送", null);
		}
		case "welcome/register": {
			String phone = String.valueOf(p.get("uname"));
			if (store.byPhone(phone) != null)
				return fail("该手机号已注册");
			if (!String.valueOf(p.get("verify")).equals(store.sms.get(phone)))
				return fail("验证码错误");
			if (String.valueOf(p.get("passwd")).length() < 6)
				return fail("请输入6-16位密码");
			store.sms.remove(phone);
			User n = new User(String.valueOf(store.users.size() + 1), phone, p.get("passwd"), "", "21");
			n.user_token = UUID.randomUUID().toString().replace("-", "");
			store.users.put(n.uid, n);
			return ok("注册成功", m("uid", n.uid, "user_token", n.user_token, "group_id", n.group_id));
		}
		case "welcome/check_forget_verify": {
			String phone = String.valueOf(p.get("phone"));
			if (!String.valueOf(p.get("verify")).equals(store.sms.get(phone)))
				return fail("验证码错误");
			store.sms.remove(phone);
			store.resetOk.add(phone);
			return ok("验证成功", null);
		}
		case "welcome/resetpasswd": {
			User r = store.byPhone(String.valueOf(p.get("uname")));
			if (String.valueOf(p.get("newpasswd")).length() < 6)
				return fail("请输入6-16位密码");
			if (r == null || !store.resetOk.remove(r.phone))
				return fail("请先验证手机号");
			r.pwd = p.get("newpasswd");
			return ok("密码修改成功，请重新登录", null);
		}
		case "welcome/protocol":
			if (!store.protocols.containsKey(p.get("xid")))
				return fail("没有该协议");
			return ok("", m("protocol_url", BASE + "/page/protocol_" + p.get("xid") + ".html"));
		case "welcome/index": {
			long since = p.get("update_time") == null || p.get("update_time").isEmpty() ? 0 : Long.parseLong(p.get("update_time"));
			List<Hd> l = new ArrayList<Hd>();
			for (Hd a : store.activities.values())
				if (a.addtime > since && (num(String.valueOf(p.get("in_id"))) == 0 || a.in_id == num(p.get("in_id"))))
					l.add(a);
			l.sort((a, b) -> Long.compare(b.addtime, a.addtime));
			for (Hd a : page(l, p.get("p"), 4))
				list.add(m("hd_id", a.id, "title", a.title, "introduce", a.introduce, "thumb", a.thumb()));
			return ok("", m("time", String.valueOf(System.currentTimeMillis() / 1000), "index", list));
		}
		case "welcome/zan":
		case "welcome/removezan": {
			if (u == null || h == null)
				return fail(u == null ? "请先登录" : "活动不存在");
			boolean add = name.equals("welcome/zan");
			if (add ? !h.zans.add(u.uid) : !h.zans.remove(u.uid))
				return fail(add ? "你已赞过" : "你还没有赞过");
			return ok(add ? "点赞成功" : "已取消赞", m("zan_num", h.zans.size()));
		}
		case "newindex/index":
			for (Hd a : sorted("1".equals(p.get("is_china")), null))
				list.add(m("aid", a.id, "clubid", a.cid, "title", a.title, "introduce", a.introduce, "city", a.city,
						"activitytime", a.atime, "value", money(a.value), "zan_num", a.zans.size(), "thumb", a.thumb(),
						"club_logo", store.clubs.get(a.cid).logo(), "is_zan", u != null && a.zans.contains(u.uid) ? 1 : 0));
			return ok("", list);
		case "activity/show": {
			if (h == null)
				return fail("活动不存在");
			Club hc = store.clubs.get(h.cid);
			List<String> pics = new ArrayList<String>();
			for (int i = 1; i <= 1 + h.id % 3; i++)
				pics.add(BASE + "/img/hd" + h.id + "_" + i + ".png");
			return ok("", m("aid", h.id, "clubid", h.cid, "title", h.title, "introduce", h.introduce, "value", money(h.value),
					"zan_num", h.zans.size(), "is_zan", u != null && h.zans.contains(u.uid) ? 1 : 0, "club_title", hc.cname,
					"club_logo", hc.logo(), "club_count", String.valueOf(hc.members.size()), "app_address",
					BASE + "/page/hd_" + h.id + ".html", "share_address", BASE + "/page/hd_" + h.id + ".html", "share_photo",
					h.thumb(), "bm_num", h.bm_num(), "number", h.number, "is_add_hd",
					u != null && h.joins.containsKey(u.uid) ? 1 : 0, "hd_status", h.hd_status, "pictures", pics));
		}
		case "setting/get_soft_version": {
			String[] a = String.valueOf(p.get("dev_v")).split("\\."), b = store.version.split("\\.");
			int cmp = 0;
			for (int i = 0; cmp == 0 && i < Math.max(a.length, b.length); i++)
				cmp = Integer.compare(i < a.length ? num(a[i]) : 0, i < b.length ? num(b[i]) : 0);
			if (cmp >= 0)
				return fail("当前已是最新版本");
			return ok("发现新版本", m("version", store.version, "remark", store.remark, "download",
					BASE + "/download/club_" + store.version + ".apk"));
		}
		case "member/interest":
			for (Map.Entry<String, Map<Integer, String>> g : store.interests.entrySet()) {
				List<Object> sub = new ArrayList<Object>();
				for (Map.Entry<Integer, String> i : g.getValue().entrySet())
					sub.add(m("s_id", i.getKey(), "title", i.getValue()));
				list.add(m("title", g.getKey(), "sub", sub));
			}
			if ("1".equals(p.get("is_all"))) {
				List<Object> sub = new ArrayList<Object>();
				sub.add(m("s_id", 0, "title", "全部"));
				list.add(m("title", "全部", "sub", sub));
			}
			return ok("", list);
		case "club/index":
			return ok("", m("cid", c.cid, "cname", c.cname, "logo", c.logo(), "active", c.active, "credit", c.credit,
					"share_address", BASE + "/page/club_" + c.cid + ".html", "description", c.content, "interest",
					c.interest, "foundtime", c.foundtime, "content", c.content, "user_count", String.valueOf(c.members.size())));
		case "club/club_hd":
			for (Hd a : page(sorted(false, c.cid), p.get("p"), 4))
				list.add(m("hd_id", a.id, "title", a.title, "atime", a.atime, "address", a.address, "value", money(a.value),
						"thumb", a.thumb(), "description", a.introduce));
			return ok("", list);
		case "club/club_user":
			for (User x : store.users.values())
				if (c.members.contains(x.uid))
					list.add(m("uid", num(x.uid), "realname", x.realname, "avater", x.avater));
			return ok("", page(list, p.get("p"), 8));
		case "club/club_gallery":
		case "club/club_video":
			boolean g = name.equals("club/club_gallery");
			for (Item i : g ? store.galleries : store.videos)
				if (i.cid == c.cid)
					list.add(g ? m("gid", i.id, "title", i.title, "thumb", BASE + "/img/g" + i.id + "_1.png")
							: m("vid", i.id, "title", i.title, "thumb", BASE + "/img/v" + i.id + ".png", "share_video_url",
									BASE + "/page/video_" + i.id + ".html"));
			return ok("", page(list, p.get("p"), 6));
		case "club/club_gallery_show":
			for (Item i : store.galleries)
				if (i.id == num(String.valueOf(p.get("gid"))))
					for (int j = 1; j <= i.n; j++)
						list.add(BASE + "/img/g" + i.id + "_" + j + ".png");
			if (list.isEmpty())
				return fail("相册不存在");
			return ok("", list);
		}
		if (name.startsWith("club/"))
			return null;
		if (!name.matches("(member|file|pay)/.*"))
			return null;
		if (u == null)
			return fail("请先登录");
		switch (name) {
		case "member/user_update_interest":
			u.interests.clear();
			for (String s : String.valueOf(p.get("interests")).split(","))
				if (!s.trim().isEmpty())
					u.interests.add(s.trim());
			return ok("兴趣已保存", u.interests);
		case "member/user_student":
			u.realname = p.get("realname");
			u.school = p.get("school");
			u.pro = p.get("pro");
			u.group_id = "20";
			return ok("认证成功", m("group_id", u.group_id));
		case "member/user_credit": {
			int l = String.valueOf(p.get("card_id")).length();
			if (l != 15 && l != 18)
				return fail("身份证号码有误");
			u.realname = p.get("realname");
			u.company = p.get("company");
			u.card_id = p.get("card_id");
			u.group_id = "3";
			return ok("认证成功", m("group_id", u.group_id));
		}
		case "member/user_info": {
			User f = store.users.get(p.get("fuid"));
			if (f == null)
				return fail("用户不存在");
			return ok("", m("uid", f.uid, "realname", f.realname, "avater", f.avater, "interest", f.interests, "photos", f.photos));
		}
		case "file/user_upload_photos":
			for (Map.Entry<String, byte[]> f : files.entrySet()) {
				String fn = "u" + u.uid + "_" + ++store.seq + ".jpg";
				store.photos.put(fn, f.getValue());
				u.photos.add(BASE + "/upload/" + fn);
				list.add(BASE + "/upload/" + fn);
			}
			if (list.isEmpty())
				return fail("请选择图片");
			return ok("上传成功", list);
		case "file/user_delete_photo":
			if (!u.photos.remove(p.get("pname")))
				return fail("没有这张图片");
			store.photos.remove(p.get("pname").substring(p.get("pname").lastIndexOf('/') + 1));
			return ok("删除成功", u.photos);
		case "pay/paylog":
			for (Map<String, String> l : store.logs)
				if (l.get("uid").equals(u.uid))
					list.add(l);
			return ok("", page(list, p.get("p"), 10));
		}
		if (u.user_token == null || !u.user_token.equals(p.get("user_token")))
			return fail("登录已过期，请重新登录");
		switch (name) {
		case "pay/money":
			return ok("", m("account", money(u.balance)));
		case "pay/recharge": {
			double a = Double.parseDouble(String.valueOf(p.get("account")));
			if (a <= 0)
				return fail("充值金额有误");
			store.log(u, p.get("pay_type") + "充值", a, "0");
			return ok("充值成功", m("account", money(u.balance), "order_id", p.get("order_id")));
		}
		case "pay/pay_hd": {
			int n = num(String.valueOf(p.get("join_num")));
			if (h == null || n < 1)
				return fail("活动不存在");
			if (h.hd_status == 0)
				return fail("对不起，该活动已过期无法报名。");
			if (h.joins.containsKey(u.uid))
				return fail("对不起，该活动你已报名");
			if (h.bm_num() + n > h.number)
				return fail("对不起，该活动报名人数已满。");
			if (u.balance < h.value * n)
				return fail("余额不足，请先充值");
			store.log(u, "报名：" + h.title, -h.value * n, "1");
			h.joins.put(u.uid, n);
			store.clubs.get(h.cid).members.add(u.uid);
			return ok("报名成功", m("account", money(u.balance)));
		}
		}
		return null;
	}

	/** 协议、活动、俱乐部、视频的网页 */
	static String page(String f) {
		String[] k = f.replace(".html", "").split("_");
		if (k.length != 2)
			return null;
		int id = num(k[1]);
		String t = null, b = null;
		if (k[0].equals("protocol") && store.protocols.containsKey(k[1])) {
			t = "协议";
			b = store.protocols.get(k[1]);
		} else if (k[0].equals("hd") && store.activities.containsKey(id)) {
			Hd h = store.activities.get(id);
			t = h.title;
			b = h.introduce + "<br>" + h.city + " " + h.atime + " " + h.address;
		} else if (k[0].equals("club") && store.clubs.containsKey(id)) {
			t = store.clubs.get(id).cname;
			b = store.clubs.get(id).content;
		} else if (k[0].equals("video"))
			for (Item i : store.videos)
				if (i.id == id) {
					t = i.title;
					b = store.clubs.get(i.cid).cname;
				}
		return t == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + t + "</title></head><body><h3>" + t
				+ "</h3><p>" + b + "</p></body></html>";
	}

	/**
	 * The download is this text line repeated 200 times, naming only the version, so the file the
	 * app fetches is not an installable Android package, even though it is sent as one.
	 */
	static byte[] apk() {
		return ("club " + store.version + "\n").repeat(200).getBytes();
	}

	/** HttpHelper 的 shouxijie 接口：登录（GET username, password）与个人信息（GET uid） */
	static Object shouxijie(String path, Map<String, String> p) {
		if (path.endsWith("login")) {
			if (p.get("username") == null || p.get("username").isEmpty())
				return m("status", 0, "msg", "账号不能为空!");
			User u = store.byPhone(p.get("username"));
			if (u == null || !u.pwd.equals(p.get("password")))
				return m("status", 0, "msg", "账号或密码错误");
			store.shxLogin.add(u.uid);
			return m("status", 1, "msg", "登录成功", "data", m("uid", u.uid));
		}
		User u = store.users.get(p.get("uid"));
		if (u == null || !store.shxLogin.contains(u.uid))
			return m("status", 0, "msg", "请先登录！");
		return m("status", 1, "msg", "", "data", m("uid", u.uid, "realname", u.realname, "avater", u.avater, "phone", u.phone));
	}
}

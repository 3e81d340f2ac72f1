// Stand-in for the app's backend: the 79 endpoints the app calls under /peacelive/app/, with their logic on the Store.
package backend;

import backend.ApiServer.Part;
import backend.ApiServer.Req;
import backend.Store.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Api {
	final Store st;

	Api(Store st) {
		this.st = st;
	}

	static Row ok(String msg, Object data) {
		return new Row().with("status", 1, "msg", msg, "data", data);
	}

	static Row ok(Object data) {
		return ok("成功", data);
	}

	static Row fail(String msg) {
		return new Row().with("status", 0, "msg", msg);
	}

	static Row noUser() {
		return fail("用户不存在，请重新登录");
	}

	/** The reply to one call, or null for an unknown path. */
	Row call(String path, Req r) {
		String uid = r.p("userId");
		Row u = uid == null ? null : st.find(st.users, "userId", uid);
		String pn = r.p("pageNumber");
		switch (path) {

		// ---- member ----
		case "member/regist.do": {
			String m = r.p("mobileNumber"), pw = r.p("password");
			if (m == null || pw == null)
				return fail("请输入手机号和密码!");
			if (st.user(m) != null)
				return fail("该手机号已注册!");
			if (!st.checkCode(m, r.p("authCode")))
				return fail("验证码错误或已过期!");
			String id = st.id();
			st.users.add(new Row().with("userId", id, "mobileNumber", m, "password", pw, "userName", m, "continuousCount", 0,
					"titleMultiUrl", "files/c7.png"));
			st.footprint(id, "001", "注册成为乐居会员");
			return ok("注册成功", null);
		}
		case "member/login.do": {
			Row x = st.user(r.p("mobileNumber"));
			if (x == null)
				return fail("该手机号未注册!");
			if (!x.s("password").equals(r.p("password")))
				return fail("密码错误!");
			String today = Store.now().substring(0, 10), last = x.s("lastLoginDate");
			last = last == null ? "" : last.substring(0, 10);
			if (!today.equals(last)) {
				boolean yesterday = last.length() > 0 && Store.date(System.currentTimeMillis() - 86400000L).startsWith(last);
				x.put("continuousCount", yesterday ? x.i("continuousCount") + 1 : 1);
				x.put("lastLoginDate", Store.now());
			}
			return ok("登录成功", userOut(x));
		}
		case "member/findPassword.do": {
			Row x = st.user(r.p("mobileNumber"));
			if (x == null)
				return fail("该手机号未注册!");
			if (r.p("password") == null)
				return fail("请输入新密码!");
			if (!st.checkCode(x.s("mobileNumber"), r.p("authCode")))
				return fail("验证码错误或已过期!");
			x.put("password", r.p("password"));
			return ok("密码已重置", null);
		}
		case "member/changePassword.do":
			if (u == null)
				return noUser();
			if (!u.s("password").equals(r.p("oldPassword")))
				return fail("原始密码错误!");
			if (r.p("password") == null)
				return fail("请输入密码!");
			u.put("password", r.p("password"));
			return ok("密码修改成功", null);
		case "member/getUserInfo.do":
			return u == null ? noUser() : ok(userOut(u));
		case "member/updateUserImg.do": {
			if (u == null)
				return noUser();
			List<Part> f = r.files("titleMultiFile");
			if (f.isEmpty())
				return fail("请选择头像图片");
			u.put("titleMultiUrl", save(f.get(0)));
			return ok("头像上传成功", null);
		}
		case "member/updateUserName.do":
			if (u == null)
				return noUser();
			if (r.p("userName") == null)
				return fail("请输入昵称!");
			u.put("userName", r.p("userName"));
			return ok("修改成功", null);
		case "member/logout.do":
			return u == null ? noUser() : ok("退出成功", null);

		// ---- common ----
		case "common/versionInfo.do":
			return ok(st.versions.get(0));
		case "common/cityList.do": {
			List<Row> l = new ArrayList<Row>();
			for (char c = 'A'; c <= 'Z'; c++)
				l.add(new Row().with("keyWord", "" + c, "cityList", st.all(st.cities, "keyWord", "" + c)));
			return ok(l);
		}
		case "common/getAuthCode.do": {
			String m = r.p("mobileNumber");
			if (m == null || !m.matches("1[0-9]{10}"))
				return fail("手机号有误!");
			st.sendCode(m);
			return ok("验证码已发送", "");
		}
		case "common/codeList.do":
			return ok(st.all(st.codes, "codeGroupId", r.p("codeGroupId")));
		case "common/recordCall.do":
			st.calls.add(new Row().with("userId", uid, "merchantId", r.p("merchantId"), "phoneNumber", r.p("phoneNumber"),
					"lastUpdateDate", Store.now()));
			return ok("已记录", null);

		// ---- community ----
		case "community/addToComm.do":
		case "community/setDefaultComm.do": {
			if (u == null)
				return noUser();
			Row c = st.find(st.communities, "communityId", r.p("communityId"));
			if (c == null)
				return fail("小区不存在!");
			if (st.find(st.members, "userId", uid, "communityId", c.s("communityId")) == null) {
				st.members.add(new Row().with("userId", uid, "communityId", c.s("communityId")));
				st.footprint(uid, "005", "加入了" + c.s("communityName"));
			}
			if (path.startsWith("community/set") || u.get("defaultCommId") == null)
				u.put("defaultCommId", c.s("communityId"));
			return ok(path.startsWith("community/set") ? "设置成功" : "加入成功", null);
		}
		case "community/delUserComm.do": {
			if (u == null)
				return noUser();
			Row mb = st.find(st.members, "userId", uid, "communityId", r.p("communityId"));
			if (mb == null)
				return fail("您没有加入该小区!");
			st.members.remove(mb);
			if (mb.s("communityId").equals(u.s("defaultCommId"))) {
				Row other = st.find(st.members, "userId", uid);
				u.put("defaultCommId", other == null ? null : other.s("communityId"));
			}
			st.footprint(uid, "006", "退出了" + st.find(st.communities, "communityId", mb.s("communityId")).s("communityName"));
			return ok("删除成功", null);
		}
		case "community/userCommList.do": {
			if (u == null)
				return noUser();
			List<Row> l = new ArrayList<Row>();
			for (Row mb : st.all(st.members, "userId", uid))
				l.add(st.find(st.communities, "communityId", mb.s("communityId")));
			return ok(l);
		}
		case "community/nearbyCommList.do":
		case "community/searchCommList.do": {
			String city = noShi(r.p("cityName")), name = r.p("communityName");
			List<Row> l = new ArrayList<Row>();
			for (Row c : st.communities)
				if ((city == null || city.equals(noShi(c.s("cityName")))) && (name == null || c.s("communityName").contains(name)))
					l.add(c);
			return ok(page(near(l, at(r)), pn));
		}

		// ---- consigneeAddr ----
		case "consigneeAddr/addAddress.do":
		case "consigneeAddr/editAddress.do": {
			if (u == null)
				return noUser();
			Row a;
			if (path.startsWith("consigneeAddr/add")) {
				if (r.p("userName") == null || r.p("phoneNumber") == null || r.p("addressDetail") == null)
					return fail("收货信息不完整!");
				a = new Row().with("addressId", st.id(), "userId", uid);
				st.addresses.add(a);
				if (st.find(st.addresses, "addressId", u.s("defaultAddrId")) == null)
					u.put("defaultAddrId", a.s("addressId"));
			} else if ((a = st.find(st.addresses, "addressId", r.p("addressId"), "userId", uid)) == null)
				return fail("地址不存在!");
			for (String k : new String[] { "userName", "phoneNumber", "zipCode", "addressDetail" })
				if (r.p(k) != null)
					a.put(k, r.p(k));
			return ok("保存成功", addrs(u));
		}
		case "consigneeAddr/delAddress.do":
		case "consigneeAddr/setDefaultAdd.do": {
			if (u == null)
				return noUser();
			Row a = st.find(st.addresses, "addressId", r.p("addressId"), "userId", uid);
			if (a == null)
				return fail("地址不存在!");
			if (path.startsWith("consigneeAddr/set")) {
				u.put("defaultAddrId", a.s("addressId"));
				return ok("设置成功", null);
			}
			st.addresses.remove(a);
			if (a.s("addressId").equals(u.s("defaultAddrId")))
				u.remove("defaultAddrId");
			return ok("删除成功", addrs(u));
		}
		case "consigneeAddr/addressList.do":
			return u == null ? noUser() : ok(addrs(u));

		// ---- convenience ----
		case "convenience/nearbyMerchant.do": {
			double[] at = at(r);
			List<Row> l = new ArrayList<Row>();
			for (Row m : near(ofType(st.merchants, r.p("typeId")), at))
				l.add(merchant(m, uid, at));
			return ok(page(l, pn));
		}
		case "convenience/merchantDetail.do": {
			Row m = st.find(st.merchants, "merchantId", r.p("merchantId"));
			return m == null ? fail("商家不存在!") : ok(merchant(m, uid, null));
		}
		case "convenience/addUserFunc.do": {
			if (u == null)
				return noUser();
			Row f = st.find(st.functions, "functionId", r.p("functionId"));
			if (f == null)
				return fail("添加失败");
			if (st.find(st.userFuncs, "userId", uid, "functionId", f.s("functionId")) == null)
				st.userFuncs.add(new Row().with("userId", uid, "functionId", f.s("functionId")));
			return ok("添加成功", funcs(uid));
		}
		case "convenience/userFuncList.do":
			return u == null ? noUser() : ok(funcs(uid));
		case "convenience/delUserFunc.do":
			for (Row x : items(r))
				st.userFuncs.remove(st.find(st.userFuncs, "userId", x.s("userId"), "functionId", x.s("functionId")));
			return ok("删除成功", null);
		case "convenience/allFuncList.do": {
			List<Row> l = new ArrayList<Row>();
			for (Row f : st.functions)
				l.add(func(f, uid));
			return ok(l);
		}

		// ---- product ----
		case "product/productTypeList.do": {
			String parent = r.p("parentTypeId");
			List<Row> l = new ArrayList<Row>();
			for (Row t : st.types)
				if (parent == null ? t.get("parentTypeId") == null : parent.equals(t.s("parentTypeId")))
					l.add(t);
			return ok(l);
		}
		case "product/hotProductList.do":
		case "product/activityList.do": {
			List<Row> l = new ArrayList<Row>();
			for (Row p : sort(new ArrayList<Row>(st.products), "bookedTotal", true))
				if (onSale(p) && (path.startsWith("product/hot") || "1".equals(p.s("banner"))))
					l.add(goods(p, uid));
			return ok(l);
		}
		case "product/productDetail.do": {
			Row p = st.find(st.products, "productId", r.p("productId"));
			return p == null ? fail("商品不存在!") : ok(goods(p, uid));
		}
		case "product/searchProduct.do": {
			String bt = r.p("businessType"), name = r.p("productName");
			List<Row> l = new ArrayList<Row>();
			for (Row p : ofType(st.products, r.p("typeId")))
				if (onSale(p) && (bt == null || bt.equals(p.s("businessType"))) && (name == null || p.s("productName").contains(name)))
					l.add(p);
			l = page(l, pn);
			for (int i = 0; i < l.size(); i++)
				l.set(i, goods(l.get(i), uid));
			return ok(l);
		}
		case "product/economyBatchList.do":
			return ok(st.all(st.batches, "productId", r.p("productId")));
		case "product/comment.do": {
			if (u == null)
				return noUser();
			Row o = st.find(st.orders, "bookId", r.p("bookId"), "userId", uid);
			if (o == null)
				return fail("订单不存在!");
			if ("1".equals(o.s("isCommented")))
				return fail("该订单已评价!");
			if (!"1".equals(o.s("commentAble")))
				return fail("订单还不能评价!");
			String text = r.p("commentContent"), star = r.p("commentStart");
			if (text == null)
				return fail("评论内容不为空");
			if (star == null || !star.matches("[1-5]"))
				return fail("星级不为空");
			for (Row it : st.all(st.orderItems, "bookId", o.s("bookId")))
				st.comments.add(new Row().with("bookId", o.s("bookId"), "referenceId", it.s("referenceId"),
						"productType", it.s("productType"), "userId", uid, "commentStart", star, "commentContent", text,
						"lastUpdateDate", Store.now()));
			o.put("isCommented", "1");
			return ok("评论成功", null);
		}
		case "product/commentList.do": {
			List<Row> l = new ArrayList<Row>();
			for (Row c : comments(r.p("productId"), r.p("productType")))
				l.add(comment(c));
			return ok(page(l, pn));
		}

		// ---- collection ----
		case "collection/productCollectList.do":
		case "collection/ticketCollectList.do": {
			if (u == null)
				return noUser();
			boolean prod = path.startsWith("collection/product");
			List<Row> l = new ArrayList<Row>();
			for (Row c : st.all(st.collections, "userId", uid, "collectionType", prod ? "001" : "002")) {
				Row x = ref(c.s("referenceId"), prod ? "001" : "002");
				if (x != null)
					l.add(prod ? goods(x, uid) : x);
			}
			return ok(page(l, pn));
		}
		case "collection/addCollection.do": {
			if (u == null)
				return noUser();
			String ref = r.p("referenceId"), type = r.p("collectionType");
			if (ref(ref, type) == null)
				return fail("收藏的商品不存在!");
			if (st.find(st.collections, "userId", uid, "referenceId", ref, "collectionType", type) == null)
				st.collections.add(new Row().with("userId", uid, "referenceId", ref, "collectionType", type));
			return ok("收藏成功", new ArrayList<Row>());
		}
		case "collection/delCollection.do":
			for (Row x : items(r))
				st.collections.remove(st.find(st.collections, "userId", x.s("userId"), "referenceId", x.s("referenceId"), "collectionType",
						x.s("collectionType")));
			return ok("已删除收藏", new ArrayList<Row>());

		// ---- attention ----
		case "attention/attention.do": {
			if (u == null)
				return noUser();
			Row m = st.find(st.merchants, "merchantId", r.p("merchantId"));
			if (m == null)
				return fail("商家不存在!");
			if (st.find(st.follows, "userId", uid, "merchantId", m.s("merchantId")) == null)
				st.follows.add(new Row().with("userId", uid, "merchantId", m.s("merchantId")));
			return ok("关注成功", null);
		}
		case "attention/delAttention.do":
			for (Row x : items(r))
				st.follows.remove(st.find(st.follows, "userId", x.s("userId"), "merchantId", x.s("merchantId")));
			return ok("已取消关注", null);
		case "attention/userAttenList.do": {
			if (u == null)
				return noUser();
			List<Row> l = new ArrayList<Row>();
			for (Row f : st.all(st.follows, "userId", uid)) {
				Row m = st.find(st.merchants, "merchantId", f.s("merchantId"));
				Row t = st.find(st.types, "typeId", m.s("typeId"));
				l.add(new Row().with("merchantId", m.s("merchantId"), "merchantName", m.s("merchantName"), "titleMultiUrl",
						m.s("titleMultiUrl"), "price", m.s("price"), "type", m.s("area") + "/" + (t == null ? "" : t.s("typeName")),
						"avgStar", (int) Math.round(avgStar(st.all(st.signins, "merchantId", m.s("merchantId")), m))));
			}
			return ok(l);
		}

		// ---- footprints ----
		case "ationHistory/list.do":
			return u == null ? noUser() : ok(sort(st.all(st.footprints, "userId", uid), "lastUpdateDate", true));

		// ---- eticket ----
		case "eticket/requestTradeCode.do": {
			String m = r.p("mobileNumber");
			Row e = st.find(st.etickets, "eticketId", r.p("eticketId"));
			if (m == null || !m.matches("1[0-9]{10}"))
				return fail("手机号有误!");
			if (e == null)
				return fail("券不存在!");
			String code = st.digits(8);
			// Only prints the trade code to standard output; no text message goes out, even though
			// the reply says one was sent.
			System.out.println("[SMS stand-in] " + m + " " + e.s("eticketName") + " 券码 " + code);
			e.put("downloadCount", (e.i("downloadCount") + 1) + "");
			if (u != null)
				st.userTickets.add(new Row().with("userId", uid, "eticketId", e.s("eticketId"), "eticketCount", "1", "used", false,
						"tradeCode", code, "mobileNumber", m, "lastUpdateDate", Store.now()));
			return ok("已发送，请注意查收！", null);
		}
		case "eticket/eticketDetail.do": {
			Row e = st.find(st.etickets, "eticketId", r.p("eticketId"));
			return e == null ? fail("券不存在!") : ok(voucher(e, uid));
		}
		case "eticket/cashCouponList.do":
		case "eticket/discountCouponList.do": {
			double[] at = at(r);
			List<Row> l = new ArrayList<Row>();
			for (Row e : near(ofType(st.all(st.etickets, "eticketType", path.startsWith("eticket/cash") ? "001" : "002"), r.p("typeId")), at))
				if (e.s("endDate").compareTo(Store.now()) > 0)
					l.add(e);
			l = page(l, pn);
			for (int i = 0; i < l.size(); i++)
				l.set(i, voucher(l.get(i), uid));
			return ok(l);
		}
		case "eticket/userTicketList.do": {
			if (u == null)
				return noUser();
			List<Row> l = new ArrayList<Row>();
			for (Row t : st.all(st.userTickets, "userId", uid, "used", false)) {
				Row e = st.find(st.etickets, "eticketId", t.s("eticketId"));
				if ("003".equals(e.s("eticketType")) && e.s("endDate").compareTo(Store.now()) > 0)
					l.add(e);
			}
			return ok(l);
		}
		case "eticket/unUseTicketList.do":
		case "eticket/usedTicketList.do": {
			if (u == null)
				return noUser();
			List<Row> l = new ArrayList<Row>();
			for (Row t : st.all(st.userTickets, "userId", uid, "used", path.startsWith("eticket/used"))) {
				Row e = st.find(st.etickets, "eticketId", t.s("eticketId"));
				if (!"003".equals(e.s("eticketType")))
					l.add(new Row(e).with("eticketCount", t.s("eticketCount"), "used", t.get("used"), "isPastDue", pastDue(e),
							"tradeCode", t.s("tradeCode")));
			}
			return ok(page(l, pn));
		}
		case "eticket/tradeTicketList.do": {
			if (u == null)
				return noUser();
			List<Row> l = new ArrayList<Row>();
			for (Row o : sort(st.all(st.orders, "userId", uid), "createDate", true))
				if (st.find(st.delivers, "bookId", o.s("bookId")) != null)
					l.add(delivery(o, false));
			return ok(page(l, pn));
		}
		case "eticket/tradeTicketDetail.do": {
			Row o = st.find(st.orders, "bookId", r.p("bookId"));
			return o == null || st.find(st.delivers, "bookId", o.s("bookId")) == null ? fail("提货券不存在!") : ok(delivery(o, true));
		}

		// ---- reduced ----
		case "reduced/reducedList.do": {
			double[] at = at(r);
			List<Row> l = new ArrayList<Row>();
			for (Row x : near(ofType(st.reduced, r.p("typeId")), at))
				l.add(cheap(x, uid, at));
			return ok(page(l, pn));
		}
		case "reduced/reducedDetail.do": {
			Row x = st.find(st.reduced, "reducedId", r.p("reducedId"));
			return x == null ? fail("活动不存在!") : ok(cheap(x, uid, null));
		}

		// ---- shoppingCart ----
		case "shoppingCart/cartList.do": {
			if (u == null)
				return noUser();
			List<Row> l = new ArrayList<Row>();
			for (Row c : st.all(st.cart, "userId", uid)) {
				Row x = ref(c.s("referenceId"), c.s("productType"));
				Row g = "002".equals(c.s("productType")) ? new Row().with("productId", x.s("eticketId"), "productName", x.s("eticketName"),
						"presentCost", x.s("cost"), "originalCost", x.s("amount"), "businessType", "004", "titleMultiUrl",
						x.s("titleMultiUrl"), "allMultiUrl", x.get("allMultiUrl")) : new Row(x);
				l.add(g.with("referenceId", c.s("referenceId"), "productType", c.s("productType"), "total", c.s("total")));
			}
			return ok(l);
		}
		case "shoppingCart/addProduct.do": {
			if (u == null)
				return noUser();
			String ref = r.p("referenceId"), type = r.p("productType");
			Row x = ref(ref, type);
			if (x == null || ("001".equals(type) ? !onSale(x) : x.s("endDate").compareTo(Store.now()) < 0))
				return fail("商品不存在或已下架!");
			Row c = st.find(st.cart, "userId", uid, "referenceId", ref, "productType", type);
			if (c == null)
				st.cart.add(c = new Row().with("userId", uid, "referenceId", ref, "productType", type, "total", "0"));
			c.put("total", (c.i("total") + 1) + "");
			return ok("已加入购物车", cartCount(uid));
		}
		case "shoppingCart/delProduct.do":
			for (Row x : items(r))
				st.cart.remove(st.find(st.cart, "userId", x.s("userId"), "referenceId", x.s("referenceId"), "productType", x.s("productType")));
			return ok("删除成功", new ArrayList<Row>());
		case "shoppingCart/getTotalCount.do":
			return u == null ? noUser() : ok(cartCount(uid));

		// ---- book ----
		case "book/book.do": {
			List<Row> b = items(r);
			return b.isEmpty() ? fail("订单数据有误!") : book(b.get(0));
		}
		case "book/bookList.do": {
			if (u == null)
				return noUser();
			List<Row> l = page(sort(st.all(st.orders, "userId", uid), "createDate", true), pn);
			for (int i = 0; i < l.size(); i++)
				l.set(i, order(l.get(i)));
			return ok(l);
		}
		case "book/bookDetail.do":
		case "book/pay.do":
		case "book/noticeServer.do": {
			Row o = st.find(st.orders, "bookId", r.p("bookId"));
			if (o == null)
				return fail("未查询到订单信息");
			if (path.equals("book/bookDetail.do"))
				return ok(order(o));
			if (!"001".equals(o.s("bookStatus")))
				return fail("该订单不是待支付订单!");
			if (path.equals("book/pay.do"))
				return ok("<umspay><merchantOrderId>" + o.s("bookId") + "</merchantOrderId><merchantOrderAmt>" + o.s("amount")
						+ "</merchantOrderAmt></umspay>");
			o.with("bookStatus", "002", "payDate", Store.now(), "commentAble", "1");
			fulfil(o);
			return ok("支付成功", null);
		}

		// ---- feedBack ----
		case "feedBack/feedBack.do": {
			if (u == null)
				return noUser();
			String c = r.p("content");
			if (c == null)
				return fail("请输入您的意见!");
			if (c.length() > 100)
				return fail("输入超过100个字符!");
			st.feedbacks.add(new Row().with("userId", uid, "content", c, "lastUpdateDate", Store.now()));
			st.footprint(uid, "003", "提交了意见反馈");
			return ok("提交成功", null);
		}

		// ---- estate ----
		case "estate/complain.do":
		case "estate/requestRepairs.do": {
			if (u == null)
				return noUser();
			if (r.p("comment") == null)
				return fail("请输入描述信息！");
			Row x = new Row().with("id", st.id(), "lastUpdateDate", Store.now(), "allMultiUrl", saveAll(r, "allMultiFile"));
			for (String k : new String[] { "userId", "communityId", "typeId", "address", "comment", "mobileNumber", "serviceTimeBucket", "serviceDate" })
				x.put(k, r.p(k));
			(path.equals("estate/complain.do") ? st.complaints : st.repairs).add(x);
			return ok("提交成功", null);
		}
		case "estate/commMsgList.do":
			return ok(page(alerts(r.p("communityId"), "004"), pn));
		case "estate/commAlertList.do":
			return ok(page(alerts(r.p("communityId"), "001", "002", "003"), pn));
		case "estate/alertList.do":
			return ok(page(alerts(r.p("communityId"), "005"), pn));
		case "estate/commMsgCount.do": {
			int n = 0;
			for (Row a : alerts(r.p("communityId"), "001", "002", "003", "004"))
				if (st.find(st.alertReads, "userId", uid, "alertId", a.s("alertId")) == null)
					n++;
			return ok(n);
		}
		case "estate/alertDetail.do": {
			Row a = st.find(st.alerts, "alertId", r.p("alertId"));
			if (a == null)
				return fail("通知不存在!");
			if (u != null && st.find(st.alertReads, "userId", uid, "alertId", a.s("alertId")) == null)
				st.alertReads.add(new Row().with("userId", uid, "alertId", a.s("alertId")));
			return ok(a);
		}

		// ---- signin ----
		case "signin/signin.do": {
			if (u == null)
				return noUser();
			Row m = st.find(st.merchants, "merchantId", r.p("merchantId"));
			if (m == null)
				return fail("商家id为空！");
			if (r.p("comment") == null)
				return fail("请输入描述信息！");
			List<String> pics = saveAll(r, "allMultiFile");
			st.signins.add(new Row().with("merchantId", m.s("merchantId"), "userId", uid, "commentStart",
					or(r.p("commentStart"), "0"), "comment", r.p("comment"), "lastUpdateDate", Store.now(), "allMultiUrl", pics,
					"titleMultiUrl", pics.isEmpty() ? u.s("titleMultiUrl") : pics.get(0)));
			st.footprint(uid, "002", "在" + m.s("merchantName") + "签到留言");
			return ok("签到成功!", null);
		}
		case "signin/signinList.do": {
			List<Row> l = page(signins(r.p("merchantId")), pn);
			for (int i = 0; i < l.size(); i++)
				l.set(i, signin(l.get(i)));
			return ok(l);
		}

		// ---- chart: the community chat board ----
		case "chart/sendMessage.do": {
			Row from = st.find(st.users, "userId", r.p("fromUser"));
			if (from == null)
				return noUser();
			String cid = r.p("toUser");
			if (st.find(st.members, "userId", from.s("userId"), "communityId", cid) == null)
				return fail("您还没有加入该小区!");
			List<Part> f = r.files("titleMultiFile");
			if (r.p("detail") == null && f.isEmpty())
				return fail("请输入要发送的内容或附件!");
			st.chats.add(new Row().with("messageId", st.id(), "fromUser", from.s("userId"), "toUser", cid, "detail", or(r.p("detail"), ""),
					"titleMultiUrl", f.isEmpty() ? null : save(f.get(0)), "lastUpdateDate", Store.now()));
			return ok("发送成功", null);
		}
		case "chart/getAllMessage.do": {
			if (u == null)
				return noUser();
			String cid = or(r.p("communityId"), u.s("defaultCommId"));
			List<Row> l = sort(st.all(st.chats, "toUser", cid), "messageId", false);
			int to = l.size() - (Math.max(1, num(pn)) - 1) * 10;
			List<Row> out = new ArrayList<Row>();
			for (int i = Math.max(0, to - 10); i < to; i++) {
				Row from = st.find(st.users, "userId", l.get(i).s("fromUser"));
				out.add(new Row(l.get(i)).with("fromUserImg", from == null ? null : from.s("titleMultiUrl")));
			}
			if (!l.isEmpty())
				chatRead(uid, cid).put("lastId", l.get(l.size() - 1).s("messageId"));
			return ok(out);
		}
		case "chart/getNewMsgCount.do": {
			if (u == null)
				return noUser();
			String cid = u.s("defaultCommId");
			int n = 0, last = cid == null ? 0 : chatRead(uid, cid).i("lastId");
			for (Row m : st.all(st.chats, "toUser", cid))
				if (!uid.equals(m.s("fromUser")) && m.i("messageId") > last)
					n++;
			return ok(n);
		}
		}
		return null;
	}

	// ---- orders ----

	/** book/book.do: checks every line and ticket, prices the order itself and creates it. */
	Row book(Row b) {
		String uid = b.s("userId");
		Row u = st.find(st.users, "userId", uid);
		if (u == null)
			return noUser();
		if (st.find(st.addresses, "addressId", b.s("addressId"), "userId", uid) == null)
			return fail("请选择收货地址!");
		String payType = b.s("payType");
		if (!"001".equals(payType) && !"002".equals(payType))
			return fail("请选择支付方式!");
		List<Row> lines = rows(b.get("productList"));
		if (lines.isEmpty())
			return fail("订单中没有商品!");
		double sum = 0;
		String bookType = "001", names = "";
		for (Row it : lines) {
			String type = or(it.s("productType"), "001");
			Row x = ref(it.s("referenceId"), type);
			int n = num(it.s("bookTotal"));
			if (x == null)
				return fail("商品不存在!");
			String name = or(x.s("productName"), x.s("eticketName"));
			if (n < 1)
				return fail("购买数量有误!");
			if (n > x.i("productInventory"))
				return fail(name + "库存不足!");
			if ("001".equals(type)) {
				if (!onSale(x))
					return fail(name + "不在销售期内!");
				if (x.i("restriction") > 0 && n > restrictionLeft(x, uid))
					return fail(name + "超出限购数量!");
				if (it.s("batchCount") != null) {
					if (st.find(st.batches, "productId", x.s("productId"), "batchCount", it.s("batchCount")) == null)
						return fail("请选择配送方式!");
					bookType = "002";
				}
			} else if (x.s("endDate").compareTo(Store.now()) < 0)
				return fail(name + "已过期!");
			sum += n * x.d("001".equals(type) ? "presentCost" : "cost");
			names += (names.length() > 0 ? "、" : "") + name;
		}
		double off = 0;
		List<Row> used = new ArrayList<Row>();
		for (Row t : rows(b.get("ticketList"))) {
			Row ut = null;
			for (Row c : st.all(st.userTickets, "userId", uid, "eticketId", t.s("eticketId"), "used", false))
				if (!used.contains(c))
					ut = c;
			Row e = ut == null ? null : st.find(st.etickets, "eticketId", ut.s("eticketId"));
			if (e == null || e.s("endDate").compareTo(Store.now()) < 0)
				return fail("乐居券不可用!");
			if (sum < e.d("useRuleAmount"))
				return fail("订单总额不符合乐居券!");
			off += e.d("amount");
			used.add(ut);
		}
		String bookId = st.id();
		Row o = new Row().with("bookId", bookId, "userId", uid, "tradeCode", st.digits(8), "amount", money(Math.max(0, sum - off)),
				"payType", payType, "bookType", bookType, "bookStatus", "001", "isCommented", "0", "commentAble", "0",
				"addressId", b.s("addressId"), "createDate", Store.now());
		st.orders.add(o);
		for (Row it : lines) {
			String type = or(it.s("productType"), "001");
			Row x = ref(it.s("referenceId"), type);
			int n = num(it.s("bookTotal"));
			st.orderItems.add(new Row().with("bookId", bookId, "referenceId", it.s("referenceId"), "productType", type, "bookTotal", n + "",
					"batchCount", it.s("batchCount"), "amount", money(n * x.d("001".equals(type) ? "presentCost" : "cost")),
					"deliverStatus", "001"));
			x.put("productInventory", (x.i("productInventory") - n) + "");
			x.put("bookedTotal", (x.i("bookedTotal") + n) + "");
			st.cart.remove(st.find(st.cart, "userId", uid, "referenceId", it.s("referenceId"), "productType", type));
		}
		for (Row ut : used)
			ut.with("used", true, "lastUpdateDate", Store.now());
		st.footprint(uid, "004", "购买了" + names);
		if ("002".equals(payType)) { // cash on delivery: in progress at once
			o.with("bookStatus", "002", "commentAble", "1");
			fulfil(o);
		}
		return ok("下单成功", null);
	}

	/** A paid order: bought e-tickets become the user's, subscriptions get their deliveries. */
	void fulfil(Row o) {
		for (Row it : st.all(st.orderItems, "bookId", o.s("bookId"))) {
			int n = it.i("bookTotal"), k = it.i("batchCount");
			if ("002".equals(it.s("productType")))
				st.userTickets.add(new Row().with("userId", o.s("userId"), "eticketId", it.s("referenceId"), "eticketCount", n + "",
						"used", false, "lastUpdateDate", Store.now()));
			for (int i = 1; i <= k; i++)
				st.delivers.add(new Row().with("bookId", o.s("bookId"), "tradeCode", st.digits(8), "batchSort", i, "amount",
						money(it.d("amount") / k), "deliverStatus", "001"));
		}
	}

	int restrictionLeft(Row p, String uid) {
		int n = 0;
		for (Row o : st.all(st.orders, "userId", uid))
			for (Row it : st.all(st.orderItems, "bookId", o.s("bookId"), "referenceId", p.s("productId"), "productType", "001"))
				n += it.i("bookTotal");
		return Math.max(0, p.i("restriction") - n);
	}

	String cartCount(String uid) {
		int n = 0;
		for (Row c : st.all(st.cart, "userId", uid))
			n += c.i("total");
		return n + "";
	}

	// ---- shapes the app parses ----

	Row userOut(Row x) {
		Row o = new Row().with("userId", x.s("userId"), "mobileNumber", x.s("mobileNumber"), "userName", x.s("userName"),
				"continuousCount", x.i("continuousCount"), "titleMultiUrl", x.s("titleMultiUrl"));
		o.put("defaultComm", st.find(st.communities, "communityId", x.s("defaultCommId")));
		Row a = st.find(st.addresses, "addressId", x.s("defaultAddrId"));
		if (a != null)
			o.put("defaultAddr", new Row(a).with("isDefault", true));
		return o;
	}

	List<Row> addrs(Row u) {
		List<Row> l = new ArrayList<Row>();
		for (Row a : st.all(st.addresses, "userId", u.s("userId")))
			l.add(new Row(a).with("isDefault", a.s("addressId").equals(u.s("defaultAddrId"))));
		return l;
	}

	Row func(Row f, String uid) {
		return new Row(f).with("url", "files/fn" + f.s("functionId") + ".html", "isAdded",
				st.find(st.userFuncs, "userId", uid, "functionId", f.s("functionId")) == null ? "0" : "1");
	}

	List<Row> funcs(String uid) {
		List<Row> l = new ArrayList<Row>();
		for (Row uf : st.all(st.userFuncs, "userId", uid))
			l.add(func(st.find(st.functions, "functionId", uf.s("functionId")), uid));
		return l;
	}

	/** Merchant: distance in km from the point (as text), follow state, check-ins, latest e-ticket. */
	Row merchant(Row m, String uid, double[] at) {
		String id = m.s("merchantId");
		List<Row> ss = signins(id);
		List<Row> es = st.all(st.etickets, "tenantId", id);
		return new Row(m).with("distance", at == null ? "0" : String.format(Locale.US, "%.1f", km(at, pos(m))), "isAttened",
				st.find(st.follows, "userId", uid, "merchantId", id) == null ? "0" : "1", "signInCount", ss.size() + "",
				"latestSignIn", ss.isEmpty() ? null : signin(ss.get(0)), "latestEticket", es.isEmpty() ? null : es.get(es.size() - 1));
	}

	Row cheap(Row x, String uid, double[] at) {
		Row o = merchant(st.find(st.merchants, "merchantId", x.s("merchantId")), uid, at);
		o.putAll(x);
		return o;
	}

	Row goods(Row p, String uid) {
		String id = p.s("productId");
		List<Row> cs = comments(id, "001");
		Row m = st.find(st.merchants, "merchantId", p.s("merchantId"));
		return new Row(p).with("merchantInfo", m == null ? null : merchant(m, uid, null), "commentCount", cs.size() + "",
				"latestComment", cs.isEmpty() ? null : comment(cs.get(0)),
				"isCollected", st.find(st.collections, "userId", uid, "referenceId", id, "collectionType", "001") == null ? "0" : "1",
				"restrictionLeft", (p.i("restriction") > 0 ? restrictionLeft(p, uid) : p.i("productInventory")) + "");
	}

	Row voucher(Row e, String uid) {
		String id = e.s("eticketId");
		List<Row> cs = comments(id, "002");
		Row m = st.find(st.merchants, "merchantId", e.s("tenantId"));
		return new Row(e).with("phoneNumber", m == null ? null : m.s("phoneNumber"), "mobileNumber", m == null ? null : m.s("phoneNumber"),
				"commentCount", cs.size() + "", "latestComment", cs.isEmpty() ? null : comment(cs.get(0)), "isCollected",
				st.find(st.collections, "userId", uid, "referenceId", id, "collectionType", "002") == null ? "0" : "1",
				"sysDateTime", Store.now());
	}

	/** "0" valid, "1" ends within 7 days, "2" expired. */
	static String pastDue(Row e) {
		String end = e.s("endDate");
		return end.compareTo(Store.now()) < 0 ? "2" : end.compareTo(Store.date(System.currentTimeMillis() + 7 * 86400000L)) < 0 ? "1" : "0";
	}

	Row order(Row o) {
		List<Row> l = new ArrayList<Row>();
		for (Row it : st.all(st.orderItems, "bookId", o.s("bookId"))) {
			Row x = ref(it.s("referenceId"), it.s("productType"));
			l.add(new Row(it).with("productName", or(x.s("productName"), x.s("eticketName")), "productTitle", x.s("productTitle"),
					"titleMultiUrl", x.s("titleMultiUrl"), "businessType", or(x.s("businessType"), "004"), "comment", x.s("comment")));
		}
		return new Row(o).with("productList", l);
	}

	/** The delivery ticket (提货券) of a subscription order. */
	Row delivery(Row o, boolean withBatches) {
		List<Row> bs = st.all(st.delivers, "bookId", o.s("bookId"));
		Row it = null;
		for (Row i : st.all(st.orderItems, "bookId", o.s("bookId")))
			if (i.s("batchCount") != null)
				it = i;
		Row p = ref(it.s("referenceId"), "001");
		Row d = new Row().with("bookId", o.s("bookId"), "productName", p.s("productName"), "productTitle", p.s("productTitle"),
				"bookTotal", it.s("bookTotal"), "batchCount", bs.size() + "", "lastUpdateDate", or(o.s("payDate"), o.s("createDate")),
				"amount", it.s("amount"));
		return withBatches ? d.with("batchList", sort(bs, "batchSort", false)) : d;
	}

	Row comment(Row c) {
		Row u = st.find(st.users, "userId", c.s("userId"));
		return new Row(c).with("userName", u == null ? "" : u.s("userName"), "userImg", u == null ? null : u.s("titleMultiUrl"),
				"createDate", c.s("lastUpdateDate"));
	}

	Row signin(Row s) {
		Row u = st.find(st.users, "userId", s.s("userId"));
		return new Row(s).with("userName", u == null ? "" : u.s("userName"), "userImg", u == null ? null : u.s("titleMultiUrl"));
	}

	// ---- look-ups ----

	Row ref(String id, String productType) {
		return "002".equals(productType) ? st.find(st.etickets, "eticketId", id) : st.find(st.products, "productId", id);
	}

	List<Row> comments(String ref, String type) {
		return sort(st.all(st.comments, "referenceId", ref, "productType", type), "lastUpdateDate", true);
	}

	List<Row> signins(String merchantId) {
		return sort(st.all(st.signins, "merchantId", merchantId), "lastUpdateDate", true);
	}

	List<Row> alerts(String cid, String... types) {
		List<Row> l = new ArrayList<Row>();
		for (Row a : st.all(st.alerts, "communityId", cid))
			for (String t : types)
				if (t.equals(a.s("alertType")))
					l.add(a);
		return sort(l, "lastUpdateDate", true);
	}

	Row chatRead(String uid, String cid) {
		Row c = st.find(st.chatReads, "userId", uid, "communityId", cid);
		if (c == null)
			st.chatReads.add(c = new Row().with("userId", uid, "communityId", cid, "lastId", "0"));
		return c;
	}

	static double avgStar(List<Row> l, Row fallback) {
		if (l.isEmpty())
			return fallback.d("commentStart");
		double s = 0;
		for (Row c : l)
			s += c.d("commentStart");
		return s / l.size();
	}

	/** Rows of the type or of its children; every row for no type or "ALL". */
	List<Row> ofType(List<Row> t, String typeId) {
		if (typeId == null || typeId.equals("ALL"))
			return new ArrayList<Row>(t);
		List<Row> l = new ArrayList<Row>();
		for (Row x : t) {
			Row type = st.find(st.types, "typeId", x.s("typeId"));
			if (typeId.equals(x.s("typeId")) || type != null && typeId.equals(type.s("parentTypeId")))
				l.add(x);
		}
		return l;
	}

	static boolean onSale(Row p) {
		String now = Store.now();
		return p.s("sellStartDate").compareTo(now) <= 0 && p.s("sellEndDate").compareTo(now) >= 0;
	}

	String save(Part f) {
		int dot = f.fileName.lastIndexOf('.');
		String name = "u" + st.id() + (dot < 0 ? ".jpg" : f.fileName.substring(dot).toLowerCase());
		st.files.put(name, f.data);
		return "files/" + name;
	}

	List<String> saveAll(Req r, String key) {
		List<String> l = new ArrayList<String>();
		for (Part f : r.files(key))
			l.add(save(f));
		return l;
	}

	/** The rows in the "data" parameter (a JSON array or object). */
	static List<Row> items(Req r) {
		return rows(Store.GSON.fromJson(r.p("data"), Object.class));
	}

	@SuppressWarnings("unchecked")
	static List<Row> rows(Object o) {
		List<Row> l = new ArrayList<Row>();
		if (o instanceof Map)
			l.add(new Row((Map<String, Object>) o));
		else if (o instanceof List)
			for (Object x : (List<Object>) o)
				if (x instanceof Map)
					l.add(new Row((Map<String, Object>) x));
		return l;
	}

	// ---- paging, order, places ----

	/** Page pn, 10 rows a page; the whole list when the request names no page. */
	static List<Row> page(List<Row> l, String pn) {
		if (pn == null)
			return l;
		int from = Math.min(l.size(), (Math.max(1, num(pn)) - 1) * 10);
		return new ArrayList<Row>(l.subList(from, Math.min(l.size(), from + 10)));
	}

	/** Sorted by the key (as numbers when both are); desc puts the later-added first among equals. */
	static List<Row> sort(List<Row> l, final String key, final boolean desc) {
		if (desc)
			Collections.reverse(l);
		Collections.sort(l, new Comparator<Row>() {
			public int compare(Row a, Row b) {
				String x = String.valueOf(a.s(key)), y = String.valueOf(b.s(key));
				int c = x.matches("-?[0-9.]+") && y.matches("-?[0-9.]+") ? Double.compare(Double.parseDouble(x), Double.parseDouble(y))
						: x.compareTo(y);
				return desc ? -c : c;
			}
		});
		return l;
	}

	/** The point the request names (latitude/longitude), else its community's, else null. */
	double[] at(Req r) {
		try {
			double lat = Double.parseDouble(r.p("latitude")), lng = Double.parseDouble(r.p("longitude"));
			if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180 && Math.abs(lat) + Math.abs(lng) > 0.001)
				return new double[] { lat, lng };
		} catch (RuntimeException e) {
			// no usable point given
		}
		Row c = st.find(st.communities, "communityId", r.p("communityId"));
		return c == null ? null : pos(c);
	}

	/** Where a row is: its own coordinates or those of its merchant. */
	double[] pos(Row x) {
		if (x.get("latitude") == null)
			x = st.find(st.merchants, "merchantId", or(x.s("merchantId"), x.s("tenantId")));
		return x == null ? null : new double[] { x.d("latitude"), x.d("longitude") };
	}

	/** Sorted nearest first when a point is given. */
	List<Row> near(List<Row> l, final double[] at) {
		if (at != null)
			Collections.sort(l, new Comparator<Row>() {
				public int compare(Row a, Row b) {
					return Double.compare(km(at, pos(a)), km(at, pos(b)));
				}
			});
		return l;
	}

	static double km(double[] a, double[] b) {
		if (a == null || b == null)
			return 9999;
		double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
		return 12742 * Math.asin(Math.sqrt(h));
	}

	// ---- small things ----

	static String or(String a, String b) {
		return a != null && a.length() > 0 && !a.equals("null") ? a : b;
	}

	static int num(String s) {
		try {
			return (int) Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(double d) {
		return String.format(Locale.US, "%.2f", d);
	}

	static String noShi(String city) {
		return city == null ? null : city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}
}

/*
 * Part of the business-server stand-in (not the real server): the restaurant front desk (bussiness/qtyy,
 * paths app/reception/...) on the Store's own tables: the table board (cybtable records with the state of
 * their open bill), bills and their tables ("cyfoodbill", "cyfoodbilltable"), ordered dishes
 * ("cyfoodbillitem"), and what is done to them: open a bill or a team bill, change table, number of
 * guests, place an order, return a dish or a whole bill, confirm count, serve, hasten, gift and cancel a
 * gift (returns and gifts need an org user's name and password). Also the meal-shift header list of the
 * reception reports (app/act/mealShiftList, from the cybmealshift records), the date range of the deposit,
 * member-receipt, member top-up and booking lists (bookings with their dish count; a booking list's first query, firstTime not false and no msid: the
 * bookings of the meal shift of now, named in the answer's msg as "msid@_@msname"), and member receipts against the members' credit bills (see receipt()). A new bill gets the
 * meal shift of the time now (the board's mealShift) and what its tables set: room fee, minimum charge, service-fee rate;
 * a bill moved to another table (change_table) takes that table's instead of the old one's.
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.*;

final class ReceptionStub {

	private ReceptionStub() {
	}

	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store s = StubServer.store;
		if (path.equals("app/act/mealShiftList")) {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> m : s.table("cybmealshift"))
				if (Store.sameOrg(m, user)) rows.add(map("MSID", m.get("msid"), "MSNAME", m.get("msname")));
			StubServer.json(ex, StubServer.ok(rows));
			return true;
		}
		String dateField = path.equals("app/cycwpledge/list") ? "pledgeDate" : path.equals("app/cycwrec/list") ? "mdate" : path.equals("app/hyrecharge/list") ? "czDate" : path.equals("app/cybookbill/list") ? "bookdate" : null;
		Map<String, Object> m = path.equals("app/cybookbill/list") && !"false".equalsIgnoreCase(q.get("firstTime")) && StubServer.isEmpty(q.get("msid")) ? shiftNow(s, user) : null;
		if (m != null) { // the booking list's first query: the meal shift of now's bookings, the shift answered as "msid@_@msname"
			StubServer.Req r = new StubServer.Req();
			for (String[] p : q.params) if (!p[0].equals("msid")) r.params.add(p);
			r.params.add(new String[] { "msid", String.valueOf(m.get("msid")) });
			Map<String, Object> a = inDates(s, "cybookbill", dateField, r, user);
			a.put("msg", m.get("msid") + "@_@" + m.get("msname"));
			StubServer.json(ex, a);
			return true;
		}
		if (dateField != null && !(StubServer.isEmpty(q.get("startDateBase")) && StubServer.isEmpty(q.get("endDateBase")))) {
			StubServer.json(ex, inDates(s, path.split("/")[1], dateField, q, user));
			return true;
		}
		Map<String, Object> rep = ReceptionReports.handle(s, path, q, user);
		if (rep != null) {
			StubServer.json(ex, rep);
			return true;
		}
		Map<String, Object> rec = receipt(s, path, q, user);
		if (rec != null) {
			StubServer.json(ex, rec);
			return true;
		}
		if (!path.startsWith("app/reception/")) return false;
		String verb = path.substring("app/reception/".length());
		Map<String, Object> a;
		switch (verb) {
		case "cash": a = board(s, q, user); break;
		case "create_bill": a = createBill(s, q, user); break;
		case "change_table": a = changeTable(s, q, user); break;
		case "update_peopleNum": {
			Map<String, Object> t = find(s, "cyfoodbilltable", "fbtId", q.get("fbtId"), user);
			if (t == null) a = StubServer.fail("账单不存在");
			else if (StubServer.num(q.get("peopleNum")) <= 0) a = StubServer.fail("人数必须大于0");
			else {
				t.put("peopleNum", (int) StubServer.num(q.get("peopleNum")));
				a = StubServer.ok(null);
			}
			break;
		}
		case "billtem_list": {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> l : s.table("cyfoodbillitem"))
				if (StubServer.eq(l.get("fbtId"), q.get("fbtId")) && Store.sameOrg(l, user)) rows.add(l);
			a = StubServer.ok(rows);
			a.put("records", rows.size());
			a.put("totalPage", 1);
			break;
		}
		case "placeOrder_action":
		case "placeOrderToTeam_action": a = placeOrder(s, q, user); break;
		case "backItemall_action": a = backAll(s, q, user); break;
		default: a = lineAction(s, verb, q, user);
		}
		StubServer.json(ex, a);
		return true;
	}

	/** A list of deposits or receipts between startDateBase and endDateBase (by their date field), other filters as the store's. */
	private static Map<String, Object> inDates(Store s, String table, String field, StubServer.Req q, Map<String, Object> user) {
		StubServer.Req rest = new StubServer.Req();
		for (String[] p : q.params)
			if (!p[0].matches("startDateBase|endDateBase|current_page|items_per_page")) rest.params.add(p);
		String from = q.get("startDateBase"), to = q.get("endDateBase");
		List<Object> rows = new ArrayList<>();
		for (Object o : (List<?>) s.handle(table, "list", rest, user).get("data")) {
			String d = String.valueOf(((Map<?, ?>) o).get(field));
			if (table.equals("cybookbill")) SysStub.itemNum(s, (Map<String, Object>) o, user); // a booking: its dish count
			if ((StubServer.isEmpty(from) || d.compareTo(from) >= 0) && (StubServer.isEmpty(to) || d.substring(0, Math.min(10, d.length())).compareTo(to) <= 0)) rows.add(o);
		}
		int per = (int) StubServer.num(q.get("items_per_page")), pg = Math.max(1, (int) StubServer.num(q.get("current_page")));
		Map<String, Object> a = StubServer.ok(per > 0 ? new ArrayList<>(rows.subList(Math.min(rows.size(), (pg - 1) * per), Math.min(rows.size(), pg * per))) : rows);
		a.put("records", rows.size());
		a.put("totalPage", per > 0 ? (rows.size() + per - 1) / per : 1);
		return a;
	}

	/**
	 * Member receipts (cycwrec): what a member owes is its credit payments of bills ("cyfoodbillpay", paykind type 3,
	 * jePay above jeGzHavePay); a receipt's lines ("cycwrec-d": DID, BILL_PAY_ID) take the amount still owed when
	 * saved (JE_THIS), and approving the receipt pays it on the bills (undone by a later back). The app's check
	 * sign: "0" approves, "1" rejects with a reason. Members for the picker come from the "hymember" records.
	 */
	private static Map<String, Object> receipt(Store s, String path, StubServer.Req q, Map<String, Object> user) {
		switch (path) {
		case "app/hymember-d/list": {
			String key = q.get("mname");
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> m : s.table("hymember"))
				if (Store.sameOrg(m, user) && (StubServer.isEmpty(key) || String.valueOf(m.get("mname")).contains(key) || String.valueOf(m.get("mcode")).contains(key)))
					rows.add(map("MID", m.get("mid"), "MCODE", m.get("mcode"), "MNAME", m.get("mname"), "BALANCE", m.get("balance")));
			return StubServer.ok(rows);
		}
		case "app/cycwrec/getCgdjs": {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> b : s.table("cyfoodbillpay"))
				if (Store.sameOrg(b, user) && StubServer.eq(b.get("mid"), q.get("fileter")) && StubServer.eq(b.get("payKindType"), "3") && owed(b) > 0)
					rows.add(mx(b, null));
			return StubServer.ok(rows);
		}
		case "app/cycwrec-d/list": {
			List<Object> rows = new ArrayList<>();
			for (Map<String, Object> l : s.table("cycwrec-d"))
				if (Store.sameOrg(l, user) && StubServer.eq(l.get("recid"), q.get("recid"))) rows.add(mx(find(s, "cyfoodbillpay", "billPayId", l.get("BILL_PAY_ID"), user), l));
			return StubServer.ok(rows);
		}
		case "app/cycwrec/save":
		case "app/cycwrec/submit": {
			Map<String, Object> a = s.handle("cycwrec", path.substring(path.lastIndexOf('/') + 1), q, user);
			Object recid = a.get("data") instanceof Map ? ((Map<?, ?>) a.get("data")).get("recid") : null;
			for (Map<String, Object> l : s.table("cycwrec-d"))
				if (StubServer.eq(l.get("recid"), recid) && l.get("JE_THIS") == null) {
					Map<String, Object> b = find(s, "cyfoodbillpay", "billPayId", l.get("BILL_PAY_ID"), user);
					l.put("JE_THIS", b == null ? 0 : owed(b));
				}
			return a;
		}
		case "app/cycwrec/check":
		case "app/cycwrec/back": {
			Object recid = q.get("recid") != null ? q.get("recid") : q.get("cyCwRec.recid");
			Map<String, Object> r = find(s, "cycwrec", "recid", recid, user);
			if (r == null) return StubServer.fail("记录不存在");
			boolean back = path.endsWith("back"), approve = !back && "0".equals(q.get("type"));
			if (!back && !StubServer.eq(r.get("status"), "1")) return StubServer.fail("单据未提交");
			if (!back && !approve && StubServer.isEmpty(q.get("reason"))) return StubServer.fail("请输入不通过原因");
			if (approve || (back && StubServer.eq(r.get("status"), "9"))) pay(s, recid, approve ? 1 : -1, user);
			Store.setState(r, approve ? "9" : "-1"); // refused or sent back: -1, which the receipt screens read as 退回
			r.put("returnReason", approve || back ? null : q.get("reason"));
			return StubServer.ok(new LinkedHashMap<>(r));
		}
		default:
			return null;
		}
	}

	private static double owed(Map<String, Object> b) {
		return StubServer.num(b.get("jePay")) - StubServer.num(b.get("jeGzHavePay"));
	}

	/** A bill payment as the receipt screens read it (CyCwRecMX), with the receipt line when there is one. */
	private static Map<String, Object> mx(Map<String, Object> b, Map<String, Object> line) {
		if (b == null) b = new LinkedHashMap<>();
		return map("DID", line == null ? null : line.get("DID"), "BILL_PAY_ID", b.get("billPayId"), "MID", b.get("mid"),
				"PAYKIND_NAME", b.get("payKindName"), "JE_PAY", StubServer.num(b.get("jePay")), "JE_GZ_HAVEPAY", StubServer.num(b.get("jeGzHavePay")),
				"JE_THIS", line == null ? owed(b) : StubServer.num(line.get("JE_THIS")), "REMARK", String.valueOf(b.get("remark")),
				"RECID", line == null ? null : line.get("recid"));
	}

	/** Pays (sign 1) or takes back (sign -1) a receipt's line amounts on their bill payments. */
	private static void pay(Store s, Object recid, int sign, Map<String, Object> user) {
		for (Map<String, Object> l : s.table("cycwrec-d"))
			if (StubServer.eq(l.get("recid"), recid)) {
				Map<String, Object> b = find(s, "cyfoodbillpay", "billPayId", l.get("BILL_PAY_ID"), user);
				if (b != null) b.put("jeGzHavePay", StubServer.num(b.get("jeGzHavePay")) + sign * StubServer.num(l.get("JE_THIS")));
			}
	}

	/** Every table of the org (stopped ones left out) with its open bill: currState 0 idle, 1 open. */
	private static Map<String, Object> board(Store s, StubServer.Req q, Map<String, Object> user) {
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> t : s.table("cybtable")) {
			if (!Store.sameOrg(t, user) || StubServer.eq(t.get("stopFlg"), "1")) continue;
			if (!StubServer.isEmpty(q.get("areaid")) && !StubServer.eq(t.get("areaid"), q.get("areaid"))) continue;
			Map<String, Object> r = map("tableid", t.get("tableid"), "orgid", t.get("orgid"), "tablecode", t.get("tablecode"),
					"tablename", t.get("tablename"), "areaid", t.get("areaid"), "tabletypeid", t.get("tabletypeid"),
					"capacity", t.get("capacity"), "currState", 0, "peopleNum", 0, "account", 0);
			Map<String, Object> open = openOn(s, t.get("tableid"), user);
			if (open != null) {
				for (String f : new String[] { "fbtId", "foodId", "peopleNum", "msDate", "msid" }) r.put(f, open.get(f));
				r.put("termRemark", StubServer.str(open.get("termRemark"), "")); // "团队" on a team's tables
				r.put("currState", 1);
				r.put("account", account(s, open.get("fbtId"), user));
			}
			if (!StubServer.isEmpty(q.get("currState")) && !StubServer.eq(r.get("currState"), q.get("currState"))) continue;
			rows.add(r);
		}
		Map<String, Object> a = StubServer.ok(rows);
		Map<String, Object> m = shiftNow(s, user);
		if (m != null)
			a.put("mealShift", map("msid", m.get("msid"), "orgid", m.get("orgid"), "msname", m.get("msname"),
					"msstartdate", m.get("msstartdate"), "msenddate", m.get("msenddate")));
		return a;
	}

	/** The org's meal shift whose hours (msstartdate..msenddate, HH:mm, past midnight too) hold the time now; else its first. */
	private static Map<String, Object> shiftNow(Store s, Map<String, Object> user) {
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		Map<String, Object> first = null;
		for (Map<String, Object> m : s.table("cybmealshift")) {
			if (!Store.sameOrg(m, user)) continue;
			if (first == null) first = m;
			String from = StubServer.str(m.get("msstartdate"), ""), to = StubServer.str(m.get("msenddate"), "");
			if (from.length() < 5 || to.length() < 5) continue;
			from = from.substring(0, 5);
			to = to.substring(0, 5);
			if (from.compareTo(to) <= 0 ? now.compareTo(from) >= 0 && now.compareTo(to) < 0 : now.compareTo(from) >= 0 || now.compareTo(to) < 0) return m;
		}
		return first;
	}

	private static Map<String, Object> openOn(Store s, Object tableid, Map<String, Object> user) {
		for (Map<String, Object> b : s.table("cyfoodbilltable"))
			if (StubServer.eq(b.get("tableid"), tableid) && Store.sameOrg(b, user) && StubServer.eq(b.get("states"), "1")) return b;
		return null;
	}

	/** The sum of a bill table's dishes: (quantity - returned) x price, gifts free. */
	private static double account(Store s, Object fbtId, Map<String, Object> user) {
		double sum = 0;
		for (Map<String, Object> l : s.table("cyfoodbillitem"))
			if (StubServer.eq(l.get("fbtId"), fbtId) && Store.sameOrg(l, user) && !StubServer.eq(l.get("ifGift"), "1"))
				sum += (StubServer.num(l.get("quantity")) - StubServer.num(l.get("quantityBack"))) * StubServer.num(l.get("price"));
		return sum;
	}

	/** A bill on the main table (and, for a team bill, on every posted tableid), each table idle before. */
	private static Map<String, Object> createBill(Store s, StubServer.Req q, Map<String, Object> user) {
		Set<String> tables = new LinkedHashSet<>();
		if (!StubServer.isEmpty(q.get("foodBill.tableidMain"))) tables.add(q.get("foodBill.tableidMain"));
		for (String[] p : q.params) if (p[0].equals("tableid") && !StubServer.isEmpty(p[1])) tables.add(p[1]);
		if (tables.isEmpty()) return StubServer.fail("请选择客位");
		if (StubServer.num(q.get("peopleNum")) <= 0) return StubServer.fail("人数必须大于0");
		for (String id : tables) {
			if (find(s, "cybtable", "tableid", id, user) == null) return StubServer.fail("客位不存在");
			if (openOn(s, id, user) != null) return StubServer.fail("客位已开台");
		}
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if ("1".equals(q.get("toTeam"))) { // this table joins the team bill of the open table picked
			Map<String, Object> team = find(s, "cyfoodbill", "foodId", q.get("foodBill.foodId"), user);
			if (team == null) return StubServer.fail("请选择要加入的团队");
			for (String id : tables)
				s.table("cyfoodbilltable").add(map("fbtId", s.newId(), "foodId", team.get("foodId"), "orgid", user.get("orgid"), "tableid", id,
						"peopleNum", (int) StubServer.num(q.get("peopleNum")), "msDate", today, "msid", team.get("msid"), "states", "1", "termRemark", "团队"));
			tableFees(s, team, tables, user);
			return StubServer.ok(new LinkedHashMap<>(team));
		}
		Map<String, Object> bill = map("foodId", s.newId(), "orgid", user.get("orgid"), "msDate", today, "status", 0,
				"peopleNum", (int) StubServer.num(q.get("peopleNum")), "operUserId", user.get("userId"));
		for (String f : new String[] { "mid", "mname", "msid", "remark", "saleUserId", "saleUserName", "tablecodeMain", "tableidMain" }) {
			String v = q.get("foodBill." + f);
			bill.put(f, StubServer.isEmpty(v) ? null : v);
		}
		bill.put("foodCode", "ZD" + bill.get("foodId"));
		tableFees(s, bill, tables, user);
		s.table("cyfoodbill").add(bill);
		for (String id : tables)
			s.table("cyfoodbilltable").add(map("fbtId", s.newId(), "foodId", bill.get("foodId"), "orgid", user.get("orgid"), "tableid", id,
					"peopleNum", bill.get("peopleNum"), "msDate", today, "msid", bill.get("msid"), "states", "1",
					"termRemark", tables.size() > 1 ? "团队" : null));
		return StubServer.ok(new LinkedHashMap<>(bill));
	}

	/**
	 * What the tables a bill is opened on (or that join it) set for it: their room fees (roomFee) and minimum charges
	 * (jeMinFee) add up, the service-fee rate is its first table's. ReceptionReports.fees works out the fees from them.
	 */
	private static void tableFees(Store s, Map<String, Object> bill, Collection<String> tables, Map<String, Object> user) {
		for (String id : tables) {
			Map<String, Object> t = find(s, "cybtable", "tableid", id, user);
			bill.put("roomFee", StubServer.num(bill.get("roomFee")) + StubServer.num(t.get("roomFee")));
			bill.put("jeMinFee", StubServer.num(bill.get("jeMinFee")) + StubServer.num(t.get("minFee")));
			if (bill.get("serviceFeeRate") == null) bill.put("serviceFeeRate", StubServer.num(t.get("serviceFeeRate")));
		}
	}

	private static Map<String, Object> changeTable(Store s, StubServer.Req q, Map<String, Object> user) {
		Map<String, Object> t = find(s, "cyfoodbilltable", "fbtId", q.get("fbtId"), user);
		if (t == null) return StubServer.fail("账单不存在");
		if (find(s, "cybtable", "tableid", q.get("tableid"), user) == null) return StubServer.fail("客位不存在");
		if (openOn(s, q.get("tableid"), user) != null) return StubServer.fail("客位已开台");
		Map<String, Object> bill = find(s, "cyfoodbill", "foodId", t.get("foodId"), user), old = find(s, "cybtable", "tableid", t.get("tableid"), user);
		if (bill != null && old != null) { // the fees go with the table: the old one's off, the new one's on (the rate, when it was the first table)
			bill.put("roomFee", StubServer.num(bill.get("roomFee")) - StubServer.num(old.get("roomFee")));
			bill.put("jeMinFee", StubServer.num(bill.get("jeMinFee")) - StubServer.num(old.get("minFee")));
			if (t == find(s, "cyfoodbilltable", "foodId", bill.get("foodId"), user)) bill.remove("serviceFeeRate");
			tableFees(s, bill, Collections.singletonList(q.get("tableid")), user);
		}
		t.put("tableid", q.get("tableid"));
		return StubServer.ok(null);
	}

	/** The posted lines (every field of each line, in order; a line starts at each fbiId): new ones are added. */
	private static Map<String, Object> placeOrder(Store s, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> lines = new ArrayList<>();
		for (String[] p : q.params) {
			if (Store.CONTROL.contains(p[0])) continue;
			if (p[0].equals("fbiId") || lines.isEmpty()) lines.add(new LinkedHashMap<>());
			lines.get(lines.size() - 1).put(p[0], p[1]); // as posted: an empty text stays empty
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		int n = 0;
		for (Map<String, Object> l : lines) {
			if (!StubServer.isEmpty(l.get("fbiId"))) continue; // ordered before
			for (Map<String, Object> p : lines) // a set meal's dish belongs where its set meal (tcRowId) goes
				if (StubServer.isEmpty(l.get("fbtId")) && StubServer.eq(p.get("rowId"), l.get("tcRowId"))) {
					l.put("fbtId", p.get("fbtId"));
					l.put("mainFbiId", p.get("fbiId"));
				}
			if (find(s, "cyfoodbilltable", "fbtId", l.get("fbtId"), user) == null) return StubServer.fail("账单不存在");
			l.put("fbiId", s.newId());
			l.put("orgid", user.get("orgid"));
			l.put("createUserId", user.get("userId"));
			l.put("createUserName", user.get("userFullName"));
			l.put("createDate", now);
			for (String f : new String[] { "ifFinish", "ifGift", "quantityCheck", "quantityBack" }) if (StubServer.isEmpty(l.get(f))) l.put(f, 0);
			s.table("cyfoodbillitem").add(l);
			n++;
		}
		if (n == 0) return StubServer.fail("没有新点的品项");
		return StubServer.ok(null);
	}

	/** Whether an org user of this name and password approves. */
	private static boolean approved(String name, String pwd, Map<String, Object> user) {
		Map<String, Object> u = StubServer.orgUser(user, "userName", name);
		return u != null && StubServer.eq(u.get("userPassword"), pwd);
	}

	private static Map<String, Object> backAll(Store s, StubServer.Req q, Map<String, Object> user) {
		if (!approved(q.get("back_username"), q.get("back_password"), user)) return StubServer.fail("用户名或密码错误");
		if (StubServer.isEmpty(q.get("backReason"))) return StubServer.fail("请填写退单原因");
		Map<String, Object> t = find(s, "cyfoodbilltable", "fbtId", q.get("fbtId"), user);
		if (t == null) return StubServer.fail("账单不存在");
		for (Map<String, Object> l : s.table("cyfoodbillitem"))
			if (StubServer.eq(l.get("fbtId"), t.get("fbtId")) && Store.sameOrg(l, user)) {
				l.put("quantityBack", l.get("quantity"));
				l.put("backReason", q.get("backReason"));
			}
		t.put("states", "0"); // the table is free again
		return StubServer.ok(null);
	}

	/** Actions on one ordered dish (fbiId); the answer is the changed line. */
	private static Map<String, Object> lineAction(Store s, String verb, StubServer.Req q, Map<String, Object> user) {
		Map<String, Object> l = find(s, "cyfoodbillitem", "fbiId", q.get("fbiId"), user);
		if (l == null) return StubServer.fail("品项记录不存在");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		switch (verb) {
		case "backItem_action": {
			if (!approved(q.get("back_username"), q.get("back_password"), user)) return StubServer.fail("用户名或密码错误");
			if (StubServer.isEmpty(q.get("backReason"))) return StubServer.fail("请填写退菜原因");
			double back = StubServer.num(q.get("quantityBack"));
			if (back <= 0 || back > StubServer.num(l.get("quantity"))) return StubServer.fail("退菜数量不正确");
			l.put("quantityBack", back);
			l.put("backReason", q.get("backReason"));
			break;
		}
		case "confirmCount_action":
			if (StubServer.num(q.get("quantity")) <= 0) return StubServer.fail("数量必须大于0");
			l.put("quantity", StubServer.num(q.get("quantity")));
			l.put("account", StubServer.num(q.get("quantity")) * StubServer.num(l.get("price"))); // the line's amount follows (price x count)
			if (!StubServer.isEmpty(q.get("quantityAdd"))) l.put("quantityAdd", StubServer.num(q.get("quantityAdd")));
			l.put("quantityCheck", 1);
			break;
		case "confirmUp_action":
			l.put("ifFinish", 1);
			l.put("finishDate", now);
			break;
		case "hasten_action":
			l.put("hastenDate", now);
			break;
		case "gift_action":
			if (!approved(q.get("gift_username"), q.get("gift_password"), user)) return StubServer.fail("用户名或密码错误");
			if (StubServer.isEmpty(q.get("giftReason"))) return StubServer.fail("请填写赠送原因");
			l.put("ifGift", 1);
			l.put("giftReason", q.get("giftReason"));
			break;
		case "cancelGift_action":
			if (!approved(q.get("gift_username"), q.get("gift_password"), user)) return StubServer.fail("用户名或密码错误");
			l.put("ifGift", 0);
			l.put("giftReason", null);
			break;
		default:
			return StubServer.fail("未知操作");
		}
		return StubServer.ok(new LinkedHashMap<>(l));
	}

	private static Map<String, Object> find(Store s, String table, String field, Object value, Map<String, Object> user) {
		for (Map<String, Object> r : s.table(table)) if (StubServer.eq(r.get(field), value) && Store.sameOrg(r, user)) return r;
		return null;
	}

	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}
}

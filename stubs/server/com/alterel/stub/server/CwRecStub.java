/*
 * Part of the business-server stand-in (not the real server): the receipt requests (cw/cwrecrec, cw/cwRecCharge)
 * that the generic Store cannot answer alone, worked out from the app's own records:
 * - receipt bills (store cwrecrec, lines cwrecrec-d): save/submit keep the bill (status 0, or 9 as posted when the
 *   user approves nothing; submit 1), give it a code and total its lines (jeThis); check type 0 approves (9), other
 *   types return (-1); the list answers MID, MDATE, WLDW_NAME, JE_ACCOUNT, STATUS and the sum [{JE_ACCOUNT}] (filters:
 *   status, wldwName, mdate between startDate and endDate); input answers the bill of mid;
 * - cwrecrec/getCgdjs, getRetdjs: the customer's (fileter) counted sales (kcsalesale) / returns (kcsaleback, negative)
 *   still open, as documents (DJID, DJCODE, JEACCOUNT, JE_NOPAY ...); cwrecrec-d/list with mid: the bill's lines as
 *   documents; without mid (cwRecRecDetail_list): every line with its bill (WLDW_NAME, MCODE, MDATE, STATUS ...);
 * - statements (store cxreceipt, lines cxreceipt-d): addCxReceipt makes one per customer of wldwIds from the
 *   delivery notes (cxpsdelivery) dated startDateBase..endDateBase not yet on one (a line per note line); getCxReceiptList
 *   lists them (wldwName, dates); getCxReceiptHp answers the lines of sjmId; cxReceiptConfirm sets the posted prices
 *   (djPrice by sjdid), jeDis and remark, totals, and marks it confirmed (status 9); updateCxReceipt reopens it (0);
 *   deleteCxReceipt deletes one not confirmed (its notes can go on a new one);
 * - top-ups: act/cwreccharge answers the org's charge account (store cwreccharge: jeCha topped up by the approved
 *   top-ups, jeAllow, tcCha), made at need; cwreccharge-d keeps the top-ups (chadId), cwreccharge/getvccode issues a
 *   verification code for checkMobile (the real server texts it), which cwreccharged_updata with check_yes requires;
 * - POS trades (store tran, amounts in fen): tran/list filtered, list_sum*, the totals of today, yesterday, this month.
 */
package com.alterel.stub.server;

import static com.alterel.stub.server.CwActions.find;
import static com.alterel.stub.server.CwActions.row;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.*;

class CwRecStub {

	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		String[] seg = path.split("/");
		if (seg.length != 3 || !seg[0].equals("app") || user == null) return false;
		Store store = StubServer.store;
		String st = seg[1], verb = seg[2];
		store.idFields.putIfAbsent("cwrecrec", "mid");
		store.idFields.putIfAbsent("cwrecrec-d", "did");
		Map<String, Object> a;
		switch (st + "/" + verb) {
		case "cwrecrec/list":
		case "cwrecrec/sum": {
			boolean sum = verb.equals("sum");
			a = CwActions.listOrSum("cwrecrec", sum, q, user);
			if (!sum) {
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Object o : (List<?>) a.get("data")) {
					Map<?, ?> r = (Map<?, ?>) o;
					rows.add(row("MID", r.get("mid"), "MCODE", r.get("mcode"), "MDATE", StubServer.str(r.get("mdate"), ""), "WLDW_NAME",
							StubServer.str(r.get("wldwName"), ""), "JE_ACCOUNT", StubServer.num(r.get("jeAccount")), "STATUS",
							(int) StubServer.num(r.get("status"))));
				}
				a.put("data", rows);
			}
			break;
		}
		case "cwrecrec/save":
		case "cwrecrec/submit": {
			a = store.handle(st, verb, q, user);
			Map<String, Object> r = saved(a, st);
			if (r == null) break;
			if (verb.equals("submit")) Store.setState(r, "1");
			else if (StubServer.isEmpty(r.get("status"))) Store.setState(r, "0");
			if (StubServer.isEmpty(r.get("mcode"))) r.put("mcode", "SK" + r.get("mid"));
			double je = 0;
			for (Map<String, Object> l : store.table("cwrecrec-d")) if (StubServer.eq(l.get("mid"), r.get("mid"))) je += StubServer.num(l.get("jeThis"));
			r.put("jeAccount", je + StubServer.num(r.get("jePreThis")));
			a.put("data", new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/input": {
			Map<String, Object> r = find(store.table(st), "mid", q.get("mid"));
			a = r == null || !Store.sameOrg(r, user) ? StubServer.fail("记录不存在") : StubServer.ok(new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/check": {
			Map<String, Object> r = find(store.table(st), "mid", q.get("mid"));
			if (r == null || !Store.sameOrg(r, user)) {
				a = StubServer.fail("记录不存在");
				break;
			}
			Store.setState(r, "0".equals(q.get("type")) ? "9" : "-1");
			if (!"0".equals(q.get("type"))) r.put("returnReason", q.get("reason"));
			a = StubServer.ok(new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/getCgdjs":
		case "cwrecrec/getRetdjs":
			a = StubServer.ok(docs(verb.equals("getCgdjs") ? "kcsalesale" : "kcsaleback", q.get("fileter"), user));
			break;
		case "cwrecrec-d/list":
			a = CwActions.page(lines(q.get("mid"), q, user), q);
			break;
		case "act/addCxReceipt":
			a = addReceipts(q, user);
			break;
		case "act/getCxReceiptList": {
			List<Map<String, Object>> rows = new ArrayList<>();
			String from = StubServer.str(q.get("startDateBase"), ""), till = StubServer.str(q.get("endDateBase"), "") + "\uffff";
			for (Map<String, Object> r : store.table("cxreceipt")) {
				String d = StubServer.str(r.get("sjDate"), "");
				if (Store.sameOrg(r, user) && CwActions.like(r.get("wldwName"), q.get("wldwName")) && d.compareTo(from) >= 0 && d.compareTo(till) <= 0)
					rows.add(r);
			}
			a = CwActions.page(rows, q);
			break;
		}
		case "act/getCxReceiptHp": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> l : store.table("cxreceipt-d")) if (StubServer.eq(l.get("sjmId"), q.get("sjmId")) && Store.sameOrg(l, user)) rows.add(l);
			a = StubServer.ok(rows);
			break;
		}
		case "act/cxReceiptConfirm":
		case "act/updateCxReceipt":
		case "act/deleteCxReceipt": {
			Map<String, Object> r = find(store.table("cxreceipt"), "sjmId", StubServer.str(q.get("cxReceipt.sjmId"), q.get("sjmId")));
			if (r == null || !Store.sameOrg(r, user)) {
				a = StubServer.fail("记录不存在");
				break;
			}
			if (verb.equals("deleteCxReceipt")) {
				if ("9".equals(String.valueOf(r.get("status")))) {
					a = StubServer.fail("已确认的收据不能删除");
					break;
				}
				store.table("cxreceipt").remove(r);
				store.table("cxreceipt-d").removeIf(l -> StubServer.eq(l.get("sjmId"), r.get("sjmId")));
				for (Map<String, Object> d : store.table("cxpsdelivery")) if (StubServer.eq(d.get("sjmId"), r.get("sjmId"))) d.remove("sjmId");
				a = StubServer.ok(null);
				break;
			}
			if (verb.equals("cxReceiptConfirm")) {
				List<String[]> ps = q.params;
				for (int i = 0; i < ps.size(); i++) // sjdid, then its djPrice
					if (ps.get(i)[0].equals("sjdid") && i + 1 < ps.size() && ps.get(i + 1)[0].equals("djPrice")) {
						Map<String, Object> l = find(store.table("cxreceipt-d"), "sjdid", ps.get(i)[1]);
						if (l == null) continue;
						l.put("djPrice", StubServer.num(ps.get(i + 1)[1]));
						l.put("jeMoney", StubServer.num(l.get("slPackagePs")) * StubServer.num(ps.get(i + 1)[1]));
					}
				r.put("jeDis", StubServer.num(q.get("cxReceipt.jeDis")));
				r.put("remark", q.get("cxReceipt.remark"));
				total(r);
			}
			Store.setState(r, verb.equals("cxReceiptConfirm") ? "9" : "0");
			a = StubServer.ok(new LinkedHashMap<>(r));
			break;
		}
		default:
			return false;
		}
		StubServer.json(ex, a);
		return true;
	}

	/** A statement for each customer of wldwIds over the delivery notes dated in the range not yet on one; the first. */
	static Map<String, Object> addReceipts(StubServer.Req q, Map<String, Object> user) {
		Store store = StubServer.store;
		String from = StubServer.str(q.get("startDateBase"), ""), till = StubServer.str(q.get("endDateBase"), "") + "\uffff";
		Map<String, Object> first = null;
		for (String w : StubServer.str(q.get("wldwIds"), "").split(",")) {
			List<Map<String, Object>> notes = new ArrayList<>();
			for (Map<String, Object> d : store.table("cxpsdelivery")) {
				String day = StubServer.str(d.get("psDate"), "");
				if (Store.sameOrg(d, user) && StubServer.eq(d.get("wldwId"), w) && StubServer.isEmpty(d.get("sjmId")) && day.compareTo(from) >= 0
						&& day.compareTo(till) <= 0) notes.add(d);
			}
			if (notes.isEmpty()) continue;
			String id = store.newId();
			Map<String, Object> kh = find(store.table("kcbasekh"), "wldwId", w);
			Map<String, Object> r = row("sjmId", id, "sjCode", "SJ" + id, "sjDate", today(0), "wldwId", w, "wldwName", kh == null ? "" : kh.get("wldwName"),
					"psDateBegin", q.get("startDateBase"), "psDateEnd", q.get("endDateBase"), "remark", q.get("remark"), "jePay", 0, "jeDis", 0,
					"orgid", user.get("orgid"), "createUserId", user.get("userId"));
			Store.setState(r, "0");
			for (Map<String, Object> d : notes) {
				d.put("sjmId", id);
				for (Map<String, Object> l : store.table("cxpsdelivery-d"))
					if (StubServer.eq(l.get("psId"), d.get("psId")))
						store.table("cxreceipt-d").add(row("sjdid", store.newId(), "sjmId", id, "sjCode", r.get("sjCode"), "psdId", l.get("psdId"), "hpId",
								l.get("hpId"), "hpName", l.get("hpName"), "hpCode", l.get("hpCode"), "unit", l.get("unit"), "slPackagePs",
								StubServer.num(l.get("slPackagePs")), "djPrice", StubServer.num(l.get("djPrice")), "jeMoney", StubServer.num(l.get("jeMoney")),
								"orgid", user.get("orgid")));
			}
			store.table("cxreceipt").add(r);
			total(r);
			if (first == null) first = r;
		}
		return StubServer.ok(first == null ? null : new LinkedHashMap<>(first));
	}

	/** A statement's amount: its lines, less the discount. */
	static void total(Map<String, Object> r) {
		double je = 0;
		for (Map<String, Object> l : StubServer.store.table("cxreceipt-d")) if (StubServer.eq(l.get("sjmId"), r.get("sjmId"))) je += StubServer.num(l.get("jeMoney"));
		r.put("jeBill", je);
		r.put("jeAccount", je - StubServer.num(r.get("jeDis")));
		r.put("jeNoPay", je - StubServer.num(r.get("jeDis")) - StubServer.num(r.get("jePay")));
	}

	/** The store's record that a save answered, or null. */
	static Map<String, Object> saved(Map<String, Object> a, String st) {
		Object data = a.get("data");
		if (!(data instanceof Map) || !"true".equals(a.get("success"))) return null;
		String idf = StubServer.store.idFields.get(st);
		return find(StubServer.store.table(st), idf, ((Map<?, ?>) data).get(idf));
	}

	/** sale / return: {id, code, date, name, kind} */
	static String[] doc(String st) {
		return st.equals("kcsalesale") ? new String[] { "ssid", "sscode", "ssdate", "销售单", "0" } : new String[] { "sbid", "sbcode", "sbdate", "销售退货", "2" };
	}

	/** What the receipt lines (but `except`) took of a document. */
	static double recd(Object djKind, Object djId, Map<String, Object> except) {
		double je = 0;
		for (Map<String, Object> l : StubServer.store.table("cwrecrec-d"))
			if (l != except && StubServer.eq(l.get("djId"), djId) && StubServer.eq(StubServer.str(l.get("djKind"), "0"), djKind)) je += StubServer.num(l.get("jeThis"));
		return je;
	}

	static List<Map<String, Object>> docs(String st, String wldwId, Map<String, Object> user) {
		String[] f = doc(st);
		double sign = st.equals("kcsaleback") ? -1 : 1;
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : StubServer.store.table(st)) {
			if (!Store.sameOrg(d, user) || !StubServer.eq(d.get("wldwId"), wldwId) || !CwActions.counts(d, user)) continue;
			double je = sign * CwActions.docAmount(d), got = recd(f[4], d.get(f[0]), null);
			if (Math.abs(je - got) <= 0.0001) continue;
			out.add(row("DJID", d.get(f[0]), "DJKIND", Integer.valueOf(f[4]), "DJNAME", f[3], "DJCODE", d.get(f[1]), "DJDATE", d.get(f[2]),
					"JEACCOUNT", je, "JEPAY", got, "JE_NOPAY", je - got, "JETHIS", je - got, "JE_DIS", 0));
		}
		return out;
	}

	/** The lines of a bill (or all lines, with their bills) as documents. */
	static List<Map<String, Object>> lines(String mid, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : StubServer.store.table("cwrecrec-d")) {
			if (!Store.sameOrg(l, user) || (!StubServer.isEmpty(mid) && !StubServer.eq(l.get("mid"), mid))) continue;
			Map<String, Object> b = find(StubServer.store.table("cwrecrec"), "mid", l.get("mid"));
			if (b == null) continue;
			String kind = StubServer.str(l.get("djKind"), "0");
			String[] f = doc(kind.equals("2") ? "kcsaleback" : "kcsalesale");
			Map<String, Object> d = find(StubServer.store.table(kind.equals("2") ? "kcsaleback" : "kcsalesale"), f[0], l.get("djId"));
			double je = d == null ? StubServer.num(l.get("jeThis")) : (kind.equals("2") ? -1 : 1) * CwActions.docAmount(d);
			double other = recd(kind, l.get("djId"), l);
			Map<String, Object> r = row("DID", l.get("did"), "DJID", l.get("djId"), "DJKIND", Integer.valueOf(kind), "DJNAME", f[3], "DJCODE",
					d == null ? "" : d.get(f[1]), "DJDATE", d == null ? "" : d.get(f[2]), "JEACCOUNT", je, "JETHIS", StubServer.num(l.get("jeThis")),
					"JEPAY", other, "JE_NOPAY", je - other, "JE_DIS", StubServer.num(l.get("jeDis")));
			if (StubServer.isEmpty(mid)) { // the line report: with its bill, filtered as the report asks
				String day = StubServer.str(b.get("mdate"), "");
				if (!StubServer.isEmpty(q.get("status")) && !StubServer.eq(b.get("status"), q.get("status"))) continue;
				if (!CwActions.like(b.get("wldwName"), q.get("wldwName"))) continue;
				if (day.compareTo(StubServer.str(q.get("startDate"), "")) < 0 || day.compareTo(StubServer.str(q.get("endDate"), "") + "\uffff") > 0) continue;
				r.put("mid", b.get("mid"));
				r.put("mcode", b.get("mcode"));
				r.put("mdate", day);
				r.put("wldwName", b.get("wldwName"));
				r.put("status", b.get("status"));
				String[][] camel = { { "DID", "did" }, { "DJID", "djId" }, { "DJKIND", "djKind" }, { "DJNAME", "djName" }, { "JEACCOUNT", "jeAccount" },
						{ "JETHIS", "jeThis" }, { "JE_NOPAY", "jeNoPay" }, { "JE_DIS", "jeDis" }, { "DJCODE", "sjCode" } };
				for (String[] c : camel) r.put(c[1], r.get(c[0]));
			}
			out.add(r);
		}
		return out;
	}

	static String today(int addDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, addDays);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}

/*
 * Part of the business-server stand-in (not the real server): the requests of the kc sales (orders kcsaleorder,
 * sales kcsalesale, returns kcsaleback, their lines in "<bill>-d") and the sales reports that the generic Store
 * cannot answer alone, worked out from the app's own records:
 * - each bill and line table gets its id field (soid/sodid, ssid/ssdid, sbid/sbdid); a new bill gets its code
 *   (socode DH..., sscode XS..., sbcode TH...: prefix, date, number); the bill lists (and the detail search over all lines, each with its bill's customer, date,
 *   code and status) filter by customer, goods, status and the dates startDateBase..endDateBase;
 * - a bill saved with saveType=loadSave (the quick entry from a customer) gets a line per goods of hpIdArr (with
 *   slSoArr, djSoArr, jeSoArr, slPackageArr);
 * - a line save/delete sums the lines into the bill's total (order jeAccount; sale and return jeBill and jeAccount)
 *   and answers the line with that total; a bill's save sums them too (the app posts the total it had before its last
 *   line change), and names its customer from wldwId when no name is posted (a bill made from a customer's tabs);
 *   a sale's or return's paid amount (jePay, which the return form and 物流录入 show) is the jeThisPay its form posts;
 * - when a sale's or return's approval (state 9) comes or goes, its goods move out of or into stock (KcStockActions.stock);
 * - kcbasekhhp/money: the customer's price of a goods; kcbasehp/list and kcbasehp/scan (the goods pickers' 扫描) with
 *   type=searchBarcode: the goods of a barcode (a code of no goods fails: the picker then picks nothing),
 *   with name (the quick entry's query, which also posts an empty KcBaseHp): the goods by name;
 * - kcsaleorder/deliveryKind, /freightKind: the system parameters (store "param") of the parameter type
 *   (store "paramtype", paramTypeCode) named by funcType;
 * - kcsalesale/saveOrder, kcsaleback/saveSale: copy the lines of the chosen order / sale into the new bill;
 * - kcsalesalenowl/list: the sales without logistics (or, with funcType=save, sets a sale's logistics);
 *   kcsalesalewl/list: the sales with logistics;
 * - the reports hphz, khhz, khhphz (ordered SLSO/JESO and sold SLSS/JESS, with their totals under act/hpHz ...),
 *   hpsort, khsort (goods / customers ranked by the orders, or by the sales with djType=sale) and their drills (a row
 *   per bill, SOID its order: a sale's the one it was made from), summaoli (gross margin of the sold lines).
 * Reports count the bills dated between startDateBase and endDateBase; with approval on (user kcIfCheck 1) only
 * approved bills (status 9).
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.*;

class KcSaleActions {

	/** store, id, line id, date, code, code prefix */
	static final String[][] BILLS = { { "kcsaleorder", "soid", "sodid", "sodate", "socode", "DH" },
			{ "kcsalesale", "ssid", "ssdid", "ssdate", "sscode", "XS" }, { "kcsaleback", "sbid", "sbdid", "sbdate", "sbcode", "TH" } };

	/** Answers the request and returns true when it is one of the above. */
	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		String[] seg = path.split("/");
		if (seg.length != 3 || !seg[0].equals("app")) return false;
		Store store = StubServer.store;
		for (String[] b : BILLS) {
			store.idFields.putIfAbsent(b[0], b[1]);
			store.idFields.putIfAbsent(b[0] + "-d", b[2]);
		}
		String st = seg[1], verb = seg[2];
		String[] bill = bill(st.replace("-d", ""));
		if (bill != null && st.endsWith("-d") && (verb.equals("updata") || verb.equals("delete"))) {
			Map<String, Object> a = store.handle(st, verb, q, user);
			if ("true".equals(a.get("success"))) {
				Object data = a.get("data");
				String id = data instanceof Map ? String.valueOf(((Map<?, ?>) data).get(bill[1])) : q.get(bill[1]);
				if (data instanceof Map && bill[0].equals("kcsaleorder")) amount((Map<String, Object>) data, "slSo", "djSo", "jeSo");
				else if (data instanceof Map) amount((Map<String, Object>) data, "slQua", "djPrice", "jeMoney");
				double total = total(store, bill, id, user);
				if (data instanceof Map) ((Map<String, Object>) data).put(bill[0].equals("kcsaleorder") ? "jeAccount" : "jeBill", total);
			}
			StubServer.json(ex, a);
			return true;
		}
		if (bill != null && !st.endsWith("-d") && (verb.equals("updata") || verb.equals("save"))) { // a new bill gets its code
			String[] kind = { bill[0], bill[4], bill[5], bill[1], bill[3] }; // as KcStockActions.BILLS
			Map<String, Object> before = KcBaseActions.find(mine(store, bill[0], user), bill[1], KcStockActions.posted(q, bill[1]));
			boolean was = before != null && "9".equals(String.valueOf(before.get("status")));
			Map<String, Object> a = store.handle(st, verb, q, user);
			Object data = a.get("data");
			Map<String, Object> rec = data instanceof Map ? KcBaseActions.find(mine(store, bill[0], user), bill[1], ((Map<?, ?>) data).get(bill[1])) : null;
			if (rec != null && StubServer.isEmpty(rec.get(bill[4]))) {
				String day = StubServer.str(rec.get(bill[3]), "").replace("-", "");
				rec.put(bill[4], bill[5] + (day.length() >= 8 ? day.substring(0, 8) : day) + String.format("%03d", mine(store, bill[0], user).indexOf(rec) + 1));
				a.put("data", new LinkedHashMap<>(rec));
			}
			if (rec != null && "loadSave".equals(q.get("saveType"))) { // quick entry: the goods chosen, as parallel comma lists
				String[] hp = StubServer.str(q.get("hpIdArr"), "").split(","), sl = StubServer.str(q.get("slSoArr"), "").split(","),
						dj = StubServer.str(q.get("djSoArr"), "").split(","), je = StubServer.str(q.get("jeSoArr"), "").split(","),
						pk = StubServer.str(q.get("slPackageArr"), "").split(",");
				boolean order = bill[0].equals("kcsaleorder");
				for (int i = 0; i < hp.length; i++) {
					if (StubServer.isEmpty(hp[i])) continue;
					Map<String, Object> l = new LinkedHashMap<>();
					l.put(bill[2], store.newId());
					l.put("orgid", rec.get("orgid"));
					l.put(bill[1], rec.get(bill[1]));
					l.put("hpId", hp[i]);
					Map<String, Object> goods = KcBaseActions.find(mine(store, "kcbasehp", user), "hpId", hp[i]);
					if (goods != null)
						for (String f : new String[] { "hpName", "hpCode", "ggType", "unit", "packageUnit", "packageNum", "barcode" }) l.put(f, goods.get(f));
					l.put(order ? "slSo" : "slQua", i < sl.length ? StubServer.num(sl[i]) : 0);
					l.put(order ? "djSo" : "djPrice", i < dj.length ? StubServer.num(dj[i]) : 0);
					l.put(order ? "jeSo" : "jeMoney", i < je.length ? StubServer.num(je[i]) : 0);
					l.put("slPackage", i < pk.length ? StubServer.num(pk[i]) : 0);
					store.table(bill[0] + "-d").add(l);
				}
			}
			if (rec != null) { // the customer's name (a bill from a customer's tabs posts its wldwId only), the total of its lines
				Map<String, Object> kh = KcBaseActions.find(mine(store, "kcbasekh", user), "wldwId", rec.get("wldwId"));
				if (StubServer.isEmpty(rec.get("wldwName")) && kh != null) rec.put("wldwName", kh.get("wldwName"));
				if (!bill[0].equals("kcsaleorder") && rec.containsKey("jeThisPay")) rec.put("jePay", rec.get("jeThisPay")); // the paid amount the forms post
				total(store, bill, String.valueOf(rec.get(bill[1])), user);
				a.put("data", new LinkedHashMap<>(rec));
				if (!bill[0].equals("kcsaleorder")) KcStockActions.moved(store, user, kind, was, a); // approved sales go out of stock, returns come in
			}
			StubServer.json(ex, a);
			return true;
		}
		if (bill != null && verb.equals("list") && !(st.endsWith("-d") && !StubServer.isEmpty(q.get(bill[1])))) {
			// the bills (or, for "-d", the lines of all bills: the detail search) by customer, goods, status and date
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : st.endsWith("-d") ? joined(store, bill, user) : mine(store, bill[0], user))
				if (KcBaseActions.like(r.get("wldwName"), q.get("wldwName")) && KcBaseActions.like(r.get("hpName"), q.get("hpName"))
						&& KcBaseActions.same(r.get("status"), q.get("status")) && KcBaseActions.same(r.get("wldwId"), q.get("wldwId")) && dated(r, bill[3], q))
					out.add(r);
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		switch (path) {
		case "app/kcbasekhhp/money": { // the customer's price of a goods, or an empty record (the app then takes the goods' sale price)
			Map<String, Object> found = new LinkedHashMap<>();
			for (Map<String, Object> r : mine(store, "kcbasekhhp", user))
				if (StubServer.eq(r.get("wldwId"), q.get("wldwId")) && StubServer.eq(r.get("hpId"), q.get("hpId"))) found = r;
			StubServer.json(ex, StubServer.ok(found));
			return true;
		}
		case "app/kcbasehp/scan": // the goods pickers' 扫描 (type=searchBarcode too)
		case "app/kcbasehp/list": {
			if ("searchBarcode".equals(q.get("type"))) { // a scanned barcode: the goods of that barcode
				Map<String, Object> hp = KcBaseActions.find(mine(store, "kcbasehp", user), "barcode", q.get("barcode"));
				StubServer.json(ex, hp == null ? StubServer.fail("没有该条码的货品") : StubServer.ok(hp));
				return true;
			}
			if (q.get("name") == null) return false;
			// the quick entry's goods query: an empty KcBaseHp (its zero prices are no filter) and the typed name
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : mine(store, "kcbasehp", user))
				if (KcBaseActions.like(r.get("hpName"), q.get("name")) && !"1".equals(StubServer.str(r.get("stopIf"), ""))) out.add(r);
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/kcsaleorder/deliveryKind":
		case "app/kcsaleorder/freightKind": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> t : store.table("paramtype"))
				if (Store.sameOrg(t, user) && StubServer.eq(t.get("paramTypeCode"), q.get("funcType")))
					for (Map<String, Object> p : store.table("param"))
						if (Store.sameOrg(p, user) && StubServer.eq(p.get("paramTypeId"), t.get("paramTypeId"))) out.add(p);
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/kcsalesale/saveOrder":
		case "app/kcsaleback/saveSale": {
			boolean sale = path.endsWith("saveOrder");
			String[] to = bill(sale ? "kcsalesale" : "kcsaleback"), from = bill(sale ? "kcsaleorder" : "kcsalesale");
			Map<String, Object> head = KcBaseActions.find(mine(store, to[0], user), to[1], q.get("pkId"));
			Map<String, Object> src = KcBaseActions.find(mine(store, from[0], user), from[1], q.get(from[1]));
			if (head == null || src == null) {
				StubServer.json(ex, StubServer.fail("单据不存在"));
				return true;
			}
			for (Map<String, Object> l : mine(store, from[0] + "-d", user)) {
				if (!StubServer.eq(l.get(from[1]), src.get(from[1]))) continue;
				Map<String, Object> n = new LinkedHashMap<>(l);
				n.remove(from[2]);
				n.put(to[2], store.newId());
				n.put(to[1], head.get(to[1]));
				if (sale) {
					n.put("sodid", l.get("sodid"));
					n.put("slQua", l.get("slSo"));
					n.put("djPrice", l.get("djSo"));
					n.put("jeMoney", l.get("jeSo"));
				} else n.put("ssdid", l.get("ssdid"));
				if (!StubServer.isEmpty(q.get("ckId"))) n.put("ckId", q.get("ckId"));
				store.table(to[0] + "-d").add(n);
			}
			if (sale) head.put("soid", src.get("soid"));
			else head.put("ssid", src.get("ssid"));
			double total = total(store, to, String.valueOf(head.get(to[1])), user);
			Map<String, Object> a = StubServer.ok(sale ? new LinkedHashMap<>(head) : null);
			if (!sale) a.put("msg", new java.math.BigDecimal(String.valueOf(total)).stripTrailingZeros().toPlainString()); // the new total, as the return form reads it
			StubServer.json(ex, a);
			return true;
		}
		case "app/kcsalesalenowl/list":
		case "app/kcsalesalewl/list": {
			boolean wl = path.contains("salewl");
			if (!wl && "save".equals(q.get("funcType"))) {
				Map<String, Object> rec = KcBaseActions.find(mine(store, "kcsalesale", user), "ssid", q.get("kcSaleSale.ssid"));
				if (rec == null) {
					StubServer.json(ex, StubServer.fail("销售单不存在"));
					return true;
				}
				for (String[] p : q.params)
					if (p[0].startsWith("kcSaleSale.") && p[0].indexOf('.', 11) < 0 && p[0].substring(11).startsWith("wl"))
						rec.put(p[0].substring(11), p[1]);
				String wlId = q.get("kcSaleSale.kcBaseWl.wldwId");
				Map<String, Object> co = KcBaseActions.find(store.table("kcbasewl"), "wldwId", wlId);
				rec.put("wlId", wlId);
				if (co != null) rec.put("wlName", co.get("wldwName"));
				rec.put("wlIfInput", 1);
				StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(rec)));
				return true;
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : mine(store, "kcsalesale", user))
				if (wl == "1".equals(StubServer.str(r.get("wlIfInput"), "0")) && counted(r, user) && dated(r, "ssdate", q)
						&& KcBaseActions.like(r.get("sscode"), q.get("sscode")) && KcBaseActions.like(r.get("wldwName"), q.get("wldwName"))
						&& KcBaseActions.like(r.get("wlBillNo"), q.get("wlBillNo")) && KcBaseActions.like(r.get("wlName"), q.get("wlName")))
					out.add(r);
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/hphz/list":
		case "app/khhz/list":
		case "app/khhphz/list":
		case "app/act/hpHz":
		case "app/act/khHz":
		case "app/act/khHpHz": {
			String kind = path.startsWith("app/act/") ? seg[2].toLowerCase() : st;
			boolean byHp = !kind.equals("khhz"), byKh = !kind.equals("hphz");
			Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
			for (String[] b : new String[][] { BILLS[0], BILLS[1] })
				for (Map<String, Object> l : lines(store, b, q, user)) {
					if (byHp && !KcBaseActions.like(l.get("hpName"), q.get("hpName"))) continue;
					if (byKh && !KcBaseActions.like(l.get("wldwName"), q.get("wldwName"))) continue;
					if (byKh && !KcBaseActions.same(l.get("wldwId"), q.get("wldwId"))) continue;
					String key = (byHp ? l.get("hpId") : "") + "|" + (byKh ? l.get("wldwId") : "");
					Map<String, Object> r = rows.computeIfAbsent(key, k -> {
						Map<String, Object> n = new LinkedHashMap<>();
						if (byKh) {
							n.put("WLDW_ID", l.get("wldwId"));
							n.put("WLDW_NAME", l.get("wldwName"));
						}
						if (byHp) {
							n.put("HP_CODE", l.get("hpCode"));
							n.put("HP_NAME", l.get("hpName"));
							n.put("GG_TYPE", l.get("ggType"));
							n.put("UNIT", l.get("unit"));
						}
						for (String f : new String[] { "SLSO", "JESO", "SLSS", "JESS" }) n.put(f, 0.0);
						return n;
					});
					boolean order = b == BILLS[0];
					add(r, order ? "SLSO" : "SLSS", l.get(order ? "slSo" : "slQua"));
					add(r, order ? "JESO" : "JESS", l.get(order ? "jeSo" : "jeMoney"));
				}
			if (path.startsWith("app/act/")) StubServer.json(ex, StubServer.ok(Collections.singletonList(sums(rows.values(), "SLSO", "JESO", "SLSS", "JESS"))));
			else StubServer.json(ex, KcBaseActions.page(new ArrayList<>(rows.values()), q));
			return true;
		}
		case "app/hpsort/list":
		case "app/khsort/list":
		case "app/hpsort-d/list":
		case "app/khsort-d/list": {
			boolean hp = st.startsWith("hp"), drill = st.endsWith("-d"), sale = "sale".equals(q.get("djType"));
			String[] b = sale ? BILLS[1] : BILLS[0];
			String slf = sale ? "slQua" : "slSo", jef = sale ? "jeMoney" : "jeSo";
			Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
			for (Map<String, Object> l : lines(store, b, q, user)) {
				if (hp ? !KcBaseActions.like(l.get("hpName"), q.get("hpName")) || !KcBaseActions.same(l.get("hpId"), q.get("hpId"))
						: !KcBaseActions.like(l.get("wldwName"), q.get("wldwName")) || !KcBaseActions.same(l.get("wldwId"), q.get("wldwId")))
					continue;
				Object key = drill ? l.get(b[1]) : l.get(hp ? "hpId" : "wldwId");
				Map<String, Object> r = rows.computeIfAbsent(String.valueOf(key), k -> {
					Map<String, Object> n = new LinkedHashMap<>();
					if (drill) n.put("SOID", (int) StubServer.num(l.get("soid"))); // the order the tap opens (a sale's: the one it was made from)
					if (hp) {
						n.put("HP_ID", l.get("hpId"));
						n.put("HP_CODE", l.get("hpCode"));
						n.put("HP_NAME", l.get("hpName"));
						n.put("GG_TYPR", l.get("ggType"));
						n.put("UNIT", l.get("unit"));
					}
					if (!hp || drill) {
						n.put("WLDW_ID", l.get("wldwId"));
						n.put("WLDW_NAME", l.get("wldwName"));
					}
					n.put("SL_SO", 0.0);
					n.put("JE_SO", 0.0);
					n.put("JE_LR", 0.0);
					return n;
				});
				add(r, "SL_SO", l.get(slf));
				add(r, "JE_SO", l.get(jef));
				add(r, "JE_LR", StubServer.num(l.get(jef)) - cost(store, l, StubServer.num(l.get(slf))));
			}
			List<Map<String, Object>> out = new ArrayList<>(rows.values());
			String arb = StubServer.str(q.get("arbType"), "jeDesc");
			String f = arb.startsWith("amount") ? "SL_SO" : "JE_SO";
			out.sort(Comparator.comparingDouble(r -> StubServer.num(r.get(f)) * (arb.endsWith("Asc") ? 1 : -1)));
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/hpsale/list":
		case "app/khsale/list": {
			Map<String, Object> o = KcBaseActions.find(mine(store, "kcsaleorder", user), "soid", q.get("soid"));
			if (o == null) StubServer.json(ex, StubServer.fail("订单不存在"));
			else StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(o)));
			return true;
		}
		case "app/summaoli/list":
		case "app/act/sumMaoLi": {
			String arb = StubServer.str(q.get("arbType"), "hp");
			Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
			for (Map<String, Object> l : lines(store, BILLS[1], q, user)) {
				if (!KcBaseActions.like(l.get("hpName"), q.get("hpName")) || !KcBaseActions.like(l.get("wldwName"), q.get("wldwName"))) continue;
				String day = StubServer.str(l.get("ssdate"), "");
				String key = arb.equals("kh") ? String.valueOf(l.get("wldwId")) : arb.equals("month") ? day.substring(0, Math.min(7, day.length()))
						: String.valueOf(l.get("hpId"));
				Map<String, Object> r = rows.computeIfAbsent(key, k -> {
					Map<String, Object> n = new LinkedHashMap<>();
					if (arb.equals("hp")) {
						n.put("HP_CODE", l.get("hpCode"));
						n.put("HP_NAME", l.get("hpName"));
						n.put("GG_TYPE", l.get("ggType"));
						n.put("UNIT", l.get("unit"));
					} else if (arb.equals("kh")) n.put("WLDW_NAME", l.get("wldwName"));
					else n.put("SSDATE", key);
					n.put("JE_MONEY", 0.0);
					n.put("JE_COST", 0.0);
					return n;
				});
				add(r, "JE_MONEY", l.get("jeMoney"));
				add(r, "JE_COST", cost(store, l, StubServer.num(l.get("slQua"))));
			}
			for (Map<String, Object> r : rows.values()) margin(r);
			if (path.startsWith("app/act/")) StubServer.json(ex, StubServer.ok(Collections.singletonList(margin(sums(rows.values(), "JE_MONEY", "JE_COST")))));
			else StubServer.json(ex, KcBaseActions.page(new ArrayList<>(rows.values()), q));
			return true;
		}
		default:
			return false;
		}
	}

	static String[] bill(String st) {
		for (String[] b : BILLS) if (b[0].equals(st)) return b;
		return null;
	}

	static List<Map<String, Object>> mine(Store store, String st, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : store.table(st)) if (Store.sameOrg(r, user)) out.add(r);
		return out;
	}

	/** Fills a line's amount from quantity and price when the app sent none. */
	static void amount(Map<String, Object> line, String sl, String dj, String je) {
		if (StubServer.num(line.get(je)) == 0) line.put(je, StubServer.num(line.get(sl)) * StubServer.num(line.get(dj)));
	}

	/** Sums the lines of bill id into the bill's total; returns it. */
	static double total(Store store, String[] b, String id, Map<String, Object> user) {
		boolean order = b[0].equals("kcsaleorder");
		double sum = 0;
		for (Map<String, Object> l : mine(store, b[0] + "-d", user)) {
			if (!StubServer.eq(l.get(b[1]), id)) continue;
			if (order) amount(l, "slSo", "djSo", "jeSo");
			else amount(l, "slQua", "djPrice", "jeMoney");
			sum += StubServer.num(l.get(order ? "jeSo" : "jeMoney"));
		}
		Map<String, Object> head = KcBaseActions.find(mine(store, b[0], user), b[1], id);
		if (head != null) {
			head.put("jeAccount", sum);
			if (!order) head.put("jeBill", sum);
		}
		return sum;
	}

	/** A bill that reports count: approved when approval is on. */
	static boolean counted(Map<String, Object> bill, Map<String, Object> user) {
		return !"1".equals(StubServer.str(user == null ? null : user.get("kcIfCheck"), "")) || "9".equals(StubServer.str(bill.get("status"), ""));
	}

	/** A date as the app writes it ("2026-12-05 10:00", or "2026-12-5 " from a date picker) as yyyy-MM-dd, or "". */
	static String day(Object s) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(StubServer.str(s, ""));
		return m.find() ? String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))) : "";
	}

	static boolean dated(Map<String, Object> r, String field, StubServer.Req q) {
		String d = day(r.get(field)), from = day(q.get("startDateBase")), to = day(q.get("endDateBase"));
		return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || (!d.isEmpty() && d.compareTo(to) <= 0));
	}

	/** The lines of the counted bills of kind b dated in the asked range, each with its bill's customer, date and order (soid). */
	static List<Map<String, Object>> lines(Store store, String[] b, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> h : mine(store, b[0], user)) {
			if (!counted(h, user) || !dated(h, b[3], q)) continue;
			for (Map<String, Object> l : mine(store, b[0] + "-d", user)) {
				if (!StubServer.eq(l.get(b[1]), h.get(b[1]))) continue;
				Map<String, Object> n = new LinkedHashMap<>(l);
				n.put("wldwId", h.get("wldwId"));
				n.put("wldwName", h.get("wldwName"));
				n.put(b[3], h.get(b[3]));
				if (StubServer.isEmpty(n.get("soid"))) n.put("soid", h.get("soid")); // a sale's line: the order the sale was made from
				Map<String, Object> hp = KcBaseActions.find(store.table("kcbasehp"), "hpId", l.get("hpId"));
				if (hp != null) n.putIfAbsent("hpCode", hp.get("hpCode"));
				out.add(n);
			}
		}
		return out;
	}

	/** All lines of the bills of kind b, each with its bill's customer, date, code and status. */
	static List<Map<String, Object>> joined(Store store, String[] b, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : mine(store, b[0] + "-d", user)) {
			Map<String, Object> h = KcBaseActions.find(mine(store, b[0], user), b[1], l.get(b[1]));
			if (h == null) continue;
			Map<String, Object> n = new LinkedHashMap<>(l);
			for (String f : new String[] { "wldwId", "wldwName", b[3], b[4], "status" }) n.put(f, h.get(f));
			out.add(n);
		}
		return out;
	}

	/** A line's cost: its own jeCost, else quantity times the goods' stock cost price (djCkcb). */
	static double cost(Store store, Map<String, Object> l, double sl) {
		if (StubServer.num(l.get("jeCost")) != 0) return StubServer.num(l.get("jeCost"));
		Map<String, Object> hp = KcBaseActions.find(store.table("kcbasehp"), "hpId", l.get("hpId"));
		return hp == null ? 0 : sl * StubServer.num(hp.get("djCkcb"));
	}

	static void add(Map<String, Object> r, String f, Object v) {
		r.put(f, StubServer.num(r.get(f)) + StubServer.num(v));
	}

	static Map<String, Object> sums(Collection<Map<String, Object>> rows, String... fields) {
		Map<String, Object> s = new LinkedHashMap<>();
		for (String f : fields) s.put(f, 0.0);
		for (Map<String, Object> r : rows) for (String f : fields) add(s, f, r.get(f));
		return s;
	}

	static Map<String, Object> margin(Map<String, Object> r) {
		double je = StubServer.num(r.get("JE_MONEY")), ml = je - StubServer.num(r.get("JE_COST"));
		r.put("MAOLI", ml);
		r.put("MAOLILV", je == 0 ? 0 : Math.round(ml / je * 10000) / 100.0);
		return r;
	}
}

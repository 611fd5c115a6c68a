/*
 * Part of the business-server stand-in (not the real server): truck loading (cx.cxpsship), its pickers, the leftover-box
 * stock count (cx.cxpspdrestbox) and the leftover stock list (cx.cxpsreststock), worked out from the stand-in's own records:
 * - loads (store cxpsship, lines cxpsship-d): list filters by driver, car, state, date and data range (moveIf 0 = not
 *   ended, 1 = ended), each load with the count of its notes (rstsendcount, 已配送站点); save upserts through the Store (lines post their quantity as slPackageTxt; CxStub.goods() gives them their goods'
 *   units and units per box), names the car, line,
 *   driver and warehouse from their records, and sets the state by type: save_or_submit_chekyes submits (approves when the
 *   user's kcIfCheck is "0"); an approved load waits for delivery (curstate 2); updateOffPs ends offline delivery;
 * - stock(): the approved loads move their goods from their warehouse onto their car (kind 2), the approved notes from
 *   the warehouse they go out of (on a trip the car) to the customer's store (kind 3), in the stock records (kcckkcfb);
 *   and the approved notes move their customer's boxes (kcbasekh slPackage) by their end less their begin (boxes());
 * - a load's stored lines (cxpsship-d/list) and, below, a line's goods to load come with their goods' flags (ifComPackage,
 *   kcCkUnitType, ifUnboxing);
 * - a line's goods to load (cxbaselinehp of the line): cxpsship-d/load_list, and act/getLineHpAndClKc with what is still
 *   on the car (slJc: loaded minus delivered plus taken back on the car's loads under way); kcline/list with funcType
 *   getDefaultLine: the user's line (he drives it), else the org's first; cxbaseline/list and cxbasecar/list: the lines
 *   and cars the base-data screens keep (kcline, kcvehicle); act/orderHpSumList: the goods of the submitted or approved
 *   orders of the line's customers, summed, with the goods' units and flags (ifComPackage, kcCkUnitType) (database columns);
 * - act/getShipData: a load's goods (its lines and its notes' lines) as database rows, in packages: loaded, on the car before
 *   (slJc), delivered (with gifts and losses), boxes and goods taken back, and left (loaded - delivered + goods taken back);
 * - label/getHp: the goods (kcbasehp) a label (store label, labelCode) is bound to (bindId), with the code as its remark;
 * - GET shipImg/<shipId>.png, boxSignNameImg/<pdId>.png: the signature act/signNameShip, act/boxSignName uploaded;
 * - leftover-box counts (store pdrestbox, id pdId): list (filters, signImageUrl when signed), saveOrUpdate by main
 *   (save, submit, check_yes, check_no, return; approving sets the customer's boxes to the counted ones, return takes that back), savesubmitcheck
 *   (saved and approved at once), delete by id;
 * - leftover stock (restbox/list, restbox/sum): the customers' boxes (kcbasekh slPackage, slBulk) as database rows,
 *   by customer name (ckName), line (flId) and stopped flag; the sum is one row of totals.
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.*;

class CxShipStub {

	/** Answers the request and returns true when it is one of the above. */
	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		if (user == null) return false;
		store.idFields.putIfAbsent("cxpsship", "shipId");
		store.idFields.putIfAbsent("cxpsship-d", "shipdId");
		store.idFields.putIfAbsent("pdrestbox", "pdId");
		if (path.matches("(shipImg|boxSignNameImg)/[^/]+\\.png")) {
			String id = path.substring(path.indexOf('/') + 1, path.length() - 4);
			byte[] b = signature(path.startsWith("ship") ? "signNameShip" : "boxSignName|signNameBox", path.startsWith("ship") ? "shipId" : "pdId", id);
			if (b == null) StubServer.send(ex, 404, "text/plain", new byte[0], null);
			else StubServer.send(ex, 200, "image/png", b, null);
			return true;
		}
		switch (path) {
		case "app/cxpsship/list": {
			List<Map<String, Object>> out = new ArrayList<>();
			String move = q.get("moveIf");
			for (Map<String, Object> s : CxStub.mine(store, "cxpsship", user)) {
				boolean ended = StubServer.num(s.get("curstate")) == 6;
				s.put("rstsendcount", CxStub.notes(store, user, s.get("shipId")).size()); // 已配送站点: the load's notes
				if (KcBaseActions.like(s.get("driverName"), q.get("driverName")) && KcBaseActions.like(s.get("carNumber"), q.get("carNumber"))
						&& KcBaseActions.same(s.get("status"), q.get("status")) && KcBaseActions.same(s.get("shipId"), q.get("shipId"))
						&& KcBaseActions.between(StubServer.str(s.get("shipDate"), ""), q.get("startDateBase"), q.get("endDateBase"))
						&& !("0".equals(move) && ended) && !("1".equals(move) && !ended)) out.add(s);
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/cxpsship/save": {
			List<String[]> ps = new ArrayList<>();
			for (String[] p : q.params) ps.add(p[0].equals("slPackageTxt") ? new String[] { "slPackage", p[1] } : p);
			q.params.clear();
			q.params.addAll(ps);
			String type = q.get("type");
			Map<String, Object> a = store.handle("cxpsship", "save", q, user);
			Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", ((Map<?, ?>) a.get("data")).get("shipId"));
			if ("save_or_submit_chekyes".equals(type)) Store.setState(s, "0".equals(user.get("kcIfCheck")) ? "9" : "1");
			s.putIfAbsent("shipCode", "ZC" + s.get("shipId"));
			s.putIfAbsent("curstate", 0);
			if ("9".equals(String.valueOf(s.get("status"))) && StubServer.num(s.get("curstate")) < 2) s.put("curstate", 2);
			s.put("curStateName", CxStub.CURSTATES[(int) StubServer.num(s.get("curstate"))]);
			names(store, user, s);
			double n = 0;
			for (Map<String, Object> l : CxStub.lines(store, user, "cxpsship-d", "shipId", s.get("shipId"))) {
				CxStub.goods(store, user, null, l);
				n += StubServer.num(l.get("slPackage"));
			}
			s.put("packges", n);
			stock(store, user);
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(s)));
			return true;
		}
		case "app/label/getHp": { // the goods a scanned label is bound to, the label's code as its remark
			Map<String, Object> l = KcBaseActions.find(CxStub.mine(store, "label", user), "labelCode", q.get("labelCode"));
			Map<String, Object> hp = l == null ? null : KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", l.get("bindId"));
			if (hp == null) StubServer.json(ex, StubServer.fail("标签未绑定货品：" + q.get("labelCode")));
			else {
				Map<String, Object> r = new LinkedHashMap<>(hp);
				r.put("remark", l.get("labelCode"));
				StubServer.json(ex, StubServer.ok(r));
			}
			return true;
		}
		case "app/cxpsship/updateOffPs": {
			Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			if (s == null) StubServer.json(ex, StubServer.fail("记录不存在"));
			else {
				s.put("ifOfflineIng", 0);
				StubServer.json(ex, StubServer.ok(null));
			}
			return true;
		}
		case "app/cxpsship-d/list": // a load's stored lines, each with its goods' flags
			StubServer.json(ex, flagged(store, user, store.handle("cxpsship-d", "list", q, user)));
			return true;
		case "app/cxpsship-d/load_list":
		case "app/act/getLineHpAndClKc": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> lh : CxStub.mine(store, "cxbaselinehp", user)) {
				if (!StubServer.eq(lh.get("lineid"), q.get("lineId"))) continue;
				Map<String, Object> hp = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", lh.get("hpId"));
				if (hp == null) continue;
				out.add(flags(hp, CxStub.row("hpId", hp.get("hpId"), "hpCode", hp.get("hpCode"), "hpName", hp.get("hpName"), "ggType", hp.get("ggType"),
						"packageUnit", hp.get("packageUnit"), "packageNum", hp.get("packageNum"), "slPackage", 0,
						"slJc", path.endsWith("Kc") ? onCar(store, user, q.get("carId"), hp.get("hpId")) : 0)));
			}
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/act/getShipData": { // per goods of the load and its notes, in packages: loaded, on the car before, delivered, boxes and goods taken back, left
			Map<String, Map<String, Object>> out = new LinkedHashMap<>();
			List<Map<String, Object>> ls = CxStub.lines(store, user, "cxpsship-d", "shipId", q.get("shipId"));
			for (Map<String, Object> n : CxStub.notes(store, user, q.get("shipId"))) ls.addAll(CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId")));
			for (Map<String, Object> l : ls) {
				Map<String, Object> hp = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", l.get("hpId"));
				Map<String, Object> r = out.computeIfAbsent(String.valueOf(l.get("hpId")), k -> CxStub.row("HP_NAME", (hp != null ? hp : l).get("hpName"),
						"PACKAGE_UNIT", StubServer.str((hp != null ? hp : l).get("packageUnit"), ""), "IF_COM_PACKAGE", ifComPackage(hp),
						"SL_PACKAGE", 0.0, "SL_JC", 0.0, "SL_PACKAGE_DELIVERY", 0.0, "SL_PACKAGE_RETURN", 0.0, "SL_PACKAGE_BACK", 0.0, "SL_PACKAGE_REMAIN", 0.0));
				boolean load = l.containsKey("shipdId");
				double[] d = { load ? StubServer.num(l.get("slPackage")) : 0, load ? StubServer.num(l.get("slJc")) : 0, StubServer.num(l.get("slPackagePs")) + StubServer.num(l.get("slPackageGift"))
						+ StubServer.num(l.get("slPackageLoss")), StubServer.num(l.get("slPackageReturn")), StubServer.num(l.get("slPackageBack")) };
				String[] f = { "SL_PACKAGE", "SL_JC", "SL_PACKAGE_DELIVERY", "SL_PACKAGE_RETURN", "SL_PACKAGE_BACK" };
				for (int i = 0; i < f.length; i++) r.put(f[i], (Double) r.get(f[i]) + d[i]);
				r.put("SL_PACKAGE_REMAIN", (Double) r.get("SL_PACKAGE") - (Double) r.get("SL_PACKAGE_DELIVERY") + (Double) r.get("SL_PACKAGE_BACK"));
			}
			StubServer.json(ex, StubServer.ok(new ArrayList<>(out.values())));
			return true;
		}
		case "app/kcline/list": {
			if (!"getDefaultLine".equals(q.get("funcType"))) return false;
			List<Map<String, Object>> ls = lines(store, user);
			Map<String, Object> l = KcBaseActions.find(ls, "userId", user.get("userId"));
			StubServer.json(ex, StubServer.ok(l != null ? l : ls.isEmpty() ? null : ls.get(0)));
			return true;
		}
		case "app/cxbaseline/list":
			StubServer.json(ex, KcBaseActions.page(lines(store, user), q));
			return true;
		case "app/cxbasecar/list": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : cars(store, user)) if (KcBaseActions.same(c.get("carstate"), q.get("carstate"))) out.add(c);
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/act/orderHpSumList": {
			Map<Object, Map<String, Object>> sums = new LinkedHashMap<>();
			Set<String> kh = new HashSet<>();
			for (Map<String, Object> k : CxStub.customers(store, user, q.get("lineid"))) kh.add(String.valueOf(k.get("wldwId")));
			for (Map<String, Object> o : CxStub.mine(store, "cxkhorder", user)) {
				if (!kh.contains(String.valueOf(o.get("khId"))) || !String.valueOf(o.get("status")).matches("1|9")) continue;
				for (Map<String, Object> l : CxStub.lines(store, user, "cxkhorder-d", "orderId", o.get("orderId"))) {
					Map<String, Object> hp = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", l.get("hpId"));
					Map<String, Object> r = sums.computeIfAbsent(String.valueOf(l.get("hpId")), k -> CxStub.row("HP_ID", l.get("hpId"),
							"HP_NAME", hp != null ? hp.get("hpName") : l.get("hpName"), "AMOUNT", 0.0, "PACKAGE_UNIT", hp != null ? StubServer.str(hp.get("packageUnit"), "") : "",
							"PACKAGE_NUM", hp != null ? (int) StubServer.num(hp.get("packageNum")) : 1,
							"IF_COM_PACKAGE", ifComPackage(hp),
							"KC_CK_UNIT_TYPE", hp != null ? (int) StubServer.num(hp.get("kcCkUnitType")) : 0));
					r.put("AMOUNT", (Double) r.get("AMOUNT") + StubServer.num(l.get("amount")));
				}
			}
			StubServer.json(ex, StubServer.ok(new ArrayList<>(sums.values())));
			return true;
		}
		case "app/pdrestbox/list": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : CxStub.mine(store, "pdrestbox", user))
				if (KcBaseActions.same(r.get("wldwId"), q.get("wldwId")) && KcBaseActions.same(r.get("jbrUserId"), q.get("jbrUserId"))
						&& KcBaseActions.between(StubServer.str(r.get("pdDate"), ""), q.get("pdDateStartStr"), q.get("pdDateEndStr"))) {
					if (signature("boxSignName|signNameBox", "pdId", r.get("pdId")) != null) r.put("signImageUrl", "boxSignNameImg/" + r.get("pdId") + ".png");
					out.add(r);
				}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/pdrestbox/saveOrUpdate":
		case "app/act/savesubmitcheck": {
			String main = path.endsWith("savesubmitcheck") ? "check_yes" : q.get("main");
			Map<String, Object> old = KcBaseActions.find(CxStub.mine(store, "pdrestbox", user), "pdId", q.get("cxCtcxsPd.pdId"));
			String was = old == null ? "0" : String.valueOf(old.get("status"));
			if ("check_yes".equals(main) && "9".equals(was) || "return".equals(main) && !"9".equals(was)) {
				StubServer.json(ex, StubServer.fail("单据状态已改变，请刷新"));
				return true;
			}
			q.params.removeIf(p -> p[0].equals("cxCtcxsPd.orgid")); // posted as 0 by a new count
			Map<String, Object> a = store.handle("pdrestbox", "save", q, user);
			Map<String, Object> r = KcBaseActions.find(CxStub.mine(store, "pdrestbox", user), "pdId", ((Map<?, ?>) a.get("data")).get("pdId"));
			Store.setState(r, Store.STATES.getOrDefault(main, "0"));
			r.putIfAbsent("pdCode", "PD" + r.get("pdId"));
			if ("check_yes".equals(main)) {
				Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", r.get("wldwId"));
				if (k != null) {
					k.put("slPackage", StubServer.num(r.get("slPd")));
					k.put("slBulk", StubServer.num(r.get("slBulkPd")));
				}
				r.put("checkUserId", user.get("userId"));
				r.put("checkDate", CxStub.today());
			}
			if ("return".equals(main)) { // 反审核 takes back what the approval moved: the count less the book
				Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", r.get("wldwId"));
				if (k != null) {
					k.put("slPackage", StubServer.num(k.get("slPackage")) - StubServer.num(r.get("slPd")) + StubServer.num(r.get("slZm")));
					k.put("slBulk", StubServer.num(k.get("slBulk")) - StubServer.num(r.get("slBulkPd")) + StubServer.num(r.get("slBulkZm")));
				}
			}
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(r)));
			return true;
		}
		case "app/pdrestbox/delete": {
			Map<String, Object> r = KcBaseActions.find(CxStub.mine(store, "pdrestbox", user), "pdId", q.get("id"));
			if (r == null) StubServer.json(ex, StubServer.fail("记录不存在或已删除"));
			else if ("9".equals(String.valueOf(r.get("status")))) StubServer.json(ex, StubServer.fail("已审核的单据不能删除"));
			else {
				store.table("pdrestbox").remove(r);
				StubServer.json(ex, StubServer.ok(null));
			}
			return true;
		}
		case "app/restbox/list":
		case "app/restbox/sum": {
			List<Map<String, Object>> out = new ArrayList<>();
			double kc = 0, bulk = 0;
			for (Map<String, Object> k : CxStub.mine(store, "kcbasekh", user)) {
				String stop = StubServer.str(k.get("stopIf"), "0");
				if (!KcBaseActions.like(k.get("wldwName"), q.get("ckName")) || !KcBaseActions.same(k.get("lineId"), q.get("flId"))
						|| !(StubServer.isEmpty(q.get("stopIf")) || "-1".equals(q.get("stopIf")) || stop.equals(q.get("stopIf")))) continue;
				out.add(CxStub.row("ORGID", k.get("orgid"), "WLDW_ID", k.get("wldwId"), "WLDW_CODE", k.get("wldwCode"), "WLDW_NAME", k.get("wldwName"),
						"SL_KC", (int) StubServer.num(k.get("slPackage")), "SL_KC_BULK", (int) StubServer.num(k.get("slBulk")), "STOP_IF", stop));
				kc += StubServer.num(k.get("slPackage"));
				bulk += StubServer.num(k.get("slBulk"));
			}
			StubServer.json(ex, path.endsWith("sum") ? StubServer.ok(Collections.singletonList(CxStub.row("SL_KC", kc, "SL_KC_BULK", bulk)))
					: KcBaseActions.page(out, q));
			return true;
		}
		default:
			return false;
		}
	}

	/** The lines the line screens keep (kcline, else cxbaseline), with their driver's and delivery men's names. */
	static List<Map<String, Object>> lines(Store store, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>(CxStub.mine(store, "kcline", user));
		out.addAll(CxStub.mine(store, "cxbaseline", user));
		return out;
	}

	static List<Map<String, Object>> cars(Store store, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>(CxStub.mine(store, "kcvehicle", user));
		out.addAll(CxStub.mine(store, "cxbasecar", user));
		return out;
	}

	/** The goods' 计算店存 flag (ifComPackage), 1 unless the goods say 0. */
	static int ifComPackage(Map<String, Object> hp) {
		return hp != null && !StubServer.isEmpty(hp.get("ifComPackage")) ? (int) StubServer.num(hp.get("ifComPackage")) : 1;
	}

	/** Puts the goods' flags on a line: 计算店存 (ifComPackage), 散装 (kcCkUnitType), 拆箱 (ifUnboxing, when the goods have it). */
	static Map<String, Object> flags(Map<String, Object> hp, Map<String, Object> l) {
		l.put("ifComPackage", ifComPackage(hp));
		l.put("kcCkUnitType", hp != null ? (int) StubServer.num(hp.get("kcCkUnitType")) : 0);
		if (hp != null && hp.get("ifUnboxing") != null) l.put("ifUnboxing", hp.get("ifUnboxing"));
		return l;
	}

	/** A list answer whose lines (goods by hpId) are copies with their goods' flags. */
	@SuppressWarnings("unchecked")
	static Map<String, Object> flagged(Store store, Map<String, Object> user, Map<String, Object> a) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object l : (List<?>) a.get("data"))
			out.add(flags(KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", ((Map<?, ?>) l).get("hpId")), new LinkedHashMap<>((Map<String, Object>) l)));
		a.put("data", out);
		return a;
	}

	/** A load's car, line, driver and warehouse named from their records (carId, lineId, driverId, ckId). */
	static void names(Store store, Map<String, Object> user, Map<String, Object> s) {
		Map<String, Object> car = KcBaseActions.find(cars(store, user), "carId", s.get("carId"));
		if (car != null) s.put("carNumber", car.get("carnumber"));
		Map<String, Object> line = KcBaseActions.find(lines(store, user), "lineid", s.get("lineId"));
		if (line != null) s.put("lineName", line.get("linename"));
		Map<String, Object> d = KcBaseActions.find(CxStub.mine(store, "tsysuserinfo", user), "userId", s.get("driverId"));
		if (d != null) s.put("driverName", d.get("userFullName"));
		Map<String, Object> ck = KcBaseActions.find(CxStub.mine(store, "ck", user), "ckId", s.get("ckId"));
		if (ck != null) s.put("ckName", ck.get("ckName"));
	}

	/** What is still on a car of a goods: loaded minus delivered plus taken back, over its approved loads under way. */
	static double onCar(Store store, Map<String, Object> user, Object carId, Object hpId) {
		double n = 0;
		for (Map<String, Object> s : CxStub.mine(store, "cxpsship", user)) {
			if (!StubServer.eq(s.get("carId"), carId) || !"9".equals(String.valueOf(s.get("status"))) || StubServer.num(s.get("curstate")) >= 6) continue;
			for (Map<String, Object> l : CxStub.lines(store, user, "cxpsship-d", "shipId", s.get("shipId")))
				if (StubServer.eq(l.get("hpId"), hpId))
					n += StubServer.num(l.get("slPackage")) - StubServer.num(l.get("slDelivery")) + StubServer.num(l.get("slReturn"));
		}
		return n;
	}

	/**
	 * Moves the stock (kcckkcfb, in units) of the approved (status 9) loads and notes: a load's goods from its warehouse
	 * (ckId) onto its car (a warehouse of kind 2 whose id is the car's), a note's delivered less taken-back goods from
	 * the warehouse it goes out of (ckOutId: the car, on a trip) to the customer's store (kind 3, the customer's id). What
	 * each bill has moved is kept (store cxstockmove), so that a bill approved, changed, taken back or deleted moves only
	 * the difference.
	 */
	static void stock(Store store, Map<String, Object> user) {
		Map<String, Map<String, Object>> want = new LinkedHashMap<>();
		Set<String> carIds = new HashSet<>();
		for (Map<String, Object> c : cars(store, user)) carIds.add(String.valueOf(c.get("carId")));
		for (Map<String, Object> s : CxStub.mine(store, "cxpsship", user)) {
			carIds.add(String.valueOf(s.get("carId")));
			if (!"9".equals(String.valueOf(s.get("status")))) continue;
			for (Map<String, Object> l : CxStub.lines(store, user, "cxpsship-d", "shipId", s.get("shipId")))
				want(want, store, user, "ship" + s.get("shipId"), warehouse(store, user, s.get("ckId"), s.get("ckName"), carIds),
						CxStub.row("ckId", s.get("carId"), "ckName", s.get("carNumber"), "ckKind", 2), l, StubServer.num(l.get("slPackage")));
		}
		for (Map<String, Object> n : CxStub.mine(store, "cxpsdelivery", user)) {
			if (!"9".equals(String.valueOf(n.get("status")))) continue;
			Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", n.get("wldwId"));
			for (Map<String, Object> l : CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId")))
				want(want, store, user, "ps" + n.get("psId"), warehouse(store, user, n.get("ckOutId"), n.get("ckOutName"), carIds),
						CxStub.row("ckId", n.get("wldwId"), "ckName", n.get("wldwName"), "ckKind", 3, "lineId", k == null ? n.get("lineid") : k.get("lineId")),
						l, StubServer.num(l.get("slPackagePs")) - StubServer.num(l.get("slPackageReturn")));
		}
		List<Map<String, Object>> moved = store.table("cxstockmove");
		for (Map<String, Object> m : moved)
			if (Store.sameOrg(m, user)) want.putIfAbsent((String) m.get("ref"), CxStub.row("ref", m.get("ref"), "from", m.get("from"), "to", m.get("to"), "goods", m.get("goods"), "sl", 0.0));
		for (Map<String, Object> w : want.values()) {
			Map<String, Object> m = null;
			for (Map<String, Object> x : moved) if (Store.sameOrg(x, user) && w.get("ref").equals(x.get("ref"))) m = x;
			double d = (Double) w.get("sl") - (m == null ? 0 : StubServer.num(m.get("sl")));
			if (d == 0 || StubServer.isEmpty(((Map<?, ?>) w.get("from")).get("ckId")) || StubServer.isEmpty(((Map<?, ?>) w.get("to")).get("ckId"))) continue;
			Map<String, Object> from = kc(store, user, (Map<String, Object>) w.get("from"), (Map<String, Object>) w.get("goods")),
					to = kc(store, user, (Map<String, Object>) w.get("to"), (Map<String, Object>) w.get("goods"));
			double sl0 = StubServer.num(from.get("slZm")), je = sl0 == 0 ? 0 : d * StubServer.num(from.get("jeZm")) / sl0; // at the average cost of where it comes from
			from.put("slZm", sl0 - d);
			from.put("jeZm", StubServer.num(from.get("jeZm")) - je);
			to.put("slZm", StubServer.num(to.get("slZm")) + d);
			to.put("jeZm", StubServer.num(to.get("jeZm")) + je);
			if (m == null) moved.add(m = CxStub.row("orgid", user.get("orgid"), "ref", w.get("ref"), "from", w.get("from"), "to", w.get("to"), "goods", w.get("goods"), "sl", 0.0));
			m.put("sl", StubServer.num(m.get("sl")) + d);
		}
		boxes(store, user);
	}

	/**
	 * The customers' boxes (kcbasekh slPackage) follow their approved (status 9) notes: each moves them by its end less its begin
	 * (slPackageEnd - slPackageBegin, CxStub.totals()). What each note has moved is kept (store cxboxmove), so that a note approved,
	 * changed, taken back or deleted moves only the difference.
	 */
	static void boxes(Store store, Map<String, Object> user) {
		Map<String, Double> want = new LinkedHashMap<>(); // psId|wldwId -> boxes
		for (Map<String, Object> n : CxStub.mine(store, "cxpsdelivery", user))
			if ("9".equals(String.valueOf(n.get("status"))))
				want.put(n.get("psId") + "|" + n.get("wldwId"), StubServer.num(n.get("slPackageEnd")) - StubServer.num(n.get("slPackageBegin")));
		List<Map<String, Object>> moved = store.table("cxboxmove");
		for (Map<String, Object> m : moved) if (Store.sameOrg(m, user)) want.putIfAbsent((String) m.get("ref"), 0.0);
		for (Map.Entry<String, Double> w : want.entrySet()) {
			Map<String, Object> m = KcBaseActions.find(CxStub.mine(store, "cxboxmove", user), "ref", w.getKey());
			double d = w.getValue() - (m == null ? 0 : StubServer.num(m.get("sl")));
			Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", w.getKey().substring(w.getKey().indexOf('|') + 1));
			if (d == 0 || k == null) continue;
			k.put("slPackage", StubServer.num(k.get("slPackage")) + d);
			if (m == null) moved.add(m = CxStub.row("orgid", user.get("orgid"), "ref", w.getKey(), "sl", 0.0));
			m.put("sl", StubServer.num(m.get("sl")) + d);
		}
	}

	/** A warehouse a bill moves goods out of: a car's id is the car (kind 2), else the warehouse. */
	static Map<String, Object> warehouse(Store store, Map<String, Object> user, Object ckId, Object name, Set<String> carIds) {
		Map<String, Object> ck = KcBaseActions.find(CxStub.mine(store, "ck", user), "ckId", ckId);
		Map<String, Object> w = CxStub.row("ckId", ckId, "ckName", ck != null ? ck.get("ckName") : name);
		if (ck == null && carIds.contains(String.valueOf(ckId))) w.put("ckKind", 2);
		return w;
	}

	/** Adds a bill's move of a line's packages (in units) from one warehouse to another. */
	static void want(Map<String, Map<String, Object>> want, Store store, Map<String, Object> user, String bill, Map<String, Object> from, Map<String, Object> to,
			Map<String, Object> l, double packages) {
		Map<String, Object> hp = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", l.get("hpId"));
		double per = StubServer.num(l.get("packageNum")) > 0 ? StubServer.num(l.get("packageNum")) : hp != null && StubServer.num(hp.get("packageNum")) > 0 ? StubServer.num(hp.get("packageNum")) : 1;
		String ref = bill + "|" + from.get("ckId") + "|" + to.get("ckId") + "|" + l.get("hpId");
		Map<String, Object> goods = CxStub.row("hpId", l.get("hpId"), "hpName", l.get("hpName"), "unit", l.get("unit"), "packageUnit", l.get("packageUnit"), "packageNum", per);
		if (hp != null) for (String k : new String[] { "hpName", "hpCode", "unit", "ggType", "barcode", "packageUnit" }) if (hp.get(k) != null) goods.put(k, hp.get(k));
		Map<String, Object> w = want.computeIfAbsent(ref, r -> CxStub.row("ref", r, "from", from, "to", to, "goods", goods, "sl", 0.0));
		w.put("sl", (Double) w.get("sl") + packages * per);
	}

	/** The stock record of a goods in a warehouse (of a kind, for cars and customers' stores), made when missing. */
	static Map<String, Object> kc(Store store, Map<String, Object> user, Map<String, Object> ck, Map<String, Object> goods) {
		for (Map<String, Object> r : CxStub.mine(store, "kcckkcfb", user))
			if (StubServer.eq(r.get("ckId"), ck.get("ckId")) && StubServer.eq(r.get("hpId"), goods.get("hpId")) && String.valueOf(r.get("ckKind")).equals(String.valueOf(ck.get("ckKind")))) return r;
		Map<String, Object> f = CxStub.row("orgid", user.get("orgid"), "slZm", 0.0, "jeZm", 0.0);
		f.putAll(goods);
		f.putAll(ck);
		f.values().removeIf(Objects::isNull);
		store.table("kcckkcfb").add(f);
		return f;
	}

	/** The signature uploaded by one of the actions (a regex) with this id, or null. */
	static byte[] signature(String actions, String idField, Object id) {
		byte[] b = null;
		for (Object[] im : StubServer.images)
			if (String.valueOf(id).equals(((Map<?, ?>) im[0]).get(idField)) && ((String) im[1]).matches("upload/(" + actions + ")/.*"))
				b = StubServer.files.get(im[1]);
		return b;
	}
}

/*
 * Part of the business-server stand-in (not the real server): the requests of the delivery app of
 * bussiness_offline_ps (online mode) that the generic Store and CxStub do not answer in the form it reads:
 * - cxpsdelivery/getMyPsTask: the user's loads (driver or delivery man, curstate 2, 3, 4) with every column the
 *   app's task list reads (CxStub's columns and APP_SHIP_ID, DRIVER_USER_NAME, IF_OFFLINE, CAR_ID, SL_JC);
 *   IF_OFFLINE is the load's ifOfflineIng;
 * - cxpsdelivery/noPs: the customers of the load's line without a note of the load, with their map position
 *   (LATITUDE, LONGITUDE, ADDRESS_SH, SHOP_SCALE) besides CxStub's columns;
 * - cxpsdelivery/noPsCT: the customer's note of the load as CxStub makes it, with the customer's delivery frequency,
 *   pricing kind and same-delivery flag (psFrequency, eaType, chargingType, ifSamePs; 0 when unset) and contact mobile
 *   (wldwLxrMobile, the customer's wldwMobile) that the note form reads,
 *   and on its lines eaType and ifUnboxing (0 when unset; their goods' flags come with the lines, cxpsdelivery-d/list);
 * - ps/sign_list (not signed for) and ps/sign_list_yes (signed for: affirmIf 1): the notes of the org by customer name,
 *   line, driver and delivery dates (startDateBase, endDateBase), with their sums, paged;
 * - superdistanceps/list: the notes (same filters, and status and the customer's class flId) with the distance in metres
 *   between where the note was saved (latitude, longitude) and the customer's position; distance "0" keeps those over
 *   100 m, "1" those within, "2" those without a position, "3" over 100 m or without a position;
 * - cxpsship/list with status -9 (the approval list of the loads): the loads waiting for approval (status 1), listed as
 *   CxShipStub lists them;
 * - kcmove/save with funcType cxPsDb or cxPsDbIn (stock moved from the truck's load to a warehouse, or into it): the move saved as a stock
 *   bill as KcStockActions saves it, its goods (repeated hpId, slPackage) kept as its lines (kcmove-d) even when there is one,
 *   submitted, dated today, by the user, from (into) the load's car;
 * - cxpsdelivery/yiPs: the notes of the load with their sums and the customer's category (FL_ID, FL_NAME);
 * - act/getfeedBackVo, act/saveOrupdateFeedBackVo: the customer's feedback on a note (cxpsfeedback: psId, wldwId,
 *   ifAccuracy, ifWaste, ifOccupy, fbDate), one per note; an unanswered note gets an empty one.
 * - cxpsdelivery/add with saveType save9 (saved by a user with the check right): saved and approved (type check_yes);
 * - act/latelyPs: the customer's (wldwId) latest approved note (status 9), by psDate; none: empty data;
 * - cxpsdelivery/add with saveType paySave (a note saved on a payment's answer): the payment's fields (IboxPayTrade, posted
 *   as plain names) kept as a record of iboxpaytrade with the note's psId, not as fields of the note's lines.
 * - act/updateOfflineShipData: the load's rows of the offline download (CX_PS_SHIP and its CX_PS_SHIP_D lines), as
 *   OfflineStub writes them, each row's DELETE sent before its INSERT (the app runs daSql only); act/updateOfflineShipDataState: the load started offline (curstate 3, ifOfflineIng 1);
 *   cxpsdelivery/endPs of a load started offline whose upload (finish/upload_data) brought it back (curstate 4): its offline run over (ifOfflineIng 0).
 * - continue/ps_delete_return (返回继续配送): a load coming back (curstate 4) delivers again (3), its return bill dropped unless approved.
 * - cxpsdelivery/AddKhPs (新增客户配送): a new customer (khName, payType, eaType, its position lat, lng, addrs) on the load's
 *   line (shipId), answered as the customer, whose note of the load noPsCT then makes.
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.*;

class OfflinePsStub {

	/** Answers the request and returns true when it is one of the above. */
	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		switch (path) {
		case "app/act/updateOfflineShipData": {
			OfflineStub.changes(store, user, 0, 0); // the kept rows brought up to date
			Set<String> refs = new HashSet<>(Collections.singleton("CX_PS_SHIP:" + q.get("shipId")));
			for (Map<String, Object> d : CxStub.mine(store, "cxpsship-d", user))
				if (StubServer.eq(d.get("shipId"), q.get("shipId"))) refs.add("CX_PS_SHIP_D:" + d.get("shipdId"));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> k : store.table("offlinesync"))
				if (refs.contains(k.get("ref")) && !"".equals(k.get("daSql"))) // the app runs daSql only: the row's DELETE goes first as one
					for (Object sql : new Object[] { k.get("sqlDel"), k.get("daSql") })
						out.add(CxStub.row("keyId", k.get("keyId"), "tableName", k.get("tableName"), "sqlDel", k.get("sqlDel"), "daSql", sql));
			Map<String, Object> a = StubServer.ok(out);
			a.put("operType", "search");
			StubServer.json(ex, a);
			return true;
		}
		case "app/continue/ps_delete_return": { // 返回继续配送: a load coming back (4) goes on delivering (3), its return bill not yet approved dropped
			Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			if (s == null || StubServer.num(s.get("curstate")) != 4) {
				StubServer.json(ex, StubServer.fail(s == null ? "装车单不存在" : "装车单状态已改变"));
				return true;
			}
			for (Map<String, Object> r : CxStub.mine(store, "delireturn", user))
				if (StubServer.eq(r.get("shipId"), s.get("shipId")) && !"9".equals(String.valueOf(r.get("status")))) {
					store.table("delireturn").remove(r);
					store.table("delireturn-d").removeIf(l -> StubServer.eq(l.get("returnId"), r.get("returnId")));
				}
			s.put("curstate", 3);
			s.put("curStateName", CxStub.CURSTATES[3]);
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/cxpsdelivery/endPs": { // a load run offline whose upload (finish/upload_data) already brought it back: ended
			Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			if (s == null || StubServer.num(s.get("ifOfflineIng")) != 1 || StubServer.num(s.get("curstate")) != 4) return false;
			s.put("ifOfflineIng", 0);
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(s)));
			return true;
		}
		case "app/act/latelyPs": { // the customer's latest approved note
			Map<String, Object> last = null;
			for (Map<String, Object> n : CxStub.mine(store, "cxpsdelivery", user))
				if (StubServer.eq(n.get("wldwId"), q.get("wldwId")) && "9".equals(String.valueOf(n.get("status")))
						&& (last == null || StubServer.str(n.get("psDate"), "").compareTo(StubServer.str(last.get("psDate"), "")) > 0)) last = n;
			StubServer.json(ex, StubServer.ok(last == null ? null : new LinkedHashMap<>(last)));
			return true;
		}
		case "app/cxpsdelivery/AddKhPs": { // 新增客户配送: a new customer on the load's line, to deliver on the load
			Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			if (s == null || StubServer.isEmpty(q.get("khName"))) {
				StubServer.json(ex, StubServer.fail(s == null ? "装车单不存在" : "名称不能为空"));
				return true;
			}
			store.idFields.putIfAbsent("kcbasekh", "wldwId");
			Map<String, Object> k = CxStub.row("wldwId", store.newId(), "orgid", user.get("orgid"), "wldwName", q.get("khName"), "payType", q.get("payType"),
					"eaType", q.get("eaType"), "lineId", s.get("lineId"), "latitude", q.get("lat"), "longitude", q.get("lng"), "addressSh", q.get("addrs"));
			store.table("kcbasekh").add(k);
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(k)));
			return true;
		}
		case "app/act/updateOfflineShipDataState": {
			Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			if (s == null) return false;
			s.put("curstate", 3);
			s.put("ifOfflineIng", 1);
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/cxpsdelivery/add":
			if ("save9".equals(q.get("saveType"))) // saved by a user who approves: saved and approved
				for (String[] p : q.params) if (p[0].equals("type")) p[1] = "check_yes";
			if ("paySave".equals(q.get("saveType"))) {
				Map<String, Object> t = CxStub.row("psId", q.get("cxPsDelivery.psId"), "orgid", user.get("orgid"));
				List<String> f = Arrays.asList("tradeNo", "outTradeNo", "tradeStatus", "totalFee", "tranType", "payFromType", "bussinessType", "terminalNo", "cardNo", "errorDesc");
				for (Iterator<String[]> it = q.params.iterator(); it.hasNext();) {
					String[] p = it.next();
					if (f.contains(p[0])) { t.put(p[0], p[1]); it.remove(); }
				}
				store.table("iboxpaytrade").add(t);
			}
			return false;
		case "app/kcmove/save": // each goods line gets its (new) line id, so that one line is kept as a line too
			if ("cxPsDb".equals(q.get("funcType")) || "cxPsDbIn".equals(q.get("funcType"))) {
				for (int i = q.params.size() - 1; i >= 0; i--) if (q.params.get(i)[0].equals("hpId")) q.params.add(i, new String[] { "movedId", "" });
				boolean in = "cxPsDbIn".equals(q.get("funcType")); // what the form shows but does not post: the load's car (moved from, or into), today, the user
				Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", q.get(in ? "kcKcMove.inShipId" : "kcKcMove.outShipId"));
				if (s == null) s = new HashMap<>();
				q.params.add(0, new String[] { "type", "submit" });
				for (String[] p : new String[][] { { in ? "ckInId" : "ckId", StubServer.str(s.get("carId"), "") }, { in ? "ckNameIn" : "ckName", StubServer.str(s.get("carNumber"), "") },
						{ "moveDate", CxStub.today() }, { "jbrUserId", String.valueOf(user.get("userId")) }, { "jbrUserName", StubServer.str(user.get("userFullName"), "") } })
					q.params.add(0, new String[] { "kcKcMove." + p[0], p[1] });
			}
			return false;
		case "app/cxpsship/list":
			if ("-9".equals(q.get("status")))
				for (String[] p : q.params) if (p[0].equals("status")) p[1] = "1";
			return false;
		case "app/cxpsdelivery/getMyPsTask": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> s : CxStub.mine(store, "cxpsship", user)) {
				int cur = (int) StubServer.num(s.get("curstate"));
				if (cur < 2 || cur > 4 || !(StubServer.eq(s.get("driverId"), user.get("userId"))
						|| StubServer.eq(s.get("psUserId1"), user.get("userId")) || StubServer.eq(s.get("psUserId2"), user.get("userId")))) continue;
				out.add(CxStub.row("SHIP_ID", s.get("shipId"), "APP_SHIP_ID", StubServer.str(s.get("appShipId"), ""), "CURSTATE", cur,
						"SHIP_CODE", s.get("shipCode"), "SHIP_DATE", s.get("shipDate"), "CARNUMBER", s.get("carNumber"),
						"DRIVER_USER_ID", s.get("driverId"), "DRIVER_USER_NAME", s.get("driverName"), "LINENAME", s.get("lineName"),
						"PACKGES", StubServer.num(s.get("packges")), "CURSTATENAME_NAME", CxStub.CURSTATES[cur],
						"RSTSENDCOUNT", CxStub.notes(store, user, s.get("shipId")).size(), "IF_OFFLINE", (int) StubServer.num(s.get("ifOfflineIng")),
						"CAR_ID", (int) StubServer.num(s.get("carId")), "SL_JC", StubServer.num(s.get("slJc"))));
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/cxpsdelivery/noPs": {
			Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			List<Map<String, Object>> out = new ArrayList<>();
			if (s != null) {
				Set<String> done = new HashSet<>();
				for (Map<String, Object> n : CxStub.notes(store, user, s.get("shipId"))) done.add(String.valueOf(n.get("wldwId")));
				for (Map<String, Object> k : CxStub.customers(store, user, s.get("lineId")))
					if (!done.contains(String.valueOf(k.get("wldwId"))))
						out.add(CxStub.row("WLDW_ID", k.get("wldwId"), "WLDW_NAME", k.get("wldwName"), "FL_ID", StubServer.str(k.get("flId"), ""),
								"ABC", StubServer.str(k.get("abc"), ""), "LATITUDE", k.get("latitude"), "LONGITUDE", k.get("longitude"),
								"ADDRESS_SH", k.get("addressSh"), "SHOP_SCALE", k.get("shopScale")));
			}
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/cxpsdelivery/yiPs": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> n : CxStub.notes(store, user, q.get("shipId"))) {
				CxStub.sums(store, user, n);
				Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", n.get("wldwId"));
				Map<String, Object> fl = k == null ? null : KcBaseActions.find(CxStub.mine(store, "kcbasekhfl", user), "flId", k.get("flId"));
				out.add(CxStub.row("PS_ID", n.get("psId"), "WLDW_ID", n.get("wldwId"), "WLDW_NAME", n.get("wldwName"),
						"SL_PACKAGE_PS_THIS", n.get("slPackagePsThis"), "SL_PACKAGE_RETURN_THIS", n.get("slPackageReturnThis"),
						"SL_PACKAGE_REAL", StubServer.num(n.get("slPackageReal")),
						"SL_SUM", n.get("slSum"), // delivered, as the phone's copy counts it (CXOnOfflineServer.getYiPsCxPsDeliverys)
						"FL_ID", k == null ? null : k.get("flId"), "FL_NAME", fl == null ? null : fl.get("flName")));
			}
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/cxpsdelivery/noPsCT": {
			Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", q.get("wldwId"));
			if (s == null || k == null) return false;
			Map<String, Object> n = null;
			for (Map<String, Object> x : CxStub.notes(store, user, s.get("shipId"))) if (StubServer.eq(x.get("wldwId"), k.get("wldwId"))) n = x;
			if (n == null) n = CxStub.newNote(store, user, s, k);
			for (String f : new String[] { "psFrequency", "eaType", "chargingType", "ifSamePs" }) n.putIfAbsent(f, (int) StubServer.num(k.get(f)));
			n.putIfAbsent("wldwLxrMobile", k.get("wldwMobile"));
			for (Map<String, Object> l : CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId")))
				for (String f : new String[] { "eaType", "ifUnboxing" }) l.putIfAbsent(f, 0);
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(n)));
			return true;
		}
		case "app/act/getfeedBackVo":
		case "app/act/saveOrupdateFeedBackVo": {
			Map<String, Object> f = null;
			for (Map<String, Object> x : CxStub.mine(store, "cxpsfeedback", user)) if (StubServer.eq(x.get("psId"), q.get("psId"))) f = x;
			if (f == null) f = CxStub.row("psId", (int) StubServer.num(q.get("psId")), "orgid", user.get("orgid"));
			if (path.endsWith("saveOrupdateFeedBackVo")) {
				if (!store.table("cxpsfeedback").contains(f)) store.table("cxpsfeedback").add(f);
				f.put("wldwId", (int) StubServer.num(q.get("wldwId")));
				for (String k : new String[] { "ifAccuracy", "ifWaste", "ifOccupy" }) f.put(k, (int) StubServer.num(q.get(k)));
				f.put("fbDate", java.time.LocalDate.now().toString());
			}
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(f)));
			return true;
		}
		case "app/ps/sign_list":
		case "app/ps/sign_list_yes": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> n : notes(store, q, user))
				if ((StubServer.num(n.get("affirmIf")) == 1) == path.endsWith("_yes")) out.add(new LinkedHashMap<>(n));
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/superdistanceps/list": {
			List<Map<String, Object>> out = new ArrayList<>();
			String want = StubServer.str(q.get("distance"), "");
			for (Map<String, Object> n : notes(store, q, user)) {
				Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", n.get("wldwId"));
				if (!KcBaseActions.same(n.get("status"), q.get("status")) || !CxStub.ofCustomer(k, q.get("flId"), null)) continue;
				Long d = k == null ? null : metres(n.get("latitude"), n.get("longitude"), k.get("latitude"), k.get("longitude"));
				boolean far = d != null && d > 100;
				if (want.equals("0") && !far || want.equals("1") && (d == null || far) || want.equals("2") && d != null || want.equals("3") && !(far || d == null)) continue;
				out.add(CxStub.row("PS_ID", n.get("psId"), "WLDW_NAME", n.get("wldwName"), "DRIVER_USER_ID", n.get("driverUserName"), "PS_DATE", n.get("psDate"),
						"SL_SUM", n.get("slSum"), "SL_PACKAGE_RETURN_THIS", n.get("slPackageReturnThis"), "SL_PACKAGE_REAL", StubServer.num(n.get("slPackageReal")),
						"ADDRESS", StubServer.str(n.get("address"), ""), "ADDRESS_SH", k == null ? "" : StubServer.str(k.get("addressSh"), ""), "DISTANCE", d == null ? "" : d));
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		default:
			return false;
		}
	}

	/** The org's notes by customer name, line, driver and delivery dates, with their sums (slSum = packages delivered, as the rows show it). */
	static List<Map<String, Object>> notes(Store store, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : CxStub.mine(store, "cxpsdelivery", user)) {
			String date = StubServer.str(n.get("psDate"), "");
			if (!StubServer.isEmpty(q.get("wldwName")) && !KcBaseActions.like(n.get("wldwName"), q.get("wldwName"))
					|| !StubServer.isEmpty(q.get("lineid")) && !StubServer.eq(n.get("lineid"), q.get("lineid"))
					|| !StubServer.isEmpty(q.get("driverUserId")) && !StubServer.eq(n.get("driverUserId"), q.get("driverUserId"))
					|| !KcBaseActions.between(date, q.get("startDateBase"), q.get("endDateBase"))) continue;
			CxStub.sums(store, user, n);
			out.add(n);
		}
		return out;
	}

	/** Metres between two positions (haversine), or null when either has none. */
	static Long metres(Object lat1, Object lng1, Object lat2, Object lng2) {
		double a = StubServer.num(lat1), b = StubServer.num(lng1), c = StubServer.num(lat2), d = StubServer.num(lng2);
		if (a <= 0 || b <= 0 || c <= 0 || d <= 0) return null;
		double p = Math.toRadians(c - a), l = Math.toRadians(d - b);
		double h = Math.sin(p / 2) * Math.sin(p / 2) + Math.cos(Math.toRadians(a)) * Math.cos(Math.toRadians(c)) * Math.sin(l / 2) * Math.sin(l / 2);
		return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h)));
	}
}

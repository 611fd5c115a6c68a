/*
 * Part of the business-server stand-in (not the real server): the online delivery requests (cx.cxpsdelivery) that
 * the generic Store cannot answer alone, worked out from the app's own records:
 * - loads (store cxpsship, lines cxpsship-d, as the loading screens save them): cxpsdelivery/getMyPsTask lists the
 *   user's loads (driver or delivery man) waiting, on the way or coming back (curstate 2, 3, 4) in the column names
 *   the task list reads; startPs / endPs move a load from 2 to 3 / from 3 to 4;
 * - customers of a load's line (kcbasekh with lineId, or linked by kcbasekhxl): noPs those without a note of the load,
 *   noPsfl their categories (type getfl) or ABC groups (getAbcfl) (yiPs: OfflinePsStub);
 *   noPsCT (type newPs) the customer's note of the load, made with the customer's goods and prices when new; otherPs the
 *   customers off the load (neither on its line nor with a note of it) not stopped, by wldwName, lineid and abc;
 * - notes (cxpsdelivery, lines cxpsdelivery-d): add (and delivery/networkFail_upload, a note kept offline) saves through the Store
 *   (a line's units, posted by the delivery app as inputSlQuaPs, kept as slQuaPs; with approval off, kcIfCheck 0, a note saved as approved stays approved), gives it its code (PS and the id) when it has none,
 *   its psDateStr (the date the note forms show when reopened) from its psDate,
 *   its customer's take type (as newNote) when it has none, then fills its lines' goods from hpId and works out its totals and its end boxes from its lines (totals());
 *   input gives a note by its id; cxpsdelivery-d/list gives the lines with their note's customer, code, date and status and their goods' flags
 *   (CxShipStub.flags, as the printouts' note lines); list gives each note its sums and its load's ifOfflineIng (1: the load run on a phone); list with appPsId (the delivery app's notes deleted on the phone) deletes those notes
 *   first; list with funcType psqsmm (sign-for by the customer's password: a user whose ctId is the customer) or
 *   psqsdx (the SMS text to the customer's mobile); dxsuc marks the note signed; print_num counts prints;
 * - note lists read as database rows (column names in capitals): cxpsdelivery/sum, cxpssignfordelivery/list and /sum
 *   (the notes to sign for, with the generic filters and the search's 签收状态 qianshou as affirmIf) - one row of totals for the sums;
 * - the note lists, sums and printout (psListPrint) and the return bills' list keep to the searched days (startDate or
 *   startDateBase to endDate(Base): psDate, returnDate), the notes to their customer's class and second line and to psType: searched();
 * - delivery/cjhz: per delivery day the packages delivered and taken back; cxreceiptyingshou(hj)/list: what the
 *   customers owe on the approved notes (amount, paid, discount, unpaid; status 1 未收款, 2 部分收款, 3 已收款; note date from startDateBase
 *   to endDateBase, driver carUserId, the customer's salesman ywyUserId and terms takePeriod; type getDataBySjId: the notes on statement sjmId) and its totals;
 *   cxreceiptyingfu/list: what the org owes on its counted purchase receipts (kccgpi, as CwActions counts them: amount, paid by the payments' lines,
 *   unpaid; status 1 未付款, 2 部分付款, 3 已付款; receipt date from startDateBase to endDateBase) as rows;
 * - cxkhorder/saveOrUpdate and list: the orders with their code (DD and the id), not yet handled (disposeStatus 0 未处理)
 *   and their boxes (sumPackages, the lines' amounts), their lines with their goods (name, units: goods()); saveOrUpdate saves through the Store, type cl / hs: handled
 *   (disposeStatus 1 已处理) or ignored (2 已忽略); act/cxPsOrderDList (订单明细): the goods of the orders (order date from startDateBase to
 *   endDateBase, disposeStatus, khName, the customer's line lineId and salesman userId) with their amounts summed per goods, as rows;
 * - act/PsSjData, PsMxData, cxReceiptData: the printouts of a receipt of the receivables (sjmId, here a note): its notes with
 *   their lines, the lines as rows, the goods; PsRetrunData: a load's notes with their lines; psListPrint: the notes of the
 *   filters with their lines; cxreceiptyingshou/list with type getPrintPsList and act/getPrintPsListSum: the lines and the goods
 *   of a customer's unpaid approved notes;
 * - ps/pust, sj/pust: a bill (psIds / sjmIds: notes of the receivables) pushed to its customer, kept in store cxpush;
 * - act/lineByKhId: the line of a customer (khId: its lineId, else its first line link, kcbasekhxl), from the line records (kcline, cxbaseline);
 * - delivery/cjfhhz, cjfhhzd, cjfhhzd_sum: the return bills' differences between the books and the count, per car and goods,
 *   per bill line, and their totals;
 * - delivery/month_sum: the packages delivered to a customer in a month (the printed note shows it);
 * - returns (delireturn, lines delireturn-d): input gives the load's return bill, made from the load's lines and notes
 *   (loaded, remaining = loaded - delivered, taken back, in units; car, line, driver and warehouse named from the load's ids) when
 *   new; list with funcType getDetail gives its lines,
 *   with status -9 (未完成) the bills not yet approved;
 *   saveOrUpdate with type save_or_submit_chekyes saves and approves; an approved count ends its load's trip (curstate 6 结束);
 * - signatures by hand (sign(), hooked before the stand-in's plain uploads): act/psSignName, act/signName, signname/sj,
 *   act/uploadOffLineSignImage (a note signed on the phone, sent when its trip ends) (part upload, psId) keep the image
 *   and mark the note signed for (affirmIf 1, signNameIf 1, approved, as the app's
 *   offline copy marks it); act/signName with no image (配送签收's 签收 of a customer who signs no name)
 *   marks it signed for and approved alike, with no image (signNameIf unset); act/retunSignName and a delireturn/saveOrUpdate with a file (returnId, funcType check_sign_yes)
 *   keep the image and mark the return bill signed and approved, with isUpdateD its lines' counts (comma lists by
 *   returndId) updated; GET signNameImg/<psId>.png and returnImg/<returnId>.png give the images back.
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.*;

@SuppressWarnings("unchecked")
class CxStub {

	static final String[] CURSTATES = { "空闲", "待出库", "待配送", "配送中", "返回途中", "暂停", "结束" };

	/** Answers the request and returns true when it is one of the above. */
	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		if (!path.startsWith("app/cxpsdelivery/") && !path.equals("app/cxpsdelivery-d/list") && !path.startsWith("app/delireturn/") && !path.startsWith("app/cxpssignfordelivery/")
				&& !path.equals("app/delivery/month_sum") && !path.equals("app/delivery/cjhz") && !path.startsWith("app/delivery/cjfhhz") && !path.equals("app/delivery/networkFail_upload") && !path.startsWith("app/cxreceiptying")
				&& !path.equals("app/act/lineByKhId") && !path.matches("app/act/(PsSjData|PsMxData|cxReceiptData|PsRetrunData|psListPrint|getPrintPsListSum)") && !path.matches("app/cxkhorder/(saveOrUpdate|list)|app/act/cxPsOrderDList")
				&& !path.equals("app/ps/pust") && !path.equals("app/sj/pust")) return false;
		store.idFields.putIfAbsent("cxpsdelivery", "psId");
		store.idFields.putIfAbsent("cxpsdelivery-d", "psdId");
		store.idFields.putIfAbsent("delireturn", "returnId");
		store.idFields.putIfAbsent("delireturn-d", "returndId");
		String fn = q.get("funcType");
		if (path.matches("app/(cxpsdelivery|cxpssignfordelivery)/(list|sum)|app/act/psListPrint")) searched(store, q, user, "cxpsdelivery", "psId", "psDate");
		if (path.equals("app/delireturn/list")) searched(store, q, user, "delireturn", "returnId", "returnDate");
		if (path.startsWith("app/cxpssignfordelivery/") && !StubServer.isEmpty(q.get("qianshou"))) { // 配送签收's 签收状态 (qianshou 0 未签收, 1 已签收): the notes' affirmIf, none till signed for
			for (Map<String, Object> n : mine(store, "cxpsdelivery", user)) n.putIfAbsent("affirmIf", 0);
			for (String[] p : q.params) if (p[0].equals("qianshou")) p[0] = "affirmIf";
		}
		switch (path) {
		case "app/cxpsdelivery/getMyPsTask": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> s : mine(store, "cxpsship", user)) {
				int cur = (int) StubServer.num(s.get("curstate"));
				if (cur < 2 || cur > 4 || !(StubServer.eq(s.get("driverId"), user.get("userId"))
						|| StubServer.eq(s.get("psUserId1"), user.get("userId")) || StubServer.eq(s.get("psUserId2"), user.get("userId")))) continue;
				out.add(row("SHIP_ID", s.get("shipId"), "CURSTATE", cur, "SHIP_CODE", s.get("shipCode"), "SHIP_DATE", s.get("shipDate"),
						"CARNUMBER", s.get("carNumber"), "DRIVER_USER_ID", s.get("driverId"), "LINENAME", s.get("lineName"),
						"PACKGES", StubServer.num(s.get("packges")), "CURSTATENAME_NAME", CURSTATES[cur],
						"RSTSENDCOUNT", notes(store, user, s.get("shipId")).size()));
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/cxpsdelivery/startPs":
		case "app/cxpsdelivery/endPs": {
			Map<String, Object> s = KcBaseActions.find(mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			boolean start = path.endsWith("startPs");
			if (s == null || StubServer.num(s.get("curstate")) != (start ? 2 : 3)) {
				StubServer.json(ex, StubServer.fail(s == null ? "装车单不存在" : "装车单状态已改变"));
				return true;
			}
			s.put("curstate", start ? 3 : 4);
			s.put("curStateName", CURSTATES[start ? 3 : 4]);
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(s)));
			return true;
		}
		case "app/cxpsdelivery/noPs":
		case "app/cxpsdelivery/noPsfl": {
			Map<String, Object> s = KcBaseActions.find(mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			List<Map<String, Object>> out = new ArrayList<>();
			Set<String> groups = new LinkedHashSet<>();
			if (s != null) {
				Set<String> done = new HashSet<>();
				for (Map<String, Object> n : notes(store, user, s.get("shipId"))) done.add(String.valueOf(n.get("wldwId")));
				for (Map<String, Object> k : customers(store, user, s.get("lineId"))) {
					if (done.contains(String.valueOf(k.get("wldwId")))) continue;
					if (path.endsWith("noPs"))
						out.add(row("WLDW_ID", k.get("wldwId"), "WLDW_NAME", k.get("wldwName"), "FL_ID", StubServer.str(k.get("flId"), ""),
								"ABC", StubServer.str(k.get("abc"), "")));
					else groups.add(StubServer.str(k.get("getAbcfl".equals(q.get("type")) ? "abc" : "flId"), ""));
				}
			}
			for (String g : groups) {
				if (g.isEmpty()) continue;
				Map<String, Object> fl = "getAbcfl".equals(q.get("type")) ? null : KcBaseActions.find(mine(store, "kcbasekhfl", user), "flId", g);
				out.add(row("FL_ID", g, "FL_NAME", fl == null ? g : fl.get("flName")));
			}
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/cxpsdelivery/otherPs": { // 其他客户: the customers off the load (not on its line, no note of it), not stopped, by name, line and ABC group
			Map<String, Object> s = KcBaseActions.find(mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			Set<String> off = new HashSet<>();
			for (Map<String, Object> n : notes(store, user, s == null ? null : s.get("shipId"))) off.add(String.valueOf(n.get("wldwId")));
			for (Map<String, Object> k : customers(store, user, s == null ? null : s.get("lineId"))) off.add(String.valueOf(k.get("wldwId")));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> k : CxReportStub.customers(store, user, q.get("lineid"))) // the searched line's (all with none)
				if (!off.contains(String.valueOf(k.get("wldwId"))) && !"1".equals(String.valueOf(k.get("stopIf"))) && !"2".equals(String.valueOf(k.get("shopStauts")))
						&& KcBaseActions.like(k.get("wldwName"), q.get("wldwName")) && KcBaseActions.same(k.get("abc"), q.get("abc")))
					out.add(row("WLDW_ID", k.get("wldwId"), "WLDW_NAME", k.get("wldwName"), "LATITUDE", k.get("latitude"), "LONGITUDE", k.get("longitude"),
							"ADDRESS_SH", k.get("addressSh")));
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/cxpsdelivery/noPsCT": {
			Map<String, Object> s = KcBaseActions.find(mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			Map<String, Object> k = KcBaseActions.find(mine(store, "kcbasekh", user), "wldwId", q.get("wldwId"));
			if (s == null || k == null) {
				StubServer.json(ex, StubServer.fail(s == null ? "装车单不存在" : "客户不存在"));
				return true;
			}
			Map<String, Object> n = null;
			for (Map<String, Object> x : notes(store, user, s.get("shipId"))) if (StubServer.eq(x.get("wldwId"), k.get("wldwId"))) n = x;
			if (n == null) n = newNote(store, user, s, k);
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(n)));
			return true;
		}
		case "app/delivery/networkFail_upload": // a note kept while offline, now sent: saved as any note
		case "app/cxpsdelivery/add": {
			for (String[] p : q.params) if (p[0].equals("inputSlQuaPs")) p[0] = "slQuaPs"; // the delivery app posts a line's units under this name
			Map<String, Object> a = store.handle("cxpsdelivery", "add", q, user);
			Object data = a.get("data");
			if (data instanceof Map) {
				Map<String, Object> n = KcBaseActions.find(mine(store, "cxpsdelivery", user), "psId", ((Map<?, ?>) data).get("psId"));
				if (n != null) {
					if ("0".equals(String.valueOf(user.get("kcIfCheck"))) && "9".equals(q.get("cxPsDelivery.status")) && "save".equals(q.get("type")))
						Store.setState(n, "9"); // approval off: a note saved as approved stays so
					code(n);
					if (!StubServer.isEmpty(n.get("psDate"))) n.put("psDateStr", n.get("psDate"));
					Map<String, Object> k = KcBaseActions.find(mine(store, "kcbasekh", user), "wldwId", n.get("wldwId"));
					if (StubServer.isEmpty(n.get("takeType"))) n.put("takeType", k == null ? "3" : StubServer.str(k.get("takeType"), "3")); // its customer's, as newNote's
					totals(store, user, n);
					CxShipStub.stock(store, user);
					a.put("data", new LinkedHashMap<>(n));
				}
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/cxpsdelivery/input": { // the note by its id (the screens post the whole note besides)
			Map<String, Object> n = KcBaseActions.find(mine(store, "cxpsdelivery", user), "psId", q.get("psId"));
			if (n != null) sums(store, user, n);
			StubServer.json(ex, n == null ? StubServer.fail("配送单不存在") : StubServer.ok(new LinkedHashMap<>(n)));
			return true;
		}
		case "app/cxpsdelivery/dxsuc":
		case "app/cxpsdelivery/print_num": {
			Map<String, Object> n = KcBaseActions.find(mine(store, "cxpsdelivery", user), "psId", q.get("psId"));
			if (n == null) {
				StubServer.json(ex, StubServer.fail("配送单不存在"));
				return true;
			}
			if (path.endsWith("dxsuc")) n.put("affirmIf", 1);
			else n.put("printNum", (int) StubServer.num(n.get("printNum")) + 1);
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/cxpsdelivery/list": {
			if (q.get("appPsId") != null) { // the delivery app's notes deleted on the phone ('id','id'): deleted here too, not a filter
				List<String> gone = Arrays.asList(q.get("appPsId").replace("'", "").split(","));
				for (Map<String, Object> n : mine(store, "cxpsdelivery", user))
					if (!StubServer.isEmpty(n.get("appPsId")) && gone.contains(n.get("appPsId").toString())) { // none when the phone deleted none ("")
						store.table("cxpsdelivery").remove(n);
						store.table("cxpsdelivery-d").removeIf(l -> StubServer.eq(l.get("psId"), n.get("psId")));
					}
				q.params.removeIf(p -> p[0].equals("appPsId"));
			}
			for (Map<String, Object> n : mine(store, "cxpsdelivery", user)) { // each note listed with its sums and its load's offline run (ifOfflineIng 1: run on a phone)
				sums(store, user, n);
				Map<String, Object> s = KcBaseActions.find(mine(store, "cxpsship", user), "shipId", n.get("shipId"));
				n.put("ifOfflineIng", s == null ? 0 : (int) StubServer.num(s.get("ifOfflineIng")));
			}
			if (!"psqsmm".equals(fn) && !"psqsdx".equals(fn)) return false;
			Map<String, Object> n = KcBaseActions.find(mine(store, "cxpsdelivery", user), "psId", q.get("psId"));
			if (n == null) {
				StubServer.json(ex, StubServer.fail("配送单不存在"));
				return true;
			}
			Map<String, Object> k = KcBaseActions.find(mine(store, "kcbasekh", user), "wldwId", n.get("wldwId"));
			if ("psqsdx".equals(fn)) { // the text the driver's phone sends to the customer
				if (k == null || StubServer.isEmpty(k.get("wldwMobile"))) {
					StubServer.json(ex, StubServer.fail("客户没有手机号码"));
					return true;
				}
				sums(store, user, n);
				StubServer.json(ex, StubServer.ok(row("mobile", k.get("wldwMobile"), "msgContent", "【" + StubServer.str(user.get("orgName"), "")
						+ "】" + k.get("wldwName") + "：本次配送" + n.get("slPackagePsThis") + "件，回收" + n.get("slPackageReturnThis") + "件。")));
				return true;
			}
			boolean ok = false; // the customer's own user (ctId) and password
			for (Map<String, Object> u : mine(store, "tsysuserinfo", user))
				ok |= StubServer.eq(u.get("ctId"), n.get("wldwId")) && StubServer.eq(u.get("userPassword"), q.get("password"));
			if (!ok) {
				StubServer.json(ex, StubServer.fail("签收密码错误"));
				return true;
			}
			n.put("affirmIf", 1);
			n.put("affirmDate", today());
			Store.setState(n, "9");
			CxShipStub.stock(store, user);
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/cxpsdelivery/sum":
		case "app/cxpssignfordelivery/sum": {
			for (Map<String, Object> n : mine(store, "cxpsdelivery", user)) sums(store, user, n);
			Map<String, Object> a = store.handle("cxpsdelivery", "sum", q, user);
			Map<String, Object> t = row("SL_PACKAGE_PS_THIS", 0, "SL_PACKAGE_RETURN_THIS", 0, "SL_PACKAGE_BACK_THIS", 0, "SL_BACK_THIS", 0, "JE_ACCOUNT", 0);
			t.putAll(upper((Map<String, Object>) a.get("data")));
			a.put("data", new ArrayList<>(Collections.singletonList(t)));
			StubServer.json(ex, a);
			return true;
		}
		case "app/cxpssignfordelivery/list": {
			for (Map<String, Object> n : mine(store, "cxpsdelivery", user)) sums(store, user, n);
			Map<String, Object> a = store.handle("cxpsdelivery", "list", q, user);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Object n : (List<?>) a.get("data")) {
				Map<String, Object> r = upper((Map<String, Object>) n);
				for (String c : new String[] { "SL_PACKAGE_END", "JE_ACCOUNT", "AFFIRM_IF" }) r.putIfAbsent(c, 0); // columns of every note
				out.add(r);
			}
			a.put("data", out);
			StubServer.json(ex, a);
			return true;
		}
		case "app/delivery/month_sum": { // the packages delivered to the customer (ctId) in the month of psDate, as text
			String month = StubServer.str(q.get("psDate"), today()).substring(0, 7);
			double n = 0;
			for (Map<String, Object> x : mine(store, "cxpsdelivery", user))
				if (StubServer.eq(x.get("wldwId"), q.get("ctId")) && StubServer.str(x.get("psDate"), StubServer.str(x.get("psDateStr"), "")).startsWith(month))
					for (Map<String, Object> l : lines(store, user, "cxpsdelivery-d", "psId", x.get("psId"))) n += StubServer.num(l.get("slPackagePs"));
			StubServer.json(ex, StubServer.ok(String.valueOf((int) n)));
			return true;
		}
		case "app/delivery/cjhz": { // per delivery day: packages delivered and taken back (line, driver, date range)
			Map<String, double[]> days = new TreeMap<>();
			for (Map<String, Object> n : mine(store, "cxpsdelivery", user)) {
				String day = StubServer.str(n.get("psDate"), StubServer.str(n.get("psDateStr"), ""));
				if (!StubServer.isEmpty(q.get("lineId")) && !StubServer.eq(n.get("lineid"), q.get("lineId"))
						|| !StubServer.isEmpty(q.get("driverId")) && !StubServer.eq(n.get("driverUserId"), q.get("driverId"))
						|| !StubServer.isEmpty(q.get("startDate")) && day.compareTo(q.get("startDate")) < 0
						|| !StubServer.isEmpty(q.get("endDate")) && day.compareTo(q.get("endDate")) > 0) continue;
				double[] d = days.computeIfAbsent(day, k -> new double[2]);
				for (Map<String, Object> l : lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) {
					d[0] += StubServer.num(l.get("slPackagePs"));
					d[1] += StubServer.num(l.get("slPackageReturn"));
				}
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map.Entry<String, double[]> e : days.entrySet())
				out.add(row("PS_DATE", e.getKey(), "SL_PACKAGE_PS", e.getValue()[0], "SL_PACKAGE_RETURN", e.getValue()[1]));
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/delivery/cjfhhz":
		case "app/delivery/cjfhhzd":
		case "app/delivery/cjfhhzd_sum": { // return differences: per car and goods, per bill line, or one row of totals
			Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> d : returnDiffs(store, user, q)) {
				if (path.endsWith("cjfhhzd")) {
					out.add(d);
					continue;
				}
				String key = path.endsWith("sum") ? "" : d.get("CAR_ID") + "/" + d.get("HP_ID");
				Map<String, Object> g = groups.get(key);
				if (g == null) groups.put(key, new LinkedHashMap<>(d));
				else for (String f : DIFFS) g.put(f, fmt(StubServer.num(g.get(f)) + StubServer.num(d.get(f))));
			}
			if (!path.endsWith("cjfhhzd")) out.addAll(groups.values());
			if (path.endsWith("sum") && out.isEmpty()) {
				Map<String, Object> z = new LinkedHashMap<>();
				for (String f : DIFFS) z.put(f, "0");
				out.add(z);
			}
			StubServer.json(ex, path.endsWith("sum") ? StubServer.ok(out) : KcBaseActions.page(out, q));
			return true;
		}
		case "app/cxreceiptyingshou/list":
		case "app/cxreceiptyingshouhj/list": { // what the customers owe on the approved notes, and its totals
			if ("getPrintPsList".equals(q.get("type"))) { // the lines of a customer's unpaid notes, to print
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> n : unpaid(store, user, q.get("wldwId"))) out.addAll(printRows(store, user, n));
				StubServer.json(ex, StubServer.ok(out));
				return true;
			}
			List<Map<String, Object>> out = new ArrayList<>();
			double[] t = new double[3];
			for (Map<String, Object> n : mine(store, "cxpsdelivery", user)) {
				if (!"9".equals(String.valueOf(n.get("status"))) || !StubServer.isEmpty(q.get("wldwName")) && !String.valueOf(n.get("wldwName")).contains(q.get("wldwName"))
						|| !StubServer.isEmpty(q.get("lineid")) && !StubServer.eq(n.get("lineid"), q.get("lineid"))
						|| !StubServer.isEmpty(q.get("wldwId")) && !StubServer.eq(n.get("wldwId"), q.get("wldwId")) // one customer's (cw receivables)
						|| "getDataBySjId".equals(q.get("type")) && !StubServer.eq(n.get("sjmId"), q.get("sjmId"))) continue; // a statement's (its notes: 查询应收)
				String day = StubServer.str(n.get("psDate"), StubServer.str(n.get("psDateStr"), ""));
				Map<String, Object> k = KcBaseActions.find(mine(store, "kcbasekh", user), "wldwId", n.get("wldwId")), c = k == null ? new HashMap<>() : k;
				if (!KcBaseActions.between(day, q.get("startDateBase"), q.get("endDateBase")) || !KcBaseActions.same(n.get("driverUserId"), q.get("carUserId"))
						|| !KcBaseActions.same(c.get("ywyUserId"), q.get("ywyUserId")) || !KcBaseActions.same(c.get("takePeriod"), q.get("takePeriod"))) continue; // the search's 日期, driver, and the customer's salesman and terms
				sums(store, user, n);
				double acc = owed(n);
				double pay = StubServer.num(n.get("jeThisPay")), dis = StubServer.num(n.get("jeDis")), nopay = acc - pay;
				if (!KcBaseActions.same(nopay <= 0 ? "3" : pay > 0 ? "2" : "1", q.get("status"))) continue; // the search's 未收款 1, 部分收款 2, 已收款 3
				t[0] += acc;
				t[1] += pay;
				t[2] += nopay;
				out.add(row("DJ_ID", n.get("psId"), "DJ_KIND", 1, "DJ_NAME", "收据", "DJ_CODE", StubServer.str(n.get("psCode"), ""), "DJ_DATE", day,
						"PS_DATE", day, "WLDW_ID", n.get("wldwId"), "WLDW_NAME", n.get("wldwName"), "ORGID", n.get("orgid"), "JE_ACCOUNT", acc,
						"JE_PAY", pay, "JEDIS", dis, "JE_NOPAY", nopay, "PAY_STATUSNAME", nopay <= 0 ? "已收" : pay > 0 ? "部分收款" : "未收"));
			}
			if (path.contains("hj")) out = new ArrayList<>(Collections.singletonList(row("JE_ACCOUNT", t[0], "JE_PAY", t[1], "JE_NOPAY", t[2])));
			StubServer.json(ex, path.contains("hj") ? StubServer.ok(out) : KcBaseActions.page(out, q));
			return true;
		}
		case "app/cxreceiptyingfu/list": { // what the org owes on its counted purchase receipts (kccgpi), less the payments made on them
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> d : mine(store, "kccgpi", user)) {
				String day = StubServer.str(d.get("pidate"), "");
				if (!CwActions.counts(d, user) || !KcBaseActions.between(day, q.get("startDateBase"), q.get("endDateBase"))) continue;
				double je = CwActions.docAmount(d), pay = CwActions.docPaid(d.get("piid"), null, user), nopay = je - pay;
				String st = nopay <= 0 ? "3" : pay > 0 ? "2" : "1"; // the search form's 未付款 1, 部分付款 2, 已付款 3
				if (!KcBaseActions.same(st, q.get("status"))) continue;
				out.add(row("DJ_ID", d.get("piid"), "DJ_KIND", 1, "DJ_NAME", "采购入库", "DJ_CODE", StubServer.str(d.get("picode"), ""), "DJ_DATE", day,
						"PS_DATE", day, "WLDW_NAME", StubServer.str(d.get("wldwName"), ""), "JE_ACCOUNT", je, "JE_PAY", pay, "JE_NOPAY", nopay,
						"PAY_STATUSNAME", st.equals("3") ? "已付款" : st.equals("2") ? "部分付款" : "未付款"));
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/act/PsSjData":
		case "app/act/PsMxData":
		case "app/act/cxReceiptData":
		case "app/act/PsRetrunData":
		case "app/act/psListPrint":
		case "app/act/getPrintPsListSum": { // printouts: a receipt's (sjmId, here a note) notes with their lines, its lines as rows, its goods;
			// a load's notes (shipId); the notes of the filters; the goods of a customer's (wldwId) unpaid approved notes
			List<Map<String, Object>> ns = new ArrayList<>();
			if (path.endsWith("PsRetrunData")) ns = notes(store, user, q.get("shipId"));
			else if (path.endsWith("psListPrint")) {
				q.params.removeIf(p -> p[0].equals("status") && StubServer.isEmpty(p[1]));
				ns = (List<Map<String, Object>>) store.handle("cxpsdelivery", "list", q, user).get("data");
			} else if (path.endsWith("getPrintPsListSum")) ns = unpaid(store, user, q.get("wldwId"));
			else if (KcBaseActions.find(mine(store, "cxpsdelivery", user), "psId", q.get("sjmId")) != null)
				ns.add(KcBaseActions.find(mine(store, "cxpsdelivery", user), "psId", q.get("sjmId")));
			List<Map<String, Object>> out = new ArrayList<>();
			Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
			for (Map<String, Object> n : ns) {
				sums(store, user, n);
				if (path.endsWith("PsSjData") || path.endsWith("PsRetrunData") || path.endsWith("psListPrint")) {
					Map<String, Object> c = new LinkedHashMap<>(n);
					c.put("list", CxShipStub.flagged(store, user, row("data", lines(store, user, "cxpsdelivery-d", "psId", n.get("psId")))).get("data"));
					out.add(c);
				} else for (Map<String, Object> r : printRows(store, user, n)) {
					if (path.endsWith("PsMxData")) out.add(r);
					else {
						Map<String, Object> g = goods.get(String.valueOf(r.get("HP_NAME")));
						if (g == null) goods.put(String.valueOf(r.get("HP_NAME")), r);
						else for (String f : new String[] { "SL_PACKAGE_PS", "SL_QUA_PS", "JE_MONEY" }) g.put(f, StubServer.num(g.get(f)) + StubServer.num(r.get(f)));
					}
				}
			}
			out.addAll(goods.values());
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/ps/pust":
		case "app/sj/pust": { // the bill pushed to the customer (the real server sends a WeChat message): kept in store cxpush
			String ids = StubServer.str(q.get(path.startsWith("app/ps") ? "psIds" : "sjmIds"), "");
			int n = 0;
			for (String id : ids.split(",")) {
				Map<String, Object> d = KcBaseActions.find(mine(store, "cxpsdelivery", user), "psId", id);
				if (d == null) continue;
				store.table("cxpush").add(row("pushId", store.newId(), "orgid", user.get("orgid"), "psId", id, "wldwId", d.get("wldwId"),
						"wldwName", d.get("wldwName"), "pushDate", today()));
				n++;
			}
			StubServer.json(ex, n == 0 ? StubServer.fail("账单不存在") : StubServer.ok(null));
			return true;
		}
		case "app/act/lineByKhId": { // the customer's line (its lineId, else its first line link), as the line records keep it
			Map<String, Object> k = KcBaseActions.find(mine(store, "kcbasekh", user), "wldwId", q.get("khId"));
			Map<String, Object> x = k == null ? null : KcBaseActions.find(mine(store, "kcbasekhxl", user), "wldwId", k.get("wldwId"));
			Object id = k == null ? null : !StubServer.isEmpty(k.get("lineId")) ? k.get("lineId") : x == null ? null : x.get("lineid");
			Map<String, Object> l = id == null ? null : KcBaseActions.find(mine(store, "kcline", user), "lineid", id);
			if (l == null && id != null) l = KcBaseActions.find(mine(store, "cxbaseline", user), "lineid", id);
			StubServer.json(ex, StubServer.ok(l != null ? new LinkedHashMap<>(l) : id == null ? new LinkedHashMap<>() : row("lineid", id)));
			return true;
		}
		case "app/cxkhorder/saveOrUpdate": { // an order saved (its code, not yet handled, its boxes); type cl (处理) or hs (忽略) sets its disposeStatus
			String t = q.get("type");
			store.idFields.putIfAbsent("cxkhorder", "orderId");
			store.idFields.putIfAbsent("cxkhorder-d", "orderdId");
			Map<String, Object> a = store.handle("cxkhorder", "saveOrUpdate", q, user);
			Map<String, Object> o = a.get("data") instanceof Map ? KcBaseActions.find(mine(store, "cxkhorder", user), "orderId", ((Map<?, ?>) a.get("data")).get("orderId")) : null;
			if (o != null) {
				if ("cl".equals(t) || "hs".equals(t)) {
					o.put("disposeStatus", "cl".equals(t) ? 1 : 2);
					o.put("disposeStatusName", "cl".equals(t) ? "已处理" : "已忽略");
				}
				orders(store, user);
				a.put("data", new LinkedHashMap<>(o));
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/cxpsdelivery-d/list": // the lines with their note's customer, code, date and status (the detail lists show and search them), listed by the Store with their goods' flags
			for (Map<String, Object> l : mine(store, "cxpsdelivery-d", user)) {
				Map<String, Object> n = KcBaseActions.find(mine(store, "cxpsdelivery", user), "psId", l.get("psId"));
				if (n != null) l.putAll(row("wldwId", n.get("wldwId"), "wldwName", n.get("wldwName"), "psCode", n.get("psCode"), "status", n.get("status"),
						"psDateStr", StubServer.str(n.get("psDateStr"), StubServer.str(n.get("psDate"), ""))));
			}
			searched(store, q, user, "cxpsdelivery-d", "psdId", "psDate");
			StubServer.json(ex, CxShipStub.flagged(store, user, store.handle("cxpsdelivery-d", "list", q, user)));
			return true;
		case "app/cxkhorder/list": // the orders as the order screens read them, then listed by the Store
			orders(store, user);
			return false;
		case "app/act/cxPsOrderDList": { // 订单明细: the goods ordered, summed per goods, of the orders of the search
			orders(store, user);
			List<Map<String, Object>> on = StubServer.isEmpty(q.get("lineId")) ? null : customers(store, user, q.get("lineId"));
			Map<String, Map<String, Object>> goods = new LinkedHashMap<>();
			for (Map<String, Object> o : mine(store, "cxkhorder", user)) {
				Map<String, Object> k = KcBaseActions.find(mine(store, "kcbasekh", user), "wldwId", o.get("khId"));
				if (!KcBaseActions.between(StubServer.str(o.get("orderDate"), ""), q.get("startDateBase"), q.get("endDateBase")) || !KcBaseActions.same(o.get("disposeStatus"), q.get("disposeStatus"))
						|| !KcBaseActions.like(o.get("khName"), q.get("khName")) || on != null && !on.contains(k) || !KcBaseActions.same(k == null ? null : k.get("ywyUserId"), q.get("userId"))) continue;
				for (Map<String, Object> l : lines(store, user, "cxkhorder-d", "orderId", o.get("orderId"))) {
					Map<String, Object> g = goods.computeIfAbsent(String.valueOf(l.get("hpId")), h -> row("HP_NAME", l.get("hpName"), "PACKAGE_UNIT", StubServer.str(l.get("packageUnit"), ""), "AMOUNT", 0.0));
					g.put("AMOUNT", StubServer.num(g.get("AMOUNT")) + StubServer.num(l.get("amount")));
				}
			}
			StubServer.json(ex, StubServer.ok(new ArrayList<>(goods.values())));
			return true;
		}
		case "app/delireturn/input": {
			Map<String, Object> s = KcBaseActions.find(mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			if (s == null) {
				StubServer.json(ex, StubServer.fail("装车单不存在"));
				return true;
			}
			Map<String, Object> r = KcBaseActions.find(mine(store, "delireturn", user), "shipId", s.get("shipId"));
			if (r == null) r = newReturn(store, user, s);
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(r)));
			return true;
		}
		case "app/delireturn/list": {
			if ("-9".equals(q.get("status"))) { // 未完成: the bills not yet approved
				String per = StubServer.str(q.get("items_per_page"), "0");
				q.params.removeIf(p -> p[0].equals("status") || p[0].equals("items_per_page"));
				List<Map<String, Object>> all = (List<Map<String, Object>>) store.handle("delireturn", "list", q, user).get("data");
				all.removeIf(r -> "9".equals(String.valueOf(r.get("status"))));
				q.params.add(new String[] { "items_per_page", per });
				StubServer.json(ex, KcBaseActions.page(all, q));
				return true;
			}
			if (!"getDetail".equals(fn)) return false;
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> l : mine(store, "delireturn-d", user)) if (StubServer.eq(l.get("returnId"), q.get("returnId"))) out.add(l);
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/delireturn/saveOrUpdate": {
			Map<String, Object> a = store.handle("delireturn", "saveOrUpdate", q, user);
			if ("save_or_submit_chekyes".equals(q.get("type")) && a.get("data") instanceof Map) {
				Map<String, Object> r = KcBaseActions.find(mine(store, "delireturn", user), "returnId", ((Map<?, ?>) a.get("data")).get("returnId"));
				Store.setState(r, "9");
				a.put("data", new LinkedHashMap<>(r));
			}
			if (a.get("data") instanceof Map) ended(store, user, (Map<String, Object>) a.get("data"));
			StubServer.json(ex, a);
			return true;
		}
		default:
			return false;
		}
	}

	/** A load whose count (its return bill r) is approved: its trip is over (结束), off the task list. */
	static void ended(Store store, Map<String, Object> user, Map<String, Object> r) {
		Map<String, Object> s = KcBaseActions.find(mine(store, "cxpsship", user), "shipId", r.get("shipId"));
		if (s == null || !"9".equals(String.valueOf(r.get("status")))) return;
		s.put("curstate", 6);
		s.put("curStateName", CURSTATES[6]);
	}

	static final String[] RETURN_COUNTS = { "slQua", "slRemain", "slReturn", "slInPackage1", "slInPackage2", "slIn1", "slIn2", "slYk", "labels1", "labels2" };

	/** A delivery note or a return bill signed by hand, and the signatures given back; true when it is one of these. */
	static boolean sign(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		if (path.matches("(signNameImg|returnImg)/[^/]+\\.png")) {
			boolean ps = path.startsWith("sign");
			byte[] b = CxShipStub.signature(ps ? "signNameImg" : "returnImg", ps ? "psId" : "returnId", path.substring(path.indexOf('/') + 1, path.length() - 4));
			if (b == null) StubServer.send(ex, 404, "text/plain", new byte[0], null);
			else StubServer.send(ex, 200, "image/png", b, null);
			return true;
		}
		Object[] img = q.fileParts.get("upload");
		boolean ps = path.matches("app/act/(psSignName|signName|uploadOffLineSignImage)|app/signname/sj");
		if (img == null && !path.equals("app/act/signName") || !ps && !path.equals("app/act/retunSignName") && !path.equals("app/delireturn/saveOrUpdate")) return false; // signName alone: 签收 with no signature
		String table = ps ? "cxpsdelivery" : "delireturn", idField = ps ? "psId" : "returnId";
		Map<String, Object> r = KcBaseActions.find(mine(store, table, user), idField, q.get(idField));
		if (r == null) {
			StubServer.json(ex, StubServer.fail(ps ? "配送单不存在" : "退货单不存在"));
			return true;
		}
		String folder = ps ? "signNameImg" : "returnImg";
		if (img != null) StubServer.storeImage(q.params, "upload/" + folder + "/" + user.get("orgid") + "/" + r.get(idField) + ".png", (byte[]) img[1]);
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if (img != null) r.putAll(row("signNameIf", 1, "signImagePath", folder + "/" + r.get(idField) + ".png"));
		r.putAll(row("checkUserId", user.get("userId"), "checkDate", now));
		if (ps) r.putAll(row("affirmIf", 1, "affirmUserid", user.get("userId"), "affirmDate", now));
		Store.setState(r, "9");
		if (ps) CxShipStub.stock(store, user);
		else ended(store, user, r);
		if (!ps && "true".equals(q.get("isUpdateD"))) { // the lines as counted on the signing screen, one comma list per field
			String[] ids = StubServer.str(q.get("returndId"), "").split(",");
			for (int i = 0; i < ids.length; i++) {
				Map<String, Object> l = KcBaseActions.find(lines(store, user, "delireturn-d", "returnId", r.get("returnId")), "returndId", ids[i]);
				if (l == null) continue;
				for (String f : RETURN_COUNTS) {
					String[] v = StubServer.str(q.get(f), "").split(",");
					if (i < v.length && !v[i].isEmpty() && !"null".equals(v[i])) l.put(f, v[i]);
				}
			}
		}
		StubServer.json(ex, StubServer.ok(row("path", r.get("signImagePath"))));
		return true;
	}

	/** The org's orders with what the order screens read: a code (DD and the id), not yet handled (disposeStatus 0 未处理) until handled, the boxes ordered (sumPackages). */
	static void orders(Store store, Map<String, Object> user) {
		for (Map<String, Object> o : mine(store, "cxkhorder", user)) {
			o.putIfAbsent("orderCode", "DD" + o.get("orderId"));
			if (StubServer.isEmpty(o.get("disposeStatus"))) {
				o.put("disposeStatus", 0);
				o.put("disposeStatusName", "未处理");
			}
			double boxes = 0;
			for (Map<String, Object> l : lines(store, user, "cxkhorder-d", "orderId", o.get("orderId"))) {
				goods(store, user, null, l); // the lines post only hpId and amount
				boxes += StubServer.num(l.get("amount"));
			}
			o.put("sumPackages", boxes);
		}
	}

	/** Whether a note's customer (k) is of the class fl and among the second line's customers on2 (none asked: any). */
	static boolean ofCustomer(Map<String, Object> k, String fl, List<Map<String, Object>> on2) {
		return KcBaseActions.same(k == null ? null : k.get("flId"), fl) && (on2 == null || on2.contains(k));
	}

	/**
	 * A list's search by dates, no field of its records (the note lists, sums and printout; the return bills): the day (field day,
	 * else day + "Str") between startDate(Base) and endDate(Base), the note's customer's class (flId) and second line (lineid2),
	 * (ofCustomer, as CxReportStub.notes), and psType (0 装车配送: made on a load, shipId; 1 新增配送: none), passed on to the Store as the ids kept.
	 */
	static void searched(Store store, StubServer.Req q, Map<String, Object> user, String table, String id, String day) {
		String from = StubServer.str(q.get("startDateBase"), q.get("startDate")), to = StubServer.str(q.get("endDateBase"), q.get("endDate")), fl = q.get("flId"), ps = q.get("psType");
		List<Map<String, Object>> on2 = StubServer.isEmpty(q.get("lineid2")) ? null : customers(store, user, q.get("lineid2"));
		if (!q.params.removeIf(p -> p[0].matches("(start|end)Date(Base)?|flId|lineid2|psType") && !StubServer.isEmpty(p[1]))) return;
		StringBuilder ids = new StringBuilder("-1");
		for (Map<String, Object> r : mine(store, table, user)) {
			Map<String, Object> k = KcBaseActions.find(mine(store, "kcbasekh", user), "wldwId", r.get("wldwId"));
			if (KcBaseActions.between(StubServer.str(r.get(day), StubServer.str(r.get(day + "Str"), "")), from, to) && ofCustomer(k, fl, on2)
					&& KcBaseActions.same(StubServer.isEmpty(r.get("shipId")) ? "1" : "0", ps)) ids.append(',').append(r.get(id));
		}
		q.params.add(new String[] { id, ids.toString() });
	}

	static List<Map<String, Object>> mine(Store store, String table, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : store.table(table)) if (Store.sameOrg(r, user)) out.add(r);
		return out;
	}

	/** A note without a code gets PS and its id. */
	static void code(Map<String, Object> n) {
		if (StubServer.isEmpty(n.get("psCode"))) n.put("psCode", "PS" + n.get("psId"));
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** A record as a database row: each field also under its column name (slPackagePsThis -> SL_PACKAGE_PS_THIS). */
	static Map<String, Object> upper(Map<String, Object> r) {
		Map<String, Object> m = new LinkedHashMap<>(r);
		for (Map.Entry<String, Object> e : r.entrySet()) m.put(e.getKey().replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(), e.getValue());
		return m;
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/** The notes of a load. */
	static List<Map<String, Object>> notes(Store store, Map<String, Object> user, Object shipId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : mine(store, "cxpsdelivery", user)) if (StubServer.eq(n.get("shipId"), shipId)) out.add(n);
		return out;
	}

	static List<Map<String, Object>> lines(Store store, Map<String, Object> user, String table, String idField, Object id) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : mine(store, table, user)) if (StubServer.eq(l.get(idField), id)) out.add(l);
		return out;
	}

	/** The customers of a line: their own line, or the lines they are linked to. */
	static List<Map<String, Object>> customers(Store store, Map<String, Object> user, Object lineId) {
		Set<String> linked = new HashSet<>();
		for (Map<String, Object> l : mine(store, "kcbasekhxl", user)) if (StubServer.eq(l.get("lineid"), lineId)) linked.add(String.valueOf(l.get("wldwId")));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> k : mine(store, "kcbasekh", user))
			if (StubServer.eq(k.get("lineId"), lineId) || linked.contains(String.valueOf(k.get("wldwId")))) out.add(k);
		return out;
	}

	/** A note's lines as the printouts read them. */
	static List<Map<String, Object>> printRows(Store store, Map<String, Object> user, Map<String, Object> n) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) {
			double ps = StubServer.num(l.get("slPackagePs")), dj = StubServer.num(l.get("djPrice"));
			out.add(row("PS_DATE", StubServer.str(n.get("psDate"), StubServer.str(n.get("psDateStr"), "")), "HP_NAME", l.get("hpName"),
					"PACKAGE_UNIT", l.get("packageUnit"), "UNIT", l.get("unit"), "PACKAGE_NUM", StubServer.num(l.get("packageNum")), "SL_PACKAGE_PS", ps,
					"SL_QUA_PS", ps * StubServer.num(l.get("packageNum")), "SL_PACKAGE_RETURN", StubServer.num(l.get("slPackageReturn")), "SL_PACKAGE_LOSS", 0,
					"SL_PACKAGE_GIFT", 0, "SL_PACKAGE_BACK", 0, "SL_QUA_BACK", 0, "SL_DAMAGE", 0, "DJ_PRICE", dj, "JE_MONEY", money(l), "EA_TYPE", 0, "PS_TYPE", 0, "SJM_TYPE", 0));
		}
		return out;
	}

	/** A customer's approved notes not paid in full. */
	static List<Map<String, Object>> unpaid(Store store, Map<String, Object> user, Object wldwId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> n : mine(store, "cxpsdelivery", user)) {
			if (!StubServer.eq(n.get("wldwId"), wldwId) || !"9".equals(String.valueOf(n.get("status")))) continue;
			sums(store, user, n);
			if (owed(n) - StubServer.num(n.get("jeThisPay")) > 0) out.add(n);
		}
		return out;
	}

	/** What a note asks (its sums worked out): jeAccount, already less the discount, else the lines' money less the discount. */
	static double owed(Map<String, Object> n) {
		return StubServer.num(n.get("jeAccount")) != 0 ? StubServer.num(n.get("jeAccount")) : StubServer.num(n.get("jeMoney")) - StubServer.num(n.get("jeDis"));
	}

	static final String[] DIFFS = { "SL_JC", "SL_QUA", "SL_PACKAGE_PS", "SL_REMAIN", "SL_RETURN", "SL_IN_PACKAGE1", "SL_IN_PACKAGE2", "CE_REMAIN", "CE_RETURN" };

	static String fmt(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	/**
	 * The lines of the return bills (car, line, driver, return date between startDateBase and endDateBase, goods class hpfl) as rows: loaded,
	 * remaining and taken back by the books, in packages, against what was counted (slInPackage1, slInPackage2, packages as
	 * 回车清点 counts them), and the differences;
	 * searchType 0 keeps the lines with a difference, 1 those without.
	 */
	static List<Map<String, Object>> returnDiffs(Store store, Map<String, Object> user, StubServer.Req q) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : mine(store, "delireturn", user)) {
			String day = StubServer.str(r.get("returnDate"), "");
			if (!StubServer.isEmpty(q.get("carId")) && !StubServer.eq(r.get("carId"), q.get("carId"))
					|| !StubServer.isEmpty(q.get("lineid")) && !StubServer.eq(r.get("lineid"), q.get("lineid"))
					|| !StubServer.isEmpty(q.get("driverUserId")) && !StubServer.eq(r.get("driverUserId"), q.get("driverUserId"))
					|| !StubServer.isEmpty(q.get("startDateBase")) && day.compareTo(q.get("startDateBase")) < 0
					|| !StubServer.isEmpty(q.get("endDateBase")) && day.compareTo(q.get("endDateBase")) > 0) continue;
			for (Map<String, Object> l : lines(store, user, "delireturn-d", "returnId", r.get("returnId"))) {
				double per = StubServer.num(l.get("packageNum")) > 0 ? StubServer.num(l.get("packageNum")) : 1; // the lines keep units, the count packages
				double jc = StubServer.num(l.get("slJc")), qua = StubServer.num(l.get("slQua")) / per, remain = StubServer.num(l.get("slRemain")) / per,
						back = StubServer.num(l.get("slReturn")) / per, in1 = StubServer.num(l.get("slInPackage1")), in2 = StubServer.num(l.get("slInPackage2"));
				boolean diff = in1 != remain || in2 != back;
				if ("0".equals(q.get("searchType")) && !diff || "1".equals(q.get("searchType")) && diff) continue;
				out.add(row("RETURN_ID", r.get("returnId"), "RETURND_ID", l.get("returndId"), "RETURN_CODE", r.get("returnCode"), "SHIP_CODE",
						r.get("shipCode"), "RETURN_DATE", day, "CAR_ID", StubServer.str(r.get("carId"), ""), "CARNUMBER", r.get("carnumber"),
						"USER_ID", r.get("driverUserId"), "USER_FULL_NAME", r.get("driverUserName"), "HP_ID", l.get("hpId"), "HP_NAME", l.get("hpName"),
						"PACKAGE_UNIT", l.get("packageUnit"), "PACKAGE_NUM", fmt(StubServer.num(l.get("packageNum"))), "SL_JC", fmt(jc), "SL_QUA", fmt(qua),
						"SL_PACKAGE_PS", fmt(jc + qua - remain), "SL_REMAIN", fmt(remain), "SL_RETURN", fmt(back), "SL_IN_PACKAGE1", fmt(in1),
						"SL_IN_PACKAGE2", fmt(in2), "CE_REMAIN", fmt(in1 - remain), "CE_RETURN", fmt(in2 - back)));
			}
		}
		return CxReportStub.ofGoods(store, user, out, q.get("hpfl"), null);
	}

	/**
	 * The note's delivered and taken-back packages and its amount, summed from its lines: the delivered also as slSum (配赠换,
	 * as the phone's copy counts it: its delivered packages), the amount also as the bill's (jeBill, 整单金额/配送金额, before
	 * the discount; the app never sets it).
	 */
	static void sums(Store store, Map<String, Object> user, Map<String, Object> n) {
		double ps = 0, back = 0, je = 0;
		for (Map<String, Object> l : lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) {
			ps += StubServer.num(l.get("slPackagePs"));
			back += StubServer.num(l.get("slPackageReturn"));
			je += money(l);
		}
		n.put("slPackagePsThis", ps);
		n.put("slSum", ps);
		n.put("slPackageReturnThis", back);
		n.put("jeMoney", je);
		n.put("jeBill", je);
	}

	/**
	 * A bill line's goods (name, code, units, units per package) from its hpId, where the form posts none (the note's add
	 * form posts only hpId and the price, a load's and an order's lines hpId and the amount): the goods record, else the
	 * customer's goods (wldwId, a note's customer), as a trip's note has them.
	 */
	static void goods(Store store, Map<String, Object> user, Object wldwId, Map<String, Object> l) {
		Map<String, Object> hp = KcBaseActions.find(mine(store, "kcbasehp", user), "hpId", l.get("hpId"));
		for (Map<String, Object> h : mine(store, "kcbasekhhp", user))
			if (hp == null && StubServer.eq(h.get("wldwId"), wldwId) && StubServer.eq(h.get("hpId"), l.get("hpId"))) hp = h;
		if (hp != null) for (String f : new String[] { "hpName", "hpCode", "ggType", "unit", "packageUnit", "packageNum" })
			if (hp.get(f) != null && (StubServer.isEmpty(l.get(f)) || f.equals("packageNum") && StubServer.num(l.get(f)) == 0)) l.put(f, hp.get(f));
	}

	/**
	 * A line's money as the note forms work it out: the line's jeMoney when the app posts one (the delivery app does),
	 * else (packages x units per package - units returned) x the unit price (CxPsDeliveryEditActivity.setJeAccount).
	 */
	static double money(Map<String, Object> l) {
		double je = StubServer.num(l.get("jeMoney")), per = StubServer.num(l.get("packageNum")) > 0 ? StubServer.num(l.get("packageNum")) : 1;
		return je != 0 ? je : (StubServer.num(l.get("slPackagePs")) * per - StubServer.num(l.get("slQuaBack"))) * StubServer.num(l.get("djPrice"));
	}

	/**
	 * A saved note's totals from its lines (their goods filled from hpId), as the server keeps them (the online form posts
	 * jeAccount 0): its sums and the amount owed, jeAccount = the lines' money, less what was taken back (jeBack, when
	 * charged: chargingType 0 or none) and the damage (jeDamage), less the discount jeDis; and its end boxes (店存, no form posts
	 * them), slPackageEnd = slPackageBegin + each line of goods counting shop stock (ifComPackage 1): delivered + gift - loss
	 * - returned - taken back (CxPsDeliveryAddOnOfflineActivity.setSlPackageEnd).
	 */
	static void totals(Store store, Map<String, Object> user, Map<String, Object> n) {
		for (Map<String, Object> l : lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) goods(store, user, n.get("wldwId"), l);
		sums(store, user, n);
		double je = StubServer.num(n.get("jeMoney")), end = StubServer.num(n.get("slPackageBegin"));
		for (Map<String, Object> l : lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) {
			je -= (StubServer.num(n.get("chargingType")) == 0 ? StubServer.num(l.get("jeBack")) : 0) + StubServer.num(l.get("jeDamage"));
			if (CxShipStub.ifComPackage(KcBaseActions.find(mine(store, "kcbasehp", user), "hpId", l.get("hpId"))) == 1)
				end += StubServer.num(l.get("slPackagePs")) + StubServer.num(l.get("slPackageGift")) - StubServer.num(l.get("slPackageLoss"))
						- StubServer.num(l.get("slPackageReturn")) - StubServer.num(l.get("slPackageBack"));
		}
		n.put("jeAccount", je - StubServer.num(n.get("jeDis")));
		n.put("slPackageEnd", end);
	}

	/**
	 * A new note of a load for a customer: the customer's goods at the customer's prices; out of the load's car (a
	 * warehouse whose id is the car's, as the delivery app's own notes have it), taken back into the return warehouse.
	 */
	static Map<String, Object> newNote(Store store, Map<String, Object> user, Map<String, Object> s, Map<String, Object> k) {
		Map<String, Object> n = row("psId", store.newId(), "orgid", user.get("orgid"), "shipId", s.get("shipId"), "wldwId", k.get("wldwId"),
				"wldwName", k.get("wldwName"), "wldwMobile", k.get("wldwMobile"), "takeType", StubServer.str(k.get("takeType"), "3"),
				"payType", StubServer.str(k.get("payType"), "0"), "jeMust", StubServer.num(k.get("jeMust")), "jeHave", StubServer.num(k.get("jeHave")),
				"slPackageBegin", StubServer.num(k.get("slPackage")), "slPackageEnd", StubServer.num(k.get("slPackage")),
				"slPackageReal", StubServer.num(k.get("slPackage")), "lineid", s.get("lineId"), "linename", s.get("lineName"),
				"driverUserId", s.get("driverId"), "driverUserName", s.get("driverName"), "psDate", today(), "psDateStr", today(),
				"affirmIf", 0, "printNum", 0, "status", "0", "statusName", Store.STATE_NAMES.get("0"),
				"ckOutId", s.get("carId"), "ckOutName", s.get("carNumber"));
		boolean ret = !StubServer.isEmpty(user.get("ckIdReturn")); // taken back into the org's return warehouse, else onto the car
		n.put("ckInId", ret ? user.get("ckIdReturn") : s.get("carId"));
		n.put("ckInName", ret ? user.get("ckNameReturn") : s.get("carNumber"));
		code(n);
		store.table("cxpsdelivery").add(n);
		for (Map<String, Object> hp : mine(store, "kcbasekhhp", user)) {
			if (!StubServer.eq(hp.get("wldwId"), k.get("wldwId"))) continue;
			store.table("cxpsdelivery-d").add(row("psdId", store.newId(), "orgid", user.get("orgid"), "psId", n.get("psId"), "hpId", hp.get("hpId"),
					"hpName", hp.get("hpName"), "hpCode", hp.get("hpCode"), "unit", hp.get("unit"), "packageUnit", hp.get("packageUnit"),
					"packageNum", StubServer.num(hp.get("packageNum")), "djPrice", StubServer.num(hp.get("djDefault")), "slPackagePs", 0, "slPackageReturn", 0));
		}
		return n;
	}

	/** A new return bill of a load: per loaded goods (slQua), what is left of the load (slRemain: loaded - delivered) and what was taken back (slReturn), in units. */
	static Map<String, Object> newReturn(Store store, Map<String, Object> user, Map<String, Object> s) {
		s = new LinkedHashMap<>(s);
		CxShipStub.names(store, user, s); // the load's car, line, driver and warehouse named from their ids (a load may carry only the ids)
		Map<String, Object> r = row("returnId", store.newId(), "orgid", user.get("orgid"), "shipId", s.get("shipId"), "shipCode", s.get("shipCode"),
				"returnDate", today(), "lineid", s.get("lineId"), "linename", s.get("lineName"), "carId", StubServer.str(s.get("carId"), "0"),
				"carnumber", s.get("carNumber"), "driverUserId", s.get("driverId"), "driverUserName", s.get("driverName"),
				"ckInSYId", StubServer.str(s.get("ckId"), "0"), "ckInSYName", s.get("ckName"), "ckInHSId", StubServer.str(s.get("ckId"), "0"),
				"ckInHSName", s.get("ckName"), "status", "0", "statusName", Store.STATE_NAMES.get("0"));
		r.put("returnCode", "TH" + r.get("returnId"));
		store.table("delireturn").add(r);
		for (Map<String, Object> l : lines(store, user, "cxpsship-d", "shipId", s.get("shipId"))) {
			goods(store, user, null, l); // units and units per box of the load's goods
			double ps = 0, back = 0; // delivered and taken back of the goods, on the load's notes
			for (Map<String, Object> n : notes(store, user, s.get("shipId")))
				for (Map<String, Object> d : lines(store, user, "cxpsdelivery-d", "psId", n.get("psId")))
					if (StubServer.eq(d.get("hpId"), l.get("hpId"))) {
						ps += StubServer.num(d.get("slPackagePs"));
						back += StubServer.num(d.get("slPackageReturn"));
					}
			double per = StubServer.num(l.get("packageNum")) > 0 ? StubServer.num(l.get("packageNum")) : 1; // the lines count in units
			store.table("delireturn-d").add(row("returndId", store.newId(), "orgid", user.get("orgid"), "returnId", r.get("returnId"),
					"hpId", l.get("hpId"), "hpName", l.get("hpName"), "unit", l.get("unit"), "packageUnit", l.get("packageUnit"),
					"packageNum", per, "slQua", StubServer.num(l.get("slPackage")) * per, "slRemain", (StubServer.num(l.get("slPackage")) - ps) * per,
					"slReturn", back * per));
		}
		return r;
	}
}

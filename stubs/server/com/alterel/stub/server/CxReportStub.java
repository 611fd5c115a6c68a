/*
 * Part of the business-server stand-in (not the real server): the delivery reports (cx.cxpsreport) and the small delivery
 * lists (cx.khkcmx, cx.carkc, cx.pstask, cx.trail), worked out from the stand-in's own records. The notes are the
 * delivery notes (store cxpsdelivery, lines cxpsdelivery-d) filtered by date (startDateBase/endDateBase on psDate), line
 * (lineid), the user picked (driverUserId: driver, on psytj the delivery man, on ywypstj the customer's salesman), customer
 * name (wldwName) and the customer's second line (lineid2), stop flag (stopIf) and class (flId, on the customer reports:
 * notes()); a note's figures are summed from its lines (packages delivered slPackagePs, taken back slPackageReturn,
 * returned slPackageBack, units returned slBack, amount as CxStub.money works it out; units = packages x packageNum):
 * - act/ctpstj, act/sjpstj, act/xlpstj, act/psytj (funcType getPsytj), act/ywypstj: the figures per customer, driver, line,
 *   delivery man (psUserName1), salesman (ywyUserName) as database rows; ctpstj/count: one row of their totals;
 *   psytj with funcType getPsyHptj: per delivery man and goods (of the goods' class flId);
 * - cxpsdelivery/getPsLine: per line its goods with their figures (the line summary);
 * - delireport/list (funcType pssptj: per goods; ctpstj: per customer and goods; else per driver and goods),
 *   delireport/list_sum and ctpshptj/sum: one row of their totals; goods by name (hpName), class (FLIDS, else a goods report's
 *   flId) and 计算店存 flag (hpSx);
 * - cxpsdelivery/getPsFrequency: the customers (line lineid, salesman ywyUserId) with their last delivery, the days since
 *   and the mean days between their deliveries;
 * - act/khpsqktj: the customers (khName, lineId, stopIf) in five groups by the days since their last delivery (today, 1, 2, 3-7,
 *   more or never); act/khpsqktjd with dayNum: the customers of one group;
 * - consolidate/data type main: the packages delivered, money received and left unpaid (jeAccount - jeThisPay) of this
 *   month and the two before, and today's delivered, received and taken back; type month (year, month): per day its
 *   units and packages delivered and money received; dayPsd (date): per goods its units and packages; daySkd: per customer
 *   the money received;
 * - act/ctPsYsList: per customer (ctId, payType) the amounts of the notes: billed (jeBill, else the lines' money), discount,
 *   receivable (jeAccount, else billed - discount), received (jeThisPay), unpaid, packages and units; ctPsYsListSum: their totals;
 * - act/khkcmx (ckKind 3, customers' stock) and act/carkclist (ckKind 2, cars' stock): the stock records (kcckkcfb, as
 *   the approved loads and notes move them: CxShipStub.stock) of the warehouses of that kind (the record's, else its
 *   ck's), by name (ckName), warehouse (ckId), goods (hpName), line (lineId); the sums one row;
 * - act/driverpstasklist: the customers of the lines of a driver's (driverId) loads of a day (taskDateStr), with the day of
 *   their note on the load (null: not delivered yet);
 *   act/driverpstasksum: the driver and the lines;
 * - act/carTrailPsTask: the user's loads under way (curstate 3, driver or delivery man) with the driver's mobile;
 *   act/locationKhList: the customers with their positions (latitude, longitude, addressSh), IF_PS 1 for those with a note
 *   on a load under way (null: none); act/carTrailList: the track points (store cartrail: shipId, latitude, longitude, address, gpsTime)
 *   of a load, a point with a note (psId) being a delivery stop (TRAIL_KINE 1, else null) with the note's figures.
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;

class CxReportStub {

	static final String[] GROUPS = { "当天已送餐厅", "1天未配送餐厅", "2天未配送餐厅", "3-7天未配送餐厅", "超过7天未送餐厅" };

	/** Answers the request and returns true when it is one of the above. */
	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		String fn = StubServer.str(q.get("funcType"), "");
		switch (path) {
		case "app/act/ctpstj":
		case "app/ctpstj/count":
		case "app/act/sjpstj":
		case "app/act/xlpstj":
		case "app/act/ywypstj":
		case "app/act/psytj": {
			String by = path.contains("ctpstj") ? "wldwName" : path.contains("sjpstj") ? "driverUserName" : path.contains("xlpstj") ? "linename"
					: path.contains("ywy") ? "ywyUserName" : "psUserName1";
			String col = path.contains("ctpstj") ? "WLDW_NAME" : path.contains("xlpstj") ? "LINENAME" : "USER_FULL_NAME";
			List<Map<String, Object>> ns = notes(store, q, user, path.contains("psytj") ? "psUserId1" : path.contains("ywy") ? "ywyUserId" : "driverUserId");
			Function<Map<String, Object>, String> key = n -> StubServer.str(n.get(by), by.startsWith("ywy") ? salesman(store, user, n) : "");
			if (path.contains("psytj") && !fn.equals("getPsytj")) {
				StubServer.json(ex, StubServer.ok(ofGoods(store, user, goods(store, user, ns, key, col), q.get("flId"), null)));
				return true;
			}
			List<Map<String, Object>> out = group(store, user, ns, key, col);
			if (path.endsWith("count")) out = total(out);
			StubServer.json(ex, path.contains("ctpstj") && !path.endsWith("count") ? KcBaseActions.page(out, q) : StubServer.ok(out));
			return true;
		}
		case "app/cxpsdelivery/getPsLine": {
			List<Map<String, Object>> ns = notes(store, q, user, "driverUserId"), out = new ArrayList<>();
			Map<String, List<Map<String, Object>>> lines = new LinkedHashMap<>();
			for (Map<String, Object> n : ns) lines.computeIfAbsent(StubServer.str(n.get("linename"), ""), k -> new ArrayList<>()).add(n);
			for (Map.Entry<String, List<Map<String, Object>>> e : lines.entrySet()) {
				List<Map<String, Object>> hps = new ArrayList<>();
				for (Map<String, Object> g : goods(store, user, e.getValue(), n -> "", "X"))
					hps.add(CxStub.row("hpName", g.get("HP_NAME"), "slPackagePs", g.get("SL_PACKAGE_PS"), "slPackageReturn", g.get("SL_PACKAGE_RETURN"),
							"slPackageBack", g.get("SL_PACKAGE_BACK"), "slPackageGift", g.get("SL_PACKAGE_GIFT"), "slPackageLoss", g.get("SL_PACKAGE_LOSS")));
				out.add(CxStub.row("lineid", e.getValue().get(0).get("lineid"), "linename", e.getKey(), "list", hps));
			}
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/delireport/list":
		case "app/delireport/list_sum":
		case "app/ctpshptj/sum": {
			List<Map<String, Object>> ns = notes(store, q, user, "driverUserId");
			Function<Map<String, Object>, String> key = fn.equals("pssptj") ? n -> "" : fn.equals("ctpstj") ? n -> StubServer.str(n.get("wldwName"), "")
					: n -> StubServer.str(n.get("driverUserName"), "");
			List<Map<String, Object>> out = goods(store, user, ns, key, fn.equals("ctpstj") ? "WLDW_NAME" : "DRIVER_USER_ID");
			if (!StubServer.isEmpty(q.get("hpName"))) out.removeIf(r -> !KcBaseActions.like(r.get("HP_NAME"), q.get("hpName")));
			ofGoods(store, user, out, StubServer.str(q.get("FLIDS"), fn.equals("ctpstj") ? null : q.get("flId")), q.get("hpSx"));
			StubServer.json(ex, path.endsWith("list") ? KcBaseActions.page(out, q) : StubServer.ok(total(out)));
			return true;
		}
		case "app/cxpsdelivery/getPsFrequency": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> k : customers(store, user, q.get("lineid"))) {
				if (!KcBaseActions.same(k.get("ywyUserId"), q.get("ywyUserId"))) continue;
				List<String> days = days(store, user, k);
				String last = days.isEmpty() ? "" : days.get(days.size() - 1);
				double mean = days.size() < 2 ? 0 : (double) between(days.get(0), last) / (days.size() - 1);
				out.add(CxStub.row("WLDW_NAME", k.get("wldwName"), "PS_DATE", last, "DAYS", last.isEmpty() ? 0 : between(last, CxStub.today()),
						"PS_FREQUENCY", Math.round(mean * 100) / 100.0, "REMARK", StubServer.str(k.get("remark"), "")));
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/act/khpsqktj":
		case "app/act/khpsqktjd": {
			List<List<Map<String, Object>>> g = new ArrayList<>();
			for (int i = 0; i < 5; i++) g.add(new ArrayList<>());
			for (Map<String, Object> k : customers(store, user, q.get("lineId"))) {
				if (!KcBaseActions.like(k.get("wldwName"), q.get("khName")) || !KcBaseActions.same(StubServer.str(k.get("stopIf"), "0"), q.get("stopIf"))) continue;
				List<String> days = days(store, user, k);
				long d = days.isEmpty() ? 99 : between(days.get(days.size() - 1), CxStub.today());
				g.get(d <= 0 ? 0 : d == 1 ? 1 : d == 2 ? 2 : d <= 7 ? 3 : 4)
						.add(CxStub.row("WLDW_NAME", k.get("wldwName"), "DAYS", days.isEmpty() ? "" : days.get(days.size() - 1) + " 00:00:00"));
			}
			List<Map<String, Object>> out = new ArrayList<>();
			if (path.endsWith("d")) out = g.get((int) StubServer.num(q.get("dayNum")));
			else for (int i = 0; i < 5; i++) out.add(CxStub.row("XH", GROUPS[i] + "：<font color='red'>" + g.get(i).size() + "</font>家", "NUM", String.valueOf(i)));
			StubServer.json(ex, path.endsWith("d") ? KcBaseActions.page(out, q) : StubServer.ok(out));
			return true;
		}
		case "app/consolidate/data": {
			String type = StubServer.str(q.get("type"), "main");
			if (!type.equals("main")) { // month: per day of the month; dayPsd: per goods of the day; daySkd: per customer of the day
				String prefix = type.equals("month") ? q.get("year") + "-" + (StubServer.str(q.get("month"), "").length() == 1 ? "0" : "") + q.get("month")
						: StubServer.str(q.get("date"), CxStub.today());
				Map<String, double[]> g = new TreeMap<>();
				for (Map<String, Object> n : CxStub.mine(store, "cxpsdelivery", user)) {
					String day = StubServer.str(n.get("psDate"), StubServer.str(n.get("psDateStr"), ""));
					if (!day.startsWith(prefix)) continue;
					if (!type.equals("dayPsd")) {
						double[] f = g.computeIfAbsent(type.equals("month") ? day.substring(0, 10) : StubServer.str(n.get("wldwName"), ""), k -> new double[3]);
						f[2] += StubServer.num(n.get("jeThisPay"));
					}
					for (Map<String, Object> l : CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) {
						if (type.equals("daySkd")) continue;
						double[] f = g.computeIfAbsent(type.equals("month") ? day.substring(0, 10) : StubServer.str(l.get("hpName"), ""), k -> new double[3]);
						double[] x = figures(l);
						f[0] += x[6];
						f[1] += x[0];
					}
				}
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map.Entry<String, double[]> e : g.entrySet())
					out.add(CxStub.row("date", e.getKey(), "dateDelvAmount", num(e.getValue()[0]), "datePackageDelvamount", num(e.getValue()[1]),
							"dateGathAmount", num(e.getValue()[2])));
				StubServer.json(ex, StubServer.ok(out));
				return true;
			}
			Map<String, Object> d = new LinkedHashMap<>();
			Calendar c = Calendar.getInstance();
			String[] names = { "first", "second", "third" };
			for (String name : names) {
				String month = new SimpleDateFormat("yyyy-MM").format(c.getTime());
				double[] f = figures(store, user, month);
				d.put(name + "Month", month);
				d.put(name + "DelvAmount", num(f[0]));
				d.put(name + "GathAmount", num(f[2]));
				d.put(name + "UnGathAmount", num(f[3] - f[2]));
				c.add(Calendar.MONTH, -1);
			}
			double[] t = figures(store, user, CxStub.today());
			d.put("today", CxStub.today());
			d.put("todayDelvAmount", num(t[0]));
			d.put("todayGathAmount", num(t[2]));
			d.put("todayHsAmount", num(t[1]));
			StubServer.json(ex, StubServer.ok(d));
			return true;
		}
		case "app/act/ctPsYsList":
		case "app/act/ctPsYsListSum": {
			Map<String, Map<String, Object>> g = new LinkedHashMap<>();
			for (Map<String, Object> n : notes(store, q, user, "driverUserId")) {
				if (!KcBaseActions.same(n.get("wldwId"), q.get("ctId")) || !KcBaseActions.same(n.get("payType"), q.get("payType"))) continue;
				Map<String, Object> r = g.computeIfAbsent(StubServer.str(n.get("wldwId"), ""), k -> CxStub.row("WLDW_NAME", n.get("wldwName"),
						"JE_BILL", 0.0, "JE_DIS", 0.0, "JE_ACCOUNT", 0.0, "JE_PAY", 0.0, "SL_PACKAGE_PS", 0.0, "SL_QUA_PS", 0.0));
				double ps = 0, qua = 0, je = 0;
				for (Map<String, Object> l : CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) {
					double[] f = figures(l);
					ps += f[0];
					qua += f[6];
					je += f[9];
				}
				double bill = StubServer.isEmpty(n.get("jeBill")) ? je : StubServer.num(n.get("jeBill")), dis = StubServer.num(n.get("jeDis"));
				double[] v = { bill, dis, StubServer.isEmpty(n.get("jeAccount")) ? bill - dis : StubServer.num(n.get("jeAccount")), StubServer.num(n.get("jeThisPay")), ps, qua };
				String[] cols = { "JE_BILL", "JE_DIS", "JE_ACCOUNT", "JE_PAY", "SL_PACKAGE_PS", "SL_QUA_PS" };
				for (int i = 0; i < cols.length; i++) r.put(cols[i], (Double) r.get(cols[i]) + v[i]);
			}
			List<Map<String, Object>> out = new ArrayList<>(g.values());
			if (path.endsWith("Sum")) {
				Map<String, Object> t = CxStub.row("JE_BILL", 0.0, "JE_DIS", 0.0, "JE_ACCOUNT", 0.0, "JE_PAY", 0.0, "SL_PACKAGE_PS", 0.0, "SL_QUA_PS", 0.0);
				for (Map<String, Object> r : out) for (String k : t.keySet()) t.put(k, (Double) t.get(k) + (Double) r.get(k));
				out = new ArrayList<>(Collections.singletonList(t));
			}
			for (Map<String, Object> r : out) {
				r.put("JE_WS", (Double) r.get("JE_ACCOUNT") - (Double) r.get("JE_PAY"));
				for (Map.Entry<String, Object> e : r.entrySet()) if (e.getValue() instanceof Double) e.setValue(num((Double) e.getValue()));
			}
			StubServer.json(ex, path.endsWith("Sum") ? StubServer.ok(out) : KcBaseActions.page(out, q));
			return true;
		}
		case "app/act/khkcmx":
		case "app/act/khkcmxsum":
		case "app/act/carkclist":
		case "app/act/carkclistsum": {
			CxShipStub.stock(store, user); // what the approved loads and notes moved
			List<Map<String, Object>> out = new ArrayList<>();
			double sl = 0, pk = 0;
			for (Map<String, Object> r : CxStub.mine(store, "kcckkcfb", user)) {
				Map<String, Object> ck = KcBaseActions.find(CxStub.mine(store, "ck", user), "ckId", r.get("ckId"));
				Object kind = r.containsKey("ckKind") || ck == null ? r.get("ckKind") : ck.get("ckKind");
				Object line = r.containsKey("lineId") || ck == null ? r.get("lineId") : ck.get("lineId");
				if (!StubServer.eq(kind, q.get("ckKind")) || !KcBaseActions.same(r.get("ckId"), q.get("ckId")) || !KcBaseActions.same(line, q.get("lineId"))
						|| !KcBaseActions.same(r.get("flId"), q.get("flId")) || !KcBaseActions.like(r.get("ckName"), q.get("ckName"))
						|| !KcBaseActions.like(r.get("hpName"), q.get("hpName"))) continue;
				double n = StubServer.num(r.get("slZm")), per = StubServer.num(r.get("packageNum")) > 0 ? StubServer.num(r.get("packageNum")) : 1;
				sl += n;
				pk += n / per;
				out.add(CxStub.row("ckId", r.get("ckId"), "ckName", r.get("ckName"), "hpId", r.get("hpId"), "hpName", r.get("hpName"),
						"slZm", num(n), "packagesl", num(n / per), "packageUnit", r.get("packageUnit"), "unit", r.get("unit")));
			}
			StubServer.json(ex, path.endsWith("sum") ? StubServer.ok(Collections.singletonList(CxStub.row("SLZM", num(sl), "PACKAGESL", num(pk))))
					: KcBaseActions.page(out, q));
			return true;
		}
		case "app/act/driverpstasklist":
		case "app/act/driverpstasksum": {
			List<Map<String, Object>> out = new ArrayList<>();
			Set<String> drivers = new LinkedHashSet<>(), lines = new LinkedHashSet<>();
			for (Map<String, Object> s : CxStub.mine(store, "cxpsship", user)) {
				if (!KcBaseActions.same(s.get("driverId"), q.get("driverId"))
						|| !StubServer.str(s.get("shipDate"), "").startsWith(StubServer.str(q.get("taskDateStr"), ""))) continue;
				drivers.add(StubServer.str(s.get("driverName"), ""));
				lines.add(StubServer.str(s.get("lineName"), ""));
				for (Map<String, Object> k : CxStub.customers(store, user, s.get("lineId"))) {
					Object done = null; // the day of the customer's note on the load: not yet delivered without one
					for (Map<String, Object> n : CxStub.notes(store, user, s.get("shipId")))
						if (StubServer.eq(n.get("wldwId"), k.get("wldwId"))) done = StubServer.str(n.get("psDate"), StubServer.str(n.get("psDateStr"), null));
					out.add(CxStub.row("WLDW_NAME", k.get("wldwName"), "PS_DATE", done));
				}
			}
			if (path.endsWith("sum")) out = drivers.isEmpty() ? new ArrayList<>()
					: Collections.singletonList(CxStub.row("userName", String.join(",", drivers), "lineName", String.join(",", lines)));
			StubServer.json(ex, path.endsWith("sum") ? StubServer.ok(out) : KcBaseActions.page(out, q));
			return true;
		}
		case "app/act/carTrailPsTask": { // the user's loads under way (driver or delivery man)
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> s : CxStub.mine(store, "cxpsship", user)) {
				int cur = (int) StubServer.num(s.get("curstate"));
				if (cur != 3 || !(StubServer.eq(s.get("driverId"), user.get("userId")) || StubServer.eq(s.get("psUserId1"), user.get("userId"))
						|| StubServer.eq(s.get("psUserId2"), user.get("userId")))) continue;
				out.add(ship(store, user, s));
			}
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/act/locationKhList": { // the customers with their positions; IF_PS: delivered on a load under way
			Set<String> done = new HashSet<>();
			for (Map<String, Object> s : CxStub.mine(store, "cxpsship", user))
				if (StubServer.num(s.get("curstate")) == 3)
					for (Map<String, Object> n : CxStub.notes(store, user, s.get("shipId"))) done.add(String.valueOf(n.get("wldwId")));
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> k : CxStub.mine(store, "kcbasekh", user))
				out.add(CxStub.row("WLDW_ID", (long) StubServer.num(k.get("wldwId")), "WLDW_NAME", k.get("wldwName"), "LATITUDE", StubServer.num(k.get("latitude")),
						"LONGITUDE", StubServer.num(k.get("longitude")), "ADDRESS_SH", StubServer.str(k.get("addressSh"), ""),
						"IF_PS", done.contains(String.valueOf(k.get("wldwId"))) ? 1 : null));
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/act/carTrailList": { // the load's track (store cartrail), a point with a note (psId) being a delivery stop
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> t : CxStub.lines(store, user, "cartrail", "shipId", q.get("shipId"))) {
				Map<String, Object> n = StubServer.isEmpty(t.get("psId")) ? null : KcBaseActions.find(CxStub.mine(store, "cxpsdelivery", user), "psId", t.get("psId"));
				Map<String, Object> r = CxStub.row("LATITUDE", StubServer.num(t.get("latitude")), "LONGITUDE", StubServer.num(t.get("longitude")),
						"ADDRESS", StubServer.str(t.get("address"), ""), "TRAIL_KINE", n == null ? null : 1, "KH_NAME", n == null ? "" : n.get("wldwName"),
						"SL_PACKAGE_PS_THIS", "", "SL_PACKAGE_RETURN_THIS", "", "SL_PACKAGE_REAL", "", "PS_DATE", StubServer.str(t.get("gpsTime"), ""));
				if (n != null) {
					double[] f = new double[2];
					for (Map<String, Object> l : CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) {
						f[0] += StubServer.num(l.get("slPackagePs"));
						f[1] += StubServer.num(l.get("slPackageReturn"));
					}
					r.putAll(CxStub.row("SL_PACKAGE_PS_THIS", num(f[0]), "SL_PACKAGE_RETURN_THIS", num(f[1]), "SL_PACKAGE_REAL", num(StubServer.num(n.get("slPackageReal"))),
							"PS_DATE", StubServer.str(n.get("psDate"), "")));
				}
				out.add(r);
			}
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		default:
			return false;
		}
	}

	/** A load as the map's task list reads it (database columns, each present). */
	static Map<String, Object> ship(Store store, Map<String, Object> user, Map<String, Object> s) {
		int cur = (int) StubServer.num(s.get("curstate"));
		Map<String, Object> d = KcBaseActions.find(CxStub.mine(store, "tsysuserinfo", user), "userId", s.get("driverId"));
		return CxStub.row("SHIP_ID", s.get("shipId"), "APP_SHIP_ID", StubServer.str(s.get("appShipId"), ""), "CURSTATE", cur, "SHIP_CODE",
				StubServer.str(s.get("shipCode"), ""), "SHIP_DATE", StubServer.str(s.get("shipDate"), ""), "CARNUMBER", StubServer.str(s.get("carNumber"), ""),
				"DRIVER_USER_ID", (long) StubServer.num(s.get("driverId")), "DRIVER_USER_NAME", StubServer.str(s.get("driverName"), ""),
				"LINENAME", StubServer.str(s.get("lineName"), ""), "PACKGES", StubServer.num(s.get("packges")), "CURSTATENAME_NAME", CxStub.CURSTATES[cur],
				"RSTSENDCOUNT", CxStub.notes(store, user, s.get("shipId")).size(), "CAR_ID", (long) StubServer.num(s.get("carId")),
				"USER_MOBILE", StubServer.str(s.get("driverUserMobile"), d == null ? "" : StubServer.str(d.get("userMobile"), "")));
	}

	static String num(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
	}

	/**
	 * The notes the report's filters select: by date, line (lineid), customer name, the user picked (driverUserId: the note's,
	 * else its customer's, field who: driver, delivery man psUserId1 or salesman ywyUserId) and the note's customer (kcbasekh):
	 * on the second line (lineid2, as CxStub.customers), its stop flag (stopIf, none 0) and on the customer reports (type or
	 * funcType ctpstj) its class (flId; the other reports send the goods' class there).
	 */
	static List<Map<String, Object>> notes(Store store, StubServer.Req q, Map<String, Object> user, String who) {
		List<Map<String, Object>> out = new ArrayList<>();
		String from = StubServer.str(q.get("startDateBase"), q.get("startDate")), to = StubServer.str(q.get("endDateBase"), q.get("endDate"));
		boolean kh = "ctpstj".equals(q.get("type")) || "ctpstj".equals(q.get("funcType"));
		List<Map<String, Object>> on2 = StubServer.isEmpty(q.get("lineid2")) ? null : CxStub.customers(store, user, q.get("lineid2"));
		for (Map<String, Object> n : CxStub.mine(store, "cxpsdelivery", user)) {
			Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", n.get("wldwId")), c = k == null ? new HashMap<>() : k;
			if (KcBaseActions.between(StubServer.str(n.get("psDate"), StubServer.str(n.get("psDateStr"), "")), from, to)
					&& KcBaseActions.same(n.get("lineid"), q.get("lineid")) && KcBaseActions.same(StubServer.isEmpty(n.get(who)) ? c.get(who) : n.get(who), q.get("driverUserId"))
					&& KcBaseActions.like(n.get("wldwName"), q.get("wldwName")) && CxStub.ofCustomer(k, kh ? q.get("flId") : null, on2)
					&& KcBaseActions.same(StubServer.str(c.get("stopIf"), "0"), q.get("stopIf"))) out.add(n);
		}
		return out;
	}

	/** Keeps the rows (HP_ID) whose goods are of the class (fl) and the 计算店存 flag (sx, ifComPackage) asked for. */
	static List<Map<String, Object>> ofGoods(Store store, Map<String, Object> user, List<Map<String, Object>> rows, String fl, String sx) {
		rows.removeIf(r -> {
			Map<String, Object> hp = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", r.get("HP_ID"));
			return !KcBaseActions.same(hp == null ? null : hp.get("flId"), fl) || !KcBaseActions.same(String.valueOf(CxShipStub.ifComPackage(hp)), sx);
		});
		return rows;
	}

	/** The salesman of the note's customer. */
	static String salesman(Store store, Map<String, Object> user, Map<String, Object> n) {
		Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", n.get("wldwId"));
		Map<String, Object> u = k == null ? null : KcBaseActions.find(CxStub.mine(store, "tsysuserinfo", user), "userId", k.get("ywyUserId"));
		return u == null ? "" : StubServer.str(u.get("userFullName"), "");
	}

	static final String[] SUMS = { "SL_PACKAGE_PS", "SL_PACKAGE_RETURN", "SL_PACKAGE_BACK", "SL_BACK", "SL_PACKAGE_GIFT", "SL_PACKAGE_LOSS",
			"SL_QUA_PS", "SL_QUA_RETURN", "SL_QUA_BACK", "JE_MONEY" };

	/** A line's figures, under the report's column names. */
	static double[] figures(Map<String, Object> l) {
		double per = StubServer.num(l.get("packageNum")) > 0 ? StubServer.num(l.get("packageNum")) : 1;
		double ps = StubServer.num(l.get("slPackagePs")), ret = StubServer.num(l.get("slPackageReturn")), back = StubServer.num(l.get("slPackageBack"));
		double je = CxStub.money(l);
		return new double[] { ps, ret, back, StubServer.num(l.get("slBack")), StubServer.num(l.get("slPackageGift")),
				StubServer.num(l.get("slPackageLoss")), ps * per, ret * per, back * per, je };
	}

	static void add(Map<String, Object> row, double[] f) {
		for (int i = 0; i < SUMS.length; i++) row.merge(SUMS[i], f[i], (a, b) -> (Double) a + (Double) b);
	}

	/** Per key of the notes: their figures, each also under the name the "this note" reports read (..._THIS). */
	static List<Map<String, Object>> group(Store store, Map<String, Object> user, List<Map<String, Object>> ns,
			Function<Map<String, Object>, String> key, String col) {
		Map<String, Map<String, Object>> g = new LinkedHashMap<>();
		for (Map<String, Object> n : ns) {
			Map<String, Object> row = g.computeIfAbsent(key.apply(n), k -> zero(CxStub.row(col, k)));
			for (Map<String, Object> l : CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) add(row, figures(l));
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : g.values()) out.add(withThis(r));
		return out;
	}

	/** Per key of the notes and goods: their figures with the goods' name and units. */
	static List<Map<String, Object>> goods(Store store, Map<String, Object> user, List<Map<String, Object>> ns,
			Function<Map<String, Object>, String> key, String col) {
		Map<String, Map<String, Object>> g = new LinkedHashMap<>();
		for (Map<String, Object> n : ns)
			for (Map<String, Object> l : CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) {
				String k = key.apply(n);
				Map<String, Object> row = g.computeIfAbsent(k + "\u0000" + l.get("hpId"), x -> zero(CxStub.row(col, k, "HP_ID", l.get("hpId"),
						"HP_NAME", l.get("hpName"), "PACKAGE_UNIT", StubServer.str(l.get("packageUnit"), ""), "UNIT", StubServer.str(l.get("unit"), ""),
						"DJ_PRICE", StubServer.str(l.get("djPrice"), "0"), "KC_CK_UNIT_TYPE", 2)));
				add(row, figures(l));
			}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : g.values()) out.add(withThis(r));
		return out;
	}

	static Map<String, Object> zero(Map<String, Object> r) {
		for (String s : SUMS) r.put(s, 0.0);
		return r;
	}

	static Map<String, Object> withThis(Map<String, Object> r) {
		r.put("SL_PACKAGE_PS_THIS", r.get("SL_PACKAGE_PS"));
		r.put("SL_PACKAGE_RETURN_THIS", r.get("SL_PACKAGE_RETURN"));
		r.put("SL_PACKAGE_BACK_THIS", r.get("SL_PACKAGE_BACK"));
		r.put("SL_BACK_THIS", r.get("SL_BACK"));
		return r;
	}

	/** One row of the totals of the rows. */
	static List<Map<String, Object>> total(List<Map<String, Object>> rows) {
		Map<String, Object> t = zero(new LinkedHashMap<>());
		for (Map<String, Object> r : rows) for (String s : SUMS) t.merge(s, r.get(s), (a, b) -> (Double) a + (Double) b);
		return new ArrayList<>(Collections.singletonList(withThis(t)));
	}

	/** The customers of a line (all with no line). */
	static List<Map<String, Object>> customers(Store store, Map<String, Object> user, String lineId) {
		return StubServer.isEmpty(lineId) ? CxStub.mine(store, "kcbasekh", user) : CxStub.customers(store, user, lineId);
	}

	/** The days of a customer's deliveries, in order. */
	static List<String> days(Store store, Map<String, Object> user, Map<String, Object> k) {
		List<String> out = new ArrayList<>();
		for (Map<String, Object> n : CxStub.mine(store, "cxpsdelivery", user)) {
			String d = StubServer.str(n.get("psDate"), StubServer.str(n.get("psDateStr"), ""));
			if (StubServer.eq(n.get("wldwId"), k.get("wldwId")) && d.length() >= 10) out.add(d.substring(0, 10));
		}
		Collections.sort(out);
		return out;
	}

	static long between(String from, String to) {
		return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.parse(from.substring(0, 10)), java.time.LocalDate.parse(to.substring(0, 10)));
	}

	/** Of the notes of a month or a day: packages delivered, taken back, money received, amount. */
	static double[] figures(Store store, Map<String, Object> user, String prefix) {
		double[] f = new double[4];
		for (Map<String, Object> n : CxStub.mine(store, "cxpsdelivery", user)) {
			if (!StubServer.str(n.get("psDate"), StubServer.str(n.get("psDateStr"), "")).startsWith(prefix)) continue;
			for (Map<String, Object> l : CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId"))) {
				f[0] += StubServer.num(l.get("slPackagePs"));
				f[1] += StubServer.num(l.get("slPackageReturn"));
			}
			f[2] += StubServer.num(n.get("jeThisPay"));
			f[3] += StubServer.num(n.get("jeAccount"));
		}
		return f;
	}
}

/*
 * Part of the business-server stand-in (not the real server): the restaurant reports (bussiness/reception)
 * worked out from the dishes the front desk ordered ("cyfoodbillitem", see ReceptionStub), with their dish
 * (cost price), kind (name) and bill table (meal shift): dish sales ranking, sales by dish kind, sales per
 * order taker and its detail, the daily report's dish sales and discounts/gifts, and the dish sales per meal
 * shift over a date range, with that analysis's other tables (see perShift). A line sells quantity less returned at
 * its price; a gift sells nothing; a line's discount (percent) takes the rest off. The daily report's other tables
 * (other fees, returns, payments, business figures) are the analysis's tables of the same figures for the day and the
 * month to it (see daily); a bill's fees come from what its tables set and its dishes (see fees).
 */
package com.alterel.stub.server;

import java.util.*;
import java.util.function.Function;

final class ReceptionReports {

	private ReceptionReports() {
	}

	/** The answer to a report path, or null when it is not one of these. */
	static Map<String, Object> handle(Store s, String path, StubServer.Req q, Map<String, Object> user) {
		switch (path) {
		case "app/cybitemsalesort/list":
			return sorted(group(s, lines(s, q, q.get("startDate"), q.get("endDate"), user), l -> l.get("itemid"), true, user), q.get("sortType"));
		case "app/cybitemtypesum/list":
			return StubServer.ok(group(s, lines(s, q, q.get("startDate"), q.get("endDate"), user), l -> l.get("itemKindId"), false, user));
		case "app/cybusersale/list": { // per order taker (oper: who ordered the dish) or per servicer of the bill (service, the default)
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> r : group(s, byUser(s, lines(s, q, q.get("startDate"), q.get("endDate"), user), q.get("sortType"), user), l -> l.get("userId"), false, user))
				if (StubServer.isEmpty(q.get("serviceName")) || String.valueOf(r.get("USER_FULL_NAME")).contains(q.get("serviceName"))) rows.add(r);
			return StubServer.ok(rows);
		}
		case "app/cybusersaledeatil/list": {
			List<Map<String, Object>> mine = new ArrayList<>();
			for (Map<String, Object> l : byUser(s, lines(s, q, q.get("startDate"), q.get("endDate"), user), q.get("sortType"), user))
				if (StubServer.eq(l.get("userId"), q.get("id"))) mine.add(l);
			return StubServer.ok(group(s, mine, l -> l.get("itemid"), true, user));
		}
		case "app/itemfee/list":
		case "app/disgift/list":
		case "app/otherfee/list":
		case "app/other/list":
		case "app/account/list":
		case "app/business/list": {
			String day = q.get("dateBase");
			if (StubServer.isEmpty(day)) return StubServer.fail("请选择日期");
			String first = day.substring(0, 8) + "01", rep = path.split("/")[1];
			if (!rep.matches("itemfee|disgift")) // the meal-shift analysis's table of these figures, for the day and the month to it
				return StubServer.ok(daily(perShift(s, rep + "yyefx", q, day, day, user), perShift(s, rep + "yyefx", q, first, day, user)));
			List<Map<String, Object>> today = lines(s, q, day, day, user), month = lines(s, q, first, day, user);
			return StubServer.ok(path.contains("itemfee") ? byKind(s, today, month, user) : disGift(today, month));
		}
		case "app/itemfeeyyefx/list":
			return StubServer.ok(byShift(s, lines(s, q, q.get("startDateBase"), q.get("endDateBase"), user), user));
		case "app/disgiftyyefx/list":
		case "app/otherfeeyyefx/list":
		case "app/otheryyefx/list":
		case "app/accountyyefx/list":
		case "app/businessyyefx/list":
			return StubServer.ok(perShift(s, path.split("/")[1], q, q.get("startDateBase"), q.get("endDateBase"), user));
		default:
			return null;
		}
	}

	/** The org's ordered dish lines whose order date is within from..to (either may be empty). */
	private static List<Map<String, Object>> lines(Store s, StubServer.Req q, String from, String to, Map<String, Object> user) {
		String banci = q.get("banci");
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : s.table("cyfoodbillitem")) {
			String d = String.valueOf(l.get("createDate"));
			d = d.length() >= 10 ? d.substring(0, 10) : d;
			if (!Store.sameOrg(l, user) || (!StubServer.isEmpty(from) && d.compareTo(from) < 0) || (!StubServer.isEmpty(to) && d.compareTo(to) > 0)) continue;
			if (!StubServer.isEmpty(banci) && !StubServer.eq(shift(s, l, user), banci)) continue;
			out.add(l);
		}
		return out;
	}

	/** Copies of the lines with the user they count for: userId, userName. */
	private static List<Map<String, Object>> byUser(Store s, List<Map<String, Object>> lines, String sortType, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : lines) {
			Map<String, Object> c = new LinkedHashMap<>(l);
			if ("oper".equals(sortType)) {
				c.put("userId", l.get("createUserId"));
				c.put("userName", l.get("createUserName"));
			} else {
				Map<String, Object> bill = find(s, "cyfoodbill", "foodId", find(s, "cyfoodbilltable", "fbtId", l.get("fbtId"), user).get("foodId"), user);
				c.put("userId", bill.get("saleUserId"));
				c.put("userName", bill.get("saleUserName"));
			}
			out.add(c);
		}
		return out;
	}

	private static Object shift(Store s, Map<String, Object> l, Map<String, Object> user) {
		for (Map<String, Object> t : s.table("cyfoodbilltable"))
			if (StubServer.eq(t.get("fbtId"), l.get("fbtId")) && Store.sameOrg(t, user)) return t.get("msid");
		return null;
	}

	private static Map<String, Object> find(Store s, String table, String field, Object v, Map<String, Object> user) {
		for (Map<String, Object> r : s.table(table)) if (StubServer.eq(r.get(field), v) && Store.sameOrg(r, user)) return r;
		return new HashMap<>();
	}

	/** {sold, sales, gift qty, gift amount, discount, net} of a line. */
	private static double[] figures(Map<String, Object> l) {
		double q = StubServer.num(l.get("quantity")) - StubServer.num(l.get("quantityBack")), je = q * StubServer.num(l.get("price"));
		boolean gift = StubServer.eq(l.get("ifGift"), "1");
		double rate = StubServer.isEmpty(l.get("discount")) ? 100 : StubServer.num(l.get("discount"));
		double dis = gift ? 0 : je * (100 - rate) / 100;
		return new double[] { q, je, gift ? q : 0, gift ? je : 0, dis, je - (gift ? je : 0) - dis };
	}

	/** Lines summed per key: a dish (with its name and unit) or a kind or an order taker. */
	private static List<Map<String, Object>> group(Store s, List<Map<String, Object>> lines, Function<Map<String, Object>, Object> key, boolean perDish, Map<String, Object> user) {
		Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
		for (Map<String, Object> l : lines) {
			String k = String.valueOf(key.apply(l));
			Map<String, Object> dish = find(s, "cybitem", "itemid", l.get("itemid"), user);
			Map<String, Object> r = rows.computeIfAbsent(k, x -> {
				Map<String, Object> n = new LinkedHashMap<>();
				n.put("ITEMID", l.get("itemid"));
				n.put("ITEM_KIND_ID", l.get("itemKindId"));
				n.put("IK_NAME", find(s, "cybitemkind", "itemKindId", l.get("itemKindId"), user).get("ikName"));
				n.put("ITEMNAME", perDish ? l.get("itemname") : null);
				n.put("UNIT_NAME", l.get("unitName"));
				n.put("OPER_USER_ID", l.get("userId"));
				n.put("SERVICE_USER_ID", l.get("userId"));
				n.put("USER_FULL_NAME", l.get("userName"));
				for (String f : new String[] { "SL_SALE", "JE_SALE", "SL_GIFT", "JE_GIFT", "JE_DIS", "JE_SHIJI", "JE_COST", "JE_LLUN", "LL_LLV" }) n.put(f, 0.0);
				return n;
			});
			double[] f = figures(l);
			String[] names = { "SL_SALE", "JE_SALE", "SL_GIFT", "JE_GIFT", "JE_DIS", "JE_SHIJI" };
			for (int i = 0; i < names.length; i++) r.put(names[i], (Double) r.get(names[i]) + f[i]);
			r.put("JE_COST", (Double) r.get("JE_COST") + f[0] * StubServer.num(dish.get("costPrice")));
		}
		for (Map<String, Object> r : rows.values()) {
			double net = (Double) r.get("JE_SHIJI"), profit = net - (Double) r.get("JE_COST");
			r.put("JE_LLUN", profit);
			r.put("LL_LLV", net == 0 ? 0.0 : Math.round(profit / net * 10000) / 100.0);
		}
		return new ArrayList<>(rows.values());
	}

	/** The ranking: by sales (jeCount, the default), quantity (amount) or profit (jelr), highest first. */
	private static Map<String, Object> sorted(List<Map<String, Object>> rows, String sortType) {
		String by = "amount".equals(sortType) ? "SL_SALE" : "jelr".equals(sortType) ? "JE_LLUN" : "JE_SALE";
		rows.sort((a, b) -> Double.compare((Double) b.get(by), (Double) a.get(by)));
		return StubServer.ok(rows);
	}

	/** The daily report's dish sales per kind: the day's and the month's (to that day) sales, discounts and gifts. */
	private static List<Map<String, Object>> byKind(Store s, List<Map<String, Object>> today, List<Map<String, Object>> month, Map<String, Object> user) {
		Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
		for (int m = 0; m < 2; m++)
			for (Map<String, Object> l : m == 0 ? month : today) {
				Map<String, Object> r = rows.computeIfAbsent(String.valueOf(l.get("itemKindId")), k -> {
					Map<String, Object> n = new LinkedHashMap<>();
					n.put("IK_NAME", find(s, "cybitemkind", "itemKindId", l.get("itemKindId"), user).get("ikName"));
					for (String f : new String[] { "JE_SALE_DAY", "JE_SALE_MONTH", "JE_DIS_GIF_DAY", "JE_DIS_GIF_MONTH", "JE_SALE_MONTH_DAY" }) n.put(f, 0.0);
					return n;
				});
				double[] f = figures(l);
				String p = m == 0 ? "MONTH" : "DAY";
				r.put("JE_SALE_" + p, (Double) r.get("JE_SALE_" + p) + f[1]);
				r.put("JE_DIS_GIF_" + p, (Double) r.get("JE_DIS_GIF_" + p) + f[3] + f[4]);
			}
		for (Map<String, Object> r : rows.values()) r.put("JE_SALE_MONTH_DAY", (Double) r.get("JE_SALE_MONTH") - (Double) r.get("JE_DIS_GIF_MONTH"));
		return new ArrayList<>(rows.values());
	}

	/** The daily report's discounts and gifts: two rows, the day's and the month's amounts. */
	private static List<Map<String, Object>> disGift(List<Map<String, Object>> today, List<Map<String, Object>> month) {
		double[] day = new double[2], mon = new double[2];
		for (Map<String, Object> l : today) { double[] f = figures(l); day[0] += f[4]; day[1] += f[3]; }
		for (Map<String, Object> l : month) { double[] f = figures(l); mon[0] += f[4]; mon[1] += f[3]; }
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("ITEMNAME", i == 0 ? "折扣" : "赠送");
			r.put("FEE_DAY", day[i]);
			r.put("FEE_MONTH", mon[i]);
			r.put("FEE_MONTH_DAY", mon[i]);
			rows.add(r);
		}
		return rows;
	}

	/**
	 * The other tables of the meal-shift analysis over from..to (its startDateBase..endDateBase), a row per figure with C0..Cn (the
	 * shifts as app/act/mealShiftList lists them) and TOTAL: disgift the dishes' discounts and gifts; otherfee the bills'
	 * service, room and minimum-charge fees and the dishes' making fees (accountMake); other the returned dishes; account
	 * the bills' payments (cyfoodbillpay by foodId) per pay kind; business the bills, guests and net dish sales per guest.
	 * A dish counts in its bill table's shift on its order date, a bill in its shift on its msDate.
	 */
	private static List<Map<String, Object>> perShift(Store s, String report, StubServer.Req q, String from, String to, Map<String, Object> user) {
		List<Object> shifts = new ArrayList<>();
		for (Map<String, Object> m : s.table("cybmealshift")) if (Store.sameOrg(m, user)) shifts.add(m.get("msid"));
		Map<String, double[]> rows = new LinkedHashMap<>();
		String[] fixed = report.equals("disgiftyyefx") ? new String[] { "折扣", "赠送" } : report.equals("otherfeeyyefx")
				? new String[] { "服务费", "包间费", "低消补齐", "做法加价" } : report.equals("otheryyefx") ? new String[] { "退菜" }
				: report.equals("businessyyefx") ? new String[] { "单数", "人数", "人均消费" } : new String[0];
		for (String n : fixed) rows.put(n, new double[shifts.size() + 1]);
		for (Map<String, Object> l : lines(s, q, from, to, user)) {
			double[] f = figures(l);
			Object ms = shift(s, l, user);
			add(rows, shifts, "折扣", ms, f[4]);
			add(rows, shifts, "赠送", ms, f[3]);
			add(rows, shifts, "做法加价", ms, StubServer.num(l.get("accountMake")));
			add(rows, shifts, "退菜", ms, StubServer.num(l.get("quantityBack")) * StubServer.num(l.get("price")));
		}
		double[] sales = new double[shifts.size() + 1];
		for (Map<String, Object> b : s.table("cyfoodbill")) {
			String d = StubServer.str(b.get("msDate"), "");
			d = d.length() >= 10 ? d.substring(0, 10) : d;
			if (!Store.sameOrg(b, user) || d.isEmpty() || (!StubServer.isEmpty(from) && d.compareTo(from) < 0) || (!StubServer.isEmpty(to) && d.compareTo(to) > 0)) continue;
			Object ms = b.get("msid");
			fees(s, b, user);
			add(rows, shifts, "服务费", ms, StubServer.num(b.get("serviceFee")));
			add(rows, shifts, "包间费", ms, StubServer.num(b.get("roomFee")));
			add(rows, shifts, "低消补齐", ms, StubServer.num(b.get("jeMinFeeAdd")));
			add(rows, shifts, "单数", ms, 1);
			add(rows, shifts, "人数", ms, StubServer.num(b.get("peopleNum")));
			if (report.equals("accountyyefx"))
				for (Map<String, Object> p : s.table("cyfoodbillpay"))
					if (StubServer.eq(p.get("foodId"), b.get("foodId")) && Store.sameOrg(p, user)) {
						rows.putIfAbsent(StubServer.str(p.get("payKindName"), ""), new double[shifts.size() + 1]);
						add(rows, shifts, StubServer.str(p.get("payKindName"), ""), ms, StubServer.num(p.get("jePay")));
					}
			for (Map<String, Object> t : s.table("cyfoodbilltable"))
				if (StubServer.eq(t.get("foodId"), b.get("foodId")) && Store.sameOrg(t, user))
					for (Map<String, Object> l : s.table("cyfoodbillitem"))
						if (StubServer.eq(l.get("fbtId"), t.get("fbtId")) && Store.sameOrg(l, user)) add(sales, shifts, ms, figures(l)[5]);
		}
		if (rows.containsKey("人均消费"))
			for (int i = 0; i < sales.length; i++) rows.get("人均消费")[i] = rows.get("人数")[i] == 0 ? 0 : sales[i] / rows.get("人数")[i];
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map.Entry<String, double[]> e : rows.entrySet()) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("IK_NAME", e.getKey());
			r.put("ROW_ID", out.size() + 1); // a row holds IK_NAME, its number, C0..Cn and TOTAL
			for (int i = 0; i < shifts.size(); i++) r.put("C" + i, e.getValue()[i]);
			r.put("TOTAL", e.getValue()[shifts.size()]);
			out.add(r);
		}
		return out;
	}

	/**
	 * A bill's fees from what its tables set (ReceptionStub.tableFees) and its dishes' net sales: the service fee at its
	 * rate (percent) on the dishes that bear it (serviceFeeFlg 1), the top-up to its minimum charge over the dishes that
	 * count to it (minFeeFlg 1).
	 */
	private static void fees(Store s, Map<String, Object> b, Map<String, Object> user) {
		double svc = 0, min = 0;
		for (Map<String, Object> t : s.table("cyfoodbilltable"))
			if (StubServer.eq(t.get("foodId"), b.get("foodId")) && Store.sameOrg(t, user))
				for (Map<String, Object> l : s.table("cyfoodbillitem"))
					if (StubServer.eq(l.get("fbtId"), t.get("fbtId")) && Store.sameOrg(l, user)) {
						Map<String, Object> dish = find(s, "cybitem", "itemid", l.get("itemid"), user);
						if (StubServer.eq(dish.get("serviceFeeFlg"), "1")) svc += figures(l)[5];
						if (StubServer.eq(dish.get("minFeeFlg"), "1")) min += figures(l)[5];
					}
		b.put("jeServiceFeeItem", svc);
		b.put("serviceFee", svc * StubServer.num(b.get("serviceFeeRate")) / 100);
		b.put("jeMinFeeItem", min);
		b.put("jeMinFeeAdd", Math.max(0, StubServer.num(b.get("jeMinFee")) - min));
	}

	/** The daily report's table of a meal-shift analysis's rows: each figure's day total and month total (to that day). */
	private static List<Map<String, Object>> daily(List<Map<String, Object>> day, List<Map<String, Object>> month) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> m : month) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("ITEMNAME", m.get("IK_NAME"));
			r.put("FEE_DAY", 0.0);
			for (Map<String, Object> d : day) if (StubServer.eq(d.get("IK_NAME"), m.get("IK_NAME"))) r.put("FEE_DAY", figure(d.get("TOTAL")));
			r.put("FEE_MONTH", figure(m.get("TOTAL")));
			r.put("FEE_MONTH_DAY", figure(m.get("TOTAL"))); // as the discounts and gifts (disGift)
			rows.add(r);
		}
		return rows;
	}

	/** A figure as a report query gives it: rounded to cents, a whole one (a count) without decimals. */
	private static Object figure(Object v) {
		double x = Math.round(StubServer.num(v) * 100) / 100.0;
		return x == Math.rint(x) ? (Object) (long) x : x;
	}

	/** Adds an amount to the row of this name (when the table has it), at its shift's column and the total. */
	private static void add(Map<String, double[]> rows, List<Object> shifts, String name, Object ms, double je) {
		if (rows.containsKey(name)) add(rows.get(name), shifts, ms, je);
	}

	private static void add(double[] row, List<Object> shifts, Object ms, double je) {
		for (int j = 0; j < shifts.size(); j++) if (StubServer.eq(shifts.get(j), ms)) row[j] += je;
		row[shifts.size()] += je;
	}

	/** Net dish sales per kind and meal shift: C0..Cn in the order of app/act/mealShiftList, and TOTAL. */
	private static List<Map<String, Object>> byShift(Store s, List<Map<String, Object>> lines, Map<String, Object> user) {
		List<Object> shifts = new ArrayList<>();
		for (Map<String, Object> m : s.table("cybmealshift")) if (Store.sameOrg(m, user)) shifts.add(m.get("msid"));
		Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
		for (Map<String, Object> l : lines) {
			Map<String, Object> r = rows.computeIfAbsent(String.valueOf(l.get("itemKindId")), k -> {
				Map<String, Object> n = new LinkedHashMap<>();
				n.put("IK_NAME", find(s, "cybitemkind", "itemKindId", l.get("itemKindId"), user).get("ikName"));
				n.put("ITEM_KIND_ID", l.get("itemKindId")); // a row holds IK_NAME, the kind's id, C0..Cn and TOTAL
				for (int i = 0; i < shifts.size(); i++) n.put("C" + i, 0.0);
				n.put("TOTAL", 0.0);
				return n;
			});
			double net = figures(l)[5];
			int i = -1;
			Object ms = shift(s, l, user);
			for (int j = 0; j < shifts.size(); j++) if (StubServer.eq(shifts.get(j), ms)) i = j;
			if (i >= 0) r.put("C" + i, (Double) r.get("C" + i) + net);
			r.put("TOTAL", (Double) r.get("TOTAL") + net);
		}
		return new ArrayList<>(rows.values());
	}
}

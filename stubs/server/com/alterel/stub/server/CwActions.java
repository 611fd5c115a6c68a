/*
 * Part of the business-server stand-in (not the real server): the finance (cw) requests that the generic Store
 * cannot answer alone, worked out from the app's own records:
 * - bill states: the cw bills post their state as type/status = unsubmit|save, submit, check_yes, check_no, undo
 *   (check_no returns the bill: -1; with approval off, kcIfCheck 0, a bill posted as status 9 stays approved); cwpaypay/check posts type 0 = pass, 1 = fail; cwrecjob/check check_yes / check_no;
 * - cwrecjob: save/submit copy each customer's name, terms (by name, as the customer picker shows them), receivable (jeYs) and advance (jePre) onto its line;
 * - cwpaypay: save/submit total the lines (jeThis) into the bill and copy the paid document's code, date and amount
 *   onto each line; cwpaypay/getCgdjs: the approved purchase receipts (kccgpi) of a supplier (fileter) still owing;
 *   cwpaypay-d/list with mid: the lines of a bill as documents (DJID, DJCODE, JETHIS, JE_NOPAY, ...); without mid: the
 *   lines whose payment has the status, date (startDate to endDate) and supplier (wldwName) asked for;
 * - cwrcszfee-d/list, cwrcszincome-d/list without mid: the lines of the item (fitemName) whose bill is dated startDate to
 *   endDate, with its code, date and account;
 * - cwrcszfee, cwrcszincome: a bill's amount (jeAccount) is its lines' total (jeDetail; 0 before it has any), kept when it is
 *   saved and when a line is added, changed (-d/add) or deleted (-d/delete);
 * - cwpaypreyue/list, cwrecpreyue/list: the prepayment balance of each supplier / customer (WLDW_NAME, JE_PRE);
 * - cwgysnopay/list, cwkhnopay/list: per supplier / customer what is owed (JEMUST), paid (JEHAVE, discounts jeDisJob
 *   included), prepaid (JEPRE) and unpaid (JENOPAY);
 * - cwrecjobkh/select_list: the customers a collection job can take, with terms named from their code (TAKE_PERIOD_NAME), receivable (JE_YS) and advance (JE_PRE), by
 *   code or name (wldwCode), line (lineId), pay type, terms (takePeriod, posted as lineName) and ywyUserId3 (as ywyUserId3Name);
 * - cashpool/list: each bank's money in and out on deliveryDate and its balance at its end (JE_IN, JE_OUT, JE_END);
 *   inandout/list: money in and out per day between startDateBase and endDateBase, JE_MARGIN the deposits (yjin
 *   less yjout) of the day; with sumType=yes both answer their totals as one row;
 * - <bill>/input with a plain mid: that bill (the detail reports also post an empty bill's fields);
 * - the bill lists and sums: the generic filters, then mdate (a job's jobDate) between startDateBase and endDateBase; a sum answers
 *   [{JE_ACCOUNT, jeAccount}]; the deposits (yjin, yjout) carry their date as mdateStr, which their lists show;
 * A bill counts when approved (status 9), or submitted (1) when the user does not approve bills (kcIfCheck not 1).
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.*;

class CwActions {

	static final Set<String> BILLS = new HashSet<>(Arrays.asList("cwpaypre", "cwrecpre", "cwpaypay", "cwrcszfee", "cwrcszincome",
			"cwrcsztran", "cwrecjob", "yjin", "yjout"));
	static final Map<String, String> STATES = new HashMap<>();
	static final Map<String, String> NAMES = new HashMap<>();
	static final Map<String, String> TERMS = Map.of("1", "每周定期", "2", "半月定期", "3", "每月定期", "4", "自定日期");
	static {
		String[][] s = { { "unsubmit", "0" }, { "save", "0" }, { "submit", "1" }, { "check_yes", "9" }, { "check_no", "-1" },
				{ "undo", "0" }, { "return", "-1" } };
		for (String[] x : s) STATES.put(x[0], x[1]);
		String[][] n = { { "0", "未提交" }, { "1", "已提交" }, { "9", "已审核" }, { "-1", "审核不通过" } };
		for (String[] x : n) NAMES.put(x[0], x[1]);
	}
	/** Money moves: store, bank field, sign (+1 in, -1 out); transfers move from payId to receiveId. */
	static final Object[][] MOVES = { { "cwrecpre", "bankId", 1 }, { "cwpaypre", "bankId", -1 }, { "cwrcszincome", "bankId", 1 },
			{ "cwrcszfee", "bankId", -1 }, { "cwpaypay", "bankId", -1 }, { "cwrecrec", "bankId", 1 }, { "yjin", "bankId", 1 },
			{ "yjout", "bankId", -1 }, { "cwrcsztran", "receiveId", 1 }, { "cwrcsztran", "payId", -1 } };

	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		String[] seg = path.split("/");
		if (seg.length != 3 || !seg[0].equals("app") || user == null) return false;
		Store store = StubServer.store;
		String st = seg[1], verb = seg[2];
		store.idFields.putIfAbsent("cwpaypay-d", "did");
		Map<String, Object> a = null;
		switch (st + "/" + verb) {
		case "cwpaypreyue/list":
			a = page(partners("cwpaypre", "kcbasegys", q, user, (w, r) -> row("WLDW_ID", w, "WLDW_NAME", r.get("wldwName"), "JE_PRE",
					pre("cwpaypre", "cwpaypay", w, user))), q);
			break;
		case "cwrecpreyue/list":
			a = page(partners("cwrecpre", "kcbasekh", q, user, (w, r) -> row("WLDW_ID", w, "WLDW_NAME", r.get("wldwName"), "JE_PRE",
					pre("cwrecpre", "cwrecrec", w, user))), q);
			break;
		case "cwgysnopay/list":
		case "cwkhnopay/list": {
			boolean gys = st.equals("cwgysnopay");
			a = StubServer.ok(partners(gys ? "kccgpi" : "kcsalesale", gys ? "kcbasegys" : "kcbasekh", q, user, (w, r) -> {
				double must = owed(gys, w, user), have = paid(gys ? "cwpaypay" : "cwrecrec", w, user);
				return row("WLDWID", w, "WLDWCODE", StubServer.str(r.get("wldwCode"), ""), "WLDWNAME", r.get("wldwName"), "YWYUSERID",
						r.get("ywyUserId"), "YWYUSERNAME", StubServer.str(r.get("ywyUserName"), ""), "JEMUST", must, "JEHAVE", have, "JEPRE",
						gys ? pre("cwpaypre", "cwpaypay", w, user) : pre("cwrecpre", "cwrecrec", w, user), "JENOPAY", must - have);
			}));
			break;
		}
		case "cwrecjobkh/select_list": {
			List<Map<String, Object>> out = new ArrayList<>();
			String key = StubServer.str(q.get("wldwCode"), "");
			for (Map<String, Object> k : store.table("kcbasekh")) {
				if (!Store.sameOrg(k, user) || !(like(k.get("wldwCode"), key) || like(k.get("wldwName"), key))
						|| !CwRecStub.picked(k, q.get("lineId"), q.get("payType"), q.get("lineName"), user) || !KcBaseActions.same(k.get("ywyUserId3"), q.get("ywyUserId3Name"))) continue;
				Object w = k.get("wldwId");
				out.add(row("WLDW_ID", w, "WLDW_NAME", k.get("wldwName"), "USER_FULL_NAME", k.get("ywyUserName"), "PAY_TYPE_",
						StubServer.str(k.get("payTypeName"), StubServer.str(k.get("payType"), "")), "TAKE_PERIOD_NAME",
						terms(k), "JE_YS", CwRecStub.owing(w, user), "JE_PRE",
						pre("cwrecpre", "cwrecrec", w, user)));
			}
			a = page(out, q);
			break;
		}
		case "cashpool/list":
			a = cashPool(q, user);
			break;
		case "inandout/list":
			a = inAndOut(q, user);
			break;
		case "cwpaypay/getCgdjs":
			a = StubServer.ok(docs(q.get("fileter"), user));
			break;
		case "cwpaypay/check": {
			a = store.handle(st, verb, q, user);
			Map<String, Object> r = find(store.table(st), "mid", q.get("mid"));
			if (r != null && "true".equals(a.get("success"))) {
				setState(r, "0".equals(q.get("type")) ? "9" : "-1");
				a.put("data", new LinkedHashMap<>(r));
			}
			break;
		}
		case "cwrecjob/check": { // type check_yes / check_no (a refused job goes back: -1)
			a = store.handle(st, verb, q, user);
			Map<String, Object> r = find(store.table(st), "jobId", param(q, "jobId"));
			if (r != null && "true".equals(a.get("success"))) {
				setState(r, "check_yes".equals(q.get("type")) ? "9" : "-1");
				r.put("returnReason", StubServer.str(param(q, "returnReason"), ""));
				a.put("data", new LinkedHashMap<>(r));
			}
			break;
		}
		case "cwpaypay-d/list":
			List<Map<String, Object>> ls = new ArrayList<>();
			if (StubServer.isEmpty(q.get("mid"))) { // the detail report: the lines whose payment has the status, dates and supplier asked for
				for (Map<String, Object> l : store.table("cwpaypay-d")) {
					Map<String, Object> b = find(store.table("cwpaypay"), "mid", l.get("mid"));
					if (b != null && Store.sameOrg(b, user) && KcBaseActions.same(b.get("status"), q.get("status")) && like(b.get("wldwName"), q.get("wldwName"))
							&& KcBaseActions.between(StubServer.str(b.get("mdate"), ""), q.get("startDate"), q.get("endDate"))) ls.add(l);
				}
				a = page(ls, q);
				break;
			}
			for (Map<String, Object> l : store.table("cwpaypay-d"))
				if (StubServer.eq(l.get("mid"), q.get("mid")) && Store.sameOrg(l, user))
					ls.add(row("DID", l.get("did"), "DJID", l.get("djId"), "DJKIND", l.get("djKind"), "DJNAME", l.get("djName"), "DJCODE",
							l.get("djCode"), "DJDATE", l.get("djDate"), "JEACCOUNT", l.get("jeAccount"), "JETHIS", l.get("jeThis"), "JEPAY",
							StubServer.num(l.get("jeAccount")) - StubServer.num(l.get("jeNoPay")), "JE_NOPAY", l.get("jeNoPay")));
			a = StubServer.ok(ls);
			break;
		case "cwrcszfee-d/list":
		case "cwrcszincome-d/list": { // without mid, the detail report: the lines by item name, each with its bill's code, date and account
			if (!StubServer.isEmpty(q.get("mid"))) return false;
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> l : store.table(st)) {
				Map<String, Object> b = find(store.table(st.substring(0, st.length() - 2)), "mid", l.get("mid"));
				if (b == null || !Store.sameOrg(l, user) || !like(l.get("fitemName"), q.get("fitemName"))
						|| !KcBaseActions.between(StubServer.str(b.get("mdate"), ""), q.get("startDate"), q.get("endDate"))) continue;
				Map<String, Object> r = new LinkedHashMap<>(l);
				for (String f : new String[] { "mcode", "mdate", "bankName" }) r.put(f, b.get(f));
				rows.add(r);
			}
			a = page(rows, q);
			break;
		}
		case "cwrcszfee-d/add":
		case "cwrcszfee-d/delete":
		case "cwrcszincome-d/add":
		case "cwrcszincome-d/delete": { // a line added, changed or deleted: its bill takes its lines' total again
			Map<String, Object> old = find(store.table(st), "did", param(q, "did"));
			a = store.handle(st, verb, q, user);
			Object data = a.get("data");
			Map<String, Object> b = find(store.table(st.substring(0, st.length() - 2)), "mid",
					old != null ? old.get("mid") : data instanceof Map ? ((Map<?, ?>) data).get("mid") : null);
			if (b != null && Store.sameOrg(b, user)) b.put("jeAccount", lineTotal(st, b.get("mid")));
			break;
		}
		default:
			if (BILLS.contains(st) && verb.equals("input") && !StubServer.isEmpty(q.get("mid"))) { // by the plain mid alone
				Map<String, Object> r = find(store.table(st), "mid", q.get("mid"));
				a = r == null || !Store.sameOrg(r, user) ? StubServer.fail("记录不存在") : StubServer.ok(new LinkedHashMap<>(r));
				break;
			}
			if (BILLS.contains(st) && verb.toLowerCase().matches(".*(list|sum).*")) {
				a = listOrSum(st, verb.toLowerCase().contains("sum"), q, user);
				break;
			}
			if (!BILLS.contains(st) || !verb.matches("(?i).*(save|add|edit|submit).*")) return false;
			a = store.handle(st, verb, q, user);
			Object data = a.get("data");
			if (!(data instanceof Map) || !"true".equals(a.get("success"))) break;
			String idf = store.idFields.get(st);
			Map<String, Object> r = find(store.table(st), idf, ((Map<?, ?>) data).get(idf));
			if (r == null) break;
			String to = STATES.get(StubServer.str(q.get("type"), StubServer.str(q.get("status"), "")));
			if ("0".equals(StubServer.str(user.get("kcIfCheck"), "")) && "9".equals(param(q, "status"))) to = "9"; // approval off
			if (to == null && verb.contains("submit")) to = "1";
			if (to != null) setState(r, to);
			else if (StubServer.isEmpty(r.get("status"))) setState(r, "0");
			else setState(r, r.get("status").toString());
			String code = st.equals("cwrecjob") ? "jobCode" : "mcode";
			if (StubServer.isEmpty(r.get(code))) r.put(code, st.toUpperCase().substring(2, Math.min(6, st.length())) + r.get(idf));
			if (st.equals("cwpaypay")) payLines(r, user);
			if (st.matches("cwrcsz(fee|income)")) r.put("jeAccount", lineTotal(st + "-d", r.get("mid")));
			if (st.equals("cwrecjob")) jobLines(r, user);
			a.put("data", new LinkedHashMap<>(r));
		}
		StubServer.json(ex, a);
		return true;
	}

	static Map<String, Object> listOrSum(String st, boolean sum, StubServer.Req q, Map<String, Object> user) {
		List<String[]> paging = new ArrayList<>();
		for (Iterator<String[]> i = q.params.iterator(); i.hasNext();) {
			String[] p = i.next();
			if (p[0].equals("current_page") || p[0].equals("items_per_page")) {
				paging.add(p);
				i.remove();
			}
		}
		Object data = StubServer.store.handle(st, "list", q, user).get("data");
		q.params.addAll(paging);
		String from = StubServer.str(q.get("startDateBase"), StubServer.str(q.get("startDate"), ""));
		String till = StubServer.str(q.get("endDateBase"), StubServer.str(q.get("endDate"), "")) + "\uffff";
		List<Map<String, Object>> rows = new ArrayList<>();
		double je = 0;
		for (Object o : (List<?>) data) {
			@SuppressWarnings("unchecked")
			Map<String, Object> r = (Map<String, Object>) o;
			String d = StubServer.str(r.get(st.equals("cwrecjob") ? "jobDate" : "mdate"), "");
			if (d.compareTo(from) < 0 || d.compareTo(till) > 0) continue;
			if (st.startsWith("yj")) r.put("mdateStr", d.length() > 10 ? d.substring(0, 10) : d);
			rows.add(r);
			je += StubServer.num(r.get("jeAccount"));
		}
		return sum ? StubServer.ok(Collections.singletonList(row("JE_ACCOUNT", je, "jeAccount", je))) : page(rows, q);
	}

	static void setState(Map<String, Object> r, String status) {
		r.put("status", status);
		r.put("statusName", NAMES.get(status));
	}

	/** The lines of a payment: each gets its document's code, date, amount and what stays unpaid; the bill their total. */
	static void payLines(Map<String, Object> bill, Map<String, Object> user) {
		double sum = 0;
		for (Map<String, Object> l : StubServer.store.table("cwpaypay-d")) {
			if (!StubServer.eq(l.get("mid"), bill.get("mid"))) continue;
			sum += StubServer.num(l.get("jeThis"));
			Map<String, Object> d = find(StubServer.store.table("kccgpi"), "piid", l.get("djId"));
			if (d == null) continue;
			l.put("djName", "采购入库");
			l.put("djCode", d.get("picode"));
			l.put("djDate", d.get("pidate"));
			l.put("jeAccount", docAmount(d));
			l.put("jeNoPay", docAmount(d) - docPaid(d.get("piid"), l, user));
			l.put("mcode", bill.get("mcode"));
			l.put("mdate", bill.get("mdate"));
			l.put("wldwName", bill.get("wldwName"));
		}
		bill.put("jeAccount", sum);
	}

	/** A fee or income bill's amount: the total (jeDetail) of its lines in the store `lines`. */
	static double lineTotal(String lines, Object mid) {
		double je = 0;
		for (Map<String, Object> l : StubServer.store.table(lines)) if (StubServer.eq(l.get("mid"), mid)) je += StubServer.num(l.get("jeDetail"));
		return je;
	}

	/** The customers of a collection job: each line gets the customer's name, terms, receivable and advance. */
	static void jobLines(Map<String, Object> job, Map<String, Object> user) {
		for (Map<String, Object> l : StubServer.store.table("cwrecjob-d")) {
			if (!StubServer.eq(l.get("jobId"), job.get("jobId"))) continue;
			Map<String, Object> k = find(StubServer.store.table("kcbasekh"), "wldwId", l.get("wldwId"));
			if (k == null) continue;
			for (String f : new String[] { "wldwName", "wldwCode", "flName", "payType" }) l.put(f, k.get(f));
			l.put("takePeriod", terms(k));
			l.put("jeYs", CwRecStub.owing(l.get("wldwId"), user)); // as the sales picker counts it
			l.put("jePre", pre("cwrecpre", "cwrecrec", l.get("wldwId"), user));
			l.put("jobCode", job.get("jobCode"));
			l.put("skyUserName", job.get("skyUserName"));
		}
	}

	/** A customer's terms (takePeriod) by name, as the customer form names its codes. */
	static String terms(Map<String, Object> k) {
		return TERMS.getOrDefault(String.valueOf(k.get("takePeriod")), "");
	}

	static double docAmount(Map<String, Object> d) {
		return StubServer.num(StubServer.isEmpty(d.get("jeBill")) ? d.get("jeAccount") : d.get("jeBill"));
	}

	/** What the counted payments (but the line `except`) paid of a purchase receipt. */
	static double docPaid(Object piid, Map<String, Object> except, Map<String, Object> user) {
		double paid = 0;
		for (Map<String, Object> l : StubServer.store.table("cwpaypay-d")) {
			if (l == except || !StubServer.eq(l.get("djId"), piid)) continue;
			Map<String, Object> b = find(StubServer.store.table("cwpaypay"), "mid", l.get("mid"));
			if (b != null && counts(b, user)) paid += StubServer.num(l.get("jeThis"));
		}
		return paid;
	}

	static List<Map<String, Object>> docs(String wldwId, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : StubServer.store.table("kccgpi")) {
			if (!Store.sameOrg(d, user) || !StubServer.eq(d.get("wldwId"), wldwId) || !counts(d, user)) continue;
			double paid = docPaid(d.get("piid"), null, user), je = docAmount(d);
			if (je - paid <= 0.0001) continue;
			out.add(row("DJID", d.get("piid"), "DJKIND", 1, "DJNAME", "采购入库", "DJCODE", d.get("picode"), "DJDATE", d.get("pidate"),
					"JEACCOUNT", je, "JEPAY", paid, "JE_NOPAY", je - paid, "JETHIS", je - paid, "JE_DIS", StubServer.num(d.get("jeDis"))));
		}
		return out;
	}

	static boolean counts(Map<String, Object> bill, Map<String, Object> user) {
		String s = StubServer.str(bill.get("status"), "");
		return s.equals("9") || (s.equals("1") && !"1".equals(StubServer.str(user.get("kcIfCheck"), "")));
	}

	/** The partners (suppliers or customers, by wldwId) that have bills of the store, filtered by wldwName. */
	static List<Map<String, Object>> partners(String bills, String partnerStore, StubServer.Req q, Map<String, Object> user,
			java.util.function.BiFunction<Object, Map<String, Object>, Map<String, Object>> rowOf) {
		Map<String, Map<String, Object>> seen = new LinkedHashMap<>();
		for (Map<String, Object> b : StubServer.store.table(bills))
			if (Store.sameOrg(b, user) && !StubServer.isEmpty(b.get("wldwId"))) seen.putIfAbsent(b.get("wldwId").toString(), b);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map.Entry<String, Map<String, Object>> e : seen.entrySet()) {
			Map<String, Object> p = find(StubServer.store.table(partnerStore), "wldwId", e.getKey());
			Map<String, Object> r = new HashMap<>(e.getValue());
			if (p != null) r.putAll(p);
			if (like(r.get("wldwName"), q.get("wldwName"))) out.add(rowOf.apply(e.getKey(), r));
		}
		return out;
	}

	/**
	 * Prepayment balance of a partner: counted prepayments less what the bills took of them: a receipt taken (collected
	 * or paid in, as its debt counts it) the advance it used (jePreUse), whichever form made it; a counted payment from
	 * the prepayment (ifUesPre 1) its amount.
	 */
	static double pre(String preStore, String payStore, Object wldwId, Map<String, Object> user) {
		double je = 0;
		boolean rec = payStore.equals("cwrecrec");
		for (Map<String, Object> b : StubServer.store.table(preStore))
			if (StubServer.eq(b.get("wldwId"), wldwId) && Store.sameOrg(b, user) && counts(b, user)) je += StubServer.num(b.get("jeAccount"));
		for (Map<String, Object> b : StubServer.store.table(payStore))
			if (StubServer.eq(b.get("wldwId"), wldwId) && Store.sameOrg(b, user) && (rec ? CwRecStub.taken(b) : counts(b, user)))
				je -= rec ? StubServer.num(b.get("jePreUse"))
						: "1".equals(String.valueOf(b.get("ifUesPre"))) ? StubServer.num(b.get("jeAccount")) : 0;
		return je;
	}

	/** What a supplier is owed for its purchase receipts, or a customer owes for its sales less returns. */
	static double owed(boolean gys, Object wldwId, Map<String, Object> user) {
		double je = 0;
		for (String st : gys ? new String[] { "kccgpi" } : new String[] { "kcsalesale", "kcsaleback" })
			for (Map<String, Object> b : StubServer.store.table(st))
				if (StubServer.eq(b.get("wldwId"), wldwId) && Store.sameOrg(b, user) && counts(b, user))
					je += (st.equals("kcsaleback") ? -1 : 1) * docAmount(b);
		return je;
	}

	/** What the counted payments or receipts settled of a partner's debt: their amounts, the advance used and the discounts given. */
	static double paid(String payStore, Object wldwId, Map<String, Object> user) {
		double je = 0;
		for (Map<String, Object> b : StubServer.store.table(payStore))
			if (StubServer.eq(b.get("wldwId"), wldwId) && Store.sameOrg(b, user) && counts(b, user)) je += CwRecStub.settled(b);
		return je;
	}

	/** Each counted money move: {bankId, date, amount (signed), store}. */
	static List<Object[]> moves(Map<String, Object> user) {
		List<Object[]> out = new ArrayList<>();
		for (Object[] m : MOVES)
			for (Map<String, Object> b : StubServer.store.table((String) m[0])) {
				if (!Store.sameOrg(b, user) || !counts(b, user) || StubServer.isEmpty(b.get(m[1]))) continue;
				if (m[0].equals("cwpaypay") && "1".equals(String.valueOf(b.get("ifUesPre")))) continue;
				String d = StubServer.str(b.get("mdate"), "");
				out.add(new Object[] { b.get(m[1]).toString(), d.length() > 10 ? d.substring(0, 10) : d,
						(Integer) m[2] * StubServer.num(b.get("jeAccount")), m[0] });
			}
		return out;
	}

	static Map<String, Object> cashPool(StubServer.Req q, Map<String, Object> user) {
		String day = StubServer.str(q.get("deliveryDate"), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		List<Object[]> mv = moves(user);
		List<Map<String, Object>> rows = new ArrayList<>();
		double ti = 0, to = 0, te = 0;
		for (Map<String, Object> b : StubServer.store.table("cwbasebank")) {
			if (!Store.sameOrg(b, user)) continue;
			double in = 0, out = 0, end = StubServer.num(b.get("jeBegin"));
			for (Object[] m : mv) {
				if (!StubServer.eq(m[0], b.get("bankId")) || ((String) m[1]).compareTo(day) > 0) continue;
				double je = (Double) m[2];
				end += je;
				if (m[1].equals(day)) {
					if (je > 0) in += je;
					else out -= je;
				}
			}
			rows.add(row("BANK_ID", b.get("bankId"), "BANK_NAME", b.get("bankName"), "JE_IN", in, "JE_OUT", out, "JE_END", end));
			ti += in;
			to += out;
			te += end;
		}
		return StubServer.ok("yes".equals(q.get("sumType")) ? Collections.singletonList(row("JE_IN", ti, "JE_OUT", to, "JE_END", te)) : rows);
	}

	static Map<String, Object> inAndOut(StubServer.Req q, Map<String, Object> user) {
		String from = StubServer.str(q.get("startDateBase"), ""), till = StubServer.str(q.get("endDateBase"), "9999");
		TreeMap<String, double[]> days = new TreeMap<>();
		for (Object[] m : moves(user)) {
			String d = (String) m[1];
			if (d.compareTo(from) < 0 || d.compareTo(till) > 0) continue;
			double je = (Double) m[2];
			double[] t = days.computeIfAbsent(d, k -> new double[3]);
			if (je > 0) t[0] += je;
			else t[1] -= je;
			if (String.valueOf(m[3]).startsWith("yj")) t[2] += je;
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		double[] s = new double[3];
		for (Map.Entry<String, double[]> e : days.entrySet()) {
			double[] t = e.getValue();
			rows.add(row("DATET", e.getKey(), "JE_IN", t[0], "JE_OUT", t[1], "JE_MARGIN", t[2]));
			for (int i = 0; i < 3; i++) s[i] += t[i];
		}
		return StubServer.ok("yes".equals(q.get("sumType")) ? Collections.singletonList(row("JE_IN", s[0], "JE_OUT", s[1], "JE_MARGIN", s[2])) : rows);
	}

	static Map<String, Object> page(List<Map<String, Object>> all, StubServer.Req q) {
		int per = (int) StubServer.num(q.get("items_per_page")), pg = Math.max(1, (int) StubServer.num(q.get("current_page")));
		List<Map<String, Object>> rows = per > 0 ? all.subList(Math.min(all.size(), (pg - 1) * per), Math.min(all.size(), pg * per)) : all;
		Map<String, Object> a = StubServer.ok(new ArrayList<>(rows));
		a.put("records", all.size());
		a.put("totalPage", per > 0 ? (all.size() + per - 1) / per : 1);
		return a;
	}

	/** A posted value by its field name, plain or as "entity.field". */
	static String param(StubServer.Req q, String field) {
		for (String[] p : q.params) if (Store.field(p[0]).equals(field)) return p[1];
		return null;
	}

	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static Map<String, Object> find(List<Map<String, Object>> t, String field, Object value) {
		for (Map<String, Object> r : t) if (StubServer.eq(r.get(field), value)) return r;
		return null;
	}

	static boolean like(Object have, String want) {
		return StubServer.isEmpty(want) || (have != null && have.toString().contains(want));
	}
}

/*
 * Part of the business-server stand-in (not the real server): what the generic Store does not do alone for kc
 * purchasing, delivery lines, vehicles, visit check-in and complaints, worked out from the stand-in's own records:
 * - purchase orders, receipts and returns (kccgorder, kccgpi, kccgpb; lines in <store>-d keyed podid, pidid, pbdid):
 *   list by status, supplier (wldwName like, wldwId) and the bill's date from startDate to endDate, newest first;
 *   add/save through the Store, then the bill's code (CG, RK, TH and its id) when it has none; type check_no returns
 *   the bill to its maker (-1), the state these screens can edit again; approving a receipt puts its lines' goods
 *   (slQua, jeMoney) into the stock of their warehouse (kcckkcfb; the line's ckId, else the bill's), approving a return
 *   takes them out, unapproving undoes it; kccgpi/saveOrder: the lines of an order (poid) copied into a receipt (pkId;
 *   slPo, djPo, jePo as slQua, djPrice, jeMoney), its amount jeBill summed; kcbasegyshp/money: the supplier's price of
 *   a goods (wldwId, hpId), or an empty record;
 * - kccggysorderd/list, kccggyspid/list, kccggyspbd/list (a bill made from a supplier's tabs): a new bill (state 0, its code,
 *   today's date; receipts and returns into warehouse ckId, named) from kcCgX.*, with the lines kcCgXD.<field><i> for i < count, its total
 *   (jeAccount; receipts and returns also jeBill) summed from them;
 * - <store>-d/list with startDateBase (the detail search screens): every line with its bill's fields, newest first, by goods
 *   (hpName like), the bill's status, supplier (wldwName like) and date from startDateBase to endDateBase;
 * - app/crmcomplain/saveOrUpdate: a complaint (kcCrmComplain.*; crmcomplainid 0 = new; the posted "states" is the
 *   complaint type, stored as complain with its name complainT; a new complaint waits for checking: states 0, complainCheck 待核实);
 *   app/crmcomplain/list: by type name complainT (全部 = any), states, complaintime from complainTime to complainTimeEnd;
 * - app/kccrmclock/save (multipart): the check-in record (plain field names; clockDate and the user's name set by the
 *   server), its photo (part "upload", when imgUpload is yes) kept as upload/clockImg/<org>/<clockId>.png;
 *   app/kccrmclock/list: by wldwName, userId, clockDate from startDateBase to endDateBase, newest first;
 * - app/costcount/list: per vehicle (kcvehicle, cxbasecar) from startDate to endDate, as database rows: CARNUMBER,
 *   PRICE (wear: price spread over depYear years, per day of the range), JE_FEE (the car's costs, store
 *   cxbasecarfee: carId, feeDate, je), SL_QUA_PS (delivered on its approved loads, cxpsship shipDate, lines slDelivery);
 * - app/kcline/saveOrUpdate: the line (generic save) with its car number and user's name, and its customers
 *   (cxBaseLineKh: the wldwIds, kept as kcbasekhxl links); app/kclinekh/selected, app/kclinekh/selectable: the
 *   customers on the line (lineid) / the org's others, as CxBaseLineKh; app/kcline/list from the line list (STOP_IF 0, 1
 *   or ALL): the lines in use (those saved without a stop flag too), stopped, or all;
 * - app/cxbaselinehp/list, app/cxbaselinehp/updata: a line's default goods (pkId = lineid; hpIdArr with linehpIdArr,
 *   "" for a new one; deleteIds), named from kcbasehp; the list filters by hpCode (code or name).
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.*;

class KcCgActions {

	/** store, id, code field, date field, line id, code prefix */
	static final String[][] BILLS = { { "kccgorder", "poid", "pocode", "podate", "podid", "CG" }, { "kccgpi", "piid", "picode", "pidate", "pidid", "RK" },
			{ "kccgpb", "pbid", "pbcode", "pbdate", "pbdid", "TH" } };
	static final String[] COMPLAINS = { "送货不及时", "态度恶劣", "餐具不卫生", "包装破损", "其他" };

	/** Moves the goods of a receipt (sign 1) or return (-1) into / out of the warehouses' stock (kcckkcfb). */
	static void stock(Store store, Map<String, Object> user, String[] b, Map<String, Object> bill, int sign) {
		for (Map<String, Object> l : CxStub.lines(store, user, b[0] + "-d", b[1], bill.get(b[1]))) {
			Object ck = StubServer.isEmpty(l.get("ckId")) || "null".equals(l.get("ckId")) ? bill.get("ckId") : l.get("ckId");
			move(store, user, ck, l.get("hpId"), sign * StubServer.num(l.get("slQua")), sign * StubServer.num(l.get("jeMoney")));
		}
	}

	/**
	 * Moves sl of a goods into warehouse ck's stock (kcckkcfb), out when negative, with its amount je (null: at the stock's
	 * average cost); returns the amount.
	 */
	static double move(Store store, Map<String, Object> user, Object ck, Object hpId, double sl, Double je) {
		Map<String, Object> f = null;
		for (Map<String, Object> r : CxStub.mine(store, "kcckkcfb", user))
			if (StubServer.eq(r.get("ckId"), ck) && StubServer.eq(r.get("hpId"), hpId)) f = r;
		if (f == null) {
			Map<String, Object> hp = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", hpId);
			Map<String, Object> c = KcBaseActions.find(CxStub.mine(store, "ck", user), "ckId", ck);
			f = CxStub.row("orgid", user.get("orgid"), "ckId", ck, "ckName", c == null ? "" : c.get("ckName"), "hpId", hpId, "slZm", 0, "jeZm", 0);
			if (hp != null) for (String k : new String[] { "hpName", "hpCode", "unit", "ggType", "barcode", "packageNum", "packageUnit" }) f.put(k, hp.get(k));
			store.table("kcckkcfb").add(f);
		}
		double sl0 = StubServer.num(f.get("slZm")), je0 = StubServer.num(f.get("jeZm")), amount = je != null ? je : sl0 == 0 ? 0 : sl * je0 / sl0;
		f.put("slZm", sl0 + sl);
		f.put("jeZm", je0 + amount);
		return amount;
	}

	/** Answers the request and returns true when it is one of the above. */
	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		if (user == null) return false;
		String[] seg = path.split("/");
		for (String[] b : BILLS) {
			if (seg.length != 3 || !seg[1].startsWith(b[0]) && !seg[1].equals("kccggys" + b[0].substring(4) + "d")) continue;
			store.idFields.putIfAbsent(b[0], b[1]);
			store.idFields.putIfAbsent(b[0] + "-d", b[4]);
			if (seg[1].equals("kccggys" + b[0].substring(4) + "d")) { // a new bill of a supplier with its indexed lines
				String x = b[0].substring(4), pre = "kcCg" + Character.toUpperCase(x.charAt(0)) + x.substring(1), lp = pre + "D.";
				boolean order = x.equals("order");
				Map<String, Object> rec = CxStub.row("orgid", user.get("orgid"));
				for (String[] p : q.params)
					if (p[0].startsWith(pre + ".") && p[0].indexOf('.', pre.length() + 1) < 0 && !StubServer.isEmpty(p[1])) rec.put(p[0].substring(pre.length() + 1), p[1]);
				rec.put(b[1], store.newId());
				rec.put("status", "0");
				rec.put("wldwId", q.get(pre + ".kcBaseGys.wldwId"));
				rec.put(b[2], b[5] + rec.get(b[1]));
				if (StubServer.isEmpty(rec.get(b[3]))) rec.put(b[3], new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				if (!order) rec.put("ckId", q.get("ckId"));
				store.names(b[0], rec, user);
				store.table(b[0]).add(rec);
				double je = 0;
				for (int i = 0; i < StubServer.num(q.get("count")); i++) {
					Object hpId = q.get(lp + "kcBaseHp.hpId" + i);
					Map<String, Object> l = CxStub.row(b[4], store.newId(), "orgid", user.get("orgid"), b[1], String.valueOf(rec.get(b[1])), "hpId", hpId,
							"hpName", q.get(lp + "hpName" + i));
					Map<String, Object> hp = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", hpId);
					if (hp != null) for (String k : new String[] { "hpCode", "unit", "ggType", "barcode", "packageNum" }) l.put(k, hp.get(k));
					String[] f = order ? new String[] { "jePo", "djPo", "slPo" } : new String[] { "jeMoney", "djPrice", "slQua" };
					String[] in = order ? f : new String[] { "je", "dj", "sl" };
					for (int k = 0; k < 3; k++) l.put(f[k], StubServer.num(q.get(lp + in[k] + i)));
					if (!order) l.put("ckId", q.get("ckId"));
					store.table(b[0] + "-d").add(l);
					je += StubServer.num(l.get(f[0]));
				}
				rec.put("jeAccount", je); // the total of its lines (the tabs post 0)
				if (!order) rec.put("jeBill", je);
				StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(rec)));
				return true;
			}
			if (seg[1].equals(b[0] + "-d") && seg[2].equals("list") && q.get("startDateBase") != null) { // the detail search: lines with their bill
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> l : CxStub.mine(store, b[0] + "-d", user)) {
					Map<String, Object> bill = KcBaseActions.find(CxStub.mine(store, b[0], user), b[1], l.get(b[1]));
					if (bill == null || !KcBaseActions.like(l.get("hpName"), q.get("hpName")) || !KcBaseActions.same(bill.get("status"), q.get("status"))
							|| !KcBaseActions.like(bill.get("wldwName"), q.get("wldwName"))
							|| !KcBaseActions.between(StubServer.str(bill.get(b[3]), ""), q.get("startDateBase"), q.get("endDateBase"))) continue;
					Map<String, Object> row = new LinkedHashMap<>(bill);
					row.putAll(l);
					out.add(0, row);
				}
				StubServer.json(ex, KcBaseActions.page(out, q));
				return true;
			}
			if (seg[1].equals(b[0]) && seg[2].equals("list")) { // by state, supplier, its date from startDate to endDate
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> r : CxStub.mine(store, b[0], user))
					if (KcBaseActions.same(r.get("status"), q.get("status")) && KcBaseActions.like(r.get("wldwName"), q.get("wldwName"))
							&& KcBaseActions.same(r.get("wldwId"), q.get("wldwId"))
							&& KcBaseActions.between(StubServer.str(r.get(b[3]), ""), q.get("startDate"), q.get("endDate"))) out.add(0, r);
				StubServer.json(ex, KcBaseActions.page(out, q));
				return true;
			}
			if (seg[1].equals(b[0]) && seg[2].matches("add|save")) { // the bill's code; a rejected bill goes back to its maker (-1)
				Map<String, Object> old = KcBaseActions.find(CxStub.mine(store, b[0], user), b[1], q.get(q.mainPrefix() + "." + b[1]));
				boolean was = old != null && "9".equals(String.valueOf(old.get("status")));
				Map<String, Object> a = store.handle(b[0], seg[2], q, user);
				Map<String, Object> rec = a.get("data") instanceof Map ? KcBaseActions.find(store.table(b[0]), b[1], ((Map<?, ?>) a.get("data")).get(b[1])) : null;
				if (rec != null) {
					if (StubServer.isEmpty(rec.get(b[2]))) rec.put(b[2], b[5] + rec.get(b[1]));
					if ("check_no".equals(q.get("type"))) Store.setState(rec, "-1");
					boolean is = "9".equals(String.valueOf(rec.get("status")));
					if (was != is && !b[0].equals("kccgorder")) stock(store, user, b, rec, (is ? 1 : -1) * (b[0].equals("kccgpi") ? 1 : -1));
					a.put("data", new LinkedHashMap<>(rec));
				}
				StubServer.json(ex, a);
				return true;
			}
		}
		switch (path) {
		case "app/kccgpi/saveOrder": { // the approved order's (poid) lines become the receipt's (pkId), into warehouse ckId
			Map<String, Object> pi = KcBaseActions.find(CxStub.mine(store, "kccgpi", user), "piid", q.get("pkId"));
			Map<String, Object> po = KcBaseActions.find(CxStub.mine(store, "kccgorder", user), "poid", q.get("poid"));
			if (pi == null || po == null) {
				StubServer.json(ex, StubServer.fail("单据不存在"));
				return true;
			}
			double je = 0;
			for (Map<String, Object> l : CxStub.lines(store, user, "kccgpi-d", "piid", pi.get("piid"))) je += StubServer.num(l.get("jeMoney"));
			for (Map<String, Object> l : CxStub.lines(store, user, "kccgorder-d", "poid", po.get("poid"))) {
				Map<String, Object> d = CxStub.row("pidid", store.newId(), "orgid", user.get("orgid"), "piid", String.valueOf(pi.get("piid")), "pocode", po.get("pocode"),
						"ckId", StubServer.isEmpty(pi.get("ckId")) ? q.get("ckId") : pi.get("ckId"), "ckName", pi.get("ckName"), "slQua", StubServer.num(l.get("slPo")),
						"djPrice", StubServer.num(l.get("djPo")), "jeMoney", StubServer.num(l.get("jePo")));
				for (String k : new String[] { "hpId", "hpName", "hpCode", "unit", "ggType", "barcode", "packageUnit", "packageNum", "slPackage" }) d.put(k, l.get(k));
				store.table("kccgpi-d").add(d);
				je += StubServer.num(l.get("jePo"));
			}
			pi.put("poid", po.get("poid"));
			pi.put("pocode", po.get("pocode"));
			pi.put("jeBill", je);
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(pi)));
			return true;
		}
		case "app/kcbasegyshp/money": { // the supplier's price of a goods, or an empty one
			Map<String, Object> p = null;
			for (Map<String, Object> r : CxStub.mine(store, "kcbasegyshp", user))
				if (StubServer.eq(r.get("wldwId"), q.get("wldwId")) && StubServer.eq(r.get("hpId"), q.get("hpId"))) p = r;
			StubServer.json(ex, StubServer.ok(p == null ? new LinkedHashMap<>() : new LinkedHashMap<>(p)));
			return true;
		}
		case "app/crmcomplain/saveOrUpdate": {
			Map<String, Object> r = KcBaseActions.find(CxStub.mine(store, "crmcomplain", user), "crmcomplainid", q.get("kcCrmComplain.crmcomplainid"));
			if (r == null || StubServer.num(q.get("kcCrmComplain.crmcomplainid")) == 0) {
				r = CxStub.row("crmcomplainid", store.newId(), "orgid", user.get("orgid"), "states", "0", "complaincheck", 0);
				SysStub.complainStep(r);
				store.table("crmcomplain").add(r);
			}
			int type = (int) StubServer.num(q.get("kcCrmComplain.states"));
			r.put("vid", q.get("kcCrmComplain.vid"));
			r.put("complaintime", q.get("kcCrmComplain.complainTime"));
			r.put("complain", type);
			r.put("complainT", type >= 1 && type <= COMPLAINS.length ? COMPLAINS[type - 1] : "");
			r.put("remark", StubServer.str(q.get("kcCrmComplain.remark"), ""));
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(r)));
			return true;
		}
		case "app/crmcomplain/list": {
			List<Map<String, Object>> out = new ArrayList<>();
			String t = "全部".equals(q.get("complainT")) ? null : q.get("complainT");
			for (Map<String, Object> r : CxStub.mine(store, "crmcomplain", user))
				if (KcBaseActions.same(r.get("complainT"), t) && KcBaseActions.same(r.get("states"), q.get("states"))
						&& KcBaseActions.between(String.valueOf(r.get("complaintime")), q.get("complainTime"), q.get("complainTimeEnd"))) out.add(r);
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/kccrmclock/save": {
			store.idFields.putIfAbsent("kccrmclock", "clockId");
			Map<String, Object> r = StubServer.isEmpty(q.get("clockId")) ? null : KcBaseActions.find(CxStub.mine(store, "kccrmclock", user), "clockId", q.get("clockId"));
			if (r == null) {
				r = CxStub.row("clockId", store.newId(), "orgid", user.get("orgid"), "clockDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
						"userId", user.get("userId"), "userName", user.get("userFullName"));
				store.table("kccrmclock").add(r);
			}
			for (String f : new String[] { "wldwId", "wldwName", "address", "latitude", "longitude", "remark" })
				if (q.get(f) != null) r.put(f, q.get(f));
			Object[] photo = q.fileParts.get("upload");
			if ("yes".equals(q.get("imgUpload")) && photo != null)
				StubServer.storeImage(q.params, "upload/clockImg/" + user.get("orgid") + "/" + r.get("clockId") + ".png", (byte[]) photo[1]);
			StubServer.json(ex, StubServer.ok(CxStub.row("clockId", Integer.parseInt(String.valueOf(r.get("clockId"))))));
			return true;
		}
		case "app/kccrmclock/list": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : CxStub.mine(store, "kccrmclock", user))
				if (KcBaseActions.like(r.get("wldwName"), q.get("wldwName")) && KcBaseActions.same(r.get("userId"), q.get("userId"))
						&& KcBaseActions.between(String.valueOf(r.get("clockDate")), q.get("startDateBase"), q.get("endDateBase"))) out.add(0, r);
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/costcount/list": {
			String from = q.get("startDate"), to = q.get("endDate");
			long days = 1;
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
				days = Math.max(1, (f.parse(to).getTime() - f.parse(from).getTime()) / 86400000L + 1);
			} catch (Exception e) {
				// no range: one day
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> c : CxShipStub.cars(store, user)) {
				double years = StubServer.num(c.get("depYear")), fee = 0, sl = 0;
				for (Map<String, Object> x : CxStub.mine(store, "cxbasecarfee", user))
					if (StubServer.eq(x.get("carId"), c.get("carId")) && KcBaseActions.between(String.valueOf(x.get("feeDate")), from, to)) fee += StubServer.num(x.get("je"));
				for (Map<String, Object> s : CxStub.mine(store, "cxpsship", user))
					if (StubServer.eq(s.get("carId"), c.get("carId")) && "9".equals(String.valueOf(s.get("status")))
							&& KcBaseActions.between(String.valueOf(s.get("shipDate")), from, to))
						for (Map<String, Object> l : CxStub.lines(store, user, "cxpsship-d", "shipId", s.get("shipId"))) sl += StubServer.num(l.get("slDelivery"));
				out.add(CxStub.row("CARNUMBER", StubServer.str(c.get("carnumber"), ""), "PRICE", years > 0 ? StubServer.num(c.get("price")) / (years * 365) * days : 0,
						"JE_FEE", fee, "SL_QUA_PS", (int) sl));
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/kcline/saveOrUpdate": {
			Map<String, Object> a = store.handle("kcline", "saveOrUpdate", q, user);
			Map<String, Object> line = a.get("data") instanceof Map ? KcBaseActions.find(store.table("kcline"), "lineid", ((Map<?, ?>) a.get("data")).get("lineid")) : null;
			if (line != null) {
				Map<String, Object> car = KcBaseActions.find(CxShipStub.cars(store, user), "carId", line.get("carId"));
				if (car != null) line.put("carnumber", car.get("carnumber"));
				Map<String, Object> u = KcBaseActions.find(store.table("tsysuserinfo"), "userId", line.get("userId"));
				if (u != null) line.put("userName", u.get("userFullName"));
				List<String> kh = StubServer.isEmpty(q.get("cxBaseLineKh")) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(q.get("cxBaseLineKh").split(",")));
				List<Map<String, Object>> links = store.table("kcbasekhxl");
				links.removeIf(l -> Store.sameOrg(l, user) && StubServer.eq(l.get("lineid"), line.get("lineid")) && !kh.remove(String.valueOf(l.get("wldwId"))));
				for (String w : kh) links.add(CxStub.row("linekhId", store.newId(), "wldwId", w, "lineid", line.get("lineid"), "orgid", user.get("orgid")));
				line.put("stationcount", CxStub.customers(store, user, line.get("lineid")).size());
				a.put("data", new LinkedHashMap<>(line));
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/kcline/list": { // the line list's state (STOP_IF 0 启用, 1 禁用, ALL): a line saved without a stop flag is in use
			String stop = q.get("STOP_IF");
			if (stop == null) return false;
			StubServer.json(ex, KcBaseActions.listed(store, "kcline", q, user, "STOP_IF", l -> !stop.matches("0|1") || StubServer.str(l.get("stopIf"), "0").equals(stop)));
			return true;
		}
		case "app/kclinekh/selected":
		case "app/kclinekh/selectable": {
			Object lineid = q.get("lineid");
			List<Map<String, Object>> on = StubServer.isEmpty(lineid) ? new ArrayList<>() : CxStub.customers(store, user, lineid), out = new ArrayList<>();
			for (Map<String, Object> k : path.endsWith("selected") ? on : CxStub.mine(store, "kcbasekh", user))
				if (path.endsWith("selected") || !on.contains(k))
					out.add(CxStub.row("lineid", lineid, "wldwId", k.get("wldwId"), "wldwName", k.get("wldwName"), "orgid", user.get("orgid")));
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/cxbaselinehp/list": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : CxStub.mine(store, "cxbaselinehp", user))
				if (StubServer.eq(r.get("lineid"), q.get("lineid"))
						&& (KcBaseActions.like(r.get("hpCode"), q.get("hpCode")) || KcBaseActions.like(r.get("hpName"), q.get("hpCode")))) out.add(r);
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/cxbaselinehp/updata": {
			List<Map<String, Object>> t = store.table("cxbaselinehp");
			List<String> del = StubServer.isEmpty(q.get("deleteIds")) ? Collections.emptyList() : Arrays.asList(q.get("deleteIds").split(","));
			t.removeIf(r -> Store.sameOrg(r, user) && del.contains(String.valueOf(r.get("linehpId"))));
			List<String> ids = new ArrayList<>(), hps = new ArrayList<>();
			for (String[] p : q.params) {
				if (p[0].equals("linehpIdArr")) ids.add(p[1]);
				if (p[0].equals("hpIdArr")) hps.add(p[1]);
			}
			for (int i = 0; i < hps.size(); i++) {
				if (i < ids.size() && !StubServer.isEmpty(ids.get(i))) continue;
				Map<String, Object> hp = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", hps.get(i));
				t.add(CxStub.row("linehpId", store.newId(), "lineid", q.get("pkId"), "hpId", hps.get(i), "orgid", user.get("orgid"), "hpName",
						hp == null ? "" : hp.get("hpName"), "hpCode", hp == null ? "" : hp.get("hpCode"), "ggType", hp == null ? "" : hp.get("ggType"),
						"unit", hp == null ? "" : hp.get("unit")));
			}
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		default:
			return false;
		}
	}
}

/*
 * Part of the business-server stand-in (not the real server): what the generic Store does not do alone for the kc
 * stock bills (requisition, returns, loss, transfer, stocktaking, production, assembly, split):
 * - a saved bill gets its code (prefix and id, e.g. LY1003) when it has none yet, as the real server numbers bills,
 *   and a stocktaking its maker's name (createUserName);
 *   a save of type check_no returns the bill (-1), the state these screens know for a rejected bill;
 * - when a bill's approval (state 9) comes, by a save, check or back, its goods move into or out of the warehouses' stock
 *   (kcckkcfb, see stock), and back when it goes;
 * - the parts of an assembly or split (posted as ckId, did, slFix, hpId) get their goods' and warehouse's names, their
 *   quantity (slFix times the bill's slQua) and the main goods' name, unit and type (mainHpName, mainUnit, mainggType);
 * - app/kcpd/check, app/kcassemble/check, app/kcsplit/check: these screens send type "0" to approve and "1" to reject
 *   (the generic check reads "0" as a rejection): approved bills turn 9, rejected ones are returned (-1) with the reason;
 * - app/kcckkcfb/list: the stock by warehouse (ckId, goods name like hpName) as the stock list and picker read it:
 *   every key present (orgid, slZm, jeZm, ckId, ckName, hpId, ..., flId, flName, packageNum) and the package unit
 *   under PACKAGEUNIT, as those screens read it;
 * - app/kcckkcfb/list2: the stock of one warehouse (ckId; none given: all) whose goods name, code or barcode
 *   holds hpName, as the one-warehouse stock picker reads it: upper-case keys (SLZM, CKID, CKALLNAME, HPID, ...), every one present;
 * - app/<bill>-d/list without a bill's id (the detail search screens, across bills): each line with its bill's fields
 *   (under their own names and in lower case, as the line entities name them: MCode -> mcode), filtered by goods name
 *   (hpName), the bill's state (status), code (MCode) and date (between startDateBase and endDateBase);
 * - app/<bill>/list: the Store's list, of the bills dated between startDateBase and endDateBase (production: startDate, endDate)
 *   whose code holds the posted one (production posts it as mCode);
 * - the line table of the requisition bills (kcuse-d) is keyed by usedId: its entity KcKcUseD names the bill's useId
 *   first, which the Store would otherwise take for the line's key.
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class KcStockActions {

	/** store, code field, code prefix, id field, date field */
	static final String[][] BILLS = { { "kcuse", "useCode", "LY", "useId", "useDate" }, { "kckcuseback", "usebackCode", "TH", "usebackId", "usebackDate" },
			{ "kcloss", "lossCode", "BS", "lossId", "lossDate" }, { "kcmove", "moveCode", "DB", "moveId", "moveDate" }, { "kcpd", "mcode", "PD", "mid", "mdate" },
			{ "kckcproduct", "MCode", "CC", "MId", "MDate" }, { "kcassemble", "MCode", "ZZ", "MId", "MDate" }, { "kcsplit", "MCode", "CX", "MId", "MDate" } };

	/** Answers a stock bill's save (the generic save, then its code) and returns true; false for other requests. */
	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		if (path.startsWith("app/kcuse")) store.idFields.putIfAbsent("kcuse-d", "usedId");
		String[] seg = path.split("/");
		String[] kind = null; // the bill kind of the request, and whether its bill was approved before it
		for (String[] b : BILLS) if (seg.length == 3 && b[0].equals(seg[1])) kind = b;
		Map<String, Object> before = kind == null || posted(q, kind[3]) == null ? null : KcBaseActions.find(CxStub.mine(store, kind[0], user), kind[3], posted(q, kind[3]));
		boolean was = before != null && "9".equals(String.valueOf(before.get("status")));
		if (path.equals("app/kcckkcfb/list")) {
			List<Map<String, Object>> out = new ArrayList<>();
			String[] keys = { "orgid", "slZm", "jeZm", "ckId", "ckName", "hpId", "hpCode", "hpName", "ggType", "unit", "flId", "flName", "packageNum" };
			for (Map<String, Object> r : store.table("kcckkcfb")) {
				if (!Store.sameOrg(r, user) || !(StubServer.isEmpty(q.get("ckId")) || StubServer.eq(r.get("ckId"), q.get("ckId")))
						|| !KcBaseActions.like(r.get("hpName"), q.get("hpName"))) continue;
				Map<String, Object> row = new LinkedHashMap<>();
				for (String k : keys) row.put(k, r.get(k) == null ? (k.startsWith("sl") || k.startsWith("je") ? "0" : "") : r.get(k));
				row.put("PACKAGEUNIT", r.get("packageUnit") == null ? "" : r.get("packageUnit"));
				out.add(row);
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		if (path.equals("app/kcckkcfb/list2")) {
			List<Map<String, Object>> out = new ArrayList<>();
			String[][] keys = { { "SLZM", "slZm" }, { "CKID", "ckId" }, { "CKALLNAME", "ckName" }, { "HPID", "hpId" }, { "HPCODE", "hpCode" },
					{ "HPNAME", "hpName" }, { "GGTYPE", "ggType" }, { "UNIT", "unit" }, { "FLNAME", "flName" }, { "PACKAGENUM", "packageNum" },
					{ "PACKAGEUNIT", "packageUnit" } };
			for (Map<String, Object> r : store.table("kcckkcfb")) {
				String w = q.get("hpName"); // a typed name, or a scanned code
				if (!Store.sameOrg(r, user) || !(StubServer.isEmpty(q.get("ckId")) || StubServer.eq(r.get("ckId"), q.get("ckId")))
						|| !(KcBaseActions.like(r.get("hpName"), w) || KcBaseActions.like(r.get("hpCode"), w) || KcBaseActions.like(r.get("barcode"), w))) continue;
				Map<String, Object> row = new LinkedHashMap<>();
				for (String[] k : keys) row.put(k[0], r.get(k[1]) == null ? (k[0].equals("SLZM") ? "0" : "") : r.get(k[1]));
				out.add(row);
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		if (seg.length == 3 && seg[2].equals("check") && seg[1].matches("kcpd|kcassemble|kcsplit")) {
			StubServer.Req q2 = new StubServer.Req();
			boolean yes = "0".equals(q.get("type"));
			for (String[] p : q.params) q2.params.add(p[0].equals("type") ? new String[] { "type", yes ? "check_yes" : "check_no" } : p);
			Map<String, Object> a = store.handle(seg[1], seg[2], q2, user);
			String idf = store.idFields.get(seg[1]);
			if (!yes && a.get("data") instanceof Map && idf != null) {
				Map<String, Object> rec = KcBaseActions.find(store.table(seg[1]), idf, ((Map<?, ?>) a.get("data")).get(idf));
				if (rec != null) {
					Store.setState(rec, "-1");
					a.put("data", new LinkedHashMap<>(rec));
				}
			}
			moved(store, user, kind, was, a);
			StubServer.json(ex, a);
			return true;
		}
		if (seg.length == 3 && seg[2].equals("back") && seg[1].matches("kcpd|kcassemble|kcsplit")) { // returned (-1): an approved bill's stock goes back
			Map<String, Object> a = store.handle(seg[1], seg[2], q, user);
			moved(store, user, kind, was, a);
			StubServer.json(ex, a);
			return true;
		}
		if (seg.length == 3 && seg[1].endsWith("-d") && seg[2].equals("list"))
			for (String[] b : BILLS) {
				if (!seg[1].equals(b[0] + "-d") || posted(q, b[3]) != null) continue; // a bill's own lines: the Store's
				List<Map<String, Object>> out = new ArrayList<>();
				for (Map<String, Object> l : store.table(seg[1])) {
					Map<String, Object> bill = null;
					for (Map<String, Object> h : store.table(b[0])) if (StubServer.eq(h.get(b[3]), any(l, b[3]))) bill = h;
					if (bill == null || !Store.sameOrg(l, user) || !KcBaseActions.like(l.get("hpName"), q.get("hpName"))
							|| !KcBaseActions.same(bill.get("status"), q.get("status")) || !KcBaseActions.like(bill.get(b[1]), q.get("MCode"))
							|| !KcBaseActions.between(StubServer.str(bill.get(b[4]), ""), q.get("startDateBase"), q.get("endDateBase"))) continue;
					Map<String, Object> row = new LinkedHashMap<>();
					for (Map.Entry<String, Object> e : bill.entrySet()) {
						row.put(e.getKey(), e.getValue());
						row.put(e.getKey().toLowerCase(), e.getValue());
					}
					row.putAll(l);
					out.add(row);
				}
				StubServer.json(ex, KcBaseActions.page(out, q));
				return true;
			}
		if (kind != null && seg[2].equals("list")) { // the bills dated in the searched range, by their code (production posts startDate, mCode)
			String from = KcSaleActions.day(StubServer.str(q.get("startDateBase"), q.get("startDate"))), to = KcSaleActions.day(StubServer.str(q.get("endDateBase"), q.get("endDate")));
			String code = posted(q, kind[1]);
			StubServer.Req rest = new StubServer.Req();
			for (String[] p : q.params) if (!p[0].matches("(start|end)Date(Base)?|current_page|items_per_page") && !p[0].equalsIgnoreCase(kind[1])) rest.params.add(p);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Object o : (List<?>) store.handle(kind[0], "list", rest, user).get("data")) {
				@SuppressWarnings("unchecked")
				Map<String, Object> r = (Map<String, Object>) o;
				if (KcBaseActions.between(KcSaleActions.day(r.get(kind[4])), from, to) && KcBaseActions.like(r.get(kind[1]), code)) out.add(r);
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		if (seg.length != 3 || !seg[2].matches("save|add|submit")) return false;
		for (String[] b : BILLS) {
			if (!b[0].equals(seg[1])) continue;
			Map<String, Object> a = store.handle(seg[1], seg[2], q, user);
			Object data = a.get("data");
			String idf = store.idFields.get(seg[1]);
			if (data instanceof Map && idf != null) {
				Map<String, Object> rec = KcBaseActions.find(store.table(seg[1]), idf, ((Map<?, ?>) data).get(idf));
				if (rec != null) {
					if (StubServer.isEmpty(rec.get(b[1]))) rec.put(b[1], b[2] + rec.get(idf));
					if (b[0].equals("kcpd") && StubServer.isEmpty(rec.get("createUserName"))) rec.put("createUserName", user.get("userFullName")); // its maker, 经办人 on the detail
					if ("check_no".equals(q.get("type"))) Store.setState(rec, "-1"); // a rejected bill goes back to its maker
					if (b[0].matches("kcassemble|kcsplit")) parts(store, user, b[0], rec);
					a.put("data", new LinkedHashMap<>(rec));
				}
			}
			moved(store, user, b, was, a);
			StubServer.json(ex, a);
			return true;
		}
		return false;
	}

	/** The posted value of a field (plain or "entity.field", any case), or null when not posted. */
	static String posted(StubServer.Req q, String field) {
		for (String[] p : q.params) if (Store.field(p[0]).equalsIgnoreCase(field) && !StubServer.isEmpty(p[1])) return p[1];
		return null;
	}

	/** After a request on a bill of kind b (its answer a): when its approval (state 9) came or went, its goods move in or out of stock. */
	static void moved(Store store, Map<String, Object> user, String[] b, boolean was, Map<String, Object> a) {
		Object d = a.get("data");
		Map<String, Object> rec = d instanceof Map ? KcBaseActions.find(CxStub.mine(store, b[0], user), b[3], ((Map<?, ?>) d).get(b[3])) : null;
		if (rec != null && was != "9".equals(String.valueOf(rec.get("status")))) stock(store, user, b, rec, was ? -1 : 1);
	}

	/**
	 * Moves a bill's goods into or out of the warehouses' stock, sign 1 on its approval and -1 when that is undone: requisition,
	 * loss, sales (kcsalesale) and the parts of an assembly go out of the line's warehouse (else the bill's; requisition, loss, production and
	 * their returns always the bill's where the warehouse is picked per bill, kcCkPlace 0), returns (also of
	 * sales), production and the parts of a split come in, a transfer goes from ckId to ckIdIn (else the bill's ckInId),
	 * stocktaking by the counted quantity less the book's (slPd - slZm); the assembled goods come into the bill's warehouse at
	 * what their parts cost, the split goods go out. Amounts are the lines' jeCost, else the stock's average cost.
	 */
	static void stock(Store store, Map<String, Object> user, String[] b, Map<String, Object> bill, int sign) {
		boolean pd = b[0].equals("kcpd");
		int dir = b[0].matches("kcuse|kcloss|kcmove|kcassemble|kcsalesale") ? -sign : sign;
		double cost = 0; // what the parts of an assembly cost
		for (Map<String, Object> l : CxStub.mine(store, b[0] + "-d", user)) {
			if (!StubServer.eq(any(l, b[3]), bill.get(b[3]))) continue;
			boolean perBill = b[0].matches("kcuse|kcloss|kckcuseback|kckcproduct") && "0".equals(String.valueOf(user.get("kcCkPlace"))); // the warehouse picked per bill: the bill's
			Object ck = StubServer.isEmpty(l.get("ckId")) || perBill ? bill.get("ckId") : l.get("ckId");
			double sl = pd ? StubServer.num(l.get("slPd")) - StubServer.num(l.get("slZm")) : StubServer.num(l.get("slQua")), je = StubServer.num(l.get("jeCost"));
			double moved = KcCgActions.move(store, user, ck, l.get("hpId"), dir * sl, je == 0 || pd ? null : dir * je);
			if (b[0].equals("kcmove")) KcCgActions.move(store, user, StubServer.isEmpty(l.get("ckIdIn")) ? bill.get("ckInId") : l.get("ckIdIn"), l.get("hpId"), -dir * sl, -moved);
			cost -= moved;
		}
		if (b[0].matches("kcassemble|kcsplit"))
			KcCgActions.move(store, user, bill.get("ckId"), bill.get("hpId"), -dir * StubServer.num(bill.get("slQua")), b[0].equals("kcassemble") ? cost : null);
	}

	/** The parts of an assembly (split) as the server joins them: their goods (hpId) and warehouse, quantity slFix per piece of the bill's, the main goods. */
	static void parts(Store store, Map<String, Object> user, String st, Map<String, Object> bill) {
		Map<String, Object> main = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", bill.get("hpId"));
		for (Map<String, Object> l : CxStub.mine(store, st + "-d", user)) {
			if (!StubServer.eq(any(l, "MId"), bill.get("MId"))) continue;
			Map<String, Object> hp = KcBaseActions.find(CxStub.mine(store, "kcbasehp", user), "hpId", l.get("hpId"));
			if (hp != null) for (String k : new String[] { "hpName", "hpCode", "ggType", "unit", "barcode" }) l.put(k, hp.get(k));
			Map<String, Object> ck = KcBaseActions.find(CxStub.mine(store, "ck", user), "ckId", l.get("ckId"));
			if (ck != null) l.put("ckName", ck.get("ckName"));
			l.put("slQua", StubServer.num(l.get("slFix")) * StubServer.num(bill.get("slQua")));
			if (main != null) for (String[] k : new String[][] { { "mainHpName", "hpName" }, { "mainUnit", "unit" }, { "mainggType", "ggType" } }) l.put(k[0], main.get(k[1]));
		}
	}

	/** A field of a record by its name in any case (the lines name their bill's MId mid). */
	static Object any(Map<String, Object> r, String field) {
		for (Map.Entry<String, Object> e : r.entrySet()) if (e.getKey().equalsIgnoreCase(field)) return e.getValue();
		return null;
	}
}

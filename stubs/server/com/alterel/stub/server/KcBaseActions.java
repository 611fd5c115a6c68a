/*
 * Part of the business-server stand-in (not the real server): the requests of the kc base data (customers)
 * that the generic Store cannot answer alone, worked out from the app's own records:
 * - app/kcbasekh/updata: the generic save, then the customer's dates (createDate/newDate at the first save,
 *   stopDate when stopIf turns 1, cleared when it turns back);
 * - app/kcbasekh/list: each customer with its advance balance (jePre, as the fast collection counts it); the pickers'
 *   shopStauts 2 lists the customers not stopped (shopStauts other than 2); the search's lineId the customers of that line,
 *   ctline / cthp 2 (1) those in some line / with goods prices (or not);
 * - app/act/newkh, app/act/stopkh: customers made / stopped between startDateBase and endDateBase (and of the line lineId);
 * - app/act/khboxalarm: customers whose store stock (slPackage, slBulk) lies above boxMax or below boxMin; its line
 *   (lineId) lists the customers of that line, as the customer list takes it (CxStub.customers);
 * - app/kcbasekhhp/list: the generic list, each price line with its goods' flags (CxShipStub.flagged); the price list's
 *   search word (hpCode) is found in the goods' code or name, as the goods lists take it;
 * - app/kcbasekhxl/list, app/kcbasekhxl/save: the delivery lines of a customer (read back as LINENAME, ...; a save
 *   recounts the stations of the lines it touches);
 * - app/act/yjInList, app/act/yjOutList: the deposits received / refunded of a customer (stores yjin, yjout);
 * - app/yjin/check, app/yjout/check: the deposit forms send mid and type "0" to approve (9), "1" to reject (back to
 *   its maker, -1, with the reason); their save/submit post only ids: the customer's name is added to the posted
 *   record (then the finance stand-in saves it, and the store's save names the handler and account), as for a restaurant
 *   deposit (app/cycwpledge/update); app/yjin/getYjCode: a new deposit number {yjCode} for a card payment.
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.*;

class KcBaseActions {

	/** Answers the request and returns true when it is one of the above. */
	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		switch (path) {
		case "app/kcbasekh/updata": {
			Map<String, Object> a = store.handle("kcbasekh", "updata", q, user);
			Object data = a.get("data");
			if (data instanceof Map) {
				Map<String, Object> rec = find(store.table("kcbasekh"), "wldwId", ((Map<?, ?>) data).get("wldwId"));
				if (rec != null) {
					String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
					rec.putIfAbsent("createDate", today);
					if (StubServer.isEmpty(rec.get("newDate"))) rec.put("newDate", today);
					if ("1".equals(String.valueOf(rec.get("stopIf")))) {
						if (StubServer.isEmpty(rec.get("stopDate"))) rec.put("stopDate", today);
					} else rec.remove("stopDate");
					a.put("data", new LinkedHashMap<>(rec));
				}
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/kcbasekh/list": {
			// the customer list sends one search word as both name and contact: either may hold it; the pickers send shopStauts 2
			// beside stopIf 0 as a fixed filter: the customers not stopped (2 = 停止配送), as the phone's own queries take it (SHOP_STAUTS<>2)
			boolean notStopped = q.params.removeIf(p -> p[0].equals("kcBaseKh.shopStauts") && "2".equals(p[1]));
			// the search's line (lineId), in a line or not (ctline 2 / 1) and with goods prices or not (cthp 2 / 1) are no customer fields
			String line = q.get("kcBaseKh.lineId"), ctLine = q.get("kcBaseKh.ctline"), ctHp = q.get("kcBaseKh.cthp");
			boolean joined = q.params.removeIf(p -> p[0].matches("kcBaseKh\\.(lineId|ctline|cthp)") && !StubServer.isEmpty(p[1]));
			String word = q.get("kcBaseKh.wldwName");
			boolean both = !StubServer.isEmpty(word) && word.equals(q.get("kcBaseKh.wldwLxr"));
			if (!both && !notStopped && !joined) {
				StubServer.json(ex, withPre(store.handle("kcbasekh", "list", q, user), user));
				return true;
			}
			List<Map<String, Object>> out = new ArrayList<>();
			for (String drop : both ? new String[] { "kcBaseKh.wldwLxr", "kcBaseKh.wldwName" } : new String[] { "" }) {
				StubServer.Req one = new StubServer.Req();
				for (String[] p : q.params)
					if (!p[0].equals(drop) && !p[0].equals("current_page") && !p[0].equals("items_per_page")) one.params.add(p);
				for (Object r : (List<?>) store.handle("kcbasekh", "list", one, user).get("data")) {
					Map<String, Object> rec = find(store.table("kcbasekh"), "wldwId", ((Map<?, ?>) r).get("wldwId"));
					if (rec != null && !out.contains(rec) && !(notStopped && StubServer.num(rec.get("shopStauts")) == 2)
							&& (StubServer.isEmpty(line) || CxStub.customers(store, user, line).contains(rec)) && has(store, user, "kcbasekhxl", rec, ctLine)
							&& has(store, user, "kcbasekhhp", rec, ctHp)) out.add(rec);
				}
			}
			StubServer.json(ex, withPre(page(out, q), user));
			return true;
		}
		case "app/act/newkh":
		case "app/act/stopkh": {
			boolean stop = path.endsWith("stopkh");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : CxReportStub.customers(store, user, q.get("lineId"))) {
				if (!like(r.get("wldwName"), q.get("wldwName")) || !same(r.get("ywyUserId"), q.get("ywyUserId"))
						|| !same(r.get("flId"), q.get("flId"))) continue;
				if (stop && !"1".equals(String.valueOf(r.get("stopIf")))) continue;
				String d = String.valueOf(r.get(stop ? "stopDate" : "newDate"));
				if (StubServer.isEmpty(r.get(stop ? "stopDate" : "newDate")) || !between(d, q.get("startDateBase"), q.get("endDateBase"))) continue;
				out.add(r);
			}
			StubServer.json(ex, page(out, q));
			return true;
		}
		case "app/act/khboxalarm": {
			String high = q.get("alarmType"), bulk = q.get("alarmTypeBulk");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : CxReportStub.customers(store, user, q.get("lineId"))) {
				if (!like(r.get("wldwName"), q.get("khName")) || !same(r.get("stopIf"), q.get("stopIf"))) continue;
				int p = alarm(r, "slPackage", "boxMin", "boxMax"), b = alarm(r, "slBulk", "boxMinBulk", "boxMaxBulk");
				boolean ok = StubServer.isEmpty(high) && StubServer.isEmpty(bulk) ? p > 0 || b > 0
						: (StubServer.isEmpty(high) || String.valueOf(p).equals(high)) && (StubServer.isEmpty(bulk) || String.valueOf(b).equals(bulk));
				if (ok) out.add(r);
			}
			StubServer.json(ex, page(out, q));
			return true;
		}
		case "app/kcbasekhxl/list": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> l : store.table("kcbasekhxl")) {
				if (!Store.sameOrg(l, user) || !StubServer.eq(l.get("wldwId"), q.get("wldwId"))) continue;
				Map<String, Object> line = find(store.table("kcline"), "lineid", l.get("lineid"));
				if (line == null) line = find(store.table("cxbaseline"), "lineid", l.get("lineid"));
				if (line == null) continue;
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("LINENAME", StubServer.str(line.get("linename"), ""));
				row.put("STATIONCOUNT", (int) StubServer.num(line.get("stationcount")));
				row.put("CARNUMBER", StubServer.str(line.get("carnumber"), ""));
				row.put("USER_FULL_NAME", StubServer.str(line.get("userName"), ""));
				row.put("LINEID", (int) StubServer.num(line.get("lineid")));
				row.put("LINEKH_ID", String.valueOf(l.get("linekhId")));
				out.add(row);
			}
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/kcbasekhxl/save": {
			String wldwId = q.get("wldwId");
			List<Map<String, Object>> t = store.table("kcbasekhxl");
			for (String[] p : q.params) {
				if (p[0].equals("removelinekhIds"))
					t.removeIf(l -> Store.sameOrg(l, user) && StubServer.eq(l.get("wldwId"), wldwId) && StubServer.eq(l.get("lineid"), p[1]));
				else if (p[0].equals("lineIds")) {
					boolean have = false;
					for (Map<String, Object> l : t)
						have |= Store.sameOrg(l, user) && StubServer.eq(l.get("wldwId"), wldwId) && StubServer.eq(l.get("lineid"), p[1]);
					if (have) continue;
					Map<String, Object> l = new LinkedHashMap<>();
					l.put("linekhId", store.newId());
					l.put("wldwId", wldwId);
					l.put("lineid", p[1]);
					if (user != null) l.put("orgid", user.get("orgid"));
					t.add(l);
				}
			}
			for (String[] p : q.params) { // the lines' station counts follow their customers
				Map<String, Object> line = p[0].equals("removelinekhIds") || p[0].equals("lineIds") ? find(CxStub.mine(store, "kcline", user), "lineid", p[1]) : null;
				if (line != null) line.put("stationcount", CxStub.customers(store, user, p[1]).size());
			}
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/kcbasekhhp/list": { // the customer's goods prices (the search word, hpCode, in the goods' code or name), each with its goods' flags
			String word = q.get("hpCode");
			StubServer.json(ex, CxShipStub.flagged(store, user, listed(store, "kcbasekhhp", q, user, "hpCode", r -> like(r.get("hpCode"), word) || like(r.get("hpName"), word))));
			return true;
		}
		case "app/kcbasekhhp/updata": {
			if (!"loadSave".equals(q.get("saveType"))) return false;
			// the whole goods-price list of customer pkId: parallel comma lists, one entry per goods
			String wldwId = q.get("pkId");
			String[] hp = StubServer.str(q.get("hpIdArr"), "").split(","), dj = StubServer.str(q.get("djSoArr"), "").split(","),
					dflt = StubServer.str(q.get("ifDefault"), "").split(","), ea = StubServer.str(q.get("eaType"), "").split(",");
			List<Map<String, Object>> t = store.table("kcbasekhhp"), keep = new ArrayList<>();
			Map<String, Object> kh = find(store.table("kcbasekh"), "wldwId", wldwId);
			for (int i = 0; i < hp.length; i++) {
				if (StubServer.isEmpty(hp[i])) continue;
				Map<String, Object> r = null;
				for (Map<String, Object> x : t)
					if (Store.sameOrg(x, user) && StubServer.eq(x.get("wldwId"), wldwId) && StubServer.eq(x.get("hpId"), hp[i])) r = x;
				if (r == null) {
					r = new LinkedHashMap<>();
					r.put("wldwHpId", store.newId());
					if (user != null) r.put("orgid", user.get("orgid"));
					r.put("wldwId", wldwId);
					r.put("hpId", hp[i]);
					t.add(r);
				}
				Map<String, Object> goods = find(store.table("kcbasehp"), "hpId", hp[i]);
				if (goods != null)
					for (String f : new String[] { "hpName", "hpCode", "ggType", "unit", "packageUnit", "packageNum" })
						if (goods.get(f) != null) r.put(f, goods.get(f));
				if (kh != null) r.put("wldwName", kh.get("wldwName"));
				r.put("djDefault", i < dj.length ? StubServer.num(dj[i]) : 0);
				if (i < dflt.length && !StubServer.isEmpty(dflt[i])) r.put("ifDefault", dflt[i]);
				if (i < ea.length && !StubServer.isEmpty(ea[i])) r.put("eaType", ea[i]);
				keep.add(r);
			}
			t.removeIf(x -> Store.sameOrg(x, user) && StubServer.eq(x.get("wldwId"), wldwId) && !keep.contains(x));
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/kcbasehpgroup/edit": {
			// a line of a combination: the goods it belongs to (kcBaseHpByHpId, listed by groupHpId), the part (hpGid)
			Map<String, Object> a = store.handle("kcbasehpgroup", "edit", q, user);
			Object data = a.get("data");
			Map<String, Object> rec = data instanceof Map ? find(store.table("kcbasehpgroup"), "groupId", ((Map<?, ?>) data).get("groupId")) : null;
			if (rec != null) {
				rec.put("hpId", q.get("kcBaseHpGroup.kcBaseHpByHpId.hpId"));
				rec.put("groupHpId", q.get("kcBaseHpGroup.kcBaseHpByHpId.hpId"));
				a.put("data", new LinkedHashMap<>(rec));
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/kcbasehp/list": {
			// the goods list sends its search word as hpCode (code or name) and stopIf "ALL" for all goods
			String word = q.get("hpCode"), stop = q.get("stopIf");
			if (StubServer.isEmpty(word) && !"ALL".equals(stop)) return false;
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : store.table("kcbasehp"))
				if (Store.sameOrg(r, user) && ("ALL".equals(stop) || same(r.get("stopIf"), stop))
						&& (like(r.get("hpCode"), word) || like(r.get("hpName"), word))) out.add(r);
			StubServer.json(ex, page(out, q));
			return true;
		}
		case "app/yjin/save":
		case "app/yjin/submit":
		case "app/yjout/save":
		case "app/yjout/submit":
		case "app/cycwpledge/update": {
			String e = path.contains("yjin") ? "cwYjIn." : path.contains("yjout") ? "cwYjOut." : "cyCwPledge.";
			Map<String, Object> kh = find(store.table("kcbasekh"), "wldwId", q.get(e + "wldwId"));
			if (kh != null) q.params.add(new String[] { e + "wldwName", StubServer.str(kh.get("wldwName"), "") });
			return false;
		}
		case "app/yjin/check":
		case "app/yjout/check": {
			Map<String, Object> r = find(store.table(path.split("/")[1]), "mid", q.get("mid"));
			if (r == null || !Store.sameOrg(r, user)) {
				StubServer.json(ex, StubServer.fail("记录不存在"));
				return true;
			}
			boolean yes = "0".equals(q.get("type"));
			CwActions.setState(r, yes ? "9" : "-1");
			r.put("returnReason", yes ? "" : StubServer.str(q.get("reason"), ""));
			StubServer.json(ex, StubServer.ok(new LinkedHashMap<>(r)));
			return true;
		}
		case "app/yjin/getYjCode":
			StubServer.json(ex, StubServer.ok(Collections.singletonMap("yjCode", "YJ" + store.newId())));
			return true;
		case "app/act/yjInList":
		case "app/act/yjOutList": {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : store.table(path.endsWith("yjInList") ? "yjin" : "yjout"))
				if (Store.sameOrg(r, user) && same(r.get("wldwId"), q.get("wldwId"))) out.add(r);
			StubServer.json(ex, page(out, q));
			return true;
		}
		default:
			return false;
		}
	}

	/** 1 = above the top, 2 = below the bottom, 0 = inside (a top or bottom of 0 is no limit). */
	static int alarm(Map<String, Object> r, String have, String min, String max) {
		double sl = StubServer.num(r.get(have)), lo = StubServer.num(r.get(min)), hi = StubServer.num(r.get(max));
		return hi != 0 && sl > hi ? 1 : lo != 0 && sl < lo ? 2 : 0;
	}

	/** Whether a customer has records (its lines, goods prices) in table t as a search asks: 2 yes, 1 no, else either. */
	static boolean has(Store store, Map<String, Object> user, String t, Map<String, Object> kh, String choice) {
		return !"1".equals(choice) && !"2".equals(choice) || (find(CxStub.mine(store, t, user), "wldwId", kh.get("wldwId")) != null) == "2".equals(choice);
	}

	static Map<String, Object> find(List<Map<String, Object>> t, String field, Object value) {
		for (Map<String, Object> r : t) if (StubServer.eq(r.get(field), value)) return r;
		return null;
	}

	static boolean like(Object have, String want) {
		return StubServer.isEmpty(want) || (have != null && have.toString().toLowerCase().contains(want.toLowerCase()));
	}

	static boolean same(Object have, String want) {
		return StubServer.isEmpty(want) || StubServer.eq(have, want);
	}

	/** Dates as the app writes them (yyyy-MM-dd...), compared on their day. */
	static boolean between(String d, String from, String to) {
		String day = d.length() >= 10 ? d.substring(0, 10) : d;
		return (StubServer.isEmpty(from) || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
				&& (StubServer.isEmpty(to) || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0);
	}

	/** The listed customers, each with its advance balance (jePre: approved advances less the receipts that used them). */
	static Map<String, Object> withPre(Map<String, Object> a, Map<String, Object> user) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Object r : (List<?>) a.get("data")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> k = new LinkedHashMap<>((Map<String, Object>) r);
			k.put("jePre", CwActions.pre("cwrecpre", "cwrecrec", k.get("wldwId"), user));
			rows.add(k);
		}
		a.put("data", rows);
		return a;
	}

	/** The store's list of st without the paging and the params named by own (which the caller reads itself), kept to keep, paged. */
	static Map<String, Object> listed(Store store, String st, StubServer.Req q, Map<String, Object> user, String own, java.util.function.Predicate<Map<String, Object>> keep) {
		StubServer.Req rest = new StubServer.Req();
		for (String[] p : q.params) if (!p[0].matches(own + "|current_page|items_per_page")) rest.params.add(p);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object o : (List<?>) store.handle(st, "list", rest, user).get("data")) {
			@SuppressWarnings("unchecked")
			Map<String, Object> r = (Map<String, Object>) o;
			if (keep.test(r)) out.add(r);
		}
		return page(out, q);
	}

	static Map<String, Object> page(List<Map<String, Object>> all, StubServer.Req q) {
		int per = (int) StubServer.num(q.get("items_per_page")), page = Math.max(1, (int) StubServer.num(q.get("current_page")));
		List<Map<String, Object>> rows = all;
		int pages = 1;
		if (per > 0) {
			pages = (all.size() + per - 1) / per;
			rows = all.subList(Math.min(all.size(), (page - 1) * per), Math.min(all.size(), page * per));
		}
		Map<String, Object> a = StubServer.ok(new ArrayList<>(rows));
		a.put("records", all.size());
		a.put("totalPage", pages);
		return a;
	}
}

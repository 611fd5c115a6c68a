/*
 * Part of the business-server stand-in (not the real server): the restaurant base data requests
 * (bussiness/cyb) that the generic Store cannot answer by itself, done on the Store's own tables:
 * deletes by the record's id only, the dish search text, the sold-out and current-price lists of the
 * dishes (and the sold-out toggle, the price save), a dish's nutrition list saved as a whole, its ingredients'
 * kind named, and the batch add of tables by code range.
 */
package com.alterel.stub.server;

import java.util.*;

final class CybStub {

	private CybStub() {
	}

	/** The answer to app/<st>/<verb>, or null when the generic store answers it. */
	static Map<String, Object> handle(Store store, String st, String verb, StubServer.Req q, Map<String, Object> user) {
		String s = st.toLowerCase(), v = verb.toLowerCase();
		if (!s.startsWith("cyb")) return null;
		if (s.equals("cybitemgq") || s.equals("cybpnowflag")) {
			if (v.equals("list")) return flagged(store, s.equals("cybitemgq") ? "soldOutFlg" : "priceNowFlg", q, user);
			if (s.equals("cybitemgq")) return toggleSoldOut(store, q, user);
			return store.handle("cybitem", "updata", q, user); // the current prices are the dish's own
		}
		if (v.equals("delete")) return delete(store, s, q, user);
		if (s.equals("cybitemnutrition") && v.equals("updata")) return saveNutrition(store, q, user);
		if (s.equals("cybitemhp") && v.equals("updata")) return saveIngredient(store, q, user);
		if (s.equals("cybtable") && v.equals("addpatch")) return addTables(store, q, user);
		if (v.equals("list") && !StubServer.isEmpty(q.get("searchTxt"))) return search(store, s, q, user);
		return null;
	}

	/** The record named by the table's id field (a delete posts the whole record: other ids are not keys). */
	private static Map<String, Object> delete(Store store, String st, StubServer.Req q, Map<String, Object> user) {
		String idf = store.idFields.get(st);
		String id = null;
		for (String[] p : q.params) if (idf != null && Store.field(p[0]).equals(idf)) id = p[1];
		if (StubServer.isEmpty(id)) return null;
		for (Iterator<Map<String, Object>> i = store.table(st).iterator(); i.hasNext();) {
			Map<String, Object> r = i.next();
			if (StubServer.eq(r.get(idf), id) && Store.sameOrg(r, user)) {
				i.remove();
				return StubServer.ok(null);
			}
		}
		return StubServer.fail("记录不存在或已删除");
	}

	/** A list filtered by the search text: a record matches when one of its texts holds it. */
	private static Map<String, Object> search(Store store, String st, StubServer.Req q, Map<String, Object> user) {
		StubServer.Req all = new StubServer.Req();
		for (String[] p : q.params)
			if (!p[0].equals("searchTxt") && !p[0].equals("current_page") && !p[0].equals("items_per_page")) all.params.add(p);
		Object data = store.handle(st, "list", all, user).get("data");
		String txt = q.get("searchTxt").toLowerCase();
		List<Object> rows = new ArrayList<>();
		for (Object o : (List<?>) data)
			for (Object val : ((Map<?, ?>) o).values())
				if (val != null && val.toString().toLowerCase().contains(txt)) {
					rows.add(o);
					break;
				}
		return page(rows, q);
	}

	private static Map<String, Object> page(List<Object> rows, StubServer.Req q) {
		int per = (int) StubServer.num(q.get("items_per_page")), pg = Math.max(1, (int) StubServer.num(q.get("current_page")));
		List<Object> out = rows;
		int pages = 1;
		if (per > 0) {
			pages = (rows.size() + per - 1) / per;
			out = rows.subList(Math.min(rows.size(), (pg - 1) * per), Math.min(rows.size(), pg * per));
		}
		Map<String, Object> a = StubServer.ok(new ArrayList<>(out));
		a.put("records", rows.size());
		a.put("totalPage", pages);
		return a;
	}

	/** The dishes that allow a sold-out mark (soldOutFlg) or have a current price (priceNowFlg). */
	private static Map<String, Object> flagged(Store store, String flag, StubServer.Req q, Map<String, Object> user) {
		String name = q.get("itemname");
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> r : store.table("cybitem"))
			if (Store.sameOrg(r, user) && StubServer.eq(r.get(flag), "1")
					&& (StubServer.isEmpty(name) || String.valueOf(r.get("itemname")).contains(name)))
				rows.add(new LinkedHashMap<>(r));
		return page(rows, q);
	}

	private static Map<String, Object> dish(Store store, Object itemid, Map<String, Object> user) {
		for (Map<String, Object> r : store.table("cybitem"))
			if (StubServer.eq(r.get("itemid"), itemid) && Store.sameOrg(r, user)) return r;
		return null;
	}

	/** Marks the dish sold out, or clears the mark. */
	private static Map<String, Object> toggleSoldOut(Store store, StubServer.Req q, Map<String, Object> user) {
		Map<String, Object> r = dish(store, q.get("itemid"), user);
		if (r == null) return StubServer.fail("品项不存在");
		if (!StubServer.eq(r.get("soldOutFlg"), "1")) return StubServer.fail("该品项不允许沽清");
		r.put("soldOut", StubServer.eq(r.get("soldOut"), "1") ? "0" : "1");
		return StubServer.ok(new LinkedHashMap<>(r));
	}

	/** A dish's ingredient saved, its kind (itemHpkind 1, 2, 3) named as the form's picker names it (itemHpkindName), which its list shows. */
	private static Map<String, Object> saveIngredient(Store store, StubServer.Req q, Map<String, Object> user) {
		Map<String, Object> a = store.handle("cybitemhp", "updata", q, user);
		Map<String, Object> r = SysStub.saved(store, "cybitemhp", a);
		if (r == null) return a;
		int k = (int) StubServer.num(r.get("itemHpkind"));
		r.put("itemHpkindName", k >= 1 && k <= 3 ? new String[] { "主料", "辅料", "调料" }[k - 1] : "");
		a.put("data", new LinkedHashMap<>(r));
		return a;
	}

	/** A dish's nutrition list as a whole: nuid and nuContent are comma lists in the same order. */
	private static Map<String, Object> saveNutrition(Store store, StubServer.Req q, Map<String, Object> user) {
		String itemid = q.get("itemid");
		Map<String, Object> item = dish(store, itemid, user);
		if (item == null) return StubServer.fail("品项不存在");
		item.put("effect", q.get("effect"));
		List<Map<String, Object>> t = store.table("cybitemnutrition");
		t.removeIf(r -> StubServer.eq(r.get("itemid"), itemid) && Store.sameOrg(r, user));
		store.idFields.putIfAbsent("cybitemnutrition", "itemNuid");
		String[] ids = String.valueOf(q.get("nuid")).split(","), amounts = String.valueOf(q.get("nuContent")).split(",");
		for (int i = 0; i < ids.length; i++) {
			if (ids[i].isEmpty()) continue;
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("itemNuid", store.newId());
			r.put("orgid", user.get("orgid"));
			r.put("itemid", itemid);
			r.put("nuid", ids[i]);
			r.put("nuContent", i < amounts.length ? amounts[i] : "0");
			for (Map<String, Object> n : store.table("cybnutrition"))
				if (StubServer.eq(n.get("nuid"), ids[i]) && Store.sameOrg(n, user))
					for (String f : new String[] { "nucode", "nuname", "unitName" }) r.put(f, n.get(f));
			t.add(r);
		}
		return StubServer.ok(null);
	}

	/** Tables startCode..endCode (same width, leading zeros kept), less the removeCode list and codes in use. */
	private static Map<String, Object> addTables(Store store, StubServer.Req q, Map<String, Object> user) {
		String start = q.get("cybTable.startCode"), end = q.get("cybTable.endCode");
		if (StubServer.isEmpty(start) || StubServer.isEmpty(end) || !Store.isNum(start) || !Store.isNum(end) || start.length() != end.length())
			return StubServer.fail("起止编号不正确");
		Set<String> skip = new HashSet<>(Arrays.asList(String.valueOf(q.get("cybTable.removeCode")).split(",")));
		String areaid = q.get("cybTable.cybArea.areaid"), typeid = q.get("cybTable.cybTableType.tabletypeid");
		String areaname = name(store, "cybarea", "areaid", areaid, "areaname", user);
		String typeName = name(store, "cybtabletype", "tabletypeid", typeid, "tabletypeName", user);
		List<Map<String, Object>> t = store.table("cybtable");
		store.idFields.putIfAbsent("cybtable", "tableid");
		Map<String, Object> first = null;
		for (long n = Long.parseLong(start); n <= Long.parseLong(end); n++) {
			String code = String.format("%0" + start.length() + "d", n);
			boolean used = skip.contains(code);
			for (Map<String, Object> r : t) used |= StubServer.eq(r.get("tablecode"), code) && Store.sameOrg(r, user);
			if (used) continue;
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("tableid", store.newId());
			r.put("orgid", user.get("orgid"));
			r.put("tablecode", code);
			r.put("tablename", code);
			r.put("tableFullname", areaname + "/" + code);
			for (String f : new String[] { "serviceFeeRate", "capacity", "roomFee", "minFee" }) r.put(f, q.get("cybTable." + f));
			r.put("stopFlg", "0");
			r.put("areaid", areaid);
			r.put("areaname", areaname);
			r.put("tabletypeid", typeid);
			r.put("tabletypeName", typeName);
			t.add(r);
			if (first == null) first = r;
		}
		if (first == null) return StubServer.fail("没有可新增的客位");
		return StubServer.ok(new LinkedHashMap<>(first));
	}

	private static String name(Store store, String st, String idf, String id, String field, Map<String, Object> user) {
		for (Map<String, Object> r : store.table(st))
			if (StubServer.eq(r.get(idf), id) && Store.sameOrg(r, user)) return String.valueOf(r.get(field));
		return "";
	}
}

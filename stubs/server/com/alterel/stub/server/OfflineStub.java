/*
 * Part of the business-server stand-in (not the real server): the offline delivery's downloads and uploads
 * (bussiness_offline), worked out from the app's own records:
 * - act/updateOfflineDataOfSql (orgid -99; both answers of operType "search"): the changes of the offline database's structure
 *   since the client's key (the server's structure changes, store offlinesql: keyId, tableName, sqlDel, daSql; the app's asset,
 *   src/main/assets/cx_data20151117.sql, holds the structure they start from);
 * - act/updateOfflineData: the org's data as the SQL rows the app runs (CxSyncData: keyId, orgid, tableName,
 *   recordId, sqlDel, daSql): per record a DELETE of its key and an INSERT of its columns, values written as
 *   SQLite literals (text quoted with '' doubled, numbers bare, as the app's own SQL writes them). Each record
 *   keeps a key (store offlinesync) that grows whenever its row changes or the record goes (then only the
 *   DELETE), so a client that sends the key it reached gets what changed since, maxCount rows at most.
 *   Tables and columns are those of the asset's schema; a column takes the record field of the same name
 *   (WLDW_NAME <- wldwName or wldwname), a few others are named in value(); a note sent down keeps the id of its copy
 *   on the phone (appPsId: its own), so that the delivery app's list of notes (local and the server's) shows it once;
 *   a load goes down with the count of its notes (RSTSENDCOUNT, 已配送站点);
 * - upload/cxpsship_data, upload/cxpsdelivery_data: a load / a note kept offline, with its lines, saved as the
 *   loading and delivery screens save them (stores cxpsship(-d), cxpsdelivery(-d)); the load is named from its car,
 *   line, driver and warehouse (as CxShipStub's save); the note keeps the phone's id
 *   (appPsId, by which the delivery app's lists know its copy; its lines' appPsdId likewise), its customer's and driver's
 *   names (wldwName, driverUserName) and its code, totals and stock moves as CxStub's notes;
 * - finish/upload_data: all notes of the load are in: the load is coming back (curstate 4), its SMS records kept
 *   (store cxsmsyfs); the phone's notes of the load (appPsIds) whose signature the server has not: operType 1 with data
 *   {phone id: note id} (the app uploads the images it holds of them), else operType 0;
 * - delireturn/offline_input: the return bill of the load by its id (appShipId), as delireturn/input answers;
 * - slpackage/ps_offline: the packages delivered to the customer (ctId) in the month of psDate on the server's
 *   notes, the note being printed (appPsId) left out (the app adds its local lines), as text;
 * - act/uploadOffLineData: a file of the app's folder cxClient (multipart: path, filename, upload), kept under
 *   upload/offline/<org>/<path><filename>, with a record of it in the store offlinefile.
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.math.BigInteger;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class OfflineStub {

	/** offline table -> the stores of its records, and its key column. */
	static final String[][] TABLES = { { "T_SYS_ORG", "org", "ORGID" }, { "T_SYS_ORG_ARG", "org", "ORGID" },
			{ "T_SYS_USER_INFO", "tsysuserinfo", "USER_ID" },
			{ "T_SYS_USER_ROLE", "tsysuserinfo", "USER_ID,ROLE_ID" }, { "T_SYS_MENU_ROLE", "tsysuserinfo", "ROLE_ID,MENU_ID" },
			{ "T_SYS_MENU_PURVIEW", "tsysuserinfo", "MENU_ID" }, { "KC_BASE_KH", "kcbasekh", "WLDW_ID" },
			{ "KC_BASE_KHFL", "kcbasekhfl", "FL_ID" }, { "KC_BASE_KH_HP", "kcbasekhhp", "WLDW_HP_ID" },
			{ "KC_BASE_HP", "kcbasehp", "HP_ID" }, { "KC_BASE_HPFL", "kcbasehpfl", "FL_ID" }, { "KC_BASE_CK", "ck,cxbasecar", "CK_ID" },
			{ "KC_CK_KCFB", "kcckkcfb", "HP_ID,CK_ID" }, { "CW_BASE_BANK", "cwbasebank", "BANK_ID" },
			{ "CX_BASE_CAR", "cxbasecar", "CAR_ID" }, { "CX_BASE_LINE", "kcline,cxbaseline", "LINEID" },
			{ "CX_BASE_LINE_KH", "kcbasekhxl,kcbasekh", "LINEKH_ID" }, { "CX_BASE_LINE_HP", "cxbaselinehp", "LINEHP_ID" },
			{ "CX_PS_SHIP", "cxpsship", "SHIP_ID" }, { "CX_PS_SHIP_D", "cxpsship-d", "SHIPD_ID" },
			{ "CX_PS_DELIVERY", "cxpsdelivery", "PS_ID" }, { "CX_PS_DELIVERY_D", "cxpsdelivery-d", "PSD_ID" } };

	private static Map<String, LinkedHashMap<String, Boolean>> schema; // table -> column -> numeric

	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		switch (path) {
		case "app/act/updateOfflineDataOfSql":
		case "app/act/updateOfflineData": { // the screen takes a "search" answer's rows
			long key = (long) StubServer.num(q.get("keyId"));
			int max = StubServer.isEmpty(q.get("maxCount")) ? 5000 : (int) StubServer.num(q.get("maxCount"));
			Map<String, Object> a = StubServer.ok(path.endsWith("Sql") ? structure(store, key, max) : changes(store, user, key, max));
			a.put("operType", "search");
			StubServer.json(ex, a);
			return true;
		}
		case "app/upload/cxpsship_data": { // named from its car, line, driver and warehouse, as the loading screen's save names it
			Map<String, Object> a = store.handle("cxpsship", "save", q, user);
			Map<String, Object> s = a.get("data") instanceof Map ? KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", ((Map<?, ?>) a.get("data")).get("shipId")) : null;
			if (s != null) CxShipStub.names(store, user, s);
			StubServer.json(ex, a);
			return true;
		}
		case "app/upload/cxpsdelivery_data": { // the phone's note: the server's copy keeps the phone's ids (appPsId, its lines' appPsdId), named from its customer and driver
			Map<String, Object> a = store.handle("cxpsdelivery", "save", q, user);
			Map<String, Object> n = KcBaseActions.find(CxStub.mine(store, "cxpsdelivery", user), "psId", ((Map<?, ?>) a.get("data")).get("psId"));
			if (n != null) {
				if (StubServer.isEmpty(n.get("appPsId"))) n.put("appPsId", n.get("psId"));
				CxStub.code(n); // coded as CxStub's notes
				Map<String, Object> k = KcBaseActions.find(CxStub.mine(store, "kcbasekh", user), "wldwId", n.get("wldwId"));
				if (k != null && StubServer.isEmpty(n.get("wldwName"))) n.put("wldwName", k.get("wldwName"));
				Map<String, Object> d = KcBaseActions.find(CxStub.mine(store, "tsysuserinfo", user), "userId", n.get("driverUserId"));
				if (d != null && StubServer.isEmpty(n.get("driverUserName"))) n.put("driverUserName", d.get("userFullName"));
				for (Map<String, Object> l : CxStub.lines(store, user, "cxpsdelivery-d", "psId", n.get("psId")))
					if (StubServer.isEmpty(l.get("appPsdId"))) l.put("appPsdId", l.get("psdId"));
				CxStub.totals(store, user, n);
				CxShipStub.stock(store, user);
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/finish/upload_data": {
			Map<String, Object> s = KcBaseActions.find(CxStub.mine(store, "cxpsship", user), "shipId", q.get("shipId"));
			if (s == null) {
				StubServer.json(ex, StubServer.fail("装车单不存在"));
				return true;
			}
			s.put("curstate", 4);
			Map<String, Object> sms = null; // seven fields per SMS record, in order from psId
			for (String[] p : q.params) {
				if (p[0].equals("psId")) StubServer.addRecord("cxsmsyfs", sms = CxStub.row("shipId", q.get("shipId")));
				if (sms != null) sms.put(p[0], p[1]);
			}
			// the phone's notes of the load whose signature is not here (a note signed on the phone keeps it there): phone id -> id
			Map<String, Object> want = new LinkedHashMap<>();
			List<String> mine = Arrays.asList(StubServer.str(q.get("appPsIds"), "").replace("'", "").split(","));
			for (Map<String, Object> n : CxStub.notes(store, user, s.get("shipId"))) {
				String app = StubServer.str(n.get("appPsId"), String.valueOf(n.get("psId")));
				if (mine.contains(app) && CxShipStub.signature("signNameImg", "psId", n.get("psId")) == null) want.put(app, String.valueOf(n.get("psId")));
			}
			Map<String, Object> a = StubServer.ok(want.isEmpty() ? null : want);
			a.put("operType", want.isEmpty() ? "0" : "1"); // the delivery app then uploads those images (act/uploadOffLineSignImage) before it ends the trip
			StubServer.json(ex, a);
			return true;
		}
		case "app/slpackage/ps_offline": {
			String month = StubServer.str(q.get("psDate"), "").length() < 7 ? "" : q.get("psDate").substring(0, 7);
			double n = 0;
			for (Map<String, Object> x : CxStub.mine(store, "cxpsdelivery", user))
				if (StubServer.eq(x.get("wldwId"), q.get("ctId")) && !StubServer.eq(x.get("psId"), q.get("appPsId")) && StubServer.str(x.get("psDate"), "").startsWith(month))
					for (Map<String, Object> l : CxStub.mine(store, "cxpsdelivery-d", user))
						if (StubServer.eq(l.get("psId"), x.get("psId"))) n += StubServer.num(l.get("slPackagePs"));
			StubServer.json(ex, StubServer.ok(String.valueOf(n)));
			return true;
		}
		case "app/act/uploadOffLineData": {
			Object[] f = q.fileParts.get("upload");
			if (f == null) {
				StubServer.json(ex, StubServer.fail("没有文件"));
				return true;
			}
			String at = "upload/offline/" + user.get("orgid") + StubServer.str(q.get("path"), "/") + q.get("filename");
			StubServer.files.put(at, (byte[]) f[1]);
			StubServer.addRecord("offlinefile", CxStub.row("orgid", user.get("orgid"), "userName", q.get("username"), "path", at,
					"size", ((byte[]) f[1]).length));
			StubServer.json(ex, StubServer.ok(CxStub.row("path", at)));
			return true;
		}
		case "app/delireturn/offline_input": {
			q.params.add(new String[] { "shipId", q.get("appShipId") });
			return CxStub.handle(ex, "app/delireturn/input", q, user);
		}
		default:
			return false;
		}
	}

	/** The server's changes of the offline database's structure (store offlinesql: keyId, tableName, sqlDel, daSql) past keyId, oldest first, at most max. */
	static List<Map<String, Object>> structure(Store store, long keyId, int max) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> k : store.table("offlinesql"))
			if (StubServer.num(k.get("keyId")) > keyId)
				out.add(CxStub.row("keyId", (long) StubServer.num(k.get("keyId")), "orgid", -99L, "tableName", k.get("tableName"), "recordId", null,
						"delAdd", 1, "sqlDel", StubServer.str(k.get("sqlDel"), ""), "daSql", StubServer.str(k.get("daSql"), ""))); // no null: the app would run "null"
		out.sort(Comparator.comparingDouble(m -> StubServer.num(m.get("keyId"))));
		return out.size() > max ? new ArrayList<>(out.subList(0, max)) : out;
	}

	/** The rows whose key is past keyId, oldest first, at most max; the keys of new or changed rows are moved on first. */
	static List<Map<String, Object>> changes(Store store, Map<String, Object> user, long keyId, int max) {
		Object org = user.get("orgid");
		List<Map<String, Object>> kept = store.table("offlinesync");
		long last = 0;
		for (Map<String, Object> k : kept) last = Math.max(last, (long) StubServer.num(k.get("keyId")));
		Set<String> now = new HashSet<>();
		for (String[] t : TABLES) {
			for (Map<String, Object> r : records(store, t[0], t[1], user)) {
				if (t[0].equals("CX_PS_DELIVERY") && StubServer.isEmpty(r.get("appPsId"))) r.put("appPsId", r.get("psId")); // its copy on the phone, by which the delivery app's lists know it
				String[] pk = t[2].split(",");
				List<String> cols = new ArrayList<>(), vals = new ArrayList<>(), where = new ArrayList<>(), id = new ArrayList<>();
				for (Map.Entry<String, Boolean> c : schema().get(t[0]).entrySet()) {
					Object v = value(t[0], c.getKey(), r);
					if (StubServer.isEmpty(v)) continue;
					cols.add(c.getKey());
					vals.add(literal(v, c.getValue()));
				}
				for (String p : pk) {
					Object v = value(t[0], p, r);
					Boolean numeric = null;
					for (Map.Entry<String, Boolean> c : schema().get(t[0]).entrySet()) if (c.getKey().equalsIgnoreCase(p)) numeric = c.getValue();
					where.add(p + " = " + literal(v, numeric));
					id.add(String.valueOf(v));
				}
				String ref = t[0] + ":" + String.join(",", id);
				now.add(ref);
				String del = "DELETE FROM " + t[0] + " WHERE " + String.join(" AND ", where);
				String ins = "INSERT INTO " + t[0] + " (" + String.join(",", cols) + ") VALUES (" + String.join(",", vals) + ")";
				Map<String, Object> k = KcBaseActions.find(kept, "ref", ref);
				if (k == null) kept.add(k = CxStub.row("ref", ref, "orgid", org, "tableName", t[0], "recordId", String.join(",", id)));
				if (!ins.equals(k.get("daSql"))) {
					k.put("daSql", ins);
					k.put("sqlDel", del);
					k.put("keyId", ++last);
				}
			}
		}
		for (Map<String, Object> k : kept) // records gone since: their rows go too
			if (StubServer.eq(k.get("orgid"), org) && !now.contains(k.get("ref")) && !"".equals(k.get("daSql"))) {
				k.put("daSql", "");
				k.put("keyId", ++last);
			}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> k : kept)
			if (StubServer.eq(k.get("orgid"), org) && StubServer.num(k.get("keyId")) > keyId)
				out.add(CxStub.row("keyId", k.get("keyId"), "orgid", Long.parseLong(String.valueOf(org)), "tableName", k.get("tableName"),
						"recordId", null, "delAdd", "".equals(k.get("daSql")) ? 0 : 1, "sqlDel", k.get("sqlDel"), "daSql", k.get("daSql")));
		out.sort(Comparator.comparingDouble(m -> StubServer.num(m.get("keyId"))));
		return out.size() > max ? new ArrayList<>(out.subList(0, max)) : out;
	}

	/** The org's records of a table; the rights tables and the customers of the lines are made from the users and customers. */
	static List<Map<String, Object>> records(Store store, String table, String stores, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		Set<Object> lineKh = new HashSet<>();
		for (String st : stores.split(","))
			for (Map<String, Object> r : CxStub.mine(store, st, user)) {
				Object uid = r.get("userId"), role = "R" + uid; // a role per user: its menus, and its rights under a menu of its own
				switch (table + "." + st) {
				case "CX_PS_SHIP.cxpsship": // 已配送站点: the load's notes, as the server's lists count them
					r = new LinkedHashMap<>(r);
					r.put("rstsendcount", CxStub.notes(store, user, r.get("shipId")).size());
					break;
				case "T_SYS_USER_ROLE.tsysuserinfo":
					out.add(CxStub.row("userId", uid, "roleId", uid));
					continue;
				case "T_SYS_MENU_ROLE.tsysuserinfo":
					for (String m : (StubServer.str(r.get("roleMenuIds"), "") + "," + role).split(","))
						if (!m.isEmpty()) out.add(CxStub.row("roleId", uid, "menuId", m));
					continue;
				case "T_SYS_MENU_PURVIEW.tsysuserinfo":
					out.add(CxStub.row("menuId", role, "menuUrl", StubServer.str(r.get("rights"), "") + ","));
					continue;
				case "KC_BASE_CK.cxbasecar": // a car is the warehouse (kind 2, the car's id) its trip's notes go out of
					out.add(CxStub.row("ckId", r.get("carId"), "ckName", r.get("carnumber"), "ckKind", 2, "orgid", r.get("orgid")));
					continue;
				case "CX_BASE_LINE_KH.kcbasekh": // a customer with a line: on it
					if (StubServer.isEmpty(r.get("lineId"))) continue;
					r = CxStub.row("lineid", r.get("lineId"), "wldwId", r.get("wldwId"), "orgid", r.get("orgid"));
				case "CX_BASE_LINE_KH.kcbasekhxl":
					r = new LinkedHashMap<>(r);
					r.putIfAbsent("linekhId", r.get("lineid") + "-" + r.get("wldwId"));
					r.putIfAbsent("sendstate", 1);
					r.put("stationindex", out.size() + 1);
					if (!lineKh.add(r.get("linekhId"))) continue;
				}
				out.add(r);
			}
		return out;
	}

	/** The value of a column for a record: the field of the same name, or the field the column stands for. */
	static Object value(String table, String col, Map<String, Object> r) {
		switch (table + "." + col.toUpperCase()) { // the columns keep the case the app reads them in
		case "T_SYS_USER_INFO.USER_PASSWORD":
			return md5(StubServer.str(r.get("userPassword"), ""));
		case "T_SYS_USER_INFO.USER_FULL_NAME":
			return r.get(StubServer.isEmpty(r.get("userFullName")) ? "fullName" : "userFullName");
		case "T_SYS_USER_INFO.IF_PRICE_ROLE":
		case "KC_BASE_KH.STOP_IF":
			return StubServer.isEmpty(field(r, col)) ? 0 : field(r, col);
		case "CX_PS_SHIP.DRIVER_USER_ID":
			return StubServer.isEmpty(r.get("driverId")) ? r.get("driverUserId") : r.get("driverId");
		case "CX_PS_DELIVERY.LWDW_CK_ID":
		case "CX_PS_DELIVERY_D.LWDW_CK_ID":
			return StubServer.isEmpty(r.get("lwdwCkId")) ? r.get("wldwId") : r.get("lwdwCkId");
		case "CX_PS_SHIP.IF_SYNC": // what the server holds is in step
		case "CX_PS_SHIP_D.IF_SYNC":
		case "CX_PS_DELIVERY.IF_SYNC":
		case "CX_PS_DELIVERY_D.IF_SYNC":
		case "CX_PS_DELIVERY.IF_SAVE":
			return 1;
		default:
			return field(r, col);
		}
	}

	static Object field(Map<String, Object> r, String col) {
		String n = col.replace("_", "").toLowerCase();
		for (Map.Entry<String, Object> e : r.entrySet())
			if (e.getKey().replace("_", "").toLowerCase().equals(n) && !StubServer.isEmpty(e.getValue())) return e.getValue();
		return null;
	}

	/** A value as an SQLite literal: numbers of numeric columns bare, the rest quoted. */
	static String literal(Object v, Boolean numeric) {
		if (v == null) return "NULL";
		String s = v instanceof Double && (Double) v == Math.rint((Double) v) ? String.valueOf(((Double) v).longValue()) : String.valueOf(v);
		if (Boolean.TRUE.equals(numeric) && s.matches("-?\\d+(\\.\\d+)?")) return s;
		return "'" + s.replace("'", "''") + "'";
	}

	static String md5(String s) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The tables and columns of the offline database (the asset's schema file). */
	static synchronized Map<String, LinkedHashMap<String, Boolean>> schema() {
		if (schema != null) return schema;
		schema = new HashMap<>();
		String sql = StubServer.Rights.read(Paths.get(System.getProperty("stub.project", System.getProperty("user.dir")),
				"src/main/assets/cx_data20151117.sql"));
		for (Matcher t = Pattern.compile("CREATE TABLE (\\w+) \\(([^;]*)\\);").matcher(sql); t.find();) {
			LinkedHashMap<String, Boolean> cols = new LinkedHashMap<>();
			for (Matcher c = Pattern.compile("(\\w+) (TEXT|NUMERIC|INTEGER)").matcher(t.group(2)); c.find();)
				cols.put(c.group(1), !c.group(2).equals("TEXT"));
			schema.put(t.group(1), cols);
		}
		return schema;
	}
}

/*
 * Part of the business-server stand-in (not the real server): a generic in-memory record store.
 * One table per entity (the "<store>" of a path app/<store>/<verb>; "<base>-d" holds the detail lines of
 * the bills of <base>). Records keep the field names the app posts (ParamUtil: "entity.field", lines as
 * repeated plain names) and reads back (JsonUtil), so what one screen saves, another lists.
 */
package com.alterel.stub.server;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

class Store {

	/** Parameters that steer a request and are never record fields. */
	static final Set<String> CONTROL = new HashSet<>(Arrays.asList("current_page", "items_per_page", "type", "deleteIds",
			"isAndroid", "random", "_rtime", "funcType", "j_android", "kcIfCheck", "reason", "returnreason", "saveType",
			"ifEditFlg", "needVCode", "myNameIsAnadroid"));
	/** The bill states the screens use (the STATUS_* constants of the services). */
	static final Map<String, String> STATES = new HashMap<>();
	static final Map<String, String> STATE_NAMES = new HashMap<>();
	static {
		// check_no: a refused bill goes back to its maker (-1), the state the bill screens read for it (saved and
		// submitted again, deleted)
		String[][] s = { { "save", "0", "保存" }, { "submit", "1", "提交" }, { "check_yes", "9", "审核通过" },
				{ "check_no", "-1", "退回" }, { "return", "-1", "退回" } };
		for (String[] x : s) {
			STATES.put(x[0], x[1]);
			STATE_NAMES.put(x[1], x[2]);
		}
		STATE_NAMES.put("-9", "审核不通过"); // a refusal kept apart, where a module's screens read -9
	}

	/** Tables whose id is one only within its owner record: a system parameter's code within its type. */
	static final Map<String, String> OWNERS = Map.of("param", "paramTypeId");

	private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
	final Map<String, String> idFields = new HashMap<>();
	private Map<String, String> entityIds;
	private long seq = 1000;

	void clear() {
		tables.clear();
		idFields.clear();
		seq = 1000;
	}

	String newId() {
		return String.valueOf(++seq);
	}

	List<Map<String, Object>> table(String name) {
		return tables.computeIfAbsent(name.toLowerCase(), k -> new ArrayList<>());
	}

	Map<String, Object> handle(String st, String verb, StubServer.Req q, Map<String, Object> user) {
		String v = verb.toLowerCase().substring(verb.lastIndexOf('_') + 1);
		if (v.contains("delete") || v.startsWith("del") || v.endsWith("del")) return delete(st, q, user);
		if (v.matches(".*(uncheck|check|back)(sk|rec)?") && !v.contains("list")) return state(st, v, q, user);
		if (v.contains("sum") || (!v.contains("list") && (v.contains("count") || v.endsWith("tj")))) return sum(st, q, user);
		if (v.contains("list") || v.startsWith("select") || v.contains("content") || v.contains("load")) return list(st, q, user);
		if (v.equals("input") || v.startsWith("get") || v.equals("scan")) return get(st, q, user);
		if (v.matches(".*(save|add|edit|updat|submit|patch).*")) return save(st, v, q, user);
		return list(st, q, user);
	}

	// ---- reading ----

	private List<Map<String, Object>> filtered(String st, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> t = table(st);
		Set<String> known = new HashSet<>();
		for (Map<String, Object> r : t) known.addAll(r.keySet());
		List<String[]> f = new ArrayList<>();
		for (String[] p : q.params) {
			String n = field(p[0]);
			if (!CONTROL.contains(n) && known.contains(n) && !StubServer.isEmpty(p[1])) f.add(new String[] { n, p[1] });
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> r : t) {
			if (!sameOrg(r, user)) continue;
			boolean ok = true;
			for (String[] c : f) ok &= matches(c[0], r.get(c[0]), c[1]);
			if (ok) out.add(r);
		}
		return out;
	}

	static boolean matches(String name, Object have, String want) {
		if (have == null) return false;
		String h = have.toString();
		if (want.contains(",")) return Arrays.asList(want.split(",")).contains(h);
		if (name.toLowerCase().endsWith("id") || (isNum(h) && isNum(want))) return isNum(h) && isNum(want)
				? Double.parseDouble(h) == Double.parseDouble(want) : h.equals(want);
		return h.toLowerCase().contains(want.toLowerCase());
	}

	static boolean isNum(String s) {
		return s.matches("-?\\d+(\\.\\d+)?");
	}

	static boolean sameOrg(Map<String, Object> r, Map<String, Object> user) {
		return r.get("orgid") == null || user == null || StubServer.eq(r.get("orgid"), user.get("orgid"));
	}

	static boolean sameOwner(String st, Map<String, Object> r, Object owner) {
		return !OWNERS.containsKey(st.toLowerCase()) || StubServer.eq(r.get(OWNERS.get(st.toLowerCase())), owner);
	}

	private Map<String, Object> list(String st, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> all = filtered(st, q, user);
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

	private Map<String, Object> sum(String st, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> all = filtered(st, q, user);
		Map<String, Object> sums = new LinkedHashMap<>();
		Set<String> notNum = new HashSet<>();
		for (Map<String, Object> r : all)
			for (Map.Entry<String, Object> e : r.entrySet()) {
				String k = e.getKey(), val = String.valueOf(e.getValue());
				if (k.toLowerCase().endsWith("id") || k.equals("status") || StubServer.isEmpty(e.getValue())) continue;
				if (!isNum(val)) notNum.add(k);
				else sums.merge(k, Double.parseDouble(val), (x, y) -> (Double) x + (Double) y);
			}
		sums.keySet().removeAll(notNum);
		Map<String, Object> a = StubServer.ok(sums);
		a.put("records", all.size());
		return a;
	}

	private Map<String, Object> get(String st, StubServer.Req q, Map<String, Object> user) {
		String idf = idFields.get(st.toLowerCase()), id = null; // named by its id (plain, else the posted entity's): that record
		for (String[] p : q.params)
			if (idf != null && field(p[0]).equals(idf) && !StubServer.isEmpty(p[1]) && (id == null || p[0].indexOf('.') < 0)) id = p[1];
		for (Map<String, Object> r : id == null ? Collections.<Map<String, Object>>emptyList() : table(st))
			if (StubServer.eq(r.get(idf), id) && sameOrg(r, user)) return StubServer.ok(r);
		boolean keyed = false;
		for (String[] p : q.params) keyed |= !CONTROL.contains(field(p[0])) && !StubServer.isEmpty(p[1]);
		List<Map<String, Object>> all = keyed ? filtered(st, q, user) : Collections.emptyList();
		return StubServer.ok(all.isEmpty() ? new LinkedHashMap<>() : all.get(0));
	}

	// ---- writing ----

	/** The records named by the request's id parameters (plain or "entity.field"). */
	private List<Map<String, Object>> named(String st, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		String idf = idFields.get(st.toLowerCase());
		boolean byId = false; // a posted record (ParamUtil) names itself by its id field; its other *Id fields are references
		for (String[] p : q.params) byId |= idf != null && field(p[0]).equals(idf) && !StubServer.isEmpty(p[1]);
		for (String[] p : q.params) {
			String n = field(p[0]);
			if (CONTROL.contains(n) || StubServer.isEmpty(p[1]) || !n.toLowerCase().matches(".*ids?") || n.equalsIgnoreCase("orgid")) continue;
			if (byId && !n.equals(idf)) continue;
			List<String> vals = Arrays.asList(p[1].split(","));
			for (Map<String, Object> r : table(st)) {
				Object have = r.containsKey(n) ? r.get(n) : n.toLowerCase().endsWith("ids") || n.equalsIgnoreCase("pkId") ? r.get(idf) : null;
				if (have != null && vals.contains(have.toString()) && sameOrg(r, user) && !out.contains(r)) out.add(r);
			}
		}
		return out;
	}

	private Map<String, Object> delete(String st, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> gone = named(st, q, user);
		if (gone.isEmpty()) return StubServer.fail("记录不存在或已删除");
		table(st).removeAll(gone);
		String idf = idFields.get(st.toLowerCase());
		for (Map<String, Object> r : gone) // the lines of a deleted bill go with it
			table(st + "-d").removeIf(l -> idf != null && StubServer.eq(l.get(idf), r.get(idf)));
		return StubServer.ok(null);
	}

	private Map<String, Object> state(String st, String v, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> rs = named(st, q, user);
		if (rs.isEmpty()) return StubServer.fail("记录不存在");
		String t = String.valueOf(q.get("type")).toLowerCase();
		String status = v.startsWith("uncheck") ? "0" : v.startsWith("back") ? "-1"
				: t.matches("0|no|n|false|check_no|-9") ? STATES.get("check_no") : "9";
		for (Map<String, Object> r : rs) {
			setState(r, status);
			String why = q.get("reason") != null ? q.get("reason") : q.get("returnreason");
			if (!StubServer.isEmpty(why)) r.put("returnReason", why);
		}
		return StubServer.ok(rs.get(0));
	}

	static void setState(Map<String, Object> r, String status) {
		r.put("status", status);
		r.put("statusName", STATE_NAMES.get(status));
	}

	private Map<String, Object> save(String st, String v, StubServer.Req q, Map<String, Object> user) {
		String prefix = q.mainPrefix();
		Map<String, Object> fields = new LinkedHashMap<>();
		Map<String, Integer> plain = new LinkedHashMap<>();
		for (String[] p : q.params) {
			if (p[0].indexOf('.') < 0 && !CONTROL.contains(p[0])) plain.merge(p[0], 1, Integer::sum);
			else if (prefix != null && p[0].startsWith(prefix + ".") && p[0].indexOf('.', prefix.length() + 1) < 0)
				fields.put(p[0].substring(prefix.length() + 1), p[1]);
		}
		for (String[] p : q.params) // nested "entity.other.field": the field, where not posted directly
			if (prefix != null && p[0].startsWith(prefix + ".") && !StubServer.isEmpty(p[1])) fields.putIfAbsent(field(p[0]), p[1]);
		int n = plain.values().stream().max(Integer::compare).orElse(0);
		boolean lineId = plain.keySet().stream().anyMatch(k -> k.toLowerCase().endsWith("did"));
		List<Map<String, Object>> lines = new ArrayList<>();
		if (prefix == null) {
			for (String[] p : q.params) if (plain.containsKey(p[0])) fields.put(p[0], p[1]);
		} else if (n > 1 || (n == 1 && lineId)) {
			for (int i = 0; i < n; i++) lines.add(new LinkedHashMap<>());
			Map<String, Integer> seen = new HashMap<>();
			for (String[] p : q.params)
				if (plain.containsKey(p[0]) && plain.get(p[0]) == n) lines.get(seen.merge(p[0], 1, Integer::sum) - 1).put(p[0], p[1]);
		}
		String idf = idField(st, prefix, fields);
		Map<String, Object> rec = null;
		if (!StubServer.isEmpty(fields.get(idf)))
			for (Map<String, Object> r : table(st)) if (StubServer.eq(r.get(idf), fields.get(idf)) && sameOrg(r, user) && sameOwner(st, r, fields.get(OWNERS.get(st.toLowerCase())))) rec = r;
		if (rec == null) {
			rec = new LinkedHashMap<>();
			if (StubServer.isEmpty(fields.get(idf))) fields.put(idf, newId());
			if (user != null) rec.put("orgid", user.get("orgid"));
			table(st).add(rec);
		}
		rec.putAll(fields);
		names(st, rec, user);
		String type = q.get("type");
		if (type != null && STATES.containsKey(type)) setState(rec, STATES.get(type));
		else if (v.contains("submit")) setState(rec, "1");
		if (!lines.isEmpty() || q.get("deleteIds") != null) {
			String lid = lines.isEmpty() ? null : lines.get(0).keySet().stream().filter(k -> k.toLowerCase().endsWith("did")).findFirst().orElse("did");
			List<Map<String, Object>> dt = table(st + "-d");
			String del = q.get("deleteIds");
			if (!StubServer.isEmpty(del)) {
				List<String> ids = Arrays.asList(del.split(","));
				String dl = idFields.get(st.toLowerCase() + "-d");
				dt.removeIf(l -> ids.contains(String.valueOf(l.get(dl))) && sameOrg(l, user));
			}
			if (lid != null) idFields.putIfAbsent(st.toLowerCase() + "-d", lid);
			for (Map<String, Object> l : lines) {
				l.put(idf, rec.get(idf));
				Map<String, Object> old = null;
				for (Map<String, Object> x : dt) if (StubServer.eq(x.get(lid), l.get(lid))) old = x;
				if (old == null) {
					if (StubServer.isEmpty(l.get(lid))) l.put(lid, newId());
					old = new LinkedHashMap<>();
					if (user != null) old.put("orgid", user.get("orgid"));
					dt.add(old);
				}
				old.putAll(l);
			}
		}
		return StubServer.ok(new LinkedHashMap<>(rec));
	}

	/**
	 * A saved record's warehouse (ckId) and account (bankId) named from their records, as the server joins them: forms may post the id only;
	 * so is its handler (jbrUserId) when it comes without a name, and a count's line (kcpd-d) by its warehouse's full name. A purchase receipt or return saved without an account where accounts are
	 * not picked per bill (the user's kcSelectBank 0) gets the user's, as their forms give it.
	 */
	void names(String st, Map<String, Object> r, Map<String, Object> user) {
		if (st.matches("kccgp[ib]") && StubServer.isEmpty(r.get("bankId")) && user != null && "0".equals(String.valueOf(user.get("kcSelectBank"))))
			r.put("bankId", user.get("bankId"));
		for (String[] k : new String[][] { { "ck", "ckId", "ckName" }, { "cwbasebank", "bankId", "bankName" } })
			for (Map<String, Object> x : table(k[0])) if (StubServer.eq(x.get(k[1]), r.get(k[1])) && sameOrg(x, r)) r.put(k[2], x.get(k[2]));
		if (st.equals("kcpd-d")) r.put("ckAllName", r.get("ckName")); // a count's line shows its warehouse by its full name (the stock pickers' CKALLNAME)
		if (StubServer.isEmpty(r.get("jbrUserName")))
			for (Map<String, Object> u : table("tsysuserinfo")) if (StubServer.eq(u.get("userId"), r.get("jbrUserId")) && sameOrg(u, r)) r.put("jbrUserName", u.get("userFullName"));
	}

	/** "entity.kcBaseHp.hpId" -> "hpId". */
	static String field(String param) {
		return param.substring(param.lastIndexOf('.') + 1);
	}

	/**
	 * The id field of a table: fixed at its first save. Taken from the app's entity class of the posted prefix
	 * (its @Id field, else its first field ending in Id; the class named by the prefix or by its end), else a posted empty field ending in Id, else
	 * "<last word of the prefix>Id".
	 */
	private String idField(String st, String prefix, Map<String, Object> fields) {
		String key = st.toLowerCase();
		if (idFields.containsKey(key)) return idFields.get(key);
		String f = null;
		Map<String, String> ids = entityIds();
		if (prefix != null) f = ids.get(prefix.toLowerCase());
		if (f == null) f = ids.get(key);
		String best = "";
		for (String k : ids.keySet()) // "kcKcAssem" posts the class KcAssem
			if (f == null && prefix != null && k.length() > Math.max(4, best.length()) && prefix.toLowerCase().endsWith(k)) best = k;
		if (f == null && !best.isEmpty()) f = ids.get(best);
		if (f == null)
			for (Map.Entry<String, Object> e : fields.entrySet())
				if (e.getKey().toLowerCase().endsWith("id") && StubServer.isEmpty(e.getValue())) {
					f = e.getKey();
					break;
				}
		if (f == null && prefix != null) {
			String[] w = prefix.split("(?=[A-Z])");
			String last = w[w.length - 1];
			f = last.substring(0, 1).toLowerCase() + last.substring(1) + "Id";
		}
		if (f == null) f = "id";
		idFields.put(key, f);
		return f;
	}

	private synchronized Map<String, String> entityIds() {
		if (entityIds != null) return entityIds;
		entityIds = new HashMap<>();
		Path src = Paths.get(System.getProperty("stub.project", System.getProperty("user.dir")), "src/main/java");
		Pattern idAnn = Pattern.compile("@Id\\b[^;{]*?\\s(\\w+)\\s*[;=]");
		Pattern firstId = Pattern.compile("(?m)^\\s*private\\s+[\\w<>.]+\\s+(\\w*(?:Id|id|ID))\\s*[;=]");
		try (Stream<Path> s = Files.walk(src)) {
			s.filter(p -> p.toString().contains("/entity/") && p.toString().endsWith(".java")).forEach(p -> {
				String t = StubServer.Rights.read(p);
				Matcher m = idAnn.matcher(t), f = firstId.matcher(t);
				String id = m.find() ? m.group(1) : f.find() ? f.group(1) : null;
				if (id != null) entityIds.putIfAbsent(p.getFileName().toString().replace(".java", "").toLowerCase(), id);
			});
		} catch (Exception e) {
			StubServer.log("no entity sources: " + e);
		}
		return entityIds;
	}
}

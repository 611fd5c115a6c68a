/*
 * Part of the business-server stand-in (not the real server): the requests of the members, bookings, system
 * and service screens that the generic Store cannot answer alone, worked out from the app's own records:
 * - deletes that post a whole record (ck, booking dishes, users, ...): only the record with the posted id goes
 *   (a system parameter: of the posted type);
 * - app/paramtype/list: the types whose name or code holds the searched text (posted as paramTypeType);
 * - app/suggest/submit: the generic save, then the sender and date of the feedback;
 * - app/tservicemes/save: a message (isDraft 1 = draft, 0 = sent) keeps its receivers' ids (the posted userId list) as
 *   mesUserIds and their names; a sent one reaches each receiver as a record of tservicemesuser, which
 *   app/tservicemesuser/list shows to its receiver;
 * - users and roles: a user's roles are the record field roleIds (saved from AppUserRoles, or a role's
 *   RoleGrantUserViewItem); chooseRoles/selectRoles and chooseUsers/selectUsers list the roles/users not held / held;
 * - app/hymember/list: the member search posts a whole member; only its search fields filter (-1 = any);
 * - app/cybookbill/updata: a booking's type save/sure/finish/undo sets its status 0/1/2/-1; a new one gets a number;
 *   its dish count (itemNum) is its lines' (cybookbillitem), here and in the booking list (ReceptionStub);
 *   app/cybookbilltable/updata: the booking (fkId) keeps the tables of the posted ids (tableIds, tablenames), the answer's
 *   msg their names joined; app/cybookbill/delete with delType mx drops only the booking's tables;
 * - app/khts/list|true|false|handle|audit (客户投诉): the complaints 客诉 keeps (crmcomplain), listed by customer name and step
 *   (states); a complaint found true/false, handled (results), audited (caudit): the posted kcCrmComplain fields go onto it,
 *   a handled one is in time (istimely 1) when handled on its day, else late (2);
 * - app/minishoporder/pendingOrder: a shop order (ORDER_ID) accepted: status 2;
 * - app/act/payorg_updata: the org's record with its fee (priceSF per vehicle and month, maxCarNum, moothPay);
 * - app/hyrecharge/saveorupdate: a top-up carries its member's name and code (mname, mcode: the list shows and searches them);
 *   a new one gets a number; its amount and gift go onto the member's balance (an edited one's by their change; app/hyrecharge/delete takes them off again);
 *   app/hymember/saveorupdate names the member's type (mtName) from its mtId;
 * - app/device/save, app/label/save: a device gets statusName (是/否), deviceTypeName and orgName, a label isBind (是/否);
 *   app/device/list: the devices whose imei, sn or mac holds the searched code;
 * - app/updatelog/save: a change log whose modelId is the posted id (the changed record), with operatime and userName;
 * - production lines: app/plbaseline/hp_list lists the goods (kcbasehp) by hpCode; update_hp puts a goods
 *   (hpIds) on the line (the old one kept as hpOld*); update_pack_hp gives the line its parent line's goods;
 * - app/tsysmenuinfo/list: the menu tree of res/xml/main_menu.xml (groups > menus by rightCode), checked where the
 *   role holds it; app/tsysroleinfo/roleToPurview keeps the checked ids as the role's rights.
 */
package com.alterel.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.*;

class SysStub {

	/** The id field of each table (its entity's id; deletes post the whole record). */
	static final Map<String, String> IDS = new HashMap<>();
	static {
		String[] s = { "ck", "ckId", "cybookbill", "bookid", "cybookbillitem", "billItemId", "device", "deviceId",
				"hymember", "mid", "hymembertype", "mtId", "hyrecharge", "rid", "tsysuserinfo", "userId",
				"tsysroleinfo", "roleId", "param", "paramCode", "label", "labelId", "tservicemes", "mesId",
				"tservicemesuser", "id" };
		for (int i = 0; i < s.length; i += 2) IDS.put(s[i], s[i + 1]);
	}

	/** Booking states by the posted type: status, name. */
	static final Map<String, String[]> BOOK_STATES = new HashMap<>();
	static {
		BOOK_STATES.put("save", new String[] { "0", "新建" });
		BOOK_STATES.put("sure", new String[] { "1", "已确认" });
		BOOK_STATES.put("finish", new String[] { "2", "已完成" });
		BOOK_STATES.put("undo", new String[] { "-1", "已取消" });
	}

	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		Store store = StubServer.store;
		String[] seg = path.split("/");
		if (seg.length == 3 && IDS.containsKey(seg[1])) store.idFields.putIfAbsent(seg[1], IDS.get(seg[1])); // the entity's own id
		if (path.equals("app/cybookbill/delete") && "mx".equals(q.get("delType"))) { // 只删明细: the booking stays, without its tables
			Map<String, Object> b = KcBaseActions.find(CxStub.mine(store, "cybookbill", user), "bookid", q.get("bookid"));
			if (b != null) for (String f : new String[] { "tableIds", "tablenames" }) b.put(f, "");
			StubServer.json(ex, b != null ? StubServer.ok(null) : StubServer.fail("记录不存在或已删除"));
			return true;
		}
		if (path.equals("app/hyrecharge/delete")) { // a top-up deleted: its amount and gift off its member's balance again (then deleted below)
			Map<String, Object> r = KcBaseActions.find(CxStub.mine(store, "hyrecharge", user), "rid", q.get("rid"));
			Map<String, Object> m = r == null ? null : KcBaseActions.find(CxStub.mine(store, "hymember", user), "mid", r.get("mid"));
			if (m != null) m.put("balance", StubServer.num(m.get("balance")) - StubServer.num(r.get("jeCz")) - StubServer.num(r.get("jeGift")));
		}
		if (seg.length == 3 && seg[0].equals("app") && IDS.containsKey(seg[1]) && seg[2].contains("delete")) {
			String idf = IDS.get(seg[1]), id = null;
			for (String[] p : q.params) if (Store.field(p[0]).equals(idf) && !StubServer.isEmpty(p[1])) id = p[1];
			if (id == null) return false;
			final String want = id;
			boolean gone = store.table(seg[1]).removeIf(r -> StubServer.eq(r.get(idf), want) && Store.sameOrg(r, user)
					&& Store.sameOwner(seg[1], r, q.get(Store.OWNERS.get(seg[1]))));
			StubServer.json(ex, gone ? StubServer.ok(null) : StubServer.fail("记录不存在或已删除"));
			return true;
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		switch (path) {
		case "app/suggest/submit": {
			Map<String, Object> a = store.handle("suggest", "submit", q, user);
			Map<String, Object> rec = saved(store, "suggest", a);
			if (rec != null) {
				rec.putIfAbsent("createUserId", user.get("userId"));
				rec.putIfAbsent("createDate", now);
				rec.putIfAbsent("statusName", "待回复");
				a.put("data", new LinkedHashMap<>(rec));
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/tservicemes/save": {
			Map<String, Object> a = store.handle("tservicemes", "save", q, user);
			Map<String, Object> rec = saved(store, "tservicemes", a);
			if (rec != null) {
				String draft = StubServer.str(q.get("isDraft"), "1");
				rec.put("isDraft", draft);
				rec.put("sendType", "000");
				rec.put("createUserId", user.get("userId"));
				rec.put("sendUserName", user.get("userFullName"));
				rec.put("sendDate", now);
				String names = StubServer.str(q.get("tserviceMes.mesUserIdName"), StubServer.str(rec.get("receiveUser"), "")); // 草稿箱's editor posts them so
				rec.put("mesUserIdName", names);
				rec.put("receiveUser", names);
				rec.put("mesUserIds", StubServer.str(q.get("userId"), "")); // the receivers' ids, which 草稿箱's editor shows and posts again
				if ("0".equals(draft))
					for (String to : StubServer.str(q.get("userId"), "").split(",")) {
						if (StubServer.isEmpty(to)) continue;
						Map<String, Object> m = new LinkedHashMap<>();
						m.put("id", store.newId());
						m.put("orgid", user.get("orgid"));
						for (String k : new String[] { "mesId", "mesTitle", "mesContent", "receiveUser", "sendType", "sendDate" })
							m.put(k, rec.get(k));
						m.put("sendUserId", user.get("userId"));
						m.put("sendUser", user.get("userFullName"));
						m.put("mesUserId", to.trim());
						m.put("isSend", 1);
						m.put("isRead", 0);
						m.put("isDraft", 0);
						store.table("tservicemesuser").add(m);
					}
				a.put("data", new LinkedHashMap<>(rec));
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/tservicemesuser/list": { // a user's inbox
			Map<String, Object> a = store.handle("tservicemesuser", "list", q, user);
			Object data = a.get("data");
			if (data instanceof List) {
				((List<?>) data).removeIf(r -> !StubServer.eq(((Map<?, ?>) r).get("mesUserId"), user.get("userId")));
				a.put("records", ((List<?>) data).size());
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/cybookbill/updata": {
			Map<String, Object> a = store.handle("cybookbill", "updata", q, user);
			Map<String, Object> rec = saved(store, "cybookbill", a);
			if (rec != null) {
				String[] st = BOOK_STATES.get(StubServer.str(q.get("type"), "save"));
				if (st != null) {
					rec.put("status", st[0]);
					rec.put("statusName", st[1]);
				}
				if (StubServer.isEmpty(rec.get("bookcode"))) rec.put("bookcode", "YD" + rec.get("bookid"));
				itemNum(store, rec, user);
				a.put("data", new LinkedHashMap<>(rec));
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/cybookbilltable/updata": { // the booking's tables: the org's tables of the posted ids ("21,22,")
			Map<String, Object> b = KcBaseActions.find(CxStub.mine(store, "cybookbill", user), "bookid", q.get("fkId"));
			if (b == null) { StubServer.json(ex, StubServer.fail("预订单不存在")); return true; }
			List<String> tids = new ArrayList<>(), names = new ArrayList<>();
			for (String id : ids(q.get("ids"))) {
				Map<String, Object> t = KcBaseActions.find(CxStub.mine(store, "cybtable", user), "tableid", id);
				if (t != null) { tids.add(id); names.add(String.valueOf(t.get("tablename"))); }
			}
			b.put("tableIds", String.join(",", tids));
			b.put("tablenames", String.join(",", names));
			Map<String, Object> a = StubServer.ok(null);
			a.put("msg", b.get("tablenames")); // the form shows the answer's msg as the tables' names
			StubServer.json(ex, a);
			return true;
		}
		case "app/khts/list": { // the complaints of 客诉 (crmcomplain) by customer name and step: 1 to check, 2 to handle, 3 to audit, 4 done
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : CxStub.mine(store, "crmcomplain", user)) {
				int step = complainStep(r);
				if (KcBaseActions.like(r.get("vname"), q.get("vname")) && KcBaseActions.same(step, q.get("states"))) out.add(r);
			}
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/khts/true":
		case "app/khts/false":
		case "app/khts/handle":
		case "app/khts/audit": {
			Map<String, Object> c = null;
			for (Map<String, Object> r : store.table("crmcomplain"))
				if (StubServer.eq(r.get("crmcomplainid"), q.get("kcCrmComplain.crmcomplainid")) && Store.sameOrg(r, user)) c = r;
			if (c == null) { StubServer.json(ex, StubServer.fail("投诉不存在")); return true; }
			for (String[] p : q.params) if (p[0].startsWith("kcCrmComplain.")) c.put(Store.field(p[0]), p[1]);
			complainStep(c);
			if (path.endsWith("audit")) c.put("audittime", now);
			if (path.endsWith("handle")) // 是否及时 (istimely): handled on the complaint's day 1, later 2
				c.put("istimely", now.startsWith(StubServer.str(c.get("complaintime"), "").split(" ")[0] + " ") ? 1 : 2);
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/minishoporder/pendingOrder": {
			Map<String, Object> o = null;
			for (Map<String, Object> r : store.table("minishoporder"))
				if (StubServer.eq(r.get("orderId"), q.get("ORDER_ID")) && Store.sameOrg(r, user)) o = r;
			if (o == null || !"1".equals(String.valueOf(o.get("status")))) { StubServer.json(ex, StubServer.fail("订单不是待处理状态")); return true; }
			o.put("status", 2);
			o.put("statusName", "已完成");
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/act/payorg_updata": {
			Map<String, Object> org = StubServer.org(user);
			org.putIfAbsent("priceSF", 30);
			org.putIfAbsent("maxCarNum", 1);
			org.put("moothPay", StubServer.num(org.get("priceSF")) * StubServer.num(org.get("maxCarNum")));
			StubServer.json(ex, StubServer.ok(org));
			return true;
		}
		case "app/hyrecharge/saveorupdate": {
			boolean isNew = StubServer.isEmpty(q.get("hyRecharge.rid"));
			Map<String, Object> was = KcBaseActions.find(CxStub.mine(store, "hyrecharge", user), "rid", q.get("hyRecharge.rid")); // an edited one: its amount and gift before
			double before = was == null ? 0 : StubServer.num(was.get("jeCz")) + StubServer.num(was.get("jeGift"));
			Map<String, Object> a = store.handle("hyrecharge", "saveorupdate", q, user);
			Map<String, Object> rec = saved(store, "hyrecharge", a);
			Map<String, Object> m = rec == null ? null : KcBaseActions.find(CxStub.mine(store, "hymember", user), "mid", rec.get("mid")); // its member
			if (m != null) { // its member's name and code, which the list shows and searches (mname)
				rec.put("mname", m.get("mname"));
				rec.put("mcode", m.get("mcode"));
				m.put("balance", StubServer.num(m.get("balance")) + StubServer.num(rec.get("jeCz")) + StubServer.num(rec.get("jeGift")) - before);
			}
			if (rec != null && isNew) rec.put("czCode", "CZ" + rec.get("rid"));
			if (rec != null) a.put("data", new LinkedHashMap<>(rec));
			StubServer.json(ex, a);
			return true;
		}
		case "app/hymember/saveorupdate": { // the member's type named from its mtId (a type changed on the form posts the old one's name)
			Map<String, Object> a = store.handle("hymember", "saveorupdate", q, user);
			Map<String, Object> rec = saved(store, "hymember", a);
			if (rec != null) {
				for (Map<String, Object> t : store.table("hymembertype"))
					if (StubServer.eq(t.get("mtId"), rec.get("mtId")) && Store.sameOrg(t, user)) rec.put("mtName", t.get("mtName"));
				a.put("data", new LinkedHashMap<>(rec));
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/device/list": { // the device list's search code: the devices whose imei, sn or mac holds it
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> d : CxStub.mine(store, "device", user))
				if (KcBaseActions.like(d.get("imei"), q.get("code")) || KcBaseActions.like(d.get("sn"), q.get("code")) || KcBaseActions.like(d.get("mac"), q.get("code"))) out.add(d);
			StubServer.json(ex, KcBaseActions.page(out, q));
			return true;
		}
		case "app/device/save":
		case "app/label/save": { // what the rows show: a device's state, type and org names; whether a label is bound
			Map<String, Object> a = store.handle(seg[1], "save", q, user);
			Map<String, Object> rec = saved(store, seg[1], a);
			if (rec != null && seg[1].equals("device")) {
				rec.put("statusName", "1".equals(String.valueOf(rec.get("status"))) ? "是" : "否");
				rec.put("deviceTypeName", "2".equals(String.valueOf(rec.get("deviceType"))) ? "便携式蓝牙打印机"
						: "3".equals(String.valueOf(rec.get("deviceType"))) ? "电子标签蓝牙扫描仪" : "");
				rec.put("orgName", StubServer.org(user).get("orgName"));
			} else if (rec != null) rec.put("isBind", StubServer.isEmpty(rec.get("bindId")) ? "否" : "是");
			if (rec != null) a.put("data", new LinkedHashMap<>(rec));
			StubServer.json(ex, a);
			return true;
		}
		case "app/updatelog/save": { // a change log of the record the app posts as "id" (its modelId), by the user, now
			Map<String, Object> a = store.handle("updatelog", "save", q, user);
			Map<String, Object> rec = saved(store, "updatelog", a);
			if (rec != null) {
				rec.put("modelId", q.get("id"));
				rec.put("valMsg", q.get("val"));
				if (!StubServer.isEmpty(q.get("txt"))) rec.put("type", "2"); // shown as its text
				rec.put("operatime", now);
				rec.put("userName", user.get("userFullName"));
				a.put("data", new LinkedHashMap<>(rec));
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/plbaseline/hp_list": {
			StubServer.Req s = new StubServer.Req();
			for (String[] p : q.params) if (!p[0].equals("lineId") && !p[0].equals("shipId")) s.params.add(p);
			StubServer.json(ex, store.handle("kcbasehp", "list", s, user));
			return true;
		}
		case "app/plbaseline/update_hp":
		case "app/plbaseline/update_pack_hp": {
			Map<String, Object> line = null, hp = null;
			for (Map<String, Object> r : store.table("plbaseline"))
				if (StubServer.eq(r.get("lineId"), q.get("lineId")) && Store.sameOrg(r, user)) line = r;
			if (line == null) { StubServer.json(ex, StubServer.fail("生产线不存在")); return true; }
			if (path.endsWith("pack_hp")) {
				for (Map<String, Object> r : store.table("plbaseline"))
					if (StubServer.eq(r.get("lineId"), line.get("parentId"))) hp = r;
				if (hp != null) hp = Map.of("hpId", StubServer.str(hp.get("hpId"), ""), "hpName", StubServer.str(hp.get("hpName"), ""));
			} else
				for (Map<String, Object> r : store.table("kcbasehp")) if (StubServer.eq(r.get("hpId"), q.get("hpIds"))) hp = r;
			if (hp == null) { StubServer.json(ex, StubServer.fail("货品不存在")); return true; }
			line.put("hpOldId", line.get("hpId"));
			line.put("hpOldName", line.get("hpName"));
			line.put("hpId", String.valueOf(hp.get("hpId")));
			line.put("hpName", hp.get("hpName"));
			line.put("timeNew", now);
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/hymember/list": {
			StubServer.Req s = new StubServer.Req();
			List<String> search = Arrays.asList("mcode", "mname", "quickCode", "mtId", "cardKind", "ifIntegral", "ifSign");
			for (String[] p : q.params)
				if (!p[0].startsWith("hyMember.") || search.contains(Store.field(p[0])) && !"-1".equals(p[1])) s.params.add(p);
			StubServer.json(ex, store.handle("hymember", "list", s, user));
			return true;
		}
		case "app/paramtype/list": { // the type list's search text, matched against the types' name and code
			String text = StubServer.str(q.get("paramTypeType"), "");
			Map<String, Object> a = store.handle("paramtype", "list", new StubServer.Req(), user);
			if (!text.isEmpty()) ((List<?>) a.get("data")).removeIf(r -> !Store.matches("paramTypeValue", ((Map<?, ?>) r).get("paramTypeValue"), text)
					&& !Store.matches("paramTypeCode", ((Map<?, ?>) r).get("paramTypeCode"), text));
			a.put("records", ((List<?>) a.get("data")).size());
			StubServer.json(ex, a);
			return true;
		}
		case "app/tsysuserinfo/updata": {
			Map<String, Object> a = store.handle("tsysuserinfo", "updata", q, user);
			Map<String, Object> rec = saved(store, "tsysuserinfo", a);
			if (rec != null && q.get("AppUserRoles") != null) {
				rec.put("roleIds", q.get("AppUserRoles"));
				a.put("data", new LinkedHashMap<>(rec));
			}
			StubServer.json(ex, a);
			return true;
		}
		case "app/tsysuserinfo/chooseRoles":
		case "app/tsysuserinfo/selectRoles": {
			Map<String, Object> u = StubServer.orgUser(user, "userId", q.get("userId"));
			List<String> held = ids(u == null ? null : u.get("roleIds"));
			boolean want = path.endsWith("selectRoles");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> r : store.table("tsysroleinfo"))
				if (Store.sameOrg(r, user) && held.contains(String.valueOf(r.get("roleId"))) == want) out.add(r);
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/tsysroleinfo/chooseUsers":
		case "app/tsysroleinfo/selectUsers": {
			boolean want = path.endsWith("selectUsers");
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> u : store.table("tsysuserinfo"))
				if (Store.sameOrg(u, user) && ids(u.get("roleIds")).contains(q.get("roleId")) == want) out.add(u);
			StubServer.json(ex, StubServer.ok(out));
			return true;
		}
		case "app/tsysroleinfo/roleToUser": {
			List<String> chosen = ids(q.get("RoleGrantUserViewItem"));
			String role = q.get("roleId");
			for (Map<String, Object> u : store.table("tsysuserinfo")) {
				if (!Store.sameOrg(u, user)) continue;
				List<String> held = new ArrayList<>(ids(u.get("roleIds")));
				held.remove(role);
				if (chosen.contains(String.valueOf(u.get("userId")))) held.add(role);
				u.put("roleIds", String.join(",", held));
			}
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/tsysroleinfo/roleToPurview": {
			Map<String, Object> role = null;
			for (Map<String, Object> r : store.table("tsysroleinfo"))
				if (StubServer.eq(r.get("roleId"), q.get("roleId")) && Store.sameOrg(r, user)) role = r;
			if (role == null) { StubServer.json(ex, StubServer.fail("角色不存在")); return true; }
			role.put("rights", StubServer.str(q.get("rights"), ""));
			StubServer.json(ex, StubServer.ok(null));
			return true;
		}
		case "app/tsysmenuinfo/list": {
			List<String> held = new ArrayList<>();
			for (Map<String, Object> r : store.table("tsysroleinfo"))
				if (StubServer.eq(r.get("roleId"), q.get("roleId"))) held = ids(r.get("rights"));
			StubServer.json(ex, StubServer.ok(menuTree(held)));
			return true;
		}
		default:
			return false;
		}
	}

	/** A booking's dish count (itemNum): its lines in cybookbillitem (the form posts back the count it was opened with). */
	static void itemNum(Store store, Map<String, Object> b, Map<String, Object> user) {
		b.put("itemNum", CxStub.lines(store, user, "cybookbillitem", "bookid", b.get("bookid")).size());
	}

	static List<String> ids(Object list) {
		List<String> out = new ArrayList<>();
		for (String s : StubServer.str(list, "").split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
		return out;
	}

	/** The app's menus as a tree under one root: a node per group, a leaf per menu (id = its rightCode). */
	static List<Map<String, Object>> menuTree(List<String> held) {
		String xml = StubServer.Rights.read(java.nio.file.Paths.get(System.getProperty("stub.project", System.getProperty("user.dir")),
				"src/main/res/xml/main_menu.xml")).replace("<!--", "").replace("-->", ""); // every menu of the system, shown or not
		List<Map<String, Object>> groups = new ArrayList<>();
		java.util.regex.Matcher g = java.util.regex.Pattern.compile("(?s)<menugroup\\s+title=\"([^\"]*)\"(.*?)</menugroup>").matcher(xml);
		for (int n = 1; g.find(); n++) {
			List<Map<String, Object>> leaves = new ArrayList<>();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("<menu\\b[^>]*?rightCode=\"([^\"]+)\"[^>]*?title=\"([^\"]*)\"").matcher(g.group(2));
			while (m.find()) leaves.add(node(m.group(1), m.group(2), held.contains(m.group(1)), null));
			if (!leaves.isEmpty()) groups.add(node("g" + n, g.group(1), false, leaves));
		}
		return Collections.singletonList(node("0", "全部菜单", false, groups));
	}

	static Map<String, Object> node(String id, String name, boolean checked, List<Map<String, Object>> children) {
		Map<String, Object> t = new LinkedHashMap<>();
		t.put("id", id);
		t.put("name", name);
		t.put("checked", checked);
		t.put("children", children == null ? new ArrayList<>() : children);
		return t;
	}

	/** A complaint's step (1 to check, 2 to handle, 3 to audit, 4 done), its name kept in complainCheck (客诉's list) as 客户投诉's filter names it. */
	static int complainStep(Map<String, Object> r) {
		double check = StubServer.num(r.get("complaincheck"));
		int step = check == 0 ? 1 : check != 1 || StubServer.num(r.get("caudit")) != 0 ? 4 : StubServer.isEmpty(r.get("results")) ? 2 : 3;
		r.put("complainCheck", new String[] { "", "待核实", "待处理", "待审核", "处理完毕" }[step]);
		return step;
	}

	/** The stored record of a save answer. */
	static Map<String, Object> saved(Store store, String table, Map<String, Object> answer) {
		Object data = answer.get("data");
		if (!(data instanceof Map)) return null;
		for (Map<String, Object> r : store.table(table))
			if (r.entrySet().containsAll(((Map<?, ?>) data).entrySet())) return r;
		return null;
	}
}

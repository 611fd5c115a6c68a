/*
 * Part of the business-server stand-in (not the real server): the receipt requests (cw/cwrecrec, cw/cwRecCharge)
 * that the generic Store cannot answer alone, worked out from the app's own records:
 * - receipt bills (store cwrecrec, lines cwrecrec-d): save/submit keep the bill (status 0, or 9 as posted when the
 *   user approves nothing; submit 1), give it a code and total its lines (jeThis) less the advance used (jePreUse), as the
 *   form does; check type 0 approves (9), other
 *   types return (-1); the list answers MID, MDATE, WLDW_NAME, JE_ACCOUNT, STATUS and the sum [{JE_ACCOUNT}] (filters:
 *   status, wldwName, mdate between startDate and endDate); input answers the bill of mid (with signImagePath once signed);
 *   a bill without a collector's name (jbrUserName) gets its jbrUserId's (or the user's);
 * - cwrecrec/getCgdjs, getRetdjs: the customer's (fileter) counted sales (kcsalesale) and returns / returns (kcsaleback,
 *   negative) still open (less their receipt lines, then less the receipts without lines), as documents (DJID, DJCODE,
 *   JEACCOUNT, JE_NOPAY ...); cwrecrec-d/list with mid: the bill's lines as
 *   documents; without mid (cwRecRecDetail_list): every line with its bill (WLDW_NAME, MCODE, MDATE, STATUS ...);
 * - statements (store cxreceipt, lines cxreceipt-d): addCxReceipt makes one per customer of wldwIds from the
 *   delivery notes (cxpsdelivery) dated startDateBase..endDateBase not yet on one (a line per note line); getCxReceiptList
 *   lists them (wldwName, dates; their notes' days psDateBegin..psDateEnd within psDateBeginStr..psDateEndStr) with jePay what
 *   their collections took (statementPaid);
 *   getCxReceiptHp answers the lines of sjmId; cxReceiptConfirm sets the posted prices
 *   (djPrice by sjdid), jeDis and remark, totals, and marks it confirmed (status 9); updateCxReceipt reopens it (0),
 *   unless a collection (collections(): a receipt of djKind 3 in any state) refers to it (已被收款单引用);
 *   deleteCxReceipt deletes one not confirmed (its notes can go on a new one);
 * - top-ups: act/cwreccharge answers the org's charge account (store cwreccharge: jeCha what the approved top-ups
 *   brought in less the placed buy-bills, jeAllow, tcCha the discount in %), made at need; cwreccharge-d keeps the top-ups (chadId; list and sum [{JE_CHA}] of
 *   an account by status, userName, chaCode, chaDate between startDateBase and endDateBase; edit answers a new one when
 *   chadId names none); cwreccharge/getvccode issues a verification code for checkMobile (the real server texts it),
 *   which updata with type check_yes requires (check_no returns it: -1);
 * - buy-bills (store cwrecbuybill, lines cwrecbuybill-d) spend the charge account on the org's counted sales still owing
 *   (cwrecbuybill-d/select: those on no running bill): act/cwrecbuybill the account's chaId; edit a new bill; updata
 *   funcType save / submitBill (placed, ifStart 1, refused when the account cannot pay its amount less tcCha %) /
 *   returnBill (ifStart 0 again); addbill the picked documents (djId, jeThis, djKind, comma lists) as lines; delbill /
 *   returnbilld a line off / returned (ifStop 1); delete a bill not placed; list and sum [{JE_BUY}] by chaId, ifStart,
 *   buyCode, userName, createDate between startDateBase and endDateBase;
 * - collections (cwRecCharge 收款): cwreccharsk/list and sum [{JE_ACCOUNT, JE_PAY}] the confirmed statements still unpaid
 *   (DJ_ID the sjmId, DJ_KIND 3; paid: the receipts of djKind 3 on it, with their advance used and discounts); cwreccharsk/save keeps the
 *   statement's receipt (store cwrecrec, status 0 unless posted; the collector's name as a receipt bill's, so do editSK / submitSK); finish_list / finish_sum [{jeAccount, jeDisJob}] list / total
 *   those kept (wldwName, mcode, mdate between startDateBase and endDateBase); getSKdlist answers one's lines (its statement
 *   until it has some) as documents; editSK / submitSK keep it with its lines (their total less the advance used), checkSK and backSK as the receipts' check and back;
 *   cwrecrec/DelayDoRecCT (退回收据) hands the statement (djId) back to its maker (-1, 退回: off the collections, priced and confirmed again),
 *   its receipts untouched;
 * - the collector's run over the collection tasks (approved collection jobs cwrecjob of skyUserId, customers in
 *   cwrecjob-d with jeYs): getMyPsTask lists the collector's tasks waiting (curstate 1) or running (10), startRec / endRec
 *   move them to 10 / 2; noRec / noRecfl the task's customers without a receipt (and their categories), otherRec the
 *   customers off the task that owe (wldwName), noRecCT a new
 *   receipt of the customer for the task (jeMust its amount on the task), DelayRecCT (延期收款) puts the customer off the task; save_edit (and main_save_edit, the supervisor's
 *   receipt over picked documents, a receipt bill's kind 0 unless posted) keeps it collected (status 1, jeAccount = jeJob; today, the user as collector, unless posted), yiRec lists those, checkRecCT pays them in (status 9, a CwRecCheck), checkRec lists those;
 * - fast collection (receipts without a task, djKind 2, kept in cwrecrec): cwrecfast/list and cwrecfastfl/list the
 *   customers that owe (and their categories) of the line (djId), pay type (djKind) and terms (takePeriod, posted as
 *   jbrUserId) asked for, noRecCT a new receipt of one, save_edit as the task's, cwrecfasttoday the
 *   user's fast receipts of today;
 * - paying in: handAccount sums the collected receipts (status 1) per collector (JBR_USER_ID, NUM, TASKNUM, JE_ACCOUNT);
 *   yiDoRec lists a collector's collected receipts, doRecCheck pays them in (status 9, jkDate, the cashier's bank),
 *   finishRec / finishRecSum list / total those paid in between startDateBase and endDateBase; noDoRec / noMainRec
 *   list the customers still owing, or owed a refund (their open sales less open returns, as the sales picker counts
 *   them; so do the fast collection's customers); doRec_edit /
 *   doRet_edit keep the cashier's receipt / refund (negative jeAccount; kind 0 unless posted) of one such customer as collected (status 1);
 *   getKhYingShouList the customer's open documents dated between startDateBase and endDateBase (daily collection); handAccountForm lists one
 *   collector's receipts (status 1 unless asked) and handAccountCheck pays the ticked ones (mid) in; act/getByWldwIdYs
 *   the customer's open sales and returns;
 * - cwrecrec/doRec_getSkCode, cwrecfast/getSkCode: a new receipt number {skCode} for a card payment's order;
 * - GET recSignNameImg/<mid>.png: the receipt's signature that act/recSignName (or signNameRec) uploaded with that mid (404 without one);
 * - POS trades (store tran: tradeTime, totalFee in fen, merchantId, payFromType, wldwName, ...; the payment stand-ins make
 *   none): tran/list and the sums [{TOTAL_FEE}] of list_sum* filter by tradeTime between startDateBase and endDateBase,
 *   wldwName, bussinessOrderNo, merchant, pay type, salesmen and line.
 */
package com.alterel.stub.server;

import static com.alterel.stub.server.CwActions.find;
import static com.alterel.stub.server.CwActions.row;

import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.*;

class CwRecStub {

	static boolean handle(HttpExchange ex, String path, StubServer.Req q, Map<String, Object> user) throws Exception {
		if (path.matches("recSignNameImg/[^/]+\\.png") && user != null) { // a receipt's signature, as recSignName uploaded it (mid)
			byte[] b = signature(path.substring(path.indexOf('/') + 1, path.length() - 4));
			StubServer.send(ex, b == null ? 404 : 200, b == null ? "text/plain" : "image/png", b == null ? new byte[0] : b, null);
			return true;
		}
		String[] seg = path.split("/");
		if (seg.length != 3 || !seg[0].equals("app") || user == null) return false;
		Store store = StubServer.store;
		String st = seg[1], verb = seg[2];
		store.idFields.putIfAbsent("cwrecrec", "mid");
		store.idFields.putIfAbsent("cwrecrec-d", "did");
		Map<String, Object> a;
		switch (st + "/" + verb) {
		case "cwrecrec/list":
		case "cwrecrec/sum": {
			boolean sum = verb.equals("sum");
			a = CwActions.listOrSum("cwrecrec", sum, q, user);
			if (!sum) {
				List<Map<String, Object>> rows = new ArrayList<>();
				for (Object o : (List<?>) a.get("data")) {
					Map<?, ?> r = (Map<?, ?>) o;
					rows.add(row("MID", r.get("mid"), "MCODE", r.get("mcode"), "MDATE", StubServer.str(r.get("mdate"), ""), "WLDW_NAME",
							StubServer.str(r.get("wldwName"), ""), "JE_ACCOUNT", StubServer.num(r.get("jeAccount")), "STATUS",
							(int) StubServer.num(r.get("status"))));
				}
				a.put("data", rows);
			}
			break;
		}
		case "cwrecrec/save":
		case "cwrecrec/submit": {
			a = store.handle(st, verb, q, user);
			Map<String, Object> r = saved(a, st);
			if (r == null) break;
			if (verb.equals("submit")) Store.setState(r, "1");
			else if (StubServer.isEmpty(r.get("status"))) Store.setState(r, "0");
			if (StubServer.isEmpty(r.get("mcode"))) r.put("mcode", "SK" + r.get("mid"));
			collector(r, user);
			double je = 0;
			for (Map<String, Object> l : store.table("cwrecrec-d")) if (StubServer.eq(l.get("mid"), r.get("mid"))) je += StubServer.num(l.get("jeThis"));
			r.put("jeAccount", je - StubServer.num(r.get("jePreUse")));
			a.put("data", new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/input": {
			Map<String, Object> r = find(store.table(st), "mid", q.get("mid"));
			if (r != null && signature(r.get("mid")) != null) { // signed: where its signature is
				r.put("signImagePath", "recSignNameImg/" + r.get("mid") + ".png");
				r.put("signNameIf", 1);
			}
			a = r == null || !Store.sameOrg(r, user) ? StubServer.fail("记录不存在") : StubServer.ok(new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/check":
		case "cwreccharsk/checkSK": {
			Map<String, Object> r = find(store.table("cwrecrec"), "mid", q.get("mid"));
			if (r == null || !Store.sameOrg(r, user)) {
				a = StubServer.fail("记录不存在");
				break;
			}
			Store.setState(r, "0".equals(q.get("type")) ? "9" : "-1");
			if (!"0".equals(q.get("type"))) r.put("returnReason", q.get("reason"));
			a = StubServer.ok(new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/getCgdjs":
		case "cwrecrec/getRetdjs":
		{ // receipts may pick returns too (the screen then offers a refund bill); refunds only returns
			List<Map<String, Object>> ds = docs("kcsaleback", q.get("fileter"), user);
			if (verb.equals("getCgdjs")) ds.addAll(0, docs("kcsalesale", q.get("fileter"), user));
			a = StubServer.ok(ds);
			break;
		}
		case "cwrecrec-d/list":
			a = CwActions.page(lines(q.get("mid"), q, user), q);
			break;
		case "act/addCxReceipt":
			a = addReceipts(q, user);
			break;
		case "act/getCxReceiptList": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> r : store.table("cxreceipt")) {
				String d = StubServer.str(r.get("sjDate"), "");
				if (Store.sameOrg(r, user) && CwActions.like(r.get("wldwName"), q.get("wldwName")) && dated(d, q)
						&& KcBaseActions.between(StubServer.str(r.get("psDateBegin"), ""), q.get("psDateBeginStr"), null)
						&& KcBaseActions.between(StubServer.str(r.get("psDateEnd"), ""), null, q.get("psDateEndStr"))) {
					r.put("jePay", statementPaid(r.get("sjmId"))); // 已收: what its collections took
					rows.add(r);
				}
			}
			a = CwActions.page(rows, q);
			break;
		}
		case "act/getCxReceiptHp": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> l : store.table("cxreceipt-d")) if (StubServer.eq(l.get("sjmId"), q.get("sjmId")) && Store.sameOrg(l, user)) rows.add(l);
			a = StubServer.ok(rows);
			break;
		}
		case "act/cxReceiptConfirm":
		case "act/updateCxReceipt":
		case "act/deleteCxReceipt": {
			Map<String, Object> r = find(store.table("cxreceipt"), "sjmId", StubServer.str(q.get("cxReceipt.sjmId"), q.get("sjmId")));
			if (r == null || !Store.sameOrg(r, user)) {
				a = StubServer.fail("记录不存在");
				break;
			}
			if (verb.equals("updateCxReceipt") && !collections(r.get("sjmId")).isEmpty()) { // a collection (收款单) on it: not reopened
				a = StubServer.fail("已被收款单引用");
				break;
			}
			if (verb.equals("deleteCxReceipt")) {
				if ("9".equals(String.valueOf(r.get("status")))) {
					a = StubServer.fail("已确认的收据不能删除");
					break;
				}
				store.table("cxreceipt").remove(r);
				store.table("cxreceipt-d").removeIf(l -> StubServer.eq(l.get("sjmId"), r.get("sjmId")));
				for (Map<String, Object> d : store.table("cxpsdelivery")) if (StubServer.eq(d.get("sjmId"), r.get("sjmId"))) d.remove("sjmId");
				a = StubServer.ok(null);
				break;
			}
			if (verb.equals("cxReceiptConfirm")) {
				List<String[]> ps = q.params;
				for (int i = 0; i < ps.size(); i++) // sjdid, then its djPrice
					if (ps.get(i)[0].equals("sjdid") && i + 1 < ps.size() && ps.get(i + 1)[0].equals("djPrice")) {
						Map<String, Object> l = find(store.table("cxreceipt-d"), "sjdid", ps.get(i)[1]);
						if (l == null) continue;
						l.put("djPrice", StubServer.num(ps.get(i + 1)[1]));
						l.put("jeMoney", StubServer.num(l.get("slPackagePs")) * StubServer.num(ps.get(i + 1)[1]));
					}
				r.put("jeDis", StubServer.num(q.get("cxReceipt.jeDis")));
				r.put("remark", q.get("cxReceipt.remark"));
				total(r);
			}
			Store.setState(r, verb.equals("cxReceiptConfirm") ? "9" : "0");
			a = StubServer.ok(new LinkedHashMap<>(r));
			break;
		}
		case "act/cwreccharge":
			a = StubServer.ok(new LinkedHashMap<>(account(user)));
			break;
		case "cwreccharge/list":
		case "cwreccharge-d/sum": {
			List<Map<String, Object>> rows = new ArrayList<>();
			double je = 0;
			for (Map<String, Object> r : store.table("cwreccharge-d")) {
				String d = StubServer.str(r.get("chaDate"), "");
				if (!Store.sameOrg(r, user) || !StubServer.eq(r.get("chaId"), q.get("chaId")) || !CwActions.like(r.get("userName"), q.get("userName"))
						|| !CwActions.like(r.get("chaCode"), q.get("chaCode")) || !dated(d, q)
						|| (!StubServer.isEmpty(q.get("status")) && !StubServer.eq(r.get("status"), q.get("status")))) continue;
				rows.add(r);
				je += StubServer.num(r.get("jeCha"));
			}
			a = verb.equals("sum") ? StubServer.ok(Collections.singletonList(row("JE_CHA", je))) : CwActions.page(rows, q);
			break;
		}
		case "cwreccharge-d/edit": {
			Map<String, Object> r = find(store.table("cwreccharge-d"), "chadId", q.get("chadId"));
			if (r == null) { // a new top-up of the account, not kept until saved
				r = row("chaId", q.get("chaId"), "chaDate", today(0), "userName", user.get("userFullName"), "jeCha", 0, "userJe",
						StubServer.num(account(user).get("jeCha")));
				Store.setState(r, "0");
			}
			a = StubServer.ok(new LinkedHashMap<>(r));
			break;
		}
		case "cwreccharge/getvccode": {
			String mobile = q.get("checkMobile"), code = String.format("%06d", new Random().nextInt(1000000));
			StubServer.vcodes.put(mobile, code);
			StubServer.log("verification code for " + mobile + ": " + code);
			a = StubServer.ok(null);
			break;
		}
		case "cwreccharge-d/updata": {
			String type = q.get("type");
			if ("check_yes".equals(type) && (StubServer.isEmpty(q.get("cwRecChargeD.checkVcode"))
					|| !q.get("cwRecChargeD.checkVcode").equals(StubServer.vcodes.get(q.get("cwRecChargeD.checkMobile"))))) {
				a = StubServer.fail("验证码错误");
				break;
			}
			store.idFields.putIfAbsent("cwreccharge-d", "chadId");
			a = store.handle(st, verb, q, user);
			Map<String, Object> r = saved(a, st);
			if (r == null) break;
			if ("check_no".equals(type)) Store.setState(r, "-1");
			else if (StubServer.isEmpty(r.get("status"))) Store.setState(r, "0");
			if (StubServer.isEmpty(r.get("chaCode"))) r.put("chaCode", "CZ" + r.get("chadId"));
			if (StubServer.isEmpty(r.get("chaDate"))) r.put("chaDate", today(0));
			String[] who = "submit".equals(type) ? new String[] { "submitUserName", "submitDate" } : "check_yes".equals(type) || "check_no".equals(type)
					? new String[] { "checkUserName", "checkDate" } : new String[] { "createUserName", "createDate" };
			if (!"return".equals(type) && (!who[0].equals("createUserName") || StubServer.isEmpty(r.get(who[0])))) {
				r.put(who[0], user.get("userFullName"));
				r.put(who[1], today(0));
			}
			Map<String, Object> acc = account(user);
			r.put("userName", StubServer.str(r.get("userName"), StubServer.str(user.get("userFullName"), "")));
			r.put("userJe", acc.get("jeCha"));
			a.put("data", new LinkedHashMap<>(r));
			break;
		}
		case "act/cwrecbuybill": // the buy-bill tab's charge account
			a = StubServer.ok(Integer.valueOf(account(user).get("chaId").toString()));
			break;
		case "cwrecbuybill/list":
		case "cwrecbuybill/sum": {
			List<Map<String, Object>> rows = new ArrayList<>();
			double je = 0;
			for (Map<String, Object> b : store.table("cwrecbuybill")) {
				String d = StubServer.str(b.get("createDate"), "");
				if (!Store.sameOrg(b, user) || !StubServer.eq(b.get("chaId"), q.get("chaId")) || !CwActions.like(b.get("buyCode"), q.get("buyCode"))
						|| !CwActions.like(b.get("userName"), q.get("userName")) || !dated(d, q)
						|| (!StubServer.isEmpty(q.get("ifStart")) && !StubServer.eq(b.get("ifStart"), q.get("ifStart")))) continue;
				buyTotal(b);
				rows.add(new LinkedHashMap<>(b));
				je += StubServer.num(b.get("jeBuy"));
			}
			a = verb.equals("sum") ? StubServer.ok(Collections.singletonList(row("JE_BUY", je))) : CwActions.page(rows, q);
			break;
		}
		case "cwrecbuybill/edit": { // a new buy-bill of the account, not kept until saved
			Map<String, Object> acc = account(user);
			a = StubServer.ok(row("chaId", acc.get("chaId"), "buyCode", "系统自动生成", "userName", user.get("userFullName"), "createDate", today(0),
					"returnEndDate", today(7), "ifStart", 0, "jeBuy", 0.0, "jeCha", acc.get("jeCha"), "jeAllow", acc.get("jeAllow"), "tcCha", acc.get("tcCha")));
			break;
		}
		case "cwrecbuybill/updata": {
			String type = StubServer.str(q.get("funcType"), "save");
			store.idFields.putIfAbsent("cwrecbuybill", "buyId");
			Map<String, Object> old = find(store.table(st), "buyId", q.get("buyId"));
			if (type.equals("submitBill") && old != null) { // the account must hold the bill's amount less the account's discount
				buyTotal(old);
				double need = StubServer.num(old.get("jeBuy")) * (100 - StubServer.num(account(user).get("tcCha"))) / 100;
				if (need > StubServer.num(account(user).get("jeCha")) + StubServer.num(account(user).get("jeAllow")) + 0.0001) {
					a = StubServer.fail("余额不足");
					break;
				}
			}
			a = store.handle(st, "save", q, user);
			Map<String, Object> r = saved(a, st);
			if (r == null) break;
			r.put("chaId", StubServer.str(q.get("cwRecBuyBill.cwRecCharge.chaId"), StubServer.str(r.get("chaId"), "")));
			if (StubServer.isEmpty(r.get("buyCode")) || "系统自动生成".equals(r.get("buyCode"))) r.put("buyCode", "MD" + r.get("buyId"));
			r.put("ifStart", type.equals("submitBill") ? 1 : 0); // returnBill: the order is off, its money back on the account
			r.put("userName", StubServer.str(r.get("userName"), StubServer.str(user.get("userFullName"), "")));
			if (StubServer.isEmpty(r.get("createDate"))) r.put("createDate", today(0));
			buyTotal(r);
			Map<String, Object> acc = account(user);
			r.put("jeCha", acc.get("jeCha"));
			a.put("data", new LinkedHashMap<>(r));
			break;
		}
		case "cwrecbuybill-d/select": { // the counted sales still owing and on no running buy-bill
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> k : store.table("kcbasekh"))
				for (Map<String, Object> x : docs("kcsalesale", String.valueOf(k.get("wldwId")), user)) {
					boolean taken = false;
					for (Map<String, Object> l : store.table("cwrecbuybill-d"))
						taken |= StubServer.eq(l.get("djId"), x.get("DJID")) && !"1".equals(String.valueOf(l.get("ifStop")));
					if (!taken) rows.add(row("DJ_ID", x.get("DJID"), "DJ_KIND", x.get("DJKIND"), "DJ_CODE", StubServer.str(x.get("DJCODE"), ""), "DJ_NAME",
							x.get("DJNAME"), "DJ_DATE", StubServer.str(x.get("DJDATE"), ""), "PS_DATE", StubServer.str(x.get("DJDATE"), ""), "JE_NOPAY",
							x.get("JE_NOPAY"), "WLDW_NAME", k.get("wldwName")));
				}
			a = StubServer.ok(rows);
			break;
		}
		case "cwrecbuybill/addbill": {
			Map<String, Object> b = find(store.table("cwrecbuybill"), "buyId", q.get("buyId"));
			if (b == null || !Store.sameOrg(b, user)) {
				a = StubServer.fail("记录不存在");
				break;
			}
			String[] ids = StubServer.str(q.get("djId"), "").split(","), je = StubServer.str(q.get("jeThis"), "").split(","),
					kinds = StubServer.str(q.get("djKind"), "").split(",");
			for (int i = 0; i < ids.length; i++)
				if (!ids[i].isEmpty()) store.table("cwrecbuybill-d").add(row("buydId", store.newId(), "buyId", b.get("buyId"), "djId", ids[i], "djKind",
						i < kinds.length ? kinds[i] : "0", "jeThis", i < je.length ? StubServer.num(je[i]) : 0.0, "ifStop", 0, "orgid", user.get("orgid")));
			buyTotal(b);
			a = StubServer.ok(null);
			break;
		}
		case "cwrecbuybill-d/list": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> l : store.table("cwrecbuybill-d")) {
				if (!StubServer.eq(l.get("buyId"), q.get("buyId")) || !Store.sameOrg(l, user)) continue;
				Map<String, Object> d = find(store.table("kcsalesale"), "ssid", l.get("djId"));
				Map<String, Object> k = d == null ? null : find(store.table("kcbasekh"), "wldwId", d.get("wldwId"));
				rows.add(row("BUYD_ID", Integer.valueOf(l.get("buydId").toString()), "BUY_ID", l.get("buyId"), "DJ_ID", Integer.valueOf(l.get("djId").toString()),
						"DJ_KIND", (int) StubServer.num(l.get("djKind")), "WLDW_NAME", k == null ? "" : k.get("wldwName"), "DJ_CODE",
						d == null ? "" : StubServer.str(d.get("sscode"), ""), "DJ_NAME", "销售单", "DJ_DATE", d == null ? "" : StubServer.str(d.get("ssdate"), ""),
						"PS_DATE", d == null ? "" : StubServer.str(d.get("ssdate"), ""), "JE_THIS", StubServer.num(l.get("jeThis")), "IF_STOP",
						(int) StubServer.num(l.get("ifStop"))));
			}
			a = StubServer.ok(rows);
			break;
		}
		case "cwrecbuybill/delbill":
		case "cwrecbuybill/returnbilld": { // a line taken off the bill / returned (stopped: no longer counted)
			Map<String, Object> l = find(store.table("cwrecbuybill-d"), "buydId", q.get("buydId"));
			if (l == null || !Store.sameOrg(l, user)) {
				a = StubServer.fail("记录不存在");
				break;
			}
			if (verb.equals("delbill")) store.table("cwrecbuybill-d").remove(l);
			else l.put("ifStop", 1);
			a = StubServer.ok(null);
			break;
		}
		case "cwrecbuybill/delete": {
			Map<String, Object> b = find(store.table("cwrecbuybill"), "buyId", q.get("buyId"));
			if (b == null || !Store.sameOrg(b, user) || "1".equals(String.valueOf(b.get("ifStart")))) {
				a = StubServer.fail(b == null ? "记录不存在" : "已下单的单据不能删除");
				break;
			}
			store.table("cwrecbuybill").remove(b);
			store.table("cwrecbuybill-d").removeIf(l -> StubServer.eq(l.get("buyId"), b.get("buyId")));
			a = StubServer.ok(null);
			break;
		}
		case "cwreccharsk/list":
		case "cwreccharsk/sum": { // collections: the confirmed statements (cxreceipt) not yet paid, by wldwName, sjCode (mcode), dates
			List<Map<String, Object>> rows = new ArrayList<>();
			double[] t = new double[2];
			for (Map<String, Object> r : store.table("cxreceipt")) {
				String d = StubServer.str(r.get("sjDate"), "");
				double pay = statementPaid(r.get("sjmId")), je = StubServer.num(r.get("jeAccount"));
				if (!Store.sameOrg(r, user) || !"9".equals(String.valueOf(r.get("status"))) || je - pay <= 0.0001 || !CwActions.like(r.get("wldwName"), q.get("wldwName"))
						|| !CwActions.like(r.get("sjCode"), q.get("mcode")) || !dated(d, q)) continue;
				rows.add(row("DJ_ID", Integer.valueOf(r.get("sjmId").toString()), "DJ_KIND", 3, "WLDW_ID", r.get("wldwId"), "WLDW_NAME", r.get("wldwName"), "SJ_CODE",
						r.get("sjCode"), "PS_DATE", StubServer.str(r.get("psDateBegin"), "") + "~" + StubServer.str(r.get("psDateEnd"), ""), "JE_ACCOUNT", je, "JE_PAY", pay));
				t[0] += je;
				t[1] += pay;
			}
			a = verb.equals("sum") ? StubServer.ok(Collections.singletonList(row("JE_ACCOUNT", t[0], "JE_PAY", t[1]))) : CwActions.page(rows, q);
			break;
		}
		case "cwreccharsk/save": { // a collection of one statement (djId, djKind 3): a receipt kept saved, to submit and check later
			a = store.handle("cwrecrec", "save", q, user);
			Map<String, Object> r = saved(a, "cwrecrec");
			if (r == null) break;
			if (StubServer.isEmpty(r.get("status"))) Store.setState(r, "0");
			if (StubServer.isEmpty(r.get("mdate"))) r.put("mdate", today(0));
			if (StubServer.isEmpty(r.get("jbrUserId"))) r.put("jbrUserId", user.get("userId"));
			collector(r, user);
			if (StubServer.isEmpty(r.get("mcode"))) r.put("mcode", "SK" + r.get("mid"));
			if (StubServer.isEmpty(r.get("ifUesPre"))) r.put("ifUesPre", 0); // the form reads it back (the advance used is jePreUse)
			r.put("jeAccount", StubServer.num(r.get("jeAccount")));
			a.put("data", new LinkedHashMap<>(r));
			break;
		}
		case "cwreccharsk/finish_list":
		case "cwreccharsk/finish_sum": { // the collections kept (receipts of djKind 3), by wldwName, mcode, mdate in the range
			List<Map<String, Object>> rows = new ArrayList<>();
			double[] t = new double[2];
			for (Map<String, Object> r : store.table("cwrecrec")) {
				if (!Store.sameOrg(r, user) || !"3".equals(String.valueOf(r.get("djKind"))) || !CwActions.like(r.get("wldwName"), q.get("wldwName"))
						|| !CwActions.like(r.get("mcode"), q.get("mcode")) || !dated(StubServer.str(r.get("mdate"), ""), q)) continue;
				rows.add(new LinkedHashMap<>(r));
				t[0] += StubServer.num(r.get("jeAccount"));
				t[1] += StubServer.num(r.get("jeDisJob"));
			}
			a = verb.equals("finish_sum") ? StubServer.ok(Collections.singletonList(row("jeAccount", t[0], "jeDisJob", t[1]))) : CwActions.page(rows, q);
			break;
		}
		case "cwreccharsk/getSKdlist": { // a collection's lines (kept, else its statement) as documents
			Map<String, Object> r = find(store.table("cwrecrec"), "mid", q.get("mid"));
			List<Map<String, Object>> rows = new ArrayList<>();
			if (r != null && Store.sameOrg(r, user)) {
				List<Map<String, Object>> ls = new ArrayList<>();
				for (Map<String, Object> l : store.table("cwrecrec-d")) if (StubServer.eq(l.get("mid"), r.get("mid"))) ls.add(l);
				if (ls.isEmpty()) ls.add(row("djId", r.get("djId"), "jeThis", r.get("jeAccount"), "jeDis", r.get("jeDisJob")));
				for (Map<String, Object> l : ls) {
					Map<String, Object> sj = find(store.table("cxreceipt"), "sjmId", l.get("djId"));
					double je = sj == null ? 0 : StubServer.num(sj.get("jeAccount")), other = statementPaid(l.get("djId")) - settled(r);
					rows.add(row("DID", l.get("did"), "DJID", l.get("djId"), "DJKIND", 3, "DJNAME", "对账单", "DJCODE", sj == null ? "" : sj.get("sjCode"), "DJDATE",
							sj == null ? "" : sj.get("sjDate"), "PS_DATE", sj == null ? "" : StubServer.str(sj.get("psDateBegin"), "") + "~" + StubServer.str(sj.get("psDateEnd"), ""),
							"JEACCOUNT", je, "JEPAY", other, "JE_NOPAY", je - other, "JETHIS", StubServer.num(l.get("jeThis")), "JE_DIS", StubServer.num(l.get("jeDis"))));
				}
			}
			a = StubServer.ok(rows);
			break;
		}
		case "cwreccharsk/backSK": // 反审核 of a collection: a receipt sent back
			a = store.handle("cwrecrec", "back", q, user);
			break;
		case "cwrecrec/DelayDoRecCT": { // 退回收据: the statement (djId) handed back to its maker (-1 退回, off the collections), its receipts untouched
			Map<String, Object> r = find(store.table("cxreceipt"), "sjmId", q.get("djId"));
			if (r == null || !Store.sameOrg(r, user)) {
				a = StubServer.fail("记录不存在");
				break;
			}
			Store.setState(r, "-1");
			a = StubServer.ok(new LinkedHashMap<>(r));
			break;
		}
		case "cwreccharsk/editSK":
		case "cwreccharsk/submitSK": { // the collection kept with its lines (djId, jeThis, jeDis): it takes their total
			a = store.handle("cwrecrec", verb.equals("submitSK") ? "submit" : "save", q, user);
			Map<String, Object> r = saved(a, "cwrecrec");
			if (r == null) break;
			double je = 0, dis = 0;
			for (Map<String, Object> l : store.table("cwrecrec-d"))
				if (StubServer.eq(l.get("mid"), r.get("mid"))) {
					je += StubServer.num(l.get("jeThis"));
					dis += StubServer.num(l.get("jeDis"));
				}
			r.put("jeAccount", je - StubServer.num(r.get("jePreUse"))); // as the form: the lines less the advance used
			r.put("jeDisJob", dis);
			collector(r, user);
			a.put("data", new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/doRec_getSkCode":
		case "cwrecfast/getSkCode": // a receipt number for the card terminal's order, before the receipt is kept
			a = StubServer.ok(row("skCode", "SK" + store.newId()));
			break;
		case "tran/list":
		case "tran/list_sum":
		case "tran/list_sum_today":
		case "tran/list_sum_yesterday":
		case "tran/list_sum_month": {
			List<Map<String, Object>> rows = new ArrayList<>();
			long fen = 0;
			for (Map<String, Object> r : store.table("tran")) {
				String d = StubServer.str(r.get("tradeTime"), "");
				boolean ok = Store.sameOrg(r, user) && dated(d, q) && CwActions.like(r.get("wldwName"), q.get("wldwName"))
						&& CwActions.like(r.get("bussinessOrderNo"), q.get("bussinessOrderNo"));
				for (String f : new String[] { "merchantId", "payFromType", "ywyUserId", "ywyUserId2", "ywyUserId3", "lineid" })
					ok &= StubServer.isEmpty(q.get(f)) || StubServer.eq(r.get(f), q.get(f));
				if (!ok) continue;
				rows.add(r);
				fen += (long) StubServer.num(r.get("totalFee"));
			}
			a = verb.equals("list") ? CwActions.page(rows, q) : StubServer.ok(Collections.singletonList(row("TOTAL_FEE", fen)));
			break;
		}
		case "cwrecrec/getMyPsTask": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> j : store.table("cwrecjob")) {
				String cur = StubServer.str(j.get("curstate"), "1");
				if (!Store.sameOrg(j, user) || !StubServer.eq(j.get("skyUserId"), q.get("jbrUserId")) || !"9".equals(String.valueOf(j.get("status")))
						|| !(cur.equals("1") || cur.equals("10"))) continue;
				List<Map<String, Object>> khs = jobCustomers(j.get("jobId"));
				int done = 0;
				for (Map<String, Object> k : khs) if (jobReceipt(j.get("jobId"), k.get("wldwId")) != null) done++;
				Map<String, Object> u = find(store.table("tsysuserinfo"), "userId", j.get("skyUserId"));
				rows.add(row("ORGID", j.get("orgid"), "JOB_ID", j.get("jobId"), "JOB_CODE", j.get("jobCode"), "JOB_DATE", StubServer.str(j.get("jobDate"), ""),
						"SKY_USER_ID", j.get("skyUserId"), "USER_FULL_NAME", u == null ? "" : u.get("userFullName"), "CURSTATE", Integer.valueOf(cur),
						"CW_CURSTATE_NAME", cur.equals("1") ? "待收款" : "收款中", "REC_KH_COUNT", khs.size(), "REC_KH_NUM", done, "NO_REC_KH_NUM",
						khs.size() - done));
			}
			a = CwActions.page(rows, q);
			break;
		}
		case "cwrecrec/startRec":
		case "cwrecrec/endRec": {
			Map<String, Object> j = find(store.table("cwrecjob"), "jobId", q.get("djId"));
			if (j == null || !Store.sameOrg(j, user)) {
				a = StubServer.fail("任务不存在");
				break;
			}
			j.put("curstate", verb.equals("startRec") ? "10" : "2");
			a = StubServer.ok(null);
			break;
		}
		case "cwrecrec/noRecfl":
		case "cwrecrec/noRec": {
			List<Map<String, Object>> rows = new ArrayList<>();
			Set<Object> fls = new LinkedHashSet<>();
			for (Map<String, Object> l : jobCustomers(q.get("djId"))) {
				if (jobReceipt(q.get("djId"), l.get("wldwId")) != null) continue;
				Map<String, Object> k = find(store.table("kcbasekh"), "wldwId", l.get("wldwId"));
				Map<String, Object> kh = k == null ? l : k;
				if (verb.equals("noRecfl")) {
					if (!StubServer.isEmpty(kh.get("flId")) && fls.add(kh.get("flId"))) rows.add(row("FL_ID", kh.get("flId"), "FL_NAME", kh.get("flName")));
					continue;
				}
				rows.add(row("WLDW_ID", l.get("wldwId"), "WLDW_NAME", StubServer.str(kh.get("wldwName"), ""), "FL_ID", StubServer.str(kh.get("flId"), ""), "ABC",
						StubServer.str(kh.get("abc"), ""), "JE_ACCOUNT", StubServer.num(l.get("jeYs")), "LATITUDE", kh.get("latitude"), "LONGITUDE",
						kh.get("longitude"), "ADDRESS_SH", kh.get("addressSh")));
			}
			a = StubServer.ok(rows);
			break;
		}
		case "cwrecrec/otherRec": { // customers off the task (djId) that owe, by wldwName: the collector may collect there too
			List<Map<String, Object>> rows = new ArrayList<>();
			Set<Object> on = new HashSet<>();
			for (Map<String, Object> l : jobCustomers(q.get("djId"))) on.add(String.valueOf(l.get("wldwId")));
			for (Map<String, Object> k : store.table("kcbasekh"))
				if (Store.sameOrg(k, user) && !on.contains(String.valueOf(k.get("wldwId"))) && CwActions.like(k.get("wldwName"), q.get("wldwName"))
						&& owing(k.get("wldwId"), user) > 0.0001)
					rows.add(row("WLDW_ID", Integer.valueOf(k.get("wldwId").toString()), "WLDW_NAME", k.get("wldwName")));
			a = CwActions.page(rows, q);
			break;
		}
		case "cwrecrec/yiRec":
		case "cwrecrec/checkRec": {
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> r : store.table("cwrecrec")) {
				String d = StubServer.str(r.get("mdate"), "");
				if (!Store.sameOrg(r, user) || !StubServer.eq(r.get("djId"), q.get("djId"))
						|| !String.valueOf(r.get("status")).equals(verb.equals("yiRec") ? "1" : "9") || !dated(d, q)) continue;
				rows.add(row("MID", r.get("mid"), "MDATE", d, "WLDW_ID", r.get("wldwId"), "WLDW_NAME", r.get("wldwName"), "JE_JOB",
						StubServer.num(r.get("jeJob")), "JE_PRE_USE", StubServer.num(r.get("jePreUse")), "JE_DIS_JOB", StubServer.num(r.get("jeDisJob"))));
			}
			a = verb.equals("yiRec") ? StubServer.ok(rows) : CwActions.page(rows, q);
			break;
		}
		case "cwrecrec/DelayRecCT": { // 延期收款: the customer (wldwId) put off from the task (djId), its receipts untouched
			for (Map<String, Object> l : jobCustomers(q.get("djId"))) if (StubServer.eq(l.get("wldwId"), q.get("wldwId"))) l.put("ifDelay", 1);
			a = StubServer.ok(null);
			break;
		}
		case "cwrecrec/noRecCT": {
			Map<String, Object> r = jobReceipt(q.get("djId"), q.get("wldwId"));
			if (r == null) { // the customer's receipt of the task, new: what it owes on the task and its advance balance
				Map<String, Object> l = null;
				for (Map<String, Object> x : jobCustomers(q.get("djId"))) if (StubServer.eq(x.get("wldwId"), q.get("wldwId"))) l = x;
				Map<String, Object> k = find(store.table("kcbasekh"), "wldwId", q.get("wldwId"));
				double must = l == null ? owing(q.get("wldwId"), user) : StubServer.num(l.get("jeYs"));
				r = row("djId", q.get("djId"), "djKind", 1, "wldwId", q.get("wldwId"), "wldwName", k == null ? "" : k.get("wldwName"), "mdate", today(0),
						"jeMust", must, "jeHave", 0.0, "jeJob", must, "jePreKh", CwActions.pre("cwrecpre", "cwrecrec", q.get("wldwId"), user), "jePre",
						CwActions.pre("cwrecpre", "cwrecrec", q.get("wldwId"), user), "bankId", user.get("bankId"), "bankName", user.get("bankName"),
						"jbrUserId", user.get("userId"), "jbrUserName", user.get("userFullName"), "ifUesPre", 0);
				Store.setState(r, "0");
			}
			a = StubServer.ok(new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/save_edit":
		case "cwrecrec/main_save_edit": { // main_save_edit: the supervisor's receipt over the picked documents (lines)
			a = store.handle(st, "save", q, user);
			Map<String, Object> r = saved(a, st);
			if (r == null) break;
			if (StubServer.isEmpty(r.get("wldwName"))) {
				Map<String, Object> k = find(store.table("kcbasekh"), "wldwId", r.get("wldwId"));
				r.put("wldwName", k == null ? "" : k.get("wldwName"));
			}
			r.putIfAbsent("mdate", today(0));
			r.putIfAbsent("jbrUserId", user.get("userId"));
			r.putIfAbsent("djKind", 0); // the supervisor's receipt: a receipt bill's kind
			Store.setState(r, "1"); // collected, to be paid in
			if (StubServer.isEmpty(r.get("mcode"))) r.put("mcode", "SK" + r.get("mid"));
			r.put("jeAccount", StubServer.num(r.get("jeJob"))); // the money taken; the advance used stays in jePreUse
			a.put("data", new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/doRec_edit":
		case "cwrecrec/doRet_edit": { // the cashier's receipt (refund: negative) of a customer's whole debt: collected (status 1)
			a = store.handle(st, "save", q, user);
			Map<String, Object> r = saved(a, st);
			if (r == null) break;
			Store.setState(r, "1");
			if (StubServer.isEmpty(r.get("mcode"))) r.put("mcode", "SK" + r.get("mid"));
			if (StubServer.isEmpty(r.get("mdate"))) r.put("mdate", today(0));
			r.put("jeAccount", StubServer.num(r.get("jeAccount")));
			r.put("jeJob", r.get("jeAccount"));
			if (StubServer.isEmpty(r.get("jbrUserId"))) r.put("jbrUserId", user.get("userId"));
			r.putIfAbsent("djKind", 0); // the cashier's receipt: a receipt bill's kind
			a.put("data", new LinkedHashMap<>(r));
			break;
		}
		case "cwrecrec/getKhYingShouList": { // daily collection: the customer's open sales and returns dated in the range
			List<Map<String, Object>> rows = new ArrayList<>();
			for (String d : new String[] { "kcsalesale", "kcsaleback" })
				for (Map<String, Object> x : docs(d, q.get("wldwId"), user)) {
					String day = StubServer.str(x.get("DJDATE"), "");
					if (dated(day, q)) rows.add(x);
				}
			a = StubServer.ok(rows);
			break;
		}
		case "cwrecrec/checkRecCT": { // the collector pays the collected receipts in
			double je = 0;
			for (String mid : StubServer.str(q.get("midStr"), "").split(",")) {
				Map<String, Object> r = find(store.table(st), "mid", mid);
				if (r == null || !Store.sameOrg(r, user)) continue;
				Store.setState(r, "9");
				r.put("jkDate", today(0));
				je += StubServer.num(r.get("jeJob"));
			}
			Map<String, Object> c = row("checkId", store.newId(), "orgid", user.get("orgid"), "checkDate", today(0), "createUserId", user.get("userId"),
					"createUserName", user.get("userFullName"), "jeJob", je, "djKind", 2);
			c.put("checkCode", "JK" + c.get("checkId"));
			store.table("cwreccheck").add(c);
			a = StubServer.ok(new LinkedHashMap<>(c));
			break;
		}
		case "cwrecrec/handAccount": { // per collector: the collected receipts not paid in
			Map<String, Map<String, Object>> by = new LinkedHashMap<>();
			Map<String, Set<Object>> tasks = new HashMap<>();
			for (Map<String, Object> r : store.table("cwrecrec")) {
				if (!Store.sameOrg(r, user) || !"1".equals(String.valueOf(r.get("status"))) || StubServer.isEmpty(r.get("jbrUserId"))) continue;
				String k = r.get("jbrUserId").toString();
				Map<String, Object> u = find(store.table("tsysuserinfo"), "userId", k);
				Map<String, Object> g = by.computeIfAbsent(k, x -> row("JBR_USER_ID", Integer.valueOf(x), "USER_FULL_NAME", u == null ? "" : u.get("userFullName"),
						"NUM", 0, "TASKNUM", 0, "JE_ACCOUNT", 0.0));
				g.put("NUM", (Integer) g.get("NUM") + 1);
				g.put("JE_ACCOUNT", (Double) g.get("JE_ACCOUNT") + StubServer.num(r.get("jeAccount")));
				Set<Object> t = tasks.computeIfAbsent(k, x -> new HashSet<>());
				if (!StubServer.isEmpty(r.get("djId"))) t.add(r.get("djId"));
				g.put("TASKNUM", t.size());
			}
			a = CwActions.page(new ArrayList<>(by.values()), q);
			break;
		}
		case "cwrecrec/noDoRec":
		case "cwrecrec/noMainRec": { // the customers that owe (counted sales less returns less what receipts took, as the sales picker counts)
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> k : store.table("kcbasekh")) {
				if (!Store.sameOrg(k, user) || !CwActions.like(k.get("wldwName"), q.get("wldwName"))) continue;
				double must = CwActions.owed(false, k.get("wldwId"), user), have = must - owing(k.get("wldwId"), user);
				if (Math.abs(must - have) <= 0.0001) continue; // owing, or owed a refund (negative)
				rows.add(row("SJM_ID", Integer.valueOf(k.get("wldwId").toString()), "WLDW_ID", Integer.valueOf(k.get("wldwId").toString()), "WLDW_NAME",
						k.get("wldwName"), "PD_PERIOD", "", "JE_NOPAY", must - have, "JEMUST", must - have, "PAY_TYPE_NAME", StubServer.str(k.get("payTypeName"), ""),
						"JE_PRE_KH", CwActions.pre("cwrecpre", "cwrecrec", k.get("wldwId"), user), "LATITUDE", k.get("latitude"), "LONGITUDE",
						k.get("longitude"), "ADDRESS_SH", k.get("addressSh")));
			}
			a = StubServer.ok(rows);
			break;
		}
		case "cwrecrec/yiDoRec":
		case "cwrecrec/finishRec":
		case "cwrecrec/finishRecSum": { // collected receipts to pay in / paid in (jkDate between the dates)
			boolean fin = !verb.equals("yiDoRec");
			List<Map<String, Object>> rows = new ArrayList<>();
			double[] t = new double[3];
			for (Map<String, Object> r : store.table("cwrecrec")) {
				String jk = StubServer.str(r.get("jkDate"), "");
				if (!Store.sameOrg(r, user) || !String.valueOf(r.get("status")).equals(fin ? "9" : "1")
						|| (!StubServer.isEmpty(q.get("jbrUserId")) && !StubServer.eq(r.get("jbrUserId"), q.get("jbrUserId")))
						|| (fin && (jk.isEmpty() || !dated(jk, q)))) continue;
				Map<String, Object> x = row("MID", r.get("mid"), "MDATE", StubServer.str(r.get("mdate"), ""), "WLDW_ID", r.get("wldwId"), "WLDW_NAME",
						r.get("wldwName"), "JE_ACCOUNT", StubServer.num(r.get("jeAccount")), "JE_PRE_THIS", StubServer.num(r.get("jePreThis")), "JE_DIS_JOB",
						StubServer.num(r.get("jeDisJob")), "M_KIND", "rec", "JK_DATE", jk);
				if (StubServer.num(r.get("jePreUse")) > 0) x.put("JE_PRE_USE", StubServer.num(r.get("jePreUse")));
				rows.add(x);
				t[0] += StubServer.num(r.get("jeAccount"));
				t[1] += StubServer.num(r.get("jePreThis"));
				t[2] += StubServer.num(r.get("jeDisJob"));
			}
			a = verb.equals("finishRecSum") ? StubServer.ok(Collections.singletonList(row("JE_ACCOUNT", t[0], "JE_PRE_THIS", t[1], "JE_DIS_JOB", t[2])))
					: verb.equals("finishRec") ? CwActions.page(rows, q) : StubServer.ok(rows);
			break;
		}
		case "cwrecrec/doRecCheck": { // the cashier takes the money in: the receipts are paid in (to bankId when given)
			double je = 0;
			for (String mid : StubServer.str(q.get("midStr"), "").split(",")) {
				Map<String, Object> r = find(store.table(st), "mid", mid);
				if (r == null || !Store.sameOrg(r, user)) continue;
				Store.setState(r, "9");
				r.put("jkDate", today(0));
				r.put("checkUserId", q.get("userId"));
				if (!StubServer.isEmpty(q.get("bankId"))) r.put("bankId", q.get("bankId"));
				je += StubServer.num(r.get("jeAccount"));
			}
			Map<String, Object> c = row("checkId", store.newId(), "orgid", user.get("orgid"), "checkDate", today(0), "createUserId", user.get("userId"),
					"createUserName", user.get("userFullName"), "jeJob", je, "djKind", 0);
			c.put("checkCode", "JK" + c.get("checkId"));
			store.table("cwreccheck").add(c);
			a = StubServer.ok(new LinkedHashMap<>(c));
			break;
		}
		case "cwrecrec/handAccountForm": { // one collector's receipts: collected (status 1), or as asked, dated in the range
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> r : store.table("cwrecrec")) {
				String d = StubServer.str(r.get("mdate"), "");
				if (Store.sameOrg(r, user) && StubServer.eq(r.get("jbrUserId"), q.get("jbrUserId")) && dated(d, q)
						&& String.valueOf(r.get("status")).equals(StubServer.str(q.get("status"), "1"))) rows.add(new LinkedHashMap<>(r));
			}
			a = StubServer.ok(rows);
			break;
		}
		case "cwrecrec/handAccountCheck": // the ticked receipts handed over: paid in
			q.params.add(new String[] { "midStr", StubServer.str(q.get("mid"), "") });
			q.params.add(new String[] { "userId", String.valueOf(user.get("userId")) });
			return handle(ex, "app/cwrecrec/doRecCheck", q, user);
		case "act/getByWldwIdYs": { // the customer's open documents (sales, returns negative)
			List<Map<String, Object>> rows = new ArrayList<>();
			Map<String, Object> k = find(store.table("kcbasekh"), "wldwId", q.get("wldwId"));
			for (String d : new String[] { "kcsalesale", "kcsaleback" })
				for (Map<String, Object> x : docs(d, q.get("wldwId"), user))
					rows.add(row("DJ_ID", x.get("DJID"), "PAY_STATUSNAME", StubServer.num(x.get("JEPAY")) == 0 ? "未收款" : "部分收款", "DJ_KIND", x.get("DJKIND"),
							"DJ_NAME", x.get("DJNAME"), "DJ_CODE", x.get("DJCODE"), "DJ_DATE", x.get("DJDATE"), "WLDW_NAME", k == null ? "" : k.get("wldwName"),
							"PS_DATE", x.get("DJDATE"), "JE_ACCOUNT", x.get("JEACCOUNT"), "JE_PAY", x.get("JEPAY"), "JE_NOPAY", x.get("JE_NOPAY"), "JEDIS", 0));
			a = StubServer.ok(rows);
			break;
		}
		case "cwrecfast/list":
		case "cwrecfastfl/list": { // fast collection: the customers that owe (and their categories)
			List<Map<String, Object>> rows = new ArrayList<>();
			Set<Object> fls = new LinkedHashSet<>();
			for (Map<String, Object> k : store.table("kcbasekh")) {
				if (!Store.sameOrg(k, user)) continue;
				double must = owing(k.get("wldwId"), user);
				if (must <= 0.0001 || !picked(k, q.get("djId"), q.get("djKind"), q.get("jbrUserId"), user)) continue;
				if (st.equals("cwrecfastfl")) {
					if (!StubServer.isEmpty(k.get("flId")) && fls.add(k.get("flId"))) rows.add(row("FL_ID", k.get("flId"), "FL_NAME", k.get("flName")));
				} else if (CwActions.like(k.get("wldwName"), q.get("wldwName")) && (StubServer.isEmpty(q.get("flId")) || StubServer.eq(k.get("flId"), q.get("flId"))))
					rows.add(row("WLDWID", k.get("wldwId"), "WLDWNAME", k.get("wldwName"), "FL_ID", StubServer.str(k.get("flId"), ""), "ABC",
							StubServer.str(k.get("abc"), ""), "JEMUST", must, "LATITUDE", k.get("latitude"), "LONGITUDE", k.get("longitude"), "ADDRESS_SH",
							k.get("addressSh")));
			}
			a = StubServer.ok(rows);
			break;
		}
		case "cwrecfasttoday/list": { // the user's fast receipts of today
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Map<String, Object> r : store.table("cwrecrec"))
				if (Store.sameOrg(r, user) && "2".equals(String.valueOf(r.get("djKind"))) && StubServer.eq(r.get("jbrUserId"), user.get("userId"))
						&& today(0).equals(r.get("mdate")))
					rows.add(row("MID", r.get("mid"), "MDATE", r.get("mdate"), "WLDW_ID", r.get("wldwId"), "WLDW_NAME", r.get("wldwName"), "JE_JOB",
							StubServer.num(r.get("jeJob")), "JE_PRE_USE", StubServer.num(r.get("jePreUse")), "JE_DIS_JOB", StubServer.num(r.get("jeDisJob"))));
			a = StubServer.ok(rows);
			break;
		}
		case "cwrecfast/noRecCT": {
			Map<String, Object> k = find(store.table("kcbasekh"), "wldwId", q.get("wldwId"));
			double must = CwActions.owed(false, q.get("wldwId"), user), have = must - owing(q.get("wldwId"), user);
			double pre = CwActions.pre("cwrecpre", "cwrecrec", q.get("wldwId"), user);
			Map<String, Object> r = row("djKind", 2, "wldwId", q.get("wldwId"), "wldwName", k == null ? "" : k.get("wldwName"), "mdate", today(0), "jeMust", must,
					"jeHave", have, "jeJob", must - have, "jePreKh", pre, "jePre", pre, "bankId", user.get("bankId"), "bankName", user.get("bankName"), "jbrUserId",
					user.get("userId"), "jbrUserName", user.get("userFullName"), "ifUesPre", 0);
			Store.setState(r, "0");
			a = StubServer.ok(r);
			break;
		}
		case "cwrecfast/save_edit":
			return handle(ex, "app/cwrecrec/save_edit", q, user);
		default:
			return false;
		}
		StubServer.json(ex, a);
		return true;
	}

	/** A customer of the line, pay type and terms (takePeriod) that the customer search form asks for (none: any). */
	static boolean picked(Map<String, Object> k, String line, String payType, String takePeriod, Map<String, Object> user) {
		return KcBaseActions.same(k.get("payType"), payType) && KcBaseActions.same(k.get("takePeriod"), takePeriod)
				&& CxReportStub.customers(StubServer.store, user, line).contains(k);
	}

	/** The org's charge account (made at need): jeCha is what its approved top-ups brought in. */
	static Map<String, Object> account(Map<String, Object> user) {
		List<Map<String, Object>> t = StubServer.store.table("cwreccharge");
		Map<String, Object> acc = find(t, "orgid", user.get("orgid"));
		if (acc == null) {
			StubServer.store.idFields.putIfAbsent("cwreccharge", "chaId");
			acc = row("chaId", StubServer.store.newId(), "orgid", user.get("orgid"), "userId", user.get("userId"), "userName",
					StubServer.org(user).get("orgName"), "jeAllow", 0.0, "tcCha", 0.0, "ifStop", 0);
			t.add(acc);
		}
		double je = 0;
		for (Map<String, Object> r : StubServer.store.table("cwreccharge-d"))
			if (StubServer.eq(r.get("chaId"), acc.get("chaId")) && "9".equals(String.valueOf(r.get("status")))) je += StubServer.num(r.get("jeCha"));
		for (Map<String, Object> b : StubServer.store.table("cwrecbuybill")) // less the placed buy-bills (their discount off)
			if (StubServer.eq(b.get("chaId"), acc.get("chaId")) && "1".equals(String.valueOf(b.get("ifStart"))))
				je -= buyTotal(b) * (100 - StubServer.num(acc.get("tcCha"))) / 100;
		acc.put("jeCha", je);
		return acc;
	}

	/** What the collections (receipts of djKind 3) took of a statement, with their advance used and discounts. */
	static double statementPaid(Object sjmId) {
		double je = 0;
		for (Map<String, Object> r : collections(sjmId)) je += settled(r);
		return je;
	}

	/** A statement's collections: the receipts of djKind 3 on it (djId), in any state. */
	static List<Map<String, Object>> collections(Object sjmId) {
		List<Map<String, Object>> rs = new ArrayList<>();
		for (Map<String, Object> r : StubServer.store.table("cwrecrec"))
			if (StubServer.eq(r.get("djId"), sjmId) && "3".equals(String.valueOf(r.get("djKind")))) rs.add(r);
		return rs;
	}

	/** A receipt taken from the customer: collected (1) or paid in (9); what it settled is off the customer's debt and advance. */
	static boolean taken(Map<String, Object> r) {
		return String.valueOf(r.get("status")).matches("1|9");
	}

	/** What a receipt (or payment) settled: the money taken (jeAccount), the advance used (jePreUse) and the discount (jeDisJob). */
	static double settled(Map<String, Object> r) {
		return StubServer.num(r.get("jeAccount")) + StubServer.num(r.get("jePreUse")) + StubServer.num(r.get("jeDisJob"));
	}

	/** A buy-bill's amount: its lines not returned. */
	static double buyTotal(Map<String, Object> b) {
		double je = 0;
		for (Map<String, Object> l : StubServer.store.table("cwrecbuybill-d"))
			if (StubServer.eq(l.get("buyId"), b.get("buyId")) && !"1".equals(String.valueOf(l.get("ifStop")))) je += StubServer.num(l.get("jeThis"));
		b.put("jeBuy", je);
		return je;
	}

	/** A date within the asked range: from startDateBase to the whole day of endDateBase; an empty bound is open. */
	static boolean dated(String d, StubServer.Req q) {
		return d.compareTo(StubServer.str(q.get("startDateBase"), "")) >= 0 && d.compareTo(StubServer.str(q.get("endDateBase"), "") + "\uffff") <= 0;
	}

	/** A statement for each customer of wldwIds over the delivery notes dated in the range not yet on one; the first. */
	static Map<String, Object> addReceipts(StubServer.Req q, Map<String, Object> user) {
		Store store = StubServer.store;
		Map<String, Object> first = null;
		for (String w : StubServer.str(q.get("wldwIds"), "").split(",")) {
			List<Map<String, Object>> notes = new ArrayList<>();
			for (Map<String, Object> d : store.table("cxpsdelivery")) {
				String day = StubServer.str(d.get("psDate"), "");
				if (Store.sameOrg(d, user) && StubServer.eq(d.get("wldwId"), w) && StubServer.isEmpty(d.get("sjmId")) && dated(day, q)) notes.add(d);
			}
			if (notes.isEmpty()) continue;
			String id = store.newId();
			Map<String, Object> kh = find(store.table("kcbasekh"), "wldwId", w);
			Map<String, Object> r = row("sjmId", id, "sjCode", "SJ" + id, "sjDate", today(0), "wldwId", w, "wldwName", kh == null ? "" : kh.get("wldwName"),
					"psDateBegin", q.get("startDateBase"), "psDateEnd", q.get("endDateBase"), "remark", q.get("remark"), "jePay", 0, "jeDis", 0,
					"orgid", user.get("orgid"), "createUserId", user.get("userId"));
			Store.setState(r, "0");
			for (Map<String, Object> d : notes) {
				d.put("sjmId", id);
				for (Map<String, Object> l : store.table("cxpsdelivery-d"))
					if (StubServer.eq(l.get("psId"), d.get("psId")))
						store.table("cxreceipt-d").add(row("sjdid", store.newId(), "sjmId", id, "sjCode", r.get("sjCode"), "psdId", l.get("psdId"), "hpId",
								l.get("hpId"), "hpName", l.get("hpName"), "hpCode", l.get("hpCode"), "unit", l.get("unit"), "slPackagePs",
								StubServer.num(l.get("slPackagePs")), "djPrice", StubServer.num(l.get("djPrice")), "jeMoney", StubServer.num(l.get("jeMoney")),
								"slQuaPs", StubServer.num(l.get("slQuaPs")), "packageNum", StubServer.num(l.get("packageNum")), "eaType",
								(int) StubServer.num(StubServer.str(l.get("eaType"), "1")), "sjmType", 0, "orgid", user.get("orgid"))); // a delivery line (1: a loss)
			}
			store.table("cxreceipt").add(r);
			total(r);
			if (first == null) first = r;
		}
		return StubServer.ok(first == null ? null : new LinkedHashMap<>(first));
	}

	/** A statement's amount: its lines, less the discount. */
	static void total(Map<String, Object> r) {
		double je = 0;
		for (Map<String, Object> l : StubServer.store.table("cxreceipt-d")) if (StubServer.eq(l.get("sjmId"), r.get("sjmId"))) je += StubServer.num(l.get("jeMoney"));
		r.put("jeBill", je);
		r.put("jeAccount", je - StubServer.num(r.get("jeDis")));
		r.put("jeNoPay", je - StubServer.num(r.get("jeDis")) - StubServer.num(r.get("jePay")));
	}

	/** The store's record that a save answered, or null. */
	static Map<String, Object> saved(Map<String, Object> a, String st) {
		Object data = a.get("data");
		if (!(data instanceof Map) || !"true".equals(a.get("success"))) return null;
		String idf = StubServer.store.idFields.get(st);
		return find(StubServer.store.table(st), idf, ((Map<?, ?>) data).get(idf));
	}

	/** A receipt without a collector's name (jbrUserName) gets its jbrUserId's (or the user's): the print shows it. */
	static void collector(Map<String, Object> r, Map<String, Object> user) {
		Map<String, Object> jbr = StubServer.orgUser(user, "userId", StubServer.str(r.get("jbrUserId"), String.valueOf(user.get("userId"))));
		if (StubServer.isEmpty(r.get("jbrUserName")) && jbr != null) r.put("jbrUserName", jbr.get("userFullName"));
	}

	/** sale / return: {id, code, date, name, kind} */
	static String[] doc(String st) {
		return st.equals("kcsalesale") ? new String[] { "ssid", "sscode", "ssdate", "销售单", "0" } : new String[] { "sbid", "sbcode", "sbdate", "销售退货", "2" };
	}

	/** What the receipt lines (but `except`) took of a document, with their discounts (jeDis). */
	static double recd(Object djKind, Object djId, Map<String, Object> except) {
		double je = 0;
		for (Map<String, Object> l : StubServer.store.table("cwrecrec-d"))
			if (l != except && StubServer.eq(l.get("djId"), djId) && StubServer.eq(StubServer.str(l.get("djKind"), "0"), djKind))
				je += StubServer.num(l.get("jeThis")) + StubServer.num(l.get("jeDis"));
		return je;
	}

	/** What a customer still owes as the sales picker counts it: its open sales less its open returns (docs). */
	static double owing(Object wldwId, Map<String, Object> user) {
		double je = 0;
		for (String st : new String[] { "kcsalesale", "kcsaleback" })
			for (Map<String, Object> d : docs(st, String.valueOf(wldwId), user)) je += StubServer.num(d.get("JE_NOPAY"));
		return je;
	}

	/**
	 * What the customer's receipts without lines (collection run, fast collection, the cashier), collected (1) or paid
	 * in (9), took with the advance used and their discounts: receipts (sign 1) or refunds (sign -1), as a positive amount. Statement
	 * collections (djKind 3) pay their statement.
	 */
	static double lineless(String wldwId, double sign, Map<String, Object> user) {
		double je = 0;
		for (Map<String, Object> r : StubServer.store.table("cwrecrec")) {
			if (!Store.sameOrg(r, user) || !StubServer.eq(r.get("wldwId"), wldwId) || !taken(r)
					|| "3".equals(String.valueOf(r.get("djKind")))
					|| StubServer.store.table("cwrecrec-d").stream().anyMatch(l -> StubServer.eq(l.get("mid"), r.get("mid")))) continue;
			double x = sign * settled(r);
			if (x > 0) je += x;
		}
		return je;
	}

	/** The customer's counted sales (or returns) still open: less their receipt lines, then, in their order, less the receipts without lines. */
	static List<Map<String, Object>> docs(String st, String wldwId, Map<String, Object> user) {
		String[] f = doc(st);
		double sign = st.equals("kcsaleback") ? -1 : 1, left = lineless(wldwId, sign, user);
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> d : StubServer.store.table(st)) {
			if (!Store.sameOrg(d, user) || !StubServer.eq(d.get("wldwId"), wldwId) || !CwActions.counts(d, user)) continue;
			double je = sign * CwActions.docAmount(d), got = recd(f[4], d.get(f[0]), null);
			double take = Math.max(0, Math.min(sign * (je - got), left));
			left -= take;
			got += sign * take;
			if (Math.abs(je - got) <= 0.0001) continue;
			out.add(row("DJID", d.get(f[0]), "DJKIND", Integer.valueOf(f[4]), "DJNAME", f[3], "DJCODE", d.get(f[1]), "DJDATE", d.get(f[2]),
					"JEACCOUNT", je, "JEPAY", got, "JE_NOPAY", je - got, "JETHIS", je - got, "JE_DIS", 0));
		}
		return out;
	}

	/** The lines of a bill (or all lines, with their bills) as documents. */
	static List<Map<String, Object>> lines(String mid, StubServer.Req q, Map<String, Object> user) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : StubServer.store.table("cwrecrec-d")) {
			if (!Store.sameOrg(l, user) || (!StubServer.isEmpty(mid) && !StubServer.eq(l.get("mid"), mid))) continue;
			Map<String, Object> b = find(StubServer.store.table("cwrecrec"), "mid", l.get("mid"));
			if (b == null) continue;
			String kind = StubServer.str(l.get("djKind"), "0");
			String[] f = doc(kind.equals("2") ? "kcsaleback" : "kcsalesale");
			Map<String, Object> d = find(StubServer.store.table(kind.equals("2") ? "kcsaleback" : "kcsalesale"), f[0], l.get("djId"));
			double je = d == null ? StubServer.num(l.get("jeThis")) : (kind.equals("2") ? -1 : 1) * CwActions.docAmount(d);
			double other = recd(kind, l.get("djId"), l);
			Map<String, Object> r = row("DID", l.get("did"), "DJID", l.get("djId"), "DJKIND", Integer.valueOf(kind), "DJNAME", f[3], "DJCODE",
					d == null ? "" : d.get(f[1]), "DJDATE", d == null ? "" : d.get(f[2]), "JEACCOUNT", je, "JETHIS", StubServer.num(l.get("jeThis")),
					"JEPAY", other, "JE_NOPAY", je - other, "JE_DIS", StubServer.num(l.get("jeDis")));
			if (StubServer.isEmpty(mid)) { // the line report: with its bill, filtered as the report asks
				String day = StubServer.str(b.get("mdate"), "");
				if (!StubServer.isEmpty(q.get("status")) && !StubServer.eq(b.get("status"), q.get("status"))) continue;
				if (!CwActions.like(b.get("wldwName"), q.get("wldwName"))) continue;
				if (day.compareTo(StubServer.str(q.get("startDate"), "")) < 0 || day.compareTo(StubServer.str(q.get("endDate"), "") + "\uffff") > 0) continue;
				r.put("mid", b.get("mid"));
				r.put("mcode", b.get("mcode"));
				r.put("mdate", day);
				r.put("wldwName", b.get("wldwName"));
				r.put("status", b.get("status"));
				String[][] camel = { { "DID", "did" }, { "DJID", "djId" }, { "DJKIND", "djKind" }, { "DJNAME", "djName" }, { "JEACCOUNT", "jeAccount" },
						{ "JETHIS", "jeThis" }, { "JE_NOPAY", "jeNoPay" }, { "JE_DIS", "jeDis" }, { "DJCODE", "sjCode" } };
				for (String[] c : camel) r.put(c[1], r.get(c[0]));
			}
			out.add(r);
		}
		return out;
	}

	/** The signature uploaded for a receipt (recSignName or signNameRec with its mid), or null. */
	static byte[] signature(Object mid) {
		byte[] b = null;
		for (Object[] im : StubServer.images)
			if (String.valueOf(mid).equals(((Map<?, ?>) im[0]).get("mid")) && ((String) im[1]).matches("upload/(recSignName|signNameRec)/.*"))
				b = StubServer.files.get(im[1]);
		return b;
	}

	/** The customers of a collection task (the lines of the collection job), less those put off (延期收款). */
	static List<Map<String, Object>> jobCustomers(Object jobId) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : StubServer.store.table("cwrecjob-d")) if (StubServer.eq(l.get("jobId"), jobId) && l.get("ifDelay") == null) out.add(l);
		return out;
	}

	/** The customer's collected receipt of a task, or null. */
	static Map<String, Object> jobReceipt(Object jobId, Object wldwId) {
		for (Map<String, Object> r : StubServer.store.table("cwrecrec"))
			if (StubServer.eq(r.get("djId"), jobId) && StubServer.eq(r.get("wldwId"), wldwId) && !"0".equals(String.valueOf(r.get("status")))) return r;
		return null;
	}

	static String today(int addDays) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, addDays);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}

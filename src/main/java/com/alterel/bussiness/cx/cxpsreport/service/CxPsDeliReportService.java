/*
 * Builds HTTP form parameter lists for delivery statistics and related report queries, and hands
 * each list to the inherited request method under a URL name. Each public method stands alone: it
 * creates a fresh list of name/value pairs, fills it from its arguments and fixed constants, and
 * calls super.request with a URL name, the list and an entity class or null. The class keeps no
 * state of its own between calls. Paging comes either from an argument or from the inherited
 * getCurrentPage(), and every paged call asks for 20 rows.
 */
package com.alterel.bussiness.cx.cxpsreport.service;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.bussiness.cx.khkcmx.entity.KcCkKcfb;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 配送统计Service
 */
public class CxPsDeliReportService extends BaseService<CxPsDeliReport> {
	/**
	 * URL names passed as the first argument to super.request. The methods that use ctpstj, sjpstj
	 * and xlpstj also send those values as the "type" parameter.
	 */
	public static final String URL_NAME_DELIREPORT_LIST = "deliReport_list";
	public static final String URL_NAME_DELIREPORT_LIST_SUM = "deliReport_list_sum";
	public static final String URL_NAME_CTPSTJ = "ctpstj";
	public static final String URL_NAME_SJPSTJ = "sjpstj";
	public static final String URL_NAME_YWYPSTJ = "ywypstj";
	public static final String URL_NAME_XLPSTJ = "xlpstj";
	public static final String URL_NAME_KHKCMX = "khkcmx";
	public static final String URL_NAME_KHKCMXSUM = "khkcmxsum";
	public static final String URL_NAME_KHPSQKTJ = "khpsqktj";
	public static final String URL_NAME_KHPSQKTJD = "khpsqktjd";
	public static final String URL_NAME_CTPSTJ_COUNT = "ctpstj_count";
	public static final String URL_NAME_PSYTJ = "psytj";
	

	/**
	 * The UI callback goes straight to the base service, and this class adds no fields.
	 */
	public CxPsDeliReportService(RefreshUI ui) {
		super(ui);
	}

	/**
	 * Chooses per-report filters by reportType, then appends the shared date, moveIf and paging
	 * parameters. For DRIVER with currentPage 3 the list becomes flId=flIds, lineid, lineid2,
	 * funcType=sjpstj, driverUserId, hpSx, ifCost, then moveIf, type=data, startDateBase,
	 * endDateBase, current_page=3 and items_per_page=20. wldwName is sent only for RESTAURANT and
	 * GOODS, and hpName only for GOODS. A null reportType makes the enum switch throw
	 * NullPointerException.
	 */
	public void requestDeliReportList(CxPsDeliReport.ReportType reportType,
			String wldwName, String hpName, String lineId,String lineId2,
			String driverUserId, String startDateBase, String endDateBase,
			String hpSx, String moveIf, int currentPage ,String flId,String flIds,String ifCost) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Java matches the named case labels first, so the default block placed second runs only
		// for DRIVER, by fall-through, and for types with no label of their own. RESTAURANT and
		// GOODS never reach it.
		switch (reportType) {
		case DRIVER:
			// the driver report filters by the category list and then shares the default parameters
			params.add(new BasicNameValuePair("flId", flIds));
		default:
			params.add(new BasicNameValuePair("lineid", lineId));
			params.add(new BasicNameValuePair("lineid2", lineId2));
			params.add(new BasicNameValuePair("funcType", "sjpstj"));

			params.add(new BasicNameValuePair("driverUserId", driverUserId));
			params.add(new BasicNameValuePair("hpSx", hpSx));
			params.add(new BasicNameValuePair("ifCost", ifCost));

			// This break stops DRIVER and the default types from also collecting the RESTAURANT
			// parameters below.
			break;
		case RESTAURANT:
			params.add(new BasicNameValuePair("funcType", "ctpstj"));
			params.add(new BasicNameValuePair("driverUserId", driverUserId));
			params.add(new BasicNameValuePair("lineid", lineId));
			params.add(new BasicNameValuePair("lineid2", lineId2));
			params.add(new BasicNameValuePair("wldwName", wldwName));
			params.add(new BasicNameValuePair("hpSx", hpSx));
			params.add(new BasicNameValuePair("ifCost", ifCost));
			// RESTAURANT sends the single category as flId and the category list as FLIDS. DRIVER
			// sends the list under flId instead.
			params.add(new BasicNameValuePair("flId", flId));
			params.add(new BasicNameValuePair("FLIDS", flIds));
			break;
		case GOODS:
			params.add(new BasicNameValuePair("funcType", "pssptj"));
			params.add(new BasicNameValuePair("hpName", hpName));
			params.add(new BasicNameValuePair("wldwName", wldwName));
			params.add(new BasicNameValuePair("FLIDS", flIds));
			break;
		}
		// These parameters come after the switch, so every report type sends them whichever branch
		// ran.
		params.add(new BasicNameValuePair("moveIf", moveIf));
		params.add(new BasicNameValuePair("type", "data"));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("current_page", String
				.valueOf(currentPage)));
		// Page size is fixed at 20 and sent as a string, like the page number.
		params.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(URL_NAME_DELIREPORT_LIST, params, CxPsDeliReport.class);
	}

	/**
	 * Uses the same branching as the list request, minus lineid2, ifCost, flId, FLIDS and moveIf,
	 * and sends to the sum URL name. No case here is labelled DRIVER, so DRIVER and any other
	 * unlabelled type take the default branch with funcType=sjpstj.
	 */
	public void requestDeliReportListSum(CxPsDeliReport.ReportType reportType,
			String wldwName, String hpName, String lineId,String driverUserId,
			String startDateBase, String endDateBase, 
			String hpSx,  int currentPage) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		switch (reportType) {
		default:
			params.add(new BasicNameValuePair("lineid", lineId));
			params.add(new BasicNameValuePair("funcType", "sjpstj"));

			params.add(new BasicNameValuePair("driverUserId", driverUserId));
			params.add(new BasicNameValuePair("hpSx", hpSx));
			break;
		case RESTAURANT:
			params.add(new BasicNameValuePair("funcType", "ctpstj"));
			params.add(new BasicNameValuePair("driverUserId", driverUserId));
			params.add(new BasicNameValuePair("lineid", lineId));
			params.add(new BasicNameValuePair("wldwName", wldwName));
			params.add(new BasicNameValuePair("hpSx", hpSx));
			break;
		case GOODS:
			params.add(new BasicNameValuePair("funcType", "pssptj"));
			params.add(new BasicNameValuePair("hpName", hpName));
			params.add(new BasicNameValuePair("wldwName", wldwName));
			break;
		}
		// sumType=yes is appended for every report type, after the branch-specific filters.
		params.add(new BasicNameValuePair("sumType", "yes"));

		params.add(new BasicNameValuePair("type", "data"));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));

		// String.valueOf turns the int page into text, so 1 becomes "1". No range check is applied
		// here.
		params.add(new BasicNameValuePair("current_page", String
				.valueOf(currentPage)));
		params.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(URL_NAME_DELIREPORT_LIST_SUM, params,
				CxPsDeliReport.class);
	}
	
	/**
	 * 餐厅配送汇总查询合计
	 */
	public void CtPsHpTjSum(String wldwName,String hpName,String lineId,
			String lineId2,String driverUserId,
			String startDateBase, String endDateBase,
			String hpSx,String flId,String flIds,String ifCost) {
		// Sends the restaurant filters together with hpName, sumType=yes, flId, FLIDS and ifCost
		// to the literal URL name ctpshptj_sum. Unlike requestDeliReportList, the page number is
		// read from getCurrentPage() rather than taken as an argument.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("funcType", "ctpstj"));
		params.add(new BasicNameValuePair("driverUserId", driverUserId));
		params.add(new BasicNameValuePair("lineid", lineId));
		params.add(new BasicNameValuePair("lineid2", lineId2));
		params.add(new BasicNameValuePair("wldwName", wldwName));
		params.add(new BasicNameValuePair("hpName", hpName));
		params.add(new BasicNameValuePair("hpSx", hpSx));
		params.add(new BasicNameValuePair("sumType", "yes"));
		params.add(new BasicNameValuePair("type", "data"));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("flId", flId));
		params.add(new BasicNameValuePair("FLIDS", flIds));
		params.add(new BasicNameValuePair("ifCost", ifCost));

		// Appending "" turns the inherited int page into its decimal string, so 2 becomes "2".
		params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		params.add(new BasicNameValuePair("items_per_page", "20"));
		super.request("ctpshptj_sum", params, CxPsDeliReport.class);
	}

	/**
	 * 餐厅配送汇总查询
	 */
	public void CtPsTj(String wldwName, String lineId,String lineId2,
			String driverUserId, String startDateBase, String endDateBase,
			int currentPage,String flId,String moveIf,String stopIf) {
		// Carries the report code in "type" rather than "funcType", and adds moveIf and stopIf to
		// the line, driver and customer filters.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", URL_NAME_CTPSTJ));
		params.add(new BasicNameValuePair("moveIf", moveIf));
		params.add(new BasicNameValuePair("driverUserId", driverUserId));
		params.add(new BasicNameValuePair("lineid", lineId));
		params.add(new BasicNameValuePair("lineid2", lineId2));
		params.add(new BasicNameValuePair("wldwName", wldwName));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("flId", flId));
		params.add(new BasicNameValuePair("stopIf", stopIf));

		params.add(new BasicNameValuePair("current_page", String
				.valueOf(currentPage)));
		params.add(new BasicNameValuePair("items_per_page", "20"));
		// null is passed as the entity class, as in most of the methods below. The list and sum
		// requests pass CxPsDeliReport instead.
		super.request(URL_NAME_CTPSTJ, params, null);
	}
	
	/**
	 * 餐厅配送汇总查询计数
	 */
	public void CtPsTjCount(String wldwName, String lineId,String lineId2,
			String driverUserId, String startDateBase, String endDateBase,String flId,String moveIf,String stopIf) {
		// Uses the same filters as CtPsTj, plus sumType=yes, sent to the separate ctpstj_count URL
		// name.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", URL_NAME_CTPSTJ));
		params.add(new BasicNameValuePair("sumType", "yes"));//统计总共项数
		params.add(new BasicNameValuePair("moveIf", moveIf));
		params.add(new BasicNameValuePair("driverUserId", driverUserId));
		params.add(new BasicNameValuePair("lineid", lineId));
		params.add(new BasicNameValuePair("lineid2", lineId2));
		params.add(new BasicNameValuePair("wldwName", wldwName));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("flId", flId));
		params.add(new BasicNameValuePair("stopIf", stopIf));
		// No current_page or items_per_page pair is added, so this request carries no paging,
		// unlike CtPsTj.
		super.request(URL_NAME_CTPSTJ_COUNT, params, null);
	}
	
	
	/**
	 * 送餐员配送汇总查询
	 */
	public void SjPsTj(String driverUserId, String startDateBase,
			String endDateBase, String moveIf,String flId) {
		// Sends the driver, moveIf, flId and the date range with no paging. The type parameter and
		// the URL name are both sjpstj.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", URL_NAME_SJPSTJ));
		params.add(new BasicNameValuePair("driverUserId", driverUserId));
		params.add(new BasicNameValuePair("moveIf", moveIf));
		params.add(new BasicNameValuePair("flId", flId));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		super.request(URL_NAME_SJPSTJ, params, null);
	}


	/**
	 * 业务员配送汇总查询
	 */
	public void YwyPsTj( String driverUserId, String startDateBase, String endDateBase,
			String moveIf) {
		// Sends type=sjpstj, the same code SjPsTj uses, but to the ywypstj URL name and without
		// flId.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", URL_NAME_SJPSTJ));
		params.add(new BasicNameValuePair("driverUserId", driverUserId));
		params.add(new BasicNameValuePair("moveIf", moveIf));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		super.request(URL_NAME_YWYPSTJ, params, null);
	}
	
	/**
	 * 送餐员配送统计
	 */
	public void CxPsPsytj( String driverUserId, String startDateBase, String endDateBase,
			String moveIf) {
		// Picks the query with funcType=getPsytj on the psytj URL name, which CxPsPsyHpTj also
		// uses with a different funcType.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("funcType", "getPsytj"));
		params.add(new BasicNameValuePair("driverUserId", driverUserId));
		params.add(new BasicNameValuePair("moveIf", moveIf));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		super.request(URL_NAME_PSYTJ, params, null);
	}
	
	
	/**
	 * 送餐员品规汇总查询
	 */
	public void CxPsPsyHpTj( String driverUserId, String startDateBase, String endDateBase,String flId) {
		// Shares the psytj URL name with CxPsPsytj. Here funcType=getPsyHptj tells the two
		// requests apart, and flId takes the place of moveIf as the extra filter.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("funcType", "getPsyHptj"));
		params.add(new BasicNameValuePair("driverUserId", driverUserId));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("flId", flId));

		super.request(URL_NAME_PSYTJ, params, null);
	}

	
	
	/**
	 * 线路配送汇总查询
	 */
	public void XlPsTj(String lineId,String startDateBase, String endDateBase){
		// Sends only the line id and the date range. The key is lowercase "lineid" here, while
		// Khkcmx, KhkcmxSum, KhPsQkTj and KhPsQkTjD send "lineId".
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", URL_NAME_XLPSTJ));
		params.add(new BasicNameValuePair("lineid", lineId));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		super.request(URL_NAME_XLPSTJ, params, null);
	}
	
	/**
	 * 客户库存明细
	 */
	public void Khkcmx(String ckName,String hpName,String lineId){
		// Pages through getCurrentPage() at 20 rows, fixes ckKind to "3", and passes KcCkKcfb as
		// the entity class.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ckName", ckName));
		params.add(new BasicNameValuePair("hpName", hpName));
		params.add(new BasicNameValuePair("lineId", lineId));
		params.add(new BasicNameValuePair("ckKind", "3"));
		params.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		params.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(URL_NAME_KHKCMX, params, KcCkKcfb.class);
	}
	
	/**
	 * 客户库存明细合计
	 */
	public void KhkcmxSum(String ckName,String hpName,String lineId){
		// Uses the same filters and ckKind as Khkcmx, but with no paging and no entity class, and
		// sends to the khkcmxsum URL name.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("ckName", ckName));
		params.add(new BasicNameValuePair("hpName", hpName));
		params.add(new BasicNameValuePair("lineId", lineId));
		params.add(new BasicNameValuePair("ckKind", "3"));
		super.request(URL_NAME_KHKCMXSUM, params, null);
	}
	
	/**
	 * 客户配送欠款统计
	 */
	public void KhPsQkTj(String khName,String lineId,String stopIf){
		// Sends only the customer name, line and stopIf filters, with no dates and no paging.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("khName", khName));
		params.add(new BasicNameValuePair("lineId", lineId));
		params.add(new BasicNameValuePair("stopIf", stopIf));
		super.request(URL_NAME_KHPSQKTJ, params, null);
	}
	

	/**
	 * 客户配送欠款统计详单
	 */
	public void KhPsQkTjD(String khName,String lineId,String dayNum,int currentPage,String stopIf){
		// Adds dayNum and paging from the currentPage argument to the KhPsQkTj filters. dayNum is
		// forwarded exactly as given.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("khName", khName));
		params.add(new BasicNameValuePair("lineId", lineId));
		params.add(new BasicNameValuePair("dayNum", dayNum));
		params.add(new BasicNameValuePair("stopIf", stopIf));
		params.add(new BasicNameValuePair("current_page", String
				.valueOf(currentPage)));
		params.add(new BasicNameValuePair("items_per_page", "20"));
		super.request(URL_NAME_KHPSQKTJD, params, null);
	}
	/**
	 * 获取配送计划（线路维度）
	 */
	public void getPsLine(String lineId,String startDateBase,String endDateBase,String moveIf) {
		// Uses a literal URL name and passes CxPsDelivery as the entity class. Besides the line,
		// the only filters are the date range and moveIf.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lineid", lineId));
		params.add(new BasicNameValuePair("startDateBase", startDateBase));
		params.add(new BasicNameValuePair("endDateBase", endDateBase));
		params.add(new BasicNameValuePair("moveIf", moveIf));
		super.request("cxPsDelivery_getPsLine", params, CxPsDelivery.class);
	}
	
	/**
	 * 获取配送计划（业务员维度）
	 */
	public void getPsFrequency(String lineId,String ywyUserId) {
		// Pages through getCurrentPage() at 20 rows with only the line and ywyUserId filters, and
		// passes null for the entity class.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("lineid", lineId));
		params.add(new BasicNameValuePair("ywyUserId", ywyUserId));
		params.add(new BasicNameValuePair("current_page", "" + getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "20"));

		super.request("cxPsDelivery_getPsFrequency", params, null);
	}
	
	/**
	 * 线路列表
	 * */
	public void requestKcLineList() {
		// Asks for 9999 rows per page and sends no page number, so a line list of up to 9999
		// entries fits in one request.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("items_per_page", "9999"));
		super.request("kcLine_list", params, CxBaseLine.class);
	}

}

/*
 * Sends the cash register's server requests: table, member and staff lists, bill creation, table
 * and head-count changes, menu and taste lists, and ordering, returning, counting, hastening and
 * gifting of bill items. Each method follows one pattern: it collects form parameters as
 * NameValuePairs, resolves the server URL from an action key through ServerUrlUtil, builds a
 * RequestThread with the caller's actionTag, the entity class to parse into (or null) and the
 * activity, and hands it to HttpRequestUtil.execute. The methods keep no state of their own beyond
 * the activity given to the constructor.
 */
package com.alterel.bussiness.qtyy.cash.service;

import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.qtyy.cash.entity.Cyb3Request;
import com.alterel.bussiness.qtyy.cash.entity.Cyb3RequestKind;
import com.alterel.bussiness.qtyy.cash.entity.CybBackReason;
import com.alterel.bussiness.qtyy.cash.entity.CybGiftReason;
import com.alterel.bussiness.qtyy.cash.entity.CybItem;
import com.alterel.bussiness.qtyy.cash.entity.CybItemKind;
import com.alterel.bussiness.qtyy.cash.entity.CybItemPackages;
import com.alterel.bussiness.qtyy.cash.entity.CybMakeMethod;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBill;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBillItem;
import com.alterel.bussiness.qtyy.cash.entity.HyMember;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 现代收银网络服务处理类
 */
public class CashSeriviceImpl extends BaseService {

	/**
	 * Action keys passed to ServerUrlUtil.getServerUrl to form each request URL; the bill fragment
	 * also uses CREATE_BILL_ACTION as its actionTag.
	 */
	public static final String CYBTABLE_GET_LIST_ACTION = "reception_cash";
	public static final String HYMEMBER_GET_LIST_ACTION = "hyMember_member_list";
	public static final String SERVICER_GET_LIST_ACTION = "tsysUserInfo_list";
	public static final String CREATE_BILL_ACTION = "reception_create_bill";
	public static final String CHANGE_TABLE_ACTION = "reception_change_table";
	public static final String UPDATE_PEOPLENUM_ACTION = "reception_update_peopleNum";
	public static final String ITEMKIND_LIST_ACTION = "cyb_itemkind_list";
	public static final String ITEM_LIST_ACTION = "cyb_item_list";
	public static final String ITEM_PACKAGES_LIST_ACTION = "cyb_cybItemPackages_list";
	public static final String BILL_ITEM_LIAT_ACTION = "reception_billtem_list";
	public static final String TASTETYPE_LIST_ACTION = "cyb_cyb3requestkind_list";
	public static final String TASTE_LIST_ACTION = "cyb_cyb3request_list";
	public static final String MAKEMETHOD_LIST_ACTION = "cyb_itemmakemethod_list";
	public static final String ORDER_ACTION = "reception_placeOrder_action";
	public static final String ORDER_TOTEAM_ACTION = "reception_placeOrderToTeam_action";
	public static final String ORDER_BACK_ITEM_ACTION = "reception_backItem_action";
	public static final String ORDER_BACK_ITEMALL_ACTION = "reception_backItemall_action";
	public static final String ORDER_CONFIRMCOUNT_ACTION = "reception_confirmCount_action";
	public static final String ORDER_CONFIRMUP_ACTION = "reception_confirmUp_action";
	public static final String ORDER_HASTEN_ACTION = "reception_hasten_action";
	public static final String ORDER_GIFT_ACTION = "reception_gift_action";
	public static final String ORDER_CANCELGIFT_ACTION = "reception_cancelGift_action";
	public static final String ORDER_GETCYBBACKREASON_ACTION = "cyb_cyb3BackReason_action";
	public static final String ORDER_GETCYBGIFTREASON_ACTION = "cyb_cyb3GiftReason_action";

	/**
	 * The activity goes to BaseService, and every request below gets it back through
	 * getActivity().
	 */
	public CashSeriviceImpl(BaseActivity context) {
		super(context);
	}

	/**
	 * 根据餐台状态获取列表
	 * 
	 * @param actionTag
	 */
	public void getCyTableList(String actionTag, String area, String currState) {
		// Sends the area id and current table state as given, and parses the reply into
		// CashTableState.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("areaid", area));
		pairs.add(new BasicNameValuePair("currState", currState));
		RequestThread requestThread = new RequestThread(actionTag,
				CashTableState.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(CYBTABLE_GET_LIST_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 根据会员名称获取会员列表
	 * 
	 * @param actionTag
	 * @param mName
	 */
	public void getMemberList(String actionTag, String mName, String page) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("mname", mName));
		pairs.add(new BasicNameValuePair("current_page", page));
		// Members are requested 15 per page; page is the page number as text.
		pairs.add(new BasicNameValuePair("items_per_page", "15"));
		RequestThread requestThread = new RequestThread(actionTag,
				HyMember.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(HYMEMBER_GET_LIST_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 根据条件获取服务员列表
	 * 
	 * @param actionTag
	 * @param sName
	 */
	public void getServicerList(String actionTag, String sName, String page) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// String concatenation turns a null page into the text "null"; staff are requested 10 per
		// page with isAll set to "true".
		pairs.add(new BasicNameValuePair("current_page", "" + page));
		pairs.add(new BasicNameValuePair("items_per_page", "10"));
		pairs.add(new BasicNameValuePair("isAll", "true"));
		pairs.add(new BasicNameValuePair("tsysUserInfo.userName", sName));
		RequestThread requestThread = new RequestThread(actionTag,
				TSysUserInfo.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl("tsysuserinfo_list"), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 创建账单
	 * 
	 * @param actionTag
	 * @param bill
	 */
	public void createBill(String actionTag, CyfoodBill bill, String is_team,
			String people_num, String toTeam) {
		// Copies the bill's fields into foodBill.* parameters, then adds the team flags and one
		// tableid pair per table on the bill.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("foodBill.foodCode", bill.getFoodCode()));
		pairs.add(new BasicNameValuePair("foodBill.foodId",
				bill.getFoodId() == null ? null : (bill.getFoodId() + "")));
		pairs.add(new BasicNameValuePair("foodBill.mid",
				bill.getMid() == null ? "" : (bill.getMid() +"")));
		pairs.add(new BasicNameValuePair("foodBill.mname",
				bill.getMname() == null ? "" : bill.getMname()));
		// msid, saleUserId, tablecodeMain and tableidMain are concatenated with "", so a null
		// becomes the text "null".
		pairs.add(new BasicNameValuePair("foodBill.msid", bill.getMsid() + ""));
		pairs.add(new BasicNameValuePair("foodBill.remark",
				bill.getRemark() == null ? "" : bill.getRemark()));
		pairs.add(new BasicNameValuePair("foodBill.saleUserId", bill
				.getSaleUserId() + ""));
		pairs.add(new BasicNameValuePair("foodBill.saleUserName",
				bill.getSaleUserName()));
		pairs.add(new BasicNameValuePair("foodBill.tablecodeMain", ""+bill.getTablecodeMain()));
		pairs.add(new BasicNameValuePair("foodBill.tableidMain", ""+bill.getTableidMain()));
		pairs.add(new BasicNameValuePair("is_team", "" + is_team));
		pairs.add(new BasicNameValuePair("peopleNum", "" + people_num));
		pairs.add(new BasicNameValuePair("toTeam", toTeam));
		// Each table adds its own "tableid" pair, so tables 3 and 7 send tableid=3 and tableid=7;
		// a null list sends none.
		if (bill.getTableList() != null) {
			for (CashTableState tableState : bill.getTableList()) {
				pairs.add(new BasicNameValuePair("tableid", tableState.getTableid()+""));
			}
		}
		// A null entity class is passed, as in changeTable, updatePeopleNum, toOrder and
		// toOrderTeam.
		RequestThread requestThread = new RequestThread(actionTag, null,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						CREATE_BILL_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 更换餐台
	 * 
	 * @param actionTag
	 * @param fbt_id
	 * @param tableid
	 */
	public void changeTable(String actionTag, String fbt_id, String tableid) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Moves the bill identified by fbtId to the given table.
		pairs.add(new BasicNameValuePair("fbtId", fbt_id));
		pairs.add(new BasicNameValuePair("tableid", tableid));
		RequestThread requestThread = new RequestThread(actionTag, null,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						CHANGE_TABLE_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 更新人数
	 * 
	 * @param actionTag
	 * @param fbt_id
	 * @param peopleNum
	 */
	public void updatePeopleNum(String actionTag, String fbt_id, String peopleNum) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("fbtId", fbt_id));
		pairs.add(new BasicNameValuePair("peopleNum", peopleNum));
		RequestThread requestThread = new RequestThread(actionTag, null,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						UPDATE_PEOPLENUM_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取菜品分类
	 * 
	 * @param actionTag
	 */
	public void getCybItemKindList(String actionTag) {
		// The list comes from the server with no parameters, as do the taste, reason and
		// taste-type lists.
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		RequestThread requestThread = new RequestThread(actionTag,
				CybItemKind.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(ITEMKIND_LIST_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取菜品列表
	 * 
	 * @param actionTag
	 * @param item_kindid
	 * @param isPackage
	 */
	public void getCybItemList(String actionTag, String item_kindid,
			String isPackage) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// isPackage is sent as packagesFlg next to the item kind id.
		pairs.add(new BasicNameValuePair("itemKindId", item_kindid));
		pairs.add(new BasicNameValuePair("packagesFlg", isPackage));
		RequestThread requestThread = new RequestThread(actionTag,
				CybItem.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(ITEM_LIST_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取套餐列表
	 * 
	 * @param actionTag
	 * @param itemid
	 */
	public void getCybItemPackagesList(String actionTag, String itemid) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("itemid", itemid));
		RequestThread requestThread = new RequestThread(actionTag,
				CybItemPackages.class, getActivity(), ServerUrlUtil
						.getInstance().getServerUrl(ITEM_PACKAGES_LIST_ACTION),
				pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取点菜列表
	 * 
	 * @param actionTag
	 * @param fbt_id
	 */
	public void getBillItemList(String actionTag, String fbt_id) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("fbtId", fbt_id));
		// Bill items are asked for as page 1 with 100 per page, so one call covers at most 100
		// items.
		pairs.add(new BasicNameValuePair("items_per_page", "100"));
		pairs.add(new BasicNameValuePair("current_page", "1"));
		RequestThread requestThread = new RequestThread(actionTag,
				CyfoodBillItem.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(BILL_ITEM_LIAT_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取口味分类
	 * 
	 * @param actionTag
	 */
	public void getTasteTypeList(String actionTag) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		RequestThread requestThread = new RequestThread(actionTag,
				Cyb3RequestKind.class, getActivity(), ServerUrlUtil
						.getInstance().getServerUrl(TASTETYPE_LIST_ACTION),
				pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取口味列表
	 * 
	 * @param actionTag
	 */
	public void getTasteList(String actionTag) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		RequestThread requestThread = new RequestThread(actionTag,
				Cyb3Request.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(TASTE_LIST_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取做法
	 * 
	 * @param actionTag
	 * @param itemid
	 */
	public void getItemMakeMthodList(String actionTag, String itemid) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("itemid", itemid));
		RequestThread requestThread = new RequestThread(actionTag,
				CybMakeMethod.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(MAKEMETHOD_LIST_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 添加点菜
	 * 
	 * @param actionTag
	 * @param beans
	 */
	public void toOrder(String actionTag, List<CyfoodBillItem> beans) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Each item is flattened by ParamUtil.getParamListCompletely with an empty prefix and
		// appended in list order; an empty list sends no parameters and a null list throws
		// NullPointerException.
		for (CyfoodBillItem cyfoodBillItem : beans) {
			pairs.addAll(ParamUtil.getParamListCompletely(cyfoodBillItem, ""));
		}
		RequestThread requestThread = new RequestThread(actionTag, null,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						ORDER_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 团队点菜
	 * 
	 * @param actionTag
	 * @param beans
	 */
	public void toOrderTeam(String actionTag, List<CyfoodBillItem> beans) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Builds the same parameters as toOrder but posts them to the team ordering action.
		for (CyfoodBillItem cyfoodBillItem : beans) {
			pairs.addAll(ParamUtil.getParamListCompletely(cyfoodBillItem, ""));
		}
		RequestThread requestThread = new RequestThread(actionTag, null,
				getActivity(), ServerUrlUtil.getInstance().getServerUrl(
						ORDER_TOTEAM_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 退点菜
	 * 
	 * @param actionTag
	 * @param backReason
	 * @param backPassword
	 * @param backUsername
	 * @param fbiId
	 * @param quantityAddBack
	 * @param backNum
	 * @param unitAdd
	 */
	public void backBillItem(String actionTag, String backReason, String backPassword, String backUsername, String fbiId,
			String quantityAddBack, String backNum, String unitAdd) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The returned quantity backNum is sent as quantityBack, and the user name and password go
		// along as form parameters for the server to check.
		pairs.add(new BasicNameValuePair("backReason", backReason));
		pairs.add(new BasicNameValuePair("back_password", backPassword));
		pairs.add(new BasicNameValuePair("back_username", backUsername));
		pairs.add(new BasicNameValuePair("fbiId", fbiId));
		pairs.add(new BasicNameValuePair("quantityAddBack", quantityAddBack));
		pairs.add(new BasicNameValuePair("quantityBack", backNum));
		pairs.add(new BasicNameValuePair("unitAdd", unitAdd));
		RequestThread requestThread = new RequestThread(actionTag,
				CyfoodBillItem.class, getActivity(), ServerUrlUtil
						.getInstance().getServerUrl(ORDER_BACK_ITEM_ACTION),
				pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 全退
	 * 
	 * @param actionTag
	 * @param backReason
	 * @param fbtId
	 * @param backPassword
	 * @param backUsername
	 */
	public void backBillItemAll(String actionTag, String backReason,
			String fbtId, String backPassword, String backUsername) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Returns every item on the bill identified by fbtId, checked with the given user name and
		// password.
		pairs.add(new BasicNameValuePair("backReason", backReason));
		pairs.add(new BasicNameValuePair("fbtId", fbtId));
		pairs.add(new BasicNameValuePair("back_password", backPassword));
		pairs.add(new BasicNameValuePair("back_username", backUsername));
		RequestThread requestThread = new RequestThread(actionTag,
				CyfoodBillItem.class, getActivity(), ServerUrlUtil
						.getInstance().getServerUrl(ORDER_BACK_ITEMALL_ACTION),
				pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 记数
	 * 
	 * @param actionTag
	 * @param fbiId
	 */
	public void confirmCount(String actionTag, String fbiId, String quantity,
			String quantityAdd, String unitAdd) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Sends the quantity, the added quantity and its unit for the bill item fbiId; the reply
		// is parsed into CyfoodBillItem.
		pairs.add(new BasicNameValuePair("fbiId", fbiId));
		pairs.add(new BasicNameValuePair("quantity", quantity));
		pairs.add(new BasicNameValuePair("quantityAdd", quantityAdd));
		pairs.add(new BasicNameValuePair("unitAdd", unitAdd));
		RequestThread requestThread = new RequestThread(actionTag,
				CyfoodBillItem.class, getActivity(), ServerUrlUtil
						.getInstance().getServerUrl(ORDER_CONFIRMCOUNT_ACTION),
				pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 确认起菜
	 * 
	 * @param actionTag
	 * @param fbiId
	 */
	public void confirmUp(String actionTag, String fbiId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Only the bill item id is sent; the same holds for hasten.
		pairs.add(new BasicNameValuePair("fbiId", fbiId));
		RequestThread requestThread = new RequestThread(actionTag,
				CyfoodBillItem.class, getActivity(), ServerUrlUtil
						.getInstance().getServerUrl(ORDER_CONFIRMUP_ACTION),
				pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 催菜
	 * 
	 * @param actionTag
	 * @param fbiId
	 */
	public void hasten(String actionTag, String fbiId) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("fbiId", fbiId));
		RequestThread requestThread = new RequestThread(actionTag,
				CyfoodBillItem.class, getActivity(), ServerUrlUtil
						.getInstance().getServerUrl(ORDER_HASTEN_ACTION),
				pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 赠送
	 * 
	 * @param actionTag
	 * @param fbiId
	 * @param giftReason
	 * @param giftPassword
	 * @param giftUsername
	 */
	public void gift(String actionTag, String fbiId, String giftReason,
			String giftPassword, String giftUsername) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The gift reason and the user name and password are sent with the bill item id.
		pairs.add(new BasicNameValuePair("fbiId", fbiId));
		pairs.add(new BasicNameValuePair("giftReason", giftReason));
		pairs.add(new BasicNameValuePair("gift_password", giftPassword));
		pairs.add(new BasicNameValuePair("gift_username", giftUsername));
		RequestThread requestThread = new RequestThread(actionTag,
				CyfoodBillItem.class, getActivity(), ServerUrlUtil
						.getInstance().getServerUrl(ORDER_GIFT_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 取消赠送
	 * 
	 * @param actionTag
	 * @param fbiId
	 * @param giftPassword
	 * @param giftUsername
	 */
	public void cancelGift(String actionTag, String fbiId,
			String giftPassword, String giftUsername) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The same as gift but without a reason, posted to the cancel-gift action.
		pairs.add(new BasicNameValuePair("fbiId", fbiId));
		pairs.add(new BasicNameValuePair("gift_password", giftPassword));
		pairs.add(new BasicNameValuePair("gift_username", giftUsername));
		RequestThread requestThread = new RequestThread(actionTag,
				CyfoodBillItem.class, getActivity(), ServerUrlUtil
						.getInstance().getServerUrl(ORDER_CANCELGIFT_ACTION),
				pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取退菜理由
	 * 
	 * @param actionTag
	 */
	public void getCybBackReasonList(String actionTag) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The returned reasons are parsed into CybBackReason; getCybGiftReasonList does the same
		// with CybGiftReason.
		RequestThread requestThread = new RequestThread(actionTag,
				CybBackReason.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(ORDER_GETCYBBACKREASON_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取赠送理由
	 * 
	 * @param actionTag
	 */
	public void getCybGiftReasonList(String actionTag) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		RequestThread requestThread = new RequestThread(actionTag,
				CybGiftReason.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl(ORDER_GETCYBGIFTREASON_ACTION), pairs);
		HttpRequestUtil.execute(requestThread);
	}
}

/*
 * Turns screen input and receipt entities into lists of name/value pairs and sends them to the
 * server. Most methods build a fresh List<NameValuePair> and pass it to BaseService.request with a
 * service key and a result class. A few instead start a RequestThread through HttpRequestUtil,
 * with a URL that ServerUrlUtil looks up from the task key or, for the signature image, that
 * FileUtil builds. The only shared state is the activity given to the constructor. Every paged
 * query casts it to PageActivity to read the current page, so those methods need a PageActivity
 * host. The four-argument and longer requestSaveOrUpdateAll overloads share getSaveOrUpdateParams
 * and then append their own extra keys.
 */
package com.alterel.bussiness.cw.cwrecrec.service;

import android.graphics.Bitmap;

import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceiptHp;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;
import com.alterel.iBoxPay.entity.IboxPayTrade;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * The rawtypes suppression is for the raw Class parameter of doMyExcute.
 */
@SuppressWarnings("rawtypes")
public class CwServiceImpl extends BaseService {
	
	/**
	 * The activity goes to BaseService, and later code reaches it through getActivity() both for
	 * request threads and for paging and user state.
	 */
	public CwServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * 获取客户列表
	 * @param taskClass
	 */
	public void getKHList(String taskClass){
		// No parameters are sent: the thread gets only the task key, KcBaseKh.class as the result
		// type, the activity and the URL that ServerUrlUtil resolves for that same key.
		HttpRequestUtil.execute(new RequestThread(taskClass, KcBaseKh.class, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(taskClass)));
		
	}
	
	/**
	 * 获取单据列表
	 * @param taskClass
	 * @param params
	 */
	public void getDJList(String taskClass, List<NameValuePair> params){
		// Same as getKHList, except that the caller's params are posted and CwDj.class is given as
		// the result type.
		HttpRequestUtil.execute(new RequestThread(taskClass, CwDj.class, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(taskClass), params));
		
	}
	
	/**
	 * 执行
	 * @param taskClass
	 * @param params
	 * @param ZClass
	 */
	public void doMyExcute(String taskClass, List<NameValuePair> params, Class ZClass){
		// A general form of getDJList in which the caller chooses the result type, so one method
		// can serve any task key.
		HttpRequestUtil.execute(new RequestThread(taskClass, ZClass, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(taskClass), params));
	}
	/**
	 * 删除
	 * @param taskClass
	 * @param params
	 */
	public void delete(String taskClass, List<NameValuePair> params){
		// No result class is given, so the thread gets null in place of an entity type; only the
		// task key and params identify the call.
		HttpRequestUtil.execute(new RequestThread(taskClass, null, getActivity(), ServerUrlUtil.getInstance()
				.getServerUrl(taskClass), params));
	}
	/**
	 * <修改>
	 *
	 * @param serviceName
	 * @param cwRecRec
	 * @param details
	 * @param deleteIdsStr
	 *            删除了CwRecRecDetail信息Id
	 */
	public void requestSaveOrUpdateAll(String serviceName,
									   CwRecRec cwRecRec, List<CwRecRecD> details, String deleteIdsStr) {

		// deleteIdsStr is passed through to getSaveOrUpdateParams, where it becomes the deleteIds
		// pair, so ids that the user removed reach the server in the same request.
		super.request(serviceName,
				getSaveOrUpdateParams(cwRecRec, details, deleteIdsStr),
				CwRecRec.class);
	}
	
	public void requestSaveOrUpdateAll(String serviceName, CwRecRec cwRecRec,
									   List<CwRecRecD> details) {
		// Unlike the other save overloads, this one lists the header fields by hand instead of
		// flattening the entity with ParamUtil, and it sends no deleteIds. Only bank, customer,
		// the three job amounts and jePre go out.
		List<NameValuePair> list = new ArrayList<NameValuePair>();		
		// The mid key is left out entirely when empty. Every other field is always sent, and "" +
		// value turns a null getter into the text "null", for example bankId null gives
		// cwRecRec.cwBaseBank.bankId=null.
		if (!Validation.isEmpty(cwRecRec.getMid())) {
			// mid
			list.add(new BasicNameValuePair("cwRecRec.mid", "" + cwRecRec.getMid()));
		}
		// 银行
		list.add(new BasicNameValuePair("cwRecRec.cwBaseBank.bankId", "" + cwRecRec.getBankId()));
		//客户id
		list.add(new BasicNameValuePair("cwRecRec.kcBaseKh.wldwId", "" + cwRecRec.getWldwId()));
		list.add(new BasicNameValuePair("cwRecRec.jeJob", "" + cwRecRec.getJeJob()));
		list.add(new BasicNameValuePair("cwRecRec.jeDisJob", "" + cwRecRec.getJeDisJob()));
		list.add(new BasicNameValuePair("cwRecRec.jePreUse", "" + cwRecRec.getJePreUse()));
		//本次预收金额
		list.add(new BasicNameValuePair("cwRecRec.jePre", "" + cwRecRec.getJePre()));
		
		// Each detail adds six pairs under repeated keys (djId, did, jeThis, djKind, remark,
		// jeDis), so the server can match rows only by position: the second djId belongs with the
		// second did. Reordering these adds would mix rows up, and an empty list adds nothing.
		for(CwRecRecD cwRecRecDetail: details) {
			// djId
			list.add(new BasicNameValuePair("djId", "" + cwRecRecDetail.getDjId()));
			// did
			list.add(new BasicNameValuePair("did", cwRecRecDetail.getDid() == null ? "" : cwRecRecDetail.getDid().toString()));
			// jeThis
			list.add(new BasicNameValuePair("jeThis", "" + cwRecRecDetail.getJeThis()));
			// djKind
			list.add(new BasicNameValuePair("djKind", "" + cwRecRecDetail.getDjKind()));
			// remark
			list.add(new BasicNameValuePair("remark", ""));
			//jeDis
			list.add(new BasicNameValuePair("jeDis", "" + cwRecRecDetail.getJeDis()));
		}
		
        // The type marker comes after all detail rows. It is the only action flag this overload
        // sends.
        list.add(new BasicNameValuePair("type", "SaveOrUpdate"));
        // Every pair is printed to standard output as name===value between two marker lines. This
        // does not change what is sent.
        System.out.println("开始");
        for(int i=0;i<list.size();i++){ 	
            NameValuePair user = list.get(i);     
            System.out.println(user.getName()+"==="+user.getValue());
        }
        System.out.println("结束");
		// The response is parsed as CwRecRec, as in the other save methods.
		super.request(serviceName,list,CwRecRec.class);
	}

	/**
	 * @param serviceName
	 * @param cwRecRec
	 * @param details
	 * @param deleteIdsStr
	 * @param type
	 */
	public void requestSaveOrUpdateAll(String serviceName,
									   CwRecRec cwRecRec, List<CwRecRecD> details, String deleteIdsStr,String type) {

		// funcType is added only when type is non-null, so a null type sends exactly the shared
		// parameters.
		List<NameValuePair> list = getSaveOrUpdateParams(cwRecRec, details, deleteIdsStr);
		if(type!=null)
			list.add(new BasicNameValuePair("funcType", type));
		super.request(serviceName,list,CwRecRec.class);
	}

	/**
	 * @param serviceName
	 * @param cwRecRec
	 * @param details
	 * @param deleteIdsStr
	 * @param type 收款类型
	 * @param posType
	 */
	public void requestSaveOrUpdateAll(String serviceName,
			CwRecRec cwRecRec, List<CwRecRecD> details, String deleteIdsStr,String type , String posType) {

		// Same as the previous overload, with posType added before funcType.
		List<NameValuePair> list = getSaveOrUpdateParams(cwRecRec, details, deleteIdsStr);
		// posType is appended even when null, so the key is always present.
		list.add(new BasicNameValuePair("posType", posType));
		if(type!=null)
			list.add(new BasicNameValuePair("funcType", type));
		super.request(serviceName,list,CwRecRec.class);
	}

	/**
	 * @param serviceName
	 * @param cwRecRec
	 * @param details
	 * @param deleteIdsStr
	 * @param type 收款类型
	 * @param posType
	 * @param iboxPayTrade
	 */
	public void requestSaveOrUpdateAll(String serviceName,
			CwRecRec cwRecRec, List<CwRecRecD> details, String deleteIdsStr,String type , String posType , IboxPayTrade iboxPayTrade) {

		List<NameValuePair> list = getSaveOrUpdateParams(cwRecRec, details, deleteIdsStr);
		list.add(new BasicNameValuePair("posType", posType));
		if(type!=null)
			list.add(new BasicNameValuePair("funcType", type));
		// The trade's fields are flattened with a null prefix and go after funcType, so they sit
		// beside the receipt keys instead of being nested under them.
		list.addAll(ParamUtil.getParamList(iboxPayTrade, null));
		super.request(serviceName,list,CwRecRec.class);
	}

	/**
	 * 得到修改和新增的参数
	 *
	 * @param cwRecRec
	 * @param cwRecRecDetails
	 * @param deleteIdsStr
	 * @return
	 */
	private List<NameValuePair> getSaveOrUpdateParams(CwRecRec cwRecRec,
													 List<CwRecRecD> cwRecRecDetails, String deleteIdsStr) {

		// The returned list is mutable, which the overloads rely on when they append posType,
		// funcType and trade fields after it.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		// The whole header entity is flattened under the cwRecRec prefix. The customer id below is
		// then added again under the nested kcBaseKh key.
		list.addAll(ParamUtil.getParamList(cwRecRec, "cwRecRec"));

		// 客户
		list.add(new BasicNameValuePair("cwRecRec.kcBaseKh.wldwId", cwRecRec.getWldwId()));

		// Same positional row layout as the hand-built overload: six pairs per detail, with a null
		// did sent as an empty string and other null fields as "null".
		for (CwRecRecD cwRecRecDetail : cwRecRecDetails) {

			// djId
			list.add(new BasicNameValuePair("djId", "" + cwRecRecDetail.getDjId()));
			// did
			list.add(new BasicNameValuePair("did", cwRecRecDetail.getDid() == null ? "" : cwRecRecDetail.getDid()
					.toString()));
			// jeThis
			list.add(new BasicNameValuePair("jeThis", "" + cwRecRecDetail.getJeThis()));
			// djKind
			list.add(new BasicNameValuePair("djKind", "" + cwRecRecDetail.getDjKind()));
			// remark
			list.add(new BasicNameValuePair("remark", ""));
			//jeDis
			list.add(new BasicNameValuePair("jeDis", "" + cwRecRecDetail.getJeDis()));
		}

		// deleteIds is always the last shared pair, and it is added even when deleteIdsStr is
		// null.
		list.add(new BasicNameValuePair("deleteIds", deleteIdsStr));
		return list;
	}	
	
	/**
	 * <修改>
     * 
	 * @param cwRecRec
	 */
	public void requestSaveOrUpdate(String serviceName, CwRecRec cwRecRec) {					
		
		// A header-only save: no detail rows and no deleteIds. The customer and bank ids are added
		// under their nested keys in addition to the flattened entity.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.addAll(ParamUtil.getParamList(cwRecRec, "cwRecRec"));
		
		// 客户
		list.add(new BasicNameValuePair("cwRecRec.kcBaseKh.wldwId", cwRecRec.getWldwId()));
		// 银行
		list.add(new BasicNameValuePair("cwRecRec.cwBaseBank.bankId", cwRecRec.getBankId()));

		super.request(serviceName, list, CwRecRec.class);
	}

	/**
	 * <修改>
	 *
	 * @param cwRecRec
	 */
	public void requestSaveOrUpdate(String serviceName, CwRecRec cwRecRec , IboxPayTrade iboxPayTrade) {

		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.addAll(ParamUtil.getParamList(cwRecRec, "cwRecRec"));

		// 客户
		list.add(new BasicNameValuePair("cwRecRec.kcBaseKh.wldwId", cwRecRec.getWldwId()));
		// 银行
		list.add(new BasicNameValuePair("cwRecRec.cwBaseBank.bankId", cwRecRec.getBankId()));
		// The payType key carries the literal text payType as its value.
		list.add(new BasicNameValuePair("payType", "payType"));
		// The trade fields are flattened without a prefix and come last, after the receipt fields.
		list.addAll(ParamUtil.getParamList(iboxPayTrade, null));
		super.request(serviceName, list, CwRecRec.class);
	}

	/**
	 * <修改>
	 * 
	 * @param cwRecRec
	 */
	public void requestSaveOrUpdate(String serviceName, String type, CwRecRec cwRecRec) {					
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.addAll(ParamUtil.getParamList(cwRecRec, "cwRecRec"));
		
		// 客户
		list.add(new BasicNameValuePair("cwRecRec.kcBaseKh.wldwId", cwRecRec.getWldwId()));
		// 银行
		list.add(new BasicNameValuePair("cwRecRec.cwBaseBank.bankId", cwRecRec.getBankId()));

		// type goes to the four-argument request overload as its own argument, not as a name/value
		// pair.
		super.request(serviceName, type, list, CwRecRec.class);
	}
	
	/**
	 * 获取明细列表
	 */
	public void getDList(String status, String startDate, String endDate,
			String wldwName) {
		// Builds a paged query for detail rows filtered by status, date range and customer name.
		// The page number comes from the host PageActivity, so any other activity type fails with
		// a ClassCastException.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("status", status));

		list.add(new BasicNameValuePair("startDate", startDate));
		list.add(new BasicNameValuePair("endDate", endDate));
		list.add(new BasicNameValuePair("wldwName", wldwName));

		// 分页
		list.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + ""));
		// The page size is fixed at 10 in every paged query in this class.
		list.add(new BasicNameValuePair("items_per_page", "10"));

		// The service key is fixed here, unlike the save methods, whose key comes from the caller.
		super.request("cwRecRecDetail_list", list, CwRecRecD.class);
	}
	
	/**
	 * 获取列表
	 */
	public void getList(String status, String startDate, String endDate,
			String wldwName, String carUserId, String moveIf) {
		// Paged receipt list with the same filters plus moveIf and carUserId.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("status", status));
		list.add(new BasicNameValuePair("moveIf", moveIf));

		list.add(new BasicNameValuePair("startDate", startDate));
		list.add(new BasicNameValuePair("endDate", endDate));
		list.add(new BasicNameValuePair("wldwName", wldwName));
		list.add(new BasicNameValuePair("carUserId", carUserId));
		// funcType=sqlList picks the list query. getSum sends searchType=sum instead.
		list.add(new BasicNameValuePair("funcType", "sqlList"));
		// 分页
		list.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", "10"));

		// No result class is given, so the response is not tied to an entity type here.
		super.request("cwRecRec_list", list, null);
	}
	
	/**
	 * 获取列表里的合计数据
	 */
	public void getSum(String status, String startDate, String endDate,
			String wldwName, String carUserId, String moveIf) {
		// Same filters as getList but sent to the sum service. It still sends paging keys, while
		// ctPsYsListSum does not.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("status", status));
		list.add(new BasicNameValuePair("moveIf", moveIf));

		list.add(new BasicNameValuePair("startDate", startDate));
		list.add(new BasicNameValuePair("endDate", endDate));
		list.add(new BasicNameValuePair("wldwName", wldwName));
		list.add(new BasicNameValuePair("carUserId", carUserId));
		list.add(new BasicNameValuePair("searchType", "sum"));

		// 分页
		list.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", "10"));

		super.request("cwRecRec_sum", list, null);
	}

	/**
	 * 退回
	 * 
	 * @param mid
	 */
	public void back(String mid) {
		// Only the receipt mid is sent, under the prefixed cwRecRec.mid key.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("cwRecRec.mid", mid));
		super.request("cwRecRec_back", list, CwRecRec.class);
	}

	/**
	 * 审核
	 * 
	 * @param mid
	 * @param type
	 * @param reason
	 *            不通过理由
	 */
	public void check(String mid, String type, String reason) {
		// Unlike back, the keys here are not prefixed: mid, type and reason go out as is, and
		// reason is sent even when null.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("mid", mid));
		list.add(new BasicNameValuePair("type", type));
		list.add(new BasicNameValuePair("reason", reason));

		super.request("cwRecRec_check", list, CwRecRec.class);
	}

	/**
	 * 获取我的收款任务
	 */
	public void getMyTaskList() {
		// The current user's id is read from the host PageActivity's user info, so only that
		// user's tasks are asked for.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		// 分页
		list.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", "10"));
		// type=data is the same marker value that getYingShouList uses.
		list.add(new BasicNameValuePair("type", "data"));
		list.add(new BasicNameValuePair("jbrUserId", ((PageActivity) getActivity()).getUserInfo().getUserId()));
		super.request("cwRecRec_getMyPsTask", list, null);
	}

	/**
	 * 获取用于应收列表（查看其他服务人客户的应收）
	 * 
	 * @param wldwName
	 * @param djId
	 */
	public void getOtherCTList(String wldwName, String djId) {
		// Filters by customer name and document id, and also sends the current user id from
		// PageActivity.
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		// 客户名称
		list.add(new BasicNameValuePair("wldwName", wldwName));
		// 单据
		list.add(new BasicNameValuePair("djId", djId));
		// 当前用户
		list.add(new BasicNameValuePair("jbrUserId", ((PageActivity) getActivity()).getUserInfo().getUserId()));

		// 分页
		list.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", "10"));

		super.request("cwRecRec_otherRec", list, null);
	}

	/**
	 * 获取签名的图片
	 * 
	 * @param mid
	 */
	public void getSignNameImg(String taskClass, String mid) {

		// The list stays empty. The request is identified only by the URL that FileUtil builds
		// from the recSignNameImg key and the mid.
		List<NameValuePair> pairList = new ArrayList<NameValuePair>();

		String url = FileUtil.getSignImagePath("recSignNameImg", mid);

		// 启动线程
		HttpRequestUtil.execute(new RequestThread(taskClass, null, getActivity(), url, pairList));
	}

	/**
	 * 保存签名图片
	 * @param taskClass
	 * @param bitmap
	 * @param mid
	 */
	public void signName(String taskClass, Bitmap bitmap, String mid) {

		
		// The entity is declared outside the try so that the encoding failure from StringBody can
		// be caught. In that case the stack trace is printed and no thread starts.
		MultipartEntity entity = null;
		try {		
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);											
			
			
			// The bitmap is held fully in memory as PNG bytes. PNG is lossless, so Android ignores
			// the quality value 100.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();  
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);  
			byte[] data = bos.toByteArray();					
			// The upload is named after the receipt, for example mid 42 gives 42.png, and mid is
			// sent again as its own text part.
			String randomName = mid + ".png";
			
			entity.addPart("upload",  new ByteArrayBody(data, randomName));
			 entity.addPart("mid", new StringBody(mid));
			// 启动线程
			HttpRequestUtil.execute(new RequestThread(taskClass, null, getActivity(), ServerUrlUtil.getInstance().getServerUrl(taskClass), entity));
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}	

	}

	
	// --------------------------------------------------------------------
	
	public void getCxReceiptList(CxReceipt cxReceipt) {
		// Entity fields map to differently named keys: psDateBegin goes as psDateBeginStr, sjDate
		// as startDateBase and createDate as endDateBase.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("wldwName", cxReceipt.getWldwName()));
		list.add(new BasicNameValuePair("moveIf", cxReceipt.getMoveIf()));
		list.add(new BasicNameValuePair("psDateBeginStr", cxReceipt.getPsDateBegin()));
		list.add(new BasicNameValuePair("psDateEndStr", cxReceipt.getPsDateEnd()));
		list.add(new BasicNameValuePair("startDateBase", cxReceipt.getSjDate()));
		list.add(new BasicNameValuePair("endDateBase", cxReceipt.getCreateDate()));
		
		list.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", "10"));

		
		super.request("getCxReceiptList", list, CxReceipt.class);
	}
	
	
	/**
	 * wldwIds is passed through as one string, whatever its separator.
	 */
	public void addCxReceipt(String wldwIds, String startDateBase, String endDateBase, String remark) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("wldwIds", wldwIds));
		list.add(new BasicNameValuePair("startDateBase", startDateBase));
		list.add(new BasicNameValuePair("endDateBase", endDateBase));
		list.add(new BasicNameValuePair("remark", remark));
		// kcBaseKhKind and isApp are fixed at 0 and y on every call.
		list.add(new BasicNameValuePair("kcBaseKhKind", "0"));
		list.add(new BasicNameValuePair("isApp", "y"));

		super.request("addCxReceipt", list, CxReceipt.class);
	}
	
	/**
	 * Asks for the goods rows of one receipt by sjmId and parses them as CxReceiptHp.
	 */
	public void getCxReceiptHp(String sjmId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		list.add(new BasicNameValuePair("sjmId", sjmId));

		super.request("getCxReceiptHp", list, CxReceiptHp.class);
	}
	
	/**
	 * Header values go under the cxReceipt prefix, and type=appConfirm marks the action.
	 */
	public void cxReceiptConfirm(String sjmId, String jeDis, String remark, List<CxReceiptHp> cxReceiptHps) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("cxReceipt.jeDis", jeDis));
		list.add(new BasicNameValuePair("cxReceipt.remark", remark));
		list.add(new BasicNameValuePair("cxReceipt.sjmId", sjmId));

		list.add(new BasicNameValuePair("type", "appConfirm"));
		
		// Each goods row adds sjdid, djPrice and ifEditFlg=1 in that order, so rows pair up by
		// position. A null price goes out as "null".
		for (CxReceiptHp cxReceiptHp : cxReceiptHps) {
			list.add(new BasicNameValuePair("sjdid", cxReceiptHp.getSjdid() + ""));
			list.add(new BasicNameValuePair("djPrice", cxReceiptHp.getDjPrice() + ""));
			list.add(new BasicNameValuePair("ifEditFlg", "1"));
		}

		super.request("cxReceiptConfirm", list, CxReceipt.class);
    }
	
	/**
	 * 删除调车任务
	 * @param sjmId
	 */
	public void deleteCxReceipt(String sjmId) {
		// Only sjmId is sent, unprefixed, and no result class is given.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("sjmId", sjmId));
		super.request("deleteCxReceipt", list, null);
	}
	
	/**
	 * 更新调车任务
	 * @param sjmId
	 */
	public void updateCxReceipt(String sjmId) {
		// Unlike the delete, the id goes under the cxReceipt.sjmId key and the response is parsed
		// as CxReceipt.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("cxReceipt.sjmId", sjmId));
		super.request("updateCxReceipt", list, CxReceipt.class);
	}
	
	
	/**
	 * This and the next four methods share one service key, and the type value picks the query.
	 * Here getDataBySjId fetches by sjmId.
	 */
	public void getCxReceiptBySjId(String sjmId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("type", "getDataBySjId"));
		list.add(new BasicNameValuePair("sjmId", sjmId));
		super.request("cxReceiptYingShou_list", list, null);
	}
	
	/**
	 * getLastYingShou and getLastYingTui differ only in payStatus, 1 here and 6 there.
	 */
	public void getLastYingShou(String wldwId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("type", "lastData"));
		list.add(new BasicNameValuePair("wldwId", wldwId));
		list.add(new BasicNameValuePair("payStatus", "1"));
		super.request("cxReceiptYingShou_list", list, null);
	}
	
	/**
	 * Same lastData query as getLastYingShou, with payStatus 6.
	 */
	public void getLastYingTui(String wldwId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("type", "lastData"));
		list.add(new BasicNameValuePair("wldwId", wldwId));
		list.add(new BasicNameValuePair("payStatus", "6"));
		super.request("cxReceiptYingShou_list", list, null);
	}
	
	/**
	 * A paged data query with status fixed at 1 for one customer.
	 */
	public void getYingShouList(String wldwId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("type", "data"));
		list.add(new BasicNameValuePair("status", "1"));
		list.add(new BasicNameValuePair("wldwId", wldwId));
		list.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", "10"));
		super.request("cxReceiptYingShou_list", list, null);
	}
	
	//查询应收应退金额
	public void getYingShouHJList(String wldwId) {
		// Asks for totals with status 1. No type and no paging are sent.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("status", "1"));
		list.add(new BasicNameValuePair("wldwId", wldwId));
		super.request("cxReceiptYingShouHJ_list", list, null);
	}
	
	// --------------------------------------------------------------------
	
	/**
	 * 待交账的任务
	 * @param jbrUserId
	 */
	public void handAccountList(String jbrUserId) {
		// Paged tasks for the given handler id. Unlike getMyTaskList, the id comes from the
		// caller, not from the user info.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		//分页，每页10条
		list.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", "10"));
		list.add(new BasicNameValuePair("jbrUserId", jbrUserId));
		super.request("cwRecRec_handAccount", list, null);
	}
	
	/**
	 * 保存交账单
	 * @param jbrUserId
	 * @param status
	 * @param startDateBase
	 * @param endDateBase
	 */
	public void handAccountForm(String jbrUserId, String status, String startDateBase, String endDateBase) {
		// The four arguments are sent as is, and the response is parsed as CwRecRec.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("jbrUserId", jbrUserId));
		list.add(new BasicNameValuePair("status", status));
		list.add(new BasicNameValuePair("startDateBase", startDateBase));
		list.add(new BasicNameValuePair("endDateBase", endDateBase));
		super.request("cwRecRec_handAccountForm", list, CwRecRec.class);
	}
	//---------------------------------------------------------------------
	
	/**
	 * 获取应收列表
	 * @param driverUserId
	 * @param lineid
	 * @param wldwName
	 * @param startDateBase
	 * @param endDateBase
	 * @param payType  付款类型
	 * @param hpSx
	 * @param ctId
	 * @param moveIf
	 * @param hpflId
	 * @param ifCost
	 */
	public void ctPsYsList(String driverUserId, String lineid, 
			String wldwName,	String startDateBase, String endDateBase, 
			String payType, String hpSx, String ctId, String moveIf, String hpflId, String ifCost){
		// Eleven filter values are sent under their own names, null ones included, followed by
		// paging.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("wldwName", wldwName));
		list.add(new BasicNameValuePair("moveIf", moveIf));
		list.add(new BasicNameValuePair("driverUserId", driverUserId));
		list.add(new BasicNameValuePair("lineid", lineid));
		list.add(new BasicNameValuePair("startDateBase", startDateBase));
		list.add(new BasicNameValuePair("endDateBase", endDateBase));
		list.add(new BasicNameValuePair("payType", payType));
		list.add(new BasicNameValuePair("hpSx", hpSx));
		list.add(new BasicNameValuePair("ctId", ctId));
		list.add(new BasicNameValuePair("hpflId", hpflId));
		list.add(new BasicNameValuePair("ifCost", ifCost));
		
		list.add(new BasicNameValuePair("current_page", ((PageActivity) getActivity()).getCurrentPage() + ""));
		list.add(new BasicNameValuePair("items_per_page", "10"));
		
		super.request("ctPsYsList", list, null);
	}
	
	/**
	 * 获取应收的合计
	 * @param driverUserId
	 * @param lineid
	 * @param wldwName
	 * @param startDateBase
	 * @param endDateBase
	 * @param payType  付款类型
	 * @param hpSx
	 * @param ctId
	 * @param moveIf
	 * @param hpflId
	 * @param ifCost
	 */
	public void ctPsYsListSum(String driverUserId, String lineid, 
			String wldwName,	String startDateBase, String endDateBase, 
			String payType, String hpSx, String ctId, String moveIf, String hpflId, String ifCost){
		// Same eleven filters as ctPsYsList, but searchType=sum takes the place of the paging
		// keys, and a separate service key is used.
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		
		list.add(new BasicNameValuePair("wldwName", wldwName));
		list.add(new BasicNameValuePair("moveIf", moveIf));
		list.add(new BasicNameValuePair("driverUserId", driverUserId));
		list.add(new BasicNameValuePair("lineid", lineid));
		list.add(new BasicNameValuePair("startDateBase", startDateBase));
		list.add(new BasicNameValuePair("endDateBase", endDateBase));
		list.add(new BasicNameValuePair("payType", payType));
		list.add(new BasicNameValuePair("hpSx", hpSx));
		list.add(new BasicNameValuePair("ctId", ctId));
		list.add(new BasicNameValuePair("hpflId", hpflId));
		list.add(new BasicNameValuePair("ifCost", ifCost));
		
		list.add(new BasicNameValuePair("searchType", "sum"));
		
		super.request("ctPsYsListSum", list, null);
	}

}

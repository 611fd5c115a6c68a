/*
 * Sends the HTTP requests for this module. Each method builds a RequestThread from a request flag,
 * a result class, the owning activity and the server URL that ServerUrlUtil maps to that flag,
 * then hands it to HttpRequestUtil.execute. The same flag is the thread's first argument, and it
 * is the code the search screen's doRefresh compares with msg.getRequestCode for the bank list.
 */
package com.alterel.bussiness.cw.cwrcsztran.service;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwrcsztran.entity.CwRcszTran;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwServiceImpl  extends BaseService{

	public CwServiceImpl(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * @Title: getBankList 
	 * @Description: 获取银行列表的方法
	 */
	public void  getBankList(){
		// No parameters are sent. The response is typed as CwBaseBank, and doRefresh casts the
		// data to a List of that type.
		ServerUrlUtil util = ServerUrlUtil.getInstance();
		RequestThread requestThread = new RequestThread("cwbasebank_list",
				CwBaseBank.class, this.getActivity(),
				util.getServerUrl("cwbasebank_list"));
		HttpRequestUtil.execute(requestThread);
	}
	
	/*
	 * 按请求标识发送请求
	 */
	public void doMyExcute(String flag, List<NameValuePair> params ,Class dataType) {
     	ServerUrlUtil util = ServerUrlUtil.getInstance();	
		RequestThread requestThread = new RequestThread(flag,
				dataType, this.getActivity(),
				util.getServerUrl(flag), params);
		HttpRequestUtil.execute(requestThread);
	}
	
	public void delete(String flag, List<NameValuePair> params) {
		ServerUrlUtil util = ServerUrlUtil.getInstance();
		// Unlike the other requests, no result class is given.
		RequestThread requestThread = new RequestThread(flag,
				null, this.getActivity(),
				util.getServerUrl(flag), params);
		HttpRequestUtil.execute(requestThread);
	}
	
	public void getList(String  startDate,String endDate,String status,
			            String payId,String receiveId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("startDateBase",startDate));
		params.add(new BasicNameValuePair("endDateBase",endDate));
		params.add(new BasicNameValuePair("status",status));
		params.add(new BasicNameValuePair("payId",payId));
		params.add(new BasicNameValuePair("receiveId",receiveId));
		// The activity must be a PageActivity, or this cast throws a ClassCastException. The page
		// number comes from the activity, and the page size is fixed at 10.
		params.add(new BasicNameValuePair("current_page",  ((PageActivity) this.getActivity()).getCurrentPage() + ""));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		// Unlike the other methods, this one goes through BaseService.request with the flag
		// "cwRcszTran_list".
		super.request("cwRcszTran_list", params,
				CwRcszTran.class);
	}
}

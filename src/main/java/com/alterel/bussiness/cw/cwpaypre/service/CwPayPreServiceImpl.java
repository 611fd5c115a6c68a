/*
 * Sends supplier prepayment requests (list, delete, add, edit) and a fund-account list request to
 * the server. Each method builds a RequestThread from a request code, the entity class used for
 * the response, the activity held by the base service and the URL that ServerUrlUtil returns for
 * that same code, then hands it to HttpRequestUtil.execute. The methods keep no state of their own
 * and return nothing.
 */
package com.alterel.bussiness.cw.cwpaypre.service;

import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cw.cwpaypre.entity.CwPayPre;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 * Description:<br>
 * 供应商预付款列表Service类
 * 
 * 
 */
public class CwPayPreServiceImpl extends BaseService<CwPayPre> {

	/**
	 * The activity is passed to the base service, and every request below hands getActivity() to
	 * its RequestThread.
	 */
	public CwPayPreServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 
	 * Description:<br>
	 * 获取供应商预付款列表
	 * 
	 * @param params
	 */
	public void getCwPayPretList(List<NameValuePair> params) {
		// The string "cwPayPre_list" serves both as the request code and as the key for the server
		// URL, so the two must stay in step if either is renamed.
		HttpRequestUtil
				.execute(new RequestThread("cwPayPre_list"
						, CwPayPre.class, getActivity(), ServerUrlUtil
								.getInstance().getServerUrl("cwPayPre_list"), params));
	}

	/**
	 * 
	 * Description:<br>
	 * 删除预付款
	 * 
	 * @param params
	 */
	public void delete(List<NameValuePair> params) {
		HttpRequestUtil
				.execute(new RequestThread("cwPayPre_delete", CwPayPre.class,
						getActivity(), ServerUrlUtil.getInstance()
								.getServerUrl("cwPayPre_delete"), params));
	}

	/**
	 * 
	 * Description:<br>
	 * 添加预付款
	 * 
	 * @param params
	 */
	public void add(List<NameValuePair> params) {
		HttpRequestUtil
				.execute(new RequestThread("cwPayPre_add", CwPayPre.class,
						getActivity(), ServerUrlUtil.getInstance()
								.getServerUrl("cwPayPre_add"), params));
	}

	/**
	 * 
	 * Description:<br>
	 * 获取资金账户列表
	 * 
	 * @param params
	 */
	public void getCwBaseBankList(List<NameValuePair> params) {
		// Unlike the other requests here, this one names CwBaseBank as the response class and uses
		// the lowercase key "cwbasebank_list", even though the service is typed on CwPayPre.
		HttpRequestUtil.execute(new RequestThread("cwbasebank_list",
				CwBaseBank.class, getActivity(), ServerUrlUtil.getInstance()
						.getServerUrl("cwbasebank_list"), params));
	}

	/**
	 * 
	 * Description:<br>
	 * 修改预付款
	 * 
	 * @param params
	 */
	public void edit(List<NameValuePair> params) {
		HttpRequestUtil
				.execute(new RequestThread("cwPayPre_edit", CwPayPre.class,
						getActivity(), ServerUrlUtil.getInstance()
								.getServerUrl("cwPayPre_edit"), params));
	}

}

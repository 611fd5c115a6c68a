/*
 * Sends the single request for the supplier prepayment balance list, using the code
 * "cwPayPreYuE_list" for both the request and the URL lookup. It passes the owning activity and
 * the caller's parameters straight through to HttpRequestUtil.
 */
package com.alterel.bussiness.cw.cwpaypre.service;

import com.alterel.bussiness.cw.cwpaypre.entity.CwPayPre;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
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
 * 供应商预付款余额Service类
 * 
 * 
 */
public class CwPayPreYuEServiceImpl extends BaseService<CwPayPre> {

	public CwPayPreYuEServiceImpl(BaseActivity activity) {
		super(activity);
	}

	/**
	 * 
	 * Description:<br>
	 * 获取供应商预付款余额列表
	 * 
	 * @param params
	 */
	public void getCwPayPretYuEList(List<NameValuePair> params) {
		// The response class here is KcBaseGys, not the CwPayPre the service is typed on.
		HttpRequestUtil
				.execute(new RequestThread("cwPayPreYuE_list"
						, KcBaseGys.class, getActivity(), ServerUrlUtil
								.getInstance().getServerUrl("cwPayPreYuE_list"), params));
	}

}

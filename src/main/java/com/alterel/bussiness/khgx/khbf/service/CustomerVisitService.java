package com.alterel.bussiness.khgx.khbf.service;

import com.alterel.bussiness.khgx.khbf.entity.KcCrmVisit;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

public class CustomerVisitService extends BaseService<KcCrmVisit> {
	public CustomerVisitService(BaseActivity activity) {
		super(activity);
	}
	
	/**
	 * Name of the visit list request, in the same form as the "khts_list" code the complaint list
	 * matches in doRefresh.
	 */
	public final static String URL_NAME_KCCRMVISIT_LIST = "khbf_list";
	
	public void requestSearchKcCrmVisitList(String rstName, String status) {
		
	}
}

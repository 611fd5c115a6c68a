/*
 * Sends update-log requests through BaseService.request, tagging each one with a request code
 * constant so the RefreshUI callback can tell the list reply from the save reply.
 */
package com.alterel.bussiness.system.log.service;

import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpLogServiceImpl extends BaseService {

	/**
	 * 查询修改记录列表
	 * */
	public static String UPDATELOG_LIST = "updateLog_list";
	// 保存修改记录
	public static String UPDATELOG_SAVE = "updateLog_save";

	public UpLogServiceImpl(RefreshUI ui) {
		super(ui);
	}

	/**
	 * 分页查询修改记录
	 * */
	public void getLogList( String modelId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// The page number comes from BaseService's current page, and the page size is fixed at 10
		// rows.
		params.add(new BasicNameValuePair("current_page", ""+ getCurrentPage()));
		params.add(new BasicNameValuePair("items_per_page", "10"));
		params.add(new BasicNameValuePair("modelId", modelId));
		// UpdateLog.class is passed as the result type for the list reply.
		super.request(UPDATELOG_LIST, params, UpdateLog.class);
	}

	/**
	 * 保存修改记录
	 * */
	public void saveLog(UpdateLog log) {

		// Without a modelId, saveLog returns silently: no request is sent, so no callback follows.
		if (Validation.isEmpty(log.getModelId())) {
			return;
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		// The model id is sent under the key "id", not "modelId".
		params.add(new BasicNameValuePair("id", log.getModelId()));
		params.add(new BasicNameValuePair("className", log.getClassName()));
		params.add(new BasicNameValuePair("urlFlg", log.getUrlFlg()));
		params.add(new BasicNameValuePair("val", log.getValMsg()));
		params.add(new BasicNameValuePair("txt", log.getTxt()));

		// No result class is passed, because the save reply carries no list data.
		this.request(UPDATELOG_SAVE, params, null);

	}

}

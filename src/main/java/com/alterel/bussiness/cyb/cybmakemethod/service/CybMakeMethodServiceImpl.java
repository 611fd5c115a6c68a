/*
 * Sends make-method saves and deletes as framework requests. Each method builds a list of
 * name/value parameters and passes it, together with one of the public request-code strings, to
 * the inherited request method. A caller can compare a reply's request code with these constants
 * to learn which call it belongs to.
 */
package com.alterel.bussiness.cyb.cybmakemethod.service;

import com.alterel.bussiness.cyb.cybmakemethod.entity.CybMakeMethod;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybMakeMethodServiceImpl extends BaseService {

	public static String CYBMAKEMETHOD_DETAIL_LIST = "cybMakeMethodDetail_list";

	public static String CYBMAKEMETHOD_LIST = "cybMakeMethod_list";

	public static String CYBMAKEMETHOD_ADD = "cybMakeMethod_add";

	public static String CYBMAKEMETHOD_DELETE = "cybMakeMethod_delete";

	public CybMakeMethodServiceImpl(BaseActivity activity) {
		super(activity);

	}

	public void saveOrUpdateAll(CybMakeMethod info) {

		// The whole entity is flattened into parameters under the "cybMakeMethod" prefix.
		List<NameValuePair> cwInfoArr = new ArrayList<NameValuePair>();
		cwInfoArr.addAll(ParamUtil
				.getParamList(info, "cybMakeMethod"));
		request(CYBMAKEMETHOD_ADD, cwInfoArr, null);
	}

	public void deleteCybMakeMethod(String id) {

		List<NameValuePair> paramArr = new ArrayList<NameValuePair>();
		// Delete sends only the key, as the string form of mmId.
		paramArr.add(new BasicNameValuePair("mmId", id));
		super.request(CYBMAKEMETHOD_DELETE, paramArr, null);
	}

}

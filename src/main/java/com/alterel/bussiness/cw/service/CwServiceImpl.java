/*
 * Wraps the cw business calls for an activity: each public method packs its arguments into
 * name/value pairs and hands them to BaseService.request, together with a service name and the
 * entity class the reply is read as. doMyExcute and delete skip request and go straight to
 * HttpRequestUtil through a RequestThread. The list methods read the page number from the owning
 * activity, so that activity must be a PageActivity, and they always ask for ten rows a page. The
 * record-job methods use fixed service names, while the item-list, save and generic calls take the
 * name from the caller.
 */
package com.alterel.bussiness.cw.service;

import com.alterel.bussiness.cw.cwbasefeeitem.entity.CwBaseFeeItem;
import com.alterel.bussiness.cw.cwbaseincomeitem.entity.CwBaseIncomeItem;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJob;
import com.alterel.bussiness.cw.cwrecjob.entity.CwRecJobD;
import com.alterel.common.util.ParamUtil;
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

public class CwServiceImpl extends BaseService{
    
    /**
     * The activity is handed to BaseService, which returns it through getActivity for request
     * threads and page numbers.
     */
    public CwServiceImpl(BaseActivity activity) {
        super(activity);
    }
    
    @SuppressWarnings("unchecked")
    public void doMyExcute(String serviceName,List<NameValuePair> paramList,Class clazz){            
        HttpRequestUtil.execute(new RequestThread(serviceName,clazz, getActivity(), ServerUrlUtil.getInstance().getServerUrl(serviceName), paramList));
    }
    
    @SuppressWarnings("unchecked")
    public void delete(String deleteByIdServiceName,List<NameValuePair> paramList){            
        HttpRequestUtil.execute(new RequestThread(deleteByIdServiceName,null, getActivity(), ServerUrlUtil.getInstance().getServerUrl(deleteByIdServiceName), paramList));
    }
    
    public void getFeeItemList(String serviceName, String fitemName) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("fitemName", fitemName));
        // getCurrentPage is read at call time, so the activity must advance or reset its page
        // before calling; an activity that is not a PageActivity fails this cast with
        // ClassCastException.
        paramList.add(new BasicNameValuePair("current_page", ""
                + ((PageActivity) getActivity()).getCurrentPage()));
        paramList.add(new BasicNameValuePair("items_per_page", "10"));
        // Reply rows are read as CwBaseFeeItem; the income list below differs only in reading
        // CwBaseIncomeItem.
        super.request(serviceName, paramList, CwBaseFeeItem.class);
    }
    
    public void getIncomeItemList(String serviceName, String fitemName) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("fitemName", fitemName));
        paramList.add(new BasicNameValuePair("current_page", ""
                + ((PageActivity) getActivity()).getCurrentPage()));
        paramList.add(new BasicNameValuePair("items_per_page", "10"));
        super.request(serviceName, paramList, CwBaseIncomeItem.class);
    }
    
    public void getRecJobList(String status, String startDate, String endDate,
            String jobCode) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        // Filters are sent as given, with no date format or range check done here.
        paramList.add(new BasicNameValuePair("status", status));
        paramList.add(new BasicNameValuePair("startDateBase", startDate));
        paramList.add(new BasicNameValuePair("endDateBase", endDate));
        paramList.add(new BasicNameValuePair("jobCode", jobCode));
        paramList.add(new BasicNameValuePair("current_page", ""
                + ((PageActivity) getActivity()).getCurrentPage()));
        paramList.add(new BasicNameValuePair("items_per_page", "10"));
        super.request("cwRecJob_list", paramList, CwRecJob.class);
    }
    
    public void getRecJobKhSelectList(String wldwCode, String userId,
            String busId, String spotName, String ywName) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(new BasicNameValuePair("payType", userId));
        paramList.add(new BasicNameValuePair("lineId", busId));
        paramList.add(new BasicNameValuePair("lineName", spotName));
        paramList.add(new BasicNameValuePair("wldwCode", wldwCode));
        paramList.add(new BasicNameValuePair("ywyUserId3Name", ywName));
        // takeTypeName is always "0", and the other values go under the keys shown, for instance
        // busId as lineId.
        paramList.add(new BasicNameValuePair("takeTypeName", "0"));
        paramList.add(new BasicNameValuePair("current_page", ""
                + ((PageActivity) getActivity()).getCurrentPage()));
        paramList.add(new BasicNameValuePair("items_per_page", "10"));
        // No result class is given for this reply.
        super.request("cwRecJobKh_select_list", paramList, null);
    }

    public void requestSaveOrUpdateAll(String serviceName, CwRecJob bean,
            List<CwRecJobD> listDetail, String deleteIds) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        // The header's fields come first, converted by ParamUtil under the name cwRecJob.
        paramList.addAll(ParamUtil.getParamList(bean, "cwRecJob"));

        // Each detail adds the same three keys in list order, so the n-th wldwId, jobdId and
        // ifEditFlg together describe the n-th detail. An empty list sends only the header and
        // deleteIds, and a null list throws NullPointerException.
        for (CwRecJobD jd : listDetail) {
            String jobdId = "";
            paramList.add(new BasicNameValuePair("wldwId", jd.getWldwId()
                    + ""));
            // A detail with no id yet sends an empty jobdId: a new row gives jobdId="" while a
            // stored row with id 7 gives "7".
            jobdId = jd.getJobdId() != null ? jd.getJobdId().toString()
                    : jobdId;
            paramList.add(new BasicNameValuePair("jobdId", jobdId));
            paramList.add(new BasicNameValuePair("ifEditFlg", "1"));
        }

        // deleteIds is sent once after all details, exactly as the caller passes it.
        paramList.add(new BasicNameValuePair("deleteIds", deleteIds));

        super.request(serviceName, paramList, CwRecJob.class);
    }

    public void back(String jobId) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        // Only the job id is sent, under the cwRecJob.jobId key that check also uses.
        paramList.add(new BasicNameValuePair("cwRecJob.jobId", jobId));

        super.request("cwRecJob_back", paramList, CwRecJob.class);
    }

    public void check(String jobId, String type, String backReason) {
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        // type and backReason are passed through unchanged; backReason goes under
        // cwRecJob.returnReason.
        paramList.add(new BasicNameValuePair("cwRecJob.jobId", jobId));
        paramList.add(new BasicNameValuePair("type", type));
        paramList.add(new BasicNameValuePair("cwRecJob.returnReason", backReason));
        super.request("cwRecJob_check", paramList, CwRecJob.class);
    }
}

/*
 * Fragment listing customers added within a date range, with optional filters for name, salesman
 * and category. tosearch opens the search screen with the current filters, and a result code of 4
 * brings them back and reloads. getSearchParamMap packs name, dates and salesman into a map, and
 * getList unpacks that map and passes it to KcBaseKhServiceImpl.getNewKh. doRefresh loads the page
 * only from replies tagged "newkh".
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhNewListFragmentAdapter;
import com.alterel.bussiness.kc.kcbasekh.service.KcBaseKhServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.PageFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//新增客户
public final class KcBaseKhNewFragment extends PageFragment {
    //注入服务
    private KcBaseKhServiceImpl kcBaseKhServiceImpl;
    //客户姓名查询
    private String khName;
    //开始时间
    private String startDate = DateFunc.getThisMothFirstDay();;
    //结束时间
    private String endDate = DateFunc.getThisMothLastDay();;
    //类别id
    private  String flId;
    //类别名称
    private  String flName;
    //业务员代码
    private String ywyUserId;
    //业务员名称
    private String ywyUserName;
    
    private ListView listView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.kc_base_kcbasekh_newkh_list);
        kcBaseKhServiceImpl = new KcBaseKhServiceImpl(this);

    }
    @Override
    public void refreshListView() {
        // A new adapter is built over getItems() on each refresh; the third argument is passed as
        // 0.
        KcBaseKhNewListFragmentAdapter adapter=new KcBaseKhNewListFragmentAdapter(this,getItems(),0);
        getListView().setAdapter(adapter);
        refreshPageInfo();
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View realView = super.onCreateView(inflater, container, savedInstanceState);
		listView = (ListView) realView.findViewById(R.id.lv_kh);
		// A divider height of 0 removes the lines drawn between rows.
		listView.setDividerHeight(0);
		setListView(listView);
		return realView;
	}

    @Override
    public Map getSearchParamMap() {
        Map map=new HashMap();
        map.put("khName", khName);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("ywyUserId", ywyUserId);
        return map;
    }


    @Override
    public void getList(Map params) {

        // The progress dialog belongs to the parent activity and is closed again in doRefresh.
        getParentActivity().showProgressBarDialog();
        String khName = (String) params.get("khName");
        String startDate = (String) params.get("startDate");
        String endDate = (String) params.get("endDate");
        String ywyUserId = (String) params.get("ywyUserId");
        kcBaseKhServiceImpl.getNewKh(khName, startDate, endDate, ywyUserId,flId);

    }

    @Override
    public void doRefresh(BaseMessage message) {
    	// The dialog closes before the success check, so a failed load does not leave it open.
    	getParentActivity().dismissProgressBarDialog();
        if(!message.isSuccess()){
            showToast("加载异常！" + message.getMsg());
            return;
        }
        // Only replies tagged "newkh" change the list; any other success is ignored.
        if(message.getRequestCode().equals("newkh")){
            setPageList((List) message.getData());
            refreshListView();
            refreshPageInfo(message.getTotalPage(), message.getRecords());
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only the result code is checked, so any launched screen that returns 4 replaces all
    	// filters, and a missing extra becomes null.
    	if(resultCode==4){
    		khName = data.getStringExtra("searchKhName");
    		startDate = data.getStringExtra("searchStartDate");
    		endDate = data.getStringExtra("searchEndDate");
    		ywyUserId = data.getStringExtra("ywyUserId");
    		ywyUserName = data.getStringExtra("ywyUserName");
    		flId = data.getStringExtra("flId");
    		flName = data.getStringExtra("flName");
    		getPageList(true);
    	}
    }
    /**
     * The current filters are sent out so the search screen opens pre-filled, and the same values
     * come back under the same keys.
     */
    public void tosearch(View view) {
        Intent intent =new Intent(getActivity(),KcBaseKhNewListSearchActivity.class);
        intent.putExtra("searchTitle", "新增客户");
        intent.putExtra("searchKhName", khName);
        intent.putExtra("searchStartDate", startDate);
        intent.putExtra("searchEndDate", endDate);
        intent.putExtra("ywyUserId", ywyUserId);
        intent.putExtra("ywyUserName", ywyUserName);
        intent.putExtra("flId", flId);
        intent.putExtra("flName", flName);
        startActivityForResult(intent, 4);
    }

}

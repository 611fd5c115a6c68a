/*
 * Sends the goods-ranking report requests for the activity given at construction. Each method
 * wraps its parameters in a RequestThread tagged with a request code and the class to parse the
 * reply into. It looks up the URL through ServerUrlUtil under that same code and passes the thread
 * to HttpRequestUtil.execute. The activity's doRefresh compares that code to route the reply.
 */
package com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.service;

import com.alterel.bussiness.kc.kcSale.entity.KcSaleOrderInfo;
import com.alterel.bussiness.kc.kcsalereport.kcsalehpsort.entity.HpSort;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.server.BaseService;

import java.util.List;

import org.apache.http.NameValuePair;

public class HpSortServiceImpl extends BaseService<HpSort>{

	public HpSortServiceImpl(BaseActivity context) {
		super(context);
		
	}
	
	/**
	 * 
	 * <b 函数名描述></b><br>  获取商品排行统计列表
	 *
	 * {@link nameValuePairs} 获取参数<br> 
	 */
		public void getHpSortList(List<NameValuePair>nameValuePairs){
			// The ranking list rows are parsed as HpSort under the code hpSort_list.
			RequestThread requestThread=new RequestThread("hpSort_list",HpSort.class, getActivity(), 
					ServerUrlUtil.getInstance().getServerUrl("hpSort_list"), nameValuePairs);
			HttpRequestUtil.execute(requestThread);
		}
		
		/**
		 * 
		 * <b 函数名描述></b><br>  商品排名明细表
		 *
		 * {@link nameValuePairs} 获取参数<br> 
		 */
			public void getSaleDList(List<NameValuePair>nameValuePairs){
				// The code hpSortD_list must match the string checked in
				// HpSortOnClikAdapterActivity.doRefresh, or the page reply is ignored.
				RequestThread requestThread=new RequestThread("hpSortD_list",HpSort.class, getActivity(), 
						ServerUrlUtil.getInstance().getServerUrl("hpSortD_list"), nameValuePairs);
				HttpRequestUtil.execute(requestThread);
			}
			

			/**
			 * 
			 * <b 函数名描述></b><br>  商品排名明细详情
			 *
			 * {@link nameValuePairs} 获取参数<br> 
			 */
				public void getSaleList(List<NameValuePair>nameValuePairs){
					// Unlike the two list calls, this one parses the reply as KcSaleOrderInfo, and
					// the activity casts the data to a single order, so the two classes must
					// agree.
					RequestThread requestThread=new RequestThread("hpSale_list",KcSaleOrderInfo.class, getActivity(), 
							ServerUrlUtil.getInstance().getServerUrl("hpSale_list"), nameValuePairs);
					HttpRequestUtil.execute(requestThread);
				}

}

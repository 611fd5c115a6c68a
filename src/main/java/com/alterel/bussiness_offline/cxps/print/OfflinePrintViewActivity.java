/*
 * Offline print screen: the delivery rows come from local storage, and when the network is up it
 * also fetches the month's cumulative package quantity, adds the local rows' package quantities,
 * and stores the total as slPs before redrawing. When offline, or if the fetch fails, it redraws
 * with local data only.
 */
package com.alterel.bussiness_offline.cxps.print;

import android.text.TextUtils;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.print.PrintViewActivity;
import com.alterel.bussiness_offline.cxps.delivery.server.CXOfflineServer;
import com.alterel.common.util.HttpUtil;
import com.alterel.framework.entity.BaseMessage;

/**
 * 离线版打印界面
 * 
 */
public class OfflinePrintViewActivity extends PrintViewActivity {

	@Override
	protected void fetchCxPsDeliveryDs(){
		CXOfflineServer server = new CXOfflineServer(Acitivity_This);
		cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId().toString());
		if(HttpUtil.checkConnection(Acitivity_This)){
			showProgressBarDialog("当前网络处于连接状态，正在检查月累计，请稍后...");
			server.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId(), cxPsDelivery.getPsId().toString());
		}else{
			refresh();
		}
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		this.dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("由于网络不稳定，数据查询失败！");
			this.refresh();
		}else{
			if("slpackage_ps_offline".equals(msg.getRequestCode())){
				// Empty or null data counts as 0.0. For example, a server value of "12.5" with
				// rows of 3 and 4.5 gives "20.0". A successful reply with any other request code
				// only closes the dialog.
				double slPackageSum = Double.parseDouble(TextUtils.isEmpty((String)msg.getData()) ? "0.0" : (String)msg.getData());
				for(CxPsDeliveryD cxPsDeliveryD : cxPsDeliveryDs){
					slPackageSum += cxPsDeliveryD.getSlPackagePs();
				}
				cxPsDelivery.setSlPs(slPackageSum + ""); 
				this.refresh();
			}
		}
	}
}

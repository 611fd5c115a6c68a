/*
 * Formats delivery detail lines as text and builds time-based trade numbers.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.util;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;

import java.util.List;

public class PsUtil {
	public static String getPsDetailStr(List<CxPsDeliveryD> list,int type){
		 String hpPsAll = "";
			for(int x=0;x<list.size();x++){
				   CxPsDeliveryD d = list.get(x);
				   String hpName = d.getHpName();
				   String unit = d.getUnit();
				   if(type == 2)
					   unit = d.getPackageUnit();//类型 2 显示包装单位
				   double ps = d.getSlPackagePs();
				   // Zero quantities are skipped. For example, name Tea, quantity 3 and unit box
				   // gives Tea X 3.0box, and an empty list returns "".
				   if(ps == 0)
					   continue;
				   String hpPS = hpName + " X "+ ps + unit;
				   if(hpPsAll.equals("")){
					   hpPsAll = hpPS;
				   }else{
					   hpPsAll += "\n" + hpPS;
				   }
			}
			return hpPsAll;
	}
	
	public static String createPsIBoxPayOutTradeNo(){
		// Calls made within the same millisecond return the same value.
		return  "IBOXPAY_" + System.currentTimeMillis();
	}
}

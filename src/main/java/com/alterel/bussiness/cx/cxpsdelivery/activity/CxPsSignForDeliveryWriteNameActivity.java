/*
 * Intercepts the parent screen's response handling so that a successful signature upload closes
 * the screen and hands the image back through the result Intent. Every other response, including
 * any failure, goes through the parent's doRefresh unchanged.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.content.Intent;

import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameNoPrintActivity;
import com.alterel.framework.entity.BaseMessage;

/**
 * 配送单手写签名（签收）：就是 CxPsSignForDeliveryWriteNameNoPrintActivity 这个签名界面（需 "cxPsDelivery"），
 * 只是签名上传成功后以结果码 100 返回，并在 "bitmap" 中带回签名图片，
 * 供签收明细（CxPsSignForDeliveryListDActivity）和配送单打印（CxPsDeliveryPrinter）显示与打印。
 */
public class CxPsSignForDeliveryWriteNameActivity extends CxPsSignForDeliveryWriteNameNoPrintActivity {

	@Override
	public void doRefresh(BaseMessage msg) {
		String code = msg.getRequestCode();
		if (msg.isSuccess() && ("qianshou".equals(code) || "psSignName".equals(code)
				|| "signName".equals(code) || "signName_sj".equals(code))) {
			hideProgressDialog();
			dismissProgressBarDialog();
			Intent data = new Intent();
			data.putExtra("bitmap", signNameBitmap);
			setResult(100, data);
			finish();
			// Without this return, the parent's doRefresh would also run on a message this screen
			// has already finished on.
			return;
		}
		super.doRefresh(msg);
	}
}

/*
 * Lets a user sign for a loading bill (装车单) on a signature pad, upload the signature, and print
 * the bill together with the signature. onCreate loads the bill, its detail rows and the optional
 * deleteIds from the Intent. qianShou checks that the pad is not empty and starts the upload.
 * doRefresh then chains the steps by request code: signNameShip either goes straight to printShip,
 * or, when deleteIds was passed, first runs the cxpsship_save approval. The screen closes in
 * afterPrint, so a failed step leaves it open for another try.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.icyt.android.R;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShip;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.cx.cxpsship.service.CxPsShipServiceImpl;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 装车单签名: 签名上传(signNameShip); 未审核时(带deleteIds)随后审核保存(cxpsship_save, check_yes);
 * 然后打印装车单和签名, 以RESULT_OK返回. 返回键以304返回.
 */
public class CxPsSignForShipWriteNameActivity extends BaseActivity {
	private CxPsShipServiceImpl service;
	private CxPsShip cxPsShip;
	/**
	 * Starts as an empty list so printShip and the save call still get a list when the caller
	 * passes no detail rows.
	 */
	private List<CxPsShipD> cxPsShipDs = new ArrayList<CxPsShipD>();
	/**
	 * Acts as a switch: null skips the save step, while any non-null value, even an empty string,
	 * triggers cxpsship_save with check_yes after the upload.
	 */
	private String deleteIds;
	private SignaturePad mSignaturePad;
	/**
	 * Kept from the upload until printing, so the printed signature is the same bitmap that was
	 * sent.
	 */
	private Bitmap signBitmap;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsship_signfor_writename);
		service = new CxPsShipServiceImpl(Acitivity_This);
		mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
		cxPsShip = (CxPsShip) getIntent().getSerializableExtra("cxPsShip");
		// Fills the organisation name from the logged-in user, because the bill from the Intent
		// may lack it and the printout uses the same object.
		cxPsShip.setOrgName(getUserInfo().getOrgName());
		if (getIntent().getSerializableExtra("cxPsShipDs") != null) {
			cxPsShipDs = (List<CxPsShipD>) getIntent().getSerializableExtra("cxPsShipDs");
		}
		deleteIds = (String) getIntent().getSerializableExtra("deleteIds");
	}

	public void clear(View v) {
		mSignaturePad.clear();
	}

	public void qianShou(View v) {
		if (mSignaturePad.isEmpty()) {
			showToast("请先签名");
			return;
		}
		signBitmap = mSignaturePad.getSignatureBitmap();
		showProgressBarDialog();
		service.signShipName("signNameShip", signBitmap, cxPsShip.getShipId());
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// On any failure the chain stops here with only a toast, so tapping sign again restarts
		// from the upload.
		if (!msg.isSuccess()) {
			showToast("操作失败:\n" + msg.getMsg());
			return;
		}
		if ("signNameShip".equals(msg.getRequestCode())) {
			// Marked locally only after the server accepts the signature, so the bill sent to the
			// save step already carries it.
			cxPsShip.setSignNameIf(1);
			if (deleteIds != null) {
				showProgressBarDialog();
				service.saveOrUpdateAll("cxpsship_save", "check_yes", cxPsShip, cxPsShipDs, deleteIds);
			} else {
				printShip();
			}
		} else if ("cxpsship_save".equals(msg.getRequestCode())) {
			// 9 is the approved status in CxPsShip, set locally so the printed bill matches the
			// saved approval.
			cxPsShip.setStatus(9);
			printShip();
		}
	}

	private void printShip() {
		// The result is set before printing, so the caller sees RESULT_OK even though finish waits
		// for afterPrint.
		setResult(RESULT_OK, new Intent());
		String data = PrintDataUtil.SetShipPrintData5_8(cxPsShip, cxPsShipDs).getContent();
		// Print content separates lines with '@', which becomes real line breaks here; for example
		// "A@B" prints as two lines.
		addPrintContent(data.replace("@", "\n"));
		addPrintContent(signBitmap);
		addPrintLine(3);
		print();
	}

	@Override
	public void afterPrint() {
		finish();
	}

	@Override
	public void onBackPressed() {
		// 304 lets the caller tell a back-out apart from a completed signing, which returns
		// RESULT_OK.
		setResult(304, new Intent());
		finish();
	}
}

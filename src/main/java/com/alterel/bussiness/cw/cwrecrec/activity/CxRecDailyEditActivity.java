/*
 * Collects payment from one trading partner against its open documents and then hands the saved
 * receipt to a signing screen. onCreate reads the CwRecRec extra, and getList asks the service for
 * the partner's receivables within the chosen date range. doRefresh handles every service reply by
 * its request code and refills the list and the jeMust total. save checks the amounts, may offer
 * to book any remainder as discount, and then print_M_Func submits a header from getNewInfo and
 * lines from getCwRecRecDs. The submit reply triggers a detail fetch and then print; an optional
 * card-terminal path fetches an order code, runs IBoxPayActivity, and re-enters save on result
 * 100.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.adapter.CxRecDailyEditAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsLossD;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.PsUtil;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.PopupWindowUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.iBoxPay.activity.IBoxPayActivity;
import com.alterel.iBoxPay.entity.IBoxPayOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CxRecDailyEditActivity extends BaseActivity
{
	// 头
	private TextView jePre;
	/**
	 * Header record taken from the intent; getNewInfo fills it before submit, and the submit reply
	 * replaces it with the server's saved copy.
	 */
	private CwRecRec cwRecRec;
	private TextView wldwName;

	// 内容
	private TextView jeMust;// 应收金额
	private TextView bankName;
	private TextView jePreUse;// 使用预收金额
	private TextView jeJob;// 收款金额
	private TextView jeDisJob;// 优惠金额
	private Button btnPos;

	private Spinner timeSpinner;// 选择时间段
	private TextView startDate, endDate;// 开始时间，结束时间
	private ListView listView;
	private CheckBox cb_all;// 全选按钮

	// 上下文菜单相关
	private PopupWindow mPopupWindow;
	private CxRecDailyEditAdapter adapter;

	// 全局变量
	private CwServiceImpl service;
	/**
	 * Rows from the last cwRecRec_getKhYingShouList reply; setJeAccount and getCwRecRecDs cast
	 * each row to CwDj and index it by position.
	 */
	private List list;
	private ArrayAdapter<String> adapter1;

	// 全局标记，是否点过按钮
	private boolean isCheckButton = true;

	/**
	 * Filled only by the cwRecRecD_list reply; getCwRecRecDs builds its own local list and does
	 * not touch this one.
	 */
	private List cwRecRecDs = new ArrayList();// 收款单明细

	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();

	private List<CxPsLossD> cxPsLossDs = new ArrayList<CxPsLossD>();
	/**
	 * Empty until the terminal activity returns 100, which sets "boxPay"; passed through to the
	 * submit request.
	 */
	private String posType = "";// 调取支付方式

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cx_ps_rec_edit);

		// The service must exist before setInitValue, because that method may call getList, which
		// sends a request through it.
		service = new CwServiceImpl(this);

		initView();

		setInitValue();
	}

	private void initView()
	{
		wldwName = (TextView) findViewById(R.id.wldwName);
		jeMust = (TextView) findViewById(R.id.jeMust);
		bankName = (TextView) findViewById(R.id.bankName);
		jePreUse = (TextView) findViewById(R.id.jePreUse);
		jePre = (TextView) findViewById(R.id.jePre);
		jeJob = (TextView) findViewById(R.id.jeJob);
		jeDisJob = (TextView) findViewById(R.id.jeDisJob);
		timeSpinner = (Spinner) findViewById(R.id.timeSpinner);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		listView = (ListView) findViewById(R.id.list_view);
		cb_all = (CheckBox) findViewById(R.id.cb_all);
		btnPos = (Button) findViewById(R.id.btn_pos);

		setDateView(startDate);
		setDateView(endDate);
		// 设置日期选择下拉框
		List list = new ArrayList();
		list.add("日期");
		list.add("今日");
		list.add("昨日");
		list.add("本周");
		list.add("本月");
		list.add("上月");
		list.add("本季");
		list.add("本年");
		// Position 0 means no range, and positions 1 and up are passed to DateSelectUtil.selected
		// to get the start and end dates.
		adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter1);
		timeSpinner.setTag(list);
		timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Clearing both fields makes the next getList send empty strings for startDateBase
				// and endDateBase.
				if (position == 0)
				{
					startDate.setText("");
					endDate.setText("");
				}
				else
				{
					// selected returns a pair: index 0 fills the start field and index 1 fills the
					// end field.
					startDate.setText(DateSelectUtil.selected(position)[0]);
					endDate.setText(DateSelectUtil.selected(position)[1]);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Rebuilds the adapter with the new check state and then re-totals jeMust from the
				// adapter's selection array.
				refreshListView(isChecked);
				setJeAccount();
			}
		});

		// Opens the numeric keypad on finger lift; returning false leaves the view's normal touch
		// handling in place.
		jePreUse.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				TextView t = (TextView) view;
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(CxRecDailyEditActivity.this).createNumberKeyoard().show(t);

				return false;
			}
		});

		jeJob.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				TextView t = (TextView) view;
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(CxRecDailyEditActivity.this).createNumberKeyoard().show(t);

				return false;
			}
		});
		jeDisJob.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				TextView t = (TextView) view;
				if (motionEvent.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(CxRecDailyEditActivity.this).createNumberKeyoard().show(t);

				return false;
			}
		});

		// The null check comes first so the Integer is not unboxed when the flag is absent; the
		// button shows only when the flag is 1 and ClientApplication.isIbox() is true.
		if (getUserInfo().getIfIboxPay() != null && getUserInfo().getIfIboxPay() == 1 && ClientApplication.isIbox())
		{
			btnPos.setVisibility(View.VISIBLE);
		}
		else
		{
			btnPos.setVisibility(View.GONE);
		}
	}

	private void setInitValue()
	{
		// When the extra is absent, no field is filled and no list is requested.
		cwRecRec = (CwRecRec) this.getIntent().getSerializableExtra("cwRecRec");
		if (cwRecRec != null)
		{
			// With no bank on the header, it falls back to the logged-in user's bank ID and name.
			if (Validation.isEmpty(cwRecRec.getBankId()))
			{
				cwRecRec.setBankId(this.getUserInfo().getBankId());
				cwRecRec.setBankName(this.getUserInfo().getBankName());
			}
			wldwName.setText(cwRecRec.getWldwName());
			bankName.setText(cwRecRec.getBankName());
			jePre.setText("(预收款余额:￥" + NumUtil.numToStr(cwRecRec.getJePre()) + ")");
			// A balance of zero or less hides the advance-payment input row and its divider.
			if (cwRecRec.getJePre() <= 0)
			{
				findViewById(R.id.view_ysk).setVisibility(View.GONE);
				findViewById(R.id.line_ysk).setVisibility(View.GONE);
			}
			getList();
		}
	}

	private View getPopupWindowContentView()
	{
		// Each menu item reaches setJeDisJob with its view tag turned into a string, which picks
		// the rounding mode; the popup closes after the choice.
		View view = LayoutInflater.from(this).inflate(R.layout.popup_content_layout, null);
		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				setJeDisJob(v.getTag() + "");
				if (mPopupWindow != null)
				{
					mPopupWindow.dismiss();
				}
			}
		};

		view.findViewById(R.id.menu_item1).setOnClickListener(listener);
		view.findViewById(R.id.menu_item2).setOnClickListener(listener);
		view.findViewById(R.id.menu_item3).setOnClickListener(listener);

		return view;
	}

	/**
	 * 自定义优惠金额
	 *
	 * @param type 0：不抹零，1：抹去小数，2：抹去个位及小数
	 */

	public void setJeDisJob(String type)
	{
		// The base is jeMust minus jePreUse, and parseDouble throws if either field holds empty or
		// non-numeric text.
		double je = Double.parseDouble(jeMust.getText() + "") - Double.parseDouble(jePreUse.getText() + "");
		double result;
		if ("0".equals(type))
		{
			result = je;
			jeDisJob.setText("0");
		}
		else if ("1".equals(type))
		{
			// Casting to int truncates toward zero, so 123.45 gives a result of 123 and a discount
			// of "0.45".
			result = (int) je;
			jeDisJob.setText(String.format("%.2f", je - result));
		}
		else if ("2".equals(type))
		{
			int data = (int) je;
			// Whole-unit digit removal: 123.45 gives data 123 and temp 3, so the result is 120 and
			// the discount shown is "3.45".
			int temp = data % 10;

			data = data - temp;
			result = data;

			jeDisJob.setText(String.format("%.2f", je - result));
		}
		else
		{
			// An unknown type leaves jeDisJob unchanged and sets the collected amount to 0.
			result = 0;
		}
		// Uses Java's double-to-text form, so 120 is shown as "120.0".
		jeJob.setText(result + "");

	}

	public void toFull(View v)
	{

		View contentView = getPopupWindowContentView();
		// A focusable popup sized to its content; giving it a background lets an outside touch
		// dismiss it.
		mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());

		int[] location = PopupWindowUtil.calculatePopWindowPos(v, contentView);
		// Moves the computed position 10 pixels to the left before showing.
		location[0] -= 10;
		mPopupWindow.showAtLocation(v, Gravity.START | Gravity.TOP, location[0], location[1]);
	}

	/**
	 * 查询
	 *
	 * @param view
	 */
	public void search(View view)
	{
		getList();
	}

	/**
	 * 获取数据
	 */
	public void getList()
	{
		// The progress dialog is dismissed in doRefresh on any reply, successful or not.
		showProgressBarDialog();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("wldwId", cwRecRec.getWldwId()));
		params.add(new BasicNameValuePair("startDateBase", startDate.getText() + ""));
		params.add(new BasicNameValuePair("endDateBase", endDate.getText() + ""));
		// The reply comes back to doRefresh with this same request code.
		service.getDJList("cwRecRec_getKhYingShouList", params);
	}

	/**
	 * 刷新ListView
	 */
	public void refreshListView()
	{
		// Called without a check flag, so the adapter starts from its own default selection.
		adapter = new CxRecDailyEditAdapter(this, list);
		listView.setAdapter(adapter);
	}

	/**
	 * 刷新ListView
	 */
	public void refreshListView(boolean isCheck)
	{
		adapter = new CxRecDailyEditAdapter(this, list, isCheck);
		listView.setAdapter(adapter);
	}

	@Override
	public void doRefresh(BaseMessage baseMessage)
	{
		dismissProgressBarDialog();
		if (baseMessage.isSuccess())
		{
			if ("cwRecRec_getKhYingShouList".equals(baseMessage.getRequestCode()))
			{
				// Replacing the rows also recreates the adapter, so earlier selections are dropped
				// before jeMust is re-totaled.
				list = (List) baseMessage.getData();
				refreshListView();
				setJeAccount();
			}
			else if ("cwRecRec_submit".equals(baseMessage.getRequestCode()))
			{
				// The submit reply carries the saved header, and its mid is used to fetch the
				// saved lines as CwDj rows.
				cwRecRec = (CwRecRec) baseMessage.getData();
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
				service.doMyExcute("cwRecRecD_list", params, CwDj.class);
			}
			else if ("cwRecRecD_list".equals(baseMessage.getRequestCode()))
			{
				List<CwDj> list = (List<CwDj>) baseMessage.getData();
				cwRecRecDs.clear();
				for (CwDj dj : list)
				{
					CwRecRecD cwRecRecD = new CwRecRecD();
					cwRecRecD.setDid(dj.getDID());
					cwRecRecD.setDjId(dj.getDJID());
					// The document code DJCODE goes into both mcode and sjCode.
					cwRecRecD.setMcode(dj.getDJCODE());
					cwRecRecD.setSjCode(dj.getDJCODE());
					cwRecRecD.setDjKind(dj.getDJKIND());
					cwRecRecD.setJeThis(dj.getJETHIS());
					cwRecRecD.setJeDis(dj.getJE_DIS());
					cwRecRecD.setJeNoPay(dj.getJE_NOPAY());
					cwRecRecD.setJeAccount(dj.getJEACCOUNT());
					cwRecRecD.setDjName(dj.getDJNAME());
					cwRecRecD.setMdate(dj.getDJDATE());
					cwRecRecD.setPsDate(dj.getPS_DATE());
					cwRecRecD.setSlPackagePs(dj.getSL_PACKAGE_PS());
					cwRecRecDs.add(cwRecRecD);
					dj.getJE_NOPAY();
				}
				// Opens the signing screen; afterwards only the print button remains, because the
				// save button is hidden.
				print();
				findViewById(R.id.btn_print).setVisibility(View.VISIBLE);
				findViewById(R.id.btn_save).setVisibility(View.GONE);
			}
			else if ("cwRecFast_getSkCode".equals(baseMessage.getRequestCode()))
			{
				dismissProgressBarDialog();
				JSONObject jb = (JSONObject) baseMessage.getData();
				try
				{
					// get throws JSONException when skCode is missing, and the catch below reports
					// it in a toast.
					String skCode = (String) jb.get("skCode");
					if (skCode != null)
					{
						if (cwRecRec == null)
						{
							// Creates a header if none exists so that the order code can be stored
							// before posPay reads it.
							cwRecRec = new CwRecRec();
						}
						cwRecRec.setMcode(skCode);
						posPay();
					}
					else
					{
						showToast("获取单号失败");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("获取单号失败" + e.getMessage());
				}
			}
		}
		else
		{
			showToast("加载异常!" + baseMessage.getMsg());
			if ("cwRecRec_submit".equals(baseMessage.getRequestCode()))
			{
				// Only a failed submit re-enables save, so a successful submit keeps further
				// clicks blocked.
				isCheckButton = true;
			}
			dismissProgressBarDialog();
		}
	}

	// 计算总的账目金额
	public void setJeAccount()
	{
		// The selection array is indexed like list. For example, rows with JE_NOPAY 100, 50.5 and
		// 20, with the first and third checked, give "120.0".
		boolean arr[] = adapter.getArrSelected();
		double jeNoPay = 0;
		for (int i = 0; i < arr.length; i++)
		{
			if (arr[i])
			{
				CwDj dj = (CwDj) list.get(i);
				jeNoPay += dj.getJE_NOPAY();
			}
		}

		jeMust.setText(jeNoPay + "");// 应收金额

	}

	// 获取收款单主表信息
	private CwRecRec getNewInfo()
	{
		if (cwRecRec == null)
		{
			cwRecRec = new CwRecRec();
		}
		// Builds the header to submit: kind 0, status 9, the current timestamp, and the org and
		// user IDs parsed from user info, which throw if either is not an integer.
		cwRecRec.setWldwId(cwRecRec.getWldwId());
		cwRecRec.setDjKind(0);
		cwRecRec.setMdate(DateFunc.getNowStrDateSs());
		cwRecRec.setOrgid(Integer.parseInt(this.getUserInfo().getOrgId()));
		cwRecRec.setStatus(9);
		cwRecRec.setJbrUserId(Integer.parseInt(this.getUserInfo().getUserId()));
		cwRecRec.setJeJob(StringUtil.txtToNum(jeJob.getText().toString()));
		cwRecRec.setJeDisJob(StringUtil.txtToNum(jeDisJob.getText().toString()));
		cwRecRec.setJePreUse(StringUtil.txtToNum(jePreUse.getText().toString()));
		cwRecRec.setJePre(StringUtil.txtToNum(cwRecRec.getJePre() + ""));
		cwRecRec.setBankId(cwRecRec.getBankId() + "");
		cwRecRec.setBankName(cwRecRec.getBankName());
		cwRecRec.setRemark("我要收款日结翻单结");
		return cwRecRec;
	}

	// 返回收款待选列表中被勾选的收款单信息
	private List getCwRecRecDs()
	{
		// Spreads the discount and then the cash over the checked rows in list order. For example,
		// with rows of 100 and 50, jeJob 120 and discount 10: row one gets a discount of 10 and
		// jeThis 90, leaving 30, and row two gets jeThis 30.
		List cwRecRecDs = new ArrayList();
		boolean arr[] = adapter.getArrSelected();
		double je = StringUtil.txtToNum(jeJob.getText().toString());
		double jePreUse = StringUtil.txtToNum(this.jePreUse.getText().toString());
		double jeDis = StringUtil.txtToNum(this.jeDisJob.getText().toString());
		double jeUse = je + jePreUse;
		for (int i = 0; i < arr.length; i++)
		{
			if (arr[i])
			{
				CwDj dj = (CwDj) list.get(i);
				CwRecRecD cwRecRecD = new CwRecRecD();
				cwRecRecD.setDjId(dj.getDJID());
				cwRecRecD.setDjKind(dj.getDJKIND());
				cwRecRecD.setJeNoPay(dj.getJE_NOPAY());

				// 计算优惠
				if (jeDis != 0)
				{
					if (cwRecRecD.getJeNoPay() <= jeDis)
					{
						cwRecRecD.setJeDis(cwRecRecD.getJeNoPay());
						jeDis -= cwRecRecD.getJeDis();
					}
					else
					{
						cwRecRecD.setJeDis(jeDis);
						jeDis -= cwRecRecD.getJeDis();
					}
				}

				// 计算本次收入
				if (jeUse != 0)// 有收款时，才计算
				{
					// 判断剩余金额是否足够收下一个单据
					if ((cwRecRecD.getJeNoPay() - cwRecRecD.getJeDis()) < jeUse)
					{
						if (cwRecRecD.getJeNoPay() - cwRecRecD.getJeDis() != 0)
						{
							// 剩余金额足够收下一笔单据
							cwRecRecD.setJeThis(cwRecRecD.getJeNoPay() - cwRecRecD.getJeDis());
							// 剩余金额 = 剩余金额 - 本次收款
							jeUse -= cwRecRecD.getJeThis();
						}
					}
					else
					{

						// A row already fully covered by discount keeps jeThis unset and consumes
						// no cash.
						if (cwRecRecD.getJeNoPay() - cwRecRecD.getJeDis() == 0)
						{
							// 待收款0，本次收0
							// 不操作

						}
						else
						{
							// 剩余金额不足以收下一笔单据
							cwRecRecD.setJeThis(jeUse);
							// 剩余金额
							jeUse = 0;
						}
					}
				}

				cwRecRecDs.add(cwRecRecD);
			}
		}
		return cwRecRecDs;
	}

	public boolean isNotEmpty()
	{
		// Returns false and flags the offending field on the first rule that fails: the advance
		// used exceeds the balance, the remainder is negative, or the due is nonzero while both
		// cash and advance are zero.
		double jeMust = StringUtil.txtToNum(this.jeMust.getText().toString());
		double je = StringUtil.txtToNum(jeJob.getText().toString());
		double jePreUse = StringUtil.txtToNum(this.jePreUse.getText().toString());
		double jeDis = StringUtil.txtToNum(this.jeDisJob.getText().toString());
		if (StringUtil.txtToNum(cwRecRec.getJePre() + "") < StringUtil.txtToNum(this.jePreUse.getText().toString()))
		{
			this.jePreUse.setError("不可超过" + StringUtil.txtToNum(cwRecRec.getJePre() + ""));
			showToast("使用预收款不可超过" + StringUtil.txtToNum(cwRecRec.getJePre() + ""));
			return false;
		}

		// For example, jeMust 100, je 80, jePreUse 0 and jeDis 30 leave a remainder of -10, so the
		// check fails.
		if (StringUtil.sub(StringUtil.sub(StringUtil.sub(jeMust, je), jePreUse), jeDis) < 0)
		{
			jeJob.setError("收款金额不能大于应收金额");
			showToast("收款金额不能大于应收金额");
			return false;
		}
		else
		{
			if (jeMust != 0 && je == 0 && jePreUse == 0)
			{
				jeJob.setError("收款金额不能为0");
				showToast("收款金额不能为0");
				return false;
			}
		}
		return true;
	}

	/**
	 * 提交
	 *
	 * @param view
	 */
	public void save(View view)
	{
		if (isCheckButton)
		{

			double jeMust = StringUtil.txtToNum(this.jeMust.getText().toString());

			// A zero total skips the submit and, after confirmation, goes straight to print with
			// the current header.
			if (jeMust == 0)
			{
				ConfirmDialog confirmDialog = new ConfirmDialog(Acitivity_This, "系统提示", "是否要跳过收款", new ConfirmDialog.DialogClickListener()
				{
					@Override
					public void clickOk(ConfirmDialog mDialog)
					{
						mDialog.dismiss();
						print();

					}

				}, new ConfirmDialog.DialogClickCancelListener()
				{
					@Override
					public void clickCancel(ConfirmDialog mDialog)
					{
						mDialog.dismiss();
					}
				}, "是", "否");
				confirmDialog.show();

			}
			else
			{
				if (isNotEmpty())
				{
					double je = StringUtil.txtToNum(jeJob.getText().toString());
					double jePreUse = StringUtil.txtToNum(this.jePreUse.getText().toString());
					double jeDis = StringUtil.txtToNum(this.jeDisJob.getText().toString());
					// 页面的应收款金额
					double jeAccountTemp = Double.parseDouble(String.format(Locale.ROOT, "%.2f", jeMust - je - jePreUse - jeDis));
					if (jeAccountTemp > 0)
					{
						// 剩余未收款，将剩余归为优惠金额
						ConfirmDialog confirmDialog = new ConfirmDialog(Acitivity_This, "系统提示", "剩余未收金额￥" + jeAccountTemp + ",是否归为优惠金额？",
								new ConfirmDialog.DialogClickListener()
								{
									@Override
									public void clickOk(ConfirmDialog mDialog)
									{
										mDialog.dismiss();
										// Addition happens before the string concatenation, so a
										// remainder of 5.0 with jeDis 15 stores "20.0".
										jeDisJob.setText(jeAccountTemp + jeDis + "");
										print_M_Func();
									}

								}, new ConfirmDialog.DialogClickCancelListener()
						{
							@Override
							public void clickCancel(ConfirmDialog mDialog)
							{
								mDialog.dismiss();
								print_M_Func();
							}
						}, "是", "否");
						confirmDialog.show();
					}
					else if (jeAccountTemp < 0)
					{
						ConfirmDialog confirmDialog = new ConfirmDialog(Acitivity_This, "系统提示", "是否要多收 ￥" + -jeAccountTemp + "？", new ConfirmDialog.DialogClickListener()
						{
							@Override
							public void clickOk(ConfirmDialog mDialog)
							{
								mDialog.dismiss();
								// The remainder is negative here, so adding it to the discount
								// lowers the discount.
								jeDisJob.setText(NumUtil.numToStr(jeAccountTemp + jeDis));
								print_M_Func();
							}

						}, new ConfirmDialog.DialogClickCancelListener()
						{
							@Override
							public void clickCancel(ConfirmDialog mDialog)
							{
								mDialog.dismiss();
								print_M_Func();
							}
						}, "是", "否");
						confirmDialog.show();
					}
					else
					{
						// In every branch the submit runs unless the user cancels, and getNewInfo
						// reads jeDisJob at that moment, including any update made above.
						print_M_Func();
					}
				}
			}
		}
		else
		{
			showToast("请不要重复点击");
		}
	}

	public void print_M_Func()
	{
		// The flag is cleared before the request so that a second tap shows the duplicate-click
		// toast.
		isCheckButton = false;
		showProgressBarDialog();
		service.requestSaveOrUpdateAll("cwRecRec_submit", getNewInfo(), getCwRecRecDs(), null, "psRec", posType);
	}

	@Override
	public void print()
	{
		// Request code 20; onActivityResult closes this screen when the signing screen returns OK.
		Intent intent = new Intent(this, CwRecSignForRecWriteNameOnOfflineActivity.class);
		intent.putExtra("urlName", "signNameDoRec");
		intent.putExtra("cwRecRec", cwRecRec);
		intent.putExtra("backToTag", "CwRecRecDoRecListActivity");
		startActivityForResult(intent, 20);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any OK result, whatever its request code, finishes this screen with OK.
		if (resultCode == RESULT_OK)
		{
			setResult(RESULT_OK, new Intent());
			finish();
		}
		else if (requestCode == 2000 && resultCode == 100)
		{
			posType = "boxPay";
			save(null);
		}
	}

	public void doPrint(View view){
		print();
	}



	public void toPos(View view) throws Exception
	{
		// parseDouble throws on non-numeric text, which is why this method declares Exception.
		String amount = jeJob.getText().toString();
		if (amount != null && !amount.trim().equals(""))
		{
			double result = Double.parseDouble(amount);
			if (result > 0)
			{
				if (ClientApplication.isSunmi()){
					isNotEmpty();
					return;
				}
				// Sets the 303 result before asking the server for an order code; the reply
				// continues in posPay.
				setResult(303);
				showProgressBarDialog("获取订单号");
				service.request("cwRecFast_getSkCode", null, null);
			}
			else if (result < 0)
			{
				showToast("当前金额不可支付");
				return;
			}
			else
			{
				showToast("请输入本次收款金额");
				return;
			}
		}
		else
		{
			showToast("请输入本次收款金额");
			return;
		}
	}


	/**
	 * Rechecks the amount and then sends an order to the terminal activity with request code 2000.
	 * mid is empty while the header is unsaved, so the callback URL then carries an empty orderId.
	 */
	private void posPay()
	{
		String amount = jeJob.getText().toString();
		if (amount != null && !amount.trim().equals(""))
		{
			double result = Double.parseDouble(amount);
			if (result > 0)
			{
				String goodsName = wldwName.getText().toString();
				IBoxPayOrder order = new IBoxPayOrder();
				order.setGoodsName(goodsName);
				order.setAmount(amount + "");
				order.setOrderNo(cwRecRec.getMcode());
				order.setOutTradeNo(PsUtil.createPsIBoxPayOutTradeNo());
				order.setOrderTime(DateFunc.getNowStrDateSs());
				String mid = "";
				if (cwRecRec.getMid() != null)
				{
					mid = cwRecRec.getMid() + "";
				}
				order.setCallbackUrl(ServerUrlUtil.getInstance().getServerUrl("pos_callBack") + "?type=7&orderId=" + mid + "&orderNo=" + order.getOrderNo() + "&orgid=" + ClientApplication.getUserInfo().getOrgId());
				Intent ii = new Intent(this, IBoxPayActivity.class);
				ii.putExtra("IBoxPayOrder", order);
				startActivityForResult(ii, 2000);
			}
			else if (result < 0)
			{
				showToast("当前金额不可支付");
				return;
			}
			else
			{
				showToast("请输入本次收款金额");
				return;
			}
		}
		else
		{
			showToast("请输入本次收款金额");
			return;
		}
	}


}

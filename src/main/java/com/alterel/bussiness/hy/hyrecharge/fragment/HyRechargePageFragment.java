/*
 * Shows one of two recharge form pages, chosen by the layout id it was created with: the member
 * panel or the charge panel. In new-recharge mode, taps go to the host activity to pick a member,
 * bank or salesperson, and typing an amount recomputes the gift from the shown rate. In update
 * mode the fields are filled from the passed HyRecharge and the member code is disabled. Most
 * views are kept in static fields so the host can push picked values through the static refresh
 * methods. Those methods can run only after the page that binds the views they touch has been
 * inflated; until then the fields are null.
 */
package com.alterel.bussiness.hy.hyrecharge.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.bussiness.hy.hymember.service.HyMemberService;
import com.alterel.bussiness.hy.hymembertype.entity.HyMemberType;
import com.alterel.bussiness.hy.hyrecharge.activity.HyRechargeUpdateActivity;
import com.alterel.bussiness.hy.hyrecharge.entity.HyRecharge;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;

public class HyRechargePageFragment extends Fragment {
	//充值页面fragment

	private static TextView mNameTV;
	private static TextView mCodeTV;
	private static TextView moblieTV;
	private static TextView cardKindTV;
	private static TextView balanceTV;
	private static TextView integralTV;
	
	
	private static TextView bankNameTV;
	private static TextView cardRateTV;
	private static TextView jeGiftTV;
	private static TextView saleUserNameTV;
	private static EditText jeCzET; //充值金额
	
	/**
	 * Instance fields, unlike those above, so they belong only to the fragment that inflated the
	 * charge page.
	 */
	private TextView czDateTV;
	private TextView czCodeTV;
	
	private EditText remarkET;
	private RadioButton isinVoiceRB;
	private RadioButton notinVoiceRB;
	
	
	private Activity activity;
	private int layoutId;
	private HyRecharge hyRecharge;
	private boolean isUpdate;

	/**
	 * Sets the fields directly and also copies them into the arguments Bundle, so onCreate can
	 * restore them if the system recreates the fragment. The activity is not stored in the Bundle.
	 */
	public static HyRechargePageFragment newInstance(final Activity activity,final int layoutId, 
			HyRecharge hyRecharge, HyMember hyMember , boolean isUpdate) {
		
		HyRechargePageFragment fragment = new HyRechargePageFragment();
		fragment.activity = activity;
		fragment.layoutId = layoutId;
		fragment.hyRecharge = hyRecharge;
		fragment.isUpdate = isUpdate;
		Bundle args = new Bundle();
		args.putInt("layoutId", layoutId);
		args.putBoolean("isUpdate", isUpdate);
		args.putSerializable("hyRecharge", hyRecharge);
		fragment.setArguments(args);
				
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments win over the directly set fields; on recreation they are the only source.
		Bundle args = getArguments();
		if (args != null) {
			layoutId = args.getInt("layoutId");
			isUpdate = args.getBoolean("isUpdate");
			hyRecharge = (HyRecharge) args.getSerializable("hyRecharge");
		}
		// After recreation activity is null, so the attached activity is used instead.
		if (activity == null) {
			activity = getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(layoutId, null);
		switch (layoutId) {
		case R.layout.hy_hyrecharge_detail_member:
			this.initMemberDetail(v);
			break;
		case R.layout.hy_hyrecharge_detail_charge:
			this.initChargeDetail(v);
			break;
			
		// Any other layout is inflated but no views are bound, and the refresh methods will find
		// null fields.
		default:
			break;
		}

		return v;
	}

	private void initMemberDetail(View v) {
		mCodeTV = (TextView) v.findViewById(R.id.tv_mcode);
		mNameTV = (TextView) v.findViewById(R.id.tv_mname);
		moblieTV = (TextView) v.findViewById(R.id.tv_moblie);
		cardKindTV = (TextView) v.findViewById(R.id.tv_cardkind);
		balanceTV = (TextView) v.findViewById(R.id.tv_balance);
		integralTV = (TextView) v.findViewById(R.id.tv_integral);
		
		// When editing, the member cannot be changed; for a new recharge, tapping the code opens
		// member selection.
		if(isUpdate){//修改
			mCodeTV.setEnabled(false);
		}else{//正常充值
			mCodeTV.setOnClickListener(new ViewOnClickListener());
		}
		
	}
	
	public static void refreshBankName(String bankName) {
		bankNameTV.setText(bankName);
	}
	
	public static void refreshHyMemberInfo(HyMember mData) {
		mCodeTV.setText(mData.getMcode());
		mNameTV.setText(mData.getMname());
		moblieTV.setText(mData.getMobile());
		// The card kind is looked up by its string form in the map; a kind with no entry shows
		// empty text.
		cardKindTV.setText((CharSequence) HyMemberService.cardKindMap().get("" + mData.getCardKind()));
		balanceTV.setText(mData.getBalance()==null?"":mData.getBalance().toString());
		integralTV.setText(""+mData.getIntegral());
	}
	
	public static void refreshCardRate(HyMemberType hyMemberType) {
		cardRateTV.setText(""+hyMemberType.getCardrate());
		
		// Recomputes the gift with the new rate when an amount is already typed: amount 200 at
		// rate 5 gives 10.0. Text that is not a number leaves the old gift in place.
		String je = jeCzET.getText().toString();
		if(StringUtil.isNotBlank(je)){
			try {
				Double jeGift = Double.valueOf(je) * hyMemberType.getCardrate() * 0.01;
				jeGiftTV.setText(""+jeGift);
			} catch (NumberFormatException e) {
			}
		}
	}
	
	
	public static void refreshSaleUserName(String saleuserName) {
		saleUserNameTV.setText(saleuserName);
	}

	private void initChargeDetail(View v) {
		czCodeTV = (TextView) v.findViewById(R.id.tv_czcode);
		czDateTV = (TextView) v.findViewById(R.id.tv_czdate);
		bankNameTV = (TextView) v.findViewById(R.id.tv_bankname);
		saleUserNameTV = (TextView) v.findViewById(R.id.tv_saleusername);

		jeCzET = (EditText) v.findViewById(R.id.et_jecz);
		cardRateTV= (TextView) v.findViewById(R.id.tv_cardrate);
		jeGiftTV = (TextView) v.findViewById(R.id.tv_jegift);
		isinVoiceRB = (RadioButton) v.findViewById(R.id.rb_isinvoice);
		notinVoiceRB = (RadioButton) v.findViewById(R.id.rb_notinvoicen);
		remarkET = (EditText) v.findViewById(R.id.et_remark);
				
		// Update mode fills the form from the passed record and attaches no listeners, so changing
		// the amount here does not recompute the gift.
		if (isUpdate) {// 如果是修改
			czCodeTV.setText(hyRecharge.getCzCode());
			czDateTV.setText(hyRecharge.getCzDate());
			bankNameTV.setText(hyRecharge.getBankName());
			saleUserNameTV.setText(hyRecharge.getSaleUserName());
			jeCzET.setText(hyRecharge.getJeCz() == null ? "" : hyRecharge.getJeCz().toString());
			cardRateTV.setText(hyRecharge.getCardrate() == null ? "" : hyRecharge.getCardrate().toString());
			jeGiftTV.setText(hyRecharge.getJeGift() != null ? hyRecharge.getJeGift().toString() : "");
			
			// A null flag counts as invoiced, so exactly one of the two buttons is checked.
			boolean isInvoice = (hyRecharge.getIfInvoice() == null || hyRecharge.getIfInvoice()) ? true : false;
			isinVoiceRB.setChecked(isInvoice);
			notinVoiceRB.setChecked(!isInvoice);
			remarkET.setText(hyRecharge.getRemark());
		
		} else {// 如果是新增
			((HyRechargeUpdateActivity) activity).setDateView(czDateTV);
			bankNameTV.setOnClickListener(new ViewOnClickListener());
			jeCzET.setOnClickListener(new ViewOnClickListener());
			// The watcher reads the rate from cardRateTV, so it needs the rate to be set, for
			// example by refreshCardRate.
			jeCzET.addTextChangedListener(new TextValueWatcher(cardRateTV,jeGiftTV));
			
			saleUserNameTV.setOnClickListener(new ViewOnClickListener());
		}
		
	
	}
	

	
	/**
	 * Dispatches by view id and casts the activity to HyRechargeUpdateActivity, so it works only
	 * under that host.
	 */
	class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_mcode:
				((HyRechargeUpdateActivity) activity).toHyMemberListActivity();
				break;
			case R.id.tv_bankname:
				((HyRechargeUpdateActivity) activity).toCwBaseBankSelectActivity();
				break;
			case R.id.et_jecz:
				// Opens a number keyboard popup that edits the amount field, whose text changes
				// drive the gift watcher.
				new BottomPop.Builder((HyRechargeUpdateActivity) activity)
				.createNumberKeyoard().show(jeCzET);
				break;
			case R.id.tv_saleusername:
				((HyRechargeUpdateActivity) activity).toTSysUserSelectActivity();
				break;			
			default:
				break;
			}
		}
	}
	
	/**
	 * These return null until the charge page has been inflated. The bank, salesperson, rate, gift
	 * and amount getters return the shared static views.
	 */
	public   TextView 	getCzCodeTV() {
		return czCodeTV;
	}
	public   TextView 	getCzDateTV() {
		return czDateTV;
	}
	public   TextView 	getBankNameTV() {
		return bankNameTV;
	}	
	public   TextView 	getSaleUserNameTV() {
		return saleUserNameTV;
	}	
	public   TextView 	getCardRateTV() {
		return cardRateTV;
	}	
	public TextView 	getJeGiftTV() {
		return jeGiftTV;
	}
	public   EditText 	getJeCzET() {
		return jeCzET;
	}
	public   EditText 	getRemarkET() {
		return remarkET;
	}
	public   RadioButton 	getIsinVoiceRB() {
		return isinVoiceRB;
	}	
	public   RadioButton 	getNotinVoiceRB() {
		return notinVoiceRB;
	}
	
	/**
	 * TextWath监听
	 *
	 */
	class TextValueWatcher implements TextWatcher{
		/**
		 * Uses the views passed in rather than the static fields, so it keeps the views it was
		 * built with.
		 */
		private TextView cardRateTV;
		private TextView jeGiftTV;
		
		public TextValueWatcher(TextView cardRateTV,TextView jeGiftTV){
			this.cardRateTV = cardRateTV;
			this.jeGiftTV = jeGiftTV;
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//根据充值金额和赠送比例计算赠送金额
			String je = s.toString();
			String rate = cardRateTV.getText().toString();
			// Both values must be numeric; otherwise the gift text is left unchanged.
			if(StringUtil.isNotBlank(je) && StringUtil.isNotBlank(rate)){
				try {
					// The gift is amount times rate as a percentage: "200" and "5" give 10.0. A
					// parse failure is ignored and the previous gift stays shown.
					Double jeGift = Double.valueOf(je) * Double.valueOf(rate) * 0.01;
					jeGiftTV.setText(""+jeGift);
				} catch (NumberFormatException e) {
				}
			}
		}
	}
	
}

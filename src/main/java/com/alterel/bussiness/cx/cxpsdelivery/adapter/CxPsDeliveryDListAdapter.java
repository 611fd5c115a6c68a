/*
 * Binds CxPsDeliveryD entries to detail rows showing goods name, counterparty, delivery date and
 * code, unit, price, amount and several package quantities. Numbers go through NumUtil before
 * display. Tapping a row passes that row's entity to the hosting activity's input method. The
 * nested holder caches every row text view behind getters and setters.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsDeliveryDListActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsDeliveryDListAdapter extends ListAdapter {

	public CxPsDeliveryDListAdapter(BaseActivity activity, List list) {
		super(activity, list);
		
	}
	@Override
	public View getView(int i,  View view,final ViewGroup viewgroup) {
		cxPsDeliveryDListHolder holder;
		if (view == null) {
			// A new row and holder are created only when no recycled view is passed in; otherwise
			// the holder is read back from the tag.
			view = getInflater().inflate(
					R.layout.cx_cxpsdelivery_cxpsdeliverydlist_list_item, null);
			holder = new cxPsDeliveryDListHolder(view);
			view.setTag(holder);
		} else {
			holder = (cxPsDeliveryDListHolder) view.getTag();
		}
		// Declared final so the click listener below can capture the entity of this position.
		final CxPsDeliveryD psDeliveryD=(CxPsDeliveryD) getItem(i);
		
		holder.getHpname().setText(psDeliveryD.getHpName());
		holder.getWldwname().setText(psDeliveryD.getWldwName());
		holder.getPsDate().setText(psDeliveryD.getPsDateStr());
		holder.getPsCode().setText(psDeliveryD.getPsCode());
		holder.getPackageUnit().setText(psDeliveryD.getPackageUnit());
		holder.getDjPrice().setText(NumUtil.numToSimplStr(psDeliveryD.getDjPrice()));
		holder.getJeMoney().setText(NumUtil.numToSimplStr(psDeliveryD.getJeMoney()));
		holder.getSlPackagePs().setText(NumUtil.numToSimplStr(psDeliveryD.getSlPackagePs()));
		holder.getSlPackageGift().setText(NumUtil.numToSimplStr(psDeliveryD.getSlPackageGift()));
		holder.getSlPackageLoss().setText(NumUtil.numToSimplStr(psDeliveryD.getSlPackageLoss()));
		holder.getSlPackageReturn().setText(NumUtil.numToSimplStr(psDeliveryD.getSlPackageReturn()));
		// The back quantities use numToStr, while the other quantities above use numToSimplStr.
		holder.getSlPackageBack().setText(NumUtil.numToStr(psDeliveryD.getSlPackageBack()));
		holder.getSlQuaBack().setText(NumUtil.numToStr(psDeliveryD.getSlQuaBack()));
		// A new listener is set on every bind, so a recycled row always reports its current entity
		// rather than the one it was first built for.
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CxPsDeliveryDListActivity)getActivity()).input(psDeliveryD);
				
			}
		});
		
		return view;
	}
	
	/**
	 * Caches the row's text views, found by id once when the row is inflated, so each bind only
	 * sets text.
	 */
	class cxPsDeliveryDListHolder extends BaseListHolder{
		
		/**
		 * psDateTitle and tv_ifSync are looked up and exposed through getters, but getView writes
		 * neither.
		 */
		private TextView hpname,wldwname,psCode,psDateTitle,psDate,packageUnit,slPackagePs,slPackageGift,djPrice,jeMoney;
		private TextView slPackageLoss,slPackageReturn,tv_ifSync,slPackageBack,slQuaBack;
		
		
		/**
		 * The ids looked up here must exist in cx_cxpsdelivery_cxpsdeliverydlist_list_item; a
		 * missing id leaves its field null, and the matching setText call in getView then throws.
		 */
		public cxPsDeliveryDListHolder(View view){
			super(view);
			hpname = (TextView) view.findViewById(R.id.hpname);
			wldwname = (TextView) view.findViewById(R.id.wldwname);
			psCode = (TextView) view.findViewById(R.id.psCode);
			psDateTitle = (TextView) view.findViewById(R.id.psDateTitle);
			psDate = (TextView) view.findViewById(R.id.psDate);
			packageUnit = (TextView) view.findViewById(R.id.packageUnit);
			slPackagePs = (TextView) view.findViewById(R.id.slPackagePs);
			slPackageGift = (TextView) view.findViewById(R.id.slPackageGift);
			djPrice = (TextView) view.findViewById(R.id.djPrice);
			jeMoney = (TextView) view.findViewById(R.id.jeMoney);
			slPackageLoss = (TextView) view.findViewById(R.id.slPackageLoss);
			slPackageReturn = (TextView) view.findViewById(R.id.slPackageReturn);
			tv_ifSync = (TextView) view.findViewById(R.id.tv_ifSync);
			slPackageBack = (TextView) view.findViewById(R.id.slPackageBack);
			slQuaBack = (TextView) view.findViewById(R.id.slQuaBack);
		}
		/**
		 * Each getter returns the cached view for getView to fill. Each setter replaces only the
		 * cached reference and leaves the row layout untouched.
		 */
		public TextView getPsCode() {
			return psCode;
		}

		public void setPsCode(TextView psCode) {
			this.psCode = psCode;
		}

		public TextView getPsDate() {
			return psDate;
		}

		public void setPsDate(TextView psDate) {
			this.psDate = psDate;
		}

		public TextView getPackageUnit() {
			return packageUnit;
		}

		public void setPackageUnit(TextView packageUnit) {
			this.packageUnit = packageUnit;
		}

		public TextView getSlPackagePs() {
			return slPackagePs;
		}

		public void setSlPackagePs(TextView slPackagePs) {
			this.slPackagePs = slPackagePs;
		}

		public TextView getSlPackageGift() {
			return slPackageGift;
		}

		public void setSlPackageGift(TextView slPackageGift) {
			this.slPackageGift = slPackageGift;
		}

		public TextView getSlPackageLoss() {
			return slPackageLoss;
		}

		public void setSlPackageLoss(TextView slPackageLoss) {
			this.slPackageLoss = slPackageLoss;
		}

		public TextView getSlPackageReturn() {
			return slPackageReturn;
		}

		public void setSlPackageReturn(TextView slPackageReturn) {
			this.slPackageReturn = slPackageReturn;
		}

		public TextView getJeMoney() {
			return jeMoney;
		}

		public void setJeMoney(TextView jeMoney) {
			this.jeMoney = jeMoney;
		}

		public TextView getHpname() {
			return hpname;
		}

		public void setHpname(TextView hpname) {
			this.hpname = hpname;
		}

		public TextView getWldwname() {
			return wldwname;
		}

		public void setWldwname(TextView wldwname) {
			this.wldwname = wldwname;
		}

		public TextView getDjPrice() {
			return djPrice;
		}

		public void setDjPrice(TextView djPrice) {
			this.djPrice = djPrice;
		}

		public TextView getPsDateTitle() {
			return psDateTitle;
		}

		public void setPsDateTitle(TextView psDateTitle) {
			this.psDateTitle = psDateTitle;
		}
		/**
		 * The sync-status view is cached like the others but is never filled during binding.
		 */
		public TextView getTv_ifSync() {
			return tv_ifSync;
		}
		public void setTv_ifSync(TextView tv_ifSync) {
			this.tv_ifSync = tv_ifSync;
		}
		/**
		 * The back-quantity getters supply the two views formatted with numToStr in getView.
		 */
		public TextView getSlPackageBack() {
			return slPackageBack;
		}
		public void setSlPackageBack(TextView slPackageBack) {
			this.slPackageBack = slPackageBack;
		}
		public TextView getSlQuaBack() {
			return slQuaBack;
		}
		public void setSlQuaBack(TextView slQuaBack) {
			this.slQuaBack = slQuaBack;
		}
		
		
		
	}

}

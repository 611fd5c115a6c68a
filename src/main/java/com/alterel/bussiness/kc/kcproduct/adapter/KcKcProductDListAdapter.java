/*
 * Adapter for a list of production stock-in detail lines. getView reuses a holder kept in the
 * row's tag and fills the name, formatted date, code, spec, unit, quantity, unit cost and amount.
 * On a row click it hands the line to KcKcProductDListActivity.input, so the adapter must be
 * hosted by that activity. The nested holder caches the eight text views, and the nested listener
 * class keeps a position and a line to handle edit and expand-toggle clicks aimed at the assemble
 * screens.
 */
package com.alterel.bussiness.kc.kcproduct.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.assemble.activity.AssembleDListActivity;
import com.alterel.bussiness.kc.assemble.activity.AssembleListActivity;
import com.alterel.bussiness.kc.assemble.activity.AssembleUpdateActivity;
import com.alterel.bussiness.kc.kcproduct.activity.KcKcProductDListActivity;
import com.alterel.bussiness.kc.kcproduct.entity.KcKcProductD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcKcProductDListAdapter extends  ListAdapter  {
	public KcKcProductDListAdapter(BaseActivity activity, List list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		kcKcProductDListHolder holder;
		
		// A new row is inflated only when there is no view to recycle; the holder is stored in its
		// tag so later calls skip the view lookups.
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.kc_kckcproduct_kckcproductdetiallist_list_item, null);
			holder = new kcKcProductDListHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (kcKcProductDListHolder) convertView.getTag();
		}
	
		// The click listener captures this line, so a click reports the item that was bound when
		// the row was last drawn.
		final KcKcProductD instance = (KcKcProductD) getItem(position);
		holder.getHpname().setText(instance.getHpName());
		holder.getMdate().setText(formatDate(instance.getMDate()));
		holder.getMcode().setText(instance.getMCode());
		holder.getDjCost().setText(NumUtil.numToSimplStr(instance.getDjCost()));
		holder.getGgType().setText(instance.getGgType());
		holder.getUnit().setText(instance.getUnit());
		holder.getSlqua().setText(NumUtil.numToSimplStr(instance.getSlQua()));
		holder.getJeCost().setText(NumUtil.numToSimplStr(instance.getJeCost()));
		holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View view) {
                ((KcKcProductDListActivity) getActivity()).input(instance);
           }
		});

		return convertView;
	}
	
	/**
	 * Looks up each text view once from the row layout; the setters only swap the cached
	 * references.
	 */
	class kcKcProductDListHolder extends BaseListHolder {
		
		private TextView hpname;
		
		private TextView mcode;
		
		private TextView mdate;
		
		private TextView slqua;

		private TextView ggType;

		private TextView unit;

		private TextView djCost;

		private TextView jeCost;
		public kcKcProductDListHolder(View itemLayout) {
			super(itemLayout);
			hpname = (TextView) itemLayout.findViewById(R.id.hpname);
			mcode = (TextView) itemLayout.findViewById(R.id.mcode);
			mdate = (TextView) itemLayout.findViewById(R.id.mdate);
			slqua = (TextView) itemLayout.findViewById(R.id.slqua);
			ggType = (TextView) itemLayout.findViewById(R.id.ggType);
			unit = (TextView) itemLayout.findViewById(R.id.unit);
			djCost = (TextView) itemLayout.findViewById(R.id.djCost);
			jeCost = (TextView) itemLayout.findViewById(R.id.jeCost);
		}

		public TextView getDjCost() {
			return djCost;
		}

		public void setDjCost(TextView djCost) {
			this.djCost = djCost;
		}

		public TextView getJeCost() {
			return jeCost;
		}

		public void setJeCost(TextView jeCost) {
			this.jeCost = jeCost;
		}

		public TextView getHpname() {
			return hpname;
		}

		public void setHpname(TextView hpname) {
			this.hpname = hpname;
		}

		public TextView getMcode() {
			return mcode;
		}
		
		public void setMcode(TextView mcode) {
			this.mcode = mcode;
		}
		
		public TextView getMdate() {
			return mdate;
		}
		
		public void setMdate(TextView mdate) {
			this.mdate = mdate;
		}
		
		public TextView getSlqua() {
			return slqua;
		}
		
		public void setSlqua(TextView slqua) {
			this.slqua = slqua;
		}

		public TextView getGgType() {
			return ggType;
		}

		public void setGgType(TextView ggType) {
			this.ggType = ggType;
		}

		public TextView getUnit() {
			return unit;
		}

		public void setUnit(TextView unit) {
			this.unit = unit;
		}
	}

	/**
	 * Carries the row's position and line so that one listener type can serve both the edit and
	 * the toggle button of a row.
	 */
	class kcKcProductDListItemOnClickListener implements View.OnClickListener{
		 
		private int position;
		private KcKcProductD kcKcProductD;
		public kcKcProductDListItemOnClickListener(int position, KcKcProductD kcKcProductD) {
			this.position = position;
			this.kcKcProductD = kcKcProductD;
		}
		@Override
		public void onClick(View view) {
			// The edit branch casts the host to AssembleDListActivity and opens
			// AssembleUpdateActivity with the line stored under AssembleListActivity.KCASSEM, so
			// it only works when that activity hosts the adapter.
			if (R.id.btn_edit == view.getId()) {
				Intent intent = new Intent((AssembleDListActivity) getActivity(),  AssembleUpdateActivity.class);  
				intent.putExtra(AssembleListActivity.KCASSEM, kcKcProductD);
				getActivity().startActivity(intent);
			}
			if (R.id.expandable_toggle_button == view.getId()) {
				// Clicking the open row closes it by setting -1, clicking another row opens that
				// one instead, and notifyDataSetChanged then redraws the rows.
				if (getCurrentIndex() == position) {
					setCurrentIndex(-1);  
				} else {
					setCurrentIndex(position);  
				}  
				notifyDataSetChanged();
			}
		}
		
	}
	
	
}

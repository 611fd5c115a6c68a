/*
 * Renders sale orders as list rows, reusing row views through a Holder kept as each view's tag.
 * getView fills the name, id, amount, date, status and payment-kind texts. Status and payment-kind
 * codes are turned into small HTML fragments by nameForTex and nameForZhiFu and passed through
 * Html.fromHtml for colouring. The remark and balance lines are shown or hidden per item.
 */
package com.alterel.bussiness.system.org.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.system.org.entity.SaleOrder;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class TSysOrgPayListAdapter extends ListAdapter {
	
	public TSysOrgPayListAdapter(BaseActivity activity,List list) {
		super(activity,list);
	}
	
	@Override
	public View getView(final int i, View v, ViewGroup viewGroup) {
		Holder holder;
		// A null view means there is no recycled row, so one is inflated with attachToRoot false
		// and its Holder is cached in the tag. A recycled row reuses its Holder and skips the
		// findViewById lookups.
		if(v==null){
			v = getActivity().getLayoutInflater().inflate(R.layout.sys_org_pay_list_item, viewGroup,false);
			holder = new Holder(v);
			v.setTag(holder);
		}else{
			holder = (Holder)v.getTag();
		}
		// Items must be SaleOrder objects, or this cast throws ClassCastException.
		SaleOrder t=(SaleOrder) this.getItem(i);
		
		holder.khNameTv.setText(t.getOrgName());
		holder.orderIdTv.setText("ID:" + t.getOrderId());
		// The coupon part is appended as " (+amount现金券)" only when the coupon amount is above
		// zero. Zero or less adds nothing, so the row then shows only "￥" and the order amount.
		String payJeInfo=t.getPayJeXjq()>0?(" (+"+t.getPayJeXjq()+"现金券)"):"";
		String orderJeInfo = "￥"+t.getOrderJe() + payJeInfo;
		holder.orderCodeTv.setText(orderJeInfo); // 订单金额
		holder.dateTv.setText("订单日期:" + DateFunc.strToStr(t.getOrderDate(), "yyyy.MM.dd"));
		// 状态
		holder.dillStatusTv.setText(Html.fromHtml(nameForTex(t.getStatus()+"")));
		// 支付方式
		holder.tv_exp_num.setText(Html.fromHtml(nameForZhiFu(t.getCxKindId()+"")));
		
		// Both branches set visibility because a recycled row keeps whatever visibility its
		// previous item left.
		if(!Validation.isEmpty(t.getRemark())){
			holder.remarkTv.setVisibility(View.VISIBLE);
			holder.remarkTv.setText(t.getRemark());
		}else{
			holder.remarkTv.setVisibility(View.GONE);
		}
		
		// 充值前 后余额
		if(t.getStatus()==4){
			holder.tv_order_txt.setVisibility(View.VISIBLE);
			holder.tv_order_txt.setText("余额：" + t.getYeCYB() + " -> " + (t.getYeCYB()+t.getOrderJe()));
		}else{
			holder.tv_order_txt.setVisibility(View.GONE);
		}
		return v;
	}
	
	/**
	 * 状态
	 * @param status -9=错误订单
	 * @param status -1=已取消
	 * @param status 1=未付款
	 * @param status 2=已付款
	 * @param status 4=已完成
	 * @param status -5=微信处理中
	 */
	public String nameForTex(String status){
		// Any status not listed in the branches returns the empty string, which leaves the status
		// label blank.
		String name="";
		if("-9".equals(status)){
			name="<font color=red>错误订单</font>";
		}else if("-1".equals(status)){
			name="<font color=red>已取消</font>";
		}else if("1".equals(status)){
        	name="未付款";
        }else if("2".equals(status)){
        	name="<font color=blue>已付款</font>";
        }else if("4".equals(status)){
        	name="<font color=green><b>已完成</b></font>";
        }else if("-5".equals(status)){
        	name="<font color=purple>微信处理中</font>";
        }
		return name;
	}
	/**
	 * 支付方式
	 * @param status 0=微信支付
	 * @param status 1=银行转账
	 */
	public String nameForZhiFu(String status){
		// Codes other than "1" and "0" return the empty string, so the payment-kind label stays
		// blank.
		String name="";
		if("1".equals(status)){
			name="<font color=purple>银行转账</font>";
		}else if("0".equals(status)){
			name="<font color=green>微信支付</font>";
		}
		return name;
	}
	
	/**
	 * Caches the eight TextViews of one row so each inflated view looks them up only once.
	 */
	class Holder{
		private TextView orderCodeTv,orderIdTv,dateTv;
		private TextView dillStatusTv,khNameTv,remarkTv,tv_exp_num,tv_order_txt;
		public Holder(View v){
			orderCodeTv = (TextView)v.findViewById(R.id.tv_order_code);
			orderIdTv = (TextView)v.findViewById(R.id.tv_orderId);
			dateTv = (TextView)v.findViewById(R.id.tv_date);
			dillStatusTv = (TextView)v.findViewById(R.id.tv_dill_status);
			khNameTv = (TextView)v.findViewById(R.id.tv_khName);
			remarkTv = (TextView)v.findViewById(R.id.tv_remark);
			tv_exp_num = (TextView)v.findViewById(R.id.tv_exp_num);
			tv_order_txt = (TextView)v.findViewById(R.id.tv_order_txt);
		}
	}
}

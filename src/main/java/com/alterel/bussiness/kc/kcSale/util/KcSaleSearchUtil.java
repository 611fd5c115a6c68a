/*
 * Builds and shows a search dialog for the sale list screens as soon as it is constructed. It
 * fills the fields from an existing SearchVo or starts a new one, then attaches a status spinner,
 * two date pickers and a preset-range spinner. Confirm copies the fields back into that same
 * SearchVo and calls excuteSearchVo on the host activity chosen by the tag string. Clear empties
 * the SearchVo, and cancel only dismisses the dialog.
 */
package com.alterel.bussiness.kc.kcSale.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackListActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderListActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleListActivity;
import com.alterel.bussiness.kc.kcSale.entity.SearchVo;
import com.alterel.bussiness.kc.kcSale.viewholder.SearchHolder;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.DatePickUtil;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 * 销售订单不同状态的查询界面
 */
public class KcSaleSearchUtil {
	
	//设置默认视图
	protected static final int TABLAYOUT = R.layout.kc_kcsale_search;
	//下拉状态查询
	private static final String[] ARR_STATUS = new String[]{"全部","未提交","已提交","已审核"};
	/**
	 * Parallel to ARR_STATUS: index 0 (全部) gives "", so no status filter, and index 3 gives "9".
	 */
	private static final String[] ARR_STATUS_VALUE = new String[]{"","0","1","9"};
	
	private BaseActivity activity=null;
	/**
	 * Compared case-insensitively with three activity class names; if it matches a name the
	 * activity is not, the cast throws, and an unknown tag makes confirm do nothing.
	 */
	private String tag;
	//查询条件
	private SearchVo searchVo;
	//界面布局器
	private AlertDialog.Builder builder;
	
	//初始化对象
	private SearchHolder itemHolder;
	
	/**
	* @param activity 当前上下文
	* @param tag 调用方列表的标识
	* @param searchVo 已有的查询条件
	*/
	public KcSaleSearchUtil(final BaseActivity activity,String tag,SearchVo searchVo) {
		this.activity = activity;
		this.tag = tag;
		this.searchVo = searchVo;
		
		//初始化
		PickDateOnClick();
	}
	
	//构建并显示查询对话框
	private void PickDateOnClick(){
		builder = new AlertDialog.Builder(activity);
		//获取布局文件
		View view = LayoutInflater.from(activity).inflate(TABLAYOUT, null);
		// The holder keeps the inflated views so the button listeners can read them after the
		// dialog is shown.
		itemHolder = new SearchHolder();
		itemHolder.setName((EditText)view.findViewById(R.id.search_name));
		itemHolder.setDateBegin((TextView)view.findViewById(R.id.search_dateBegin));
		itemHolder.setDateEnd((TextView)view.findViewById(R.id.search_dateEnd));
		itemHolder.setSpinnerId((SpinnerTextView)view.findViewById(R.id.spinner));
		//执行状态
		itemHolder.setStatus((SpinnerTextView)view.findViewById(R.id.search_status));
		
		//设置默认数据，一般用于默认查询
		if (searchVo == null) {
			// A fresh SearchVo gives the confirm handler something to write into, and the empty
			// tag keeps getTag().toString() from failing when no status is picked.
			searchVo = new SearchVo();
			itemHolder.getStatus().setTag("");//初始默认为空即可
		}else{
			//设置对应属性值
			itemHolder.getName().setText(searchVo.getName());
			itemHolder.getDateBegin().setText(searchVo.getDateBegin());
			itemHolder.getDateEnd().setText(searchVo.getDateEnd());
			// A null status becomes "" for the same reason, so the tag is never null.
			itemHolder.getStatus().setTag(searchVo.getStatus()!=null?searchVo.getStatus():"");
			itemHolder.getStatus().setText(searchVo.getStatusName());
		}
		
		//状态下拉
		itemHolder.getStatus().setArrayContent(ARR_STATUS);
		itemHolder.getStatus().setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
		@Override
		public void OnSingleChoiceClick(View view, int checkedArrIndex) {
				itemHolder.getStatus().setTag(ARR_STATUS_VALUE[checkedArrIndex]);
			}
		});
		
		//日期动态变化
		new DatePickUtil(activity, itemHolder.getDateBegin(), DateFunc.getNow());
		new DatePickUtil(activity, itemHolder.getDateEnd(), DateFunc.getNow());
		// This instance is not kept; its constructor attaches the listener that fills both date
		// views when a preset range is chosen.
		new DateSpinSelectUtil(activity, itemHolder.getSpinnerId(), itemHolder.getDateBegin(), itemHolder.getDateEnd()); //日期拾取控制器
		
		//布局管理器设置
		builder.setView(view);
		// The confirm handler writes into the same SearchVo object it was given or created, not a
		// copy.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//关联属性值
				searchVo.setName(itemHolder.getName().getText().toString());
				// The status tag is the code set by the spinner or the defaults above, while the
				// text read next is stored as the status name.
				searchVo.setStatus(itemHolder.getStatus().getTag().toString());
				searchVo.setStatusName(itemHolder.getStatus().getText().toString());
				searchVo.setDateBegin(itemHolder.getDateBegin().getText().toString());
				searchVo.setDateEnd(itemHolder.getDateEnd().getText().toString());
				//各自列表去执行对应的查询
				if ("KcSaleSaleListActivity".equalsIgnoreCase(tag)) {
					((KcSaleSaleListActivity)activity).excuteSearchVo(searchVo);
				}else if ("KcSaleOrderListActivity".equalsIgnoreCase(tag)) {
					((KcSaleOrderListActivity)activity).excuteSearchVo(searchVo);
				}else if ("KcSaleBackListActivity".equalsIgnoreCase(tag)) {
					((KcSaleBackListActivity)activity).excuteSearchVo(searchVo);
				}
			}
		});
		// Clear empties every field of the shared SearchVo, but only KcSaleSaleListActivity
		// re-runs its search; other hosts just keep an emptied object.
		builder.setNeutralButton("清空", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//关联属性值
				searchVo.setName("");
				searchVo.setStatus("");
				searchVo.setStatusName("");
				searchVo.setDateBegin("");
				searchVo.setDateEnd("");
				//执行动作
				if ("KcSaleSaleListActivity".equalsIgnoreCase(tag)) {
					((KcSaleSaleListActivity)activity).excuteSearchVo(searchVo);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel leaves the SearchVo unchanged.
				dialog.dismiss();
			}
		});
		//显示
		builder.create().show();
	}
}

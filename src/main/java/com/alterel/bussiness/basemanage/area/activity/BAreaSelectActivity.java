/*
 * Lets the user walk down an area tree loaded in one request and returns the chosen area to the
 * caller. doRefresh keeps the flat list, marks nodes that have children, and shows the roots with
 * parent id 0. gotoNext shows the tapped node's children and adds its name to the breadcrumb text.
 * If the node has no children, gotoNext selects it instead. back uses the remembered node barea to
 * show the previous level and trim the breadcrumb. select returns the area with result code 100
 * and finishes.
 */
package com.alterel.bussiness.basemanage.area.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.area.adapter.BAreaSelectAdapter;
import com.alterel.bussiness.basemanage.area.entity.BArea;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 *弹出地区树结构选择
 */
public class BAreaSelectActivity extends BaseActivity {

	protected static final String QUERY = "area_select_list";
	public static final String VOINFO = "voInfo";
	private KCServiceImpl service = new KCServiceImpl(this);
	/**
	 * Flat list of every area from the server. Each navigation step scans it linearly by level and
	 * parent id.
	 */
	private List<BArea> setDataList;
	private ListView listView;
	private TextView textId;
	private String text = "";
	/**
	 * Copy of the node last entered. Null means the top level is showing.
	 */
	private BArea barea;
	private BAreaSelectAdapter adapter;
	/**
	 * Marker stored in a node's type when it has children. The adapter reads it to show the arrow
	 * and the choose button.
	 */
	public static final String YES = "yes";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basemanage_area_barea_select_list);
		listView = (ListView) findViewById(R.id.area_lv_info);
		textId = (TextView) findViewById(R.id.text_id);
		getList();

	}

	/**
	 * 加载地区树数据
	 */
	public void getList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// No parameters are sent, so the whole tree arrives in one reply.
		service.doMyExcute(QUERY, params, BArea.class);
	}

	@Override
	public void doRefresh(BaseMessage result) {
		dismissProgressBarDialog();
		if (!result.isSuccess()) {
			showToast("加载异常" + result.getMsg());
		} else if (QUERY.equals(result.getRequestCode())) {
			setDataList = (List<BArea>) (result.getData());
			// The same objects are marked in place and kept in the same order.
			setDataList = setArbType();
			// Roots are taken to be the nodes whose parent id is 0.
			refreshListView(setData(0));
		}
	}
	
	/**
	 * 返回并且选择
	 * @param voInfo
	 */
	public void select(BArea voInfo){
		Intent intent = new Intent();
		intent.putExtra(BAreaSelectActivity.VOINFO, voInfo);
		this.setResult(100, intent);
		finish();
	}
	  
	/**
	 * 返回键处理
	 */
	@Override
	public void back(View v) {
		// At the top level, back leaves the activity and resets the breadcrumb to "地区".
		if (barea == null) {
			// 到上一个activity
			super.back(v);
			text = "地区";
			textId.setText("地区");
		} else {	
			List<BArea> list = new ArrayList<BArea>();
			List<BArea> setData = new ArrayList<BArea>();
			/**当前层次级别*/
			int levelId = ((barea == null) ? 0 : barea.getLevelId());
			//1. 获取当前层级的所有节点
			for (int i = 0; i < setDataList.size(); i++) {
				if (setDataList.get(i).getLevelId() == levelId) {
					list.add(setDataList.get(i));
				}
			}
			/**获取当前层次父级id*/
			int areaParentId = barea.getAreaParentId();
			//2.遍历listview循环操作中 -----------根据当前节点获取当前层次级别获取所有显示
			for (int i = 0; i < list.size(); i++) {
				BArea Value = list.get(i);
				if (Value.getAreaParentId() == areaParentId) {
					setData.add(Value);
				}
			}
			//3.判断程序如果是返回最顶层级，则设置当前值为null
			if(levelId == 1){
				barea = null;
			}else if(levelId > 1){ //4.返回层级大于1，则取上一层级的节点
				List<BArea> value = new ArrayList<BArea>();
				for (int i = 0; i < setDataList.size(); i++) {
					if (setDataList.get(i).getLevelId() == levelId - 1
							&& setDataList.get(i).getAreaId() == areaParentId) {
						value.add(setDataList.get(i));
					}
				}
				if(value.size() != 0){
					barea = value.get(0);
				}
			}	
			// 这里开始获取父级上层目录
			String text1 = textId
					.getText()
					.toString()
					.substring(
							0,
							textId.getText().toString()
									.lastIndexOf("-"));
			text = text1;
			textId.setText(text);
			refreshListView(setData);
		}
	}

	/**
	 * 点击
	 * @param barea
	 */
	public void gotoNext(final BArea barea) {
		this.barea = barea;
		int id = barea.getAreaId();
		// Each drill-down appends "-name", which back later trims with lastIndexOf.
		text = textId.getText() + "-" + barea.getAreaName();
		//获取当前节点的下一层数据
		List<BArea> list = new ArrayList<BArea>();  // 方便临时展示数据源集合
		// Children are the nodes whose parent id equals the tapped node's id.
		for (int i = 0; i < setDataList.size(); i++) {
			BArea Value = setDataList.get(i);
			if (Value.getAreaParentId() == id) {
				list.add(Value);
			}
		}
		textId.setText(text);
		//记录当前点击的节点
		this.barea = new BArea();
		this.barea.setAreaId(barea.getAreaId());
		this.barea.setAreaParentId(barea.getAreaParentId());
		this.barea.setLevelId(barea.getLevelId());
		this.barea.setAreaCode(barea.getAreaCode());
		// A leaf is returned at once, using the original object with its name rather than the
		// partial copy.
		if (list.size() == 0) {
			//没有下一层，直接选择并返回
			select(barea);
		} else {
			//否则为listview取值刷新
			refreshListView(list);
		}
	}

	/**
	 * 刷新数据数据
	 */
	public void refreshListView(List<BArea> list) {
		adapter = new BAreaSelectAdapter(this, list);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 子类树形结构展示
	 * @return 
	 */
	public List<BArea> setData(int index){
		// Returns the direct children of the node whose id is index.
		List<BArea> fuList = new ArrayList<BArea>();
		for (int i = 0; i < setDataList.size(); i++) {
			if (setDataList.get(i).getAreaParentId() == index) {
				fuList.add(setDataList.get(i));
			}
		}
		return fuList;
	}

	/**
	 * 标记有子节点的数据
	 * @return
	 */
	public List<BArea> setArbType() {
		// Compares every node with every node, so it is quadratic. For example, with node 1
		// (parent 0) and node 7 (parent 1), node 1 gets YES and node 7 does not.
		List<BArea> list = new ArrayList<BArea>();
		for (int i = 0; i < setDataList.size(); i++) {
			BArea barea = setDataList.get(i);
			int id = barea.getAreaId();
			for (int j = 0; j < setDataList.size(); j++) {
				if (setDataList.get(j).getAreaParentId() == id) {
					barea.setType(YES);
				}
			}
			list.add(barea);
		}
		return list;
	}
	
	public void addAREA(View v){
		
	}

}

/*
 * Lets the user drill down a tree of customer categories, all fetched in one request, and hands
 * the chosen record back as the activity result. onCreate starts the request. doRefresh receives
 * the rows, marks which ones have children through setArbType, and shows the rows whose parent id
 * is 0. Each row tap goes to khfl, which either lists that row's children and extends the
 * breadcrumb or, for a leaf, calls select. back reverses one step using the copy kept in Khfl.
 * setDataList and Khfl are shared state, so khfl and back rely on doRefresh having filled
 * setDataList first.
 */
package com.alterel.bussiness.kc.kcbasekhfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhfl.adapter.KcBaseKhflSelectAdapter;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseKhflSelectActivity extends BaseActivity {
	/*组合字符串 */
	private String text = "";
	private ListView listView;
	private KCServiceImpl service = new KCServiceImpl(this);
    private TextView textId;
    private KcBaseKhflSelectAdapter adapter;
    private List<KcBaseKhfl> setDataList;
    /**
     * Copy of the category whose children are on screen; null while the top level is shown, which
     * is how back decides to leave the screen.
     */
    private KcBaseKhfl Khfl;
    private KcBaseKhfl kcBaseKhfl;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekhfl_khfl_select_list);
		listView = (ListView) findViewById(R.id.kcBasekhfl_lv_info);
		LayoutInflater.from(this);
		textId = (TextView) findViewById(R.id.text_id);
		/*判断是否显示清空按钮*/
		boolean allowClear = "true".equals(""+getIntent().getSerializableExtra("allowClear"));
		if (allowClear) {
			findViewById(R.id.btn_edit).setVisibility(View.GONE);
			findViewById(R.id.btn_Clear).setVisibility(View.VISIBLE);
		}
		
		getList();
	}
	
    /**
	 * 加载客户分类信息列表
	 */
	public void getList(){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		service.doMyExcute("kcBaseKhfl_list", params, KcBaseKhfl.class);
	}
	/*选择客户分类信息*/
	public void select(KcBaseKhfl kcBaseKhfl) {
		this.kcBaseKhfl = kcBaseKhfl;
		Intent intent = new Intent();
		intent.putExtra("kcBaseKhfl", this.kcBaseKhfl);
		setResult(100, intent);
		finish();
	}
	/*清空*/
	public void clearSelect(View v){
		KcBaseKhfl kcBaseKhfl = new KcBaseKhfl();
		Intent intent = new Intent();
		intent.putExtra("kcBaseKhfl", kcBaseKhfl);
		setResult(100, intent);
		finish();
	}
	
	public void addKHFL(View v) {
		Intent intent = new Intent(this, KcBaseKhflActivity.class);
		startActivity(intent);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {
			showToast("加载异常" + message.getMsg());
		} else if ("kcBaseKhfl_list".equals(message.getRequestCode())) {
			setDataList = (List<KcBaseKhfl>) message.getData();/*返回全部*/
			/*设置任意树标识*/
			setDataList = setArbType();
			// Parent id 0 marks the top level, so only root categories appear first.
			refreshListView(setData(0));
		}
	}
	
	/*上一步*/
	@Override
	public void back(View v) {
		if (Khfl == null) {
			super.back(v);
			text = "客户分类";
			textId.setText("客户分类");
		} else {
			// datalist0 holds every row on the current level, and datalist1 narrows that to rows
			// sharing Khfl's parent, which is the list Khfl was picked from.
			List<KcBaseKhfl> datalist0 = new ArrayList<KcBaseKhfl>();
			List<KcBaseKhfl> datalist1 = new ArrayList<KcBaseKhfl>();
			int levelid = 0;
			int Parent = 0;
			/* 获取当前级别 */
			if (Khfl != null) {
				levelid = Khfl.getLevelid();
			}
			for (int i = 0; i < setDataList.size(); i++) {
				KcBaseKhfl chart = setDataList.get(i);
				if (chart.getLevelid() == levelid) {
					datalist0.add(chart);/*得到当先级别的list*/
				}
			}
			
			/* 获取上一级父FlID */
			Parent = Khfl.getFlParentId();
			for (int i = 0; i < datalist0.size(); i++) {
				KcBaseKhfl chart = datalist0.get(i);
				if (chart.getFlParentId() == Parent) {
					datalist1.add(chart);/*得到展示的list*/
				}
			}
			
			// Moves Khfl up one level: to null from level 1, otherwise to the level-above row
			// whose id equals Parent. If no such row exists, Khfl stays unchanged.
			if (levelid == 1) {/*第一级*/
				Khfl = null;
			} else 
			if (levelid > 1) {/*第一级以上*/
				List<KcBaseKhfl> datalist = new ArrayList<KcBaseKhfl>();
				for (int i = 0; i < setDataList.size(); i++) {
					KcBaseKhfl chart = setDataList.get(i);
					if (chart.getLevelid() == levelid - 1 && chart.getFlId() == Parent) {
						datalist.add(chart);/*当先级别的上一级*/
					}
				}
				if (datalist.size() != 0) {
					Khfl = datalist.get(0);
				}
			}
			text = textId.getText().toString();
			// Drops the last "-" segment. For example, going back from the children of A turns
			// "客户分类-A" into "客户分类" and lists A's siblings again.
			text = text.substring(0, text.lastIndexOf("-"));
			textId.setText(text);
			refreshListView(datalist1);
		}
	}
	
	/**
	 * 分类
	 */
	public void khfl(KcBaseKhfl kcBaseKhfl) {
		this.kcBaseKhfl = kcBaseKhfl;
		int Khflid = kcBaseKhfl.getFlId();
		// Appends the tapped name to whatever textId shows now, so repeated taps build "客户分类-A-B".
		text = textId.getText() + "-" + kcBaseKhfl.getFlName();
		
		List<KcBaseKhfl> datalist = new ArrayList<KcBaseKhfl>();
		
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseKhfl chart = setDataList.get(i);
			if (chart.getFlParentId() == Khflid) {
				datalist.add(chart);
			}
		}
		/*展示文字*/
		textId.setText(text);
		/*实体对象*/
		Khfl = new KcBaseKhfl();
		Khfl.setFlId(kcBaseKhfl.getFlId());
		Khfl.setFlParentId(kcBaseKhfl.getFlParentId());
		Khfl.setLevelid(kcBaseKhfl.getLevelid());
		Khfl.setKhflAllName(kcBaseKhfl.getKhflAllName());
		Khfl.setSortcode(kcBaseKhfl.getSortcode());
		Khfl.setOrgid(Integer.valueOf(getOrgId()));
		// A category with no children is final, so it is returned at once; otherwise its children
		// replace the list.
		if (datalist.size() == 0) {
			select(kcBaseKhfl);
		} else {
			refreshListView(datalist);
		}
	}
	
	/**
	 * 加载数据以及刷新列表
	 * @param datalist
	 */
	public void refreshListView(List<KcBaseKhfl> datalist) {
		// A new adapter is built on every change of level rather than reusing the old one.
		adapter = new KcBaseKhflSelectAdapter(this, datalist);
		this.listView.setAdapter(adapter);
	}
	
	/**
	 * 提取list数组
	 * 
	 * @return
	 */
	public List<KcBaseKhfl> setData(int parentId) {
		// Returns the direct children of parentId in their fetched order, or an empty list when
		// none match.
		List<KcBaseKhfl> datalist = new ArrayList<KcBaseKhfl>();
		for (int i = 0; i < setDataList.size(); i++) {
			KcBaseKhfl chart = setDataList.get(i);
			if (chart.getFlParentId()==parentId) {
				datalist.add(chart);
			}
		}
		return datalist;
	}
	
	/**
	 * 设置是否叶子节点标识
	 * @return
	 */
    public List<KcBaseKhfl> setArbType() {
        // Sets type in place on the shared row objects, O(n²) over setDataList. For rows {id 1,
        // parent 0} and {id 2, parent 1}, row 1 gets "yes" and row 2 keeps its existing type.
        List<KcBaseKhfl> datalist = new ArrayList<KcBaseKhfl>();
        for (int i = 0; i < setDataList.size(); i++) {
        	KcBaseKhfl model = setDataList.get(i);
            int flId = model.getFlId();
            for (int j = 0; j < setDataList.size(); j++) {
                if (setDataList.get(j).getFlParentId() == flId) {// 判断是否有下级
                    model.setType("yes");
                }
            }
            datalist.add(model);
        }

        return datalist;
    }
}

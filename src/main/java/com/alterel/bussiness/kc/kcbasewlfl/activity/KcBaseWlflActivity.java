/*
 * Shows a tree of logistics-company categories one level at a time, and lets the user browse into
 * them, add, edit and delete them. getList asks the service for every category. doRefresh receives
 * the answer, keeps the whole list in setDataList and shows the root items, which have parent id
 * 0. gysfl moves one level down and back moves one level up: Gysfl is the node whose children are
 * shown, and the title text follows the path. Add and edit run in child activities whose results
 * onActivityResult merges into setDataList, while deletes are confirmed, sent to the service and
 * applied in doRefresh.
 */
package com.alterel.bussiness.kc.kcbasewlfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewlfl.adapter.KcBaseWlflAdapter;
import com.alterel.bussiness.kc.kcbasewlfl.entity.KcBaseWlfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**物流公司分类
 */
public class KcBaseWlflActivity extends BaseActivity {
	private String TAG = KcBaseWlflActivity.class.getSimpleName();
	private KCServiceImpl service = new KCServiceImpl(Acitivity_This);
	private List<KcBaseWlfl> kcBaseWlfls;//全部数据
	/**
	 * Every loaded category, changed in place on add, edit and delete. Each level view is filtered
	 * from it, so it must be loaded before any browse, add or delete action.
	 */
	private List<KcBaseWlfl> setDataList;
	/**
	 * The item last chosen for delete, edit or browsing; after a delete answer, doRefresh uses it
	 * to remove the item and show its former siblings.
	 */
	private KcBaseWlfl kcBaseWlfl;
	private ListView listView;
	private TextView textId;
	/**
	 * Current node whose children are shown, or null at the top level; add passes it to the add
	 * screen as the parent of a new item.
	 */
	private KcBaseWlfl Gysfl;
	/**
	 * Title path passed to the add and edit screens, built from the title text with "-" before
	 * each opened name.
	 */
	private String text="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasewlfl_wlfl_list);
		listView=(ListView) findViewById(R.id.kcBaseWlfl_lv_info);
		LayoutInflater.from(this);
		textId=(TextView) findViewById(R.id.text_id);
		getList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request 0 comes from add and request 1 from edit; only result code 100 carries a
			// saved item.
			if (requestCode == 0) {
				if (resultCode != 100) {
					return;
				}
				KcBaseWlfl added = (KcBaseWlfl) data.getSerializableExtra("kcBaseWlfladd");
				if (setDataList == null) {
					setDataList = new ArrayList<KcBaseWlfl>();
				}
				// The new item is appended locally instead of reloading, and the view then shows
				// the level it belongs to, found by its parent id.
				setDataList.add(added);
				showToast("保存成功");
				List<KcBaseWlfl> setDatas = setData(added.getFlParentId());
				refreshListView(setDatas);
			}else if(requestCode == 1){
				if (resultCode == 100) {
					KcBaseWlfl edited = (KcBaseWlfl) data
					.getSerializableExtra("kcBaseWlfl");
					showToast("保存成功");
					// The edited item replaces its matching entry in setDataList, then that item's
					// level is shown again.
					ListUtil.updateItem(setDataList, edited);
					List<KcBaseWlfl> setDatas = setData(edited.getFlParentId());
					refreshListView(setDatas);
				}
			}
		}catch (Exception e) {
			Log.e("e", "", e);
		}
		
	}

	/**
	 * 所有物流公司数据获取
	 */
	public void getList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();	
		service.doMyExcute("kcBaseWlfl_list", params, KcBaseWlfl.class);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (!message.isSuccess()) {// 加载异常
			showToast("加载异常" + message.getMsg());
		} else if ("kcBaseWlfl_list".equals(message.getRequestCode())) {
			kcBaseWlfls = (List<KcBaseWlfl>) message.getData();
			setDataList=(List)message.getData();
			// Parent id 0 selects the top-level categories.
			List<KcBaseWlfl> setDatas = setData(0);
			refreshListView(setDatas);
		}else if(message.getRequestCode().equals("kcBaseWlfl_delete")){
			try{
			// kcBaseWlfl was set by delete before the confirm dialog, so this removes the item the
			// user chose.
			setDataList.remove(kcBaseWlfl);
			List<KcBaseWlfl> setDatas = setData(kcBaseWlfl.getFlParentId());
			refreshListView(setDatas);
			showToast("删除成功");
			}catch (Exception e) {
			}
		}
	}

	@Override
	public void back(View view) {
		// At the top level, back leaves the screen through the base class.
		if(Gysfl==null){
			super.back(view);
			text="物流公司分类";
			textId.setText("物流公司分类");
		}else{
			List<KcBaseWlfl> setDatas = new ArrayList<KcBaseWlfl>();
			List<KcBaseWlfl> zset=new ArrayList<KcBaseWlfl>();
			int i=0;
			int Levle=0;
			int j=0;
			if(Gysfl!=null){
				Levle=Gysfl.getLevelid();
			}
			// Collects the siblings of the current node: items on its level that share its parent
			// id. For example, after opening B (level 2, parent 3), back lists every level 2 item
			// with parent 3.
			for (i=0;i<setDataList.size();i++){
				KcBaseWlfl gys =setDataList.get(i);
				if(gys.getLevelid().intValue() == Levle){
					setDatas.add(gys);
				}
			}
			int flId =Gysfl.getFlParentId();
			for(j=0;j<setDatas.size();j++){
				KcBaseWlfl gys=setDatas.get(j);
				if(gys.getFlParentId().intValue()==flId){
					zset.add(gys);
				}
			}
			// Gysfl then moves up: to null from level 1, otherwise to the item one level higher
			// whose id equals the old parent id.
			if(Levle==1){
				Gysfl=null;
			}else if(Gysfl.getLevelid().intValue()>1){
				List<KcBaseWlfl> set=new ArrayList<KcBaseWlfl>();
				for(i=0;i<setDataList.size();i++){
					KcBaseWlfl gys =setDataList.get(i);
					if(gys.getLevelid().intValue() == Levle-1 && gys.getFlId() == flId){
						set.add(gys);
					}
				}
				if(set.size()!=0){
					// Gysfl becomes the parent category on the level above.
					Gysfl=set.get(0);
				}
			}
			// Drops the last "-" segment so the title matches the level shown, e.g. "X-A-B"
			// becomes "X-A".
			text= textId.getText().toString().substring(0,textId.getText().toString().lastIndexOf("-"));
			textId.setText(text);
			refreshListView(zset);
		}
	}

	/**
	 * Starts the add screen with request 0, passing the current node as parent and the title path.
	 */
	public void add(View v) {
		Intent intent = new Intent(this, KcBaseWlflAddActivity.class);
		intent.putExtra("kcBaseWlfl", Gysfl);
		intent.putExtra("text", text);
		startActivityForResult(intent, 0);
	}

	/**
	 * Refuses to delete an item while any item in setDataList names it as parent. Otherwise it
	 * asks for confirmation and sends the delete, whose answer arrives in doRefresh.
	 */
	public void delete(final KcBaseWlfl gysfl) {
		kcBaseWlfl=gysfl;
		int flId=gysfl.getFlId();
		List<KcBaseWlfl> newSet =new ArrayList<KcBaseWlfl>();
		for(int i=0;i<setDataList.size();i++){
			KcBaseWlfl gys=setDataList.get(i);
			if(gys.getFlParentId().intValue() == flId){
				newSet.add(gys);
			}
		}
		if(newSet.size()>=1){
			showToast("改分类存在子节点不能删除");
		}else{
		ConfirmDialog dialog = new ConfirmDialog(KcBaseWlflActivity.this,
				"是否删除该项", null, new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						showProgressBarDialog("正在删除......");
						List<NameValuePair> params = ParamUtil.getParamList(gysfl, null);
						service.doMyExcute("kcBaseWlfl_delete", params, null);
					}
				});
		dialog.show();
		}
	}

	/**
	 * Starts the edit screen with request 1; its result is merged in onActivityResult.
	 */
	public void edit(KcBaseWlfl gysfl) {
		kcBaseWlfl = gysfl;
		Intent intent = new Intent(this, KcBaseWlflEditActivity.class);
		intent.putExtra("kcBaseWlfl", gysfl);
		intent.putExtra("text", text);
		startActivityForResult(intent, 1);
	}
	/**
	 * Opens one level down. It lists the items whose parent id is the chosen item's id and adds
	 * the item's name to the title. It then makes the new Gysfl from the item's id, parent, level,
	 * full name and sortcode, plus the current org id.
	 */
	public void gysfl(KcBaseWlfl gysfl) {
		kcBaseWlfl=gysfl;
		List<KcBaseWlfl> setDatas=new ArrayList<KcBaseWlfl>();
		int flId =gysfl.getFlId();
		text = textId.getText()+"-"+gysfl.getFlName();
		for (int i=0;i<setDataList.size();i++){
			KcBaseWlfl gys =setDataList.get(i);
			if(gys.getFlParentId().intValue() == flId){
				setDatas.add(gys);
			}
		}
		textId.setText(text);
		Gysfl=new KcBaseWlfl();
		Gysfl.setFlId(gysfl.getFlId());
		Gysfl.setFlParentId(gysfl.getFlParentId());
		Gysfl.setLevelid(gysfl.getLevelid());
		Gysfl.setGysflAllName(gysfl.getGysflAllName());
		Gysfl.setSortcode(gysfl.getSortcode());
		Gysfl.setOrgid(Integer.valueOf(getOrgId()));
		refreshListView(setDatas);
		if(setDatas.size()==0){
			showToast("该分类没有子分类!");
		}
	}
	/**
	 * 刷新ListView，重新setAdapter
	 */
	public void refreshListView(List<KcBaseWlfl> setData) {
		KcBaseWlflAdapter pricingSalersAdapter = new KcBaseWlflAdapter(this,
				setData);
		listView.setAdapter(pricingSalersAdapter);
	}
	/**
	 * Returns the items of setDataList whose parent id equals id, in list order; for parents 0, 0
	 * and 3, setData(0) gives the first two.
	 */
	public List<KcBaseWlfl> setData(int id){
		List<KcBaseWlfl> setDatas=new ArrayList<KcBaseWlfl>();
		for (int i=0;i<setDataList.size();i++){
			KcBaseWlfl gys =setDataList.get(i);
			if(gys.getFlParentId().intValue() == id){
				setDatas.add(gys);
			}
		}
		return setDatas;
	}
	
}

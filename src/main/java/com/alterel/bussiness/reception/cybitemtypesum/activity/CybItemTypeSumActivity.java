/*
 * Shows the item-category sales summary. onCreate binds the list and footer total views and
 * requests the data with no parameters. filter opens the filter screen under request code 4, and
 * result code 100 from that screen reloads the list with the returned dates and shift. doRefresh
 * stores each successful list reply in cybItemTypeSumList and calls refreshListView, which sums
 * every column into the footer, computes the overall rate and sets a new adapter.
 */
package com.alterel.bussiness.reception.cybitemtypesum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cybitemtypesum.adapter.CybItemTypeSumAdapter;
import com.alterel.bussiness.reception.cybitemtypesum.entity.CybItemTypeSum;
import com.alterel.bussiness.reception.cybitemtypesum.service.CybItemTypeSumService;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybItemTypeSumActivity extends BaseActivity{

	private ListView lv_kcusehp;
	private TextView sumSL_SALE;
	private TextView sumJE_SALE;
	private TextView sumSL_GIFT;
	private TextView sumJE_GIFT;
	private TextView sumJE_DIS;
	private TextView sumJE_SHIJI;
	private TextView sumJE_COST;
	private TextView sumJE_LLUN;
	private TextView sumLv;
	private String startDate;
	private String endDate;
	private String banci;

	/**
	 * Built in the field initializer, so it already holds this activity before onCreate runs.
	 */
	private CybItemTypeSumService service=new CybItemTypeSumService(this);
	/**
	 * Null until the first successful reply, and replaced wholesale by each later reply.
	 */
	private List<CybItemTypeSum> cybItemTypeSumList;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cybitemtypesum_list);
		lv_kcusehp=(ListView) findViewById(R.id.lv_kcusehp);
		sumSL_SALE =(TextView) findViewById(R.id.sumSL_SALE);
		sumJE_SALE =(TextView) findViewById(R.id.sumJE_SALE);
		sumSL_GIFT =(TextView) findViewById(R.id.sumSL_GIFT);
		sumJE_GIFT =(TextView) findViewById(R.id.sumJE_GIFT);
		sumJE_DIS =(TextView) findViewById(R.id.sumJE_DIS);
		sumJE_SHIJI =(TextView) findViewById(R.id.sumJE_SHIJI);
		sumJE_COST=(TextView) findViewById(R.id.sumJE_COST);
		sumJE_LLUN=(TextView) findViewById(R.id.sumJE_LLUN);
		sumLv=(TextView) findViewById(R.id.sumLv);
		getList();

	}

	

	/**
	 * 列表查询
	 */
	public void getList(){
		super.showProgressBarDialog();
		List<NameValuePair> list=new ArrayList<NameValuePair>();
		// doRefresh matches this same request code, so changing it here alone stops the list from
		// refreshing.
		service.getList("cyb_itemTypeSum_list", list, CybItemTypeSum.class);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//筛选返回时
		switch(requestCode){
		// 4 is the code filter starts the filter screen with, and 100 is the result that screen
		// sets on confirm; any other code, such as a back press, leaves the list as it is.
		case 4:
			switch(resultCode){
			case 100:

				try{
					startDate =(String)data.getSerializableExtra("startDate");
					endDate=(String)data.getSerializableExtra("endDate");
					banci=(String)data.getSerializableExtra("banci");

					// The parameters come only from the returned values; banci is null when no
					// shift was chosen on the filter screen.
					List<NameValuePair> list=new ArrayList<NameValuePair>();
					list.add(new BasicNameValuePair("startDate", startDate));
					list.add(new BasicNameValuePair("endDate", endDate));
					list.add(new BasicNameValuePair("banci", banci));
					service.getList("cyb_itemTypeSum_list",list, CybItemTypeSum.class);


				}catch(Exception e){
					// A failure while reading the extras or starting the request is logged, and
					// the current list stays on screen.
					Log.e("e","",e);
				}



				break;
			}
			break;
		}
	}
	
	/**
	 * 筛选
	 */
	public void filter(View view){
		Intent intent=new Intent(this, CybItemTypeSumFilterActivity.class);
		startActivityForResult(intent, 4);
	}

	//刷新列表
	public void refreshListView(){
		double totalJE_SHIJI = 0;
		double totalJE_SALE = 0;
		double totalSL_SALE = 0;
		double totalJE_GIFT = 0;
		double totalSL_GIFT = 0;
		double totalJE_DIS = 0;
		double totalJE_COST = 0;
		double totalJE_LLUN = 0;
		double lv=0.0;

		//计算合计
		if(this.cybItemTypeSumList!=null&&this.cybItemTypeSumList.size()>0) {
			// Sums each column over all rows; e.g. two rows with JE_SHIJI 80 and 40 give a total
			// of 120.
			for (int i = 0; i < this.cybItemTypeSumList.size(); i++) {
				CybItemTypeSum cybItemTypeSum = this.cybItemTypeSumList.get(i);
					totalSL_SALE =totalSL_SALE + cybItemTypeSum.getSL_SALE();
					totalJE_SALE =totalJE_SALE + cybItemTypeSum.getJE_SALE();
					totalSL_GIFT =totalSL_GIFT + cybItemTypeSum.getSL_GIFT();
					totalJE_GIFT =totalJE_GIFT + cybItemTypeSum.getJE_GIFT();
					totalJE_SHIJI = totalJE_SHIJI + cybItemTypeSum.getJE_SHIJI();
					totalJE_COST =totalJE_COST + cybItemTypeSum.getJE_COST();
					totalJE_DIS =totalJE_DIS+cybItemTypeSum.getJE_DIS();
					totalJE_LLUN =totalJE_LLUN+cybItemTypeSum.getJE_LLUN();

			}

			sumSL_SALE.setText(NumUtil.numToStr(totalSL_SALE));
			sumJE_SALE.setText(NumUtil.numToStr(totalJE_SALE));
			sumSL_GIFT.setText(NumUtil.numToStr(totalSL_GIFT));
			sumJE_GIFT.setText(NumUtil.numToStr(totalJE_GIFT));
			sumJE_SHIJI.setText(NumUtil.numToStr(totalJE_SHIJI));
			sumJE_COST.setText(NumUtil.numToStr(totalJE_COST));
			sumJE_DIS.setText(NumUtil.numToStr(totalJE_DIS));
			sumJE_LLUN.setText(NumUtil.numToStr(totalJE_LLUN));
			sumJE_COST.setText(NumUtil.numToStr(totalJE_COST));
			// The overall rate is total margin over total received amount times 100, not an
			// average of the row rates; e.g. JE_LLUN 30 over JE_SHIJI 120 gives 25.00%, and a zero
			// total gives 0.0 so nothing is divided by zero.
			lv=totalJE_SHIJI!=0?(totalJE_LLUN-0)/(totalJE_SHIJI-0)*100:0.0;
			String vStr=String.format("%.2f", lv);
			sumLv.setText(vStr+"%");
		}
		CybItemTypeSumAdapter adapter=new CybItemTypeSumAdapter(this, this.cybItemTypeSumList);
		lv_kcusehp.setAdapter(adapter);

		//合计
		if(this.cybItemTypeSumList.size()==0){
			sumSL_SALE.setText(totalSL_SALE+"");
			sumJE_SALE.setText(totalJE_SALE+"");
			sumSL_GIFT.setText(totalSL_GIFT+"");
			sumJE_GIFT.setText(totalJE_GIFT+"");
			sumJE_SHIJI.setText(totalJE_SHIJI+"");
			sumJE_COST.setText(totalJE_COST+"");
			sumJE_DIS.setText(totalJE_DIS+"");
			sumJE_LLUN.setText(totalJE_LLUN+"");
			sumJE_COST.setText(totalJE_COST+"");
			sumLv.setText(lv+"%");
			showToast("没有查询到符合条件的记录列表");

		}


	}

	@Override
	public void doRefresh(BaseMessage message) {
		// Dismissed before success is checked, so a failed reply does not leave the progress
		// dialog open.
		dismissProgressBarDialog();

        if(!message.isSuccess()){//加载异常
            showToast("加载异常!"+message.getMsg());
        }else{
            if(message.getRequestCode().equals("cyb_itemTypeSum_list")){
                //更新列表
            	cybItemTypeSumList=(List)message.getData();
                this.refreshListView();
            }
        }
	}


}

/*
 * Lets the user fill in and save a new record linked to the pkId extra. Tapping the name row opens
 * the selection screen with request code 4, and its result fills code, name, unit, type, price and
 * id; the price field opens a numeric keypad popup instead of the system keyboard. save checks the
 * form, builds request parameters from a record assembled by getNewKcBaseGysHp and sends
 * kcBaseGysHp_add. doRefresh then returns the saved record to the list screen with result code 100
 * and closes.
 */
package com.alterel.bussiness.kc.kcbasegyshp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegyshp.entity.KcBaseGysHp;
import com.alterel.bussiness.kc.kcbasegyshp.service.KcBaseGysHpServiceImpl;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpZlInfo;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.numberview.NumberKeyoard;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseGysHpAddActivity extends BaseActivity {
	private KcBaseGysHpServiceImpl service = new KcBaseGysHpServiceImpl(this);
	private KcBaseGysHp kcBaseGysHp;
	/**
	 * Starts as an empty KcBaseHp so save can read its hpId even before any selection; each
	 * selection replaces it.
	 */
	private KcBaseHp kcBasehp = new KcBaseHp();
	private List<KcBaseHpZlInfo> hpList;
	private TextView hpName;
	private TextView hpType;
	private TextView hpUnit;
	private TextView hpCode;
	private EditText hpprice;
	/**
	 * Holds the selected item's id as text; getNewKcBaseGysHp copies it into the record's hpId.
	 */
	private EditText hpId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_kcbasegyshp_gyshp_edit);
		
		  hpCode = (TextView) this.findViewById(R.id.kcBaseGysHp_code);
	        hpName = (TextView) this.findViewById(R.id.kcBaseGysHp_name);
	        hpUnit = (TextView) this.findViewById(R.id.unit);
	        hpType = (TextView) this.findViewById(R.id.kcBaseGysHp_type);
	        hpprice = (EditText) this.findViewById(R.id.price);
	        hpId = (EditText) this.findViewById(R.id.ed_hpId);
	        
	        // Listens on the name view's parent, so a tap anywhere in that row opens the selection
	        // screen.
	        View View_hpName_Select = (View) this.findViewById(R.id.kcBaseGysHp_name).getParent();
	        //选择货品按钮监听器
        View_hpName_Select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selectGysHp(v);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
	        
	        hpprice.setOnTouchListener(new View.OnTouchListener() {
	                        @Override
	                        public boolean onTouch(View v, MotionEvent event) {
	                            // Only ACTION_UP opens the keypad; returning true for every event
	                            // consumes it, so the EditText's own touch handling, including the
	                            // system keyboard, never runs.
	                            if (event.getAction() != MotionEvent.ACTION_UP) {
	                                return true;
	                            }
	                            new BottomPop.Builder(KcBaseGysHpAddActivity.this).setAfterChangeTextable(new NumberKeyoard.OnAfterChangeTextable() {
	                                @Override
	                                public void changeText(TextView txt) {
									StringUtil.txtToNum(txt.getText().toString());
	                                }
	                            }).createNumberKeyoard().show(hpprice);
	                            return true;
	                        }
	                    });

		setInitValue();
	}


	/**
	 * An incoming kcBaseGysHp extra prefills code, name and type only; without it a blank record
	 * is made, so getNewKcBaseGysHp has a base to clone.
	 */
	private void setInitValue() {
		kcBaseGysHp=(KcBaseGysHp) this.getIntent().getSerializableExtra("kcBaseGysHp");
		if(kcBaseGysHp!=null){
			kcBaseGysHp=(KcBaseGysHp) this.getIntent().getSerializableExtra("kcBaseGysHp");
			hpCode.setText(kcBaseGysHp.getHpCode());
			hpName.setText(kcBaseGysHp.getHpName());		
			hpType.setText(kcBaseGysHp.getGgType());	
		}else{
			kcBaseGysHp = new KcBaseGysHp();
		}	
	}

	

	public void selectGysHp(View v) throws Exception {
		Intent intent = new Intent(KcBaseGysHpAddActivity.this,KcBaseHpSelectActivity.class);
		intent.putExtra("adapterModel",2);
		startActivityForResult(intent,
				4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a completed selection from request 4 fills the form; any other return leaves the
		// fields as they were.
		if ((requestCode == 4)
				&& (resultCode == KcBaseHpSelectActivity.RESULT_CODE_SELECT)) {
	          try {
	                ArrayList<KcBaseHp> list = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
	                Iterator<KcBaseHp> kcBaseHp = list.iterator();
	                // Only the last element is kept: for a list [A, B] the form shows B. An empty
	                // list leaves kcBasehp unchanged, and its current values are written to the
	                // form again.
	                while (kcBaseHp.hasNext()) {
	                    kcBasehp =  kcBaseHp.next();
	                }
	                hpName.setText(kcBasehp.getHpName());
	                hpCode.setText(kcBasehp.getHpCode());
	                hpUnit.setText(kcBasehp.getUnit());
	                hpType.setText(kcBasehp.getGgType());
	                hpprice.setText(kcBasehp.getDjBuy()+"");
	                hpId.setText(kcBasehp.getHpId()+"");
	            } catch (Exception e) {
	                Log.e("e", "", e);
	            }
		}
	}

	/**
	 * Starts from ParamUtil.cloneObject of kcBaseGysHp and overwrites its fields from the form,
	 * the pkId extra and getOrgId; kcBaseGysHp itself gets no setter calls here.
	 */
	private KcBaseGysHp getNewKcBaseGysHp() throws Exception {
		if (kcBaseGysHp == null) {
			kcBaseGysHp = new KcBaseGysHp();
		}
		KcBaseGysHp newKcBaseGysHp = (KcBaseGysHp) ParamUtil.cloneObject(kcBaseGysHp);
		newKcBaseGysHp.setWldwId((String) this.getIntent().getSerializableExtra("pkId"));
		newKcBaseGysHp.setHpCode(hpCode.getText().toString());
		newKcBaseGysHp.setHpId(hpId.getText().toString());
		newKcBaseGysHp.setHpName(hpName.getText().toString());
		newKcBaseGysHp.setUnit(hpUnit.getText().toString());
		// Double.parseDouble throws NumberFormatException on text such as "12a"; save only rules
		// out empty text, so such a value makes save throw.
		newKcBaseGysHp.setDjDefault(Double.parseDouble(hpprice.getText().toString()));
		newKcBaseGysHp.setGgType(hpType.getText().toString());
		newKcBaseGysHp.setOrgid(Integer.valueOf(this.getOrgId()));
		return newKcBaseGysHp;
	}
	/**
	 * Checks name, then price, and stops with a toast at the first empty one; only when both are
	 * filled does it show progress and send the request.
	 */
	public void save(View v) throws Exception {
		if (Validation.isEmpty(hpName.getText().toString())) {
			Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (Validation.isEmpty(hpprice.getText().toString())) {
			Toast.makeText(getApplicationContext(), "货品价格有误", Toast.LENGTH_SHORT)
					.show();
		} else {
			this.showProgressBarDialog();
			// 构造参数
			List<NameValuePair> params = ParamUtil.getParamList(
					getNewKcBaseGysHp(), "kcBaseGysHp");
			// getNewKcBaseGysHp is called a second time just to read wldwId, which again comes
			// from the pkId extra.
			NameValuePair pkId = new BasicNameValuePair("kcBaseGysHp.kcBaseGys.wldwId",
					getNewKcBaseGysHp().getWldwId());
			// The id sent here comes from kcBasehp, the last picked item, not from the hpId text
			// field that fills the record's own hpId.
			NameValuePair hpId = new BasicNameValuePair("kcBaseGysHp.kcBaseHp.hpId",
					kcBasehp.getHpId()+"");
				params.add(pkId);
				params.add(hpId);
			service.doMyExcute("kcBaseGysHp_add", params,
					KcBaseGysHp.class);

		}
	}

	@Override
	public void doRefresh(BaseMessage data) {
		this.dismissProgressBarDialog();
		if (!data.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + data.getMsg(), Toast.LENGTH_SHORT)
					.show();
			return;
		} else if ("kcBaseGysHp_add".equals(data.getRequestCode())) {
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			kcBaseGysHp = (KcBaseGysHp) data.getData();
			Intent intent = new Intent();
			intent.putExtra("kcBaseGysHp_add", kcBaseGysHp); // 返回更新后的对象
			setResult(100, intent); // 设置返回码
			finish(); // 返回前面的画面
		} else if ("kcBasehp_list".equals(data.getRequestCode())) {
			hpList = (List<KcBaseHpZlInfo>) data.getData();
		}
	}

}

/*
 * Lets the user edit a free-text remark, prefilled from the "remark" intent extra, and append
 * ready-made phrases to it. onCreate fills the EditText and calls getList, which asks the server
 * for the template list. The reply is handled in doRefresh, which passes the templates, or a
 * built-in fallback set, to initView. initView then builds one tappable label per phrase. confirm
 * hands the edited text back to the caller under the same "remark" key with result code 100.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness_offline_ps.cxpsdelivery.entity.CxPsRemarsTem;
import com.alterel.bussiness_offline_ps.cxpsdelivery.util.WarpLinearLayout;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditRemarkActivity extends com.alterel.framework.activity.BaseActivity{
    private EditText EdRemark;
    private BaseService baseService;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	 super.onCreate(savedInstanceState);
         setContentView(R.layout.cx_cxpsdelivery_cxpsdeliveryps_remark);
         EdRemark = ((EditText) findViewById(R.id.e_remark));
         String str =getIntent().getStringExtra("remark");
         EdRemark.setText(str);
         // baseService must exist before getList runs, because getList sends its request through
         // it.
         baseService = new BaseService(this);
         getList();

    }

    /**
     * Takes the tapped view's text as a phrase. An empty remark becomes the phrase itself;
     * otherwise the phrase is appended after a comma. For example, "A" followed by a tap on "B"
     * gives "A,B".
     */
    public void setRemark(View v){
        if(EdRemark.getText()!=null&&!"".equals(EdRemark.getText())&&EdRemark.getText().length()>0){
             EdRemark.setText(EdRemark.getText()+","+((TextView) v).getText());
        }else {
            EdRemark.setText(((TextView) v).getText());
        }
    }

    /**
     * 初始化备注模板的显示。
     */
    public void initView(List list){
        // Each call adds labels to this container without removing earlier ones.
        WarpLinearLayout linearLayout = (WarpLinearLayout)findViewById(R.id.ll_remar_tem);
        for(int i=0;i<list.size();i++){
            // Every element is cast to CxPsRemarsTem, so the list passed in must hold only that
            // type.
            final CxPsRemarsTem item = (CxPsRemarsTem)list.get(i);
            TextView remarck = new TextView(this);
            remarck.setText(item.getTemName());
            remarck.setTextAppearance(this, R.style.edit_text_normal);
            remarck.setPadding(15, 10, 25, 10);
            remarck.setBackgroundResource(R.drawable.edittext_shape);
            remarck.setTextSize(14);
            // Wrap-content size with 15-pixel left, right and bottom margins spaces the labels
            // apart inside the wrapping container.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            lp.leftMargin=15;
            lp.rightMargin=15;
            lp.bottomMargin=15;
            remarck.setLayoutParams(lp);
            remarck.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                         // Same append rule as setRemark. The length test decides: an empty field
                         // takes the phrase alone, and any existing text gets a comma and the
                         // phrase added.
                         if(EdRemark.getText()!=null&&!"".equals(EdRemark.getText())&&EdRemark.getText().length()>0){
                             EdRemark.setText(EdRemark.getText()+","+((TextView) v).getText());
                         }else {
                             EdRemark.setText(((TextView) v).getText());
                         }
                }
            });
            linearLayout.addView(remarck);
        }

    }

    public void confirm(View v){
        Intent intent = new Intent();
        intent.putExtra("remark", EdRemark.getText().toString());
        // The result code is 100, not RESULT_OK, so the caller must check for 100 before reading
        // the "remark" extra.
        setResult(100, intent);
        finish();
    }

    /**
     * 从服务器获取备注模板
     */
    public void getList(){
        showProgressBarDialog();
        List<org.apache.http.NameValuePair> params = new ArrayList();
        // Asks for the first page with up to 999 items, so the templates come back in a single
        // response as long as there are no more than 999.
        params.add(new BasicNameValuePair("current_page", "1"));
        params.add(new BasicNameValuePair("items_per_page", "999"));
        baseService.request("cxpsremarstem_list", params, CxPsRemarsTem.class);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        dismissProgressBarDialog();
        // On any failed request the screen still gets three built-in phrases to pick from; the
        // request code is not checked on this path.
        if (!message.isSuccess()) {
            showToast("加载异常！" + message.getMsg());
            List<CxPsRemarsTem> list = new ArrayList<CxPsRemarsTem> ();
            CxPsRemarsTem tem = new CxPsRemarsTem();
            tem.setTemName("客户不用我们餐具");
            list.add(tem);
            CxPsRemarsTem tem1 = new CxPsRemarsTem();
            tem1.setTemName("饭店生意差");
            list.add(tem1);
            CxPsRemarsTem tem2 = new CxPsRemarsTem();
            tem2.setTemName("关门");
            list.add(tem2);
            initView(list);
        } else if (message.getRequestCode().equals("cxpsremarstem_list")) {
            List list = (List) message.getData();
            // A null or empty server list is replaced by six built-in phrases, so a successful
            // load never leaves the template area empty.
            if(list==null||list.size()==0){
                list = new ArrayList<CxPsRemarsTem> ();
                CxPsRemarsTem tem = new CxPsRemarsTem();
                tem.setTemName("垃圾多");
                list.add(tem);
                CxPsRemarsTem tem1 = new CxPsRemarsTem();
                tem1.setTemName("有桌布");
                list.add(tem1);
                CxPsRemarsTem tem2 = new CxPsRemarsTem();
                tem2.setTemName("未盖盖子");
                list.add(tem2);
                CxPsRemarsTem tem3 = new CxPsRemarsTem();
                tem3.setTemName("使用竞争产品");
                list.add(tem3);
                CxPsRemarsTem tem4 = new CxPsRemarsTem();
                tem4.setTemName("生意差");
                list.add(tem4);
                CxPsRemarsTem tem5 = new CxPsRemarsTem();
                tem5.setTemName("客户不要");
                list.add(tem5);
            }
            initView(list);
        }
    }
}

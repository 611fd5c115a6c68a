/*
 * Edits one deposit-refund record (CwYjOut) for a business partner and moves it through save,
 * submit, check, uncheck, delete and print by calling KcBaseKhServiceImpl. Service replies arrive
 * in doRefresh, which replaces cwYjOut with the returned record and calls hideShowBtn, so the
 * visible buttons follow the new status and the user's rights. setInitValue either builds a blank
 * record with status 0 or shows the one passed in the intent. statusCan gates the pickers, whose
 * results come back in onActivityResult by request code. Status 0 and -1 are editable, 1 can be
 * checked, and 9 can be unchecked and printed.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwbasebank.activity.CwBaseBankSelectActivity;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness.kc.kcbasekh.entity.CwYjOut;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.service.KcBaseKhServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 退押金编辑
 *
 */
public class YjOutEditActivity extends BaseActivity {
    /** 审核结果标识 0-通过 1-不通过*/
    private static final String CHECK_YES = "0";
    private static final String CHECK_NO = "1";
    /**
     * Holds the reason typed in the check dialog; it is cleared when the check passes.
     */
    private String returnreason;
    private TextView tv_date;
    private TextView tv_jbrusername;
    private TextView tv_kh;
    private TextView tv_zf;
    private EditText tv_je;
    private EditText tv_remark;
    private Button btn_save;
    private Button btnSubmit;
    private Button btnCheck;
    private Button btnUncheck;
    private Button btnDelete;
    private Button btn_print;
    /** 退押金单*/
    private CwYjOut cwYjOut=new CwYjOut();

    private boolean edited=false;

    private KcBaseKhServiceImpl service;
    /** 往来单位对象*/
    private KcBaseKh voInfo;
    
    private Integer bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yjout_edit);
        tv_date=(TextView) findViewById(R.id.tv_date);
        tv_jbrusername=(TextView) findViewById(R.id.tv_jbrusername);
        tv_kh=(TextView) findViewById(R.id.tv_kh);
        tv_zf=(TextView) findViewById(R.id.tv_zf);
        tv_je=(EditText) findViewById(R.id.tv_je);
        tv_remark=(EditText) findViewById(R.id.tv_remark);
        btn_save=(Button) findViewById(R.id.btn_save);
        btnSubmit=(Button) findViewById(R.id.btn_submit);
        btnCheck=(Button) findViewById(R.id.btn_check);
        btnUncheck=(Button) findViewById(R.id.btn_uncheck);
        btn_print=(Button) findViewById(R.id.btn_print);
        btnDelete=(Button) findViewById(R.id.btn_del);
        service=new KcBaseKhServiceImpl(Acitivity_This);
        // Views must be bound first because setInitValue writes into them. onMyViewClick runs
        // after it because it reads the status of the record chosen there.
        this.setInitValue();
        this.onMyViewClick();
        
    }

    private void setInitValue() {
        voInfo = (KcBaseKh)getIntent().getSerializableExtra("kcBaseKh");
        cwYjOut=(CwYjOut)getIntent().getSerializableExtra("cwYjOut");
        // No record in the intent means a new refund: status 0, the logged-in user as handler, and
        // today's date both shown and stored. The partner is copied from voInfo only when one was
        // passed.
        if(cwYjOut==null){
            cwYjOut=new CwYjOut();
            cwYjOut.setStatus(0);
            cwYjOut.setJbrUserId(getUserInfo().getUserId());
            cwYjOut.setJbrUserName(getUserInfo().getFullName());
            tv_date.setText(DateFunc.getNowString());
            cwYjOut.setMdate(tv_date.getText()+"");
            if(voInfo!=null){
                cwYjOut.setWldwId(voInfo.getWldwId());
                cwYjOut.setWldwName(voInfo.getWldwName());
                tv_kh.setText(voInfo.getWldwName());
            }
            tv_jbrusername.setText(getUserInfo().getFullName());
            hideShowBtn(0);
            // Only new records load the bank list; its reply in doRefresh preselects the deposit
            // account.
            this.initBank();
        }else{
            tv_date.setText(cwYjOut.getMdate());
            tv_jbrusername.setText(cwYjOut.getJbrUserName());
            tv_kh.setText(cwYjOut.getWldwName());
            tv_zf.setText(cwYjOut.getBankName());
            tv_je.setText(""+cwYjOut.getJeAccount());
            tv_remark.setText(cwYjOut.getRemark());
            // Buttons follow the stored status; for example, status 9 shows print and, with the
            // right, uncheck.
            hideShowBtn(cwYjOut.getStatus());
        }
        
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // On failure both progress indicators are closed; on success only hideProgressDialog runs
        // here.
        Acitivity_This.hideProgressDialog();
        if(!message.isSuccess()){
            this.showToast("操作失败:\n"+message.getMsg());
            dismissProgressBarDialog();
        }else{
            // A successful save goes on through ok() for users with the check or submit right, so one tap can save and then submit
            // or approve, depending on rights. The chain stops if the saved record has no mid.
            if("yjout_save".equals(message.getRequestCode())){
                Log.e("=================", "===================");
                // The saved record replaces the local one and carries the mid from the reply.
                // ok(null) then sees that mid and sends check or submit instead of saving again.
                cwYjOut=(CwYjOut) message.getData();
                Log.e("=================", "==================="+(cwYjOut!=null?cwYjOut.getWldwId():null));
                if(cwYjOut!=null&&cwYjOut.getMid()!=null){
                    if(Rights.isGranted("/cw/yjOut!check.action*")||Rights.isGranted("/cw/yjOut!submit.action*")){
                        ok(null);
                    }else{
                        this.showToast("操作成功");
                    }
                    hideShowBtn(cwYjOut.getStatus());
                    Intent intent = new Intent();
                    // Result 100 is set without finishing, so the caller receives it whenever this
                    // screen is closed.
                    setResult(100, intent);
                }
            }else if("yjout_submit".equals(message.getRequestCode())){
                cwYjOut=(CwYjOut)message.getData();
                if(cwYjOut!=null&&cwYjOut.getMid()!=null){
                    this.showToast("操作成功");
                    tv_je.setDrawingCacheEnabled(false);
                    hideShowBtn(cwYjOut.getStatus());
                }
            }else if("yjout_check".equals(message.getRequestCode())){
                cwYjOut=(CwYjOut)message.getData();
                if(cwYjOut!=null&&cwYjOut.getMid()!=null){
                    this.showToast("操作成功");
                    hideShowBtn(cwYjOut.getStatus());
                    
                    // Only a check reply with status 9 sets result 11, carrying the refunded
                    // amount as outje. Any other status leaves the earlier result in place.
                    if(cwYjOut.getStatus() == 9){
                        Intent intent=new Intent();
                        
                        intent.putExtra("outje", cwYjOut.getJeAccount());
                        setResult(11, intent);
                    }
                }
            }else if("yjout_uncheck".equals(message.getRequestCode())){
                cwYjOut=(CwYjOut)message.getData();
                if(cwYjOut!=null&&cwYjOut.getMid()!=null){
                    this.showToast("操作成功");
                    hideShowBtn(cwYjOut.getStatus());
                }
            }else if("yjout_delete".equals(message.getRequestCode())){
                this.showToast("操作成功");
                Intent intent = new Intent();
                setResult(100, intent);
                // After a delete the screen closes with result 100, since the record no longer
                // exists.
                this.finish();
            }else if("cwbasebank_list".equals(message.getRequestCode())){
                List vos=(List) message.getData();
                // Picks the first bank whose name contains 押金 and stores its id. If none matches,
                // the account field stays empty and isNotEmpty will reject a save.
                if(vos.size()>0){
                    for (int i = 0; i < vos.size(); i++) {
                        CwBaseBank cb=(CwBaseBank)vos.get(i);
                        if(cb.getBankName().indexOf("押金")>-1){
                            tv_zf.setText(cb.getBankName());
                            cwYjOut.setBankId(cb.getBankId());
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try{

            // Request codes match the pickers: 100 comes from selectJbr, 7 from selectKh and 1018
            // from selectBank. resultCode is not checked. If a picker returns without data, the
            // exception is caught and logged and the record stays unchanged.
            if(requestCode==100){
                TSysUserInfo tSysUserInfo=(TSysUserInfo)data.getSerializableExtra("tSysUserInfo");
                // The handler id is stored as text.
                cwYjOut.setJbrUserId(tSysUserInfo.getUserId()+"");
                tv_jbrusername.setText(tSysUserInfo.getUserFullName());
            }else if(requestCode==7){
                KcBaseKh contact=(KcBaseKh)data.getSerializableExtra("kcBaseKh");
                tv_kh.setText(contact.getWldwName());
                cwYjOut.setWldwId(contact.getWldwId());
                edited=true;
            }else if(requestCode==1018){
                CwBaseBank bank=(CwBaseBank)data.getSerializableExtra("cwBaseBank");
                tv_zf.setText(bank.getBankName());
                cwYjOut.setBankId(bank.getBankId());
                edited=true;
            }
        }catch(Exception e){
            Log.e("e","",e);
        }
        
    }

    /**界面事件处理*/
    public void onMyViewClick(){
        // Whether the date can be edited is decided once, from the status at this point. The other
        // pickers always get listeners, and each click checks statusCan again.
        if(!statusCan(""+cwYjOut.getStatus())){
            ((View)tv_date.getParent()).setOnClickListener(null);
        }else{
            this.setDateView(tv_date);
        }
        ((View)tv_jbrusername.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJbr(tv_jbrusername);
            }
        });
        ((View)tv_kh.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectKh(tv_kh);
            }
        });
        ((View)tv_zf.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(tv_zf);
            }
        });
    }

    /**选择经办人*/
    public void selectJbr(View v){
        if(statusCan(""+cwYjOut.getStatus())){
            Intent intent=new Intent(this,TSysUserInfoSelectActivity.class);
            startActivityForResult(intent, 100);
        }
    }

    /**选择客户*/
    public void selectKh(View v){
        if(statusCan(""+cwYjOut.getStatus())){
            Intent intent=new Intent(this,KcBaseKhSelectActivity.class);
            startActivityForResult(intent, 7);
        }
    }
    public void selectBank(View v){
        if(statusCan(""+cwYjOut.getStatus())){
            Intent intent=new Intent(this,CwBaseBankSelectActivity.class);
            startActivityForResult(intent, 1018);
        }
    }
    /** 初始化银行 */
    public void initBank(){
        service.getBankList();
    }

    /**审核的不可编辑*/
    public boolean statusCan(String status){
        // The argument is not read; the answer comes from cwYjOut's current status. It is true
        // only for 0 or -1, so status 1 or 9, or a null status (which becomes the text null),
        // blocks editing.
        return CHECK_YES.equals(""+cwYjOut.getStatus())||"-1".equals(""+cwYjOut.getStatus());
    }
    /**验证必填*/
    public boolean isNotEmpty(){
        // Every check runs even after one fails, so all missing fields get their error marks at
        // once. The amount is tested with Validation.isZeroStr rather than an emptiness test.
        boolean res=true;
        String kh = tv_kh.getText().toString();
        if(Validation.isEmpty(tv_date.getText().toString())){
            tv_date.setError("日期不能为空");
            res=false;
        }
        if(Validation.isEmpty(kh)){
            tv_kh.setError("餐厅不能为空");
            res=false;
        }
        if(Validation.isEmpty(tv_jbrusername.getText().toString())){
            tv_jbrusername.setError("经办人为空");
            res=false;
        }
        if(Validation.isEmpty(tv_zf.getText().toString())){
            tv_zf.setError("账户不能为空");
            res=false;
        }
        if(Validation.isZeroStr(tv_je.getText().toString())){
            tv_je.setError("金额不能为空");
            res=false;
        } 
        return res;
    }
    /**删除*/
    public void delete(View v){
        if(Rights.isGranted("/cw/yjOut!delete.action*")){
            new ConfirmDialog(this, "确定要删除吗？", null, new ConfirmDialog.DialogClickListener() {
                @Override
                public void clickOk(ConfirmDialog d) {
                    // Only the mid is sent. Without the delete right the method does nothing and
                    // no dialog appears.
                    service.deleteYjOut(""+cwYjOut.getMid());
                }
            }).show();
        }
    }

    /**
     * 初始界面按钮不同情况下的处理
     * @param v
     */
    public void ok(View v){
        // Rights are tried in the order check, submit, add, and only the first one granted acts.
        // With the check right an existing record is approved at once with an empty reason. The
        // submit branch also needs a mid above 0. Otherwise the record is saved first, and after
        // the save doRefresh calls ok again.
        if(Rights.isGranted("/cw/yjOut!check.action*")){
            if(cwYjOut!=null&&cwYjOut.getMid()!=null){
                service.checkYjOut(""+cwYjOut.getMid(), CHECK_YES,"");
            }else{
                save(null);
            }
        }else if(Rights.isGranted("/cw/yjOut!submit.action*")){
            if(cwYjOut!=null&&cwYjOut.getMid()!=null&&cwYjOut.getMid()>0){
                service.submit(cwYjOut);
            }else{
                save(null);
            }
        }else if(Rights.isGranted("/cw/yjOut!input.action.add*")){
            save(null);
        }
    }

    /**保存编辑*/
    public void save(View v){
        if(isNotEmpty()){
            // Screen values are copied into cwYjOut only after validation passes. An amount that
            // is not a number makes parseDouble throw NumberFormatException.
            cwYjOut.setJeAccount(Double.parseDouble(tv_je.getText()+""));
            cwYjOut.setMdate(tv_date.getText().toString());
            cwYjOut.setRemark(tv_remark.getText()+"");
            service.saveOrUpdateAll(cwYjOut);
        }
    }

    /**保存并提交*/
    public void submit(View v){
        
        // Submits directly with the current amount and date, without a separate save step.
        if(isNotEmpty()){
            cwYjOut.setJeAccount(Double.parseDouble(tv_je.getText()+""));
            cwYjOut.setMdate(tv_date.getText().toString());
            service.submit(cwYjOut);
        }
    }


    /**反审核*/
    public void unCheck(View v){
        // Validation runs here too, so blank fields block the request even though only the mid is
        // sent.
        if(isNotEmpty()){
            service.unCheckYjOut(""+cwYjOut.getMid());
        }
    }

    /**审核格式弹框*/
    public void check(View v){
        AlertDialog.Builder editBuilder = new AlertDialog.Builder(this);
        View inputView = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
        final RadioGroup ifCheck = (RadioGroup) (inputView.findViewById(R.id.ifCheck));
        final LinearLayout reason_Layout_Layout = (LinearLayout) inputView.findViewById(R.id.reasonLayoutID);
        final TextView returnReason = (TextView) inputView.findViewById(R.id.returnReason);
        // The reason area starts hidden and appears when No is chosen. Choosing Yes hides the
        // layout again, while returnReason itself stays visible.
        returnReason.setVisibility(View.GONE);
        reason_Layout_Layout.setVisibility(View.INVISIBLE);
        ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(RadioGroup group, int checkId) {
                if (checkId == R.id.check_No){
                    reason_Layout_Layout.setVisibility(View.VISIBLE);
                    returnReason.setVisibility(View.VISIBLE);
                }else if(checkId == R.id.check_Yes){
                    reason_Layout_Layout.setVisibility(View.INVISIBLE);
                }
            }        
        });
        editBuilder.setView(inputView);
        editBuilder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 1=审核通过，0=不通过
                int ifCheckID = 0;
                // ifCheckID 1 (Yes) is sent as CHECK_YES "0" with an empty reason, and 0 is sent
                // as CHECK_NO "1" with the typed reason. For example, choosing No and typing text
                // sends that text as the reason.
                if (ifCheck.getCheckedRadioButtonId() == R.id.check_Yes) {
                    ifCheckID = 1;
                }
                returnreason = returnReason.getText().toString();
                Field field = null;
                try{
                    // When ANDROID_VERSION is below 10, the mShowing field on the dialog's
                    // superclass is opened by reflection and set to true just before dismiss. If
                    // the lookup or the set fails, the exception is printed and neither dismiss
                    // nor the check request runs.
                    if(ANDROID_VERSION < 10){
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                    }
                    if(ifCheckID != 0){
                        returnreason = "";
                    }
                    try {
                        if(ANDROID_VERSION < 10){
                            field.set(dialog, true);
                        }
                        dialog.dismiss();
                        try{
                            // The reason is also stored on the local record before the request is
                            // sent.
                            cwYjOut.setReturnReason(returnreason);
                            service.checkYjOut(""+cwYjOut.getMid(), ifCheckID != 0 ? CHECK_YES : CHECK_NO,returnreason);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
        editBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Field field = null;
                try {
                    // Cancel uses the same mShowing step before dismiss and sends no request.
                    if(ANDROID_VERSION < 10){
                        field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        editBuilder.create().show();     
    }

    /**状态控制*/
    public void hideShowBtn(Integer status){
        
        // Save, submit, check, uncheck and delete all start hidden, and the blocks below may show
        // some of them again. Print is set explicitly, shown or hidden, at the end.
        btn_save.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.GONE);
        btnCheck.setVisibility(View.GONE);
        btnUncheck.setVisibility(View.GONE);
        btnDelete.setVisibility(View.GONE);
        if(Rights.isGranted("/cw/yjOut!input.action.add*")){
            // Save needs the add right and status 0 or -1. Delete also needs an existing mid and
            // the delete right.
            if(status==0||status==-1){
                btn_save.setVisibility(View.VISIBLE);
                if(cwYjOut!=null&&cwYjOut.getMid()!=null){
                    if(Rights.isGranted("/cw/yjOut!delete.action*")){
                        btnDelete.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        if(Rights.isGranted("/cw/yjOut!submit.action*")){
            if(status==0){
                
            }else if(status==-1){
                
            }
        }
        // Check shows only at status 1 and uncheck only at status 9, each behind its own right.
        // Print shows at status 9 for every user.
        if(Rights.isGranted("/cw/yjOut!check.action*")){
            if(status==1){
                btnCheck.setVisibility(View.VISIBLE);
            }
        }
        if(Rights.isGranted("/cw/yjOut!unCheck.action*")){
            if(status==9){
                btnUncheck.setVisibility(View.VISIBLE);
            }
        }
        if(status==9){
            btn_print.setVisibility(View.VISIBLE);
        }else{
            btn_print.setVisibility(View.GONE);
        }
    }
    
    public void print(View v){
        // cwYjOutPrint is the same object as cwYjOut, so the organisation name, partner name and
        // organisation telephone set here stay on the edited record. The telephone is carried into
        // the print data in the return-reason field.
        CwYjOut cwYjOutPrint=cwYjOut;
        
        cwYjOutPrint.setOrgName(getUserInfo().getOrgName());
        cwYjOutPrint.setWldwName(tv_kh.getText().toString());
        
        cwYjOutPrint.setReturnReason(getUserInfo().getOrgTel());
        // Each @ in the generated content becomes a line break, and three lines are added before
        // this.print() runs.
        addPrintContent(PrintDataUtil.SetYjOutPrintData(cwYjOutPrint).getContent().replace("@","\n"));
        addPrintLine(3);
        this.print();
    }
}

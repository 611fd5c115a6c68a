/*
 * Screen that adds a new member or edits an existing one, with the form split across three pager
 * pages. onCreate takes the member from the intent or builds defaults, switches to edit mode when
 * the member has an id, and shows fragments built by HyMemberPageAdapter. On save, setHyMember
 * fetches the widgets from the fragments again, parses and checks their values, and copies them
 * into hyMember before the service request is sent. doRefresh then handles the reply. oldHyMember
 * holds a clone of the last loaded or saved member, and isUpdate() compares against it to detect
 * unsaved edits.
 */
package com.alterel.bussiness.hy.hymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymember.adapter.HyMemberPageAdapter;
import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.bussiness.hy.hymember.fragment.HyMemberPageFragment;
import com.alterel.bussiness.hy.hymember.service.HyMemberService;
import com.alterel.bussiness.hy.hymembertype.service.HyMemberTypeService;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.viewpagerindicator.TabPageIndicator;

import java.io.Serializable;
import java.util.List;

/**
 * 会员添加/修改界面
 */
public class HyMemberUpdateActivity extends BaseActivity{

    /**
     * The member being edited; replaced by the server's copy after each save and by a fresh
     * default object when continuing to add.
     */
    private HyMember hyMember; //接受传递过来的数据

    private ViewPager hymemberVP;
    private TabPageIndicator hymemberTPI;

    private Button continueAddBTN;

    private EditText mcodeET;
    private EditText mnameET;
    private EditText quickCodeET;
    private RadioButton maleRB;
    private TextView birthdayTV;
    private EditText mobileET;
    private EditText telET;
    private EditText emailET;
    private EditText addressET;
    private TextView startdateTV;
    private TextView enddateTV;
    private EditText balanceET;
    private EditText cardCodeET;
    private EditText passwordET;
    private RadioButton isIntegralRB;
    private EditText consumptionET;
    private EditText integralET;
    private EditText totalAccountET;
    private RadioButton isSignRB;
    private EditText companyNameET;
    private EditText creditAccountET;
    private EditText companyAddressET;
    private EditText signAccountET;
    private EditText closeAccountET;
    private TextView saleUserNameTV;
    private EditText remarkET;

    private HyMemberService hyMemberService = new HyMemberService(Acitivity_This);
    private HyMemberTypeService hyMemberTypeService = new HyMemberTypeService(Acitivity_This);

    /**
     * Snapshot set by doClone that isUpdate() compares hyMember with field by field; in add mode
     * it stays a blank object until the first successful save.
     */
    private HyMember oldHyMember = new HyMember();
    private boolean isUpdate = false; //是否是修改页面，默认为false（添加页面）
    /**
     * Set by add or continueAdd before the request is sent, so doRefresh knows whether to reset
     * the form after a successful save.
     */
    private boolean isContinue = false; //是否是连续添加操作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_hymember_detail);
        
        // Must run before the next line, which reads hyMember's id.
        initIntentVal();

        // A member that already has an id exists, so the screen edits it; without an id it adds a
        // new one.
        isUpdate = hyMember.getMid() == null ? false : true;

        hymemberTPI = (TabPageIndicator)findViewById(R.id.hymember_tpi);
        hymemberVP = (ViewPager)findViewById(R.id.hymember_pager);
        HyMemberPageAdapter adapter = new HyMemberPageAdapter(getSupportFragmentManager(), this, hyMember, isUpdate);

        hymemberVP.setAdapter(adapter);
        hymemberVP.setCurrentItem(0);
        // With three pages, a limit of 3 keeps every page fragment alive, so initWidgets can read
        // widgets from pages that are not on screen.
        hymemberVP.setOffscreenPageLimit(3);

        hymemberTPI.setViewPager(hymemberVP);
      
        continueAddBTN = (Button)HyMemberUpdateActivity.this.findViewById(R.id.btn_continueadd);

        if(isUpdate){
            // Continuous adding only makes sense for new members, so its button is hidden when
            // editing.
            continueAddBTN.setVisibility(View.GONE);
        }
    }

    /**
     * Reports unsaved changes. It returns false in add mode (no id) and true if the form cannot be
     * parsed or fails the required-field check. Otherwise it returns true when any listed field of
     * hyMember differs from the oldHyMember snapshot. Calling it also writes the current form
     * values into hyMember.
     */
    @Override
    public boolean isUpdate() {
        if(hyMember.getMid() == null){
            return false;
        }
        
        if(!setHyMember()){
            return true;
        }
        return !(ObjectUtil.isObjEqual(
                                        hyMember, 
                                        oldHyMember, 
                                        new String[]{ "mcode", "mname", "mtId", "quickCode", "sex", "birthday", "mobile", 
                                                      "tel", "email", "address", "cardKind", "startdate", "enddate", 
                                                      "cardStatus", "cardCode", "password", "ifIntegral", "ifSign", "companyName", 
                                                      "companyAddress", "saleUserId", "remark" }
                                      ));
    }

    /**
     * Handles service replies by request code after hiding the progress dialog; a failed reply
     * only shows its message in a toast.
     */
    @Override
    public void doRefresh(BaseMessage baseMessage) {
        dismissProgressBarDialog();
        if(!baseMessage.isSuccess()){
            showToast("加载异常！" + baseMessage.getMsg());
        }else{

            String requestCode = baseMessage.getRequestCode();
            if(requestCode.equals("hymembertype_list")){
                // Passes the loaded type list and the current member to the page fragment to set
                // up the member type spinner.
                HyMemberPageFragment.initMtIdSPAdapter(Acitivity_This, (List) baseMessage.getData(), hyMember);
            }else if(requestCode.equals("hymember_saveorupdate")){
                // The member returned by the server replaces the local one, and cloning it again
                // makes isUpdate() compare against the saved state.
                hyMember = (HyMember) baseMessage.getData();
                doClone();
                // Tells the calling screen that a save happened.
                setResult(RESULT_OK);
                showToast("会员资料：" + hyMember.getMname() + " " +"保存成功");
                if(isContinue){
                    //重新加载VP的fragment
                    initNewHyMember();
                    hymemberVP.removeAllViews();
                    hymemberVP.setAdapter(new HyMemberPageAdapter(getSupportFragmentManager(), this, hyMember, isUpdate));
                    hymemberVP.setCurrentItem(0);
                    hymemberVP.setOffscreenPageLimit(3);
                    hymemberTPI.setViewPager(hymemberVP);
                    
                }

            }
        }
    }

    /**
     * Result code 7 marks a return from salesperson selection. The chosen user's id and name go
     * onto hyMember, and the full name is shown in the text view of the sign page at pager index
     * 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //销售员选择返回
        if(resultCode == 7){
            TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
            if(tSysUserInfo != null){
                hyMember.setSaleUserId(tSysUserInfo.getUserId());
                hyMember.setUserName(tSysUserInfo.getUserName());
                HyMemberPageFragment fragment = (HyMemberPageFragment)((HyMemberPageAdapter)hymemberVP.getAdapter()).getItem(2);
                saleUserNameTV = fragment.getSaleUserNameTV();
                saleUserNameTV.setText(tSysUserInfo.getUserFullName());
            }
        }
    }

    /**
     * 添加或修改，数据提交
     * @param view
     */
    public void add(View view){
        // Cleared so that a successful save keeps the current form instead of resetting it.
        isContinue = false;
        // The request is sent only when the form parsed and passed the checks; otherwise
        // setHyMember has already shown a toast.
        if(setHyMember()){
            showProgressBarDialog();
            hyMemberService.requestSaveOrUpdateHyMember(hyMember);
        }
    }

    /**
     * 连续添加操作
     * @param view
     */
    public void continueAdd(View view){
        // After a successful save, doRefresh resets the form so another member can be entered.
        isContinue = true;
        if(setHyMember()){
            showProgressBarDialog();
            hyMemberService.requestSaveOrUpdateHyMember(hyMember);
        }
    }

    /**
     * Defaults for a new member: organisation and salesperson come from the logged-in user, card
     * status is 1, and the remaining flags and counters start at 0. Sex 0 matches the male radio
     * button being checked in setHyMember.
     */
    private void initNewHyMember(){
        hyMember = new HyMember();
        hyMember.setOrgid(Integer.valueOf(getUserInfo().getOrgId()));
        hyMember.setSex((long) 0);
        hyMember.setCardKind((long) 0);
        hyMember.setIfdis((long) 0);
        hyMember.setCardStatus((long) 1);
        hyMember.setIfIntegral((long) 0);
        hyMember.setConsumption((long) 0);
        hyMember.setIntegral(0);
        hyMember.setIfSign((long) 0);
        hyMember.setSaleUserId(Integer.valueOf(getUserInfo().getUserId()));
        hyMember.setUserName(getUserInfo().getUserName());

    }
    
    /**
     * Uses the member passed under the key "HyMember" and snapshots it for change detection; when
     * the extra is absent, a default member is built instead.
     */
    private void initIntentVal(){
        Serializable s = getIntent().getSerializableExtra("HyMember");

        if(s == null){
            initNewHyMember();
        }else{
            hyMember = (HyMember)s;
            doClone();
        }
    }
    
    /**
     * Reads the widget references from the adapter's fragments again on each call, because
     * continuing to add installs a new adapter with new fragments. Pages 0, 1 and 2 hold the
     * basic, card and sign layouts, in the adapter's layout order.
     */
    private void initWidgets(){
        //Basic
        HyMemberPageFragment basicFragment = (HyMemberPageFragment) ((HyMemberPageAdapter)hymemberVP.getAdapter()).getItem(0);
        Log.e("basicFragment", "" + basicFragment.getView().findViewById(R.id.et_mcode));
        mcodeET = basicFragment.getMcodeET();
        mnameET = basicFragment.getMnameET();
        quickCodeET = basicFragment.getQuickCodeET();
        maleRB = basicFragment.getMaleRB();
        birthdayTV = basicFragment.getBirthdayTV();
        mobileET = basicFragment.getMobileET();
        telET = basicFragment.getTelET();
        emailET = basicFragment.getEmailET();
        addressET = basicFragment.getAddressET();
        
        //card
        HyMemberPageFragment cardFragment = (HyMemberPageFragment) ((HyMemberPageAdapter)hymemberVP.getAdapter()).getItem(1);
        Log.e("cardFragment", "" + cardFragment.getView());
        startdateTV = cardFragment.getStartdateTV();
        enddateTV = cardFragment.getEnddateTV();
        balanceET = cardFragment.getBalanceET();
        cardCodeET = cardFragment.getCardCodeET();
        passwordET = cardFragment.getPasswordET();
        isIntegralRB = cardFragment.getIsIntegralRB();
        consumptionET = cardFragment.getConsumptionET();
        integralET = cardFragment.getIntegralET();
        totalAccountET = cardFragment.getTotalAccountET();

        //sign
        HyMemberPageFragment signFragment = (HyMemberPageFragment) ((HyMemberPageAdapter)hymemberVP.getAdapter()).getItem(2);
        Log.e("signFragment", "" + signFragment.getView());
        isSignRB = signFragment.getIsSignRB();
        companyNameET = signFragment.getCompanyNameET();
        creditAccountET = signFragment.getCreditAccountET();
        companyAddressET = signFragment.getCompanyAddressET();
        signAccountET = signFragment.getSignAccountET();
        closeAccountET = signFragment.getCloseAccountET();
        saleUserNameTV = signFragment.getSaleUserNameTV();
        remarkET = signFragment.getRemarkET();
    }
    
    /**
     * Copies the form into hyMember and returns true, or shows a toast and returns false. All
     * parsing and checks run before any setter, so a failed call leaves hyMember unchanged.
     */
    private boolean setHyMember(){
        initWidgets();

        String mcode = mcodeET.getText().toString();
        String mname = mnameET.getText().toString();
        String quickCode = quickCodeET.getText().toString();
        // Male checked gives 0 and otherwise 1; the integral and sign flags below give 1 when
        // checked and 0 when not.
        int sex = maleRB.isChecked() ? 0 : 1;
        String birthday = birthdayTV.getText().toString();
        String mobile = mobileET.getText().toString();
        String tel = telET.getText().toString();
        String email = emailET.getText().toString();
        String address = addressET.getText().toString();
        String startdate = startdateTV.getText().toString();
        String enddate = enddateTV.getText().toString();
        String cardCode = cardCodeET.getText().toString();
        String password = passwordET.getText().toString();
        int ifIntegral = isIntegralRB.isChecked() ? 1 : 0;
        int ifSign = isSignRB.isChecked() ? 1 : 0;
        String companyName = companyNameET.getText().toString();
        String companyAddress = companyAddressET.getText().toString();
        Double balance;
        int integral;
        long comsumption;
        Double totalAccount;
        Double creditAccount;
        Double signAccount;
        Double closeAccount;
        // Every numeric field must parse. An empty field or "abc" throws NumberFormatException,
        // and so does "2.5" in the integral field, because Integer.valueOf accepts only whole
        // numbers; "2.5" in the balance field gives 2.5.
        try{
            balance = Double.valueOf(balanceET.getText().toString());
            integral = Integer.valueOf(integralET.getText().toString());
            comsumption = Long.valueOf(consumptionET.getText().toString());
            totalAccount = Double.valueOf(totalAccountET.getText().toString());
            creditAccount = Double.valueOf(creditAccountET.getText().toString());
            signAccount = Double.valueOf(signAccountET.getText().toString());
            closeAccount = Double.valueOf(closeAccountET.getText().toString());
        }catch(NumberFormatException e){
            showToast("请填写正确的数字！");
            return false;
        }
        String remark = remarkET.getText().toString();
        String saleUserName = saleUserNameTV.getText().toString();

        // The member type id is not read from any widget here, so it must already be on hyMember
        // before saving.
        if(StringUtil.isBlank(mcode) || StringUtil.isBlank(mname) || StringUtil.isBlank(hyMember.getMtId())){
            showToast("请会员编号、会员名及会员类型称填写完整的！");
            return false;
        }
    
        hyMember.setMcode(mcode);
        hyMember.setMname(mname);
        hyMember.setQuickCode(quickCode);
        hyMember.setSex(sex);
        hyMember.setBirthday(birthday);
        hyMember.setMobile(mobile);
        hyMember.setTel(tel);
        hyMember.setEmail(email);
        hyMember.setAddress(address);
        hyMember.setStartdate(startdate);
        hyMember.setEnddate(enddate);
        hyMember.setCardCode(cardCode);
        hyMember.setBalance(balance);
        hyMember.setPassword(password);
        hyMember.setIfIntegral(ifIntegral);
        hyMember.setIntegral(integral);
        hyMember.setConsumption(comsumption);
        hyMember.setTotalAccount(totalAccount);
        hyMember.setIfSign(ifSign);
        hyMember.setCompanyName(companyName);
        hyMember.setCompanyAddress(companyAddress);
        hyMember.setCreditAccount(creditAccount);
        hyMember.setSignAccount(signAccount);
        hyMember.setCloseAccount(closeAccount);
        // Only the salesperson's displayed name comes from the form; saleUserId keeps the value
        // from the intent, the defaults or onActivityResult.
        hyMember.setUserName(saleUserName);
        hyMember.setRemark(remark);

        return true;
    }

    /**
     * Gives callers holding this activity access to its member type service.
     */
    public HyMemberTypeService getHyMemberTypeService() {
        return hyMemberTypeService;
    }

    /**
     * Makes the clone of hyMember the baseline that isUpdate() compares against.
     */
    private void doClone(){
        oldHyMember =(HyMember)hyMember.clone();
    }

}

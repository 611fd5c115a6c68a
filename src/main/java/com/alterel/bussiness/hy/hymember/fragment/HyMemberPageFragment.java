/*
 * Shows one page of a member record (basic data, card data or sign-bill data) for editing, picking
 * the page from the layout id it was created with. onCreateView fills that page's views from the
 * shared HyMember. The public getters let the hosting HyMemberUpdateActivity read the edited
 * values back. Spinner choices are written straight into the same HyMember through
 * SpOnItemSelectListener. The host activity must be a HyMemberUpdateActivity, since it is cast to
 * that type for date views, the member-type service, the keypad pop-up and the user picker.
 */
package com.alterel.bussiness.hy.hymember.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymember.activity.HyMemberUpdateActivity;
import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.bussiness.hy.hymember.service.HyMemberService;
import com.alterel.bussiness.hy.hymembertype.entity.HyMemberType;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.customerview.BottomPop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyMemberPageFragment extends Fragment {
    /**
     * Host passed in by newInstance; every cast to HyMemberUpdateActivity in this class goes
     * through it.
     */
    private Activity activity;
    private int layoutId;
    /**
     * Shared record: views are filled from it, and spinner listeners write the chosen codes back
     * into it.
     */
    private HyMember hyMember;
    private boolean isUpdate;//更新时金额类字段不弹出数字键盘

    private EditText mcodeET;//会员编码
    private EditText mnameET;//会员名称
    private EditText quickCodeET;//助记码
    private EditText mobileET;//手机号
    private EditText telET;//固话
    private EditText emailET;//邮件
    private EditText addressET;//地址
    private RadioButton maleRB;//性别男
    private RadioButton femaleRB;//性别女
    private TextView birthdayTV;//生日
    /**
     * Static so that the static initMtIdSPAdapter can reach it; it holds the member-type spinner
     * of whichever basic page was bound last.
     */
    private static Spinner mtIdSP;//会员类型

    private EditText cardCodeET;//卡号
    private EditText passwordET;//密码
    private Spinner cardKindSP;//卡类型
    private EditText balanceET;//余额
    private RadioButton isIntegralRB;//是否积分
    private RadioButton notIntegralRB;//不需积分
    private EditText integralET;//积分
    private EditText consumptionET;//累计消费
    private EditText totalAccountET;//累计余额
    private TextView ifdisTV;//是否计折扣
    private Spinner cardStatusSP;//状态
    private TextView startdateTV;//开始日期
    private TextView enddateTV;//结束日期

    private EditText companyNameET;
    private EditText companyAddressET;
    private EditText creditAccountET;//授信额度
    private EditText signAccountET;//消费额度
    private EditText closeAccountET;//结帐额度
    private TextView saleUserNameTV;//负责客户经理
    private EditText remarkET;//备注
    private RadioButton isSignRB;//是否签单
    private RadioButton notSignRB;//不签单

    /**
     * 创建Fragment,初始化参数
     */
    public static HyMemberPageFragment newInstance(Activity activity, int layoutId, HyMember hyMember, boolean isUpdate) {
        // Values are set directly on the instance fields rather than through fragment arguments;
        // onCreateView reads layoutId and hyMember, so both must be set before the view is built.
        HyMemberPageFragment hyMemberFragment = new HyMemberPageFragment();
        hyMemberFragment.activity = activity;
        hyMemberFragment.layoutId = layoutId;
        hyMemberFragment.hyMember = hyMember;
        hyMemberFragment.isUpdate = isUpdate;
        return hyMemberFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 根据layout资源文件id,加载到view上
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. A layout id other than the three handled below returns the
        // bare view with no fields bound, and that page's getters then return null.
        View view = inflater.inflate(layoutId, null);
        switch (layoutId) {
            case R.layout.hy_hymember_detail_basic:
                initBasicDetial(view);
                break;
            case R.layout.hy_hymember_detail_card:
                initCardDetail(view);
                break;
            case R.layout.hy_hymember_detail_sign:
                initSignDetail(view);
                break;
        }
        return view;
    }

    /**
     * 基本页面初始化
     */
    private void initBasicDetial(View view) {
        mcodeET = view.findViewById(R.id.et_mcode);
        mnameET = view.findViewById(R.id.et_mname);
        mtIdSP = view.findViewById(R.id.sp_mtid);
        quickCodeET = view.findViewById(R.id.et_quickcode);
        maleRB = view.findViewById(R.id.rb_male);
        femaleRB = view.findViewById(R.id.rb_female);
        birthdayTV = view.findViewById(R.id.tv_birthday);
        mobileET = view.findViewById(R.id.et_mobile);
        telET = view.findViewById(R.id.et_tel);
        emailET = view.findViewById(R.id.et_email);
        addressET = view.findViewById(R.id.et_address);

        // Fills the views in place, so null text values are shown as empty.
        mcodeET.setText(hyMember.getMcode());
        mnameET.setText(hyMember.getMname());
        quickCodeET.setText(hyMember.getQuickCode());
        ((HyMemberUpdateActivity) activity).setDateView(birthdayTV);
        // The activity wires this TextView as a date field before the stored birthday is shown.
        birthdayTV.setText(hyMember.getBirthday());
        mobileET.setText(hyMember.getMobile());
        telET.setText(hyMember.getTel());
        emailET.setText(hyMember.getEmail());
        addressET.setText(hyMember.getAddress());

        // Any sex value other than 0 checks the female button, so exactly one of the pair is
        // always checked.
        boolean male = hyMember.getSex() == 0;//性别 0是男, 1是女
        maleRB.setChecked(male);
        femaleRB.setChecked(!male);

        /*加载会员类型下拉框数据*/
        ((HyMemberUpdateActivity) activity).getHyMemberTypeService().requestSearchHyMemberType(null, null);
        // The member-type spinner gets no adapter here; it is filled only when initMtIdSPAdapter
        // is called with the loaded type list.
        mtIdSP.setOnItemSelectedListener(new SpOnItemSelectListener());

    }

    /**
     * 卡信息页面初始化
     */
    private void initCardDetail(View view) {
        cardKindSP = view.findViewById(R.id.sp_cardkind);
        ifdisTV = view.findViewById(R.id.tv_ifdis);
        cardStatusSP = view.findViewById(R.id.sp_cardstatus);
        startdateTV = view.findViewById(R.id.tv_startdate);
        enddateTV = view.findViewById(R.id.tv_enddate);
        balanceET = view.findViewById(R.id.et_balance);
        cardCodeET = view.findViewById(R.id.et_cardcode);
        passwordET = view.findViewById(R.id.et_password);
        isIntegralRB = view.findViewById(R.id.rb_isintegral);
        notIntegralRB = view.findViewById(R.id.rb_notintegral);
        consumptionET = view.findViewById(R.id.et_consumption);
        integralET = view.findViewById(R.id.et_integral);
        totalAccountET = view.findViewById(R.id.et_totalaccount);

        //非更新时点击弹出数字键盘
        balanceET.setOnClickListener(isUpdate ? null : new ViewOnClickListener());
        consumptionET.setOnClickListener(isUpdate ? null : new ViewOnClickListener());
        integralET.setOnClickListener(isUpdate ? null : new ViewOnClickListener());
        totalAccountET.setOnClickListener(!isUpdate ? new ViewOnClickListener() : null);

        // The discount flag is turned into a string key for disMap, e.g. ifdis 1 looks up "1"; a
        // key that is not in the map shows as empty text.
        ifdisTV.setText((CharSequence) HyMemberService.disMap().get("" + (int) hyMember.getIfdis()));
        cardCodeET.setText(hyMember.getCardCode());
        // A null balance is shown as "0" instead of "null".
        balanceET.setText(hyMember.getBalance() == null ? "0" : hyMember.getBalance() + "");
        passwordET.setText(hyMember.getPassword());
        integralET.setText(hyMember.getIntegral()+"");
        consumptionET.setText(hyMember.getConsumption()+"");
        totalAccountET.setText(hyMember.getTotalAccount() != null ? hyMember.getTotalAccount() + "" : "0");
        ((HyMemberUpdateActivity) activity).setDateView(startdateTV);
        startdateTV.setText(hyMember.getStartdate());
        ((HyMemberUpdateActivity) activity).setDateView(enddateTV);
        enddateTV.setText(hyMember.getEnddate());

        // Only 0 means "no points"; any other value checks the isIntegral button.
        boolean unIntegral = hyMember.getIfIntegral() == 0;//是否积分 0是不积分, 1是积分
        notIntegralRB.setChecked(unIntegral);
        isIntegralRB.setChecked(!unIntegral);

        // Each map entry becomes one spinner row: the map value is the label and the map key is
        // the code that is matched and written back.
        List<Map<String, String>> selectData = bulidSimpleSPData(HyMemberService.cardKindMap());
        cardKindSP.setAdapter(createSPAdapter(activity, selectData));
        // Preselects the row whose code equals the member's card kind, or row 0 if none matches.
        // The listener is attached after this call.
        cardKindSP.setSelection(calcuSelectPosition(hyMember.getCardKind(), selectData), true);
        cardKindSP.setOnItemSelectedListener(new SpOnItemSelectListener());

        // Same pattern as for card kind, now using the card-status map.
        selectData = bulidSimpleSPData(HyMemberService.cardStatusMap());
        cardStatusSP.setAdapter(createSPAdapter(activity, selectData));
        cardStatusSP.setSelection(calcuSelectPosition(hyMember.getCardStatus(), selectData), true);
        cardStatusSP.setOnItemSelectedListener(new SpOnItemSelectListener());
    }

    /**
     * 签单信息页面初始化
     */
    private void initSignDetail(View view) {
        isSignRB = view.findViewById(R.id.rb_issign);
        notSignRB = view.findViewById(R.id.rb_notsign);
        companyNameET = view.findViewById(R.id.et_companyname);
        creditAccountET = view.findViewById(R.id.et_creditaccount);
        companyAddressET = view.findViewById(R.id.et_companyaddress);
        signAccountET = view.findViewById(R.id.et_signaccount);
        closeAccountET = view.findViewById(R.id.et_closeaccount);
        saleUserNameTV = view.findViewById(R.id.tv_saleusername);
        remarkET = view.findViewById(R.id.et_remark);

        //非更新时点击弹出数字键盘
        creditAccountET.setOnClickListener(isUpdate ? null : new ViewOnClickListener());
        // Same update-mode rule as the card page: no keypad for amount fields when editing.
        signAccountET.setOnClickListener(isUpdate ? null : new ViewOnClickListener());
        closeAccountET.setOnClickListener(!isUpdate ? new ViewOnClickListener() : null);
        // Unlike the amount fields, the account-manager field is always clickable, whether or not
        // the page is in update mode.
        saleUserNameTV.setOnClickListener(new ViewOnClickListener());

        //数据初始化
        companyNameET.setText(hyMember.getCompanyName());
        companyAddressET.setText(hyMember.getCompanyAddress());
        // Null credit and sign amounts fall back to "0".
        creditAccountET.setText(hyMember.getCreditAccount() == null ? "0" : hyMember.getCreditAccount() + "");
        signAccountET.setText(hyMember.getSignAccount() == null ? "0" : hyMember.getSignAccount() + "");
        // The close amount goes through doubleValue(), so a whole amount such as 1500 is shown as
        // "1500.0".
        closeAccountET.setText(hyMember.getCloseAccount() != null ? hyMember.getCloseAccount().doubleValue() + "" : "0");
        saleUserNameTV.setText(hyMember.getUserName());
        remarkET.setText(hyMember.getRemark());

        // Only 0 means "no sign bill"; any other value checks isSign.
        boolean unSign = hyMember.getIfSign() == 0;//是否签单 0是不签单, 1是签单
        notSignRB.setChecked(unSign);
        isSignRB.setChecked(!unSign);
    }

    /**
     * 装配简单spinner数据
     */
    private List<Map<String, String>> bulidSimpleSPData(Map<String, String> dataMap) {
        // Row order follows the iteration order of the given map's keySet, which also decides the
        // index that calcuSelectPosition returns.
        List<Map<String, String>> spData = new ArrayList<>();
        // The key "text1" must match the from-key in createSPAdapter, and "value" is the key that
        // the listener and calcuSelectPosition read.
        for (String key : dataMap.keySet()) {
            Map<String, String> data = new HashMap<>();
            data.put("text1", dataMap.get(key));
            data.put("value", key);
            spData.add(data);
        }
        return spData;
    }

    /**
     * 设置会员类型SP下拉列表adapter
     */
    public static void initMtIdSPAdapter(Activity activity, List<HyMemberType> mtTypeList, HyMember hyMember) {
        // Builds rows in the same text1/value shape as bulidSimpleSPData, with the type name as
        // the label and the type id as a string.
        List<Map<String, String>> selectData = new ArrayList<>();
        for (HyMemberType hyMemberType : mtTypeList) {
            Map<String, String> data = new HashMap<>();
            data.put("text1", hyMemberType.getMtName());
            data.put("value", hyMemberType.getMtId().toString());
            selectData.add(data);
        }
        // Uses the static spinner, so the basic page must already be bound when this runs.
        mtIdSP.setAdapter(createSPAdapter(activity, selectData));

        //如果当前会员是新建的,那么默认为 ->集合里第一个,再把ID默认设置为第一个（即使不选择,这种默认选项就是提交的值）
        Integer mtId = hyMember.getMtId() == null ? 0 : Integer.valueOf(hyMember.getMtId());
        // The first type's id is also stored on the member, so a new record keeps the default
        // shown in row 0 even if the user never touches the spinner.
        if (hyMember.getMtId() == null && mtTypeList != null && mtTypeList.size()>0)
            hyMember.setMtId(mtTypeList.get(0).getMtId().toString());

        // The shown row matches the id, or row 0 when the id is not in the list. Example: stored
        // "5" with ids [3, 5] gives row 1.
        mtIdSP.setSelection(calcuSelectPosition(mtId, selectData), true);
    }

    /**
     * 创建 SPadapter
     */
    private static BaseAdapter createSPAdapter(Activity activity, List<Map<String, String>> spData) {
        // Binds each row map's "text1" entry to the platform's single-line spinner item text view.
        SimpleAdapter adapter = new SimpleAdapter(activity,
                spData,
                android.R.layout.simple_spinner_item,                               //定义选择框的组件
                new String[]{"text1"},                                              //key
                new int[]{android.R.id.text1});
        // The open list uses the platform drop-down row layout, while the closed spinner uses
        // simple_spinner_item.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);     //定义选择时，下拉框的组件
        return adapter;
    }

    /**
     * 计算默认选项的索引
     *
     * @param selectVal 当前对象的属性对应的下拉列表数据
     * @param spData    下拉列表数据
     */
    private static int calcuSelectPosition(long selectVal, List<Map<String, String>> spData) {
        // Linear scan that returns the first row whose parsed value equals selectVal.
        for (int i = 0; i < spData.size(); ++i) {
            // Each stored value must parse as a long, or Long.valueOf throws.
            if (Long.valueOf(spData.get(i).get("value")) == selectVal) {
                return i;
            }
        }
        // No match, or an empty list, gives 0. Example: values ["3", "5"] with selectVal 9 returns
        // 0.
        return 0;
    }

    /**
     * Each getter returns null until the page that owns its view has been created, because views
     * are looked up only for the inflated layout.
     */
    public EditText getMcodeET() {
        return mcodeET;
    }

    public EditText getMnameET() {
        return mnameET;
    }

    public EditText getQuickCodeET() {
        return quickCodeET;
    }

    public EditText getMobileET() {
        return mobileET;
    }

    public EditText getTelET() {
        return telET;
    }

    public EditText getEmailET() {
        return emailET;
    }

    public EditText getAddressET() {
        return addressET;
    }

    public EditText getCardCodeET() {
        return cardCodeET;
    }

    public EditText getBalanceET() {
        return balanceET;
    }

    public EditText getPasswordET() {
        return passwordET;
    }

    public EditText getIntegralET() {
        return integralET;
    }

    public EditText getConsumptionET() {
        return consumptionET;
    }

    public EditText getTotalAccountET() {
        return totalAccountET;
    }

    public EditText getCompanyNameET() {
        return companyNameET;
    }

    public EditText getCompanyAddressET() {
        return companyAddressET;
    }

    public EditText getCreditAccountET() {
        return creditAccountET;
    }

    public EditText getSignAccountET() {
        return signAccountET;
    }

    public EditText getCloseAccountET() {
        return closeAccountET;
    }

    public EditText getRemarkET() {
        return remarkET;
    }

    public RadioButton getMaleRB() {
        return maleRB;
    }

    public RadioButton getFemaleRB() {
        return femaleRB;
    }

    public RadioButton getIsIntegralRB() {
        return isIntegralRB;
    }

    public RadioButton getNotIntegralRB() {
        return notIntegralRB;
    }

    public RadioButton getIsSignRB() {
        return isSignRB;
    }

    public RadioButton getNotSignRB() {
        return notSignRB;
    }

    public TextView getBirthdayTV() {
        return birthdayTV;
    }

    public TextView getIfdisTV() {
        return ifdisTV;
    }

    public TextView getStartdateTV() {
        return startdateTV;
    }

    public TextView getEnddateTV() {
        return enddateTV;
    }

    public TextView getSaleUserNameTV() {
        return saleUserNameTV;
    }

    /**
     * Static like its field, so callers get the type spinner of the last bound basic page.
     */
    public static Spinner getMtIdSP() {
        return mtIdSP;
    }

    public Spinner getCardKindSP() {
        return cardKindSP;
    }

    public Spinner getCardStatusSP() {
        return cardStatusSP;
    }

    /**
     * One listener type serves all three spinners; it tells them apart by view id and updates
     * hyMember.
     */
    class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The item is the row map built by bulidSimpleSPData or initMtIdSPAdapter, so "value"
            // holds the code.
            Map<String, String> data = (Map<String, String>) ((Spinner) parent).getAdapter().getItem(position);
            String val = data.get("value");//根据spdata里面的key值,来获取selectVal
            switch (parent.getId()) {
                case R.id.sp_cardkind:
                    // Card kind "1" sets the discount text to 是 and ifdis to 1. Every other kind
                    // sets 否 and ifdis to 0, so the discount flag follows the chosen card kind.
                    ifdisTV.setText(val.equals("1") ? "是" : "否");
                    hyMember.setIfdis(val.equals("1") ? 1L : 0L);//是 1, 否 0
                    // Card kind and status are parsed with Integer.valueOf, so their codes must be
                    // numeric. The type id is kept as a string.
                    hyMember.setCardKind(Integer.valueOf(val));
                    break;
                case R.id.sp_cardstatus:
                    hyMember.setCardStatus(Integer.valueOf(val));
                    break;
                case R.id.sp_mtid:
                    // The type id is stored as the raw string, the same form initMtIdSPAdapter
                    // writes.
                    hyMember.setMtId(val);
                    break;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * 点击弹出数字键盘或选择客户经理
     */
    class ViewOnClickListener implements View.OnClickListener {

        /**
         * One instance is attached to each field, and the shared handler picks the action by the
         * clicked view's id.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.et_balance:
                    // Each amount case builds a BottomPop number keyboard from the host activity
                    // and shows it against the tapped field, which the keyboard is handed so it
                    // can edit that field.
                    new BottomPop.Builder(((HyMemberUpdateActivity) activity)).createNumberKeyoard().show(balanceET);
                    break;
                case R.id.et_consumption:
                    new BottomPop.Builder(((HyMemberUpdateActivity) activity)).createNumberKeyoard().show(consumptionET);
                    break;
                case R.id.et_integral:
                    new BottomPop.Builder(((HyMemberUpdateActivity) activity)).createNumberKeyoard().show(integralET);
                    break;
                case R.id.et_totalaccount:
                    new BottomPop.Builder(((HyMemberUpdateActivity) activity)).createNumberKeyoard().show(totalAccountET);
                    break;
                case R.id.et_creditaccount:
                    new BottomPop.Builder(((HyMemberUpdateActivity) activity)).createNumberKeyoard().show(creditAccountET);
                    break;
                case R.id.et_signaccount:
                    new BottomPop.Builder(((HyMemberUpdateActivity) activity)).createNumberKeyoard().show(signAccountET);
                    break;
                case R.id.et_closeaccount:
                    new BottomPop.Builder(((HyMemberUpdateActivity) activity)).createNumberKeyoard().show(closeAccountET);
                    break;
                case R.id.tv_saleusername:
                    Intent intent = new Intent(((HyMemberUpdateActivity) activity), TSysUserSelectActivity.class);
                    // Started from the fragment rather than the activity, so the result comes back
                    // with request code 7 through the fragment's result path.
                    HyMemberPageFragment.this.startActivityForResult(intent, 7);
                    break;
            }
        }
    }
}

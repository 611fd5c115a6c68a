/*
 * Screen for opening a new bill on a table. It fills the shared mBill from the meal shift and
 * table passed in the host activity's intent and makes the logged-in user the default servicer.
 * The user can change the servicer, member and extra tables through child activities whose results
 * return to onActivityResult. Request codes 9, 8 and 11 start the servicer, member and table
 * pickers, and each result is applied only when the matching result code (1008, 1007, 1010) comes
 * back. The team radio group decides whether extra tables may be added and clears them when
 * switched off. clickOk sends mBill with the team flag, the typed guest count and the isAddTeam
 * flag to CashSeriviceImpl.createBill.
 */
package com.alterel.bussiness.qtyy.cash.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.qtyy.cash.activity.CashCreateBillActivity;
import com.alterel.bussiness.qtyy.cash.activity.CashSelectMemberActivity;
import com.alterel.bussiness.qtyy.cash.activity.CashSelectServicerActivity;
import com.alterel.bussiness.qtyy.cash.activity.CashSelectTableActivity;
import com.alterel.bussiness.qtyy.cash.entity.CashMealShift;
import com.alterel.bussiness.qtyy.cash.entity.CashTableState;
import com.alterel.bussiness.qtyy.cash.entity.CyfoodBill;
import com.alterel.bussiness.qtyy.cash.entity.HyMember;
import com.alterel.bussiness.qtyy.cash.service.CashSeriviceImpl;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新建消单页面
 */
public class CashCreateNewBillFragment extends Fragment implements
        CashCreateBillActivity.CashCreateBillFragmentAble {

    /** 铺结台号 */
    private TextView mNumTextView;
    /** 餐次名称 */
    private TextView mSnNameTextView;
    /** 选择服务员 */
    private TextView mServicerTextView;
    /** 选择会员 */
    private TextView mMemberTextView;
    /** 选择就餐人数 */
    private EditText mCountEditText;
    /** 是否是团队 */
    private RadioGroup mRadioGroup;
    /** 选择加台 */
    private LinearLayout mAddTableLayout;
    /** 已加台 */
    private LinearLayout mAddTableContent;
    private View mLayout;
    /**
     * The bill being assembled; the intent data and every picker callback write into it, and
     * clickOk submits it.
     */
    public CyfoodBill mBill = new CyfoodBill();
    /**
     * Within this class isAddTeam is only read. When it is true, the table picker gets isSingle
     * true, table results are ignored, and clickOk forces isTeam to "0".
     */
    public boolean isAddTeam = false;
    /**
     * String flag sent with the bill: the radio group sets "0" for not a team and "1" for a team.
     */
    public String isTeam = "0";
    /**
     * Overwritten with the guest-count text in clickOk just before submission, so it is an empty
     * string if nothing was entered.
     */
    public String peopleNum = "0";


    // 餐次
    private CashMealShift mCashMealShift;
    // 台位
    private CashTableState mCashTableState;
    // 数据请求接口
    private CashSeriviceImpl mCashSeriviceImpl;
    // 记住界面引用
    private CashCreateBillActivity mBillActivity;

    /**
     * 创建Fragment的方法
     *
     * @return
     */
    public static CashCreateNewBillFragment newInstance() {

        return new CashCreateNewBillFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root leaves the view without a parent while it is built. initView
        // must run before getIntentData, because getIntentData writes into the text views that
        // initView looks up.
        mLayout = inflater.inflate(R.layout.qt_cash_create_bill_layout_new,
                null);
        // The host activity must be a BaseActivity; otherwise the cast throws ClassCastException.
        mCashSeriviceImpl = new CashSeriviceImpl((BaseActivity) getActivity());
        initView(mLayout);
        getIntentData();
        return mLayout;
    }

    private void initView(View v) {
        mNumTextView = (TextView) v.findViewById(R.id.tv_num);
        mSnNameTextView = (TextView) v.findViewById(R.id.tv_msname);
        mServicerTextView = (TextView) v.findViewById(R.id.tv_servicer);
        mMemberTextView = (TextView) v.findViewById(R.id.tv_member);
        mCountEditText = (EditText) v.findViewById(R.id.et_count);
        mAddTableLayout = (LinearLayout) v
                .findViewById(R.id.ll_addtable_layout);
        mAddTableContent = (LinearLayout) v
                .findViewById(R.id.ll_addtable_content);
        mRadioGroup = (RadioGroup) v.findViewById(R.id.rg_team);
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Each radio button's tag must hold an integer string: 0 means not a team
                        // and any other value means a team.
                        View radioButton = group.findViewById(checkedId);
                        int index = Integer.valueOf(radioButton.getTag()
                                .toString());
                        if (index == 0) {
                            mAddTableLayout.setVisibility(View.GONE);
                            // Turning team off drops both the shown table labels and the tables
                            // already stored on the bill, so a later submit carries none.
                            mAddTableContent.removeAllViews();
                            if (mBill.getTableList() != null)
                                mBill.getTableList().clear();
                            isTeam = "0";
                        } else {
                            mAddTableLayout.setVisibility(View.VISIBLE);
                            isTeam = "1";
                        }
                    }
                });
        mLayout.findViewById(R.id.tr_seivicer).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectServer(v);

                    }
                });
        mLayout.findViewById(R.id.tr_member).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectMember(v);

                    }
                });
        mLayout.findViewById(R.id.tr_selecttable).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectTable(v);

                    }
                });
        // Returning true consumes the touch, so the number pad popup shows instead of the soft
        // keyboard. Every MotionEvent is consumed, but the popup is shown only on release.
        mCountEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                BottomPop.Builder builder = new BottomPop.Builder((BaseActivity) getActivity());
                // The cast holds because this listener is attached only to mCountEditText, and an
                // EditText is a TextView.
                builder.createNumberKeyoard().show((TextView) v);
                return true;
            }
        });
        // Picks the UserInfo overload, so the logged-in user becomes the default servicer;
        // getIntentData then rewrites saleUserId and saleUserName from the same user.
        setServicer(ClientApplication.getUserInfo());
    }

    private void getIntentData() {
        // 获取餐次
        mCashMealShift = (CashMealShift) getActivity().getIntent()
                .getSerializableExtra("CashMealShift");
        // 获取台位
        mCashTableState = (CashTableState) getActivity().getIntent()
                .getSerializableExtra("CashTableState");
        // Both extras must be present; a missing one comes back null and the calls here throw
        // NullPointerException.
        mSnNameTextView.setText(mCashMealShift.getMsname());
        // Appending "" makes the argument a String, so the CharSequence overload of setText is
        // used and not one that reads an int as a resource id.
        mNumTextView.setText(mCashTableState.getTablecode() + "");
        mBill.setMsid(mCashMealShift.getMsid());
        mBill.setTablecodeMain(mCashTableState.getTablecode());
        mBill.setTableidMain(mCashTableState.getTableid());
        // Overwrites the name that setServicer stored during initView: the bill now holds
        // getFullName instead of getUserName, with the same parsed user id.
        mBill.setSaleUserId(StringUtil.txtToInt(ClientApplication.getUserInfo().getUserId()));
        mBill.setSaleUserName(ClientApplication.getUserInfo().getFullName());
        // Starts from the table's own people count, which must be non-null for intValue; clickOk
        // still sends the typed count separately as peopleNum.
        mBill.setPeopleNum(mCashTableState.getPeopleNum().intValue());

    }

    /**
     * 提交数据
     *
     * @param v
     */
    @Override
    public void clickOk(View v) {
        // With isAddTeam true, the team flag is forced to "0" whatever the radio group chose, and
        // "1" goes as the last argument. Otherwise the current isTeam and "0" are sent.
        if (isAddTeam)
            isTeam = "0";
        peopleNum = mCountEditText.getText().toString();
        mCashSeriviceImpl.createBill("reception_create_bill", mBill, isTeam,
                peopleNum, isAddTeam ? "1" : "0");
    }
    //=====================================选择服务员=====================================
    /**
     * 选择服务员
     *
     */
    public void selectServer(View view) {
        // Request code 9 pairs with result code 1008 in onActivityResult.
        startActivityForResult(new Intent(getActivity(),
                CashSelectServicerActivity.class), 9);
    }


    //=====================================选择会员=====================================
    public void selectMember(View view) {
        // Request code 8 pairs with result code 1007 in onActivityResult.
        startActivityForResult(new Intent(getActivity(),
                CashSelectMemberActivity.class), 8);
    }

    //=====================================选择台位=====================================
    public void selectTable(View view) {
        Intent intent =new Intent(getActivity(),
                CashSelectTableActivity.class);
        // Passes State 0, isSingle taken from isAddTeam, and the comma list of tables already on
        // the bill; request code 11 pairs with result code 1010.
        intent.putExtra("State", 0);
        intent.putExtra("isSingle", isAddTeam);
        intent.putExtra("tableId",getBillTableIds());
        startActivityForResult(intent, 11);
    }

    /**
     * Joins the ids of the bill's tables with commas, for example ids 3, 7 and 9 give "3,7,9"; a
     * null or empty list gives "". A comma goes before every id after the first, which is detected
     * by tableId still being empty.
     */
    private String getBillTableIds(){
        List<CashTableState> list = mBill.getTableList();
        String tableId = "";
        if (list != null){
            for (CashTableState cashState:list){
                if ("".equals(tableId)){
                    tableId+=cashState.getTableid();
                } else {
                    tableId+="," + cashState.getTableid();
                }
            }

        }
        return tableId;
    }

    /**
     * Used for a picked servicer: the id is taken as is, and the full name goes both to the bill
     * and to the label.
     */
    private void setServicer(TSysUserInfo info) {
        mBill.setSaleUserId(info.getUserId());
        mBill.setSaleUserName(info.getUserFullName());
        mServicerTextView.setText(info.getUserFullName());
    }

    /**
     * Used for the logged-in user: the text id is parsed with StringUtil.txtToInt, and the bill
     * gets getUserName while the label shows getFullName.
     */
    private void setServicer(UserInfo info) {
        mBill.setSaleUserId(StringUtil.txtToInt(info.getUserId()));
        mBill.setSaleUserName(info.getUserName());
        mServicerTextView.setText(info.getFullName());
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both the request code and the picker's success result code; any other
        // result, such as a cancelled picker, changes nothing.
        boolean isMember = requestCode == 8 && resultCode == 1007;
        boolean isServiver = requestCode == 9 && resultCode == 1008;
        boolean isTable = requestCode == 11 && resultCode == 1010;
        if (isMember) {
            // 处理选择会员回调
            HyMember hyMember = (HyMember) data.getSerializableExtra("HyMember");
            mBill.setMid(hyMember.getMid());
            mBill.setMname(hyMember.getMname());
            mMemberTextView.setText(hyMember.getMname());
        } else if (isServiver){
            //处理选择服务员回调
            TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
            setServicer(tSysUserInfo);
        } else if (isTable && !isAddTeam){
            // The extra must be a serialized ArrayList of CashTableState; a missing extra gives
            // null and addTableViews would throw while iterating it.
            List<CashTableState> list =(ArrayList<CashTableState>)  data.getSerializableExtra("CashTableStateList");
            mBill.setTableList(list);
            // Changing the set of tables clears foodId on the bill.
            mBill.setFoodId(null);
            // 更新加台视图
            addTableViews(list);
        }
    }

    /**
     * Rebuilds the added-table area from scratch. Labels go into horizontal rows of at most four,
     * and each row is attached once the next row starts or after the loop ends. For six tables,
     * the first row takes tables 1 to 4; when the count reaches 4 that row is attached and a
     * second row opens for tables 5 and 6, which is attached after the loop.
     */
    private void addTableViews(List<CashTableState> list){
        int color = getActivity().getResources().getColor(R.color.cash_statue0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // params gives each label a 5 px left gap; params2 gives each row a 5 px top gap.
        params.setMargins(5,0,0,0);
        params2.setMargins(0,5,0,0);
        LinearLayout linearLayout = null;
        mAddTableContent.removeAllViews();
        int i=0;
        // 每行最多放4个台位
        for(CashTableState cashTableState:list){
            if(i%4==0){
                if (linearLayout!=null) {
                    mAddTableContent.addView(linearLayout,params2);
                }
                linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setPadding(5,0,0,0);
            }
            i++;
            TextView textView = new TextView(getActivity());
            textView.setBackgroundColor(color);
            textView.setText(cashTableState.getTablename());
            textView.setPadding(5,5,5,5);
            linearLayout.addView(textView , params);
        }
        // Attaches the last, possibly partial row; with an empty list no row is created and the
        // area stays empty.
        if (linearLayout != null) {
            mAddTableContent.addView(linearLayout,params2);
        }
    }
}

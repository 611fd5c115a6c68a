/*
 * Edit form for one order line: the item, quantity, discount, price, computed amount, remarks and
 * a gift flag. It opens with the item passed as "voInfo", or with a new one tied to the "pkId"
 * order, defaulting to quantity 1, discount 100 and not a gift. Editing a numeric field recomputes
 * the amount as price × quantity × discount / 100. save checks the name, sends the form through
 * CybServiceImpl under UPDATA, and doRefresh returns the saved item with result code 100. isUpdate
 * compares the form with the original over PROPERTY.
 */
package com.alterel.bussiness.cybook.cybookbill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.activity.CybItemListActivity;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.cybook.cybookbill.entity.CybookBillItem;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/********************************
 * 功能说明： 订单详细信息编辑界面
 *********************************/
public class CybookBillItemEditActivity extends BaseActivity {

    public static final String TAG = "CybookBillItemEditActivity";
    /*--------------对象--------------*/
    //参数对象，以及其字段名称
    private CybookBillItem voInfo;
    //参数
    protected static final String PERFIX = "cybookBillItem";
    /**
     * This request code selects the server URL inside CybServiceImpl. doRefresh checks it to
     * recognise the save reply.
     */
    protected static final String UPDATA = "cybookbillitem_updata";
    //布局
    protected static final int TABLAYOUT = R.layout.cybook_cybookbill_cybookbillitem_edit;

    //修改比较的字段
    protected static final String[] PROPERTY = {"itemid", "quantity",
            "price", "mmName", "request", "ifGift", "discount"};
    /*--------------自定义控件--------------*/
    //需要显示的组件类型
    private TextView itemid;
    private TextView itemcode;
    private TextView itemname;
    private EditText quantity;
    private TextView unit;
    private EditText discount;
    private EditText price;
    private TextView account;
    private EditText accountMake;
    private EditText mmName;
    private EditText request;
    private RadioGroup ifGift;
    /*--------------服务--------------*/
    private CybServiceImpl service;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cybook_cybookbill_cybookbillitem_edit);
        // The activity passes itself as the RefreshUI, so service replies arrive in doRefresh.
        this.service = new CybServiceImpl(this);
        // Order matters here. The views are found first, then filled, and the text watchers are
        // attached last. As a result, filling the fields at start does not rerun setAccunt, and
        // the stored account from voInfo is shown unchanged.
        this.getInitValue();
        this.setInitValue();
        this.onMyViewClick();
    }

    /*******************************************************
     * 窗口初始化控件监视
     *********************************************************/
    public void onMyViewClick() {
        ((View) this.findViewById(R.id.itemname).getParent())
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            selectItem(v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // accountMake gets the same keyboard and watcher, so editing it also reruns setAccunt,
        // although the result does not read it.
        OnMyFocusChangeListener(quantity);
        OnMyFocusChangeListener(discount);
        OnMyFocusChangeListener(price);
        OnMyFocusChangeListener(accountMake);
    }

    /********************************************************
     * 窗口输入控件监视
     *******************************************************/
    public void OnMyFocusChangeListener(EditText editText) {
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView text = (TextView) v;
                // A tap opens the BottomPop number keyboard on the tapped field.
                new BottomPop.Builder(CybookBillItemEditActivity.this).createNumberKeyoard().show(text);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text change reruns the calculation, including changes made by code such as
                // onActivityResult.
                setAccunt();
            }
        });

    }

    /********************************************************
     * 算帐处理
     *******************************************************/
    public void setAccunt() {
        // Discount is a percentage. For example, price 12.5, quantity 2 and discount 80 give 12.5
        // × 2 × 80 / 100 = 20.0, shown as "20.0" by string concatenation.
        double mPrice = StringUtil.txtToNum(price.getText().toString());
        double mQuantiey = StringUtil.txtToNum(quantity.getText().toString());
        double mDiscount = StringUtil.txtToNum(discount.getText().toString());
        String mAccount = "" + mPrice * mQuantiey * mDiscount / 100;
        account.setText(mAccount);
    }

    /*********************************************************
     * 获取页面初始信息
     *******************************************************/
    private void getInitValue() {
        //添加组件
        itemid = (TextView) this.findViewById(R.id.itemid);
        itemcode = (TextView) this.findViewById(R.id.itemcode);
        itemname = (TextView) this.findViewById(R.id.itemname);
        quantity = (EditText) this.findViewById(R.id.quantity);
        unit = (TextView) this.findViewById(R.id.unit);
        discount = (EditText) this.findViewById(R.id.discount);
        price = (EditText) this.findViewById(R.id.price);
        account = (TextView) this.findViewById(R.id.account);
        accountMake = (EditText) this.findViewById(R.id.accountMake);
        mmName = (EditText) this.findViewById(R.id.mmName);
        request = (EditText) this.findViewById(R.id.request);
        ifGift = (RadioGroup) this.findViewById(R.id.ifGift);
    }

    private void setInitValue() {
        this.voInfo = (CybookBillItem) this.getIntent().getSerializableExtra("voInfo");
        // With no item passed, a new line is built for the order whose id came as "pkId". parseInt
        // throws if getOrgId is not numeric.
        if (this.voInfo == null) {
            String pkId = (String) this.getIntent().getSerializableExtra("pkId");
            this.voInfo = new CybookBillItem();
            this.voInfo.setBookid(pkId);
            this.voInfo.setOrgid(Integer.parseInt(this.getOrgId()));
            this.voInfo.setDiscount(100.00d);
            this.voInfo.setQuantity(1.00d);
            this.voInfo.setIfGift(0L);
        }
        itemid.setText(this.voInfo.getItemid());
        itemcode.setText(this.voInfo.getItemcode());
        itemname.setText(this.voInfo.getItemname());
        // Quantity and discount are shown by plain concatenation, such as "1.0" and "100.0", while
        // the money fields go through NumUtil.numToStr.
        quantity.setText("" + this.voInfo.getQuantity());
        unit.setText(this.voInfo.getUnitName());
        discount.setText("" + this.voInfo.getDiscount());
        price.setText(NumUtil.numToStr(this.voInfo.getPrice()));
        account.setText(NumUtil.numToStr(this.voInfo.getAccount()));
        accountMake.setText(NumUtil.numToStr(this.voInfo.getAccountMake()));
        mmName.setText(this.voInfo.getMmName());
        request.setText(this.voInfo.getRequest());
        // A gift flag of 1 checks ifGift1. Any other value checks ifGift0.
        ifGift.check(this.voInfo.getIfGift() == 1 ? R.id.ifGift1 : R.id.ifGift0);

    }

    /**
     * The form values overwrite their fields. Fields the form lacks, such as bookid and orgid,
     * come from the value ParamUtil.cloneObject returns for voInfo, and save reads bookid from it.
     */
    private CybookBillItem getNewInfo() throws Exception {
        CybookBillItem item = (CybookBillItem) ParamUtil.cloneObject(this.voInfo);
        item.setItemid(this.itemid.getText().toString());
        item.setItemcode(this.itemcode.getText().toString());
        item.setItemname(this.itemname.getText().toString());
        item.setQuantity(StringUtil.txtToNum(this.quantity.getText().toString()));
        item.setUnitName(this.unit.getText().toString());
        item.setDiscount(StringUtil.txtToNum(this.discount.getText().toString()));
        item.setPrice(StringUtil.txtToNum(this.price.getText().toString()));
        item.setAccount(StringUtil.txtToNum(this.account.getText().toString()));
        item.setAccountMake(StringUtil.txtToNum(this.accountMake.getText().toString()));
        item.setMmName(this.mmName.getText().toString());
        item.setRequest(this.request.getText().toString());
        // Any checked id other than ifGift1, including no selection, gives 0.
        item.setIfGift(ifGift.getCheckedRadioButtonId() == R.id.ifGift1 ? 1L : 0L);
        return item;
    }

    /*********************************************************
     * 保存
     *********************************************************/
    public void save(View view) throws Exception {
        // Only the item name is checked. The numeric fields go to StringUtil.txtToNum as typed.
        if (Validation.isEmpty(itemname.getText().toString())) {
            this.showToast("名称不能为空");
            return;
        }
        this.showProgressBarDialog();

        // getNewInfo rebuilds the item from the form on each call, so all three calls here read
        // the same field values.
        List<NameValuePair> param = ParamUtil.getParamList(this.getNewInfo(), PERFIX);
        //外键值set时，需要写id字段
        param.add(new BasicNameValuePair(PERFIX + ".cybItem.itemid",
                this.getNewInfo().getItemid() + ""));
        param.add(new BasicNameValuePair(PERFIX + ".cybookBill.bookid",
                this.getNewInfo().getBookid() + ""));
        // The reply comes back to doRefresh tagged UPDATA, with CybookBillItem named as its result
        // class.
        this.service.doMyExcute(UPDATA, param, CybookBillItem.class);
    }

    /**
     * 用于消息返回
     *
     * @param msg
     */
    @Override
    public void doRefresh(BaseMessage msg) {
        this.Acitivity_This.hideProgressDialog();
        this.dismissProgressBarDialog();
        // On failure the server message is shown and the screen stays open so the user can retry.
        if (!msg.isSuccess()) {
            this.showToast("操作失败:\n" + msg.getMsg());
        } else {
            if (UPDATA.equals(msg.getRequestCode())) {
                // voInfo is replaced by the item in the reply, so the caller gets the values as
                // saved.
                this.voInfo = (CybookBillItem) msg.getData();
                Intent intent = new Intent();
                intent.putExtra("voInfo", this.voInfo);
                this.setResult(100, intent);
            } else {
                // Replies to any other request code leave the screen open.
                return;
            }
            this.finish();
        }
    }

    /**
     * 功能说明:商品选择
     *
     * @param view
     * @throws Exception
     */

    public void selectItem(View view) throws Exception {
        Intent intent = new Intent(this, CybItemListActivity.class);
        intent.putExtra("ISSELECT", "YES");
        // Request code 4 is matched in onActivityResult.
        this.startActivityForResult(intent, 4);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a pick, each setText on a watched field reruns setAccunt, and then account is set
        // directly. For example, stdPrice 8.5 with quantity "1" and discount "100" computes 8.5 ×
        // 1 × 100 / 100 = 8.5, and account then reads "8.5".
        if (requestCode == 4 && resultCode == CybItemListActivity.SELECTITEMSUSESS) {
            try {
                CybItem pbp = (CybItem) data.getSerializableExtra("voInfo");
                this.itemid.setText(pbp.getItemid() + "");
                this.itemcode.setText(pbp.getItemcode());
                this.itemname.setText(pbp.getItemname());
                this.price.setText(pbp.getStdPrice()+"");
                this.unit.setText(pbp.getUnitName());
                this.quantity.setText("1");
                this.discount.setText("100");
                this.account.setText(pbp.getStdPrice()+"");
            } catch (Exception e) {
                Log.e("CybookBillItemEditActivity", "", e);
            }
        }
    }


    /**************************************************************************
     * 判断是否有修改
     *************************************************************************/
    @Override
    public boolean isUpdate() {
        // This reports a change when any PROPERTY field differs between voInfo and a freshly built
        // form item. If building that item throws, it reports no change.
        try {
            if (ObjectUtil.isObjEqual(this.voInfo, this.getNewInfo(), PROPERTY)) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}

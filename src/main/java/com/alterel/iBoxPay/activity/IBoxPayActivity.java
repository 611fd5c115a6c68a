/*
 * Lets the user pick one of seven payment methods for an order passed in by intent, then runs the
 * trade through the cashbox SDK. On creation it shows the amount and goods name and makes sure
 * merchant parameters and SDK authorization exist; the pay button is shown only once authorization
 * succeeds. Pressing pay resets the transaction id and callback URL and asks the server for a
 * signature. When doRefresh receives the signature, it starts the trade matching the selected
 * toggle. A successful trade ends the activity with result 100, a failed server request with 200,
 * and a failed trade is only logged.
 */
package com.alterel.iBoxPay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.icyt.android.R;

import com.iboxpay.cashbox.minisdk.CashboxProxy;
import com.iboxpay.cashbox.minisdk.PayType;
import com.iboxpay.cashbox.minisdk.SignType;
import com.iboxpay.cashbox.minisdk.callback.ITradeCallback;
import com.iboxpay.cashbox.minisdk.exception.ConfigErrorException;
import com.iboxpay.cashbox.minisdk.model.ErrorMsg;
import com.iboxpay.cashbox.minisdk.model.ParcelableBitmap;
import com.iboxpay.cashbox.minisdk.model.ParcelableMap;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.iBoxPay.entity.IBoxPayOrder;
import com.alterel.iBoxPay.service.PosServiceImpl;
import com.alterel.iBoxPay.utils.IBoxPayAuthCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

public class IBoxPayActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = IBoxPayActivity.class.getSimpleName();

    /**
     * Intent extra key under which the caller puts a Serializable IBoxPayOrder; initData casts it
     * to that type.
     */
    public static final String serializableExtraKey = "IBoxPayOrder";
    private RelativeLayout mSwipCardRl,mWechatScanRl,mWechatCodeRl,mZhifubaoCodeRl,mZhifubaoscanRl,mCashPayRl,mFinancePayRl;
    private Button mPayBtn;
    private TextView mPayAmountTv,mGoodsNameTv;
    private ToggleButton mSwipBtn,mWechatScanBtn,mWechatCodeBtn,mZhifubaoCodeBtn,mZhifubaoScanBtn,mCashPayBtn,mFinancePayBtn;
    private Context mContext;
    private String mCbTradeNo,mTradeTime;
    /**
     * Loaded once in initData; its transaction id and callback URL are rewritten before each
     * signing request.
     */
    private IBoxPayOrder order;
    /**
     * Signature from the latest getPosSign reply, passed to every startTrading call; null until
     * the first reply arrives.
     */
    private String sign;
    /**
     * Sends the parameter and signature requests, whose replies return through doRefresh keyed by
     * request code.
     */
    private PosServiceImpl posService;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_pay_order);

        // initView must run first because initData writes into the text views, and initData must
        // precede initPos because initPos uses the posService it creates.
        initView();
        initData();
        initPos();
    }

    private void initData(){
        posService = new PosServiceImpl(this);
        Intent intent = getIntent();
        order = (IBoxPayOrder)intent.getSerializableExtra(serializableExtraKey);
        mPayAmountTv.setText(order.getAmount());
        mGoodsNameTv.setText(order.getGoodsName());
    }

    private void initView(){
        mContext = IBoxPayActivity.this;
        mSwipCardRl = (RelativeLayout)findViewById(R.id.rl_swip);
        mWechatScanRl = (RelativeLayout)findViewById(R.id.rl_wechat_scan);
        mWechatCodeRl = (RelativeLayout)findViewById(R.id.rl_wechat_code);
        mZhifubaoCodeRl = (RelativeLayout)findViewById(R.id.rl_zhifubao_code);
        mZhifubaoscanRl = (RelativeLayout)findViewById(R.id.rl_zhifubao_scan);
        mCashPayRl = (RelativeLayout)findViewById(R.id.rl_cash_pay);
        mFinancePayRl = (RelativeLayout)findViewById(R.id.rl_consume_pay);

        mPayBtn = (Button)findViewById(R.id.btn_pay);

        mPayAmountTv = (TextView)findViewById(R.id.tv_amount);
        mSwipBtn = (ToggleButton)findViewById(R.id.rbtn_pay_type_selected_swip);
        mWechatScanBtn = (ToggleButton)findViewById(R.id.rbtn_pay_type_selected_wechat_scan);
        mWechatCodeBtn = (ToggleButton)findViewById(R.id.rbtn_pay_type_selected_wechat_code);
        mZhifubaoCodeBtn = (ToggleButton)findViewById(R.id.rbtn_pay_type_selected_zhifubao_code);
        mZhifubaoScanBtn = (ToggleButton)findViewById(R.id.rbtn_pay_type_selected_zhifubao_beisao);
        mCashPayBtn = (ToggleButton)findViewById(R.id.rbtn_pay_type_selected_cash_pay);
        mFinancePayBtn = (ToggleButton)findViewById(R.id.rbtn_pay_type_selected_consume_pay);
        mGoodsNameTv = (TextView)findViewById(R.id.tv_goods_name);
        // Card payment is the selected method until the user taps another row.
        mSwipBtn.setSelected(true);
        mSwipCardRl.setOnClickListener(this);
        mWechatScanRl.setOnClickListener(this);
        mWechatCodeRl.setOnClickListener(this);
        mZhifubaoCodeRl.setOnClickListener(this);
        mZhifubaoscanRl.setOnClickListener(this);
        mCashPayRl.setOnClickListener(this);
        mFinancePayRl.setOnClickListener(this);
        // The pay button has its own listener, so its taps never reach the row switch in onClick.
        // That listener is a field initializer, so it already exists when this line runs.
        mPayBtn.setOnClickListener(payOrderClickListener);

        // Keeps the button hidden unless authorization already succeeded; checkAuth's success
        // callback calls this again.
        showOrHideBtn();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clearing every toggle before selecting the tapped one leaves exactly one payment type
        // selected after any row tap.
        clearCheckStatus();
        switch (id){
            case R.id.rl_swip:
                mSwipBtn.setSelected(true);
                break;
            case R.id.rl_wechat_scan:
                mWechatScanBtn.setSelected(true);
                break;
            case R.id.rl_wechat_code:
                mWechatCodeBtn.setSelected(true);
                break;
            case R.id.rl_zhifubao_code:
                mZhifubaoCodeBtn.setSelected(true);
                break;
            case R.id.rl_zhifubao_scan:
                mZhifubaoScanBtn.setSelected(true);
                break;
            case R.id.rl_cash_pay:
                mCashPayBtn.setSelected(true);
                break;
            case R.id.rl_consume_pay:
                mFinancePayBtn.setSelected(true);
                break;
            default:
                break;
        }

    }

    /**
     * Each selected toggle starts its own trade. Because initView and onClick keep one toggle
     * selected, one signature reply leads to one trade.
     */
    private void payOrder(){
        if(mSwipBtn.isSelected()){
            paySwipCard();
        }
        if(mWechatScanBtn.isSelected()){
            payWechatScan();
        }
        if(mWechatCodeBtn.isSelected()){
            payWechatCode();
        }
        if(mZhifubaoCodeBtn.isSelected()){
            payZhiFuBao();
        }
        if(mZhifubaoScanBtn.isSelected()){
            payZhiFuBaoScan();
        }
        if(mCashPayBtn.isSelected()){
            payCash();
        }
        if(mFinancePayBtn.isSelected()){
            payFinance();
        }
    }

    private void resetTransactionId() {
        // Writes the current epoch time in milliseconds as decimal text, so the id differs between
        // pay taps made at different times.
        order.setTransactionId(System.currentTimeMillis()+"");
    }

    //设置各种支付方式类型
    private void resetCallBackUrl() {
        //刷卡支付
        if(mSwipBtn.isSelected()){
            // Each branch replaces any earlier payFromType value, so the URL carries only the code
            // of the currently selected type.
            appendCallBackUrlParam(order, "payFromType", "0");
        }
        //微信扫码
        if(mWechatScanBtn.isSelected()){
            appendCallBackUrlParam(order, "payFromType", "1");
        }
        //微信二维码
        if(mWechatCodeBtn.isSelected()){
            appendCallBackUrlParam(order, "payFromType", "2");
        }
        //支付宝二维码
        if(mZhifubaoCodeBtn.isSelected()){
            appendCallBackUrlParam(order, "payFromType", "3");
        }
        //支付宝扫码
        if(mZhifubaoScanBtn.isSelected()){
            appendCallBackUrlParam(order, "payFromType", "4");
        }
        //现金支付
        if(mCashPayBtn.isSelected()){
            appendCallBackUrlParam(order, "payFromType", "5");
        }
        //金融支付
        if(mFinancePayBtn.isSelected()){
            appendCallBackUrlParam(order, "payFromType", "6");
        }
    }

    /**
     * Sets one query parameter on the order's callback URL after removing any earlier payFromType
     * pair. A null URL or name leaves the order unchanged, and a null value becomes an empty one.
     */
    private void appendCallBackUrlParam(IBoxPayOrder order, String pName,String pVal) {
        String callbackUrl = order.getCallbackUrl();
        if (callbackUrl==null || pName==null) {
            return;
        }
        // The class [&|?] matches one of &, | or ?, and \\d matches a single digit, so
        // "/notify?id=7&payFromType=3" becomes "/notify?id=7" before the new pair is added.
        callbackUrl = callbackUrl.replaceAll("[&|?]payFromType=\\d", "");
        String c = "";
        // With a query already present the pair is joined by &; otherwise it starts the query.
        // "/notify?id=7" gives "/notify?id=7&payFromType=0", and "/notify" gives
        // "/notify?payFromType=0".
        if (callbackUrl.indexOf("?")>-1) {
            c = callbackUrl+"&";
        } else {
            c = callbackUrl+"?";
        }
        order.setCallbackUrl(c+pName+"="+(pVal==null?"":pVal));
    }

    private void paySwipCard(){
        try {
            ParcelableMap extraData = new ParcelableMap();
            extraData.put("transactionId", order.getTransactionId()); // 防重码
            extraData.put("orderTime", order.getOrderTime());        // 订单时间
            extraData.put("callbackUrl", order.getCallbackUrl());    // 订单回调
            extraData.put("printOrder", order.getOrderNo());        // 打印的订单号
            // Card trades are started here rather than in operatePay. The amount is passed in fen,
            // and the signature is the one doRefresh stored just before payOrder ran.
            CashboxProxy.getInstance(mContext)
                    .startTrading(PayType.TYPE_CARD,
                            order.getTradeMoneyFen(),
                            order.getOutTradeNo(), order.getTransactionId(),
                            SignType.TYPE_MD5,sign,
                            extraData, new ITradeCallback() { // 交易回调
                                @Override
                                public void onTradeSuccess(ParcelableMap resultData) {
                                    Log.d(TAG, "交易成功");
                                    // Every key the SDK returns is logged, but none is copied into
                                    // the result intent.
                                    Set<String> keySet = resultData.getMap().keySet();
                                    for (String keyVal : keySet) {
                                        Log.d(TAG, keyVal+":"+resultData.get(keyVal));
                                    }
                                    //返回正常
                                    Intent resultIntent=new Intent();
                                    // 设置返回结果
                                    setResult(100, resultIntent);
                                    // Result 100 marks a successful trade for the caller, as 200
                                    // in doRefresh marks a failed server request.
                                    finish();
                                }

                                // A success that also returns a signature bitmap is handled like a
                                // plain success; the bitmap is not read.
                                @Override
                                public void onTradeSuccessWithSign(ParcelableMap resultData, ParcelableBitmap signBitmap) {
                                    Log.e( "&&&&&", "onTradeSuccessWithSign");
                                    Log.d(TAG, "交易成功");
                                    Set<String> keySet = resultData.getMap().keySet();
                                    for (String keyVal : keySet) {
                                        Log.d(TAG, keyVal+":"+resultData.get(keyVal));
                                    }
                                    //返回正常
                                    Intent resultIntent=new Intent();
                                    // 设置返回结果
                                    setResult(100, resultIntent);
                                    finish();
                                }

                                // Failure only logs the message and code. The activity stays open,
                                // so another method can be chosen and pay tapped again.
                                @Override
                                public void onTradeFail(ErrorMsg errorMsg) {
                                    Log.e(TAG, errorMsg.getErrorMsg() + "[" + errorMsg.getErrorCode() + "]");
                                }
                            });
        } catch (ConfigErrorException e) {
            // A configuration error is only printed, so no trade starts and no result is set.
            e.printStackTrace();
        }
    }

    private void payWechatScan(){
        operatePay("微信扫码支付",PayType.TYPE_WEIPAY_SCAN);
    }

    private void payWechatCode(){
        operatePay("微信二维码支付",PayType.TYPE_WEIPAY_QRCODE);
    }

    private void payZhiFuBao(){
        operatePay("支付宝二维码支付",PayType.TYPE_ALIPAY);
    }

    private void payZhiFuBaoScan(){
        operatePay("支付宝扫码支付",PayType.TYPE_ALIPAY_SCAN);
    }

    private void payCash(){
        operatePay("现金支付",PayType.TYPE_CASH);
    }
    private void payFinance(){
        operatePay("消费金融支付",PayType.TYPE_FINANCE);
    }

    /**
     * Shared path for the six non-card types. It builds the same base extras as card payment, adds
     * printOrder and a subject for each type group, then starts the trade with the stored
     * signature.
     */
    private void operatePay(String subject,PayType type){
        ParcelableMap extraData = new ParcelableMap();
        extraData.put("transactionId", order.getTransactionId());//防重码
        extraData.put("orderTime", order.getOrderTime());//订单时间
        extraData.put("callbackUrl", order.getCallbackUrl());// 订单回调
        // The two TYPE_WEIPAY types share one subject, as do TYPE_ALIPAY and TYPE_ALIPAY_SCAN.
        if(type==PayType.TYPE_WEIPAY_QRCODE||type==PayType.TYPE_WEIPAY_SCAN){
            extraData.put("printOrder", order.getOrderNo());// 打印的订单号
            extraData.put("subject", "微信支付订单");
        }else if(type==PayType.TYPE_ALIPAY||type==PayType.TYPE_ALIPAY_SCAN){
            extraData.put("printOrder", order.getOrderNo());// 打印的订单号
            extraData.put("subject", "支付宝支付订单");
        }else if(type==PayType.TYPE_CASH){
            extraData.put("printOrder", order.getOrderNo());// 打印的订单号
            extraData.put("subject", "现金支付订单");
        }else if(type==PayType.TYPE_FINANCE){
            extraData.put("printOrder", order.getOrderNo());// 打印的订单号
            extraData.put("subject", "钱盒钱包支付订单");
        }
        try {
            CashboxProxy.getInstance(mContext).startTrading(type,
                    order.getTradeMoneyFen(),//交易金额(分)
                    order.getOutTradeNo(),//订单号
                    order.getTransactionId(), SignType.TYPE_MD5,sign,
                    extraData, new ITradeCallback() {
                        @Override
                        public void onTradeSuccess(ParcelableMap resultData) {
                            // As with card payment, every returned key is logged and the result
                            // intent stays empty.
                            Set<String> keySet = resultData.getMap().keySet();
                            for (String keyVal : keySet) {
                                Log.d(TAG, keyVal+":"+resultData.get(keyVal));
                            }
                            //返回正常
                            Intent resultIntent=new Intent();
                            // 设置返回结果
                            setResult(100, resultIntent);
                            finish();

                        }

                        @Override
                        public void onTradeSuccessWithSign(ParcelableMap resultData, ParcelableBitmap signBitmap) {
                            // As with card payment, a signed success is handled the same way as a
                            // plain success.
                            Log.e( "consume——pay", "-----------------onTradeSuccessWithSign");
                            setResult(100, new Intent());
                            finish();
                        }

                        @Override
                        public void onTradeFail(ErrorMsg errorMsg) {
                            // A failed trade is logged at debug level only; no toast is shown and
                            // the screen stays open.
                            Log.d(TAG, errorMsg.getErrorMsg() + "[" + errorMsg.getErrorCode() + "]");
                        }
                    });
        } catch (ConfigErrorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selection here is the View selected state, not the ToggleButton checked state, and payOrder
     * reads the same flag.
     */
    private void clearCheckStatus(){
        mSwipBtn.setSelected(false);
        mWechatScanBtn.setSelected(false);
        mWechatCodeBtn.setSelected(false);
        mZhifubaoCodeBtn.setSelected(false);
        mZhifubaoScanBtn.setSelected(false);
        mCashPayBtn.setSelected(false);
        mFinancePayBtn.setSelected(false);
    }
    /**
     * Converts the amount text from yuan to fen: "12.5" becomes 1250.0 and then "1250", with the
     * long cast dropping any remaining fraction. Empty text is returned unchanged, and non-numeric
     * text throws NumberFormatException.
     */
    private String getAmount(){
        String str = mPayAmountTv.getText().toString();
        if(!TextUtils.isEmpty(str)) {
            str = String.valueOf((long)(Double.parseDouble(str)*100));
        }
        return str;
    }

    /**
     * Inverse of getAmount: "1250" gives "12.5".
     */
    private String toYuanAmount(String fenAmount) {
        return String.valueOf(Double.parseDouble(fenAmount)/100);
    }

    /**
     * 初始化POS参数
     */
    public void initPos() {

        // Both parameters live in static ClientApplication fields, so once fetched they are reused
        // by later instances of this screen without another request.
        if (Validation.isEmpty(ClientApplication.mAppCode)
                || Validation.isEmpty(ClientApplication.mMerchantNo)) {
            showProgressBarDialog("签到验证中...");
            // The reply arrives in doRefresh, which on success stores both parameters and then
            // calls checkAuth. Authorization therefore follows parameter loading.
            posService.getOrgPosParams("getIBoxPayParams");
        } else {
            checkAuth();
        }
    }

    /**
     * 获取POS签名
     */
    public void getPosSign() {
        resetTransactionId();//交易编号每次点支付重置
        resetCallBackUrl();//重置回调
        showProgressBarDialog("安全加密中...");
        // The id and URL are rewritten before the order is sent for signing, so the signed order
        // and the later trade extras carry the same values.
        posService.getPosSign("getPosSign", order);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // Closes the dialog for every reply, whichever request it answers.
        dismissProgressBarDialog();
        if (!message.isSuccess()) {
            dismissProgressBarDialog();
            this.showToast(message.getMsg());
            // Any failed request, whether for parameters or a signature, ends the screen with
            // result 200.
            setResult(200, new Intent());
            finish();
            return;
        }

        if ("getIBoxPayParams".equals(message.getRequestCode())) {
            JSONObject jsonObject = (JSONObject) message.getData();
            try {
                // org.json get throws JSONException for a missing key. A reply without appCode or
                // merchantNo therefore skips checkAuth and only prints the trace.
                ClientApplication.mAppCode = (String)jsonObject.get("appCode");
                ClientApplication.mMerchantNo = (String)jsonObject.get("merchantNo");
                checkAuth();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("getPosSign".equals(message.getRequestCode())) {
            JSONObject jsonObject = (JSONObject) message.getData();
            try {
                // Replaced on every successful reply, so each pay tap uses a fresh signature.
                // payOrder runs only after the signature is stored.
                sign = (String)jsonObject.get("sign");
                if (sign != null) {
                    payOrder();
                } else {
                    showToast("获取加密失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //判断按钮是否有权限
    public void showOrHideBtn(){
        if(ClientApplication.isIBoxAuth()){
            // Visible only while the application reports authorization; GONE also removes the
            // button from the layout.
            mPayBtn.setVisibility(View.VISIBLE);
        }else{
            mPayBtn.setVisibility(View.GONE);
        }
    }
    /**
     * 检查授权
     */
    private void checkAuth() {
        // onSuccess re-checks visibility, so the pay button appears once authorization completes.
        // onFail only shows a toast and leaves the button as showOrHideBtn last set it.
        ClientApplication.initIBoxPay(this, new IBoxPayAuthCallBack() {

            @Override
            public void onSuccess() {
                showOrHideBtn();//认证成功之后 如果有权限才显示出来
            }

            @Override
            public void onFail(Exception e) {
                IBoxPayActivity.this.showToast("POS签到失败:" + e.getMessage());
            }
        });
    }

    //设置支付按钮点击事件
    private View.OnClickListener payOrderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Starts the sign-then-pay chain. The trade itself begins only when doRefresh handles
            // the signature reply.
            getPosSign();
        }
    };
}

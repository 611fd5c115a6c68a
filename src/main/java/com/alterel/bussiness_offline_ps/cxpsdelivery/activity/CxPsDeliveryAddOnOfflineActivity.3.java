package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import java.text.DecimalFormat;

/**
 * 买送货清单添加和修改Activity
 */
public class CxPsDeliveryAddOnOfflineActivity extends BaseActivity {

    private TextView wldwName, psUserName1, driverName, ckOutName, ckInName, itemCarName, linename, bankName, jePreUse, psDate;
    private EditText slPackageReal, slBulkReal, jeThisPay, jeDis;
    private Button qianShouBtn, btnSave;
    private EditText remark;
    private TextView t_boxMin, t_boxMax, t_boxMinBulk, t_boxMaxBulk, t_psFrequency;
    private CxPsDelivery cxPsDelivery;
    private double yeYsk = 0;
    /**
     * Read once, when the activity object is constructed. A later change to the user's setting has
     * no effect on this screen.
     */
    private boolean ifSamePs = getUserInfo().getIfSamePs() == 1;
    private boolean jeThisPayFlan = true;
    private CwBaseBank cwBaseBank;

    public void onMyViewClick() {
        // Drops the hint icon wherever quantity editing is refused. With the right granted and a
        // khKcLevel other than "0" or "1", the icon stays, but the fields are still made read-only
        // further down.
        if (!Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")) {
            slPackageReal.setCompoundDrawables(null, null, null, null);
            slBulkReal.setCompoundDrawables(null, null, null, null);
        } else {
            if ("1".equals(getUserInfo().getKhKcLevel())) {
                slPackageReal.setCompoundDrawables(null, null, null, null);
                slBulkReal.setCompoundDrawables(null, null, null, null);
            }
        }

        // A delivery that carries a ship id hides the driver, line and delivery-person rows and
        // loses the customer row's icon.
        if (!Validation.isEmpty(cxPsDelivery.getShipId())) {
            findViewById(R.id.driverNameView).setVisibility(View.GONE);
            findViewById(R.id.driverNameTr).setVisibility(View.GONE);
            findViewById(R.id.linenameView).setVisibility(View.GONE);
            findViewById(R.id.linenameTr).setVisibility(View.GONE);
            findViewById(R.id.psUserNameView).setVisibility(View.GONE);
            findViewById(R.id.psUserNameTr).setVisibility(View.GONE);
            findViewById(R.id.psUserName2View).setVisibility(View.GONE);
            findViewById(R.id.psUserName2Tr).setVisibility(View.GONE);
            wldwName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The car row appears only when both the user setting and this delivery's flag are 1.
        // Appending "" lets the comparison work for any numeric getter type. If the getter returns
        // a boxed null, the text becomes "null" and never matches.
        if(ifSamePs && "1".equals(cxPsDelivery.getIfSamePs() + "")){
            findViewById(R.id.itemCarView).setVisibility(View.VISIBLE);
            findViewById(R.id.itemCarTr).setVisibility(View.VISIBLE);
        }

        if ("0".equals(getUserInfo().getIfPsUser())) {
            findViewById(R.id.psUserNameView).setVisibility(View.GONE);
            findViewById(R.id.psUserNameTr).setVisibility(View.GONE);
            findViewById(R.id.psUserName2View).setVisibility(View.GONE);
            findViewById(R.id.psUserName2Tr).setVisibility(View.GONE);
        }
        if (statusCan(cxPsDelivery.getStatus() + "")) {//配送单状态可编辑才能编辑
            remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Acitivity_This, EditRemarkActivity.class);
                    intent.putExtra("remark", remark.getText().toString());
                    startActivityForResult(intent, 1);
                }
            });
            setDateView(psDate);
            jeThisPay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // When the flag is off, no keypad appears, but returning false still lets the
                    // field handle the touch itself.
                    if (!jeThisPayFlan) {
                        return false;
                    }
                    TextView tv = (TextView) view;
                    new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                    // Returning false leaves the event unconsumed, so the EditText still gets
                    // focus and cursor placement.
                    return false;
                }
            });
            //抹零监听
            jeDis.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    TextView tv = (TextView) view;
                    new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                    return false;
                }
            });
            //抹零重新计算本次应付和余额
            jeDis.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any change to the discount recomputes the amounts immediately, including
                    // while the user is still typing.
                    setJeAccount(false);
                }
            });
            //销售预收款余额，抹零假如本次预收使用时要相应修改
            if ((cxPsDelivery == null || cxPsDelivery.getDefaultUsePre() == null || cxPsDelivery.getDefaultUsePre() != 1) && "0".equals(getUserInfo().getIfPrePayment() + "")) {
                jePreUse.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        TextView tv = (TextView) view;
                        new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                        return false;
                    }
                });
            }

            //本次预收使用不能超过预收款余额
            jePreUse.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Calling setText here fires this watcher again, but the second pass sees
                    // exactly yeYsk, which is not greater, so it stops. With a balance of 50,
                    // typing 80 leaves 50 in the field. While yeYsk is still at its initial 0, any
                    // positive entry is cut back to 0.
                    if (StringUtil.txtToNum(editable.toString()) > yeYsk) {
                        jePreUse.setText(NumUtil.numToStr(yeYsk));
                    }
                }
            });


            //套装库存
            if (Rights.isGranted("/cx/cxPsDelivery!updateSlPackageReal.action*")) {
                // Quantity fields take input only when the right is granted and khKcLevel is "0".
                // Every other combination removes the keypad and focus.
                if ("0".equals(getUserInfo().getKhKcLevel())) {
                    slPackageReal.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            TextView tv = (TextView) view;
                            new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                            return false;
                        }
                    });
                    slBulkReal.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            TextView tv = (TextView) view;
                            new BottomPop.Builder(CxPsDeliveryAddOnOfflineActivity.this).createNumberKeyoard().show(tv);
                            return false;
                        }
                    });
                } else {
                    slPackageReal.setOnTouchListener(null);
                    slPackageReal.setFocusable(false);
                    slBulkReal.setOnTouchListener(null);
                    slBulkReal.setFocusable(false);
                }
            } else {
                slPackageReal.setOnTouchListener(null);
                slPackageReal.setFocusable(false);
                slBulkReal.setOnTouchListener(null);
                slBulkReal.setFocusable(false);
            }

        } else {
            jeThisPay.setOnTouchListener(null);
            jeThisPay.setFocusable(false);
            jeDis.setOnTouchListener(null);
            jeDis.setFocusable(false);
            slPackageReal.setOnTouchListener(null);
            slPackageReal.setFocusable(false);
            View psDateParent = (View) psDate.getParent();
            psDateParent.setOnClickListener(null);
            slBulkReal.setOnTouchListener(null);
            slBulkReal.setFocusable(false);
        }

        // These pickers are wired outside the status check, so they stay clickable even when the
        // status blocks editing.
        View wldwNameParent = (View) wldwName.getParent();
        wldwNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectKH(wldwName);
            }
        });
        View driverNameParent = (View) driverName.getParent();
        driverNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectJBR(driverName);
            }
        });
        View psUserName1Parent = (View) psUserName1.getParent();
        psUserName1Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPSY1(psUserName1);
            }
        });
        View itemCarParent = (View) itemCarName.getParent();
        itemCarParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCar(itemCarName);
            }
        });
        View ckOutNameParent = (View) ckOutName.getParent();
        ckOutNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCKOut(ckOutName);
            }
        });
        View ckInNameParent = (View) ckInName.getParent();
        ckInNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCKIn(ckInName);
            }
        });
        ((View) findViewById(R.id.text).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHP(v, 0);
            }
        });
        ((View) findViewById(R.id.text2).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHP(v, 1);
            }
        });
        View linenameParent = (View) linename.getParent();
        linenameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLine(linename);
            }
        });
        View bankNameParent = (View) bankName.getParent();
        bankNameParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBank(bankName);
            }
        });
        // Runs after the listeners are wired. It sets row visibility from the pay type, then the
        // sign-off button state.
        getPayTypeChange(cxPsDelivery.getPayType());
        ifShowQsBtn();
    }

    public void setInItView(CxPsDelivery cxPsDelivery) {
        // Drops trailing zeros and rounds to at most four decimals: 3.0 shows as "3", 12.50 as
        // "12.5", 1.23456 as "1.2346".
        DecimalFormat df = new DecimalFormat("###.####");
        String d1 = "", d2 = "";
        // Both bounds count as normal. With boxMin 2 and boxMax 10, a quantity of 10 is 正常 and 11
        // is 超标. d1 opens a bracket that d3 closes, so the two TextViews together read like "(正常
        // 最大:10)".
        if (cxPsDelivery.getSlPackageReal() < cxPsDelivery.getBoxMin() || cxPsDelivery.getSlPackageReal() > cxPsDelivery.getBoxMax()) {
            d1 = "(<font color='red' size='16' >超标</font> ";
            slPackageReal.setTextColor(getResources().getColor(R.color.red));
        } else {
            d1 = "(<font color='gray' size='16' >正常</font> ";
            slPackageReal.setTextColor(getResources().getColor(R.color.font_color));
        }
        if (cxPsDelivery.getSlBulkReal() < cxPsDelivery.getBoxMinBulk() || cxPsDelivery.getSlBulkReal() > cxPsDelivery.getBoxMaxBulk()) {
            d2 = "(<font color='red' size='16' >超标</font> ";
            slBulkReal.setTextColor(getResources().getColor(R.color.red));
        } else {
            d2 = "(<font color='gray' size='16' >正常</font> ";
            slBulkReal.setTextColor(getResources().getColor(R.color.font_color));
        }
        String d3 = "<font color='gray' size='12' >最大:</font>" + "<font color='red' size='16' >" + df.format(cxPsDelivery.getBoxMax()) + "</font>) ";
        String d4 = "<font color='gray' size='14sp' >最大:</font>" + "<font color='red' size='16sp' >" + df.format(cxPsDelivery.getBoxMaxBulk()) + "</font>)";

        String str = "每<font  color='red' size='16sp' >" + cxPsDelivery.getPsFrequency() + "</font>天送一次货";

        t_boxMin.setText(Html.fromHtml(d1));
        t_boxMax.setText(Html.fromHtml(d3));
        t_boxMinBulk.setText(Html.fromHtml(d2));
        t_boxMaxBulk.setText(Html.fromHtml(d4));
        // A frequency of 0 means irregular delivery. The prebuilt str is only shown for nonzero
        // values.
        if (cxPsDelivery.getPsFrequency() == 0) {
            t_psFrequency.setText("不定期送货");
        } else {
            t_psFrequency.setText(Html.fromHtml(str));
        }
    }

    /**
     * 判断是否显示签收按钮，修改文字是否为发短信
     */
    private void ifShowQsBtn() {
        // Nothing changes without a customer. Unconfirmed deliveries pick the button label from
        // takeType. Type "2" hides both buttons, and type "9" keeps only save. Any other type
        // leaves the button visible with its current text.
        if (!Validation.isEmpty(cxPsDelivery.getWldwId())) {//客户不为空
            if (cxPsDelivery.getAffirmIf() == 0) {//未确认
                qianShouBtn.setVisibility(View.VISIBLE);
                if ("1".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setText("发短信");
                    btnSave.setText("保存");
                } else if ("3".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setText("密码签收");
                    btnSave.setText("保存");
                } else if ("2".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setVisibility(View.GONE);
                    btnSave.setVisibility(View.GONE);
                } else if ("9".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setVisibility(View.GONE);
                    btnSave.setVisibility(View.VISIBLE);
                }
            } else {
                // Once confirmed, only types "4" and "5" force the sign-off button visible. Other
                // types keep whatever visibility it already had.
                if ("4".equals(cxPsDelivery.getTakeType()) || "5".equals(cxPsDelivery.getTakeType())) {
                    qianShouBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 设置预付款项是否显示
     */
    public void setViewByIfPrePayment() {
        // With prepayment on, the discount and this-payment rows give way to the prepayment and
        // account rows.
        if ("1".equals(getUserInfo().getIfPrePayment() + "")) {
            findViewById(R.id.jeDisView).setVisibility(View.GONE);
            findViewById(R.id.jeDisTr).setVisibility(View.GONE);
            findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
            findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
            findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
            findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
            findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
            findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
            findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
            findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
        }
    }

    /**
     * 修改支付方式影响显示
     */
    private void getPayTypeChange(String payType) {
        if ("0".equals(payType)) {
            findViewById(R.id.jeThisPayView).setVisibility(View.VISIBLE);
            findViewById(R.id.jeThisPayTr).setVisibility(View.VISIBLE);
            findViewById(R.id.jeDisView).setVisibility(View.VISIBLE);
            findViewById(R.id.jeDisTr).setVisibility(View.VISIBLE);
            findViewById(R.id.jeAccountView).setVisibility(View.VISIBLE);
            findViewById(R.id.jeAccountTr).setVisibility(View.VISIBLE);
            findViewById(R.id.lj_jeAccountView).setVisibility(View.VISIBLE);
            findViewById(R.id.lj_jeAccountTr).setVisibility(View.VISIBLE);
            // The prepayment row is shown only if some prepayment was used or paid on this
            // delivery. setViewByIfPrePayment may still force it visible.
            if (cxPsDelivery.getJePreUse() > 0 || cxPsDelivery.getJePre() > 0) {
                findViewById(R.id.line_for_jePre).setVisibility(View.VISIBLE);
                findViewById(R.id.row_for_jePre).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
                findViewById(R.id.row_for_jePre).setVisibility(View.GONE);
            }
            //按预付款设置调整显示
            setViewByIfPrePayment();
        } else {
            findViewById(R.id.bankNameView).setVisibility(View.GONE);
            findViewById(R.id.bankNameTr).setVisibility(View.GONE);
            findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
            findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
            findViewById(R.id.jeDisTr).setVisibility(View.GONE);
            findViewById(R.id.jeDisView).setVisibility(View.GONE);
            findViewById(R.id.jeAccountTr).setVisibility(View.GONE);
            findViewById(R.id.jeAccountView).setVisibility(View.GONE);
            findViewById(R.id.lj_jeAccountTr).setVisibility(View.GONE);
            findViewById(R.id.lj_jeAccountView).setVisibility(View.GONE);
            findViewById(R.id.line_for_jePre).setVisibility(View.GONE);
            findViewById(R.id.row_for_jePre).setVisibility(View.GONE);
            // Any pay type other than "0" replaces cwBaseBank with a fresh empty object,
            // discarding a bank picked earlier.
            cwBaseBank = new CwBaseBank();
        }
        // Runs after both pay-type branches. A delivery that defaults to using prepayment never
        // shows the this-payment row, whatever the pay type or prepayment setting.
        if (cxPsDelivery != null && cxPsDelivery.getDefaultUsePre() != null && cxPsDelivery.getDefaultUsePre() == 1) {
            findViewById(R.id.jeThisPayView).setVisibility(View.GONE);
            findViewById(R.id.jeThisPayTr).setVisibility(View.GONE);
        }

    }


}

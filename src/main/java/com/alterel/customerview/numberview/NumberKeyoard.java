/*
 * Turns a panel of buttons into an on-screen calculator for one TextView: it types digits and a
 * decimal point into the view and adds or subtracts two operands. initView must run first, because
 * it binds the target, blocks the soft keyboard and registers this object as the click listener on
 * the panel keys. onClick routes each key through doAddNum, doOperation or doOk, and these share
 * state: old_txt holds the left operand, curr_operation the pending sign, isCleanTxt makes the
 * next digit start a new number, and isOper stops repeated operator presses from computing again.
 * Every displayed change goes through changeTextView, which notifies the listener and moves the
 * cursor to the end.
 */
package com.alterel.customerview.numberview;

import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import java.math.BigDecimal;

public class NumberKeyoard  implements View.OnClickListener {
    private TextView curr_tv;
    private String curr_operation = "";
    private String old_txt = "";
    private boolean isCleanTxt = false;
    /**
     * True until the first digit or point key, when cleanHightText wipes the starting text once; a
     * leading minus also clears it.
     */
    private boolean isFirst;
    /**
     * Set after an operator key so that a second operator only swaps the pending sign without
     * computing; any other key clears it.
     */
    private boolean isOper = false;
    private OnclickOkable onclickOkable;
    private View layout;
    private OnAfterChangeTextable afterChangeTextable;
    private Button btn_ok;
    public NumberKeyoard(View layout) {
        this.layout=layout;
        isFirst=true;
    }
    public void initView(final TextView curr_tv){
        if(layout==null) return;
        curr_tv.getText().toString();
        this.curr_tv =curr_tv;
        if(curr_tv instanceof EditText) {
            ((EditText) this.curr_tv).setInputType(InputType.TYPE_NULL);//禁止整个EditText软键盘弹出
            ((EditText) this.curr_tv).setKeyListener(null);//禁止输入
            this.curr_tv.requestFocus();
            this.curr_tv.setFocusableInTouchMode(true);
            // Selecting the whole starting text highlights it, and the first digit then replaces
            // it through cleanHightText.
            Spannable spannable = (Spannable) this.curr_tv.getText();
            Selection.selectAll(spannable);
        }
        layout.findViewById(R.id.number_pannel_clean).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_0).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_1).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_2).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_3).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_4).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_5).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_6).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_7).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_8).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_9).setOnClickListener(this);
        layout.findViewById(R.id.number_pannel_plus).setOnClickListener(this);//加
        layout.findViewById(R.id.number_pannel_point).setOnClickListener(this);//点
        layout.findViewById(R.id.number_pannel_sub).setOnClickListener(this);//减
        this.btn_ok=(Button)layout.findViewById(R.id.number_pannel_sure);
        btn_ok.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        // The key's tag supplies the character it types or the operator sign, so the handlers
        // below work from the tag rather than the view id.
        String tag=(String)view.getTag();
        if(curr_tv==null) return;
        switch (view.getId()) {
            /**数字键事件**/
            case R.id.number_pannel_clean:
                isOper=false;
                old_txt="";
                isCleanTxt=false;
                curr_operation="";
                // Restores the OK look on the confirm key, which doOperation switches to an equals
                // look while an operation is pending.
                btn_ok.setBackgroundResource(R.drawable.number_keyboard_btn_ok);
                changeTextView("0");
                break;
            case R.id.number_pannel_0:
            case R.id.number_pannel_1:
            case R.id.number_pannel_2:
            case R.id.number_pannel_3:
            case R.id.number_pannel_4:
            case R.id.number_pannel_5:
            case R.id.number_pannel_6:
            case R.id.number_pannel_7:
            case R.id.number_pannel_8:
            case R.id.number_pannel_9:
            case R.id.number_pannel_point:
                isOper=false;
              cleanHightText(tag);
              doAddNum(tag);
                break;
            /**操作符事件**/
            case R.id.number_pannel_sub:
                doOperation(tag);
                break;
            case R.id.number_pannel_plus:
                doOperation(tag);
                break;
            case R.id.number_pannel_sure:
                isOper=false;
                doOk();
                break;
        }
    }

    private void cleanHightText(String tag) {
        if(isFirst) {
            curr_tv.setText("");
            isFirst=false;
        }
    }

    /**
     * 点击确定事件
     */
    private void doOk() {
        // With no pending operation, the confirm key reports to the OK listener. Otherwise it only
        // finishes the calculation, and a second press is needed to report.
        if ("".equals(curr_operation)){
            if (this.onclickOkable!=null){
                this.onclickOkable.clickOk();
            }
            return;
        }
        computeNum();
    }

    /**
     * 根据操作符计算
     * @param tag
     */
    private void doOperation(String tag) {
        if(!isOper) {
            String temp_result;
            // With a left operand already stored, an operator chains the calculation: stored 5,
            // pending +, display 3, then pressing - shows 8.0 and stores 8.0 as the new left
            // operand.
            if (!"".equals(old_txt)) {
                temp_result = curr_tv.getText().toString();
                if ("+".equals(curr_operation)) { //加
                    temp_result = "" + add(temp_result,old_txt);
                } else if ("-".equals(curr_operation)) { //减
                    // Subtraction keeps the stored operand on the left: stored 10 with 4 displayed
                    // gives 6.0.
                    temp_result = "" + sub(old_txt,temp_result);
                }
                this.curr_operation = tag;
                old_txt=temp_result;
                /**显示当前计算结果，清空当前值**/
                isCleanTxt = true;
                changeTextView(temp_result);
            }else{
                temp_result = curr_tv.getText().toString();
                // A minus pressed on an empty, zero or lone-minus display starts a negative number
                // instead of an operation.
                if("-".equals(tag)){ //第一次按-符号
                    if("0".equals(temp_result)||"".equals(temp_result)||"-".equals(temp_result)){
                        changeTextView("-");
                        curr_tv.setText("-");
                        isFirst=false;
                        return;
                    }else {
                        isCleanTxt = true;
                        old_txt = curr_tv.getText().toString();
                        this.curr_operation = tag;
                        btn_ok.setBackgroundResource(R.drawable.number_keyboard_btn_equal);
                    }
                }else {
                    isCleanTxt = true;
                    // A lone minus would make BigDecimal throw later, so it is stored as 0.
                    old_txt = "-".equals(temp_result) ? "0" : temp_result;
                    this.curr_operation = tag;
                    btn_ok.setBackgroundResource(R.drawable.number_keyboard_btn_equal);
                }
            }
        }
        // Repeated operator presses reach only these two lines, so the last sign pressed wins.
        isOper=true;
        this.curr_operation=tag;
    }

    /**
     * 添加到当前EditText
     * @param s
     */
    private void doAddNum(String s) {
        String curr_value=curr_tv.getText().toString();
        // After an operator or a result, the next key starts a new number instead of appending to
        // the old one.
        if (isCleanTxt){
            isCleanTxt=false;
            curr_value="";
        }else if(!isNumber(curr_value)){
             // Text that isNumber rejects is kept only if it is a partial entry such as -, -0, 0.,
             // -0.00 or empty. Anything else, including a plain 0, is cleared so the key replaces
             // it.
             if(!curr_value.matches("-0|-?(0?\\.0*)?")){
                 curr_value="";
             }
        }
        // A point is ignored when the number already has one, so 3.1 stays 3.1.
        if (".".equals(s)&&curr_value.contains(".")&&!".".equals(curr_value))
            return;
       curr_value+=s;
        // A point on its own is shown with a leading zero, as 0.
        changeTextView(".".equals(curr_value)?"0"+curr_value:curr_value);
    }

    /**
     * 计算
     */
    private void computeNum() {
        // Uses the displayed value as the right operand, then returns to the no-operation state so
        // the result shows and the next digit starts a new number.
        String temp_result=curr_tv.getText().toString();
        if("+".equals(curr_operation)){ //加
            temp_result=""+add(temp_result,old_txt);
        }else if("-".equals(curr_operation)){ //减
            temp_result=""+sub(old_txt,temp_result);
        }
        old_txt="";
        isCleanTxt=true;
        curr_operation="";
        btn_ok.setBackgroundResource(R.drawable.number_keyboard_btn_ok);
        changeTextView(temp_result);
    }

    /**
     * 使用 curr_tv 替换成 str
     */
    public void changeTextView(String str){
        curr_tv.setText(str);
        if (afterChangeTextable!=null)
            this.afterChangeTextable.changeText(curr_tv);
        if (curr_tv instanceof EditText) {
            // Moves the cursor to the end after each change so the view shows the latest
            // character.
            int len = curr_tv.length();
            ((EditText) curr_tv).setSelection(len);
        }
    }
    /**
     * The sum is taken in BigDecimal, so 0.1 and 0.2 give 0.3. The Double is shown through its
     * string form, so a sum of 8 displays as 8.0.
     */
    public Double add(String arg1,String arg2){
        BigDecimal b1=new BigDecimal(arg1.toString());
        BigDecimal b2=new BigDecimal(arg2.toString());
        return b1.add(b2).doubleValue();//相加  
    }
    /**
     * Returns arg1 minus arg2; text such as - or an empty string makes the BigDecimal constructor
     * throw.
     */
    public Double sub(String arg1,String arg2){
        BigDecimal b1=new BigDecimal(arg1.toString());
        BigDecimal b2=new BigDecimal(arg2.toString());
        return b1.subtract(b2).doubleValue();//相减
    }
    public boolean isNumber(String str){
        return isInteger(str)||isdouble(str);
    }
    public boolean isInteger(String str){
        try{
            // Zero is treated as not an integer, so doAddNum regards a displayed 0 as replaceable.
            return Integer.parseInt(str)!=0;
        }catch (Exception ex){
            return false;
        }
    }
    public boolean isdouble(String str){
        try{
            // Zero values such as 0.0 become empty and fail the point test. Other values pass only
            // when written with a point, so 12 fails here and 1.5 passes.
            str=Double.parseDouble(str)==0?"":str;
            return str.contains(".");
        }catch (Exception ex){
            return false;
        }
    }

    public TextView getCurr_tv() {
        return curr_tv;
    }

    public void setCurr_tv(TextView curr_tv) {
        this.curr_tv = curr_tv;
    }

    public OnclickOkable getOnclickOkable() {
        return onclickOkable;
    }

    public void setOnclickOkable(OnclickOkable onclickOkable) {
        this.onclickOkable = onclickOkable;
    }

    public OnAfterChangeTextable getAfterChangeTextable() {
        return afterChangeTextable;
    }

    public void setAfterChangeTextable(OnAfterChangeTextable afterChangeTextable) {
        this.afterChangeTextable = afterChangeTextable;
    }

    public interface OnAfterChangeTextable{
        void changeText(TextView curr_tv);
    }
    public interface OnclickOkable{
        void clickOk();
    }
}

/*
 * Binds the detail lines of a sale to list rows, showing goods name, spec, unit, price, quantity,
 * amount and, when the user's settings allow, the warehouse. The constructors choose the host
 * activity from the tag string. Only the edit host supplies the bill total views that setAccunt
 * keeps in step when a line's price or quantity changes. The row at the base adapter's current
 * index shows the edit and delete panel, and its buttons hand the line back to the host's delete
 * or edit. The inner click listener opens a numeric keypad for price or quantity and recomputes
 * the amount on each text change.
 */
package com.alterel.bussiness.kc.kcSale.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleEditActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleTabActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleDInfo;
import com.alterel.bussiness.kc.kcSale.viewholder.KcSaleSaleDItemHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;

import java.util.List;

public class KcSaleSaleDListAdapter extends ListAdapter {

    /**
     * When false, a selected row never has its action panel made visible. Only the four-argument
     * constructor sets it; otherwise it stays true.
     */
    private boolean statusCan = true;
    private String tag ;
    /**
     * Host activity, used to build the numeric keypad popup in the inner listener.
     */
    private BaseActivity activity;
    /**
     * Raw bill total and its formatted copy. Both stay null when the host is the tab activity, and
     * setAccunt then skips the total update.
     */
    private TextView jeBill;
    private TextView jeBillStr;

    public KcSaleSaleDListAdapter(BaseActivity activity, List list, String tag) {
        super(activity, list);

        this.tag = tag;
        // Only the exact tag "KcSaleSaleTabsActivity" selects the tab host. Any other tag,
        // including null, casts the activity to KcSaleSaleEditActivity, and that cast fails if the
        // activity is not one.
        if("KcSaleSaleTabsActivity".equals(tag)) {
            this.activity = (KcSaleSaleTabActivity) getActivity();
        } else {
            this.activity = (KcSaleSaleEditActivity) getActivity();
            jeBill = ((KcSaleSaleEditActivity) getActivity()).getJeBill();
            jeBillStr = ((KcSaleSaleEditActivity) getActivity()).getJeBillStr();
        }
    }

    /**
     * @param statusCan 是否能删除修改
     */
    public KcSaleSaleDListAdapter(BaseActivity activity, List list, String tag,boolean statusCan) {
        super(activity, list);
        this.tag = tag;
        this.statusCan =  statusCan;
        if("KcSaleSaleTabsActivity".equals(tag)) {
            this.activity = (KcSaleSaleTabActivity) getActivity();
        } else {
            this.activity = (KcSaleSaleEditActivity) getActivity();
            jeBill = ((KcSaleSaleEditActivity) getActivity()).getJeBill();
            jeBillStr = ((KcSaleSaleEditActivity) getActivity()).getJeBillStr();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KcSaleSaleDItemHolder holder;

        // Standard view recycling: a new row is inflated and its holder stored in the tag, while a
        // recycled row reuses its holder. Every field below must therefore be set on each call.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcsale_kcsalesale_d_list_item, null);
            holder = new KcSaleSaleDItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcSaleSaleDItemHolder) convertView.getTag();
        }

        final KcSaleSaleDInfo voInfo = (KcSaleSaleDInfo) getItem(position);
        holder.getHpName().setText(voInfo.getHpName());
        holder.getJeCost().setText(NumUtil.numToStr(voInfo.getJeMoney()));
        holder.getSlQua().setText(NumUtil.numToStr(voInfo.getSlQua()));
        holder.getDjCost().setText(NumUtil.numToStr(voInfo.getDjPrice()));
        holder.getGgType().setText(voInfo.getGgType());
        holder.getUtil().setText(voInfo.getUnit());

        // The warehouse name is shown only if nameForTex lets it through; otherwise the cell is
        // blanked.
        holder.getCkName().setText(nameForTex( voInfo.getCkName()));

        // Only the row whose position equals the current index can show the action panel, and
        // every other row is hidden, so at most one row is expanded.
        if (getCurrentIndex() ==position){
            if(statusCan)//允许删除修改时显示编辑删除按钮
                holder.getExpandLayout().setVisibility(View.VISIBLE);
        }else{
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        holder.getItemLayout().setOnClickListener(   new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping toggles. Tapping the expanded row 2 sets the index to -1 and collapses
                // it. Tapping row 5 while row 2 is open moves the index to 5, and the redraw
                // closes row 2.
                if(getCurrentIndex()==position)
                    setCurrentIndex(-1);
                else
                    setCurrentIndex(position);
                notifyDataSetChanged();

                // The edit host is asked to recompute the list height after the expanded state
                // changes. This check matches the tag case-insensitively.
                if(statusCan && "KcSaleSaleEditActivity".equalsIgnoreCase(tag) )
                    ((KcSaleSaleEditActivity) getActivity()).resetListViewHeight();
            }
        });

        holder.getDeleteIV().setOnClickListener(   new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete is delegated to whichever host the tag names; the adapter itself does not
                // remove the item from its list.
                if("KcSaleSaleTabsActivity".equalsIgnoreCase(tag)  )
                    ((KcSaleSaleTabActivity) getActivity()).delete(voInfo );
                else
                    ((KcSaleSaleEditActivity) getActivity()).delete(voInfo );

                // Clearing the index means no row is expanded at the next redraw.
                setCurrentIndex(-1);
            }
        });
        holder.getEditIV().setOnClickListener(   new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("KcSaleSaleTabsActivity".equalsIgnoreCase(tag)  )
                    ((KcSaleSaleTabActivity) getActivity()).edit(voInfo );
                else
                    ((KcSaleSaleEditActivity) getActivity()).edit(voInfo );
                // Edit also redraws at once, so the panel closes immediately.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Recomputes one line's amount as price times quantity from the holder's text fields and
     * writes it to the row and to the list item at position. On the edit host it also adjusts the
     * bill total by the difference between the new and old amounts.
     */
    public void setAccunt(KcSaleSaleDItemHolder holder,int position){
        double djPrice=0d,qua=0d,je=0d;
        // A price or quantity that cannot be parsed, such as empty text, leaves the value at 0, so
        // the amount becomes 0.
        try {
            djPrice= new Double(holder.getDjCost().getText().toString().toString());
        }catch (NumberFormatException e){

        }
        try {
            qua= new Double(holder.getSlQua().getText().toString().toString());
        }catch (NumberFormatException e){

        }

        try {
            je = djPrice * qua;
            String jeStr = NumUtil.numToStr(je);
            // The old amount must be read before the cell is overwritten, because it is subtracted
            // from the bill total; an empty cell counts as 0.
            double he =StringUtil.txtToNum( Validation.isEmpty( holder.getJeCost().getText().toString()) ? "0":holder.getJeCost().getText().toString()) ;

            holder.getJeCost().setText( jeStr );

            ((KcSaleSaleDInfo)getList().get(position)).setJeMoney(StringUtil.txtToNum(jeStr));

            if(jeBill!=null)
            {
                // Example: a total of 100, an old amount of 6, a price of 2.5 and a quantity of 4
                // give 100 - 6 + 10 = 104. This is stored as 104.0 in jeBill and shown with
                // grouping in jeBillStr.
                double temp = StringUtil.txtToNum(jeBill.getText().toString()) - he + StringUtil.txtToNum(jeStr);
                // 价格总计
                this.jeBill.setText(temp + "");
                jeBillStr.setText(NumUtil.numToForMatStr(temp,"#,###.##"));
            }
        }catch (Exception e){
            // Any failure while parsing or updating is printed and swallowed rather than passed to
            // the caller.
            e.printStackTrace();
        }
    }
    /**
     * Click handler bound to one row's position, line and holder. The price and quantity cells
     * open the numeric keypad; the delete icon asks for confirmation first.
     */
    class KcSaleSaleDHpListItemOnClickListenr implements View.OnClickListener{

        private int position ;
        private KcSaleSaleDInfo voInfo;
        private KcSaleSaleDItemHolder itemHolder;

        public KcSaleSaleDHpListItemOnClickListenr(int position, KcSaleSaleDInfo voInfo , KcSaleSaleDItemHolder holder) {
            this.position = position;
            this.voInfo = voInfo;
            this.itemHolder =  holder;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case  R.id.tv_djcost:
                    final TextView djPrice = (TextView)v;

                    BottomPop bottomPop = new BottomPop.Builder(activity).createNumberKeyoard();
                    bottomPop.show(djPrice);
                    // Each change of the price text writes the parsed price to the list item and
                    // then calls setAccunt, so the amount and bill total follow the keypad input.
                    djPrice.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // 给填写的列表中的对象 赋值
                            ((KcSaleSaleDInfo)getList().get(position)).setDjPrice(StringUtil.txtToNum(editable.toString()));

                            // 给合计计价 赋值
                            setAccunt(itemHolder,position);
                        }
                    });
                    break;
                // The quantity cell works the same way as price but writes the quantity instead.
                case R.id.tv_slqua:
                    final TextView qua = (TextView)v;

                    BottomPop bottomPop2 = new BottomPop.Builder(activity).createNumberKeyoard();
                    bottomPop2.show(qua);
                    qua.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // 给填写的列表中的对象 赋值
                            ((KcSaleSaleDInfo)getList().get(position)).setSlQua(StringUtil.txtToNum(editable.toString()));

                            // 给合计计价 赋值
                            setAccunt(itemHolder,position);
                        }
                    });
                    break;
                case R.id.iv_delete:

                    // Deletion is delegated to the host only from clickOk, after the user confirms
                    // in the dialog.
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            if("KcSaleSaleTabsActivity".equalsIgnoreCase(tag)  )
                                ((KcSaleSaleTabActivity) getActivity()).delete(voInfo );
                            else
                                ((KcSaleSaleEditActivity) getActivity()).delete(voInfo );
                        }
                    });
                    dialog.show();

                    break;
                default:
            }

        }
    }

    /**
     * 获取仓库 转换
     */
    public String nameForTex(String name){
        // 判断是否用到仓库
        if("1".equals(ClientApplication.getUserInfo().getKcSelectCK())){
            // 判断仓库系数 是否需要填写
            if("1".equals(ClientApplication.getUserInfo().getKcCkPlace())){
                // The warehouse name is returned only when getKcSelectCK and getKcCkPlace both
                // equal "1". Any other value, or null, falls through to an empty string.
                return name;
            }
        }
        return "";
    }


}

/*
 * Binds KcBaseKhHp rows inside a KcBaseKhHpListFragment and writes row edits back into the
 * adapter's list item at that row's position. The unit spinner updates eaType and the default
 * radio group updates ifDefault. Tapping the price view opens a numeric keypad, and a TextWatcher
 * then copies the typed text into djDefault and raises the fragment's change flag and
 * KcBaseKhEditMainActivity2.isHpEdit. The shared fields djView and djWatcher ensure only one price
 * view carries a watcher at a time. Tapping a row toggles it as the current index, and the delete
 * icon hands the item to the fragment's delete.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditMainActivity2;
import com.alterel.bussiness.kc.kcbasekh.fragment.KcBaseKhHpListFragment;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.kcbasekhhp.viewholder.KcBaseKhHpHolder;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KcBaseKhHpListFragmentAdapter extends ListAdapter {

    /**
     * Kept as BaseFragment and cast to KcBaseKhHpListFragment wherever delete, setChange or
     * getParentActivity is needed.
     */
    private BaseFragment fragment;
    /**
     * Stays 1 unless the constructor receives a string that StringUtil.isNumber accepts. A null or
     * non-numeric string keeps 1.
     */
    private Integer emType = 1;
    /**
     * Holds the price TextView that currently carries djWatcher, or null when none does. getView
     * and the price click handler use it to detach the watcher before another view or row takes
     * over.
     */
    private TextView djView;
    private TextWatcher djWatcher;

    public KcBaseKhHpListFragmentAdapter(BaseFragment activity,
                                         List infolist, String emType) {
        super(activity, infolist);
        fragment = activity;
        if (emType != null && StringUtil.isNumber(emType)) {
            this.emType = Integer.parseInt(emType);
        }
    }

    public View getView(int position, View view, ViewGroup parent) {
        KcBaseKhHpHolder holder;
        View itemView = view;
        if (itemView == null) {
            itemView = getInflater().inflate(
                    R.layout.kc_kcbasekhhp_kcbasekhhp_list_item, null);
            holder = new KcBaseKhHpHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (KcBaseKhHpHolder) itemView.getTag();
        }
        final KcBaseKhHp voInfo = (KcBaseKhHp) getItem(position);
        holder.getHpName().setText(Html.fromHtml("<font color=blue>" + voInfo.getHpName() + "</font>"));
        holder.getGgType().setText(voInfo.getGgType() + "");
        // A recycled row may hold the price view that is still watched for an earlier position.
        // Removing the watcher before setText stops the new row's price from being written into
        // that earlier item and from marking the fragment as changed.
        if (holder.getHpDj() == djView) {
            djView.removeTextChangedListener(djWatcher);
            djView = null;
        }
        holder.getHpDj().setText(voInfo.getDjDefault() + "");
        holder.getHpCode().setText(voInfo.getHpCode() + "");
        // The old listener is cleared before check(), so selecting the radio for the new item
        // cannot write into the item that the recycled row showed before.
        holder.getIfDefault().setOnCheckedChangeListener(null);
        // Compares as a string, so only a value of 0 selects ifDefault0. Any other value,
        // including null, selects ifDefault1.
        holder.getIfDefault().check(("0".equals(voInfo.getIfDefault()+"") ? R.id.ifDefault0 : R.id.ifDefault1));

        // LinkedHashMap keeps insertion order, so spinner position 0 is the unit (value 1) and
        // position 1 is the package unit (value 2).
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("1",voInfo.getUnit());
        map.put("2",voInfo.getPackageUnit());

        List<Map<String, String>> data = bulidSimpleSPData(map);
        holder.getHpUtil().setAdapter(createSPAdapter(fragment.getParentActivity(), data));
        // A null eaType is treated as 1. Example: eaType 2 matches the entry whose value is "2",
        // so the spinner selects position 1.
        holder.getHpUtil().setSelection(calcuSelectPosition((voInfo.getEaType()==null?1:voInfo.getEaType()), data),true); // 设置默认选中
        holder.getHpUtil().setOnItemSelectedListener(new SpOnItemSelectListener(position,voInfo));
        holder.getHpDj().setOnClickListener(new KcBaseKhHpListItemOnClickListenr(position,voInfo));
        holder.getDeleteIV().setOnClickListener(new KcBaseKhHpListItemOnClickListenr(position,voInfo));
        holder.getIfDefault().setOnCheckedChangeListener(new KcBaseKhHpListItemOnCheckedChangeListener(position,voInfo));

        // Tapping the already-current row resets the index to -1, and tapping any other row makes
        // it current. notifyDataSetChanged then redraws every row with the new index.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentIndex() == position) {
                    setCurrentIndex(-1);
                } else {
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
            }
        });
        holder.getDeleteIV().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhHpListFragment) getFragment()).delete(voInfo);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return itemView;
    }


    /**
     * The field position is the row in the adapter's list, while onItemSelected's own position
     * parameter is the index of the spinner entry.
     */
    class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener {
        private int position;
        private KcBaseKhHp voInfo;
        public SpOnItemSelectListener(int position,KcBaseKhHp voInfo) {
            this.position=position;
            this.voInfo=voInfo;
        }
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            Spinner spinner = (Spinner) parent;
            Map<String, String> map = (Map<String, String>) spinner.getAdapter().getItem(position);
            String selectVal = map.get("value");
            // Only the spinner with id tv_util writes back. The selected entry's value string, "1"
            // or "2", is converted with StringUtil.txtToInt and stored as eaType on the list item
            // at this row.
            if (parent.getId() == R.id.tv_util) {
                ((KcBaseKhHp) getList().get(this.position)).setEaType(StringUtil.txtToInt(selectVal));
            }

        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class KcBaseKhHpListItemOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private int position;
        private KcBaseKhHp voInfo;
        public KcBaseKhHpListItemOnCheckedChangeListener(int position,KcBaseKhHp voInfo) {
            this.position=position;
            this.voInfo=voInfo;
        }
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            // Maps the checked radio id to ifDefault 0 or 1 on the list item. Any other id changes
            // nothing.
            switch (i) {
                case R.id.ifDefault0:
                    ((KcBaseKhHp) getList().get(position)).setIfDefault(0);
                    break;
                case R.id.ifDefault1:
                    ((KcBaseKhHp) getList().get(position)).setIfDefault(1);
                    break;
            }
        }
    }
    class KcBaseKhHpListItemOnClickListenr implements View.OnClickListener {
        private int position;
        private KcBaseKhHp voInfo;
        public KcBaseKhHpListItemOnClickListenr(int position,KcBaseKhHp voInfo) {
            this.position=position;
            this.voInfo=voInfo;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_delete:
                    // The item is deleted only after the user confirms. Dismissing the dialog
                    // leaves the list unchanged.
                    new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            ((KcBaseKhHpListFragment) getFragment()).delete(voInfo);
                        }

                    }).show();
                    break;
                case R.id.tv_djcost: // 单价
                    // Shows the numeric keypad for this price view, then moves the single shared
                    // watcher onto it. Any watcher still attached to a previous price view is
                    // removed first, so only one row's price writes back.
                    final TextView tv_djcost = (TextView) view;
                    (new BottomPop.Builder(((KcBaseKhHpListFragment) getFragment()).getParentActivity()))
                            .createNumberKeyoard().show(tv_djcost);

                    if (djView != null) {
                        djView.removeTextChangedListener(djWatcher);
                    }
                    djWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }
                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }
                        @Override
                        public void afterTextChanged(Editable editable) {
                            ((KcBaseKhHp) getList().get(position)).setDjDefault(StringUtil.txtToNum(editable.toString()));
                            ((KcBaseKhHpListFragment) getFragment()).setChange(true);
                            KcBaseKhEditMainActivity2.isHpEdit = true;
                        }
                    };
                    djView = tv_djcost;
                    tv_djcost.addTextChangedListener(djWatcher);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both the closed spinner and its dropdown display the "text1" value of each map through
     * android.R.id.text1.
     */
    private static  BaseAdapter createSPAdapter(Activity context, List<Map<String, String>> data){
        SimpleAdapter simpleAdapter = new SimpleAdapter(context, data,android.R.layout.simple_spinner_item,
                new String[] { "text1" }, new int[] { android.R.id.text1 });
        simpleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return simpleAdapter;
    }

    /**
     * Searches linearly for the entry whose "value" parses to selectValue and returns its index.
     * If nothing matches, it returns 0. Example: a selectValue of 5 with values 1 and 2 selects
     * position 0.
     */
    private static  int calcuSelectPosition(long selectValue, List<Map<String, String>> data){
        for(int i=0;i<data.size();i++){
            Map<String, String> map=data.get(i);
            if(Long.valueOf(map.get("value"))==selectValue){
                return i;
            }
        }
        return 0;
    }

    /**
     * Turns each key/label pair into a map with "text1" holding the label and "value" holding the
     * key. The list follows the input map's iteration order.
     */
    private  List<Map<String, String>> bulidSimpleSPData(  Map<String, String> data){
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for(String key:data.keySet()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("text1", data.get(key));
            map.put("value", key);
            list.add(map);
        }
        return list;
    }
}

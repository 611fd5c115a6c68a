/*
 * Shows records from CwRecRecDoRecListActivity with per-row selection, full totals, and subtotals
 * of the selected rows, and sends the selected rows back through checkRec. Data arrive on a
 * "getNoRec_List" broadcast whose "whose" extra is "YiRecFragment". A "cancelChecked" broadcast
 * clears the select-all checkbox. Selection lives in the adapter as a boolean array indexed like
 * mList. The list, adapter, subtotals and subtotal TextViews are static so that the static setXj
 * can recompute subtotals without an instance. They are shared by every instance and point at the
 * most recently created view.
 */
package com.alterel.bussiness.cw.cwrecrec.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecRecDoRecListActivity;
import com.alterel.bussiness.cw.cwrecrec.adapter.CwRecRecYiDoRecListAdapter;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class YiDoRecFragment extends Fragment {
    /**
     * Bundle key checked in onCreate when restoring mList.
     */
    private static final String KEY_CONTENT = "TestFragment:Content1";

    public static YiDoRecFragment newInstance(BaseActivity activity) {
        YiDoRecFragment fragment = new YiDoRecFragment();
        return fragment;
    }

    private ListView listView;
    /**
     * Subtotals of the selected rows only; zeroed at the start of each recomputation.
     */
    private static Double jeRecSum = 0D;
    private static Double jePreSum = 0D;
    private static Double jeDisSum = 0D;
    /**
     * Static, so the static setXj can read the same rows the adapter shows.
     */
    private static List mList = new ArrayList();
    private BroadcastReceiver mMyListIsDoneReceiver;
    private TextView recSum;
    private TextView preSum;
    private TextView disSum;
    private static TextView recSum_x;
    private static TextView preSum_x;
    private static TextView disSum_x;
    private Button btnSubmit;
    private Spinner bankSpinner;
    private CheckBox checkbox;
    /**
     * Replaced on every refresh and every checkbox change; setXj and the submit button read its
     * selection array.
     */
    private static CwRecRecYiDoRecListAdapter adapter;
    private TextView preTitle;

    /**
     * Copied from the activity before each refreshListView; it chooses the pre title text.
     */
    private boolean isThisPreOrUsePre;

    /**
     * Recomputes the selected subtotals from the adapter's selection array, where index i maps to
     * row i of mList. For example, selection [true, false, true] with jeJob 100, 50 and 30 gives
     * jeRecSum 130. adapter and the _x TextViews must already be set.
     */
    public static void setXj() {
        boolean[] arrSelected = adapter.getArrSelected();
        jeRecSum = 0D;
        jePreSum = 0D;
        jeDisSum = 0D;
        for (int i = 0; i < arrSelected.length; i++) {
            if (arrSelected[i]) {
                CwRecRec cwRecRec = (CwRecRec) mList.get(i);
                jeRecSum += cwRecRec.getJeJob();
                jePreSum += cwRecRec.getJePreUse();
                jeDisSum += cwRecRec.getJeDisJob();
            }
        }
        recSum_x.setText(NumUtil.numToStr(jeRecSum));
        preSum_x.setText(NumUtil.numToStr(jePreSum));
        disSum_x.setText(NumUtil.numToStr(jeDisSum));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * 恢复前一状态 
         */
        if ((savedInstanceState != null)
                && savedInstanceState.containsKey(KEY_CONTENT)) {
            mList = (List) savedInstanceState
                    .getStringArrayList(KEY_CONTENT);
        }

        mMyListIsDoneReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    String whose = intent.getStringExtra("whose");
                    if ("YiRecFragment".equals(whose)) {
                        // The flag is read before refreshListView because that method uses it for
                        // the title.
                        mList = ((CwRecRecDoRecListActivity) getActivity()).getYiRecCwRecRecs();
                        isThisPreOrUsePre = ((CwRecRecDoRecListActivity) getActivity()).isThisPreOrUsePre();
                        refreshListView(mList);
                    } else if ("cancelChecked".equals(whose)) {
                        // setChecked fires the checkbox listener only if the box was checked. The
                        // listener then clears every row's selection and zeros the subtotals.
                        checkbox.setChecked(false);
                    }
                }
            }
        };
        getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getNoRec_List"));
    }

    /**
     * The full totals cover every row regardless of selection. The new adapter is built from the
     * list alone, so selection starts from whatever that adapter sets by default.
     */
    private void refreshListView(List list) {
        adapter = new CwRecRecYiDoRecListAdapter((BaseActivity) getActivity(), list);
        listView.setAdapter(adapter);
        double rec = 0;
        double pre = 0;
        double dis = 0;
        for (int i = 0; i < list.size(); i++) {
            CwRecRec cwRecRec = (CwRecRec) list.get(i);
            rec += cwRecRec.getJeJob();
            pre += cwRecRec.getJePreUse();
            dis += cwRecRec.getJeDisJob();
        }
        recSum.setText(NumUtil.numToStr(rec));
        preSum.setText(NumUtil.numToStr(pre));
        disSum.setText(NumUtil.numToStr(dis));
        if (isThisPreOrUsePre){
            preTitle.setText("使用预收款");
        }else {
            preTitle.setText("收回预收款");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cw_cwrecrec_yidoreclist_list, null);

        listView = (ListView) v.findViewById(R.id.hp_lv_info);
        recSum = (TextView) v.findViewById(R.id.tv_rec_sum);
        preSum = (TextView) v.findViewById(R.id.tv_pre_sum);
        disSum = (TextView) v.findViewById(R.id.tv_dis_sum);
        recSum_x = (TextView) v.findViewById(R.id.tv_rec_sum_x);
        preSum_x = (TextView) v.findViewById(R.id.tv_pre_sum_x);
        disSum_x = (TextView) v.findViewById(R.id.tv_dis_sum_x);
        btnSubmit = (Button) v.findViewById(R.id.btn_submit);
        checkbox = (CheckBox) v.findViewById(R.id.checkbox);
        preTitle = (TextView) v.findViewById(R.id.pre_title);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no data yet the adapter is null, so checkRec receives an empty list.
                boolean[] arrSelected = adapter == null ? new boolean[0] : adapter.getArrSelected();
                ArrayList<CwRecRec> cwRecRecs = new ArrayList<CwRecRec>();
                for (int i = 0; i < arrSelected.length; i++) {
                    if (arrSelected[i]) {
                        cwRecRecs.add((CwRecRec) mList.get(i));
                    }
                }
                ((CwRecRecDoRecListActivity) getActivity()).checkRec(cwRecRecs);
            }
        });

        if (!Validation.isEmptyList(mList)) {
            // Read the flag before refreshListView, which picks the title from it.
            isThisPreOrUsePre = ((CwRecRecDoRecListActivity) getActivity()).isThisPreOrUsePre();
            refreshListView(mList);
        }
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all or clear-all: every row gets the checkbox state. Subtotals become the
                // full sums when checked and 0 when cleared.
                int length = mList.size();
                boolean[] arrSelected = new boolean[length];
                jeRecSum = 0D;
                jePreSum = 0D;
                jeDisSum = 0D;
                for (int i = 0; i < length; i++) {
                    arrSelected[i] = isChecked;
                    // only selected rows count towards the subtotals
                    if (isChecked) {
                        CwRecRec cwRecRec = (CwRecRec) mList.get(i);
                        jeRecSum += cwRecRec.getJeJob();
                        jePreSum += cwRecRec.getJePreUse();
                        jeDisSum += cwRecRec.getJeDisJob();
                    }
                }
                // The old adapter receives the array before it is replaced. The new adapter, built
                // with the same array, is the one that setXj and submit then read.
                if (adapter != null) {
                    adapter.setArrSelected(arrSelected);
                }

                adapter = new CwRecRecYiDoRecListAdapter((BaseActivity) getActivity(), mList, arrSelected);
                listView.setAdapter(adapter);
                recSum_x.setText(NumUtil.numToStr(jeRecSum));
                preSum_x.setText(NumUtil.numToStr(jePreSum));
                disSum_x.setText(NumUtil.numToStr(jeDisSum));
            }
        });
        return v;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mMyListIsDoneReceiver);
    }
}

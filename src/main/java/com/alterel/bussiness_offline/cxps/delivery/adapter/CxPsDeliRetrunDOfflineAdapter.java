/*
 * Binds each return-detail row to a recycled row view and lets the user edit two package-level
 * return quantities in place. getView fills read-only labels from the CxPsReturnD item, dividing
 * its stored quantities by the item's package count. It then rebinds two TextWatchers that write
 * typed values straight back into that same item, so the list's entities hold the edits. The
 * ItemHolder kept in the view's tag caches the child views and the watchers currently attached,
 * which lets a recycled view drop the previous row's watchers first. When editAble is set, taps on
 * the two fields go through OnListItemClickListener to the activity's numeric keyboard.
 */
package com.alterel.bussiness_offline.cxps.delivery.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsReturnD;
import com.alterel.bussiness_offline.cxps.delivery.activity.CxPsDeliRetrunEditOfflineActivity;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsDeliRetrunDOfflineAdapter extends ListAdapter {


    /**
     * When false, the two quantity fields get no click listener, so the numeric keyboard cannot be
     * opened from them.
     */
    private boolean editAble;

    public CxPsDeliRetrunDOfflineAdapter(BaseActivity activity, List list,boolean editAble){
        super(activity,list);
        this.editAble = editAble;
    }


    @Override
    public View getView(int position, View cvtView, ViewGroup parent) {
        // A view is inflated only when the list has none to recycle; otherwise the holder stored
        // in its tag is reused, so the findViewById lookups run once per view.
        ItemHolder rowViewHolder;
        if(cvtView == null){
            cvtView = getInflater().inflate(R.layout.cx_cxpsdelivery_cxpsdelireturnd_list_item, parent, false);
            rowViewHolder = new ItemHolder(cvtView);
            cvtView.setTag(rowViewHolder);
        } else {
            rowViewHolder = (ItemHolder) cvtView.getTag();
        }

        // Final so the watchers created below can capture it; each bind captures the item for the
        // current position.
        final CxPsReturnD ret = (CxPsReturnD) getItem(position);

        // After the name, the three quantity labels show the stored value divided by getPackageNum
        // with the "#.##" pattern, e.g. slRemain 30 with packageNum 12 gives 2.5.
        rowViewHolder.hpNameTv.setText(ret.getHpName());
        //规格
        rowViewHolder.packageUnitTv.setText("(" + ret.getPackageUnit() + ")");
        //明细的库存数量
        rowViewHolder.slQuaTv.setText(StringUtil.formatv("#.##", ret.getSlQua() / ret.getPackageNum()));
        //剩余可退
        rowViewHolder.slRemainTv.setText(StringUtil.formatv("#.##", ret.getSlRemain() / ret.getPackageNum()));
        //退货数量
        rowViewHolder.slReturnTv.setText(StringUtil.formatv("#.##", ret.getSlReturn()
                / ret.getPackageNum()));


        // The old watchers must come off before setText. On a recycled view they still point at
        // the item of the row this view showed before, and setText would fire them and overwrite
        // that item's quantities with this row's values.
        rowViewHolder.slInPackage1Tv.removeTextChangedListener(rowViewHolder.slInPackage1Watcher);
        rowViewHolder.slInPackage2Tv.removeTextChangedListener(rowViewHolder.slInPackage2Watcher);
        // Filled while no watcher is attached, so showing the stored values does not write them
        // back; the new watchers added next see only later edits.
        rowViewHolder.slInPackage1Tv.setText(String.valueOf(ret.getSlInPackage1()));
        rowViewHolder.slInPackage2Tv.setText(String.valueOf(ret.getSlInPackage2()));
        // 中包装退货数量
        rowViewHolder.slInPackage1Tv.addTextChangedListener(rowViewHolder.slInPackage1Watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field stores 0 rather than keeping the old value. Any other text is
                // parsed with Double.parseDouble, so the field is expected to hold plain numeric
                // text, as the numeric keyboard supplies.
                if (TextUtils.isEmpty(s)) {
                    ret.setSlInPackage1(0d);
                } else {
                    ret.setSlInPackage1(Double.parseDouble(s.toString()));
                }
            }
        });
        // 小包装(盒/瓶/包)退货数量
        rowViewHolder.slInPackage2Tv.addTextChangedListener(rowViewHolder.slInPackage2Watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Same rule for the second package level: empty text becomes 0, otherwise the
                // parsed number is stored on this row's item.
                if (TextUtils.isEmpty(s)) {
                    ret.setSlInPackage2(0d);
                } else {
                    ret.setSlInPackage2(Double.parseDouble(s.toString()));
                }
            }
        });

        // Passing null when not editable also clears a listener a recycled view may carry from an
        // earlier bind. The listener is built without an item because the two field cases in
        // onClick only need the clicked view.
        rowViewHolder.slInPackage1Tv.setOnClickListener(editAble ? new OnListItemClickListener(null) : null);
        rowViewHolder.slInPackage2Tv.setOnClickListener(editAble ? new OnListItemClickListener(null) : null);

        return cvtView;
    }

    /**
     * Hands the tapped field to the hosting BaseActivity, which opens its numeric keyboard for it.
     */
    private void showKeyboard(TextView tv){
        getActivity().showNumericalKeyboard(tv);
    }



    /**
     * Stored as the row view's tag. slInPackage1Watcher and slInPackage2Watcher hold the watchers
     * last attached by getView, so the next bind can remove them.
     */
    class ItemHolder extends BaseListHolder{
        private TextView hpNameTv;
        private TextView packageUnitTv;
        private TextView slQuaTv;
        private TextView slRemainTv;
        private TextView slReturnTv;
        private TextView slInPackage1Tv;
        private TextView slInPackage2Tv;
        private ImageView deleteBtn;
        private TextWatcher slInPackage1Watcher;
        private TextWatcher slInPackage2Watcher;

        public ItemHolder(View view) {
            super(view);
            hpNameTv = (TextView) view.findViewById(R.id.tv_hpname);
            packageUnitTv = (TextView) view.findViewById(R.id.tv_packageUnit);
            slQuaTv = (TextView) view.findViewById(R.id.tv_slqua);
            slRemainTv = (TextView) view.findViewById(R.id.tv_slremain);
            slReturnTv = (TextView) view.findViewById(R.id.tv_slreturn);
            slInPackage1Tv = (TextView) view.findViewById(R.id.tv_slInPackage1);
            slInPackage2Tv = (TextView) view.findViewById(R.id.tv_slInPackage2);

            deleteBtn = (ImageView) view.findViewById(R.id.btn_delete);
        }
    }


    class OnListItemClickListener implements View.OnClickListener {
        private CxPsReturnD cxPsReturnD;

        public OnListItemClickListener(CxPsReturnD cxPsReturnD) {
            this.cxPsReturnD = cxPsReturnD;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id, so one listener class serves the delete id and
            // both quantity fields.
            switch(v.getId()){
                // Asks for confirmation first; only clickOk calls delete with the item given to
                // the constructor, and the cast requires the host to be
                // CxPsDeliRetrunEditOfflineActivity.
                case R.id.btn_delete:


                    //弹框是否删除
                    new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            //执行删除，调用删除方法
                            ((CxPsDeliRetrunEditOfflineActivity)getActivity()).delete(cxPsReturnD);
                        }}).show();

                    break;
                // Both quantity fields share this branch and open the numeric keyboard on the
                // tapped view.
                case R.id.tv_slInPackage1:
                case R.id.tv_slInPackage2:
                    showKeyboard((TextView) v);
                    break;
            }
        }

    }

}

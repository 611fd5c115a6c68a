/*
 * Shows stock-move-in detail rows (KcKcMoveD) and lets the user type a quantity for each row.
 * getView fills the goods name, a quantity with its unit, a second quantity and the unit from the
 * item, then makes the quantity field open the activity's numeric keyboard on tap. The tap
 * attaches a TextWatcher whose afterTextChanged stores the parsed text as the item's slPackage.
 * That watcher is saved as the field's tag under R.id.tv_sldb and removed on every rebind and
 * every new tap. A field therefore holds at most one watcher and stops writing to an item once it
 * is rebound.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcmove.entity.KcKcMoveD;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class CxPsKcKcMoveInAdapter extends ListAdapter {

    public CxPsKcKcMoveInAdapter(BaseActivity activity, List items) {
        super(activity, items);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The qualified name selects this adapter's own inner holder class.
        CxPsKcKcMoveInAdapter.CxPsKcKcMoveItemHolder holder = null;

        if (convertView == null) {
            // With attachToRoot false the row takes the parent's layout params, and the ListView
            // adds the row itself.
            convertView = getInflater().inflate(R.layout.cx_ps_kckcmove_edit_item, parent, false);
            holder = new CxPsKcKcMoveInAdapter.CxPsKcKcMoveItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CxPsKcKcMoveInAdapter.CxPsKcKcMoveItemHolder) convertView.getTag();
        }

        final KcKcMoveD vo = (KcKcMoveD) getItem(position);
        holder.getTv_hpName().setText(vo.getHpName());
        // The slZc value is shown directly followed by the package unit, with no separator.
        holder.getTv_zc().setText(vo.getSlZc()+vo.getPackageUnit());
        holder.getTv_sy().setText(vo.getSlSy());
        holder.getTv_unit().setText(vo.getPackageUnit());
        // Detaching the previous watcher on rebind keeps text changes in a recycled field from
        // updating the item that row showed before.
        holder.getTv_sldb().removeTextChangedListener((TextWatcher) holder.getTv_sldb().getTag(R.id.tv_sldb));

        // 点击数量时弹出数字键盘，输入的数量写回明细
        holder.getTv_sldb().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView textView = (TextView) v;
                showKeyboard(textView);
                // Dropping the tagged watcher first means tapping the same field several times
                // still leaves a single watcher.
                textView.removeTextChangedListener((TextWatcher) textView.getTag(R.id.tv_sldb));
                TextWatcher watcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every edit overwrites slPackage with the number StringUtil.txtToNum
                        // parses from the full field text.
                        vo.setSlPackage(StringUtil.txtToNum(s.toString()));
                    }
                };
                textView.addTextChangedListener(watcher);
                // Keeping the watcher under the tv_sldb id key is what lets the bind step and
                // later taps remove it again.
                textView.setTag(R.id.tv_sldb, watcher);
            }
        });

        return convertView;
    }

    /**
     * Hands the field to the activity's numeric keyboard.
     */
    private void showKeyboard(TextView textView) {
        getActivity().showNumericalKeyboard(textView);
    }


    /**
     * Holds the five TextViews of one row, each found once at inflation so recycled rows reuse
     * them.
     */
    class CxPsKcKcMoveItemHolder extends BaseListHolder {

        private TextView tv_hpName;
        private TextView tv_zc;
        private TextView tv_sy;
        private TextView tv_sldb;
        private TextView tv_unit;

        public CxPsKcKcMoveItemHolder(View itemView) {
            super(itemView);
            tv_hpName = (TextView) itemView.findViewById(R.id.tv_hpName);
            tv_zc = (TextView) itemView.findViewById(R.id.tv_zc);
            tv_sy = (TextView) itemView.findViewById(R.id.tv_sy);
            tv_sldb = (TextView) itemView.findViewById(R.id.tv_sldb);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
        }

        public TextView getTv_hpName() {
            return tv_hpName;
        }

        public void setTv_hpName(TextView tv_hpName) {
            this.tv_hpName = tv_hpName;
        }

        public TextView getTv_zc() {
            return tv_zc;
        }

        public void setTv_zc(TextView tv_zc) {
            this.tv_zc = tv_zc;
        }

        public TextView getTv_sy() {
            return tv_sy;
        }

        public void setTv_sy(TextView tv_sy) {
            this.tv_sy = tv_sy;
        }

        public TextView getTv_sldb() {
            return tv_sldb;
        }

        public void setTv_sldb(TextView tv_sldb) {
            this.tv_sldb = tv_sldb;
        }

        public TextView getTv_unit() {
            return tv_unit;
        }

        public void setTv_unit(TextView tv_unit) {
            this.tv_unit = tv_unit;
        }
    }
}

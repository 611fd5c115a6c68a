/*
 * Binds KcCgOrder records to a pick list showing the handler, partner, order code and order date.
 * Tapping a row passes that order to KcCgOrderSelectActivity.select and refreshes the list, so the
 * host must be that activity. The nested holder looks up the four text views once per inflated
 * row, and getView recovers it from the row's tag on reuse.
 */
package com.alterel.bussiness.kc.kccg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccg.activity.KcCgOrderSelectActivity;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcCgOrderSelectAdapter extends ListAdapter {
    public KcCgOrderSelectAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A newly inflated row gets a fresh holder saved as its tag. A recycled row reuses the
        // holder that was tagged when the row was first inflated.
        kcCgOrderSelectHolder holder = null;
        if (null == convertView) {
            convertView = getInflater().inflate(R.layout.kc_kccg_kccgorderselect_list_item, null);
            holder = new kcCgOrderSelectHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (kcCgOrderSelectHolder) convertView.getTag();
        }
        final KcCgOrder vo = (KcCgOrder) getItem(position);
        holder.getJbrUserName().setText(vo.getJbrUserName());
        holder.getWldwname().setText(vo.getWldwName());
        // The mcode cell shows getPocode() and the mdate cell shows getPodate(), both as returned
        // without any formatting.
        holder.getMcode().setText(vo.getPocode());
        holder.getMdate().setText(vo.getPodate());
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                ((KcCgOrderSelectActivity) getActivity()).select(vo);
                // Selecting does not change the current index. It only asks the list to redraw.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * The holder caches the row's text views. The setters replace only the cached reference, and
     * the next getView writes to whichever view is cached at that point.
     */
    class kcCgOrderSelectHolder extends BaseListHolder {
        public kcCgOrderSelectHolder(View view) {
            super(view);
            // Each id must exist in kc_kccg_kccgorderselect_list_item. If an id is missing, the
            // field stays null and the setText call in getView throws.
            jbrUserName = (TextView) view.findViewById(R.id.jbrUserName);
            wldwname = (TextView) view.findViewById(R.id.wldwName);
            mcode = (TextView) view.findViewById(R.id.mcode);
            mdate = (TextView) view.findViewById(R.id.mdate);
        }

        private TextView jbrUserName;
        private TextView wldwname;
        private TextView mcode;
        private TextView mdate;

        public TextView getJbrUserName() {
            return jbrUserName;
        }

        public void setJbrUserName(TextView jbrUserName) {
            this.jbrUserName = jbrUserName;
        }

        public TextView getWldwname() {
            return wldwname;
        }

        public void setWldwname(TextView wldwname) {
            this.wldwname = wldwname;
        }

        public TextView getMcode() {
            return mcode;
        }

        public void setMcode(TextView mcode) {
            this.mcode = mcode;
        }

        public TextView getMdate() {
            return mdate;
        }

        public void setMdate(TextView mdate) {
            this.mdate = mdate;
        }
    }
}

/*
 * Renders the goods lines of transfers (KcKcMoveD) as read-only list rows. getView inflates a row
 * only when the list has no view to recycle, keeps the looked-up child views in a holder stored as
 * the view's tag, and fills them from the item at that position. Warehouse out/in fields appear
 * only when the logged-in user's KcCkPlace setting is exactly "1". The holder's setters are never
 * called here, because the holder takes all its views from the row layout in its constructor.
 */
package com.alterel.bussiness.kc.kcmove.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcmove.entity.KcKcMoveD;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcKcMoveDListAdapter extends ListAdapter {

    public KcKcMoveDListAdapter(BaseActivity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KcKcMoveDListHolder holder;
        if (convertView == null) {
            // Attaching the holder as the tag lets recycled views skip findViewById on later
            // binds.
            convertView = getInflater().inflate(R.layout.kc_kcmove_kckcmoved_list_item, null);
            holder = new KcKcMoveDListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcKcMoveDListHolder) convertView.getTag();
        }
        KcKcMoveD kcKcMoveD = (KcKcMoveD) getItem(position);
        
        holder.getMoveCode().setText(kcKcMoveD.getMoveCode());
        // The date goes through the inherited formatDate, while the other fields are shown as
        // stored.
        holder.getMoveDate().setText(formatDate(kcKcMoveD.getMoveDate()));
        holder.getHpName().setText(kcKcMoveD.getHpName());
        holder.getGgType().setText(kcKcMoveD.getGgType());
        holder.getUnit().setText(kcKcMoveD.getUnit());
        // Adding "" turns the quantity into text, because setText with an int would be read as a
        // resource id.
        holder.getSlQua().setText(kcKcMoveD.getSlQua()+"");
        holder.getCkout().setText(kcKcMoveD.getCkName());
        holder.getCkin().setText(kcKcMoveD.getCkNameIn());
        // Any value other than "1", null included, hides both warehouse sections. Nothing sets
        // them back to VISIBLE, which holds up only because the setting is the same for every row.
        if(!("1".equals(getActivity().getUserInfo().getKcCkPlace()))){
        	holder.getCkInLayout().setVisibility(View.GONE);
        	holder.getCkLayout().setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row only sets text
     * and visibility.
     */
    class KcKcMoveDListHolder extends BaseListHolder {
    	private TextView moveCode,moveDate;
    	private TextView hpName,ggType,unit,slQua,ckout,ckin;
    	private LinearLayout ckLayout,ckInLayout;

        public KcKcMoveDListHolder(View itemLayout) {
            super(itemLayout);
            moveCode = (TextView) itemLayout.findViewById(R.id.tv_code);
            moveDate = (TextView) itemLayout.findViewById(R.id.tv_date);
            
            hpName = (TextView) itemLayout.findViewById(R.id.tv_hpname);
            ggType = (TextView) itemLayout.findViewById(R.id.tv_ggtype);
            unit = (TextView) itemLayout.findViewById(R.id.tv_unit);
            slQua = (TextView) itemLayout.findViewById(R.id.tv_slqua);
            
            ckout = (TextView) itemLayout.findViewById(R.id.tv_ckout);
            ckin = (TextView) itemLayout.findViewById(R.id.tv_ckin);
            
            // These containers wrap the out and in warehouse fields, and getView hides each one as
            // a whole.
            ckLayout = (LinearLayout) itemLayout.findViewById(R.id.ckout_layout);
            ckInLayout = (LinearLayout) itemLayout.findViewById(R.id.ckin_layout);
           
        }

		public TextView getMoveCode() {
			return moveCode;
		}

		public void setMoveCode(TextView moveCode) {
			this.moveCode = moveCode;
		}

		public TextView getMoveDate() {
			return moveDate;
		}

		public void setMoveDate(TextView moveDate) {
			this.moveDate = moveDate;
		}

		public TextView getHpName() {
			return hpName;
		}

		public void setHpName(TextView hpName) {
			this.hpName = hpName;
		}

		public TextView getGgType() {
			return ggType;
		}

		public void setGgType(TextView ggType) {
			this.ggType = ggType;
		}

		public TextView getUnit() {
			return unit;
		}

		public void setUnit(TextView unit) {
			this.unit = unit;
		}

		public TextView getSlQua() {
			return slQua;
		}

		public void setSlQua(TextView slQua) {
			this.slQua = slQua;
		}

		public TextView getCkout() {
			return ckout;
		}

		public void setCkout(TextView ckout) {
			this.ckout = ckout;
		}

		public TextView getCkin() {
			return ckin;
		}

		public void setCkin(TextView ckin) {
			this.ckin = ckin;
		}

		public LinearLayout getCkLayout() {
			return ckLayout;
		}

		public void setCkLayout(LinearLayout ckLayout) {
			this.ckLayout = ckLayout;
		}

		public LinearLayout getCkInLayout() {
			return ckInLayout;
		}

		public void setCkInLayout(LinearLayout ckInLayout) {
			this.ckInLayout = ckInLayout;
		}
    }

}

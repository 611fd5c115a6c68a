/*
 * Renders transfer records for KcKcMoveListActivity and sends row taps back to that activity. The
 * activity calls setKcIfCheck before attaching the adapter, and that one flag decides two things:
 * whether the status label is shown and whether deleting is limited by status. Each bind creates a
 * new listener that holds that row's record, so a recycled view's buttons act on the record now
 * shown in it. Edit and delete call the activity's edit and delete methods, then reset the current
 * index and redraw.
 */
package com.alterel.bussiness.kc.kcmove.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcmove.activity.KcKcMoveListActivity;
import com.alterel.bussiness.kc.kcmove.entity.KcKcMove;
import com.alterel.common.util.AppColorsUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.List;

public class KcKcMoveListAdapter extends ListAdapter {

	/**
	 * False until setKcIfCheck is called, which hides status and allows deleting in any status.
	 */
	private boolean kcIfCheck;
	
    public void setKcIfCheck(boolean kcIfCheck) {
		this.kcIfCheck = kcIfCheck;
	}

	public KcKcMoveListAdapter(BaseActivity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KcKcMoveItemHolder holder;
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.kc_kcmove_kckcmove_list_item, null);
            holder = new KcKcMoveItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (KcKcMoveItemHolder) convertView.getTag();
        }
        KcKcMove kcKcMove = (KcKcMove) getItem(position);
        holder.getJbrUserName().setText(kcKcMove.getJbrUserName());
        holder.getMoveCode().setText(kcKcMove.getMoveCode());
        holder.getMoveDate().setText(kcKcMove.getMoveDate());
        // With checking on, the status text is coloured by AppColorsUtil from the raw status
        // value. With it off, the label is hidden and never made visible again, which is
        // consistent because the flag is the same for every row.
        if(kcIfCheck){
        	holder.getStatusname().setText(kcKcMove.getStatusName());
        	holder.getStatusname().setTextColor(AppColorsUtil.getColorByStatus(getActivity(), kcKcMove.getStatus()));
        }else{
        	holder.getStatusname().setVisibility(View.GONE);
        }
        // Rows in this list never expand, whatever the current index is.
        holder.getExpandLayout().setVisibility(View.GONE);
        // One listener serves the row and both buttons; onClick uses the tapped view's id to
        // choose the action.
        KcKcMoveListItemOnClickListener listener = new KcKcMoveListItemOnClickListener(position, kcKcMove);
        holder.getItemLayout().setOnClickListener(listener);
        holder.getEditBtn().setOnClickListener(listener);
        holder.getDeleteBtn().setOnClickListener(listener);

        return convertView;
    }

    class KcKcMoveItemHolder extends BaseListHolder {
    	private TextView jbrUserName;
        private TextView moveCode;
        private TextView moveDate;
        private TextView statusname;
        private ImageView deleteBtn;
        private ImageView editBtn;

        public KcKcMoveItemHolder(View itemLayout) {
            super(itemLayout);
            jbrUserName = (TextView) itemLayout.findViewById(R.id.tv_jbrusername);
            moveCode = (TextView) itemLayout.findViewById(R.id.tv_movecode);
            moveDate = (TextView) itemLayout.findViewById(R.id.tv_movedate);
            // Assigned through the setter; the effect is the same as the direct field writes
            // around it.
            setStatusname((TextView) itemLayout.findViewById(R.id.tv_statusname));
            deleteBtn = (ImageView) itemLayout.findViewById(R.id.btn_delete);
            editBtn = (ImageView) itemLayout.findViewById(R.id.btn_edit);
        }

		public TextView getJbrUserName() {
			return jbrUserName;
		}

		public void setJbrUserName(TextView jbrUserName) {
			this.jbrUserName = jbrUserName;
		}

        public TextView getMoveCode() {
            return moveCode;
        }

        public void setMoveCode(TextView code) {
            this.moveCode = code;
        }

        public TextView getMoveDate() {
			return moveDate;
		}

		public void setMoveDate(TextView moveDate) {
			this.moveDate = moveDate;
		}

		public ImageView getEditBtn() {
            return editBtn;
        }

        public void setEditBtn(ImageView editBtn) {
            this.editBtn = editBtn;
        }

        public ImageView getDeleteBtn() {
            return deleteBtn;
        }

        public void setDeleteBtn(ImageView deleteBtn) {
            this.deleteBtn = deleteBtn;
        }

		public TextView getStatusname() {
			return statusname;
		}

		public void setStatusname(TextView statusname) {
			this.statusname = statusname;
		}

    }

    class KcKcMoveListItemOnClickListener implements View.OnClickListener {

        private int position;

        private KcKcMove kcKcMove;

        public KcKcMoveListItemOnClickListener(int position, KcKcMove kcKcMove) {
            this.position = position;
            this.kcKcMove = kcKcMove;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The expand toggle opens the editor, just as the edit button does.
                case R.id.expandable_toggle_button:
                    ((KcKcMoveListActivity) getActivity()).edit(kcKcMove);
                    // Reset to -1 so that no row is marked current after leaving the list.
                    setCurrentIndex(-1);
                    notifyDataSetChanged();
                    break;
                case R.id.btn_delete:
                	// With checking on, only status "-1" or "0" may be deleted; for example,
                	// status 1 gets the toast and returns before any dialog opens. With checking
                	// off, every status goes on to the dialog.
                	if(kcIfCheck && !("-1".equals(kcKcMove.getStatus().toString())) && !("0".equals(kcKcMove.getStatus().toString()))){
                		((KcKcMoveListActivity) getActivity())
									.showToast("【已提交】、【已审核】状态不允许删除!");
                		return;
                	}
                    // The activity's delete runs only after the user confirms in the dialog, and
                    // the list reloads when the server answers.
                    new ConfirmDialog(getActivity(), "是否删除该项", null, new ConfirmDialog.DialogClickListener() {
                        @Override
                        public void clickOk(ConfirmDialog dialog) {
                            ((KcKcMoveListActivity) getActivity()).delete(kcKcMove);
                            setCurrentIndex(-1);
                            notifyDataSetChanged();
                        }
                    }).show();
                    break;
                case R.id.btn_edit:
                    ((KcKcMoveListActivity) getActivity()).edit(kcKcMove);
                    setCurrentIndex(-1);
                    notifyDataSetChanged();
                    break;
            }
        }

    }
}

package com.alterel.bussiness.cyb.cybitem.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.activity.CybItemNutritionListActivity;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemNutrition;
import com.alterel.bussiness.cyb.cybitem.viewholder.CybItemNutritionHolder;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * Binds CybItemNutrition records to reusable rows whose amount field is edited in place. Tapping
 * the amount opens a BottomPop number keyboard and attaches a TextWatcher. Each edit writes the
 * parsed value back into the list record at the bound position and marks the activity as changed.
 * The active watcher is stored on the field under the tag key R.id.nuContent. That lets both
 * getView and the click handler remove it before the field's text is replaced or a new watcher is
 * added. Row taps toggle the adapter's current index like the other lists.
 */
public class CybItemNutritionListAdapter extends ListAdapter{

    public CybItemNutritionListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CybItemNutritionHolder holder=null;
        if(convertView==null){
            convertView=getInflater().inflate(R.layout.cyb_cybitem_cybitemnutrition_list_item, null);
            holder=new CybItemNutritionHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(CybItemNutritionHolder)convertView.getTag();
        }
        final CybItemNutrition voInfo=(CybItemNutrition) getItem(position);
        holder.getNuname().setText(voInfo.getNuname());
        holder.getNucode().setText(voInfo.getNucode());
        holder.getUnitName().setText(voInfo.getUnitName());

        // The watcher is removed before setText so that binding does not trigger it. On a recycled
        // view, that watcher still holds the position it was made for, so it would copy this row's
        // value into another record.
        holder.getNuContent().removeTextChangedListener((TextWatcher) holder.getNuContent().getTag(R.id.nuContent));
        holder.getNuContent().setText(NumUtil.numToStr(voInfo.getNuContent()));
        // The listener captures this row's position and record at bind time and branches on the
        // clicked view's id.
        holder.getNuContent().setOnClickListener(new CybItemNutritionListItemOnClickListenr(position,voInfo));
        holder.getDeleteIV().setOnClickListener(new CybItemNutritionListItemOnClickListenr(position,voInfo));

        holder.getItemLayout().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(getCurrentIndex()==position){
                    setCurrentIndex(-1);
                }else{
                    setCurrentIndex(position);
                }
                notifyDataSetChanged();
            }
        });
        // This listener replaces the one set on the same icon above. A tap deletes through the
        // activity without the confirm dialog, then sets the index to -1 and redraws.
        holder.getDeleteIV().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((CybItemNutritionListActivity)getActivity()).delete(voInfo);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    /**
     * Shared click handler for a row's amount field and delete icon, holding the position and
     * record bound when it was created.
     */
    class CybItemNutritionListItemOnClickListenr implements View.OnClickListener{

        private int position;
        private CybItemNutrition voInfo;

        public CybItemNutritionListItemOnClickListenr(int position, CybItemNutrition voInfo) {
            this.position=position;
            this.voInfo=voInfo;
        }

        @Override
        public void onClick(View view) {
            int id=view.getId();
            // Only two ids are handled. A view whose id is neither iv_delete nor nuContent is
            // ignored.
            if(id!=R.id.iv_delete){
                if(id==R.id.nuContent){
                    TextView tv = (TextView) view;

                    new BottomPop.Builder((CybItemNutritionListActivity)getActivity()).createNumberKeyoard().show(tv);

                    // The previous watcher is dropped first, so repeated taps on one field never
                    // stack listeners that would each write the value.
                    tv.removeTextChangedListener((TextWatcher) tv.getTag(R.id.nuContent));
                    TextWatcher watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                        }

                        // The text is parsed with StringUtil.txtToNum and stored on the list
                        // record at the captured position, not on voInfo, before the activity is
                        // flagged as changed.
                        @Override
                        public void afterTextChanged(Editable editable) {
                            ((CybItemNutrition)getList().get(position)).setNuContent(StringUtil.txtToNum(editable.toString()));
                            ((CybItemNutritionListActivity)getActivity()).setChange(true);
                        }
                    };
                    tv.addTextChangedListener(watcher);
                    // Storing the watcher as a tag is what lets getView and the next tap find and
                    // remove it.
                    tv.setTag(R.id.nuContent, watcher);
                }
            }else{
                //删除营养成分行记录
                new ConfirmDialog(
                        getActivity(),
                        "是否删除该项",
                        null,
                        new ConfirmDialog.DialogClickListener() {
                            // The record is deleted only after the user confirms the dialog.
                            @Override
                            public void clickOk(ConfirmDialog dialog) {
                                ((CybItemNutritionListActivity)getActivity()).delete(voInfo);
                            }
                        }).show();
            }
        }
    }
}

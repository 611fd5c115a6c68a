/*
 * Binds a list of CybItemOpenAuto rows to a ListView, reusing row views through a
 * CybItemOpenAutoHolder kept in each view's tag. In expand mode, tapping a row toggles the
 * adapter's current index, so at most the current row shows its expanded layout and the others are
 * hidden. In selection mode, a row tap hands that row's object back to the host activity through
 * selectObj. The edit and delete buttons pass the row object to the host activity's edit or
 * delete, then collapse all rows and redraw. Selection, edit and delete clicks cast getActivity()
 * to CybItemOpenAutoListActivity, so the adapter must be created by that activity.
 */
package com.alterel.bussiness.cyb.cybitemopenauto.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitemopenauto.activity.CybItemOpenAutoListActivity;
import com.alterel.bussiness.cyb.cybitemopenauto.entity.CybItemOpenAuto;
import com.alterel.bussiness.cyb.cybitemopenauto.viewholder.CybItemOpenAutoHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * @Title: CybItemOpenAutoListAdapter
 * @Description: 此类继承ListAdapter类，是项目自开称重列表的适配器类
 */
public class CybItemOpenAutoListAdapter extends ListAdapter {
    /**
     * When true, rows are never expanded and a row tap selects the object instead of toggling it.
     */
    private boolean selected = false;// 是否从开单界面选择项目

    /**
     * 构造函数(默认选择模式为展开模式)
     *
     * @param activity
     * @param list
     */
    public CybItemOpenAutoListAdapter(BaseActivity activity, List list) {
        super(activity, list);
    }

    /**
     * 构造函数
     *
     * @param activity
     * @param list
     * @param selected(展开模式  还是从开单界面选择模式)
     */
    public CybItemOpenAutoListAdapter(BaseActivity activity, List list, boolean selected) {
        super(activity, list);
        this.selected = selected;
    }

    /**
     * 负责显示每行的具体内容
     *
     * @param position
     * @param convertView
     * @param parent
     */
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        CybItemOpenAutoHolder holder = null;

        // A new row is inflated only when no recycled view is supplied; storing the holder in the
        // tag lets later calls skip the view lookups.
        if (convertView == null) {
            convertView = getInflater().inflate(
                    R.layout.cyb_cybitemopenauto_cybitemopenauto_list_item, null);
            holder = new CybItemOpenAutoHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CybItemOpenAutoHolder) convertView.getTag();
        }
        // 得到每一项目的数据, 主要用于加载每行具体数据信息
        final CybItemOpenAuto ckInfo = (CybItemOpenAuto) getItem(position);
        // 加载每一项的具体信息
        holder.getItemcode().setText(ckInfo.getItemcode());
        holder.getItemname().setText(ckInfo.getItemname());
        // The double quantity becomes text through string concatenation, so 2 is shown as "2.0".
        holder.getQuantity().setText(ckInfo.getQuantity() + "");
        // 扩展显示项目的具体详细信息
        if (getCurrentIndex() == position) {
            if (!selected){
                holder.getExpandLayout().setVisibility(View.VISIBLE);
            }
        } else {
            holder.getExpandLayout().setVisibility(View.GONE);
        }

        // The listeners are set again on every getView call, so a recycled view always acts on the
        // object for its current position.
        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected){
                    ((CybItemOpenAutoListActivity)getActivity()).selectObj(ckInfo);
                }else{
                    // Tapping the expanded row again sets the index to -1, which matches no
                    // position and collapses it. For example, with index 3, tapping row 3 gives
                    // -1, while tapping row 5 gives 5.
                    if (getCurrentIndex() == position){
                        setCurrentIndex(-1);
                    }else{
                        setCurrentIndex(position);
                    }
                    notifyDataSetChanged();
                }
            }
        });
        holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CybItemOpenAutoListActivity)getActivity()).delete(ckInfo);
                // The removal itself is left to the activity; resetting to -1 makes sure no row
                // stays expanded after the redraw.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CybItemOpenAutoListActivity)getActivity()).edit(ckInfo);
                // As with delete, the edit is handled by the activity, and the list is collapsed
                // and redrawn at once.
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}

/*
 * Fills each nutrition row with the item's code, name and daily amount, reusing the row view and
 * its CybNutritionHolder through the view tag. In normal mode, tapping a row makes it the one open
 * row with its action panel shown, and tapping it again closes it. Edit and delete pass the row's
 * item to the hosting CybNutritionListActivity and then close the panel. In selection mode a tap
 * passes the item straight to the activity's selectObj and no panel opens. Every handler casts the
 * adapter's activity to CybNutritionListActivity, so it must be one.
 */
package com.alterel.bussiness.cyb.cybnutrition.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybnutrition.activity.CybNutritionListActivity;
import com.alterel.bussiness.cyb.cybnutrition.entity.CybNutrition;
import com.alterel.bussiness.cyb.cybnutrition.viewholder.CybNutritionHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 营养素列表适配器
 */
public class CybNutritionListAdapter extends ListAdapter {

  /**
   * True switches to single-select mode, where a tap picks the item instead of opening the action
   * panel.
   */
  private boolean selected = false;

  public CybNutritionListAdapter(BaseActivity activity, List list) {
    super(activity, list);
  }

  public CybNutritionListAdapter(BaseActivity activity, List list,
      boolean selected) {
    super(activity, list);
    this.selected = selected;
  }

  @SuppressWarnings("unchecked")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // 获取holder, 以便快速响应list界面操作
    CybNutritionHolder holder = null;
    // A recycled row already carries its holder in the tag, so views are looked up only when a new
    // row is inflated.
    if (convertView == null) {
      convertView = getInflater().inflate(R.layout.cyb_cybnutrition_cybnutrition_list_item,
              null);
      holder = new CybNutritionHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (CybNutritionHolder) convertView.getTag();
    }

    // 赋值
    final CybNutrition ckInfo = (CybNutrition) getItem(position);
    holder.getNucode().setText(ckInfo.getNucode());

    holder.getNuname().setText(ckInfo.getNuname());
    // String concatenation turns the Double into text, so 2.5 shows as "2.5".
    holder.getNuEatNum().setText(ckInfo.getNuEatNum() + "");

    // 操作按钮显示与隐藏
    if (getCurrentIndex() == position) {
      if (!this.selected) {
        holder.getExpandLayout().setVisibility(View.VISIBLE);
      }
    } else {
      holder.getExpandLayout().setVisibility(View.GONE);
    }

    // 监听list的选择
    holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (selected) {
          // 单选的情况，直接选中
          ((CybNutritionListActivity) CybNutritionListAdapter.this.getActivity()).selectObj(ckInfo);
        } else {
          // 显示操作按钮与隐藏操作按钮
          if (getCurrentIndex() == position) {
            // -1 means no row is open. notifyDataSetChanged redraws all rows, so the row that was
            // open before hides its panel.
            setCurrentIndex(-1);
          } else {
            setCurrentIndex(position);
          }
          notifyDataSetChanged();
        }
      }
    });

    // 删除
    holder.getDeleteBtn().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((CybNutritionListActivity) CybNutritionListAdapter.this.getActivity())
            .delete(ckInfo);
        // The open row is cleared and the list redrawn.
        setCurrentIndex(-1);
        notifyDataSetChanged();
      }
    });

    // 编辑
    holder.getEditBtn().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((CybNutritionListActivity) CybNutritionListAdapter.this.getActivity())
            .edit(ckInfo);
        // Closing the panel after edit keeps the next redraw from showing actions on a row the
        // user has left.
        setCurrentIndex(-1);
        notifyDataSetChanged();
      }
    });

    return convertView;
  }
}

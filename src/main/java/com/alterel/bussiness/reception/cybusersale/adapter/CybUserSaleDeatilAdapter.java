/*
 * Fills the per-item detail rows: item name, unit, sale and gift quantities, and the sale,
 * discount, gift and actual amounts. Row views are recycled through a CybUserSaleDeatilHolder kept
 * in each view's tag. The rows have no click handling.
 */
package com.alterel.bussiness.reception.cybusersale.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.reception.cybusersale.entity.CybUserSale;
import com.alterel.bussiness.reception.cybusersale.viewholder.CybUserSaleDeatilHolder;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class CybUserSaleDeatilAdapter
  extends ListAdapter
{
  public CybUserSaleDeatilAdapter(BaseActivity activity, List dataList)
  {
    super(activity, dataList);
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CybUserSaleDeatilHolder holder;
    // The holder is built once per inflated view and read back from the tag when a view is reused,
    // so each view's TextViews are looked up only once.
    if (convertView == null)
    {
      convertView = getInflater().inflate(R.layout.reception_cybusersaledeatil_list_item, null);
      
      holder = new CybUserSaleDeatilHolder(convertView);
      
      convertView.setTag(holder);
    }
    else
    {
      holder = (CybUserSaleDeatilHolder)convertView.getTag();
    }
    CybUserSale vo = (CybUserSale)getItem(position);
    holder.getITEMNAME().setText(vo.getITEMNAME());
    // The unit is shown blank both when it is empty and when it holds the four-letter text "null".
    // Any other value is printed as it is.
    if (Validation.isEmpty(vo.getUNIT_NAME()))
    {
      holder.getUNIT_NAME().setText("");
    }
    else if ("null".equals(vo.getUNIT_NAME()))
    {
      holder.getUNIT_NAME().setText("");
    }
    else
    {
      holder.getUNIT_NAME().setText(vo.getUNIT_NAME() + "");
    }
    // Quantities and amounts are doubles, so a quantity of 3 displays as "3.0".
    holder.getJE_SALE().setText(vo.getJE_SALE() + "");
    holder.getJE_DIS().setText(vo.getJE_DIS() + "");
    holder.getJE_GIFT().setText(vo.getJE_GIFT() + "");
    holder.getJE_SHIJI().setText(vo.getJE_SHIJI() + "");
    holder.getSL_GIFT().setText(vo.getSL_GIFT() + "");
    holder.getSL_SALE().setText(vo.getSL_SALE() + "");
    return convertView;
  }
}

/*
 * Shows nutrition items with code, name, daily amount and unit, and keeps one selection flag per
 * position in arrSelected. MODEL picks the behaviour. In CHECKBOX mode the check box is shown, and
 * tapping the box or the row toggles that position's flag. In RADIOBUTTON mode the icon is shown,
 * the radio button clears all flags before setting one, and a row tap passes the item to the
 * CybNutritionSelectActivity used as context. Callers read the chosen positions back through
 * getArrSelected.
 */
package com.alterel.bussiness.cyb.cybnutrition.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybnutrition.activity.CybNutritionSelectActivity;
import com.alterel.bussiness.cyb.cybnutrition.entity.CybNutrition;
import com.alterel.common.util.NumUtil;

import java.util.List;

/**
 * 营养素选择适配器
 */
public class CybNutritionSelectAdapter extends BaseAdapter {

  private Context context;
  private List<CybNutrition> list;
  private LayoutInflater inflater;
  /**
   * Defaults to NONE, where neither the check box nor the icon is made visible and row taps do
   * nothing.
   */
  private int MODEL = NONE;
  public static final int NONE = 0; // 无选择
  public static final int CHECKBOX = 1; // 多选值
  public static final int RADIOBUTTON = 2; // 单选值

  /**
   * One flag per list position, sized from the list at construction; getView indexes it by
   * position, so the list must keep that length.
   */
  private boolean[] arrSelected;// 默认全为false

  public CybNutritionSelectAdapter(Context context, List<CybNutrition> list) {
    this.context = context;
    this.list = list;
    inflater = LayoutInflater.from(context);
    arrSelected = new boolean[list.size()];
  }

  public CybNutritionSelectAdapter(Context context, List<CybNutrition> list, int MODEL) {
    this(context, list);
    this.setMODEL(MODEL);
  }

  @Override
  public int getCount() {
    return list == null ? 0 : list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @SuppressWarnings("unchecked")
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    HolderView holder = null;
    if (convertView == null) {
      holder = new HolderView();
      convertView = inflater.inflate(
              R.layout.cyb_cybnutrition_cybnutritionselect_list_item, null);
      holder.nucode = (TextView) convertView.findViewById(R.id.nucode);
      holder.nuname = (TextView) convertView.findViewById(R.id.nuname);
      holder.nuEatNum = (TextView) convertView.findViewById(R.id.nuEatNum);
      holder.unitName = (TextView) convertView.findViewById(R.id.unitName);
      holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
      holder.hpIcon = (ImageView) convertView.findViewById(R.id.hpIcon);
      holder.itemLayout = (LinearLayout) convertView
              .findViewById(R.id.ll_itemkcbasehp);
      holder.radioButton = (RadioButton) convertView.findViewById(R.id.radiobutton);
      convertView.setTag(holder);
    } else {
      holder = (HolderView) convertView.getTag();
    }

    // 赋值
    final CybNutrition ckInfo = (CybNutrition) getItem(position);
    holder.unitName.setText(ckInfo.getUnitName());
    // A null nuEatNum is shown as blank.
    holder.nuEatNum.setText(ckInfo.getNuEatNum() == null ? ""
            : NumUtil.numToStr(ckInfo.getNuEatNum().doubleValue()));
    holder.nuname.setText(ckInfo.getNuname());
    holder.nucode.setText(ckInfo.getNucode());

    // 显示为选择样式
    holder.checkbox.setChecked(arrSelected[position]);
    holder.checkbox.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // The position is read from the box's tag, which getView sets to the row it is bound to;
        // for example the tag "3" parses back to 3.
        int position = Integer.valueOf(view.getTag().toString());
        arrSelected[position] = !arrSelected[position];
      }
    });
    holder.checkbox.setTag(position + "");

    holder.radioButton.setChecked(arrSelected[position]);
    holder.radioButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        // A fresh array of the same length clears every flag, so the flip below always sets true:
        // with three rows, tapping row 1 gives [false, true, false].
        arrSelected = new boolean[arrSelected.length];// 清空
        int position = Integer.valueOf(view.getTag().toString());
        arrSelected[position] = !arrSelected[position];
        notifyDataSetChanged(); // 单选时需要刷新
      }
    });
    holder.radioButton.setTag(position + "");

    // Only the control for the current mode is made visible; in NONE mode both keep the visibility
    // they have in the layout.
    if (MODEL == CybNutritionSelectAdapter.CHECKBOX) {
      holder.checkbox.setVisibility(LinearLayout.VISIBLE);
    } else if (MODEL == CybNutritionSelectAdapter.RADIOBUTTON) {
      holder.hpIcon.setVisibility(LinearLayout.VISIBLE);
    }

    // 选择
    holder.itemLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (MODEL == CybNutritionSelectAdapter.RADIOBUTTON) {
          // 单选时直接选中该项
          CybNutrition hpInfo = (CybNutrition) CybNutritionSelectAdapter.this.getItem(position);
          ((CybNutritionSelectActivity) context).selectObj(hpInfo);
        }
        // 选择样式
        if (MODEL == CybNutritionSelectAdapter.CHECKBOX) {
          // Flips this row's flag and updates only this row's check box, found under the tapped
          // row layout, without redrawing the whole list.
          arrSelected[position] = !arrSelected[position];
          CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
          cb.setChecked(arrSelected[position]);
          Log.e("position2", position + "");
        }
      }
    });
    return convertView;
  }

  // 对应每行中赋值控件
  public class HolderView {
    private TextView nucode;
    private TextView nuname;
    private TextView nuEatNum;
    private TextView unitName;
    private LinearLayout itemLayout;
    private CheckBox checkbox;
    private RadioButton radioButton;
    private ImageView hpIcon;
  }

  public int getMODEL() {
    return MODEL;
  }

  public void setMODEL(int mODEL) {
    MODEL = mODEL;
  }

  public boolean[] getArrSelected() {
    return arrSelected;
  }

  /**
   * Replaces all flags at once; the array must be as long as the list, because getView indexes it
   * by position.
   */
  public void setArrSelected(boolean[] arrSelected) {
    this.arrSelected = arrSelected;
  }
}

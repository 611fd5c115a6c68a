/*
 * Binds KcBaseKh customers to rows in KcBaseKhListActivity, showing name, contact person and
 * phone. A customer whose stopIf is 1 is drawn in red with strike-through text. The row body and
 * each action button pass the row's item to a matching activity method: edit, delete, QR code,
 * customer-product price, order, sale, back or contacts. Most handlers also reset the current
 * index to -1. The QR icon is shown only when the user's mall-open flag is nonzero.
 */
package com.alterel.bussiness.kc.kcbasekh.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhListActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekh.viewholder.KcBaseKhHolder;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

public class KcBaseKhListAdapter extends ListAdapter {

    /**
     * Captured once from the first inflated row's name view, before any row is coloured red.
     * Recycled rows can then be restored to the layout's own colours.
     */
    private ColorStateList defaultNameColors;

    public KcBaseKhListAdapter(BaseActivity activity, List infolist) {
        super(activity, infolist);
    }

    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        KcBaseKhHolder holder;

        if (view == null) {
            v = getInflater().inflate(R.layout.kc_kcbasekh_kcbasekh_list_item, null);
            holder = new KcBaseKhHolder(v);
            v.setTag(holder);
            if (defaultNameColors == null) {
                defaultNameColors = holder.getKcBaseKhName().getTextColors();
            }
        } else {
            holder = (KcBaseKhHolder) v.getTag();
        }
        final KcBaseKh voInfo = (KcBaseKh) getItem(position);
        holder.getKcBaseKhName().setText(voInfo.getWldwName());
        // Both branches set the colour and the paint flag because rows are recycled. The
        // strike-through bit is ORed in or masked out, so the other paint flags are kept.
        if (voInfo.getStopIf()==1) {
            Paint paint = new Paint();
            holder.getKcBaseKhName().setTextColor(Color.RED);
            holder.getKcBaseKhName().setPaintFlags(holder.getKcBaseKhName().getPaintFlags() | paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.getKcBaseKhName().setTextColor(defaultNameColors);
            holder.getKcBaseKhName().setPaintFlags(holder.getKcBaseKhName().getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        holder.getKcBaseKhLxr().setText(voInfo.getWldwLxr());
        holder.getWldwTel().setText(voInfo.getWldwTel());

        // Any nonzero getIfMallOpen shows the QR icon, and 0 hides it with GONE.
        if (getActivity().getUserInfo().getIfMallOpen() != 0) {
            holder.getIv_qrcode().setVisibility(View.VISIBLE);
        } else {
            holder.getIv_qrcode().setVisibility(View.GONE);
        }

        holder.getIv_qrcode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhListActivity) getActivity()).openQRCode(voInfo);
            }
        });

        holder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhListActivity) getActivity()).edit(voInfo);
            }
        });
        // Delete and edit collapse the row and call notifyDataSetChanged. The handlers below only
        // reset the index, without notifying.
        holder.getBtnDelete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhListActivity) getActivity()).delete(voInfo);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });

        holder.getBtnEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhListActivity) getActivity()).edit(voInfo);
                setCurrentIndex(-1);
                notifyDataSetChanged();
            }
        });
        holder.getBtnKHHPJG().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhListActivity) getActivity()).selectKHHPJG(voInfo);
                setCurrentIndex(-1);
            }
        });
        holder.getBtnOrder().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhListActivity) getActivity()).selectOrder(voInfo);
                setCurrentIndex(-1);
            }
        });
        holder.getBtnSale().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhListActivity) getActivity()).selectSale(voInfo);
                setCurrentIndex(-1);
            }
        });
        holder.getBtnBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhListActivity) getActivity()).selectBack(voInfo);
                setCurrentIndex(-1);
            }
        });
        holder.getBtnLXR().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((KcBaseKhListActivity) getActivity()).getLxr(voInfo);
                setCurrentIndex(-1);
            }
        });
        return v;
    }
}

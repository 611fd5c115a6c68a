/*
 * Shows delivery-detail rows read-only: goods name, package unit, and the delivered,
 * returned-empty, gift and loss quantities, each formatted by NumUtil.numToStr. The unit price and
 * a "元/"-prefixed unit are always filled in, but the price section is shown only if the logged-in
 * user's ifPriceRole was 1 when the adapter was built. Rows reuse their views through the tagged
 * AssembleHpListItemHolder.
 */
package com.alterel.bussiness.cx.cxpsdelivery.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.viewholder.BaseListHolder;

import java.util.ArrayList;
import java.util.List;

public class CxPsSignForDeliveryDListAdapter extends ListAdapter {

    private List<Integer> deleteKcUsedIds = new ArrayList<Integer>();//删除了的库存使用明细id集合
    public static boolean isUpdate;
    private boolean ifPriceRole;

    public CxPsSignForDeliveryDListAdapter(BaseActivity activity, List list) {
        super(activity, list);
        // The role is read once in the constructor, so a role change only takes effect in a newly
        // built adapter.
        int priceRole = activity.getUserInfo().getIfPriceRole();
        ifPriceRole = priceRole == 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AssembleHpListItemHolder holder = null;
        if (view == null) {
            // New rows are inflated without a parent; reused rows keep their holder in the view's
            // tag.
            view = getInflater().inflate(R.layout.cx_cxpsdelivery_signfor_cxpsdelivery_edit_list_item, null);
            holder = new AssembleHpListItemHolder(view);
            view.setTag(holder);
        } else {
            holder = (AssembleHpListItemHolder) view.getTag();
        }
        CxPsDeliveryD cxPsBillingD = (CxPsDeliveryD) getItem(position);
        holder.hpName.setText(cxPsBillingD.getHpName());
        holder.packageUnit.setText(cxPsBillingD.getPackageUnit());
        holder.slPackagePs.setText(NumUtil.numToStr(cxPsBillingD.getSlPackagePs()));
        holder.slPackageReturn.setText(NumUtil.numToStr(cxPsBillingD.getSlPackageReturn()));
        holder.slPackageGift.setText(NumUtil.numToStr(cxPsBillingD.getSlPackageGift()));

        holder.slPackageLoss.setText(NumUtil.numToStr(cxPsBillingD.getSlPackageLoss()));
        // The price is always written, even when the price section is hidden below, so showing the
        // section needs no rebind of the text.
        holder.djPrice.setText(NumUtil.numToStr(cxPsBillingD.getDjPrice()));
        // The label reads as a price per unit, e.g. unit 箱 gives "元/箱".
        holder.unit.setText("元/" + cxPsBillingD.getUnit());
        //价格角色
        view.findViewById(R.id.price_layout).setVisibility(ifPriceRole ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Holds the name, package-unit, four quantity, price and unit views, found once per inflated
     * row.
     */
    class AssembleHpListItemHolder extends BaseListHolder {
        private TextView hpName;
        private TextView packageUnit;
        private TextView slPackagePs;//送货
        private TextView slPackageReturn;//回空
        private TextView slPackageGift;//赠送
        private TextView slPackageLoss;//损耗
        private TextView djPrice;//单价
        private TextView unit;//单位(元/毫升(箱))


        public AssembleHpListItemHolder(View view) {
            super(view);
            hpName = (TextView) view.findViewById(R.id.tv_hpname);
            packageUnit = (TextView) view.findViewById(R.id.packageUnit);
            slPackagePs = (TextView) view.findViewById(R.id.slPackagePs);
            slPackageReturn = (TextView) view.findViewById(R.id.slPackageReturn);
            slPackageGift = (TextView) view.findViewById(R.id.slPackageGift);
            slPackageLoss = (TextView) view.findViewById(R.id.slPackageLoss);
            djPrice = (TextView) view.findViewById(R.id.djPrice);
            unit = (TextView) view.findViewById(R.id.unit);

        }
    }


    public List<Integer> getDeleteKcUsedIds() {
        return deleteKcUsedIds;
    }


}

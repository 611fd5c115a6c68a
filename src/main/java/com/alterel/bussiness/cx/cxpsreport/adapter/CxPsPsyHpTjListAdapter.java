/*
 * Renders a per-driver goods table for an activity, colouring rows in blocks by product name in
 * the same way as the goods delivery statistics adapter. The constructor computes the backgrounds
 * once, and getView applies them by position. getView shows the driver user id, the product name,
 * and the delivery and return quantities with their units. The holder hides the delivery and
 * sorting container on each row layout it creates.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.adapter.ListAdapter;

import java.util.List;

/**
 * 司机货品配送统计 适配器
 */
public class CxPsPsyHpTjListAdapter extends ListAdapter{

    /**
     * Holds one drawable id per position, computed once at construction from the list as it was
     * then.
     */
    private int[] backgrouds;//表格隔行颜色，同类隔行颜色相同

    public CxPsPsyHpTjListAdapter(BaseActivity activity, List dataList) {
        super(activity, dataList);
        // Called after super so that getList and getItem return the supplied data.
        matchBackgrounds();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //holder设计模式
        ItemHolder itemHolder;
        if(convertView == null) {
            convertView = getInflater().inflate(R.layout.cx_cxpsdelireport_cxpsrestreport_list_item,parent,false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder)convertView.getTag();
        }

        // Applied on every call, because a recycled view would otherwise keep another position's
        // background.
        convertView.setBackgroundResource(backgrouds[position]);//设置隔行颜色
        
        CxPsDeliReport cxPsDeliReport = (CxPsDeliReport)getItem(position);

        // The first column shows the driver user id.
        itemHolder.rstNameTv.setText(cxPsDeliReport.getDRIVER_USER_ID());//客商名称
        itemHolder.hpNameTv.setText(cxPsDeliReport.getHP_NAME());//产品名称 
        // Each quantity is concatenated with its unit as it is, with no (int) cast as used in the
        // goods statistics adapter.
        itemHolder.slPackagePsTv.setText(cxPsDeliReport.getSL_PACKAGE_PS() +cxPsDeliReport.getPACKAGE_UNIT());//配送件数
        itemHolder.slQuaPsTv.setText(cxPsDeliReport.getSL_QUA_PS() + cxPsDeliReport.getUNIT());//配送散货数量
        itemHolder.slPackageReturnTv.setText(cxPsDeliReport.getSL_PACKAGE_RETURN() + cxPsDeliReport.getPACKAGE_UNIT());//退货件数
        itemHolder.slQuaReturnTv.setText(cxPsDeliReport.getSL_QUA_RETURN() + cxPsDeliReport.getUNIT());//退货散货数量

        return convertView;
    }

    /**
     * Created once per inflated row and reused through the view's tag.
     */
    class ItemHolder {

        private TextView rstNameTv;//客商名称
        private TextView driverTv;//司机名称
        private TextView hpNameTv;//产品名称
        private TextView slPackagePsTv; //件数
        private TextView slQuaPsTv; //散货
        private TextView slPackageReturnTv; //件数
        private TextView slQuaReturnTv; //散货
        

        public ItemHolder(View itemView) {
            rstNameTv = (TextView)itemView.findViewById(R.id.tv_rst_name);
            driverTv = (TextView)itemView.findViewById(R.id.tv_driver);
            hpNameTv = (TextView)itemView.findViewById(R.id.tv_hpname);
            slPackagePsTv = (TextView)itemView.findViewById(R.id.tv_sl_package_ps);
            slQuaPsTv = (TextView)itemView.findViewById(R.id.tv_sl_qua_ps);
            slPackageReturnTv = (TextView)itemView.findViewById(R.id.tv_sl_package_return);
            slQuaReturnTv = (TextView)itemView.findViewById(R.id.tv_sl_qua_return);

            //隐藏配送情况跟析货情况
            ((LinearLayout)itemView.findViewById(R.id.sl_container)).setVisibility(View.GONE);
        }
    }

    /**
     * 描述：匹配隔行颜色，同类隔行颜色相同
     *
     */
    private void matchBackgrounds(){
        // Makes one pass over the list: white first, then the same background as the previous row
        // when the product name matches, otherwise the other one. For names A, B, B, C this gives
        // white, login, login, white.
        backgrouds=new int[getList().size()];
        for(int i=0;i<getList().size();i++){
            if(0==i){//第一行默认为白色
                backgrouds[i]=R.drawable.icyt_white_bg;
            }else{//非第一行判断：与上一行 相同，颜色相同；否则，与上一行颜色相反；
                // Only adjacent rows are compared, so identical names must be next to each other
                // to share a colour.
                if(((CxPsDeliReport)getItem(i-1)).getHP_NAME().equals(((CxPsDeliReport)getItem(i)).getHP_NAME())){
                    backgrouds[i]=backgrouds[i-1];
                }else{
                    if(backgrouds[i-1]==R.drawable.icyt_white_bg){
                        backgrouds[i]=R.drawable.icyt_login_bg;
                    }else{
                        backgrouds[i]=R.drawable.icyt_white_bg;
                    }
                }
            }
        }
    }
}

/*
 * Renders a goods delivery statistics table in which rows with the same product name share a
 * background, and each change of product switches between two backgrounds. The constructor
 * computes the background for every row once from the list, and getView applies the one for the
 * row's position. getView then fills in the product name and the delivery, return and sorting
 * quantities, each followed by a unit. For one specific user setup the package unit is replaced by
 * 箱.
 */
package com.alterel.bussiness.cx.cxpsreport.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsreport.entity.CxPsDeliReport;
import com.alterel.framework.adapter.ListAdapter;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.fragment.BaseFragment;

import java.util.List;

/**
 * 货品配送统计 适配器
 */
public class CxPsHpPsTjListFragmentAdapter extends ListAdapter{

    /**
     * Holds one drawable id per list position, filled by matchBackgrounds during construction. It
     * therefore reflects the list as it was when the adapter was built.
     */
    private int[] backgrouds;//表格隔行颜色，同类隔行颜色相同

    public CxPsHpPsTjListFragmentAdapter(BaseFragment fragment, List dataList) {
        super(fragment, dataList);
        // Runs after super so that getList and getItem already see the data list.
        matchBackgrounds();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //holder设计模式
        ItemHolder itemHolder;
        if(convertView == null) {
            // Inflating against the parent with attachToRoot set to false keeps the row's layout
            // parameters and leaves attaching the row to the list.
            convertView = getInflater().inflate(R.layout.cx_cxpsdelireport_cxpsgoodsreport_list_item,parent,false);
            itemHolder = new ItemHolder(convertView);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder)convertView.getTag();
        }
        // Set on every call because a recycled view keeps the background of its previous position.
        convertView.setBackgroundResource(backgrouds[position]);//设置隔行颜色
        
        CxPsDeliReport cxPsDeliReport = (CxPsDeliReport)getItem(position);
        String package_unit  = cxPsDeliReport.getPACKAGE_UNIT();

        //对经营箱的货品，包装单位显示为箱
        if(ClientApplication.getUserInfo() !=null && "1948".equals(ClientApplication.getUserInfo().getOrgId()) && "28".equals(""+ ClientApplication.getUserInfo().getServerNo() + "") && "1".equals(""+cxPsDeliReport.getKC_CK_UNIT_TYPE()+"")) {
            package_unit = "箱";
        }

        //配送、析货
        itemHolder.slPackBackThisTv.setText((int)cxPsDeliReport.getSL_PACKAGE_BACK_THIS() + package_unit);//析货件数
        itemHolder.slBackThisTv.setText((int)cxPsDeliReport.getSL_BACK_THIS() + cxPsDeliReport.getUNIT());//析货散货数量
        
        itemHolder.hpNameTv.setText(cxPsDeliReport.getHP_NAME());//产品名称 
        itemHolder.slPackagePsTv.setText((int)cxPsDeliReport.getSL_PACKAGE_PS() + package_unit);//配送件数
        itemHolder.slQuaPsTv.setText((int)cxPsDeliReport.getSL_QUA_PS() + cxPsDeliReport.getUNIT());//配送散货数量
        itemHolder.slPackageReturnTv.setText((int)cxPsDeliReport.getSL_PACKAGE_RETURN() + package_unit);//退货件数
        itemHolder.slQuaReturnTv.setText((int)cxPsDeliReport.getSL_QUA_RETURN() + cxPsDeliReport.getUNIT());//退货散货数量
        
        return convertView;
    }

    /**
     * Looks up the row's text views once per inflated view, so recycled rows skip the findViewById
     * calls.
     */
    class ItemHolder {

        private TextView rstNameTv;//客商名称
        private TextView driverTv;//司机名称
        private TextView hpNameTv;//产品名称
        private TextView slPackagePsTv; //件数
        private TextView slQuaPsTv; //散货
        private TextView slPackageReturnTv; //件数
        private TextView slQuaReturnTv; //散货


        private TextView slPackBackThisTv; //析货件
        private TextView slBackThisTv;//析货散

        public ItemHolder(View itemView) {
            rstNameTv = (TextView)itemView.findViewById(R.id.tv_rst_name);
            driverTv = (TextView)itemView.findViewById(R.id.tv_driver);
            hpNameTv = (TextView)itemView.findViewById(R.id.tv_hpname);
            slPackagePsTv = (TextView)itemView.findViewById(R.id.tv_sl_package_ps);
            slQuaPsTv = (TextView)itemView.findViewById(R.id.tv_sl_qua_ps);
            slPackageReturnTv = (TextView)itemView.findViewById(R.id.tv_sl_package_return);
            slQuaReturnTv = (TextView)itemView.findViewById(R.id.tv_sl_qua_return);

            slPackBackThisTv = (TextView)itemView.findViewById(R.id.tv_sl_pkg_back_this);
            slBackThisTv = (TextView)itemView.findViewById(R.id.tv_sl_back_this);
        }
    }

    /**
     * 描述：匹配隔行颜色，同类隔行颜色相同
     *
     */
    private void matchBackgrounds(){
        // Walks the list once. It starts with white and switches between the white and login
        // backgrounds whenever a product name differs from the previous row's. For names A, A, B,
        // C, C the rows get white, white, login, white, white.
        backgrouds=new int[getList().size()];
        for(int i=0;i<getList().size();i++){
            if(0==i){//第一行默认为白色
                backgrouds[i]=R.drawable.icyt_white_bg;
            }else{//非第一行判断：与上一行 相同，颜色相同；否则，与上一行颜色相反；
                // Names are compared only with the previous row, so rows share a background only
                // when identical names are next to each other.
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

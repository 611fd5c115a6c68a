/*
 * Builds or refills one selection-list row for any of several record types. A new row is inflated
 * only when convertView is null, with the layout chosen by the item's runtime type. Then, on every
 * call, a second instanceof chain finds that layout's TextViews and copies the item's fields into
 * them. A recycled row is reused as it is, so it is assumed to carry the layout for the current
 * item's type, which holds while one list shows one type.
 */
package com.alterel.bussiness_offline.cxps.basedata.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cw.cwbasebank.entity.CwBaseBank;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehpfl.entity.KcBaseHpfl;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLineHp;
import com.alterel.bussiness.kc.kcvehiclemanage.entity.CxBaseCar;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;

public class ItemViewBuilder {

	public static View buildView(Object item, LayoutInflater inflater, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The instanceof tests run from top to bottom, so if one listed type extends another,
			// the earlier test decides the layout.
			int layoutId = -1;
			if (item instanceof TSysUserInfo) {
				layoutId = R.layout.system_user_tsysuserselect_list_item;
			} else if (item instanceof KcBaseKh) {
				layoutId = R.layout.kc_kcbasegys_selectgys_list_item;
			} else if (item instanceof KcBaseKhfl) {
				layoutId = R.layout.kc_kcbasekhfl_khfl_select_list_item;
			} else if (item instanceof KcBaseKhHp) {
				layoutId = R.layout.kc_kcbasekhhp_kcbasekhhp_list_item;
			} else if (item instanceof KcBaseHp) {
				layoutId = R.layout.kc_kcbasehp_kcbasehpselect_list_item;
			} else if (item instanceof KcBaseHpfl) {
				layoutId = R.layout.kc_kcbasehpfl_hpfl_select_list_item;
			} else if (item instanceof CkInfo) {
				layoutId = R.layout.ck_list_item;
			} else if (item instanceof CxBaseLineHp) {
				// Line goods reuse the goods selection layout and are filled below through the
				// same tv_hpname, tv_ggtype and tv_unit views.
				layoutId = R.layout.kc_kcbasehp_kcbasehpselect_list_item;
			} else if (item instanceof CxBaseLine) {
				layoutId = R.layout.cx_base_cxbaseline_list_select_item;
			} else if (item instanceof CxBaseCar) {
				layoutId = R.layout.cx_base_cxbasecar_list_select_item;
			} else if (item instanceof CwBaseBank) {
				// Banks reuse the customer row layout; the bank name is written into the same
				// wldwName view below.
				layoutId = R.layout.kc_kcbasegys_selectgys_list_item;
			}
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it, since the ListView adds the row itself.
			convertView = inflater.inflate(layoutId, parent, false);
		}

		// Binding runs for new and recycled rows alike, so a reused view never keeps the previous
		// item's text.
		if (item instanceof TSysUserInfo) {
			TSysUserInfo user = (TSysUserInfo) item;
			TextView userName = (TextView) convertView
					.findViewById(R.id.userName);
			TextView userFullName = (TextView) convertView
					.findViewById(R.id.userFullName);

			userName.setText(user.getUserName());
			userFullName.setText(user.getUserFullName());
		} else if (item instanceof KcBaseKh) {
			KcBaseKh kh = (KcBaseKh) item;
			TextView wldwName = (TextView) convertView
					.findViewById(R.id.wldwName);

			wldwName.setText(kh.getWldwName());
		} else if (item instanceof KcBaseKhfl) {
			KcBaseKhfl khfl = (KcBaseKhfl) item;
			TextView fl_id = (TextView) convertView.findViewById(R.id.fl_id);
			TextView fl_name = (TextView) convertView.findViewById(R.id.fl_name);

			// The category id is converted with toString before it is shown, here and in the goods
			// category branch.
			fl_id.setText(khfl.getFlId().toString());
			fl_name.setText(khfl.getFlName());
		} else if (item instanceof KcBaseKhHp) {
			KcBaseKhHp khHp = (KcBaseKhHp) item;
			TextView tv_hpname = (TextView) convertView
					.findViewById(R.id.tv_hpname);
			TextView tv_unitcost = (TextView) convertView
					.findViewById(R.id.tv_hpcode);
			TextView tv_dhcost = (TextView) convertView
					.findViewById(R.id.tv_ggtype);
			TextView tv_util = (TextView) convertView.findViewById(R.id.tv_util);
			TextView tv_unit = (TextView) convertView
					.findViewById(R.id.tv_djcost);

			// Values go by view id, not by local variable name: getGgType into tv_hpcode,
			// getDjDefault into tv_ggtype, getHpCode into tv_util and getUnit into tv_djcost.
			// Appending "" turns a number or a null into text, for example null shows as "null".
			tv_hpname.setText(khHp.getHpName());
			tv_unitcost.setText(khHp.getGgType() + "");
			tv_dhcost.setText(khHp.getDjDefault() + "");
			tv_util.setText(khHp.getHpCode() + "");
			tv_unit.setText(khHp.getUnit() + "");
		} else if (item instanceof KcBaseHp) {
			KcBaseHp hp = (KcBaseHp) item;
			TextView tv_hpname = (TextView) convertView
					.findViewById(R.id.tv_hpname);
			TextView tv_ggtype = (TextView) convertView
					.findViewById(R.id.tv_ggtype);
			TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);

			tv_hpname.setText(hp.getHpName());
			tv_unit.setText(hp.getUnit());
			tv_ggtype.setText(hp.getGgType());
		} else if (item instanceof KcBaseHpfl) {
			KcBaseHpfl hpfl = (KcBaseHpfl) item;
			TextView fl_name = (TextView) convertView.findViewById(R.id.fl_name);
			TextView fl_id = (TextView) convertView.findViewById(R.id.fl_id);

			fl_name.setText(hpfl.getFlName());
			fl_id.setText(hpfl.getFlId().toString());
		} else if (item instanceof CkInfo) {
			CkInfo ckInfo = (CkInfo) item;
			TextView ck_code = (TextView) convertView.findViewById(R.id.ck_code);
			TextView ck_name = (TextView) convertView.findViewById(R.id.ck_name);

			ck_code.setText(ckInfo.getCkCode());
			ck_name.setText(ckInfo.getCkName());

			// Warehouse rows hide the expandable section of ck_list_item, so a selection row shows
			// only the code and name.
			convertView.findViewById(R.id.expandable).setVisibility(View.GONE);
		} else if (item instanceof CxBaseLineHp) {
			KcBaseHp hp = (KcBaseHp) item;
			TextView tv_hpname = (TextView) convertView
					.findViewById(R.id.tv_hpname);
			TextView tv_ggtype = (TextView) convertView
					.findViewById(R.id.tv_ggtype);
			TextView tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);

			tv_hpname.setText(hp.getHpName());
			tv_unit.setText(hp.getUnit());
			tv_ggtype.setText(hp.getGgType());
		} else if (item instanceof CxBaseLine) {

			CxBaseLine line = (CxBaseLine) item;
			TextView lineName = (TextView) convertView
					.findViewById(R.id.lineName);
			TextView carNumber = (TextView) convertView
					.findViewById(R.id.carNumber);
			// For lines, the user name is written into the view whose id is userName.
			TextView driverName = (TextView) convertView
					.findViewById(R.id.userName);
			lineName.setText(line.getLinename());
			carNumber.setText(line.getCarnumber());
			driverName.setText(line.getUserName());
		} else if (item instanceof CxBaseCar) {

			CxBaseCar car = (CxBaseCar) item;
			TextView carType = (TextView) convertView
					.findViewById(R.id.carType);
			TextView carNumber = (TextView) convertView
					.findViewById(R.id.carNumber);
			// Cars show the user's full name in driverName, while lines use the plain user name.
			TextView driverName = (TextView) convertView
					.findViewById(R.id.driverName);

			carType.setText(car.getCartype());
			carNumber.setText(car.getCarnumber());
			driverName.setText(car.getUserFullName());
		} else if (item instanceof CwBaseBank) {

			CwBaseBank bank = (CwBaseBank) item;
			TextView bankName = (TextView) convertView
					.findViewById(R.id.wldwName);

			bankName.setText(bank.getBankName());
		}

		// A recycled convertView comes back as the same object, now holding this item's text.
		return convertView;
	}

}

/*
 * Describes which offline base-data rows to load. Each ParamType gives an entity class, a table
 * name and a WHERE clause with ? placeholders, and whereArgs holds the values for those
 * placeholders in order. A caller builds an instance from a type and its arguments. It then reads
 * getTableName, getWhereStr and getWhereArgs to run the query, and calls getObject to get an empty
 * instance of the mapped class to fill.
 */
package com.alterel.bussiness_offline.cxps.basedata.entity;

import android.util.Log;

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
import com.alterel.framework.entity.DataItem;

public class CommonSelectionParams  implements DataItem {
    private static final long serialVersionUID = 1L;

    public static final String TAG = CommonSelectionParams.class.getSimpleName();

    /**
     * Bound by position to the ? marks in getWhereStr. Most clauses take one value (the orgid),
     * but LineHp and ShipHp take two, for example {orgid, lineid}. The array is never checked
     * against the placeholder count.
     */
    private String[] whereArgs;
    private ParamType type;

    public enum ParamType {
        /**
         * getClazz and toString switch on ordinal(), not on the constant. Reordering or inserting
         * constants therefore shifts both mappings. A new type must go at the end and get a case
         * in each switch, including getTableName and getWhereStr.
         */
        User, Kh, KhFl, KhHp, Hp, HpFl, Ck, LineHp, Line, Car, Bank, ShipHp;//ShipHp: 装车货品

        public Class<?> getClazz() {
            // All 12 constants have a case, so the null default is reached only if a constant is
            // added without one.
            switch (this.ordinal()) {
                case 0:
                    return TSysUserInfo.class;
                case 1:
                    return KcBaseKh.class;
                case 2:
                    return KcBaseKhfl.class;
                case 3:
                    return KcBaseKhHp.class;
                case 4:
                    return KcBaseHp.class;
                case 5:
                    return KcBaseHpfl.class;
                case 6:
                    return CkInfo.class;
                case 7:
                    return CxBaseLineHp.class;
                case 8:
                    return CxBaseLine.class;
                case 9:
                    return CxBaseCar.class;
                case 10:
                    return CwBaseBank.class;
                case 11:
                    // ShipHp reuses the goods entity because its rows are ordinary goods rows.
                    // Only its WHERE clause narrows them to the ones on a shipment.
                    return KcBaseHp.class;		//装车的货品列表
                default:
                    return null;
            }
        }

        @Override
        public String toString() {
            // The default falls back to the enum constant name, so an unmapped type still has a
            // printable label.
            switch (this.ordinal()) {
                case 0:
                    return "用户";
                case 1:
                    return "餐厅";
                case 2:
                    return "餐厅分类";
                case 3:
                    return "餐厅货品";
                case 4:
                    return "货品";
                case 5:
                    return "货品分类";
                case 6:
                    return "仓库";
                case 7:
                    return "线路货品";
                case 8:
                    return "线路";
                case 9:
                    return "车辆";
                case 10:
                    return "银行";
                case 11:
                    return "装车货品";
                default:
                    return super.toString();
            }
        }
    }

    public CommonSelectionParams(ParamType type) {
        this.type = type;
    }

    /**
     * The array is stored as given, so later changes to it by the caller show up in queries.
     */
    public CommonSelectionParams(ParamType type, String[] whereArgs) {
        this(type);
        this.whereArgs = whereArgs;
    }

    public Class<?> getClazz() {
        return type.getClazz();
    }

    /**
     * This switch is by constant, so it does not depend on order. Hp and ShipHp read the same
     * table. A null type throws here, because switching on a null enum throws
     * NullPointerException.
     */
    public String getTableName() {
        switch (type) {
            case User:
                return "T_SYS_USER_INFO";
            case Kh:
                return "KC_BASE_KH";
            case KhFl:
                return "KC_BASE_KHFL";
            case KhHp:
                return "KC_BASE_KH_HP";
            case Hp:
                return "KC_BASE_HP";
            case HpFl:
                return "KC_BASE_HPFL";
            case Ck:
                return "KC_BASE_CK";
            case LineHp:
                return "CX_BASE_LINE_HP";
            case Line:
                return "CX_BASE_LINE";
            case Car:
                return "CX_BASE_CAR";
            case Bank:
                return "CW_BASE_BANK";
            case ShipHp:            //装车货品
                return "KC_BASE_HP";
            default:
                break;
        }
        return null;
    }

    /**
     * Every clause starts with "orgid = ?", so the organisation id must always be the first
     * argument.
     */
    public String getWhereStr() {
        switch (type) {
            case User:
                return "orgid = ? and ct_id is null and user_state<>99 ";//用户   ---- 条件
            case Kh:
                return "orgid = ? AND STOP_IF=0  and SHOP_STAUTS<>2";//餐厅      --- 条件
            case KhFl:
            case KhHp:
                return "orgid = ?";
            case Hp:
                return "orgid = ? and stop_if = 0 and if_sale = 1";//货品
            case HpFl:
                return "orgid = ?";
            case Ck:
                return "orgid = ? and ck_kind = 1";//仓库
            case LineHp:
                return "orgid = ? and lineid = ?";
            case Line:
            case Car:
            case Bank:
                return "orgid = ?";
            case ShipHp:
                // The second ? sits inside the subquery and takes the shipment id. For example,
                // args {orgid, shipId} return only goods on sale and not stopped that appear in
                // that shipment's detail rows.
                return "orgid = ? and stop_if = 0 and if_sale = 1 and HP_ID in (select HP_ID from CX_PS_SHIP_D where SHIP_ID =?)";
            default:
                break;
        }
        return null;
    }

    /**
     * Creates the instance by reflection, which needs an accessible no-argument constructor on the
     * mapped class. On failure it logs and returns null, so callers must handle null. A null type
     * makes getClazz throw instead.
     */
    public Object getObject() {
        try {
            return getClazz().newInstance();
        } catch (InstantiationException e) {
            Log.e(TAG, e.getMessage());
            return null;
        } catch (IllegalAccessException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    public ParamType getType() {
        return type;
    }

    public void setType(ParamType type) {
        this.type = type;
    }

    public String[] getWhereArgs() {
        return whereArgs;
    }

    public void setWhereArgs(String[] whereArgs) {
        this.whereArgs = whereArgs;
    }
}

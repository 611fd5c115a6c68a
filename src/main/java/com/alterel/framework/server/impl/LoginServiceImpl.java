/*
 * Builds request parameters for login, registration, routing lookup, logout, rights, push channel
 * and server cluster calls. It hands them either to the inherited request method or to a
 * RequestThread run by HttpRequestUtil, so none of these methods returns the server's answer.
 * offlineLogin is the exception: it checks the user against a local database through
 * OfflineDBHelper. It then fills a UserInfo from the user, org argument, org, warehouse, bank and
 * role tables in that order, because later lookups use ids read by earlier ones. When the user's
 * offline flag is "1" it also rebuilds menu rights and stores a login-user JSON string, and
 * updateIfOffLinePs later resets that flag to "0".
 */
package com.alterel.framework.server.impl;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.alterel.bussiness.systemservice.im.http.LoginTask;
import com.alterel.bussiness_offline.db.OfflineDBHelper;
import com.alterel.bussiness_offline.db.OfflineDBUtil;
import com.alterel.common.util.MainMenuUtil;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.LoginConfig;
import com.alterel.framework.entity.Register;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.server.BaseService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 登录service
 */
public class LoginServiceImpl extends BaseService {

    /**
     * Hands the activity to the base class; getActivity() later supplies it as the context for
     * RequestThread and OfflineDBHelper.
     */
    public LoginServiceImpl(BaseActivity activity) {
        super(activity);
    }

    /**
     * 扩展登录
     */
    public void login(String url, List<NameValuePair> list, Class type) {
        // The caller chooses both the action name and the result type. The name is passed to
        // RequestThread as is and is also resolved to a server address through ServerUrlUtil.
        RequestThread thread = new RequestThread(url, type, getActivity(),
                ServerUrlUtil.getInstance().getServerUrl(url), list);
        HttpRequestUtil.execute(thread);
    }

    /**
     * 获取用户路由信息
     */
    public void getUserRouteInfo(String userName) {

        // Only the fixed isAndroid flag and the user name are sent, with null as the last
        // argument, as in every request call in these files.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("isAndroid", "1"));
        list.add(new BasicNameValuePair("userName", userName));
        super.request("getUserRouteInfo", list, null);
    }

    /**
     * 退出登录
     */
    public void logout() {

        // Logout sends an empty but non-null parameter list, whereas getCxServers passes null for
        // the list.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        super.request("logout", list, null);
    }

    public void getRights(List<NameValuePair> list) {
        // The action is fixed to getCurrAppUser and no result type is given. The caller builds the
        // parameters, and the call goes to RequestThread directly rather than through the base
        // request method.
        RequestThread thread = new RequestThread("getCurrAppUser", null, getActivity(),
                ServerUrlUtil.getInstance().getServerUrl("getCurrAppUser"), list);
        HttpRequestUtil.execute(thread);
    }

    public void loginIM(Activity activity, LoginConfig loginConfig) {
        // All input goes through the LoginTask constructor, so execute receives an empty String
        // array.
        LoginTask task = new LoginTask(activity, loginConfig);
        task.execute(new String[]{});
    }

    public void register(String compay, String linkman, String userMobile, String userId, String pwd) {
        // The single password is sent twice, as password and passwordConfirm, so the two fields
        // always match; no verification-code fields are added.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("isAndroid", "1"));
        list.add(new BasicNameValuePair("orgKind", "1"));
        list.add(new BasicNameValuePair("register.company", compay));
        list.add(new BasicNameValuePair("register.linkman", linkman));
        list.add(new BasicNameValuePair("register.userMobile", userMobile));
        list.add(new BasicNameValuePair("register.password", pwd));
        list.add(new BasicNameValuePair("register.passwordConfirm", pwd));
        list.add(new BasicNameValuePair("register.userName", userId));

        super.request("register", list, null);
    }

    public void register(String compay, String linkman, String userMobile, String userId, String pwd, String vcCode) {
        // Sends the same fields as the five-argument form plus needVCode=true and the given code,
        // which are added even when vcCode is null or empty.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("isAndroid", "1"));
        list.add(new BasicNameValuePair("orgKind", "1"));
        list.add(new BasicNameValuePair("needVCode", "true"));
        list.add(new BasicNameValuePair("register.vcCode", vcCode));
        list.add(new BasicNameValuePair("register.company", compay));
        list.add(new BasicNameValuePair("register.linkman", linkman));
        list.add(new BasicNameValuePair("register.userMobile", userMobile));
        list.add(new BasicNameValuePair("register.password", pwd));
        list.add(new BasicNameValuePair("register.passwordConfirm", pwd));
        list.add(new BasicNameValuePair("register.userName", userId));
        super.request("register", list, null);
    }

    /**
     * 注册
     */
    public void register(Register register) {
        // maxCarNum is turned into text by string concatenation. The verification-code pair is
        // added only when getVcCode() is not empty by Validation.isEmpty, so a Register without a
        // code sends nine pairs and one with a code sends eleven.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("isAndroid", "1"));
        list.add(new BasicNameValuePair("orgKind", "1"));
        list.add(new BasicNameValuePair("register.company", register.getCompany()));
        list.add(new BasicNameValuePair("register.linkman", register.getLinkman()));
        list.add(new BasicNameValuePair("register.userMobile", register.getUserMobile()));
        list.add(new BasicNameValuePair("register.password", register.getPassword()));
        list.add(new BasicNameValuePair("register.passwordConfirm", register.getPassword()));
        list.add(new BasicNameValuePair("register.userName", register.getUserName()));
        list.add(new BasicNameValuePair("register.maxCarNum", register.getMaxCarNum() + ""));
        if (!Validation.isEmpty(register.getVcCode())) {
            list.add(new BasicNameValuePair("needVCode", "true"));
            list.add(new BasicNameValuePair("register.vcCode", register.getVcCode()));
        }

        super.request("register", list, null);
    }


    /**
     * Returns null when the credentials match no row or more than one, or when any exception
     * occurs; otherwise returns a UserInfo marked offline.
     */
    public UserInfo offlineLogin(String userName, String userPwd) {
        UserInfo userInfo = new UserInfo();
        OfflineDBHelper helper = null;
        // Every query below also assigns its cursor here, so the finally block can close whichever
        // cursor was open when an exception struck.
        Cursor cursor = null;
        try {
            helper = new OfflineDBHelper(getActivity());
            // The typed name may match either user_name or USER_MOBILE, and the stored password is
            // compared with OfflineDBUtil.getMD5Str of the typed password.
            Cursor cursorUser = cursor = helper.query("T_SYS_USER_INFO", null, "(user_name = ? or USER_MOBILE= ? )and user_password = ?", new String[]{userName, userName, OfflineDBUtil.getMD5Str(userPwd)});
            // A login needs exactly one matching row; zero rows, or two or more (say, a name equal
            // to another user's mobile number), return null. The helper is nulled here so the
            // finally block does not close it a second time.
            if (cursorUser.getCount() == 0 || cursorUser.getCount() > 1) {
                cursorUser.close();
                helper.close();
                helper = null;
                return null;
            }
            // With exactly one row, moveToFirst succeeds, so the fields below are always filled on
            // this path.
            if (cursorUser.moveToFirst()) {
                // The typed name and password are stored as given, so a user who logged in by
                // mobile number gets that number as userName.
                userInfo.setUserName(userName);
                userInfo.setPassword(userPwd);
                userInfo.setUserId(cursorUser.getString(cursorUser.getColumnIndex("user_id")));
                userInfo.setOrgId(cursorUser.getString(cursorUser.getColumnIndex("orgId")));

                userInfo.setFullName(cursorUser.getString(cursorUser.getColumnIndex("user_full_name")));
                userInfo.setIfOffLinePs(cursorUser.getString(cursorUser.getColumnIndex("IF_OFF_LINE_PS")));
                // IF_PRICE_ROLE is read as an int, while the other user columns are read as
                // strings.
                userInfo.setIfPriceRole(cursorUser.getInt(cursorUser.getColumnIndex("IF_PRICE_ROLE")));
                userInfo.setUserState(cursorUser.getString(cursorUser.getColumnIndex("user_state")));
                userInfo.setCtId(cursorUser.getString(cursorUser.getColumnIndex("CT_ID")));
                userInfo.setUserMobile(cursorUser.getString(cursorUser.getColumnIndex("USER_MOBILE")));


            }
            cursorUser.close();

            // Org-level settings are looked up by the orgId just read; if no row exists, these
            // fields stay unset on the UserInfo.
            Cursor cursorArg = cursor = helper.query("T_SYS_ORG_ARG", null, "orgid = ?", new String[]{userInfo.getOrgId()});
            if (cursorArg.moveToFirst()) {
                userInfo.setCkId(cursorArg.getString(cursorArg.getColumnIndex("CK_ID")));
                userInfo.setIfPsUser(cursorArg.getString(cursorArg.getColumnIndex("IF_PS_USER")));
                userInfo.setIfDeliShipHp(cursorArg.getString(cursorArg.getColumnIndex("IF_DELI_SHIP_HP")));
                userInfo.setIfShowCtfl(cursorArg.getString(cursorArg.getColumnIndex("IF_SHOW_CTFL")));
                userInfo.setKhKcLevel(cursorArg.getString(cursorArg.getColumnIndex("KH_KC_LEVEL")));
                userInfo.setKcCkPlace(cursorArg.getString(cursorArg.getColumnIndex("KC_CK_PLACE")));
                userInfo.setBankId(cursorArg.getString(cursorArg.getColumnIndex("BANK_ID")));
                userInfo.setKcIfCheck(cursorArg.getString(cursorArg.getColumnIndex("KC_IFCHECK")));
                userInfo.setKcSelectCK(cursorArg.getString(cursorArg.getColumnIndex("KC_SELECT_CK")));
                userInfo.setKcSelectBank(cursorArg.getString(cursorArg.getColumnIndex("KC_SELECT_BANK")));
                userInfo.setKcUsePackage(cursorArg.getString(cursorArg.getColumnIndex("KC_USE_PACKAGE")));
                userInfo.setPsUnit(cursorArg.getString(cursorArg.getColumnIndex("PS_UNIT")));
                userInfo.setCkIdReturn(cursorArg.getString(cursorArg.getColumnIndex("CK_ID_RETURN")));
                userInfo.setPs1(cursorArg.getString(cursorArg.getColumnIndex("PS_1")));
                userInfo.setPs2(cursorArg.getString(cursorArg.getColumnIndex("PS_2")));
                userInfo.setIfPrintMonthPs(cursorArg.getString(cursorArg.getColumnIndex("IF_PRINT_MONTH_PS")));
                userInfo.setIfPrintBox(cursorArg.getString(cursorArg.getColumnIndex("IF_PRINT_BOX")));
                // These flags are read as ints and are written as their number text into the JSON
                // below.
                userInfo.setIfPrintSjMobile(cursorArg.getInt(cursorArg.getColumnIndex("IF_PRINT_SJ_MOBILE")));
                userInfo.setIfReturnIn(cursorArg.getInt(cursorArg.getColumnIndex("IF_RETURN_IN")));
                userInfo.setIfReturnShow(cursorArg.getInt(cursorArg.getColumnIndex("IF_RETURN_SHOW")));
                userInfo.setPsQeClick(cursorArg.getInt(cursorArg.getColumnIndex("PS_QE_CLICK")));
                userInfo.setShipSumKind(cursorArg.getInt(cursorArg.getColumnIndex("SHIP_SUM_KIND")));
                userInfo.setIfShowDate(cursorArg.getInt(cursorArg.getColumnIndex("IF_SHOW_DATE")));

            }
            cursorArg.close();
            // Name, short name and phone come from the org row with the same orgId.
            Cursor cursorOrg = cursor = helper.query("T_SYS_ORG", null, "orgid = ?", new String[]{userInfo.getOrgId()});
            if (cursorOrg.moveToFirst()) {
                userInfo.setOrgName(cursorOrg.getString(cursorOrg.getColumnIndex("ORGNAME")));
                userInfo.setOrgNameSim(cursorOrg.getString(cursorOrg.getColumnIndex("ORGNAME_SIM")));
                userInfo.setOrgTel(cursorOrg.getString(cursorOrg.getColumnIndex("TEL")));
            }
            cursorOrg.close();

            // The warehouse, return warehouse and bank names are resolved only when their ids from
            // T_SYS_ORG_ARG are non-empty, so these lookups must stay after that query.
            if (!Validation.isEmpty(userInfo.getCkId())) {
                Cursor cursorCK = cursor = helper.query("KC_BASE_CK", null, "CK_ID=?", new String[]{userInfo.getCkId()});
                if (cursorCK.moveToFirst()) {
                    userInfo.setCkName(cursorCK.getString(cursorCK.getColumnIndex("CK_NAME")));
                }
                cursorCK.close();
            }
            //退货库
            if (!Validation.isEmpty(userInfo.getCkIdReturn())) {
                // Looks in the same KC_BASE_CK table as the main warehouse, keyed by the return
                // warehouse id.
                Cursor cursorCK = cursor = helper.query("KC_BASE_CK", null, "CK_ID=?", new String[]{userInfo.getCkIdReturn()});
                if (cursorCK.moveToFirst()) {
                    userInfo.setCkNameReturn(cursorCK.getString(cursorCK.getColumnIndex("CK_NAME")));
                }
                cursorCK.close();
            }
            //银行
            if (!Validation.isEmpty(userInfo.getBankId())) {
                // The bank name is taken from CW_BASE_BANK by the bank id from the org settings.
                Cursor cursorCK = cursor = helper.query("CW_BASE_BANK", null, "BANK_ID=?", new String[]{userInfo.getBankId()});
                if (cursorCK.moveToFirst()) {
                    userInfo.setBankName(cursorCK.getString(cursorCK.getColumnIndex("BANK_NAME")));
                }
                cursorCK.close();
            }

            // Menu rights are rebuilt only when IF_OFF_LINE_PS is exactly the string "1";
            // otherwise roleMenuIds and rights are left unset.
            if ("1".equals(userInfo.getIfOffLinePs())) {
                // Collects the menu ids of every role held by the user, ordered by id, and joins
                // them with commas; for example, rows 3, 7 and 12 give "3,7,12".
                Cursor cursorRole = cursor = helper.query("select menu_id from T_SYS_MENU_ROLE where role_id in(select role_id from T_SYS_USER_ROLE where user_id=?)  order by id", new String[]{userInfo.getUserId()});
                StringBuilder roleMenuIds = new StringBuilder();
                if (cursorRole.moveToFirst()) {
                    do {
                        if (roleMenuIds.length() == 0) {
                            roleMenuIds.append(cursorRole.getString(cursorRole.getColumnIndex("MENU_ID")));
                        } else {
                            roleMenuIds.append("," + cursorRole.getString(cursorRole.getColumnIndex("MENU_ID")));
                        }
                    } while (cursorRole.moveToNext());
                }
                cursorRole.close();
                // Concatenating with "" turns the builder into a String, so a user with no role
                // menus gets an empty string.
                userInfo.setRoleMenuIds(roleMenuIds + "");
                // checkRights receives the comma-joined id list before the URL rights query runs,
                // with false as its second argument.
                MainMenuUtil.getInstance().checkRights(userInfo.getRoleMenuIds(), false);
                Cursor cursorRights = cursor = helper.query("select MENU_URL from T_SYS_MENU_PURVIEW where menu_id in (select menu_id from T_SYS_MENU_ROLE where role_id in(select role_id from T_SYS_USER_ROLE where user_id=?))  order by menu_id", new String[]{userInfo.getUserId()});
                StringBuilder rightsMenu = new StringBuilder();
                if (cursorRights.moveToFirst()) {
                    do {
                        // MENU_URL values are concatenated with no separator, unlike the menu ids,
                        // so rows "a" and "b" give "ab".
                        rightsMenu.append(cursorRights.getString(cursorRights.getColumnIndex("MENU_URL")));
                    } while (cursorRights.moveToNext());
                }
                cursorRights.close();
                userInfo.setRights(rightsMenu + "");
            }


            // The helper is closed and nulled before the JSON is built, so the finally block skips
            // it on the success path.
            helper.close();
            helper = null;
            // Marks the result as an offline login for callers that check the flag.
            userInfo.setOffline(true);
            if ("1".equals(userInfo.getIfOffLinePs())) {
                // Builds a login-user JSON text with single-quoted keys and values, wrapped in
                // data plus success 'true'. Fields not known offline, such as depId, roleCodes and
                // orgAddr, are written as empty strings, and betoName and betoId reuse the org
                // name and id. A null getter result is appended as the text null, except ctId,
                // which is replaced by an empty string.
                StringBuffer loginUserJson = new StringBuffer();
                loginUserJson.append("{'data':{'kcIfCheck':'");
                loginUserJson.append(userInfo.getKcIfCheck());
                loginUserJson.append("','ctId':'");
                loginUserJson.append(userInfo.getCtId() == null ? "" : userInfo.getCtId());
                loginUserJson.append("','orgAddr':'','rights':'");
                loginUserJson.append(userInfo.getRights());
                loginUserJson.append("','kcUsePackage':'");
                loginUserJson.append(userInfo.getKcUsePackage());
                loginUserJson.append("','khKcLevel':'");
                loginUserJson.append(userInfo.getKhKcLevel());
                loginUserJson.append("','depId':'','orgId':'");
                loginUserJson.append(userInfo.getOrgId());
                loginUserJson.append("','roleCodes':'','orgid':'");
                loginUserJson.append(userInfo.getOrgId());
                loginUserJson.append("','ifShowCtfl':'");
                loginUserJson.append(userInfo.getIfShowCtfl());
                loginUserJson.append("','ckName':'");
                loginUserJson.append(userInfo.getCkName());
                loginUserJson.append("','userId':'");
                loginUserJson.append(userInfo.getUserId());
                loginUserJson.append("','shipKind':'','userName':'");
                loginUserJson.append(userInfo.getUserName());
                loginUserJson.append("','betoName':'");
                loginUserJson.append(userInfo.getOrgName());
                loginUserJson.append("','ifDeliShipHp':'");
                loginUserJson.append(userInfo.getIfDeliShipHp());
                loginUserJson.append("','orgRegister':'','bankName':'");
                loginUserJson.append(userInfo.getBankName());
                loginUserJson.append("','orgGzPath':'','betoId':'");
                loginUserJson.append(userInfo.getOrgId());
                loginUserJson.append("','kcSelectBank':'");
                loginUserJson.append(userInfo.getKcSelectBank());
                loginUserJson.append("','kcSlDecimal':'','orgCnUserName':'','items':[],'userMobile':'");
                loginUserJson.append(userInfo.getUserMobile());
                loginUserJson.append("','kcCkPlace':'");
                loginUserJson.append(userInfo.getKcCkPlace());
                loginUserJson.append("','kcIfZero':'','ifPrintMonthPs':'");
                loginUserJson.append(userInfo.getIfPrintMonthPs());
                loginUserJson.append("','depName':'','roleMenuIds':'");
                loginUserJson.append(userInfo.getRoleMenuIds());
                loginUserJson.append("','kcSelectCK':'");
                loginUserJson.append(userInfo.getKcSelectCK());
                loginUserJson.append("','orgKjUserName':'','psUnit':'");
                loginUserJson.append(userInfo.getPsUnit());
                loginUserJson.append("','ps2':'");
                loginUserJson.append(userInfo.getPs2());
                loginUserJson.append("','shortConfig':[],'ps1':'");
                loginUserJson.append(userInfo.getPs1());
                loginUserJson.append("','orgNameSim':'");
                loginUserJson.append(userInfo.getOrgNameSim());
                loginUserJson.append("','ifPrintBox':'");
                loginUserJson.append(userInfo.getIfPrintBox());
                loginUserJson.append("','ckNameReturn':'");
                loginUserJson.append(userInfo.getCkNameReturn());
                loginUserJson.append("','ifPsUser':'");
                loginUserJson.append(userInfo.getIfPsUser());
                loginUserJson.append("','ckIdReturn':'");
                loginUserJson.append(userInfo.getCkIdReturn());
                loginUserJson.append("','orgName':'");
                loginUserJson.append(userInfo.getOrgName());
                loginUserJson.append("','ifPrintSjMobile':'");
                loginUserJson.append(userInfo.getIfPrintSjMobile());
                loginUserJson.append("','ckId':'");
                loginUserJson.append(userInfo.getCkId());
                loginUserJson.append("','bankId':'");
                loginUserJson.append(userInfo.getBankId());
                loginUserJson.append("','ifOffLinePs':'");
                loginUserJson.append(userInfo.getIfOffLinePs());
                loginUserJson.append("','fullName':'");
                loginUserJson.append(userInfo.getFullName());
                loginUserJson.append("','orgTel':'");
                loginUserJson.append(userInfo.getOrgTel());
                loginUserJson.append("','ifReturnIn':'");
                loginUserJson.append(userInfo.getIfReturnIn());
                loginUserJson.append("','ifReturnShow':'");
                loginUserJson.append(userInfo.getIfReturnShow());
                loginUserJson.append("','psQeClick':'");
                loginUserJson.append(userInfo.getPsQeClick());
                loginUserJson.append("','shipSumKind':'");
                loginUserJson.append(userInfo.getShipSumKind());
                loginUserJson.append("','ifShowDate':'");
                loginUserJson.append(userInfo.getIfShowDate());
                loginUserJson.append("','roleIds':'','ifPriceRole':'");
                loginUserJson.append(userInfo.getIfPriceRole());
                loginUserJson.append("','orgJbUserName':''},'success':'true'}");
                // The JSON is stored under the key loginUser only in the offline-flag case; users
                // without the flag leave any earlier value untouched.
                ClientApplication.editor.putString("loginUser", loginUserJson.toString());
            }
        } catch (Exception e) {
            // Any failure, such as a missing column, prints the stack trace and returns null; the
            // finally block still closes the open cursor and helper.
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
        // Reached only after every query has finished and, when the flag is "1", after the JSON
        // has been stored.
        return userInfo;

    }

    /**
     * 更新用户的推送channelId
     *
     * @param channelId
     */
    public void updateUserChannelId(String channelId) {

        // channelType is fixed to "2"; only the channel id varies between calls.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("channelType", "2"));
        list.add(new BasicNameValuePair("channelId", channelId));

        super.request("updateUserChannelId", list, null);
    }

    /**
     * 将本地用户的离线改密标志置为0
     */
    public void updateIfOffLinePs(UserInfo userInfo) {
        // Opens its own helper, sets IF_OFF_LINE_PS to "0" for the given user id, and closes it.
        // After this, offlineLogin for that user skips the rights rebuild and the loginUser JSON.
        OfflineDBHelper helper = new OfflineDBHelper(getActivity());
        ContentValues cv = new ContentValues();
        cv.put("IF_OFF_LINE_PS", "0");
        helper.update("T_SYS_USER_INFO", cv, "user_id = ?", new String[]{userInfo.getUserId()});
        helper.close();
    }

    /*
     * 获取可用的服务集群
     */
    public void getCxServers() {
        // Passes null instead of a parameter list, so no parameters are built for this call.
        super.request("getCxServers", null, null);
    }

}

/*
 * Edits a single restaurant customer record: it fills a form from the intent's voInfo (or from
 * defaults for a new record), collects the edited values back into a copy, and sends them to the
 * server. onCreate sets the layout, the two services and the code-to-label rules. onCreateView
 * binds every widget and shows or hides rows from the current user's settings, then calls
 * setInitValue, onMyViewClick and ifShowHidePm in that order; onMyViewClick reads voInfo to place
 * the spinners, so setInitValue must run first. save validates the form, builds the new object
 * with getNewInfo, records a change summary and sends an update. Every asynchronous reply comes
 * back through doRefresh and is routed by its request code. The three photo kinds share one picker
 * popup, the uploadImgType field and onActivityResult, which decodes the chosen picture and
 * uploads it under the record's wldwId.
 */
package com.alterel.bussiness.kc.kcbasekh.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.area.activity.BAreaSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditMainActivity2;
import com.alterel.bussiness.kc.kcbasekh.activity.YjListActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.kccrmclock.uploadpic.utils.CommonUtils;
import com.alterel.bussiness.kc.kccrmclock.uploadpic.utils.FileUtil;
import com.alterel.bussiness.kc.kccrmclock.uploadpic.view.CoverSelelctPopupWindow;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.log.service.UpLogServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoListActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.ServerUrlUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.BaseFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 客户明细编辑页面
 */
@SuppressWarnings("all")
public class KcBaseKhEditFragment extends BaseFragment {
	/**
	 * Log tag used only when onActivityResult catches an exception.
	 */
	protected static final String TAG = "KcBaseKh_EditActivity";
	/**
	 * Created in onCreate with this fragment; runs the update, delete and image-upload requests,
	 * whose results doRefresh tells apart by request code.
	 */
	private KCServiceImpl service;
	/**
	 * Saves an UpdateLog holding changeVal after each successful update.
	 */
	private UpLogServiceImpl logService;

	/**
	 * Handed to setLayout in onCreate, before super.onCreateView builds the view that onCreateView
	 * searches.
	 */
	protected static final int TABLAYOUT = R.layout.kc_kcbasekh_kcbasekh_edit_fragment;

	/**
	 * Request code of the delete call; doRefresh finishes the activity when it succeeds.
	 */
	protected static final String DELETE = "kcbasekh_delete";
	/**
	 * Request code of the save call; doRefresh replaces voInfo with the returned record when it
	 * succeeds.
	 */
	protected static final String UPDATA = "kcbasekh_updata";
	/**
	 * Request code used for door-plate uploads; licence and ID uploads use the literal codes
	 * "upload_license_img" and "upload_sfz_img" instead.
	 */
	protected static final String UPLOAD_IMAGE = "kcbasekh_upload_image";
	/**
	 * Prefix ParamUtil.getParamList puts on every field parameter in save; the extra
	 * "kcBaseKh.kcBaseKhfl.flId" parameter follows the same prefix.
	 */
	protected static final String PERFIX = "kcBaseKh";

	// 定义变量
	private LinearLayout saveBtn;
	/**
	 * Baseline record: set in setInitValue, replaced by the server's copy after a save, compared
	 * against getNewInfo by isUpdate and save, and its wldwId gates deposits and image uploads.
	 */
	private KcBaseKh voInfo;
	/**
	 * Deposit, deposit-refund and locate buttons; the first two open YjListActivity, the last
	 * copies the parent activity's coordinates.
	 */
	private Button yjBtn, tyjBtn, dwBtn;
	/**
	 * Detail table shown or hidden by isShowXq.
	 */
	private TableLayout tab;
	/**
	 * Caption of the detail toggle; its parent view is the click target.
	 */
	private TextView tx_xq;
	/**
	 * Divider that always shares the visibility of unifyPrice_tab, both driven by priceType.
	 */
	private View unifyPrice_view;

	private EditText kcBaseKhName;
	private EditText kcBaseKhCode;
	/**
	 * Holds the classification id as text; save refuses to continue while it is empty, and a
	 * classification pick writes it.
	 */
	private EditText kcBaseKhFlId;
	private TextView kcBaseKhFlName;
	/**
	 * Salesman id as text; getNewInfo parses it with Integer.parseInt only when it is non-empty.
	 */
	private EditText kcBaseKhUserId;
	private TextView kcBaseKhUserName;
	/**
	 * Second and third salesman ids as text, converted with StringUtil.IdForStr on load and
	 * StringUtil.IdForInt on save.
	 */
	private TextView ywyUserId2, ywyUserId3;
	private TextView ywyUserId2Name, ywyUserId3Name;
	private EditText kcBaseKhAddressSh;
	private TextView kcBaseKhAreaName;

	private EditText kcBaseKhWldwLxr;
	private EditText kcBaseKhWldwTel;
	private EditText kcBaseKhWldwMobile;
	private EditText kcBaseKhWldwFrdb;
	/**
	 * Each group maps a radio button to a code; setInitValue and getNewInfo hold the same mapping
	 * in both directions.
	 */
	private RadioGroup stopIf, payType, eaType,chargingType;
	private TextView takeDate, createDate, gatterDate;
	private TextView contractSignDate, contractEndDate;
	private TextView moneyDj;
	private EditText miniNum;
	private EditText remark;
	/**
	 * The two bulk fields are visible only when getKcCkSumShowType() is 1, yet getNewInfo parses
	 * them as numbers in every case.
	 */
	private TextView boxMax, boxMin, boxMaxBulk, boxMinBulk;
	/**
	 * Read-only value that getNewInfo still parses with Double.parseDouble and sends back.
	 */
	private TextView slPackage;
	private EditText slMonthGift;
	private EditText psFrequency;
	private EditText slPackAgeBegin;

	/**
	 * Each _et field mirrors the code of its spinner; SpOnItemSelectListener writes it and
	 * getNewInfo reads it instead of the spinner.
	 */
	private EditText shopStauts_et;
	private Spinner shopStauts;
	private EditText takeType_et;
	private Spinner takeType;
	private EditText takePeriod_et;
	private Spinner takePeriod;
	private EditText shopScale_et;
	private Spinner shopScale;
	private EditText shopBusin_et;
	private Spinner shopBusin;
	/**
	 * Coordinates typed on the number pad or filled by getLatLng; getNewInfo parses them only when
	 * non-empty.
	 */
	private EditText longitude, latitude;

	/**
	 * priceType0 means a custom price and hides the unified price row; priceType1 shows it.
	 */
	private RadioGroup priceType;
	private TableRow unifyPrice_tab;
	/**
	 * Rows hidden by ifShowHidePm when the user's IfPm flag is 1.
	 */
	private TableRow trMobile, trAddr, yj;

	private EditText unifyPrice;
	private EditText fixedDis;
	private EditText slPackagePsMax;

	/**
	 * Sent in getNewInfo even when onCreateView has hidden the contract rows.
	 */
	private EditText contractCode;

	/**
	 * Clickable captions that open the picker popup for the door-plate, ID and licence photos.
	 */
	private TextView tv_selectImage, tv_sfz_Image,tv_license_Image;
	private ImageView iv_license;
	private ImageView iv_sfz;

	/**
	 * Door-plate thumbnail; tapping it shows bmAddressPatch full screen.
	 */
	private ImageView iv_addressPatch;
	/**
	 * One popup reused for all three photo kinds; each select method builds a fresh one, and
	 * itemsOnClick dismisses whichever is current.
	 */
	private CoverSelelctPopupWindow coverSelelctPopupWindow;
	/**
	 * Request codes 2000 to 2002 differ from the 0, 7, 112 and 113 used by the record pickers, so
	 * onActivityResult's image branches never collide with them.
	 */
	public static final int ACTIVITY_ALBUM_REQUESTCODE = 2000;// 相册
	public static final int ACTIVITY_CAMERA_REQUESTCODE = 2001;// 拍照
	public static final int ACTIVITY_MODIFY_PHOTO_REQUESTCODE = 2002;// 裁剪图片

	/**
	 * Filled either by a download in doRefresh or by a pick in onActivityResult; the show methods
	 * do nothing while the bitmap is null.
	 */
	private Bitmap bmAddressPatch;// 相册返回图片对象
	private Bitmap bmSfz;
	private Bitmap bmLicense;
	/**
	 * Classification returned by KcBaseKhflSelectActivity; only its flId and flName reach the
	 * form.
	 */
	private KcBaseKhfl khflVo; 

	/**
	 * Request codes for the second and third salesman pickers; the first picker uses 7.
	 */
	protected static final int USERSELECT_2 = 112;
	protected static final int USERSELECT_3 = 113;
	
	// 要保存的属性
	protected static final String[] PROPERTY = { "wldwName", "flName",
			"shopStauts", "takeType", "wldwMobile", "boxMax", "boxMin",
			"eaType", "payType", "takePeriod", "slPackAgeBegin", "createDate",
			"slMonthGift", "wldwLxr", "wldwTel",
			"userName","ywyUserId2Name","ywyUserId3Name", "addressSh", "takeDate", "shopScale",
			"shopBusin", "gatterDate", "moneyDj", "stopIf", "priceType",
			"unifyPrice", "fixedDis", "miniNum", "slPackagePsMax",
			"addressPatch", "contractCode", "contractSignDate",
			"contractEndDate" };
	// 与属性对应的字段
	protected static final String[] LABEL = { "名称", "餐厅分类", "餐厅状态", "收货方式",
			"手机", "最大店存", "最小店存", "计价单位", "结算方式", "结算周期", "期初店存", "期初存箱日期",
			"月最大赠送箱数", "联系人", "电话", "业务主管","业务员2","收款员",
			"送货地址", "结算日期", "餐厅规模", "餐厅营业情况", "订金收取日期", "餐厅定金", "停用标志",
			"价格方式", "统一价格", "固定制单优惠", "最低消费金额", "每次最大送货量", "门牌图片",
			"合同编号", "合同签订日期", "合同截止日期" };
	/**
	 * Maps a field name to its "code=label" list. It is passed to ObjectUtil.ComPareObj together
	 * with PROPERTY and LABEL, which are parallel arrays of 34 entries, so LABEL[i] names
	 * PROPERTY[i]; for example index 2 pairs "shopStauts" with "餐厅状态".
	 */
	Map ruleMap = new HashMap();

	/*
	 * (non-Javadoc) 初始化
	 * 
	 * @see
	 * com.alterel.framework.fragment.BaseFragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before onCreateView, so the layout, services and rules are ready when the view is
		// built.
		super.onCreate(savedInstanceState);
		// Must precede onCreateView, because super.onCreateView there creates the view whose ids
		// are looked up.
		setLayout(TABLAYOUT);
		// Both services receive this fragment, which is the same object that implements doRefresh.
		service = new KCServiceImpl(this);
		logService = new UpLogServiceImpl(this);

		// Each rule is a comma-separated list of code=label pairs matching the spinner and radio
		// codes used in this class; "chargingType" has a rule but is not listed in PROPERTY.
		ruleMap.put("shopStauts", "1=启用配送,2=停止配送 ,3=跟踪");
		ruleMap.put("takeType",
				"1=短信签收,2=APP签收,3=密码签收,4=蓝牙打印,5=手签,9=其它");
		ruleMap.put("eaType", "1=计量单位,2=包装单位");
		ruleMap.put("chargingType", "0=按送记费,1=按收计费");
		ruleMap.put("payType", "0=现收款,1=定期结算");
		ruleMap.put("takePeriod", "1=每周定期,2=半月定期,3=每月定期,4=自定日期");
		ruleMap.put("shopScale", "1=大,2=中,3=小");
		ruleMap.put("shopBusin", "1=营业中,2=转让,3=装修,4=倒闭");
		ruleMap.put("stopIf", "0=否,1=是");
		ruleMap.put("priceType", "0=自定义,1=统一价格");

	}

	/*
	 * (non-Javadoc)初始化组件对象
	 * 
	 * @see com.alterel.framework.fragment.BaseFragment#onCreateView(android.view.
	 * LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every widget below is found on the view returned by the base class.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The hidden mirrors are bound first; setInitValue and the spinner listener both write to
		// them.
		shopStauts_et = (EditText) view.findViewById(R.id.shopStauts_et);
		takeType_et = (EditText) view.findViewById(R.id.takeType_et);
		takePeriod_et = (EditText) view.findViewById(R.id.takePeriod_et);
		shopScale_et = (EditText) view.findViewById(R.id.shopScale_et);
		shopBusin_et = (EditText) view.findViewById(R.id.shopBusin_et);

		// The save control is a LinearLayout rather than a Button, so the click listener goes on
		// the layout.
		saveBtn = (LinearLayout) view.findViewById(R.id.l_hj_02);
		kcBaseKhName = (EditText) view.findViewById(R.id.ed_name);
		kcBaseKhCode = (EditText) view.findViewById(R.id.ed_code);
		kcBaseKhFlId = (EditText) view.findViewById(R.id.ed_flId);
		kcBaseKhFlName = (TextView) view.findViewById(R.id.ed_flName);
		kcBaseKhUserId = (EditText) view.findViewById(R.id.ed_userId);
		kcBaseKhUserName = (TextView) view.findViewById(R.id.ed_userName);
		ywyUserId2 = (TextView) view.findViewById(R.id.ywyUserId2);
		ywyUserId2Name = (TextView) view.findViewById(R.id.ywyUserId2Name);
		ywyUserId3 = (TextView) view.findViewById(R.id.ywyUserId3);
		ywyUserId3Name = (TextView) view.findViewById(R.id.ywyUserId3Name);
		kcBaseKhAddressSh = (EditText) view.findViewById(R.id.ed_addressSh);

		kcBaseKhWldwLxr = (EditText) view.findViewById(R.id.ed_wldwLxr);
		kcBaseKhWldwTel = (EditText) view.findViewById(R.id.ed_wldwTel);
		kcBaseKhWldwMobile = (EditText) view.findViewById(R.id.ed_wldwMobile);

		stopIf = (RadioGroup) view.findViewById(R.id.stopIf);
		payType = (RadioGroup) view.findViewById(R.id.payType);
		eaType = (RadioGroup) view.findViewById(R.id.eaType);
		chargingType=(RadioGroup) view.findViewById(R.id.chargingType);

		boxMax = (TextView) view.findViewById(R.id.boxMax);
		boxMin = (TextView) view.findViewById(R.id.boxMin);

		boxMaxBulk = (TextView) view.findViewById(R.id.boxMaxBulk);
		boxMinBulk = (TextView) view.findViewById(R.id.boxMinBulk);

		slPackage = (TextView) view.findViewById(R.id.slPackage);
		slPackAgeBegin = (EditText) view.findViewById(R.id.slPackAgeBegin);

		shopStauts = (Spinner) view.findViewById(R.id.shopStauts);
		shopScale = (Spinner) view.findViewById(R.id.shopScale);
		shopBusin = (Spinner) view.findViewById(R.id.shopBusin);
		takeType = (Spinner) view.findViewById(R.id.takeType);
		takePeriod = (Spinner) view.findViewById(R.id.takePeriod);

		takeDate = (TextView) view.findViewById(R.id.takeDate);
		createDate = (TextView) view.findViewById(R.id.createDate);
		gatterDate = (TextView) view.findViewById(R.id.gatterDate);

		moneyDj = (TextView) view.findViewById(R.id.moneyDj);
		slMonthGift = (EditText) view.findViewById(R.id.slMonthGift);
		psFrequency = (EditText) view.findViewById(R.id.psFrequency);

		contractCode = (EditText) view.findViewById(R.id.contractCode);
		contractSignDate = (TextView) view
				.findViewById(R.id.contractSignDate);
		contractEndDate = (TextView) view.findViewById(R.id.contractEndDate);

		latitude = (EditText) view.findViewById(R.id.ed_latitude);
		longitude = (EditText) view.findViewById(R.id.ed_longitude);
		remark = (EditText) view.findViewById(R.id.ed_remark);

		yjBtn = (Button) view.findViewById(R.id.yjBtn);
		tyjBtn = (Button) view.findViewById(R.id.tyjBtn);

		dwBtn = (Button) view.findViewById(R.id.dwBtn);

		tab = (TableLayout) view.findViewById(R.id.tab_xq);
		tx_xq = (TextView) view.findViewById(R.id.tx_xq);

		priceType = (RadioGroup) view.findViewById(R.id.priceType);
		unifyPrice = (EditText) view.findViewById(R.id.unifyPrice);
		fixedDis = (EditText) view.findViewById(R.id.fixedDis);
		miniNum = (EditText) view.findViewById(R.id.miniNum);
		unifyPrice_view = view.findViewById(R.id.unifyPrice_view);
		unifyPrice_tab = (TableRow) view.findViewById(R.id.unifyPrice_tab);
		slPackagePsMax = (EditText) view.findViewById(R.id.slPackagePsMax);

		tv_selectImage = (TextView) view.findViewById(R.id.tv_selectImage);
		iv_addressPatch = (ImageView) view.findViewById(R.id.iv_addressPatch);
		yj = (TableRow) view.findViewById(R.id.tr_yj);
		trMobile = (TableRow) view.findViewById(R.id.tr_moblie);
		trAddr = (TableRow) view.findViewById(R.id.tr_addr);

		tv_license_Image=(TextView) view.findViewById(R.id.tv_license_Image);
		iv_license=(ImageView) view.findViewById(R.id.iv_license);
		
		tv_sfz_Image=(TextView) view.findViewById(R.id.tv_sfz_Image);
		iv_sfz=(ImageView) view.findViewById(R.id.iv_sfz);
		
		// A show type of 1 relabels the alarm row in sets and reveals the bulk row and its
		// divider.
		if(getUserInfo().getKcCkSumShowType()==1){
			TextView lcdcbj= (TextView) view.findViewById(R.id.label_for_dcbj);
			lcdcbj.setText("店存报警(套)：");
			view.findViewById(R.id.line_for_bulk).setVisibility(View.VISIBLE);
			view.findViewById(R.id.row_for_bulk).setVisibility(View.VISIBLE);
		}
		
		// The charging-type row is shown only when the flag is exactly 1; null is tested first so
		// the later comparison never unboxes a null.
		if(getUserInfo().getIfChargingType()==null){
			view.findViewById(R.id.view_chargingType).setVisibility(View.GONE);
			view.findViewById(R.id.tab_chargingType).setVisibility(View.GONE);		
		}else if(getUserInfo().getIfChargingType()==1){
			view.findViewById(R.id.view_chargingType).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tab_chargingType).setVisibility(View.VISIBLE);
		}else{
			view.findViewById(R.id.view_chargingType).setVisibility(View.GONE);
			view.findViewById(R.id.tab_chargingType).setVisibility(View.GONE);			
		}
		
		// The contract date views become date pickers and are blanked; setInitValue, called below,
		// then writes voInfo's contract dates over the blanks.
		setDateView(contractSignDate);
		setDateView(contractEndDate);
		contractSignDate.setText("");
		contractEndDate.setText("");

		// 仅服务器4或单位1254显示合同信息
		if((getUserInfo().getServerNo()!=4)&&(!"1254".equals(getUserInfo().getOrgId()+""))){
			//合同信息
			view.findViewById(R.id.v_contractCode).setVisibility(View.GONE);
			// Hiding these rows leaves their values in place, and getNewInfo still sends
			// contractCode and both dates.
			view.findViewById(R.id.tr_contractCode).setVisibility(View.GONE);
			
			view.findViewById(R.id.v_contractSignDate).setVisibility(View.GONE);
			view.findViewById(R.id.tr_contractSignDate).setVisibility(View.GONE);
			
			view.findViewById(R.id.v_contractEndDate).setVisibility(View.GONE);
			view.findViewById(R.id.tr_contractEndDate).setVisibility(View.GONE);
		}
		
		// 设置初始值
		setInitValue();
		// 设置控件点击事件
		onMyViewClick();
		// 判断是否显示或隐藏字段
		ifShowHidePm();

		// By this point the form holds voInfo's values, the listeners are attached and the IfPm
		// rows are hidden.
		return view;
	}

	/*
	 * (non-Javadoc) 控件点击事件
	 */

	public void onMyViewClick() {
		// 保存
		saveBtn.setOnClickListener(new View.OnClickListener() {

			// Any exception from save, usually a NumberFormatException raised by getNewInfo's
			// parsing, ends up in the toast below instead of crashing.
			@Override
			public void onClick(View v) {
				try {
					save(v);
				} catch (Exception e) {
					e.printStackTrace();
					showToast("保存失败，请检查数字输入项是否填写正确");
				}

			}
		});
		// 设置押金
		yjBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Exceptions from the deposit, locate and picker launches are only printed.
					yjInAdd(v);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Fills the coordinates, and the address when it is empty, from the parent activity
		// through getLatLng.
		dwBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					getLatLng(v);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// 退押金
		tyjBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					yjOutAdd(v);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// 选取分类
		((View) kcBaseKhFlName.getParent())
				.setOnClickListener(new View.OnClickListener() {

					// The whole row around the classification name is the click target, not just
					// the text.
					@Override
					public void onClick(View v) {
						try {
							selectKHFL(v);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// 选取业务员
		((View) kcBaseKhUserName.getParent())
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							select_User(v);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// 选取业务员2
		((View) ywyUserId2Name.getParent())
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							select_User2(v);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// 选取业务员3
		((View) ywyUserId3Name.getParent())
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							select_User3(v);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

		// 上传门牌照
		tv_selectImage.setOnClickListener(this::selectImage);
		// Tapping a thumbnail opens a full-screen view only after its bitmap has been downloaded
		// or picked.
		iv_addressPatch.setOnClickListener(this::showDetailImage);

		//上传营业执照
		tv_license_Image.setOnClickListener(this::selectLicenseImage);
		iv_license.setOnClickListener(this::showLicenseImage);

		//上传身份证照
		tv_sfz_Image.setOnClickListener(this::selectSfzImage);
		iv_sfz.setOnClickListener(this::showSfzImage);

		// 仅服务器38显示营业执照和身份证照
		if(getUserInfo().getServerNo()!=38){
			// Hiding these views is the only effect here; selectLicenseImage and selectSfzImage
			// still require a saved record.
			tv_license_Image.setVisibility(View.GONE);
			iv_license.setVisibility(View.GONE);
			tv_sfz_Image.setVisibility(View.GONE);
			iv_sfz.setVisibility(View.GONE);
		}

		// 最大店存
		boxMax.setOnTouchListener(new View.OnTouchListener() {

			// Opens the on-screen number pad on ACTION_UP and returns false, so the touch is not
			// consumed and the field still takes focus normally; the same handler is repeated for
			// each numeric field below.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});

		// 最小店存
		boxMin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});

		// 店存报警
		boxMaxBulk.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});

		// 店存报警
		boxMinBulk.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});
		// 期初存箱
		slPackAgeBegin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});
		// 纬度
		latitude.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});
		// 经度
		longitude.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});
		// 统一价格
		unifyPrice.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});
		// 固定制单优惠
		fixedDis.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});
		// 最低消费金额
		miniNum.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}

		});
		psFrequency.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}
		});
		slPackagePsMax.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView view = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(getParentActivity())
							.createNumberKeyoard().show(view);
				return false;
			}
		});

		// Repeats the visibility rule from setInitValue so the unified price row follows later
		// changes of the price type.
		priceType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.priceType0) {
					unifyPrice_view.setVisibility(View.GONE);
					unifyPrice_tab.setVisibility(View.GONE);
				} else {
					unifyPrice_view.setVisibility(View.VISIBLE);
					unifyPrice_tab.setVisibility(View.VISIBLE);
				}
			}
		});
		
		((View) tx_xq.getParent()).setOnClickListener(new View.OnClickListener() {

			// Toggles the detail table; each time it opens, the door-plate photo is fetched again.
			@Override
			public void onClick(View v) {
				isShowXq(v);
			}
		});
		// 期初存箱日期,计划收餐日期
		setDateView(takeDate);
		// The planned collection date and the opening-stock date become date pickers.
		setDateView(createDate);
		//状态
		Map<String, String> statusMap = new LinkedHashMap<String, String>();
		statusMap.put("1", "启用配送");
		statusMap.put("2", "停止配送");
		statusMap.put("3", "跟踪");
		List<Map<String, String>> dlist = bulidSimpleSPData(statusMap);
		shopStauts.setAdapter(createSPAdapter(getActivity(), dlist));
		// Reads voInfo, which setInitValue has already set; a null status becomes 0, matches no
		// option and selects position 0. The listener is attached only afterwards, and
		// setInitValue has already written the matching mirror text.
		shopStauts.setSelection(calcuSelectPosition(voInfo.getShopStauts() == null?0:voInfo.getShopStauts(), dlist), true);
		shopStauts.setOnItemSelectedListener(new SpOnItemSelectListener());
		//规模
		Map<String, String> shopScaleMap = new LinkedHashMap<String, String>();
		shopScaleMap.put("1", "大");
		shopScaleMap.put("2", "中");
		shopScaleMap.put("3", "小");
		// Graded scale with eight codes, used only for server 38 with org 7514. With shopScale 5
		// the graded list selects position 4 ("C+"), while the three-entry list finds no 5 and
		// falls back to position 0 ("大").
		Map<String, String> shopScaleMapIntact = new LinkedHashMap<String, String>();
		shopScaleMapIntact.put("1", "A+");
		shopScaleMapIntact.put("2", "A");
		shopScaleMapIntact.put("3", "B+");
		shopScaleMapIntact.put("4", "B");
		shopScaleMapIntact.put("5", "C+");
		shopScaleMapIntact.put("6", "C");
		shopScaleMapIntact.put("7", "D+");
		shopScaleMapIntact.put("8", "D");
		// 指定单位使用分级的餐厅规模
		List<Map<String, String>> dlist1;
		if(getUserInfo().getServerNo() == 38 && "7514".equals(getUserInfo().getOrgId())){
			dlist1 = bulidSimpleSPData(shopScaleMapIntact);
		}else{
			dlist1 = bulidSimpleSPData(shopScaleMap);
		}
		shopScale.setAdapter(createSPAdapter(getActivity(), dlist1));
		// A null scale becomes 0L, which matches no option and selects the first entry.
		shopScale.setSelection(calcuSelectPosition(voInfo.getShopScale()==null?0L:voInfo.getShopScale(), dlist1), true);
		shopScale.setOnItemSelectedListener(new SpOnItemSelectListener());
		//营业
		Map<String, String> shopBusinMap = new LinkedHashMap<String, String>();
		shopBusinMap.put("1", "营业中");
		shopBusinMap.put("2", "转让");
		shopBusinMap.put("3", "装修");
		shopBusinMap.put("4", "倒闭");
		List<Map<String, String>> dlist2 = bulidSimpleSPData(shopBusinMap);
		shopBusin.setAdapter(createSPAdapter(getActivity(), dlist2));
		shopBusin.setSelection(calcuSelectPosition(voInfo.getShopBusin()==null?0:voInfo.getShopBusin(), dlist2), true);
		shopBusin.setOnItemSelectedListener(new SpOnItemSelectListener());
		//签收方式
		Map<String, String> takeTypeMap = new LinkedHashMap<String, String>();
		takeTypeMap.put("1", "短信签收");
		takeTypeMap.put("2", "APP签收");
		takeTypeMap.put("3", "密码签收");
		takeTypeMap.put("4", "蓝牙打印");
		takeTypeMap.put("5", "手签");
		takeTypeMap.put("9", "其它");
		List<Map<String, String>> dlist3 = bulidSimpleSPData(takeTypeMap);
		takeType.setAdapter(createSPAdapter(getActivity(), dlist3));
		// takeType is stored as a String; a non-integer value becomes 0 and selects the first
		// entry. The default "5" selects position 4 ("手签"), and "9" selects position 5 ("其它").
		takeType.setSelection(calcuSelectPosition(
				Validation.isInteger(voInfo.getTakeType()) ? Integer.parseInt(voInfo.getTakeType()) : 0, dlist3), true);
		takeType.setOnItemSelectedListener(new SpOnItemSelectListener());
		//结算周期
		Map<String, String> takePeriodMap = new LinkedHashMap<String, String>();
		takePeriodMap.put("1", "每周定期");
		takePeriodMap.put("2", "半月定期");
		takePeriodMap.put("3", "每月定期");
		takePeriodMap.put("4", "自定日期");	
		List<Map<String, String>> dlist4 = bulidSimpleSPData(takePeriodMap);
		takePeriod.setAdapter(createSPAdapter(getActivity(), dlist4));
		// The new-record default "3" selects position 2 ("每月定期"); an unknown code falls back to
		// position 0.
		takePeriod.setSelection(calcuSelectPosition(
				Validation.isInteger(voInfo.getTakePeriod()) ? Integer.parseInt(voInfo.getTakePeriod()) : 0, dlist4), true);
		takePeriod.setOnItemSelectedListener(new SpOnItemSelectListener());
	}

	/**
	 * 将键值对转换为下拉框数据
	 */
	private List<Map<String, String>> bulidSimpleSPData(Map<String, String> map) {
		// Each entry becomes {"text1": label, "value": code}; createSPAdapter displays "text1",
		// while calcuSelectPosition and SpOnItemSelectListener read "value".
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String key : map.keySet()) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("text1", map.get(key));
			item.put("value", key);
			list.add(item);
		}
		return list;
	}

	/**
	 * 创建下拉框适配器
	 */
	private static BaseAdapter createSPAdapter(Activity activity, List<Map<String, String>> list) {
		// Only the "text1" key is bound, to android.R.id.text1, for both the closed spinner and
		// its drop-down rows.
		SimpleAdapter adapter = new SimpleAdapter(activity, list,
				android.R.layout.simple_spinner_item, new String[] { "text1" },
				new int[] { android.R.id.text1 });
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * 查找值对应的下拉位置，找不到时返回0
	 */
	private static int calcuSelectPosition(long value, List<Map<String, String>> list) {
		// Linear scan that parses each "value" with Long.valueOf, which would throw on a
		// non-numeric code; every code built here is digits only. For example, 2 against the
		// status list returns 1. A missing value also returns 0, the same as the first option.
		for (int i = 0; i < list.size(); i++) {
			if (Long.valueOf(list.get(i).get("value")).longValue() == value) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Spinner属性改变监听器
	 * 
	 */
	class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			// The adapter's item is the Map built by bulidSimpleSPData, so "value" holds the code
			// of the chosen row.
			Spinner spinner = (Spinner) parent;
			@SuppressWarnings("unchecked")
			Map<String, String> map = (Map<String, String>) spinner
					.getAdapter().getItem(position);
			String value = map.get("value");
			// Routes by spinner id so that each code lands in its own hidden mirror field, which
			// getNewInfo later parses.
			switch (parent.getId()) {
			case R.id.shopStauts:// 餐厅状态
				shopStauts_et.setText(value);
				break;
			case R.id.takeType: // 签收方式
				takeType_et.setText(value);
				break;
			case R.id.takePeriod: // 结算周期
				takePeriod_et.setText(value);
				break;
			case R.id.shopScale: //餐厅规模
				shopScale_et.setText(value);
				break;
			case R.id.shopBusin: //营业状态
				shopBusin_et.setText(value);
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	}

	/*
	 * (non-Javadoc) 设置数据，为界面赋值
	 */
	private void setInitValue() {
		// The record arrives as the serializable "voInfo" extra; when it is absent the screen
		// edits a new record built from the defaults below.
		this.voInfo = (KcBaseKh) getParentActivity().getIntent()
				.getSerializableExtra("voInfo");
		if (this.voInfo == null) {
			this.voInfo = new KcBaseKh();
			// Integer.parseInt throws if the org id or user id is not numeric.
			voInfo.setOrgid(Integer.parseInt(getOrgId()));
			voInfo.setYwyUserId(Integer.parseInt(getUserInfo().getUserId()));
			voInfo.setUserName(getUserInfo().getUserName());
			// These defaults also decide the initial spinner and radio positions, for example
			// takeType "5" and takePeriod "3".
			voInfo.setStopIf(0);
			voInfo.setTakeType("5");
			voInfo.setTakePeriod("3");
			voInfo.setShopStauts(1);
			voInfo.setEaType("1");
			voInfo.setChargingType(0);
			voInfo.setPayType("1");
			voInfo.setShopScale(2);
			voInfo.setShopBusin(1);
			voInfo.setPriceType(0);
		}
		kcBaseKhName.setText(this.voInfo.getWldwName());
		kcBaseKhCode.setText(this.voInfo.getWldwCode());
		// A null classification id becomes "", so save's "餐厅分类不能为空" check stops a save that has no
		// classification.
		kcBaseKhFlId.setText(this.voInfo.getFlId() == null ? "" : "" + this.voInfo.getFlId());
		kcBaseKhFlName.setText(this.voInfo.getFlName());
		kcBaseKhUserId.setText(StringUtil.IdForStr(this.voInfo.getYwyUserId()));
		kcBaseKhUserName.setText(this.voInfo.getUserName());
		ywyUserId2.setText(StringUtil.IdForStr(this.voInfo.getYwyUserId2()));
		ywyUserId2Name.setText(this.voInfo.getYwyUserId2Name());
		ywyUserId3.setText(StringUtil.IdForStr(this.voInfo.getYwyUserId3()));
		ywyUserId3Name.setText(this.voInfo.getYwyUserId3Name());
		kcBaseKhAddressSh.setText(this.voInfo.getAddressSh());
		kcBaseKhWldwLxr.setText(this.voInfo.getWldwLxr());
		kcBaseKhWldwTel.setText(this.voInfo.getWldwTel());
		kcBaseKhWldwMobile.setText(this.voInfo.getWldwMobile());

		stopIf.check(this.voInfo.getStopIf() == 1 ? R.id.stopIf1
				: R.id.stopIf0);
		// Only "1" checks payType1; any other value checks payType0, which getNewInfo saves back
		// as "0".
		payType.check("1".equals(this.voInfo.getPayType()) ? R.id.payType1
				: R.id.payType0);
		// The mapping is crossed: eaType "1" checks eaType0 and any other value checks eaType1,
		// and getNewInfo turns eaType1 back into "2" and anything else into "1".
		eaType.check("1".equals(this.voInfo.getEaType()) ? R.id.eaType0
				: R.id.eaType1);
		// A null charging type is shown the same way as 0.
		chargingType.check(this.voInfo.getChargingType()==null||this.voInfo.getChargingType()==0? R.id.chargingType0: R.id.chargingType1);
		
		boxMax.setText("" + this.voInfo.getBoxMax());
		boxMin.setText("" + this.voInfo.getBoxMin());

		boxMaxBulk.setText("" + this.voInfo.getBoxMaxBulk());
		boxMinBulk.setText("" + this.voInfo.getBoxMinBulk());

		slPackage.setText("" + this.voInfo.getSlPackage());
		slPackAgeBegin.setText("" + this.voInfo.getSlPackAgeBegin());

		takeDate.setText(this.voInfo.getTakeDate());
		createDate.setText(voInfo.getCreateDate());
		gatterDate.setText(this.voInfo.getGatterDate());

		moneyDj.setText("" + this.voInfo.getMoneyDj());
		slMonthGift.setText("" + this.voInfo.getSlMonthGift());
		// This mirror value is overwritten in getNewInfo, which derives shopStauts from stopIf.
		shopStauts_et.setText("" + this.voInfo.getShopStauts());
		takeType_et.setText(this.voInfo.getTakeType());
		takePeriod_et.setText(this.voInfo.getTakePeriod());
		// A null scale becomes "0", which Integer.valueOf in getNewInfo parses without error.
		shopScale_et.setText(this.voInfo.getShopScale()==null?"0":"" +this.voInfo.getShopScale());
		shopBusin_et.setText(""+this.voInfo.getShopBusin());
		// Coordinates are filled only when present, so getLatLng can find the fields empty and
		// fill them without asking.
		if (!Validation.isEmpty(voInfo.getLatitude())) {
			latitude.setText("" + this.voInfo.getLatitude());
		}
		if (!Validation.isEmpty(voInfo.getLongitude())) {
			longitude.setText("" + this.voInfo.getLongitude());
		}
		remark.setText(this.voInfo.getRemark());

		unifyPrice.setText("" + this.voInfo.getUnifyPrice());
		fixedDis.setText("" + this.voInfo.getFixedDis());
		miniNum.setText(StringUtil.doEmpty("" + this.voInfo.getMiniNum(), ""));
		// The priceType value is compared as text: "0" selects the custom price and hides the
		// unified row, and any other value, including "null", selects the unified price.
		priceType.check("0".equals("" + this.voInfo.getPriceType()) ? R.id.priceType0
				: R.id.priceType1);
		if ("0".equals("" + this.voInfo.getPriceType())) {
			unifyPrice_view.setVisibility(View.GONE);
			unifyPrice_tab.setVisibility(View.GONE);
		} else {
			unifyPrice_view.setVisibility(View.VISIBLE);
			unifyPrice_tab.setVisibility(View.VISIBLE);
		}
		// getNewInfo reads this back through Double.parseDouble and an int cast, so "3.7" is saved
		// as 3.
		psFrequency.setText("" + this.voInfo.getPsFrequency());
		slPackagePsMax.setText("" + this.voInfo.getSlPackagePsMax());
		// 合同信息
		contractCode.setText(voInfo.getContractCode());
		contractSignDate.setText(voInfo.getContractSignDate());
		contractEndDate.setText(voInfo.getContractEndDate());

		// The licence and ID photos are requested as soon as the form loads; the door-plate photo
		// waits until the detail table is opened.
		getLicenseImage();
		getSfzImage();
	}


	// 当前上传的图片类型
	private String uploadImgType = "门牌照";

	/**
	 * 获取餐厅门牌照片
	 */
	private void getAddressPatchImage() {
		// Images are stored per organisation and record, at upload/<kind>/<orgid>/<wldwId>.png
		// under the server base URL.
		if (voInfo == null){
			return;
		}
		String urlPath = "upload/addressPatch/" + voInfo.getOrgid() + File.separator + voInfo.getWldwId() + ".png";
		// getTrueUrl() supplies the server base that the relative image path is appended to.
		String requestUrl = ServerUrlUtil.getInstance().getTrueUrl() + urlPath;

		List<NameValuePair> params = new ArrayList<>();
		// The request code names the image kind; doRefresh casts the returned data to a Bitmap,
		// and failures of these fetches raise no toast.
		RequestThread requestThread = new RequestThread("getAddressPatchImage", null, this, requestUrl, params);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取营业执照照片
	 */
	private void getLicenseImage(){
		if (voInfo == null){
			return;
		}
		// Same pattern as the door-plate fetch, with the upload/licenseImg folder and request code
		// "getLicenseImage".
		String urlPath = "upload/licenseImg/" + voInfo.getOrgid() + File.separator + voInfo.getWldwId() + ".png";
		String requestUrl = ServerUrlUtil.getInstance().getTrueUrl() + urlPath;

		List<NameValuePair> params = new ArrayList<>();
		RequestThread requestThread = new RequestThread("getLicenseImage", null, this, requestUrl, params);
		HttpRequestUtil.execute(requestThread);
	}

	/**
	 * 获取身份证照片
	 */
	private void getSfzImage(){
		if (voInfo == null){
			return;
		}
		// Same pattern as the door-plate fetch, with the upload/sfzImg folder and request code
		// "getSfzImage".
		String urlPath = "upload/sfzImg/" + voInfo.getOrgid() + File.separator + voInfo.getWldwId() + ".png";
		String requestUrl = ServerUrlUtil.getInstance().getTrueUrl() + urlPath;

		List<NameValuePair> params = new ArrayList<>();
		RequestThread requestThread = new RequestThread("getSfzImage", null, this, requestUrl, params);
		HttpRequestUtil.execute(requestThread);
	}


	/**
	 *  是否可以选择图片
	 * @return
	 */
	private boolean canSelectImage(){
		// Uploads are keyed by wldwId, so picking is refused until a save has assigned one. The
		// caption turns red with a hint; doRefresh calls this method again after a save to restore
		// the normal caption.
		if (voInfo == null || voInfo.getWldwId() == null){
			tv_selectImage.setText("*请先保存，再上传图片！");
			tv_selectImage.setTextColor(getResources().getColor(R.color.red));
			return false;
		}

		tv_selectImage.setText("门牌图片");
		tv_selectImage.setTextColor(getResources().getColor(R.color.black87));
		return true;
	}

	public void selectImage(View v){
		if (!canSelectImage() ){
			return;
		}

		// The type is set before the popup opens because onActivityResult and
		// uploadImageAddressPatch use it to decide which bitmap and upload code apply.
		uploadImgType = "门牌照";
		coverSelelctPopupWindow = new CoverSelelctPopupWindow(getActivity(), itemsOnClick);
		coverSelelctPopupWindow.showAtLocation(tv_selectImage, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 查看大图
	 * @param v
	 */
	public void showDetailImage(View v){
		if(bmAddressPatch == null){
			return;
		}

		// Full-screen, title-less dialog holding only the image; a tap on the image dismisses it.
		final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageBitmap(bmAddressPatch);
		dialog.setContentView(imageView);
		dialog.show();

		imageView.setOnClickListener(view -> dialog.dismiss());
	}

	public void selectLicenseImage(View v){
		// Unlike the door-plate path, this guard only shows a toast and leaves the caption
		// unchanged.
		if(voInfo == null || voInfo.getWldwId() == null){
			showToast("请先保存餐厅信息在上传");
			return;
		}

		uploadImgType = "营业执照";
		coverSelelctPopupWindow = new CoverSelelctPopupWindow(getActivity(), itemsOnClick);
		coverSelelctPopupWindow.showAtLocation(tv_license_Image, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 查看营业执照大图
	 * @param v
	 */
	public void showLicenseImage(View v){
		if (bmLicense == null){
			return;
		}

		// Same full-screen viewer as showDetailImage, showing bmLicense.
		final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageBitmap(bmLicense);
		dialog.setContentView(imageView);
		dialog.show();

		imageView.setOnClickListener(view -> dialog.dismiss());

	}

	public void selectSfzImage(View v){
		if(voInfo == null || voInfo.getWldwId() == null){
			showToast("请先保存餐厅信息在上传");
			return;
		}

		// The ID photo type routes the later decode into bmSfz and the upload code
		// "upload_sfz_img".
		uploadImgType = "身份证照";
		coverSelelctPopupWindow = new CoverSelelctPopupWindow(getActivity(), itemsOnClick);
		coverSelelctPopupWindow.showAtLocation(tv_sfz_Image, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	/**
	 * 查看身份证照大图
	 * @param v
	 */
	public void showSfzImage(View v){
		if (bmSfz == null){
			return;
		}
		// Same full-screen viewer as showDetailImage, showing bmSfz.
		final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		ImageView imageView = new ImageView(getContext());
		imageView.setLayoutParams(new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setImageBitmap(bmSfz);
		dialog.setContentView(imageView);
		dialog.show();

		imageView.setOnClickListener(view -> dialog.dismiss());

	}
	
	/**
	 * 点击弹出对应按钮
	 */
	private final View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// The popup is dismissed before the double-click check, so a rapid second tap closes it
		// without starting a second picker.
		public void onClick(View v) {
			coverSelelctPopupWindow.dismiss();
			if (CommonUtils.isFastDoubleClick()) {
				return;
			}
			switch (v.getId()) {

			// 拍照
			case R.id.btn_photo_graph:
				// onActivityResult later decodes user_photo_raw.jpg under
				// FileUtil.getHeadPhotoDir(); that has to be the file the camera writes to through
				// EXTRA_OUTPUT.
				if (CommonUtils.isExistCamera(Objects.requireNonNull(getContext()))) {
					Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相机
					File fromFile = null;
					Uri uri = null;
					fromFile = FileUtil.getHeadPhotoFileRaw();
					if(Build.VERSION.SDK_INT <= 23){
						uri = Uri.fromFile(fromFile);
					}else{
						cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						uri = FileProvider.getUriForFile(ClientApplication.mContext, "cn.icyt.android.provider", fromFile);
					}

					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					cameraIntent.putExtra("orientation", 0);
					startActivityForResult(cameraIntent, ACTIVITY_CAMERA_REQUESTCODE);
				} else {
					Toast.makeText(getContext(), "未发现您的摄像头，请确认您的设备存在摄像头再使用此功能～", Toast.LENGTH_SHORT).show();
				}
				break;
			
			// 从相册中选取图片
			case R.id.btn_album:
				// ACTION_PICK on the external images collection; the result Uri comes back under
				// ACTIVITY_ALBUM_REQUESTCODE.
				Intent picture = new Intent(Intent.ACTION_PICK, null);
				picture.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(picture, ACTIVITY_ALBUM_REQUESTCODE);
				break;

			default:
				break;
			}
		}
	};


	/**
	 * 获取用户新修改存储的对象
	 * 
	 * @return
	 * @throws Exception
	 */
	private KcBaseKh getNewInfo() throws Exception {
		// Starts from the object ParamUtil.cloneObject returns for voInfo, so fields without a
		// widget, such as wldwId and orgid, stay as that object holds them while every form field
		// is overwritten below.
		KcBaseKh info = (KcBaseKh) ParamUtil.cloneObject(voInfo);
		info.setWldwName(kcBaseKhName.getText().toString());
		info.setWldwCode(kcBaseKhCode.getText().toString());
		info.setFlId(kcBaseKhFlId.getText().toString());
		info.setFlName(kcBaseKhFlName.getText().toString());
		// An empty salesman id leaves the value from the cloned object in place.
		if(!Validation.isEmpty(""+kcBaseKhUserId.getText())){
			info.setYwyUserId(Integer.parseInt(""+kcBaseKhUserId.getText()));
		}
		info.setUserName(kcBaseKhUserName.getText().toString());
		info.setYwyUserId2(StringUtil.IdForInt(ywyUserId2.getText().toString()));
		info.setYwyUserId2Name(ywyUserId2Name.getText().toString());
		info.setYwyUserId3(StringUtil.IdForInt(ywyUserId3.getText().toString()));
		info.setYwyUserId3Name(ywyUserId3Name.getText().toString());
		info.setAddressSh(kcBaseKhAddressSh.getText().toString());
		info.setWldwLxr(kcBaseKhWldwLxr.getText().toString());
		info.setWldwTel(kcBaseKhWldwTel.getText().toString());
		info.setWldwMobile(kcBaseKhWldwMobile.getText().toString());

		int stopIfId = stopIf.getCheckedRadioButtonId();
		info.setStopIf(stopIfId == R.id.stopIf1 ? 1 : 0);
		int payTypeId = payType.getCheckedRadioButtonId();
		info.setPayType(payTypeId == R.id.payType1 ? "1" : "0");
		int eaTypeId = eaType.getCheckedRadioButtonId();
		// Reverses setInitValue's crossed mapping: eaType1 gives "2" and any other selection gives
		// "1".
		info.setEaType(eaTypeId == R.id.eaType1 ? "2" : "1");
		int chargingTypeId=chargingType.getCheckedRadioButtonId();
		info.setChargingType(chargingTypeId==R.id.chargingType1?1:0);
		// Double.parseDouble throws NumberFormatException on empty or non-numeric text; save's
		// click handler turns that into a toast and isUpdate reports no change. For example, a
		// blank boxMax stops the save.
		info.setBoxMax(Double.parseDouble(boxMax.getText().toString()));
		info.setBoxMin(Double.parseDouble(boxMin.getText().toString()));

		info.setBoxMaxBulk(Double.parseDouble(boxMaxBulk.getText().toString()));
		info.setBoxMinBulk(Double.parseDouble(boxMinBulk.getText().toString()));

		info.setSlPackage(Double.parseDouble(slPackage.getText().toString()));
		info.setSlPackAgeBegin(Double.parseDouble(slPackAgeBegin.getText()
				.toString()));

		info.setTakeDate(takeDate.getText().toString());
		info.setCreateDate(createDate.getText().toString());
		info.setGatterDate(gatterDate.getText().toString());

		info.setMoneyDj(Double.parseDouble(moneyDj.getText().toString()));
		info.setSlMonthGift(Double.parseDouble(slMonthGift.getText().toString()));

		// The mirrors always hold the code text written by setInitValue or the spinner listener,
		// so Integer.valueOf normally succeeds.
		info.setShopStauts(Integer.valueOf(shopStauts_et.getText().toString()));
		info.setShopScale(Integer.valueOf(shopScale_et.getText().toString()));
		info.setShopBusin(Integer.valueOf(shopBusin_et.getText().toString()));
		info.setTakeType(takeType_et.getText().toString());
		info.setTakePeriod(takePeriod_et.getText().toString());
		info.setRemark(remark.getText().toString());

		int priceTypeId = priceType.getCheckedRadioButtonId();
		info.setPriceType(priceTypeId == R.id.priceType1 ? 1 : 0);
		info.setUnifyPrice(Double.parseDouble(unifyPrice.getText().toString()));
		info.setFixedDis(Double.parseDouble(fixedDis.getText().toString()));
		// The minimum spend is optional: non-numeric text leaves the cloned value unchanged
		// instead of throwing.
		if (StringUtil.isNumber("" + miniNum.getText())) {
			info.setMiniNum(StringUtil.txtToNum("" + miniNum.getText()));
		}
		// The int cast truncates, so "2.9" becomes 2.
		info.setPsFrequency((int) (Double.parseDouble(psFrequency.getText().toString())));

		// 合同信息
		info.setContractCode("" + contractCode.getText());
		info.setContractSignDate("" + contractSignDate.getText());
		info.setContractEndDate("" + contractEndDate.getText());

		// stopIf decides the status and overrides the spinner: a stopped customer is saved as 2,
		// any other as 1, so a choice of 3 ("跟踪") is saved as 1.
		if (info.getStopIf() == 1) {
			info.setShopStauts(2);// 餐厅状态
		} else {
			info.setShopStauts(1);// 餐厅状态
		}
		if (!Validation.isEmpty(latitude.getText().toString())) {
			info.setLatitude(Double.parseDouble(latitude.getText().toString()));
		}
		if (!Validation.isEmpty(longitude.getText().toString())) {
			info.setLongitude(Double.parseDouble(longitude.getText()
					.toString()));
		}
		// An empty or non-numeric maximum delivery is sent as null rather than throwing.
		if (slPackagePsMax.getText() != null
				&& Validation.isNumber(slPackagePsMax.getText().toString())) {
			info.setSlPackagePsMax(Double.parseDouble(slPackagePsMax.getText()
					.toString()));
		} else {
			info.setSlPackagePsMax(null);
		}
		return info;
	}

	/**
	 * type 0 opens the deposit list; onActivityResult expects resultCode 10 with an "inje" amount
	 * back.
	 */
	public void yjInAdd(View v) {
		if (voInfo == null || voInfo.getWldwId() == null) {
			showToast("请先保存！");
		} else {
			Intent intent = new Intent(getActivity(), YjListActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("voInfo", voInfo);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * type 1 opens the refund list; onActivityResult expects resultCode 11 with an "outje" amount
	 * back.
	 */
	public void yjOutAdd(View v) {
		if (voInfo == null || voInfo.getWldwId() == null) {
			showToast("请先保存！");
		} else {
			Intent intent = new Intent(getActivity(), YjListActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("voInfo", voInfo);
			startActivityForResult(intent, 0);
		}
	}

	/**
	 * 保存
	 * 
	 * @throws Exception
	 */
	public void save(View v) throws Exception {
		// The permission check comes first, so a user without the right gets no validation
		// messages.
		if (!Rights.isGranted("/kc/kcBaseKh!update.action*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		if (Validation.isEmpty(kcBaseKhName.getText().toString())) {
			showToast("名称不能为空");
			return;
		}
		if (Validation.isEmpty(kcBaseKhFlId.getText().toString())) {
			showToast("餐厅分类不能为空");
			return;
		}
		if (Validation.isEmpty(shopScale.getSelectedItem().toString())) {
			showToast("餐厅规模不能为空");
			return;
		}
		if (Validation.isEmpty(shopBusin.getSelectedItem().toString())) {
			showToast("餐厅营业情况不能为空");
			return;
		}
		if (priceType.getCheckedRadioButtonId() == R.id.priceType1) {
			// parseDouble throws on an empty price. The click handler catches it and shows a toast.
			if (Double.parseDouble(unifyPrice.getText().toString()) == 0) {
				showToast("统一金额不能为0");
				return;
			}
		}
		if (Validation.isEmpty(takeType.getSelectedItem().toString())) {
			showToast("签收方式不能为空");
			return;
		}
		if (Validation.isEmpty(kcBaseKhWldwMobile.getText().toString())) {
			// A mobile number is required only when the selected signing method has code "1"
			// ("短信签收").
			if("1".equals(((Map<String,String>)takeType.getSelectedItem()).get("value"))){
				showToast("请输入手机号码!");
				return;
			}
		}
		if (Validation.isEmpty(slMonthGift.getText().toString())) {
			showToast("每月最大赠送箱数不能为空");
			return;
		}
		// The change summary is computed before sending and kept in changeVal, because doRefresh
		// writes it into the update log only after the server confirms.
		changeVal = ObjectUtil.ComPareObj(voInfo, getNewInfo(), PROPERTY,LABEL,ruleMap);
		List<NameValuePair> params = ParamUtil.getParamList(getNewInfo(),
				PERFIX);
		// The classification id is sent a second time under a nested parameter name next to the
		// prefixed fields.
		params.add(new BasicNameValuePair("kcBaseKh.kcBaseKhfl.flId", getNewInfo().getFlId()));
		// The progress dialog stays up until doRefresh dismisses it, whatever the outcome.
		showProgressBarDialog();
		service.doMyExcute(UPDATA, params, KcBaseKh.class);
	}
	
	/**
	 * Written by save and read by doRefresh when the UPDATA reply arrives.
	 */
	String changeVal = "";

	/**
	 * (非 Javadoc)接口返回执行
	 * 
	 * @see com.alterel.framework.fragment.BaseFragment#doRefresh(com.alterel.framework
	 * .entity.BaseMessage)
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		// Both kinds of progress dialog are closed for every reply, since saves, deletes, uploads
		// and downloads all end here.
		hideProgressDialog();
		dismissProgressBarDialog();
		if (message.isSuccess()) {
			// 保存返回
			if (UPDATA.equals(message.getRequestCode())) {
				showToast("保存成功！");
				// The server's returned record becomes the new baseline, so isUpdate compares
				// against it and its wldwId now allows deposits and photo uploads.
				voInfo = (KcBaseKh) message.getData();
				UpdateLog log = new UpdateLog();
				log.setModelId(voInfo.getWldwId()+"");
				log.setClassName("com.alterel.model.kc.KcBaseKh");
				log.setUrlFlg("/kc/kcBaseKh");
				log.setValMsg(changeVal);
				Log.e("changeVal=",changeVal);

				logService.saveLog(log);

				// Refreshes the door-plate caption now that the record has an id.
				canSelectImage();

				Intent intent = new Intent();
				intent.putExtra("voInfo", voInfo);

				// Writes the saved record into KcBaseKhEditMainActivity2's static fields, shows
				// its delete button, and sets result 100 carrying the saved record for the caller.
				KcBaseKhEditMainActivity2.voInfo=voInfo;
				KcBaseKhEditMainActivity2.btnDelete.setVisibility(View.VISIBLE);
				getActivity().setResult(100, intent);

			}

			// 删除返回
			if (DELETE.equals(message.getRequestCode())) {
				// A successful delete sets result 100 without data and closes the activity.
				try {
					showToast("删除成功!");
					getActivity().setResult(100);
					getActivity().finish();
					
				} catch (Exception e) {
				}
			}

			//获取门牌照片
			if ("getAddressPatchImage".equals(message.getRequestCode())) {
				// Downloaded bitmaps are kept so the tap handlers can open them full screen.
				bmAddressPatch = (Bitmap) message.getData();
				iv_addressPatch.setImageBitmap(bmAddressPatch);
			}
			//获取营业执照
			if ("getLicenseImage".equals(message.getRequestCode())) {
				bmLicense = (Bitmap) message.getData();
				iv_license.setImageBitmap(bmLicense);
			}
			//获取身份证照片
			if ("getSfzImage".equals(message.getRequestCode())){
				bmSfz = (Bitmap) message.getData();
				iv_sfz.setImageBitmap(bmSfz);
			}
			//上传门牌照片
			if (UPLOAD_IMAGE.equals(message.getRequestCode())){
				showToast("门牌照上传成功");
				// Upload replies carry no image, so the bitmap picked earlier is displayed once
				// the server confirms.
				iv_addressPatch.setImageBitmap(bmAddressPatch);
				iv_addressPatch.requestFocus(View.FOCUS_DOWN);
			}
			//上传营业执照
			if ("upload_license_img".equals(message.getRequestCode())){
				showToast("营业执照上传成功");
				iv_license.setImageBitmap(bmLicense);
			}
			//上传身份证
			if ("upload_sfz_img".equals(message.getRequestCode())){
				showToast("身份证照上传成功");
				iv_sfz.setImageBitmap(bmSfz);
			}
		} else {
			// 请求失败，获取图片失败时不提示
			if("getAddressPatchImage".equals(message.getRequestCode()) || "getLicenseImage".equals(message.getRequestCode()) || "getSfzImage".equals(message.getRequestCode())){

			}else {
				// Failures of the three image downloads are skipped above, so a record without
				// stored photos produces no toast.
				showToast("操作失败:\n" + message.getMsg());
			}
		}
	}

	/**
	 * 选取客户分类
	 * 
	 * @throws Exception
	 */
	public void selectKHFL(View v) throws Exception {
		// Request code 0 is shared with the deposit screens; onActivityResult tells the
		// classification result apart by resultCode 100.
		startActivityForResult(new Intent(getActivity(),
				KcBaseKhflSelectActivity.class), 0);
	}

	/**
	 * 选取地区
	 * 
	 * @throws Exception
	 */
	public void select_Area(View v) throws Exception {
		// Uses request code 7, the same as the first salesman picker.
		startActivityForResult(new Intent(getActivity(),
				BAreaSelectActivity.class), 7);
	}

	/**
	 * 选取业务员
	 * 
	 * @throws Exception
	 */
	public void select_User(View v) throws Exception {
		try {
			Intent i = new Intent(getActivity(), TSysUserInfoListActivity.class);
			// 添加页面参数，是否为选择页面
			i.putExtra("ISSELECT", "YES");
			startActivityForResult(i, 7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选取业务员2
	 * 
	 * @throws Exception
	 */
	public void select_User2(View v) throws Exception {
		try {
			Intent i = new Intent(getActivity(), TSysUserInfoListActivity.class);
			// 添加页面参数，是否为选择页面
			i.putExtra("ISSELECT", "YES");
			startActivityForResult(i, USERSELECT_2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选取业务员3
	 * 
	 * @throws Exception
	 */
	public void select_User3(View v) throws Exception {
		try {
			Intent i = new Intent(getActivity(), TSysUserInfoListActivity.class);
			// 添加页面参数，是否为选择页面
			i.putExtra("ISSELECT", "YES");
			startActivityForResult(i, USERSELECT_3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 页面返回处理
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		try {
			// Routes by request code, then by result code; pickers that return other result codes
			// leave the form unchanged.
			if (requestCode == 0) {
				// 押金或分类选择返回
				double oldMoneyDj = Double.parseDouble(moneyDj.getText().toString());

				if (resultCode == 10) {
					// 押金返回
					double je = data.getDoubleExtra("inje", 0);
					moneyDj.setText("" + (oldMoneyDj + je));
				} else if (resultCode == 11) {
					double je = data.getDoubleExtra("outje", 0);
					// 退押金返回
					moneyDj.setText("" + (oldMoneyDj - je));
				} else if (resultCode == 100) {
					// resultCode 100 under request 0 carries the chosen classification in the
					// "kcBaseKhfl" extra.
					khflVo = (KcBaseKhfl) data.getSerializableExtra("kcBaseKhfl"); 
					// 分类返回
					kcBaseKhFlId.setText(""+ khflVo.getFlId());
					kcBaseKhFlName.setText(khflVo.getFlName()); 
				}
			} else if (requestCode == 7) {
				//选择业务员
					if (resultCode == 2513) {
						TSysUserInfo ywyVo = (TSysUserInfo) data.getSerializableExtra("voInfo");
						kcBaseKhUserId.setText(StringUtil.IdForStr(ywyVo.getUserId()));
						kcBaseKhUserName.setText(ywyVo.getUserFullName());
					} 
			}  else if (requestCode == USERSELECT_2) {
					if (resultCode == 2513) {
						TSysUserInfo ywyVo = (TSysUserInfo) data.getSerializableExtra("voInfo");
						ywyUserId2.setText(StringUtil.IdForStr(ywyVo.getUserId()));
						ywyUserId2Name.setText(ywyVo.getUserFullName());
					}
			} else if (requestCode == USERSELECT_3) {
					if (resultCode == 2513) {
						TSysUserInfo ywyVo = (TSysUserInfo) data.getSerializableExtra("voInfo");
						ywyUserId3.setText(StringUtil.IdForStr(ywyVo.getUserId()));
						ywyUserId3Name.setText(ywyVo.getUserFullName());
					}
			}


			/*
			 * 上传图片
			 */
			if (requestCode == ACTIVITY_ALBUM_REQUESTCODE) {
				if (resultCode == Activity.RESULT_OK) {
					// Pickers can return OK without a Uri, so that case stops with a toast before
					// any decoding.
					if (data.getData() == null) {
						showToast("图片无效，请重试");
						return;
					}
					try {
						// 读取返回额数据
						Uri uri = data.getData();
						Bitmap bm = MediaStore.Images.Media.getBitmap(getContext()
								.getContentResolver(), uri);
						String[] proj = { MediaStore.Images.Media.DATA };
						// The picked Uri is resolved to a file path through the DATA column,
						// because the decode and the rotation read both work on a path.
						Cursor cursor = getActivity().managedQuery(uri, proj, null, null,
								null);
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(column_index);
						// An inSampleSize of 8 decodes at 1/8 of each dimension, so a 4000×3000
						// photo becomes 500×375 before upload.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 8;
						// 获取到这个图片的原始旋转角度
						int degree = FileUtil.readPictureDegree(path);

						// uploadImgType, set by the select method that opened the popup, decides
						// which bitmap receives the decoded picture; any other value means the
						// door plate.
						if ("营业执照".equals(uploadImgType)) {
							bmLicense = BitmapFactory.decodeFile(path, options);
							bmLicense = FileUtil.rotaingImageView(degree, bmLicense);
						} else if ("身份证照".equals(uploadImgType)) {
							bmSfz = BitmapFactory.decodeFile(path, options);
							bmSfz = FileUtil.rotaingImageView(degree, bmSfz);
						} else {
							bmAddressPatch = BitmapFactory.decodeFile(path, options);
							bmAddressPatch = FileUtil.rotaingImageView(degree, bmAddressPatch);
						}

						// Uploads right away; doRefresh shows the confirmation and the thumbnail.
						uploadImageAddressPatch();
					} catch (IOException e) {
						// A failed read is only logged, and nothing is uploaded.
						Log.e("TAG-->Error", e.toString());
					}
				}
			} else if (requestCode == ACTIVITY_CAMERA_REQUESTCODE) {
				// 拍照返回
				if (resultCode == Activity.RESULT_OK) {
					// Same 1/8 sampling and rotation as the album path, applied to the file the
					// camera wrote.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 8;
					// 获取到这个图片的原始旋转角度
					int degree = FileUtil.readPictureDegree(FileUtil.getHeadPhotoDir()
							+ "user_photo_raw.jpg");

					if ("营业执照".equals(uploadImgType)) {
						bmLicense = BitmapFactory.decodeFile(FileUtil.getHeadPhotoDir()
								+ "user_photo_raw.jpg", options);
						bmLicense = FileUtil.rotaingImageView(degree, bmLicense);
					} else if ("身份证照".equals(uploadImgType)) {
						bmSfz = BitmapFactory.decodeFile(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg", options);
						bmSfz = FileUtil.rotaingImageView(degree, bmSfz);
					} else {
						bmAddressPatch = BitmapFactory.decodeFile(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg", options);
						bmAddressPatch = FileUtil.rotaingImageView(degree, bmAddressPatch);
					}



					uploadImageAddressPatch();
				}

			} else if (requestCode == ACTIVITY_MODIFY_PHOTO_REQUESTCODE) {
				// 剪裁图片并显示
				Bitmap editBitmap = BitmapFactory.decodeFile(
						FileUtil.getHeadPhotoDir() + "user_photo_temp.jpg");
				if ("营业执照".equals(uploadImgType)) {
					iv_license.setImageBitmap(editBitmap);
				} else if ("身份证照".equals(uploadImgType)) {
					iv_sfz.setImageBitmap(editBitmap);
				} else {
					iv_addressPatch.setImageBitmap(editBitmap);
				}
			}
		} catch (Exception e) {
			// Any other failure, such as a null intent or a failed cast, is logged under TAG
			// instead of crashing.
			Log.e(TAG, "", e);
		}
	}

	/**
	 * 通过网络将图片上传
	 *
	 */
	private void uploadImageAddressPatch() {

		// The progress dialog stays up until doRefresh handles the upload reply.
		showProgressBarDialog("正在上传图片...");

		if ("营业执照".equals(uploadImgType)) {
			// Every select method refuses to open the picker without a wldwId, so the toString
			// call here runs only after a save.
			service.uploadImageAddressPatch("upload_license_img", bmLicense, voInfo.getWldwId().toString());
		} else if ("身份证照".equals(uploadImgType)) {
			service.uploadImageAddressPatch("upload_sfz_img", bmSfz, voInfo.getWldwId().toString());
		} else {
			service.uploadImageAddressPatch(UPLOAD_IMAGE, bmAddressPatch, voInfo.getWldwId().toString());
		}
	}

	/**
	 * 数据是否被更改过
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isUpdate() {
		// Compares only the PROPERTY fields. A parse failure in getNewInfo returns false, which
		// reports the form as unchanged.
		boolean flag = true;
		try {
			flag = ObjectUtil.isObjEqual(voInfo, getNewInfo(), PROPERTY);
		} catch (Exception e) {
			return false;
		}
		return !flag;
	}

	/**
	 * 删除对象
	 */
	public void delete() {
		// Deletion asks for confirmation first; the request is built from voInfo with no prefix
		// and is finished in doRefresh under DELETE.
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				showProgressBarDialog();
				List<NameValuePair> params = ParamUtil
						.getParamList(voInfo, null);
				service.doMyExcute(DELETE, params, KcBaseKh.class);
			}
		});
	}

	/**
	 * true means the detail table is currently hidden, so the next tap shows it.
	 */
	private boolean isShow = true;

	public void isShowXq(View v) {
		if (isShow) {
			tab.setVisibility(View.VISIBLE);
			tx_xq.setText("隐藏详细信息");
			isShow = false;
			// The door-plate photo is fetched again on every opening of the table, not once per
			// screen.
			getAddressPatchImage();
		} else {
			tab.setVisibility(View.GONE);
			tx_xq.setText("显示详细信息");
			isShow = true;
		}

	}

	public void getLatLng(View v) {

		// Prefixing "" turns each field's text into a String that is never null.
		String lat = "" + latitude.getText();
		String lng = "" + longitude.getText();
	
		// If either coordinate is empty, both are taken from the parent activity without asking;
		// the address is filled only when it is empty.
		if (lat == null || "".equals(lat) || lng == null || "".equals(lng)) {
			latitude.setText("" + getParentActivity().getLat());
			longitude.setText("" + getParentActivity().getLng());
			if (kcBaseKhAddressSh.getText() == null || "".equals("" + kcBaseKhAddressSh.getText())) {
				kcBaseKhAddressSh.setText(getParentActivity().getAddrs());
			}
		} else {
			// When both coordinates are set, they are overwritten only after the user confirms,
			// and the address follows the same empty-only rule.
			showMyConfirmDialog("提示", "坐标已经设置了，是否需要覆盖呢？", new ConfirmDialog.DialogClickListener() {

				@Override
				public void clickOk(ConfirmDialog dialog) {
					dialog.dismiss();
					latitude.setText("" + getParentActivity().getLat());
					longitude.setText("" + getParentActivity().getLng());
					if (kcBaseKhAddressSh.getText() == null || "".equals("" + kcBaseKhAddressSh.getText())) {
						kcBaseKhAddressSh.setText(getParentActivity().getAddrs());
					}
				}
			});
		}
	}

	
	public void ifShowHidePm() {
		// IfPm equal to 1 hides the deposit, mobile and address rows; a null value leaves them
		// visible.
		if (getUserInfo().getIfPm() != null && getUserInfo().getIfPm() == 1) {
			yj.setVisibility(View.GONE);
			trMobile.setVisibility(View.GONE);
			trAddr.setVisibility(View.GONE);
		}
	}
}

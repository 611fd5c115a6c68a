/*
 * Helpers for label scanning: a gate deciding whether label scanning may be used, and list
 * operations on comma-separated code strings and on lists of LabelBussinessInfo records. Codes
 * arrive as strings such as "a,b,c" and are split on commas, while records supply a code and a
 * scan type. getABcollects splits checked codes into those found in the records and those not, and
 * checkReturnLabels sorts each code by the scan type of its last matching record and gathers the
 * ones still open for action under "sy". No method keeps state between calls.
 */
package com.alterel.bussiness.basemanage.label.util;

import com.alterel.bussiness.basemanage.label.entity.LabelBussinessInfo;
import com.alterel.common.util.Validation;
import com.alterel.framework.application.ClientApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LabelUtil {

	public static String LONGITUDE="longitude";
	public static String LATITUDE="latitude";
	public static String ADDRESS="addrStr";
	
	/**
	 * 判断iBox标签调用必要条件是否达到
	 * @return
	 */
	public static boolean isValidUseLabel(){
		
		//IBOX检测判断
		if(!ClientApplication.isIbox()){
			// Checks run in order and the first failure returns false; passing all of them also
			// needs the user's ifLabelRFID flag to equal exactly 1.
			return false;
		}
		//蓝牙开关检测判断
		if(ClientApplication.isBlueToothScanClosed()){
			return false;
		}
		//用户标签权限开关检测判断
		return (ClientApplication.getUserInfo().getIfLabelRFID().intValue()==1?true:false);
	}
	
	//合并两个扫码表中并集去除重复数据返回
	public static List<String> getAllNoRepeatLabels(String ladingScanDates,String returnScanDates){
		
		// Lading codes keep their order and duplicates; return codes are appended only when absent
		// from them, so "a,b" and "b,c" give [a,b,c], while "a,a" and "" give [a,a].
		List<String> bigs = new ArrayList<String>();
		List<String> smalls = new ArrayList<String>();
		
		if(!Validation.isEmpty(ladingScanDates)){
			bigs = new ArrayList<String>(Arrays.asList(ladingScanDates.split(",")));
		}
		if(!Validation.isEmpty(returnScanDates)){
			smalls = new ArrayList<String>(Arrays.asList(returnScanDates.split(",")));
		}
		smalls.removeAll(bigs);
		bigs.addAll(smalls);
		return bigs;
	}
	
	//计算标签总数
	public static int getLabelCounts(String returnScanDates){
		if(Validation.isEmpty(returnScanDates)){
			return 0;
		}
		int counts=0;
		if(!Validation.isEmpty(returnScanDates)){
			// Duplicates are counted each time, so "a,a" gives 2, and split drops trailing empty
			// strings, so "a,b," gives 2.
			counts = returnScanDates.split(",").length;
		}
		return counts;
	}
	
	//合并两个扫码表中并集去除重复数据返回
	public static List<String> getAllNoRepeatLabels(List<String> ladingScanDates,String returnScanDates){
		List<String> bigs = new ArrayList<String>();
		List<String> smalls = new ArrayList<String>();
		
		if(ladingScanDates!=null && ladingScanDates.size()>0){
			// A non-empty list is used directly, so the caller's list is extended in place and is
			// the list returned.
			bigs = ladingScanDates;
		}
		if(!Validation.isEmpty(returnScanDates)){
			smalls = new ArrayList<String>(Arrays.asList(returnScanDates.split(",")));
		}
		smalls.removeAll(bigs);
		bigs.addAll(smalls);
		return bigs;
	}
	
	private static List<String> transToString(List<LabelBussinessInfo> labelBussinesss){
		// Keeps distinct codes in first-seen order, so codes a, b, a give [a, b].
		List<String> labelCodes =new ArrayList<String>();
		for (int i = 0; i < labelBussinesss.size(); i++) {
			LabelBussinessInfo labelBussines = labelBussinesss.get(i);
			if(!labelCodes.contains(labelBussines.getLabelCode())){
				labelCodes.add(labelBussines.getLabelCode());
			}
		}
		return labelCodes;
	}
	
	//判断标签信息列表中是否存在指定标签编号
	public static boolean isExistLabel(List<LabelBussinessInfo> labelBussinesss,String labelCode) {
		for (int i = 0; i < labelBussinesss.size(); i++) {
			if(labelBussinesss.get(i).getLabelCode().equals(labelCode)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 检测标签在信息表中的情况，返回交集和差集
	 * @param labelBussinesss A集合
	 * @param deliveryLabels B集合
	 * @return
	 */
	public static Map<String, List<String>> getABcollects(List<LabelBussinessInfo> labelBussinesss,String deliveryLabels){
				
		Map<String,List<String>> maps = new HashMap<String,List<String>>();
		List<String> intersection = new ArrayList<String>();

		// Empty codes or a null record list give a map with no keys, not empty "AxB" and "A-B"
		// entries.
		if(Validation.isEmpty(deliveryLabels) || labelBussinesss==null){
			return maps;
		}
		
		List<String> listb = new ArrayList<String>(Arrays.asList(deliveryLabels.split(",")));
		return getABcollects(labelBussinesss, listb);
	}
	
	//需要提供  已有标签集和   被检测标签集
	public static Map<String, List<String>> getABcollects(List<LabelBussinessInfo> uulAB,List<String> uulB){
		
		Map<String,List<String>> maps = new HashMap<String,List<String>>();
		List<String> intersection = new ArrayList<String>();
		// Working copy, so removing matches below leaves the caller's uulB unchanged.
		List<String> deliveryLabels = new ArrayList<String>();
		deliveryLabels.addAll(uulB);
		List<String> allLabels = transToString(uulAB);
		
		if(Validation.isEmpty(uulB) || uulAB==null){
			return maps;
		}
		
		List<String> lista = allLabels;
		
		intersection = lista; 
		// allLabels is a fresh list from transToString, so retainAll cuts it to record codes also
		// in uulB, in record order.
		intersection.retainAll(deliveryLabels); // 求交集,即intersection中只保留两个集合共同拥有的元素
		maps.put("AxB", intersection);

		// "A-B" is the checked codes with no record; record codes [a,b] and checked [b,c] give AxB
		// [b] and A-B [c].
		deliveryLabels.removeAll(intersection);
		maps.put("A-B", deliveryLabels);

		return maps;
	}
	
	/**
	 * 按扫码业务类型给标签分类，同一标签多条记录时以最后一条为准
	 * @return
	 * 0-----------标签信息找不到！
		1-----------装车！
	        2-----------签收！
			3-----------派送！
			4-----------返厂入库或空车返回！
			5-----------其他类型！
	 */
	private static int checkReturnLabel(List<LabelBussinessInfo> labelBussinesss,String deliveryLabels){
		int returnLabelType=0;
		// No break: each record with the code overwrites the result, so the last in list order
		// decides. Results differ from scan-type codes: type "3" gives 2, type "2" gives 3, "4"
		// and "5" both give 4, and no match gives 0.
		for (int i = 0; i < labelBussinesss.size(); i++) {
			LabelBussinessInfo labelBussines = labelBussinesss.get(i);
			if(labelBussines.getLabelCode().equals(deliveryLabels)){
				if(labelBussines.getScanBussinessType().equals(LabelBussinessInfo.SCAN_TYPE_HS)){
					returnLabelType=2;
				}else if(labelBussines.getScanBussinessType().equals(LabelBussinessInfo.SCAN_TYPE_SHIP)){
					returnLabelType=1;
				}else if(labelBussines.getScanBussinessType().equals(LabelBussinessInfo.SCAN_TYPE_PS)){
					returnLabelType=3;
				}else if(labelBussines.getScanBussinessType().equals(LabelBussinessInfo.SCAN_TYPE_RETURN_IN_CK)
						||labelBussines.getScanBussinessType().equals(LabelBussinessInfo.SCAN_TYPE_RETURN_IN_CAR)){
					returnLabelType=4;
				}else{
					//其他扫码类型
					returnLabelType=5;
				}
			}
		}
		return returnLabelType;
	}
	
	/**
	 * 按扫码业务类型把被检测标签分组，并汇总剩余可操作的标签
	 * @param labelBussinesss
	 * @param deliveryLabels
	 * @return
	 */
	public static Map<String, List<String>> checkReturnLabels(List<LabelBussinessInfo> labelBussinesss,String deliveryLabels){
		Map<String,List<String>> maps = new HashMap<String,List<String>>();
				
		// 初始化各种类型集合
		for(int i=0;i<6;i++){
			// Keys "0" to "5" are made up front, so each group checkReturnLabel can return is
			// present even when empty.
			maps.put(""+i, new ArrayList<String>());
		}
		
		List<String> dliveryScanDate = new ArrayList<String>();
		
		// With a null record list the codes are not split, so every group and "sy" stay empty.
		if(!Validation.isEmpty(deliveryLabels) && labelBussinesss!=null){
			dliveryScanDate =new ArrayList<String>(Arrays.asList(deliveryLabels.split(",")));
		}
		
		int key=0;
		
		for (int i = 0; i < dliveryScanDate.size(); i++) {
			//标签编码
			String labelCode = dliveryScanDate.get(i);
			//检测规定标签类型
			key=checkReturnLabel(labelBussinesss, labelCode);
			
			if(!maps.containsKey(""+key)){
				maps.put(""+key, new ArrayList<String>());
			}
			List<String> newValue = maps.get(""+key);
			if(!newValue.contains(labelCode)){
				newValue.add(labelCode);
			}
		}

		List<String> sy = new ArrayList<String>(maps.get("1"));//得到装车标签
		List<String> re = maps.get("3");//得到派送标签
		List<String> hs = maps.get("4");//得到返回标签
		
		// sy is a copy of key "1", so "1" keeps only the loaded codes. Example: "a,b" with a
		// loaded and b delivered gives "3"=[b], "1"=[a] and sy=[a,b].
		sy.addAll(re);
		sy.addAll(hs);
		
		// "sy" holds loaded codes, then delivered ones, then returned or empty-vehicle ones.
		maps.put("sy", sy);//得到剩余可操作的标签
		
		return maps;
	}
}

/*
 * Drives a paired Bluetooth label printer through the static zpSDK_2 API. Each print call opens a
 * connection to one device address, creates a single page 80 wide with a height from the line
 * count, draws the text lines (Print2 and Print3 can add an EAN-13 barcode with its digits),
 * checks the printer, prints, frees the page, feeds and closes. The connection and page live
 * inside zpSDK_2, so the calls must keep that order, and failures after opening close the
 * connection. Print throws icytException on failure, while Print2 and Print3 report by toast and
 * through the status box.
 */
package com.alterel.bussiness.cx.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.alterel.framework.application.ClientApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import zpSDK.zpSDK.zpSDK_2;

/**
 * 蓝牙打印机
 */
public class BluetoothPrint {
	/* 蓝牙地址 */
	public static final String BDAddressString = "BDAddress";
	/* 设备名称 */
	public static final String DeviceNameString = "DeviceName";
	/**
	 * Request codes that PrintViewActivity passes to startActivityForResult; they must differ so
	 * onActivityResult can tell the device picker from the enable-Bluetooth prompt.
	 */
	public static final int REQUEST_SELECT_PRINT = 2;
	public static final int REQUEST_TURNON_BLUETOOTH = 3;

	/**
	 * Set by BluetoothOk and by both open methods; ListBluetoothDevice reads it without setting
	 * it, so one of those must run first.
	 */
	public static BluetoothAdapter myBluetoothAdapter;

	public String SelectedBDAddress; // 选中的打印机地址

	/**
	 * Floor for the page height in Print2 and Print3, so a note of only a few lines still gets a
	 * page 40 high.
	 */
	private static int MIN_HEIGHT = 40;
	/**
	 * Written by the barcode checkbox in PrintViewActivity; when true, Print2 and Print3 reserve
	 * page height for the barcode and draw it if the data has one.
	 */
	public static boolean printCode;
	
	/**
	 * Returns false when the adapter exists but is off, so the caller can ask the user to enable
	 * it; it throws only when the device has no adapter at all.
	 */
	public static boolean BluetoothOk(Context context) throws icytException {
		myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (myBluetoothAdapter == null) {
			throw new icytException("没有找到蓝牙适配器");
		}
		if (!myBluetoothAdapter.isEnabled()) {
			return false;
		}
		return true;
	}
	/**
	 * 获取已配对的蓝牙打印机列表
	 */
	public static List<Map<String, String>> ListBluetoothDevice() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Set<BluetoothDevice> pairedDevices = myBluetoothAdapter
				.getBondedDevices();
		// No paired devices gives null rather than an empty list, so callers must check for null.
		if (pairedDevices.size() <= 0) {
			return null;
		}
		for (BluetoothDevice device : pairedDevices) {
			// Each device becomes a map under DeviceNameString and BDAddressString, the keys the
			// selection screen hands back to PrintViewActivity.
			Map<String, String> map = new HashMap<String, String>();
			map.put(DeviceNameString, device.getName());
			map.put(BDAddressString, device.getAddress());

			list.add(map);
		}

		return list;
	}

	/**
	 * 
	 * @param bluetoothAdapter
	 * @param address
	 * @throws icytException 
	 */
	private static boolean OpenPrinter(BluetoothAdapter bluetoothAdapter,
			String address) throws icytException {
		if (address == ""||address == null) {
			throw new icytException("没有选择打印机");
		}

		myBluetoothAdapter = bluetoothAdapter;
		if (myBluetoothAdapter == null){
			throw new icytException("读取蓝牙设备错误");
		}
		BluetoothDevice device = myBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			throw new icytException("读取蓝牙设备错误");
		}
		// On failure the SDK's ErrorMessage is passed through ChangePrintMassage so known socket
		// errors reach the user in Chinese.
		boolean result = zpSDK_2.zp_open(myBluetoothAdapter, device);
		if (!result) {
			throw new icytException("打印失败: "
					+ ChangePrintMassage(zpSDK_2.ErrorMessage)+", 请检查打印设备");
		}
		return true;
	}

	/**
	 * 打印文字
	 * 
	 * @param bluetoothAdapter
	 * @param address
	 * @param lines
	 * @throws icytException 
	 */
	public static void Print(BluetoothAdapter bluetoothAdapter, String address,
			String[] lines) throws icytException {
		if(!OpenPrinter(bluetoothAdapter, address)){
			return ;
		}

		// Five units per line: 4 lines give a page 20 high, with text placed at y = 5, 10, 15 and
		// 20 by the loop below.
		int page_height = lines.length * 5;

		boolean result = zpSDK_2.zp_page_create(80, page_height);
		if (!result) {
			zpSDK_2.zp_close();
			throw new icytException("创建打印页面失败");
		}

		zpSDK_2.TextPosWinStyle = false;

		for (int i = 0; i < lines.length; i++) {
			zpSDK_2.zp_draw_text_ex(3, 5 * (i + 1), lines[i], "黑体",
					3.5, 0, false, false, false);
		}

		// Checked before printing so a printer fault aborts without printing; the page is freed
		// before the connection is closed.
		if (zpSDK_2.zp_printer_check_error()) { // 检查打印机状态
			zpSDK_2.zp_page_free();
			zpSDK_2.zp_close();
			throw new icytException("打印失败: "
					+ ChangePrintMassage(zpSDK_2.ErrorMessage)
					+ ", 请检查打印设备");
		}

		if (!zpSDK_2.zp_page_print(false)) {
			zpSDK_2.zp_page_free();
			zpSDK_2.zp_close();
			throw new icytException("打印失败: "
					+ ChangePrintMassage(zpSDK_2.ErrorMessage)
					+ ", 请检查打印设备");
		}
		zpSDK_2.zp_page_free(); // 释放页面资源

		// The feed can fail on its own, so the printer state is checked again before the final
		// close.
		zpSDK_2.zp_goto_mark_right(30);
		if (zpSDK_2.zp_printer_check_error()) { // 检查打印机状态
			zpSDK_2.zp_close();
			throw new icytException("打印失败: "
					+ ChangePrintMassage(zpSDK_2.ErrorMessage)
					+ ", 请检查打印设备");
		}
		zpSDK_2.zp_close();
	}
	
	public static boolean Print2(PrintStatusBox psb,String address,PrintData printData) throws icytException {
		// "@" separates the lines, the same marker the preview turns into newlines.
		String []lines=printData.getContent().split("@");
		psb.Show("正在打印...");
		// OpenPrinter2 has already shown its own toast, so only the status box needs closing here.
		if(!OpenPrinter2(address)){
			psb.Close();
			return false;
		}
		int linesLength=lines.length;
		// Three units per line, plus 4 + 12 + 3 when printCode is set, even if the barcode turns
		// out empty. E.g. 10 lines give 30, or 49 with the code; 30 is then raised to MIN_HEIGHT.
		int page_height = linesLength * 3;
		if(printCode){
			page_height=page_height+4+12+3;
		}
		boolean result;
		Log.i("Print2", page_height+ " --- "+printCode+ " --- "+ linesLength);
		if(page_height<MIN_HEIGHT){
			page_height=MIN_HEIGHT;
		}
		result = zpSDK_2.zp_page_create(80, page_height);
		if (!result) {
			ToastReasonForString(ClientApplication.mContext, "创建打印页面失败");
			zpSDK_2.zp_close();
			psb.Close();
			return false;
		}
		int y_str_index = 3;
		zpSDK_2.TextPosWinStyle = false;

		while (linesLength*3 >= y_str_index) {
			zpSDK_2.zp_draw_text_ex(3, y_str_index, lines[y_str_index / 3 - 1],
					"黑体", 3.5, 0, false, false, false);
			y_str_index += 3;
		}
		// The barcode top sits 4 units below the last text line.
		y_str_index = linesLength * 3 + 4;
		if(printCode&&!StringUtil.isEmpty(printData.getBarCode())){
			// Pads to 12 digits, then appends the check digit: "12345" becomes "000000012345", odd
			// positions sum to 6, even to 9, 6 + 27 = 33, so the digit is 7 and barCode13 is
			// "0000000123457".
			String barCode12=AutoComple12(printData.getBarCode());
			String barCode13=barCode12+calculate_ean_check_digit(barCode12);
			zpSDK_2.zp_draw_barcode(3, y_str_index, barCode13,zpSDK_2.BARCODE_TYPE.BARCODE_EAN13, 12, 3, 0);
			y_str_index += 12;
			y_str_index += 3;
			// The digits go 15 below the barcode top (12 of bar height plus 3), grouped 4-4-4-1,
			// e.g. "0000 0001 2345 7".
			zpSDK_2.zp_draw_text_ex(3, y_str_index, barCode13.substring(0, 4)+" "+barCode13.substring(4, 8)+" "+barCode13.substring(8, 12)+" "+barCode13.substring(12), "黑体", 3.5, 0, false, false, false);
		}
		// A printer fault here only shows a toast and skips printing; control still reaches the
		// close, and the method returns true once opening and page creation have succeeded.
		if (zpSDK_2.zp_printer_check_error()) { // 检查打印机状态
			ToastReasonForString(ClientApplication.mContext, ChangePrintMassage(zpSDK_2.ErrorMessage));
		} else {
			if (!zpSDK_2.zp_page_print(false)) {
				ToastReasonForString(ClientApplication.mContext, ChangePrintMassage(zpSDK_2.ErrorMessage));
			}
			zpSDK_2.zp_page_free(); // 释放页面资源

			zpSDK_2.zp_goto_mark_right(30);
		}
		
		// A second check catches a fault raised by the feed after printing.
		if (zpSDK_2.zp_printer_check_error()) { // 检查打印机状态
			ToastReasonForString(ClientApplication.mContext, ChangePrintMassage(zpSDK_2.ErrorMessage));
		}
		zpSDK_2.zp_close();
		psb.Close();
		return true;
	}
	
	/**
	 * Works like Print2, but the caller sets the font size and the vertical step per line; e.g. 10
	 * lines with lineWidth 4 and printCode set give 40 + 4 + 12 + 4 = 60.
	 */
	public static boolean Print3(PrintStatusBox psb,String address,PrintData printData,double printFontSize ,int lineWidth) throws icytException {
		String []lines=printData.getContent().split("@");
		psb.Show("正在打印...");
		if(!OpenPrinter2(address)){
			psb.Close();
			return false;
		}
		int linesLength=lines.length;
		int page_height = linesLength * lineWidth;
		if(printCode){
			page_height=page_height + lineWidth + 12 + lineWidth;
		}
		boolean result;
		if(page_height<MIN_HEIGHT){
			page_height=MIN_HEIGHT;
		}
		result = zpSDK_2.zp_page_create(80, page_height);
		if (!result) {
			ToastReasonForString(ClientApplication.mContext, "创建打印页面失败");
			zpSDK_2.zp_close();
			psb.Close();
			return false;
		}
		zpSDK_2.TextPosWinStyle = false;

		for (int i = 0; i < linesLength; i++) {
			zpSDK_2.zp_draw_text_ex(3, lineWidth * (i + 1), lines[i],
					"黑体", printFontSize, 0, false, false, false);
		}
		// The barcode top is a fixed 4 below the last line whatever lineWidth is; its digits go 12
		// + lineWidth further down.
		int y_str_index = linesLength * lineWidth + 4;
		if(printCode&&!StringUtil.isEmpty(printData.getBarCode())){
			String barCode12=AutoComple12(printData.getBarCode());
			String barCode13=barCode12+calculate_ean_check_digit(barCode12);
			zpSDK_2.zp_draw_barcode(3, y_str_index, barCode13,zpSDK_2.BARCODE_TYPE.BARCODE_EAN13, 12, 3, 0);
			y_str_index += 12;
			y_str_index += lineWidth;
			zpSDK_2.zp_draw_text_ex(3, y_str_index, barCode13.substring(0, 4)+" "+barCode13.substring(4, 8)+" "+barCode13.substring(8, 12)+" "+barCode13.substring(12), "黑体", printFontSize, 0, false, false, false);
		}
		if (zpSDK_2.zp_printer_check_error()) { // 检查打印机状态
			ToastReasonForString(ClientApplication.mContext, ChangePrintMassage(zpSDK_2.ErrorMessage));
		} else {
			if (!zpSDK_2.zp_page_print(false)) {
				ToastReasonForString(ClientApplication.mContext, ChangePrintMassage(zpSDK_2.ErrorMessage));
			}
			zpSDK_2.zp_page_free(); // 释放页面资源

			zpSDK_2.zp_goto_mark_right(30);
		}
		
		if (zpSDK_2.zp_printer_check_error()) { // 检查打印机状态
			ToastReasonForString(ClientApplication.mContext, ChangePrintMassage(zpSDK_2.ErrorMessage));
		}
		zpSDK_2.zp_close();
		psb.Close();
		return true;
	}
	

	/**
	 * Makes the same checks as OpenPrinter but takes the default adapter, and reports each failure
	 * by toast and false instead of throwing.
	 */
	public static boolean OpenPrinter2(String address) {
		if (address == ""||address == null) {
			ToastReasonForString(ClientApplication.mContext, "没有选择打印机");
			return false;
		}

		myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (myBluetoothAdapter == null) {
			ToastReasonForString(ClientApplication.mContext, "读取蓝牙设备错误");
			return false;
		}
		BluetoothDevice device = myBluetoothAdapter.getRemoteDevice(address);
		if (device == null) {
			ToastReasonForString(ClientApplication.mContext, "读取蓝牙设备错误");
			return false;
		}
		if (!zpSDK_2.zp_open(myBluetoothAdapter, device)) {
			ToastReasonForString(ClientApplication.mContext, ChangePrintMassage(zpSDK_2.ErrorMessage));
			return false;
		}
		return true;
	}


	/**
	 * 将打印的回值信息转换中文信息
	 * 
	 * @param massage
	 *            java默认的信息
	 */
	private static String ChangePrintMassage(String massage) {
		// Only the two known socket messages are translated; any other text, null included, is
		// returned unchanged.
		String message = massage;

		if ("Host is down".equals(message)) {
			message = "打印机已关机,请开机再打印";
		} else if ("Device or resource busy".equals(message)) {
			message = "打印机正在繁忙,请稍等一会";
		}

		return message;
	}

	/**
	 * 自动补全12位数条形码
	 * 
	 * @param code
	 */
	private static String AutoComple12(String code) {
		// Left-pads with zeros to 12 characters, e.g. "123" becomes "000000000123"; a code of 12
		// or more characters comes back unchanged.
		int strLen = code.length();
		String code2 = "";
		if (strLen < 12) {
			for (int i = 12 - strLen; i > 0; i--) {
				code2 += "0";
			}
		}
		return code2 + code;
	}

	/**
	 * Positions count from 1: odd positions weigh 1, even positions weigh 3, and the result is
	 * what brings the sum to the next multiple of 10. A non-digit character makes Integer.valueOf
	 * throw NumberFormatException.
	 */
	public static String calculate_ean_check_digit(String barcode) {
		int odd = 0, even = 0;
		int sum = 0;
		for (int i = 0; i < barcode.length(); i++) {
			if ((i + 1) % 2 == 0)// 偶數
			{
				System.out.println(Integer.valueOf(""+barcode.charAt(i)));
				even = even + Integer.valueOf(""+barcode.charAt(i));
			} else {
				odd = odd + Integer.valueOf(""+barcode.charAt(i));
			}
		}
		sum = (odd + even * 3) % 10;
		// A sum that is already a multiple of 10 gives "0", not "10".
		return (sum != 0) ? String.valueOf(10 - sum) : "0";
	}
	
	private static void ToastReasonForString(Context context, String reason) {
		// Centered and long, so a printer error stays readable while the status box is up.
		Toast toast = Toast.makeText(context, reason,Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}

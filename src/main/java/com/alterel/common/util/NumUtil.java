/*
 * Formats doubles as text with DecimalFormat, by default with pattern "#.##": at most two decimals
 * and no trailing zeros, so 3.14159 gives "3.14" and 2.0 gives "2". numToSimplStr also scales
 * large values to 亿 or 万 units, and numToForMatStr takes a caller's pattern.
 */
package com.alterel.common.util;

import java.text.DecimalFormat;

public class NumUtil {

	protected static final String DECIMAL_FORMAT = "#.##";
	protected static final String YISTR = "亿";
	protected static final String WANSTR = "万";
	protected static final int WANNUM = 10000;
	
	public static String numToStr(double num) {
		
		return new DecimalFormat(DECIMAL_FORMAT).format(num);
	}
	
	public static String numToSimplStr(double num) {
		String yi = "";
		// Above 100000000 the value is shown in 亿; above 1000000 it is shown in 万. For example,
		// 2500000 gives "250万", 500000 stays "500000", and exactly 100000000 gives "10000万".
		if(num>100000000) {
			yi = YISTR;
			num = num / 100000000;
		} else if(num>1000000){
			yi = WANSTR;
			num = num / WANNUM;
		}
		
		return new DecimalFormat(DECIMAL_FORMAT).format(num) + yi;
	}
	
	public static String numToForMatStr(double num, String format) {
		
		// Falls back to "#.##" when Validation.isEmpty reports the given pattern empty.
		if (Validation.isEmpty(format)) {
			
			format = DECIMAL_FORMAT;
		}
		
		return new DecimalFormat(format).format(num);
	}
}

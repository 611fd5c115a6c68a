/*
 * Static string, number and date helpers for the print screens. Most helpers treat null, blank and
 * the literal "null" as empty, but the exact set differs: isEmpty, empty/notEmpty and doEmpty each
 * check different values. The number parsers return 0 or false instead of throwing on unparseable
 * text. add, sub and mul compute through BigDecimal built from each Double's string form. The only
 * shared state is mSet, which createRandomNum fills so that it never returns a value mSet already
 * holds.
 */
package com.alterel.bussiness.cx.print;

import android.util.Log;

import com.alterel.common.util.Validation;

import java.io.FileWriter;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class StringUtil implements Serializable {
	private static final long serialVersionUID = 1598806973993988219L;
	public static final byte   CR           = (byte)'\r';
	public static final byte   LF           = (byte)'\n';
	public static final byte[] CRLF         = { CR, LF };
	public static final String CRLF_STRING = "\r\n";

	public static final String BLANK        = "";
	public static final String NULL         = "null";
	public static final String SPACE        = " ";
	private static final String METCH_PATTERN_REGEX="[\\*]+";
	private static final String REPLACEMENT="[\\\\S|\\\\s]*";
	/**
	 * Placeholder text that empty and notEmpty count as empty.
	 */
	static final String PLEASE_SELECT="请选择...";
	public static String trim(String str){return (str == null) ? BLANK:str.trim();}
	/**
	 * Uses Character.isWhitespace on every character, so "  " is blank but " a " is not.
	 */
	public static boolean isBlank(String str){
	    int strLen;
	    if(str==null||(strLen= str.length())==0){
	        return true;
	    }
	    for(int i=0; i < strLen; i++){
	        if(!Character.isWhitespace(str.charAt(i))){
	            return false;
	        }
	    }
	    return true;
	}
	public static boolean isNotBlank(String str){
	    return !isBlank(str);
	}
	/**
	 * Returns the elements of a that have no equal in b, in a's order, keeping duplicates; returns
	 * null if either array is null. Example: a={"x","y","x"}, b={"y"} gives {"x","x"}.
	 */
	public static String[] compareString(String a[], String b[]) {
		String resp[] = null;
		int i=0;int j=0;
		if(a==null||b==null){
			return null;
		}else{
			List<String> tempList = new ArrayList<String>();
			for (i=0;i<a.length;i++) {
				boolean findIt = false;
				for (j=0;j<b.length;j++) 
					if(a[i].equals(b[j])){
						findIt = true;
						break;
					}
				if(findIt==false){
					tempList.add(a[i]);
				}
			}
			// The zero-length array only fixes the element type; toArray allocates a String[] of
			// the list's size.
			String sss[] = {};
			resp = tempList.toArray(sss);
		}
		return resp;
	}
	
	/**
	 * Holds every value createRandomNum has returned, so later calls can skip them.
	 */
	public static HashSet<Integer> mSet = new HashSet<Integer>();

	/**
	 * Code 12288 becomes a space (32). Codes 65281 to 65374 are shifted down by 65248, so 65281
	 * becomes 33 and 65374 becomes 126. All other characters are left unchanged.
	 */
	public static String ToDBC(String input) {  
        char[] c = input.toCharArray();  
        for (int i = 0; i< c.length; i++) {  
            if (c[i] == 12288) {  
                c[i] = (char) 32;  
                continue;  
            }  
            if (c[i]> 65280&& c[i]< 65375)  
                c[i] = (char) (c[i] - 65248);  
        }  
        return new String(c);  
    }  
	
	public static String stringFilter(String str){   
        // Maps four full-width punctuation marks to their ASCII forms, removes 『 and 』 entirely,
        // then trims.
        str = str.replaceAll("【","[").replaceAll("】","]").replaceAll("！","!").replaceAll("：",":");   
        str=Pattern.compile("[『』]").matcher(str).replaceAll("").trim();   
        return str;   
          
    }  
	
	//获取字符串的首字母(大写)，不是英文字母时返回#
	public static String getAlpha(String str) {  
	        if (str == null) {  
	            return "#";  
	        }  
	  
	        if (str.trim().length() == 0) {  
	            return "#";  
	        }  
	  
	        // Only the first character after trimming is tested, and it must be an ASCII letter:
	        // "abc" gives "A" and " 1x" gives "#".
	        char c = str.trim().substring(0, 1).charAt(0);  
	  
	        Pattern pattern = Pattern.compile("^[A-Za-z]+$");  
	        if (pattern.matcher(c + "").matches()) {  
	            return (c + "").toUpperCase();  
	        } else {  
	            return "#";  
	        }  
	}
	
	
	/**
	 * Appends a timestamped line to a fixed file; every error is swallowed.
	 */
	public static void writeLog(String message){
		
		FileWriter fw=null;
		try{
		    Calendar cal = Calendar.getInstance();
		    // Each entry is prefixed with the local time as MM/dd/yyyy HH:mm:ss and ends with a
		    // newline; the file is opened in append mode.
		    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		    String currentTime = sdf.format(cal.getTime());
		    message=currentTime+": "+message+"\n";		    
		    fw  =new FileWriter("/sdcard/icyt_log.txt",true);
		    fw.write(message);
		    fw.flush();
		    fw.close();
		}catch(Exception ex){
		}finally{
			try{
				fw.close();
			}catch(Exception ex){
				
			}
		}
	}
	/**
	 * Every character must be between '0' and '9', so "-1", "1.5" and " 12" are all false; an
	 * all-whitespace string is false.
	 */
	public static boolean isNumeric(String temp){
	   if(temp.trim().length()==0){
		   return false;
	   }
	   for (int i = temp.length()-1;i>=0; i--) {
	     if (!((int) temp.charAt(i) >= 48 && (int) temp.charAt(i) <= 57)) {
	      	     return false;
	     }
	   }
	   return true;
	}
	public static boolean isEMailAddress(String emailaddress)
	{
	 // The local part allows word characters, dots and hyphens, followed by one to three domain
	 // labels and a final label of two to four letters; null gives false.
	 String pattern="^(\\.|-|\\w)+@([a-z0-9A-Z]+([a-z0-9A-Z-]+[a-z0-9A-Z])?\\.){1,3}+[a-zA-Z]{2,4}$";
	 Pattern p=Pattern.compile(pattern);
	 return emailaddress!=null?p.matcher(emailaddress).matches():false;
	}
	/**
	* 检查是否是手机号
	*/
	public static boolean isMobileNum(String mobiles){
		// The whole string must be 11 digits, starting with 1 and with 3, 4, 5 or 8 as the second
		// digit, e.g. "13812345678".
		String pattern ="1[3458]{1}\\d{9}" ;
		Pattern p=Pattern.compile(pattern);
		return  mobiles!=null?p.matcher(mobiles).matches():false;
	}

	
	/**
	 * More than seven digits after the point are cut to seven and then re-rounded through formatv.
	 * Example: "1.123456789" has point_pos 1 and length 11, so 10 > 8 and it becomes "1.1234567".
	 * A leading "." (point_pos 0) is never cut. Unparseable text gives 0.0.
	 */
	public static double txtToNum(String tempStr){
		if(isEmpty(tempStr))return 0.00d;
		double return_value=0.00d;
		boolean needFormat=false;
		int point_pos=tempStr.indexOf(".");
		if(point_pos>0){
			if(tempStr.length()-point_pos>8){
				tempStr=tempStr.substring(0,point_pos+8);
				needFormat=true;
			}
		}
		try{
			return_value=Double.parseDouble(tempStr);
			if(needFormat){
				return_value=new DecimalFormat("#0.#######").parse(StringUtil.formatv("#0.#######",return_value)).doubleValue();
			}
			return  return_value;
		}catch(Exception ex){
			return  0.00d;
		}
	}
	/**
	 * Keeps only the leading digit run: "12abc" gives 12, and "abc" and "-5" give 0 because their
	 * first character is not a digit. A run too large for int also gives 0.
	 */
	public static int txtToInt(String tempStr){
		if(isEmpty(tempStr))return 0;
		int index=findFirstCharIndex(tempStr);
		if(index!=-1){		
			tempStr=tempStr.substring(0,index);
		}
		tempStr="".equals(tempStr)?"0":tempStr;
		try{
			return Integer.valueOf(tempStr);
		}catch(Exception ex){
			return  0;
		}
	}
	public  static boolean isEmpty(String value){
		// The "null" match is case-sensitive, unlike empty and doEmpty.
		if(value==null||"null".equals(value) || "".equals(value.trim())){
			return true;
		}
		return false;
	}

	public static String formatv(String partter,double dou){
		DecimalFormat df=new DecimalFormat(partter);
		// Nudges the value 1e-8 away from zero before formatting, so a decimal that is stored
		// slightly below a rounding midpoint still rounds up: 1.005 with "#0.00" becomes
		// 1.00500001 and prints "1.01".
		if(dou>0)dou=dou+0.00000001;
		if(dou<0)dou=dou-0.00000001;
		return df.format(dou).toString();
	}
	
  	/**
  	 * Every character of delimiters is a delimiter and empty tokens are dropped: split("a,,b", ",")
  	 * gives {"a","b"}.
  	 */
  	public  static String[] split(String source, String delimiters) { 
		   String[] sour = null; 
		   Vector<String> result = new Vector<String>(); 
		   StringTokenizer st = new StringTokenizer(source, delimiters); 
		   while (st.hasMoreTokens()) result.addElement(st.nextToken()); 
		   sour = new String[result.size()]; 
		   for (int i = 0; i < sour.length; i++) sour[i] = result.elementAt(i); 
		   return sour; 
  } 
	
	public static Double add(Double d1,Double d2){
		// Building from toString makes the sum decimal-exact: 0.1 + 0.2 gives 0.3 rather than
		// 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(d1.toString());
		BigDecimal b2 = new BigDecimal(d2.toString());
		return b1.add(b2).doubleValue();
	}
	
	public static Double sub(Double d1,Double d2){
		BigDecimal b1 = new BigDecimal(d1.toString());
		BigDecimal b2 = new BigDecimal(d2.toString());
		return b1.subtract(b2).doubleValue();
	}
	
	public static Double mul(Double d1,Double d2){
		BigDecimal b1 = new BigDecimal(d1.toString());
		BigDecimal b2 = new BigDecimal(d2.toString());
		return b1.multiply(b2).doubleValue();
	}
	
	
	/**
	 * Plain double division. A zero divisor is replaced by 0.000001, so dividing by zero returns
	 * about a million times d1 instead of infinity.
	 */
	public static Double div(Double d1,Double d2){
		BigDecimal b1 = new BigDecimal(d1.toString());
		BigDecimal b2 = new BigDecimal(d2.toString());
		//避免除数为零
		if(d2==0d)d2=0.000001d;
		return d1/d2;
	}
	
	public static String getCurrentDate(){
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    String s = df.format(new Date(System.currentTimeMillis()));
	    return s;
	}
	/**
	 * time is milliseconds since the epoch, formatted in the default time zone.
	 */
	public static String getDateByTime(long time){
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	    String s = df.format(new Date(time));
	    return s;
	}
	public static String getCurrentDateDetail(){
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String s = df.format(new Date(System.currentTimeMillis()));
	    return s;
	}
	public static String getCurrentDateDetail(long time){
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String s = df.format(new Date(time));
	    return s;
	}
	
	/**
	 * 查找字符串中第一个非数字字符的下标
	 * 如果未找到返回 -1 
	 * */
	public static int findFirstCharIndex(String tempStr){
		// A character counts as a digit when Integer.parseInt accepts it alone. Example: "a1"
		// gives 0 and "123" gives -1.
		char item;
		int return_val=-1;
		for(int i=0;i<tempStr.length();i++){
			item=tempStr.charAt(i);
			if(!isInteger(""+item)){
				return_val=i;
				break;
			}
		}
		return return_val;
	}
	
	public static boolean isInteger(String str) { 
		try{
			Integer.parseInt(str);
		}catch(Exception ex){
			return false;
		}		
		return true; 
	}
 
	/**
	 * True only if the text parses as a double and contains a dot: "1.5" is true, while "15" and
	 * "1e5" are false.
	 */
	public static boolean isdouble(String str) { 
		try{
			Double.parseDouble(str);
			if(str.contains(".")){
				return true;
			}
		}catch(Exception ex){

		}		
		return false; 
	}
	
	public static boolean isNumber(String str) { 
		// "15" passes via isInteger and "1.5" via isdouble, but "1e5" fails both.
		if(isInteger(str)||isdouble(str)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 将任意Integer类型的数据转化成String类型，如果原值为空或""，则返回为""
	 * */
	public static String IdForStr(Integer orgNum){
		// Returns orgNum's decimal text unless Validation.isEmpty reports it empty.
		if(Validation.isEmpty(orgNum)){
			return "";	
		}
		return orgNum+"";
	}
	
	/**
	 * 将任意String类型的数据转化成Integer类型，如果原值不是整数，则返回为null
	 * */
	public static Integer IdForInt(String orgNum){
		if(!Validation.isInteger(orgNum)){
			return null;
		}
		return Integer.parseInt(orgNum);
	}
	
	
	/**
	 * 生成随机数
	 * */
	public static Integer createRandomNum(){
		// Keeps drawing until mSet grows, so a value already in mSet is redrawn. Zero is also
		// redrawn, so results lie from 1 to 99999999.
		int orgLen=mSet.size();
		Integer tempRandom=0;
		Log.e("createRandomNum()",tempRandom+"");
		while(mSet.size()==orgLen){
			tempRandom=0;
			while(tempRandom==0){
				tempRandom=new Random().nextInt(100000000);
			}
			mSet.add(tempRandom);
		}
		return tempRandom;
	}
	
	public static String doEmpty(String str) {
		return doEmpty(str, "");
	}

	/**
	 * 处理null或空字符串,可输入用于代替null的默认值。
	 * 
	 * @param str
	 *            原始值
	 * @param defaultVal
	 *            默认值
	 * @return String 新值
	 */
	public static String doEmpty(String str, String defaultVal) {
		// Treated as empty: null, "null" in any case, blank text, or "－请选择－" after trimming.
		// Otherwise a leading lowercase "null" is removed ("nullABC" gives "ABC"). The result,
		// including the default, is trimmed.
		String newStr;
		if (str == null || str.equalsIgnoreCase(NULL)
				|| str.trim().equals("")||str.trim().equals("－请选择－")) {
			newStr = defaultVal;
		} else {
			if (str.startsWith(NULL)) {
				str = str.substring(4, str.length());
			}
			newStr = str;
		}
	return newStr.trim();
	}
	
	public static boolean notEmpty(Object obj){
		// The exact negation of empty; both trim toString and compare "null" and "undefined"
		// case-insensitively.
		return !(obj==null||"".equals(obj.toString().trim())
				||"null".equalsIgnoreCase(obj.toString().trim())
				||"undefined".equalsIgnoreCase(obj.toString().trim())
				||PLEASE_SELECT.equals(obj.toString().trim()));
	}
	public static boolean empty(Object obj) {
		return (obj==null||"".equals(obj.toString().trim())
				||"null".equalsIgnoreCase(obj.toString().trim())
				||"undefined".equalsIgnoreCase(obj.toString().trim())
				||PLEASE_SELECT.equals(obj.toString().trim()));
	}
	
	/**
	 * 判断一个字符串是否为正整数
	 * */
	public static boolean num(Object obj) {
		// True only for integers above zero; "-3" and "abc" give false, and a parse failure prints
		// its stack trace.
		int temp=0;
		try{
			temp=Integer.parseInt(obj.toString().trim());
		}catch(NumberFormatException ex){
			ex.printStackTrace();
		}
		return temp>0;
	}
	/**
	 * 判断一个字符串是否为大于零的小数
	 * */
	public static boolean decimal(Object obj) {
		// Any text that parses as a double above zero counts, including whole numbers such as "5".
		double temp=0d;
		try{
			temp=Double.parseDouble(obj.toString().trim());
		}catch(NumberFormatException ex){
			ex.printStackTrace();
		}
		return temp>0d;
	}
	/**
	 * JID 相关方法
	 * */
	public static String getUserNameByJid(String jid){
		// Returns the part before the first "@" ("a@b" gives "a"), the input unchanged if it has
		// no "@", or null if empty reports it empty.
		if(empty(jid))return null;
		if(!jid.contains("@"))
			return jid;
		String s[]=jid.split("@");
		return s[0];
	}
	public static String getJidByName(String name,String server){
		// Returns null when either part counts as empty; otherwise joins them as name@server.
		if(empty(name)||empty(server))return null;
		return name+"@"+server;
	}
	
	//采用默认的地址
	public static String getJidByName(String name){
		// Always uses the fixed server name below.
		String server="chat.example";
		return getJidByName(name,server);
	}
	
	/**
	 * 要求时间格式为 yyyy-MM-dd HH:mm:ss，返回 MM-dd HH:mm:ss 部分
	 * */
	public static String getMonthTomTime(String tempDate){
		// Returns characters 5 to 18, dropping the year and its dash; input shorter than 19
		// characters throws StringIndexOutOfBoundsException.
		return tempDate.substring(5, 19);
	}
	
	public static String getMonthTime(String tempDate){
		// Returns characters 5 to 15: month through minutes, without seconds.
		return tempDate.substring(5, 16);
	}
	/**
	 * null转换成空
	 * */
	public static String nullToBlank(String org){
		return org==null?"":org;
	}
	public static String[] nullToBlank(String[] org){
		return org==null?new String[]{}:org;
	}
	
}

/*
 * Turns a plain object into HTTP request parameters by reading each field declared on its runtime
 * class through its get-prefixed getter, and also deep-copies objects by serialization.
 * getParamList and getParams skip null values and emit a name/value pair for fields whose type is
 * a number, boolean, String or BigDecimal. getParamListCompletely accepts the same types but sends
 * null as an empty string. Each field is handled in its own try, so a field without a matching
 * getter is logged and skipped while the rest are still read. An optional header prefixes every
 * name with "header.".
 */
package com.alterel.common.util;

import com.loopj.android.http.RequestParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamUtil {
	
	/**
	 * Deep-copies obj by writing it through Java serialization into a byte buffer and reading it
	 * back. obj and everything it references must be Serializable, or the serialization exception
	 * reaches the caller; the copy comes back as Object and must be cast.
	 */
	public static Object cloneObject(Object obj) throws Exception{
        ByteArrayOutputStream bout=new ByteArrayOutputStream();
        ObjectOutputStream oos=new ObjectOutputStream(bout);
        oos.writeObject(obj);
        ByteArrayInputStream bin=new ByteArrayInputStream(bout.toByteArray());
        ObjectInputStream ois=new ObjectInputStream(bin);
        // 说明：调用ByteArrayInputStream或ByteArrayOutputStream对象的close方法没有任何意义
        return ois.readObject();
    }  
	
	/**
	 * 封装一个Object参数成List<NameValuePair>
	 * @param obj 需要封装的参数对象
	 * @param header 需要加入的头信息
	 * @return List<NameValuePair> 封装好的参数
	 */ 
	@SuppressWarnings("unchecked")
	public static List<NameValuePair> getParamList(Object obj, String header) {
		// Only fields declared on the object's own class are read, not inherited ones, and their
		// order follows getDeclaredFields, which guarantees no particular order.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		// A null object yields null rather than an empty list, so callers must check for it.
		if (obj == null) {
			return null;
		}
		 // 获取对象的class
        Class<?> clazz = obj.getClass();
        // 获取对象的属性列表
        Field[] field = clazz.getDeclaredFields();
        // 遍历属性列表field
        for (int j = 0; j < field.length; j++) { // 遍历所有属性
        	// The try sits inside the loop, so one failing field, e.g. serialVersionUID with no
        	// getter, is logged and the loop moves on.
        	try {
        		 // 获取属性的名字
	            String name = field[j].getName(); 
	            // 将属性的首字符大写，方便构造get，set方法
	            String str = name.substring(0, 1).toUpperCase(); 
	            
	            // 拼接get方法名
	            String methodStr = "get" + str;
	            // A one-letter field "x" maps to getX, and longer names append the rest, so
	            // "userName" gives getUserName. Boolean fields also need a getX getter, because
	            // isX is never tried.
	            if (name.length() > 1) {
	                methodStr += name.substring(1);
	            }
	            // With header "user", field "age" becomes parameter "user.age"; the getter name is
	            // already built, so the prefix changes only the parameter name.
	            if (header != null && !header.equals("")) {
	            	name = header + "." + name;
	            }
	            // 获取方法
	            Method methodGet = clazz.getDeclaredMethod(methodStr);
	            Object value = null;
	            // 调用方法获取方法的返回值
	            value = methodGet.invoke(obj);
	            // Null values add no pair; only the log line records them.
	            if (value == null) {
	            	LogUtil.i(name, "null");
	            	continue;
	            } else {
	            	// Each value is logged with its parameter name, header included, as the tag.
	            	LogUtil.i(name, "" + value);
	            }
	            
	            // Dispatch goes by the declared type's simple name, not the runtime value, so a
	            // field of any other type, such as a date, list or nested object, adds no pair.
	            Class<?> type = field[j].getType();
	            if (type.getSimpleName().equals("int") || type.getSimpleName().equals("Integer")) {
	            	String s = String.valueOf(value);
	            	param.add(new BasicNameValuePair(name, s));
	            } else if (type.getSimpleName().equals("double") || type.getSimpleName().equals("Double")) {
	            	String s = String.valueOf(value);
	            	param.add(new BasicNameValuePair(name, s));
	            } else if (type.getSimpleName().equals("float") || type.getSimpleName().equals("Float")) {
	            	String s = String.valueOf(value);
	            	param.add(new BasicNameValuePair(name, s));
	            } else if (type.getSimpleName().equals("boolean") || type.getSimpleName().equals("Boolean")) {
	            	String s = String.valueOf(value);
	            	param.add(new BasicNameValuePair(name, s));
	            } else if (type.getSimpleName().equals("short") || type.getSimpleName().equals("Short")) {
	            	String s = String.valueOf(value);
	            	param.add(new BasicNameValuePair(name, s));
	            } else if (type.getSimpleName().equals("String")) {
	            	String s = String.valueOf(value);
	            	param.add(new BasicNameValuePair(name, s));
	            } else if (type.getSimpleName().equals("byte") || type.getSimpleName().equals("Byte")) {
	            	String s = String.valueOf(value);
	            	param.add(new BasicNameValuePair(name, s));
	            } else if (type.getSimpleName().equals("long") || type.getSimpleName().equals("Long")) {
	            	String s = String.valueOf(value);
	            	param.add(new BasicNameValuePair(name, s));
	            } else if (type.getSimpleName().equals("BigDecimal")) {
	            	String s = String.valueOf(value);
	            	param.add(new BasicNameValuePair(name, s));
	            }
	        } catch (Exception e){
	        	LogUtil.e("paramUtil", e.getMessage(), e);
	        }
        }
        // Holds one pair per non-null field of a supported type that has a getter.
        return param;
	}
	
	/**
	 * Same field walk as getParamList, but values go straight into a RequestParams through put. A
	 * null object still returns null, and null or unsupported fields add nothing.
	 */
	@SuppressWarnings("unchecked")
	public static RequestParams getParams(Object obj, String header) {
		RequestParams param = new RequestParams();
		if (obj == null) {
			return null;
		}
		 // 获取对象的class
        Class clazz = obj.getClass();
        // 获取对象的属性列表
        Field[] field = clazz.getDeclaredFields();
        // 遍历属性列表field
        for (int j = 0; j < field.length; j++) { // 遍历所有属性
        	try {
        		 // 获取属性的名字
	            String name = field[j].getName(); 
	            // 将属性的首字符大写，方便构造get，set方法
	            String str = name.substring(0, 1).toUpperCase(); 
	            
	            // 拼接get方法名
	            String methodStr = "get" + str;
	            if (name.length() > 1) {
	                methodStr += name.substring(1);
	            }
	            if (header != null && !header.equals("")) {
	            	name = header + "." + name;
	            }
	            // 获取方法
	            Method methodGet = clazz.getDeclaredMethod(methodStr);
	            Object value = null;
	            // 调用方法获取方法的返回值
	            value = methodGet.invoke(obj);
	            
	            if (value == null) {
	            	LogUtil.i(name, "null");
	            	continue;
	            } else {
	            	LogUtil.i(name, "" + value);
	            }
	            
	            // Every branch adds String.valueOf(value); the branches differ only in which
	            // simple type names they accept.
	            Class<?> type = field[j].getType();
	            if (type.getSimpleName().equals("int") || type.getSimpleName().equals("Integer")) {
	            	param.put(name, String.valueOf(value));
	            } else if (type.getSimpleName().equals("double") || type.getSimpleName().equals("Double")) {
	            	param.put(name, String.valueOf(value));
	            } else if (type.getSimpleName().equals("float") || type.getSimpleName().equals("Float")) {
	            	param.put(name, String.valueOf(value));
	            } else if (type.getSimpleName().equals("boolean") || type.getSimpleName().equals("Boolean")) {
	            	param.put(name, String.valueOf(value));
	            } else if (type.getSimpleName().equals("short") || type.getSimpleName().equals("Short")) {
	            	param.put(name, String.valueOf(value));
	            } else if (type.getSimpleName().equals("String")) {
	            	param.put(name, String.valueOf(value));
	            } else if (type.getSimpleName().equals("byte") || type.getSimpleName().equals("Byte")) {
	            	param.put(name, String.valueOf(value));
	            } else if (type.getSimpleName().equals("long") || type.getSimpleName().equals("Long")) {
	            	param.put(name, String.valueOf(value));
	            } else if (type.getSimpleName().equals("BigDecimal")) {
	            	param.put(name, String.valueOf(value));
	            }
	        } catch (Exception e){
	        	LogUtil.e("paramUtil", e.getMessage(), e);
	        }
        }
        return param;
	}
	
	
	
	/**
	 * Same walk as getParamList except that null values are not skipped: every field of a
	 * supported type yields a pair, with an empty string for null, so the set of names stays
	 * stable.
	 */
	@SuppressWarnings("unchecked")
	public static List<NameValuePair> getParamListCompletely(Object obj, String header) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		if (obj == null) {
			return null;
		}
		 // 获取对象的class
        Class<?> clazz = obj.getClass();
        // 获取对象的属性列表
        Field[] field = clazz.getDeclaredFields();
        // 遍历属性列表field
        for (int j = 0; j < field.length; j++) { // 遍历所有属性
        	try {
            // 获取属性的名字
            String name = field[j].getName(); 
            // 将属性的首字符大写，方便构造get，set方法
            String str = name.substring(0, 1).toUpperCase(); 
            
            // 拼接get方法名
            String methodStr = "get" + str;
            
            if (name.length() > 1) {
                methodStr += name.substring(1);
            }
            if (header != null && !header.equals("")) {
            	name = header + "." + name;
            }
            
            // 获取方法
            Method methodGet = clazz.getDeclaredMethod(methodStr);
            Object value = null;
            // 调用方法获取方法的返回值
            
            value = methodGet.invoke(obj);
            
            // Unlike the other two methods, value is not checked before this point, so a null only
            // changes the text added below.
            Class<?> type = field[j].getType();
            if (type.getSimpleName().equals("int") || type.getSimpleName().equals("Integer")) {
            	String s = "";
            	// String.valueOf on a null Object gives the text "null", so the empty default is
            	// kept instead.
            	if (value != null) {
            	    s = String.valueOf(value);
            	}
            	param.add(new BasicNameValuePair(name, s));
            } else if (type.getSimpleName().equals("double") || type.getSimpleName().equals("Double")) {
            	String s = "";
            	if (value != null) {
            	    s = String.valueOf(value);
            	}
            	param.add(new BasicNameValuePair(name, s));
            } else if (type.getSimpleName().equals("float") || type.getSimpleName().equals("Float")) {
            	String s = "";
            	if (value != null) {
            	    s = String.valueOf(value);
            	}
            	param.add(new BasicNameValuePair(name, s));
            } else if (type.getSimpleName().equals("boolean") || type.getSimpleName().equals("Boolean")) {
            	String s = "";
            	if (value != null) {
            	    s = String.valueOf(value);
            	}
            	param.add(new BasicNameValuePair(name, s));
            } else if (type.getSimpleName().equals("short") || type.getSimpleName().equals("Short")) {
            	String s = "";
            	if (value != null) {
            	    s = String.valueOf(value);
            	}
            	param.add(new BasicNameValuePair(name, s));
            } else if (type.getSimpleName().equals("String")) {
            	String s = "";
            	if (value != null) {
            	    s = String.valueOf(value);
            	}
            	param.add(new BasicNameValuePair(name, s));
            } else if (type.getSimpleName().equals("byte") || type.getSimpleName().equals("Byte")) {
            	String s = "";
            	if (value != null) {
            	    s = String.valueOf(value);
            	}
            	param.add(new BasicNameValuePair(name, s));
            } else if (type.getSimpleName().equals("long") || type.getSimpleName().equals("Long")) {
            	String s = "";
            	if (value != null) {
            	    s = String.valueOf(value);
            	}
            	param.add(new BasicNameValuePair(name, s));
            } else if (type.getSimpleName().equals("BigDecimal")) {
            	String s = "";
            	if (value != null) {
            	    s = String.valueOf(value);
            	}
            	param.add(new BasicNameValuePair(name, s));
            }
        	} catch (Exception e){
        	    LogUtil.e("paramUtil", e.getMessage(), e);
        	}
        }
        // Fields that throw or have an unsupported type are still absent, so the list is not one
        // entry per declared field.
        return param;
	}
	
	
}

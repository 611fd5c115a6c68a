/*
 * Reads properties by name through reflection to test two objects for equality or to describe the
 * differences between them. getValue reads a Map entry directly, and otherwise finds the declared
 * field and calls the getter that getGetMethod returns. isObjEqual and ComPareObj walk the same
 * list of property names. Both count two empty values as equal and compare Boolean, Double,
 * Integer, Long and String values by type. ComPareObj can turn raw values into labels with
 * machRule and joins each change through putChange.
 */
package com.alterel.common.util;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ObjectUtil {
    /**
     * MINFLG separates name, old value and new value within one entry; MAXFLG ends each entry.
     */
    private static String MAXFLG="@@__@@__@@";
    private static String MINFLG="@_@_@";
	
	/**
	 * Returns null, after printing the stack trace, when obj is null, when the field is not
	 * declared on obj's own class, or when no getter exists, because each of these throws inside
	 * the try.
	 */
	public static Object getValue(Object obj,String propertyname) { 
        try {
        	Class<? extends Object> Class= obj.getClass();
        	
        	if (obj instanceof Map||obj instanceof HashMap){
        		return ((Map<String, Object>) obj).get(propertyname);
        	}
        	Field field = Class.getDeclaredField(propertyname);

            Method method = getGetMethod(Class, field);
            Object value = method.invoke(obj);
            if (value!=null) {
				return value;
			}else{
				
				return null;
			}
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }      
    }
	
	/**
	 * Field "name" gives getName and "x" gives getX; the result is null when the class itself
	 * declares no such no-argument method.
	 */
	public static Method getGetMethod(Class ownerClass, Field field) {
        String fieldName = field.getName();
        String getMethodName = "get"+fieldName.substring(0, 1).toUpperCase();

        if (fieldName.length() > 1) {
        	getMethodName += fieldName.substring(1);
        }
        
        Method method = null;
        try {
        	
            method = ownerClass.getDeclaredMethod(getMethodName);
        } catch (NoSuchMethodException e) {


        }

        return method;
    }

	/**
	 * True only if every listed property matches. A pair with one empty side fails, types other
	 * than the five checked are never compared and so pass, and any exception gives false.
	 */
	public static boolean isObjEqual(Object obj,Object obj2, String[] toProperties){
		try{
			for (String name : toProperties) {
				
				Object o1=getValue(obj, name);
				Object o2=getValue(obj2, name);
				
				if (Validation.isEmpty(o1)||Validation.isEmpty(o2)){
					
					
					//有为空的情况
					//有对象，无对象，不相等；无对象，无对象，相等
					if (!(Validation.isEmpty(o1)&&Validation.isEmpty(o2))){
					Log.e("isObjEqual",name+",Class:>>>>>  "+o1+"("+Validation.isEmpty(o1)+")"+"!="+o2+"("+Validation.isEmpty(o2)+")");return false;
					}
							
				//非空的情况
				}else{
				if (Boolean.class.equals(o1.getClass())){
					//Boolean 类型，不相等
					if (o1!=o2)
						{Log.e("isObjEqual",name+",>>>>>  "+o1+"!="+o2);return false;}
				}else
				if (Double.class.equals(o1.getClass())){
					//Double 类型，不相等
					if (((Double)o1)*1.0 != ((Double)o2)*1.0)
	                    {Log.e("isObjEqual",name+",>>>>>  "+o1+"!="+o2);return false;}
				}else
				if (Integer.class.equals(o1.getClass())){
					//Integer 类型，不相等
					if (((Integer)o1)*1 != ((Integer)o2)*1)
	                    {Log.e("isObjEqual",name+",>>>>>  "+o1+"!="+o2);return false;}
				}else
				if (String.class.equals(o1.getClass())){
					//String 类型，不相等
					if (!o1.toString().equals(o2.toString()))
	                    {Log.e("isObjEqual",name+",>>>>>  "+o1.toString()+"!="+o2.toString());return false;}
				}else
				if (Long.class.equals(o1.getClass())){
					//Long 类型，不相等
					if (((Long)o1)*1.0 != ((Long)o2)*1.0)
	                    {Log.e("isObjEqual",name+",>>>>>  "+o1+"!="+o2);return false;}
				}
				}
				
				
			} 
		}catch(Exception e){
			Log.e("ObjectUtil.isObjEqual",e.getMessage());
		    e.printStackTrace();
		    return false;
		}
		
		return true;
	}
	
	/**
	 * obj is the old state and obj2 the new one, and each changed property appends its display
	 * name, old value and new value. toChinessNames must be index-aligned with toProperties; if it
	 * is shorter, the exception is logged and the entries built so far are returned.
	 */
	public static String ComPareObj(Object obj,Object obj2, String[] toProperties, String[] toChinessNames, Map toRules){
		String str="";
		try{
			for (int i=0;i<toProperties.length;i++) {
				String name=toProperties[i];
				String chinessName=toChinessNames[i];
				Object o1=getValue(obj2, name);
				Object o2=getValue(obj, name);
				
				// false 表示该属性有变化
				boolean isUnchanged=true;
				
				if (Validation.isEmpty(o1)||Validation.isEmpty(o2)){
					
					
					//有为空的情况
					//有对象，无对象，不相等；无对象，无对象，相等
					if (!(Validation.isEmpty(o1)&&Validation.isEmpty(o2))){
						isUnchanged=false;
					}
							
				//非空的情况
				}else if (!o1.getClass().equals(o2.getClass())){
					// Values of different classes, e.g. Integer 1 and Long 1, count as changed.
					isUnchanged=false;
				}else{
					if (Boolean.class.equals(o1.getClass())){
						//Boolean 类型，不相等
						if (o1!=o2)
							{isUnchanged=false;}
					}else
					if (Double.class.equals(o1.getClass())){
						//Double 类型，不相等
						if (((Double)o1)*1.0 != ((Double)o2)*1.0)
							{isUnchanged=false;}
					}else
					if (Integer.class.equals(o1.getClass())){
						//Integer 类型，不相等
						if (((Integer)o1)*1 != ((Integer)o2)*1)
							{isUnchanged=false;}
					}else
					if (Long.class.equals(o1.getClass())){
						//Long 类型，不相等
						if (((Long)o1)*1.0 != ((Long)o2)*1.0)
							{isUnchanged=false;}
					}
					if (String.class.equals(o1.getClass())){
						//String 类型，不相等
						if (!o1.toString().equals(o2.toString()))
							{isUnchanged=false;}
					}
				}
				
				if (!isUnchanged){
					 // Both values pass through the rule, so the entry shows labels; a null value
					 // is matched as the text "null".
					 if (toRules!=null && !Validation.isEmpty(toRules.get(name))){
						 o2=machRule(o2+"", toRules.get(name).toString());
						 o1=machRule(o1+"", toRules.get(name).toString());
					 }
					 str+=putChange(chinessName,o2+"",o1+"");
				}
				
			} 
		}catch(Exception e){
			Log.e("ObjectUtil.isObjEqual",e.getMessage());
		    e.printStackTrace();
		}
		
		return str;
	}
	
    public static String putChange(String name,String old_str,String new_str){
    	return name+MINFLG+old_str+MINFLG+new_str+MAXFLG;
    }
	/**
	 * With rule "1=Yes,0=No" and value "0", ",0=" is found and the rest "No," is cut at its comma,
	 * giving "No". Unmatched keys and empty mapped values return str_def unchanged.
	 */
	public static String machRule(String str_def, String rule_str) {
		try {
			if (!Validation.isEmpty(rule_str)) {
				String ls_rule = "," + rule_str + ","; // 规则字符串
				String ls_left = "," + str_def + "=";
				if (ls_rule.indexOf(ls_left) != -1) {
					String ls_right = ls_rule.substring(ls_rule.indexOf(ls_left)
							+ ls_left.length(), ls_rule.length());
					
					String ls_value = ls_right.substring(0, ls_right.indexOf(","));
					
					if (!Validation.isEmpty(ls_value)){
						str_def=ls_value;
					}
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return str_def;
	}
}

/*
 * Static helpers over raw lists and arrays, built around one reflective identity test. getIdFields
 * finds the runtime class's own @Id fields. getIdFieldsMap pairs each of them with its no-argument
 * getX getter. isSameItem calls those getters on two objects and compares the int/Integer and
 * String results. The Object-based add, delete, update, index and exist methods build that map
 * from the item passed in and scan the list in order with isSameItem. The String overloads use the
 * list's own equals-based methods instead.
 */
package com.alterel.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alterel.framework.annotation.Id;
import com.alterel.framework.entity.TreeItem;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * List 工具类
 */
public class ListUtil {	
	//得到列表中所有标注了@Id的bean属性
		private static List<Field> getIdFields(Object bean) {
	        // Only fields declared on the object's runtime class are scanned; @Id fields inherited
	        // from a superclass are not found.
	        List<Field> list = new ArrayList<Field>();
	        Field fields[] = bean.getClass().getDeclaredFields();
	        for (int i = 0; i < fields.length; i++) {
	            Field field = fields[i];
	            Id idAnnotation = (Id) field.getAnnotation(Id.class);
	            if ( idAnnotation != null ) {
	            	list.add(field);
	            } else {
	            }
	        }
	        return list;
	    }
	//根据属性名称得到get方法
		private static Method getGetMethod(Class objectClass, String fieldName) {
			// The getter name is built by capitalising the first letter, e.g. "id" gives "getId"
			// and "x" gives "getX"; an empty name makes substring throw.
			StringBuffer sb = new StringBuffer();  
	        sb.append("get");  
	        sb.append(fieldName.substring(0, 1).toUpperCase());
	        if( fieldName.length() > 1 ) {
	        	sb.append(fieldName.substring(1));
	        } else {
	        }
	        Method method = null;
			// getDeclaredMethod with no parameter types finds only a getter declared on this exact
			// class; one inherited from a superclass yields null.
			try {
				method = objectClass.getDeclaredMethod(sb.toString());
			} catch (NoSuchMethodException e) {
			}
	        return method;
		}
		
		//获取属性对应的get方法
		private static Method getGetMethod(Class objectClass, Field field) {
			String fieldName = field.getName();
	        return getGetMethod(objectClass, fieldName);
		}
	
		//得到所有标注@Id的属性映射map
		private static Map<Field, Method> getIdFieldsMap(
				Object bean) {
			// An @Id field without a matching getter is left out of the map, so it plays no part
			// in later comparisons.
			List<Field> list = getIdFields(bean);
			Map<Field, Method> methodMap = new HashMap<Field, Method>();
			for(int i = 0; i < list.size(); i++) {
				Field field = list.get(i);
				Class fieldType = field.getType();
				Method methodGet = getGetMethod(bean.getClass(), field );
				if(methodGet != null) {
					methodMap.put(field, methodGet);
				} else {
				}
			}
			return methodMap;
		}

		@SuppressWarnings("unchecked")
		public static boolean isItemExist(List list, Object obj) throws Exception{
			boolean result = false;
			// The getters come from obj's class; if obj has no usable @Id getters the map is
			// empty, isSameItem returns true, and any non-empty list reports a match.
			Map<Field, Method> methodMap = getIdFieldsMap(obj);
			for(int i = 0; i < list.size(); i++) {
				Object existObj = list.get(i);
				boolean same = isSameItem(methodMap, obj, existObj);
				if(same) {
					return true;
				} else {
				}
			}
			
			return result;
		}
		
		/**
		 * Plain equals lookup; an argument whose static type is String reaches this overload
		 * instead of the reflective one.
		 */
		public static boolean isItemExist(List list,String str) throws Exception{
			return list.contains(str);
		}

		private static boolean isSameItem(
				Map<Field, Method> methodMap, Object obj, Object existObj)
				throws Exception {
			// Starts true and can only flip to false, so every mapped field must agree; an empty
			// map means every pair matches.
			boolean same = true;
			for (Field field: methodMap.keySet()) {
				Method methodGet = methodMap.get(field);
				Class fieldType = field.getType();
				try{
					// Only int/Integer and String fields are compared; @Id fields of other types
					// are ignored. Example: ids 7 and 7 keep same true, 7 and 8 set it false.
					if ( fieldType.getSimpleName().equals("int") ||fieldType.getSimpleName().equals("Integer") ) {
						Integer value1 = (Integer)methodGet.invoke(obj);
						Integer value2 = (Integer)methodGet.invoke(existObj);
						if( value1.intValue() == value2.intValue()) {
						} else {
							same = false;
						}
					}
					if ( fieldType.getSimpleName().equals("String")) {
						String value1 = (String)methodGet.invoke(obj);
						String value2 = ( String)methodGet.invoke(existObj);
						if( value1.equals(value2)) {
						} else {
							same = false;
						}
					} 
				} catch (Exception e) {
					// Any failure counts as a mismatch rather than propagating, e.g. existObj of
					// another class so invoke rejects it, or a null value that makes intValue or
					// equals throw.
					same = false;
				}
			}	
			return same;
		}
		
	@SuppressWarnings("unchecked")
	public static void addItem(List list, Object item) {
		// Exceptions from the reflective check are logged and swallowed, leaving the list
		// unchanged.
		try {
			if(isItemExist(list, item) ) {
			} else {
				list.add(item);
			}
		} catch (Exception e) {
			LogUtil.e("error", "", e);
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void addItemToHeader(List list, Object item) {
		try {
			if(isItemExist(list, item) ) {
			} else {
				// The new order is built in a copy and written back with clear and addAll, so the
				// caller's own list instance ends up with item first; e.g. [b, c] plus a becomes
				// [a, b, c].
				List temp =new ArrayList();
				temp.add(item);
				temp.addAll(list);
				list.clear();
				list.addAll(temp);
			}
		} catch (Exception e) {
			LogUtil.e("error", "", e);
			e.printStackTrace();
		}
	}
	
	public static String[] contact(String[] s1, String[] s2){
		// s1's elements come first, then s2's: {"a"} and {"b","c"} give {"a","b","c"}.
		String[] newStrs=new String[s1.length+s2.length];
		System.arraycopy(s1, 0, newStrs, 0, s1.length);
		System.arraycopy(s2, 0, newStrs, s1.length, s2.length);
		
		return newStrs;
	}
	
	public static List asList(Object[] objs){
		// Elements are copied into a new ArrayList, so later changes to the list leave objs
		// untouched.
		List list=new ArrayList();
		for (int i=0;i<objs.length;i++){
			list.add(objs[i]);
		}
		return list;
	}
	
	public static List asList(Object o){
		List list=new ArrayList();
		list.add(o);
		return list;
	}

	public static void addItemString(List list, String item) {
		try {
			// Because item is typed String, this calls the equals-based isItemExist, with no
			// reflection.
			if(isItemExist(list, item) ) {
			} else {
				list.add(item);
			}
		} catch (Exception e) {
			LogUtil.e("error", "", e);
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static int deleteItem(List list, Object item) throws Exception {
		Map<Field, Method> methodMap = getIdFieldsMap(item);
		int size = list.size();
		// The loop stops after the first match, so at most one element is removed.
		for(int i = 0; i < list.size(); i++) {
			Object existObj = list.get(i);
			boolean same = isSameItem(methodMap, item, existObj);
			if(same) {
				list.remove(existObj);
				break;
			} else {
			}
		}
		// Yields 1 if an element was removed and 0 otherwise, e.g. size 5 before and 4 after gives
		// 1.
		int deleteSize = size - list.size();
		return deleteSize;
	}
	
	public static void deleteItem(List list, String item) {
		try {
			if(isItemExist(list, item) ) {
				list.remove(item);
			} else {
			}
		} catch (Exception e) {
			LogUtil.e("error", "", e);
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static void updateItem(List list, Object item) throws Exception {
		Map<Field, Method> methodMap = getIdFieldsMap(item);
		// Unlike deleteItem this keeps scanning, so every element matching item's @Id values is
		// replaced by item.
		for(int i = 0; i < list.size(); i++) {
			Object existObj = list.get(i);
			boolean same = isSameItem(methodMap, item, existObj);
			if(same) {
				list.set(i, item);
			} else {
			}
		}
	}
	
	public static void updateItem(List list, String item) throws Exception {
		try {
			if(isItemExist(list, item) ) {
				// The element found equals item, so this puts the given instance at the first
				// equal position.
				int  index=list.indexOf(item);
				list.set(index, item);
			} else {
			}
		} catch (Exception e) {
			LogUtil.e("error", "", e);
			e.printStackTrace();
		}
	}
	
	public static int getIndexInArray(String[] array, String object){
		int index=-1;
		if (object==null) return -1;
		for (int i=0;i<array.length;i++){
			// Null entries are skipped; the first equal entry wins, and -1 means no match.
			if ((array[i]!=null)&&(array[i].equals(object))){
				index=i;
				break;
			}
		}
		return index;
	}
	
	public static int[] getIndexsInArray(String[] array,String[] objects){
		int[] indexs=null;
		// Null or empty inputs give null rather than an empty array.
		if ((array==null)||(objects==null)||(array.length==0)||(objects.length==0)){
			return null;
		}
		try {
			indexs = new int[objects.length];
			for (int i = 0; i < objects.length; i++) {
				// Each slot holds the position of objects[i] in array, or -1; array {"x","y"} with
				// objects {"y","z"} gives {1,-1}.
				indexs[i] = getIndexInArray(array, objects[i]);
			}
		} catch (Exception e) {
			LogUtil.e("error", "", e);
			indexs=null;
		}
		return indexs;
	}
	
	@SuppressWarnings("unchecked")
	public static int getIndexInArray(List array, Object object){
		int index=-1;
		if (object==null) return -1; 
		// Matching uses the @Id getters of object's class; an exception during the scan is
		// swallowed and the result stays -1.
		Map<Field, Method> methodMap = getIdFieldsMap(object);
		try {
			for (int i=0;i<array.size();i++){
				boolean same = isSameItem(methodMap, object, array.get(i));
				if(same){
					index=i;
					break;
				}
			}
		} catch (Exception e) {
		}
		return index;
	}
	
	@SuppressWarnings("unchecked")
	public static int[] getIndexsInArray(List array,List objects){
		int[] indexs=null;
		if ((array==null)||(objects==null)||(array.size()==0)||(objects.size()==0)){
			return null;
		}
		try {
			indexs = new int[objects.size()];
			for (int i = 0; i < objects.size(); i++) {
				indexs[i] = getIndexInArray(array, objects.get(i));
			}
		} catch (Exception e) {
			LogUtil.e("error", "", e);
			indexs=null;
		}
		return indexs;
	}
	
	/**
	 * 获取对象列表中某属性组成的数组
	 * @param list 对象列表
	 * @param attrs 其中一个属性名
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static String[] getStringValuesInArray(List list, String attrs) {
		if(list==null||list.size()==0){
			return null;
		}
		String[] attrVals = new String[list.size()];
		// The getter is resolved once, from the first element's class, and is then invoked on
		// every element.
		Method methodGet =getGetMethod(list.get(0).getClass(), attrs );
		if(methodGet==null){
			return null;
		}
		try{
			for(int i=0;i<list.size();i++){
				Object result=methodGet.invoke(list.get(i));
				// A null getter result leaves that slot null; any invocation failure discards the
				// whole array and returns null.
				if(result!=null){
					attrVals[i]=String.valueOf(result);	
				}
			}
		}catch(Exception e){
			attrVals=null;
		}
		return attrVals;
	}
	
	/**
	 * 转成二级列表
	 * @param list
	 * @return
	 */
	public static Map getLevel2Map(List<TreeItem> list){
		Map map=new HashMap();
		if(list.size()==1){
			TreeItem it1=list.get(0);
		}
		
		return map;
	}
	
	public static void UpdateList(List list, Object obj) {
		try {
			if (isItemExist(list,obj)) {
				// The existence check and the index use the same @Id comparison, so a match is
				// replaced in place; a new object goes in at position 0 rather than at the end.
				list.set(ListUtil.getIndexInArray(list, obj), obj);
			} else {
				list.add(0, obj);
			}
		} catch (Exception e) {
			LogUtil.e("error", "", e);
			e.printStackTrace();
		}
	}
		  
	public static String join(List<String> list, String separator) {
		String str="";
		// ["a","b","c"] with "," gives "a,b,c"; an empty list gives "".
		for(int i=0;i<list.size();i++){
			if (i==0){
				str=list.get(i);
			}else{
				str+=separator+list.get(i);
			}
		}
		return str;
	}

	public static boolean isInstallApp(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);

		if (installedPackages != null) {
			for (int i = 0; i < installedPackages.size(); i++) {
				PackageInfo packageInfo = installedPackages.get(i);
				// Each package name is lower-cased with the English locale and then compared
				// exactly, so the argument must already be lower case to match.
				String packageName = packageInfo.packageName
						.toLowerCase(Locale.ENGLISH);
				if (packageName.equals(permission))
					return true;
			}
		}
		return false;
	}
}

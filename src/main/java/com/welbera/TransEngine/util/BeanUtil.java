/*
 * Converts between JavaBeans and maps by reflection. bean2Params and beanToMap flatten an object
 * into a map with upper-cased property keys. convert and convertToBean go the other way and build
 * typed objects from nested Maps and Lists. convertToBean dispatches on the target class, sending
 * array types to convertToArray and Map values to convertToMap, and both of those call convert
 * again for every element or field. A tree of maps and lists therefore becomes a tree of beans and
 * arrays, and no state is kept between calls.
 */
package com.welbera.TransEngine.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;

public class BeanUtil {
	
	/**
	 * Wraps the two checked reflection exceptions of convertToBean in RuntimeException, keeping
	 * message and cause, so callers need not handle them.
	 */
	public static Object convert(Object value,Class clazz){
		try{
			return convertToBean(value,clazz);
		}catch(IllegalAccessException e){
			throw new RuntimeException(e.getMessage(),e);
		}catch(InstantiationException e){
			throw new RuntimeException(e.getMessage(),e);
		}
	}

	/**
	 * Scans only methods declared on the bean's own class, so inherited getters are skipped. The
	 * key is the name after get in upper case, e.g. getUserName gives USERNAME.
	 */
	public static Map bean2Params(Object bean) throws Exception {
		Map maps = new HashMap();
		Method method[] = bean.getClass().getDeclaredMethods();
		for (int i = 0; i < method.length; i++) {
			String name = method[i].getName();
			if (!name.startsWith("get"))
				continue;
			Class cc = method[i].getReturnType();
			String prop = method[i].getName().substring(3).toUpperCase();
			String type = cc.getName();
			Object obb = null;
			// A null or empty String is stored as an empty string, so every String getter yields a
			// key.
			if ("java.lang.String".equals(type)) {
				if (method[i].invoke(bean, null) != null
						&& !method[i].invoke(bean, null).equals(""))
					obb = (String) method[i].invoke(bean, null);
				else
					obb = new String("");
			} else if ( "int".equals(type) ||
					"java.lang.Integer".equals(type) ) {
				// A null Integer or Double is stored as zero; an int getter is never null and goes
				// through the else branch.
				if (method[i].invoke(bean, null) == null)
					obb = new Integer(0);
				else
					obb = (Integer) method[i].invoke(bean, null);
			} else if ("java.lang.Double".equals(type)) {
				if (method[i].invoke(bean, null) == null)
					obb = new Double(0);
				else
					obb = (Double) method[i].invoke(bean, null);
			} else if ("java.sql.Date".equals(type)) {
				// A null date leaves obb null, so that key is left out of the map.
				if (method[i].invoke(bean, null) == null)
					obb = null;
				else
					obb = (Date) method[i].invoke(bean, null);
			}
			// Getters of any return type other than String, int, Integer, Double or java.sql.Date
			// also leave obb null and add nothing.
			if (obb != null) {
				maps.put(prop, obb);
			}
		}

		return maps;
	}
	
	/**
	 * BeanUtils.describe gives each readable property as a String value, including the class entry
	 * removed next. Null values are dropped and keys upper-cased, so two properties differing only
	 * in case end up under one key.
	 */
	public static Map beanToMap( Object obj ) throws IllegalAccessException,InvocationTargetException,NoSuchMethodException{
		 Map map = BeanUtils.describe( obj );
	     map.remove( "class" );
	     Map lmap=new java.util.HashMap( );
	     for( Iterator it = map.keySet( ).iterator( ); it.hasNext( ); ) {
	            String key = ( String )it.next( );
	            if( map.get( key )!=null)
	                lmap.put(key.toUpperCase(),map.get(key));
	     }
	     return lmap;
	}

	/**
	 * When the target is an array type, value must be a List or the cast throws
	 * ClassCastException. A Map value becomes a new instance of declaringClass.
	 */
	public static Object convertToBean(Object value,Class declaringClass) throws IllegalAccessException,InstantiationException{
		if(declaringClass.isArray())
			return convertToArray((List)value,declaringClass.getComponentType());
		else if(value instanceof Map){
			Map map = (Map)value;
			return convertToMap(map,declaringClass);
		}else{
			// A value that is neither a Map nor of an array type is returned unchanged only when
			// it is null or already an instance of the target class, or of its wrapper class when
			// the target is a primitive such as int.
			if(value == null || ClassUtils.primitiveToWrapper(declaringClass).isInstance(value))
				return value;
			throw new IllegalArgumentException("无法转换的类型\t"+value.getClass()+" -> "+declaringClass);
		}
	}

	/**
	 * Needs a public no-argument constructor on clazz. Only fields declared on clazz itself are
	 * filled, each looked up by its exact, case-sensitive name.
	 */
	public static Object convertToMap(Map map,Class clazz) throws IllegalAccessException,InstantiationException{
		Object obj = clazz.newInstance();
		Field fields[] =  clazz.getDeclaredFields();
		for( int i=0;i<fields.length;i++ ){
			Field field = fields[i];
			String name = field.getName();
			Object value = map.get(name);
			// An Integer field expects its map value as a String; a value that is not a String ends
			// in a ClassCastException. A missing key leaves the field null.
			if( field.getType().getName().equals("java.lang.Integer") && value != null){
				value = Integer.valueOf((String)value ).intValue();
			}
			// The converted value is what gets assigned, so a nested Map becomes its bean.
			value = convert(value,field.getType());
			// Access is opened only for the assignment so private fields can be set, then closed
			// again.
			field.setAccessible(true);
			field.set(obj,value);
			field.setAccessible(false);
		}
		return obj;
	}

	/**
	 * A null collection or null array makes this a no-op.
	 */
	public static void addToCollection(Collection collection,Object obj[]){
		if(collection == null || obj == null)
			return;
		CollectionUtils.addAll(collection,obj);
	}

	/**
	 * StringUtils.split treats separatorChars as a set of single characters and drops empty
	 * tokens, so a,,b split on a comma gives two elements; a null str gives null.
	 */
	public static String[] split(String str,String separatorChars){
		return StringUtils.split(str,separatorChars);
	}

	/**
	 * The array gets the list's size and component type clazz. Each element passes through
	 * convert, so map elements become beans and primitive component types take their wrapper
	 * values.
	 */
	public static Object convertToArray(List list,Class clazz) throws IllegalAccessException,
			InstantiationException{
		int size = list.size();
		Object a = Array.newInstance(clazz,size);
		for(int i = 0;i < size;i++){
			Object value = list.get(i);
			Object o = convert(value,clazz);
			Array.set(a,i,o);
		}

		return a;
	}

}

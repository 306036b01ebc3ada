/*
 * Converts an annotated Java object into nested HashMaps by reflection, and so produces maps and
 * lists rather than a DataBuf. bean2Map collects the fields through genFieldMap and wraps them
 * under the class annotation key when there is one. isSimpleFieldMap stores a plain value or
 * passes the field to genChildFiled. genChildFiled turns each element of a list field into its own
 * map, recursing through genFieldMap.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.common.msgs.annotations.leaf;
import com.valvalio.common.utils.ClassReflectUtil;
import com.valvalio.common.utils.ReflectUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaBean2MapConverter {
	private static final Logger logger = LoggerFactory.getLogger(JavaBean2MapConverter.class);
	@SuppressWarnings("unchecked")
	public static Map bean2Map(Object obj) throws Exception{
		Map mapchild = new HashMap();
		String rootkey = ClassReflectUtil.getClassAnnotation(obj);
		genFieldMap(mapchild,obj);
		// StringUtils.isEmpty is true for both null and "", so an unannotated class returns the
		// flat field map.
		if (StringUtils.isEmpty(rootkey)) {//没有根节点时直接返回字段map
			logger.debug("converted map: "+ mapchild);
			return mapchild;
		}
		Map maproot = new HashMap();
		maproot.put(rootkey, mapchild);
		logger.debug("converted map: "+ maproot);
		return maproot;
	}
	
	@SuppressWarnings("unchecked")
	private static void genFieldMap(Map child,Object objchild){
		Field[] fields = objchild.getClass().getDeclaredFields();
		if(null != fields && fields.length>0){
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if(field.isAnnotationPresent(leaf.class)){
					leaf annoField = field.getAnnotation(leaf.class);
					// If two fields resolve to the same key, the later one in declared order
					// overwrites the earlier in the HashMap.
					isSimpleFieldMap(annoField.value(),objchild,field,child);
				}else{
					isSimpleFieldMap(field.getName(),objchild,field,child);
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private static void isSimpleFieldMap(String key,Object obj,Field field,Map map){
		boolean isSimple = false;
		Class clz = null;
		if(field.isAnnotationPresent(leaf.class)){
			isSimple = true;
		}else{
			try {clz = ReflectUtil.getParameterArgsType(field);
			} catch (Exception e) { }
			if(null == clz){
				isSimple = true;
			}else{
				isSimple = false;
			}
		}

		if(isSimple){
			try {
				Object value =ClassReflectUtil.getFieldValue(obj,field.getName());
				// A null field is stored as "", so every simple field appears as a key.
				if(null == value) value = "";
				map.put(key, value);
			} catch (Exception e) {
				// If the read fails, the stack trace is printed and the key is left out.
				e.printStackTrace();
			}
		}else{
			genChildFiled(key,obj,field,map);
		}
	}
	@SuppressWarnings("unchecked")
	private static void genChildFiled(String key,Object obj,Field field,Map map){
		Object objchildclass =null;
		try {
			objchildclass = ReflectUtil.getParameterArgsType(field).newInstance();
		} catch (Exception e) {
			logger.error("ReflectUtil.getParameterArgsType(field).newInstance() "+e.getMessage());
		}
		if(null == objchildclass) return;
		String childkey = "";
		try{
			childkey = ClassReflectUtil.getClassAnnotation(objchildclass);
		} catch (Exception e) {
			logger.error(" ClassReflectUtil.getClassAnnotation(objchildclass) "+key+" 异常"+ e.getMessage());
		}
		// The child key falls back to the field name when the element class annotation is empty or
		// its lookup fails.
		if(null == childkey || "".equals(childkey)){
			childkey = field.getName();
		}
		List list=null;
		try {
			list = (List) ClassReflectUtil.getFieldValue(obj,field.getName());
		} catch (Exception e) {
			logger.error(""+e);
		}
		
		// A null or empty list adds no entry at all; a list of three beans maps the key to an
		// ArrayList of three HashMaps, in list order.
		if(null != list && list.size()>0){
			List listchild = new ArrayList();
			for (int i = 0; i < list.size(); i++) {
				Map child = new HashMap();
				genFieldMap(child,list.get(i));
				listchild.add(child);
			}
			map.put(childkey, listchild);
		}
	}
}

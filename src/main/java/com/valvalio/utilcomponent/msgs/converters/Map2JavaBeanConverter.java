/*
 * Fills a new instance of a class from a map, reading the keys from annotations or field names.
 * map2JavaBean unwraps the map under the class annotation key when that key is present.
 * setJavaBeanValue copies simple fields and, at top level only, calls genChildFiled to turn a
 * nested list of maps, or a single map, into a List of child beans. Child beans are filled through
 * genField with isgetChild false, so nesting stops after one level and list fields inside children
 * are left untouched.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.common.msgs.annotations.leaf;
import com.valvalio.common.utils.ClassReflectUtil;
import com.valvalio.common.utils.ReflectUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *使用注解的方式将map解析成javabean，map里的子map与list<map>都转为子对象列表
 *
 */
public class Map2JavaBeanConverter {
	private static final Logger logger = LoggerFactory.getLogger(Map2JavaBeanConverter.class);
	@SuppressWarnings({ "unchecked", "unused" })
	private static void genChildFiled(String key,Object obj,Field field,Map map) {
		List<Object> list = new ArrayList<Object>();
		Class childclass = null;
		try {
			childclass = ReflectUtil.getParameterArgsType(field);
		} catch (Exception e) {
			logger.error("ReflectUtil.getParameterArgsType(field) "+field.getName()+e.getMessage());
		}
		// If the element type cannot be resolved, the field is left untouched.
		if(null == childclass) return;
		String mapchildkey = "";
		try{
			// The map key comes from the element class annotation and falls back to the field name
			// when that is empty or fails.
			mapchildkey = ClassReflectUtil.getClassAnnotation(childclass);
		} catch (Exception e) {
			logger.error(" ClassReflectUtil.getClassAnnotation(objchildclass) "+key+" 异常"+ e.getMessage());
		}
		if(null == mapchildkey || "".equals(mapchildkey)){
			mapchildkey = field.getName();
		}
		List listchild = null;
		Map mapchild = null;
		// An absent key leaves the field unchanged. Because this check uses mapchildkey, the
		// field-name lookup below runs only when that key is present with a null value.
		if(!map.containsKey(mapchildkey)) return;
		try {
			Object objvalue = map.get(mapchildkey);
			if(null == objvalue){
				objvalue = map.get(field.getName());
			}
			// Any other value, null included, is logged, and the field is then set to an empty
			// list.
			if(objvalue instanceof List){
				listchild = (List) objvalue;
			}else if(objvalue instanceof Map){
				mapchild = (Map)objvalue;
			}else{
				logger.error("mapchildkey :"+mapchildkey+"类型错误");
			}
		} catch (Exception e) {
			logger.error("",e);
		}
		if(null != listchild && listchild.size()>0){
			for (int i = 0; i < listchild.size(); i++) {
				// Each list element must be a Map.
				Map maps = (Map)listchild.get(i);
				try {
					// A child that fails to build is logged and skipped, so the result can be
					// shorter than the input list.
					list.add(genField(maps,childclass.newInstance()));
				} catch (Exception e) {
					logger.error("初始化子对象失败"+ e.getMessage());
				}
			}
		}
		if(null != mapchild){
			try {
				// A single nested map becomes a one-element list.
				list.add(genField(mapchild,childclass.newInstance()));
			} catch (Exception e) {
				logger.error("初始化子对象失败"+ e.getMessage());
			}
		}
		ClassReflectUtil.setFieldList(obj,field.getName(),list);
	}
	private static Object setJavaBeanValue(Map map,Object obj,boolean isgetChild){
		// isSimple is recomputed for every field, using the same rule as the bean-to-map
		// converter.
		boolean isSimple = false;
		Field[] fields = obj.getClass().getDeclaredFields();
		if(null != fields && fields.length>0){
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				String fieldname;
				if(field.isAnnotationPresent(leaf.class)){
					isSimple = true;
					leaf annoField = field.getAnnotation(leaf.class);
					fieldname = annoField.value();
				}else{
					Class clz = null;
					try {
						clz = ReflectUtil.getParameterArgsType(field);
					} catch (Exception e) {}
					if(null == clz){
						isSimple = true;
					}else{
						isSimple = false;
					}
					fieldname = field.getName();
				}
				Object value = null;
				if(isSimple){//子值是简单值的
					// A missing key leaves the field at its current value; a present key holding
					// null sets the field to null.
					if(map.containsKey(fieldname)){
						value = map.get(fieldname);
						ClassReflectUtil.setFieldValue(obj, field.getName(),value);
					}
				}else{//子值是javabean 递归
					if(isgetChild){
						genChildFiled(fieldname,obj,field,map);
					}
				}
			}
		}
		return obj;
	}
	@SuppressWarnings({ "unchecked", "unused" })
	private static Object genField(Map map,Object obj) {
		return setJavaBeanValue(map,obj,false);
	}
	@SuppressWarnings({ "unchecked" })
	public static Object map2JavaBean(Map map,Class obj)throws Exception{
		// The class needs an accessible no-argument constructor.
		Object objinstance = obj.newInstance();//最外面的object
		Object rootobj = null;//生成的javabean的对应根root数据map
		String rootname=null;
		try {
			rootname = ClassReflectUtil.getClassAnnotation(objinstance);
		} catch (Exception e) {
			logger.error("ClassReflectUtil.getClassAnnotation(objinstance) "+ e.getMessage());
		}
		// For example, with a class annotated "root", the map {root: {...}} is unwrapped to the
		// inner map; any other map is read directly, and the value under the root key must itself
		// be a Map.
		if(map.containsKey(rootname)){
			rootobj = setJavaBeanValue((Map)map.get(rootname),objinstance,true);
		}else{
			rootobj = setJavaBeanValue(map,objinstance,true);
		}
		return rootobj;
	}
}

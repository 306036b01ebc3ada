/*
 * Turns an annotated Java object into a DataBuf tree by reflection. javaBean2Buf puts the object's
 * fields under its class annotation key. genFieldbuf walks the declared fields, and
 * isSimpleFieldBuf sorts each one into a plain value or a list of child beans. genChildFiled gives
 * each list element its own DataBuf, filled again through genFieldbuf, and stores it under one
 * child key with a rising index.
 */
package com.valvalio.utilcomponent.msgs.converters;

import com.valvalio.common.msgs.annotations.leaf;
import com.valvalio.common.msgs.datas.DataBuf;
import com.valvalio.common.utils.ClassReflectUtil;
import com.valvalio.common.utils.ReflectUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JavaBean2BufConverter {
	private static final Logger logger = LoggerFactory.getLogger(JavaBean2BufConverter.class);
	@SuppressWarnings({ "unchecked", "unused" })
	private static void genFieldbuf(DataBuf child,Object objchild) throws Exception{
		Field[] fields = objchild.getClass().getDeclaredFields();
		if(null != fields && fields.length>0){
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if(field.isAnnotationPresent(leaf.class)){
					leaf annoField = field.getAnnotation(leaf.class);
					// Annotated fields are keyed by the annotation value, others by the Java field
					// name.
					isSimpleFieldBuf(annoField.value(),objchild,field,child,i);
				}else{
					isSimpleFieldBuf(field.getName(),objchild,field,child,i);
				}
			}
		}
	}
	@SuppressWarnings({  "unused" })
	private static void isSimpleFieldBuf(String key,Object obj,Field field,DataBuf buf,int index)throws Exception{
		// A field counts as simple when it carries @leaf, or when getParameterArgsType gives null
		// or throws; only a field with a resolvable element type is treated as a list of child
		// beans.
		boolean isSimple = false;
		if(field.isAnnotationPresent(leaf.class)){
			isSimple = true;
		}else{
			Class clz = null;
			try {
				clz = ReflectUtil.getParameterArgsType(field);
			} catch (Exception e) {
				
			}
			if(null == clz){
				isSimple = true;
			}else{
				isSimple = false;
			}
		}
		if(isSimple){
			try {
				// Simple values are always stored at index 0, whatever position the field has.
				Object objectvalue = ClassReflectUtil.getFieldValue(obj,field.getName());
				// Null values are left out, and a failed read is logged and drops the field.
				if(objectvalue!=null)	buf.put(key,objectvalue,0);
			} catch (Exception e) {
				logger.error("ClassReflectUtil.getFieldValue "+key+" 异常", e);
			}
		}else{
			genChildFiled(key,obj,field,buf);
		}
	}
	@SuppressWarnings({ "unchecked"})
	private static void genChildFiled(String key,Object obj,Field field,DataBuf buf) throws Exception{
		
		Object objchildclass =null;
		try {
			// The element type needs a no-argument constructor, because an instance is created
			// only to read its class annotation.
			objchildclass = ReflectUtil.getParameterArgsType(field).newInstance();
		} catch (Exception e) {
			logger.error("ReflectUtil.getParameterArgsType(field).newInstance() "+key+" 异常", e);
		}
		// If the child type cannot be instantiated, this is logged and the whole list field is omitted.
		if(null == objchildclass || "".equals(objchildclass))return;
		String childkey = null;
		try {
			// If the element class has no readable annotation, the child entries fall back to the
			// parent's field key.
			childkey = ClassReflectUtil.getClassAnnotation(objchildclass);
		} catch (Exception e) {
			childkey = key;
		}
		// A non-simple field must hold a List, because the value is cast to List.
		List list = (List) ClassReflectUtil.getFieldValue(obj,field.getName());
		//如果子对象列表不为空又不只一个对象，添加列表属性
		if(null != list && list.size()>0){
			// For example, a two-item list gives put(childkey, buf0, 0) and then put(childkey,
			// buf1, 1), so the items stay in list order under the same key.
			for (int i = 0; i < list.size(); i++) {
				DataBuf child = new DataBuf();
				genFieldbuf(child,list.get(i));
				buf.put(childkey, child, i);
			}
		}else{//子对象列表为空也要添加转化的子数据表  因为公共报文头中叶子data
			buf.put(childkey, new DataBuf(), 0);
		}
		
	}
	public static DataBuf javaBean2Buf(Object obj)throws Exception{
		DataBuf rootbuf = new DataBuf();
		DataBuf bufchild = new DataBuf();
		// The object's fields sit one level below this key, in a single child buffer at index 0.
		String rootkey = ClassReflectUtil.getClassAnnotation(obj);
		genFieldbuf(bufchild,obj);
		rootbuf.put(rootkey, bufchild,0);
		// toXmlString runs before the info call on every conversion, even when info logging is
		// off.
		logger.info("convert javabean2buf,buf=={}", rootbuf.toXmlString());
		return rootbuf;
	}
}

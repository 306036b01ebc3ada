// stubs/: a small working replacement of the maker's common library (com.valvalio.common), with
// only the members that this project calls.
package com.valvalio.common.utils;

import com.valvalio.common.msgs.annotations.leaf;

import java.lang.reflect.Field;
import java.util.List;

public class ClassReflectUtil {
	private static Field getField(Object obj, String fieldName) throws Exception {
		Field field = obj.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		return field;
	}

	/**
	 * 按字段名读取声明的字段值(含private)
	 */
	public static Object getFieldValue(Object obj, String fieldName) throws Exception {
		return getField(obj, fieldName).get(obj);
	}

	public static void setFieldValue(Object obj, String fieldName, Object value) {
		try {
			getField(obj, fieldName).set(obj, value);
		} catch (Exception e) {
			throw new IllegalArgumentException("设置字段失败:" + fieldName, e);
		}
	}

	@SuppressWarnings("rawtypes")
	public static void setFieldList(Object obj, String fieldName, List list) {
		setFieldValue(obj, fieldName, list);
	}

	/**
	 * 对象的类(或传入的Class本身)上@leaf的值，没有时返回null
	 */
	@SuppressWarnings("rawtypes")
	public static String getClassAnnotation(Object obj) {
		Class clz = obj instanceof Class ? (Class) obj : obj.getClass();
		leaf anno = (leaf) clz.getAnnotation(leaf.class);
		return anno == null ? null : anno.value();
	}
}

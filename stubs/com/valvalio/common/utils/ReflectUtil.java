// stubs/: a small working replacement of the maker's common library (com.valvalio.common), with
// only the members that this project calls.
package com.valvalio.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class ReflectUtil {
	/**
	 * 字段第一个泛型参数的类(List&lt;Item&gt;得到Item)，没有时返回null
	 */
	@SuppressWarnings("rawtypes")
	public static Class getParameterArgsType(Field field) {
		Type type = field.getGenericType();
		if (type instanceof ParameterizedType) {
			Type[] args = ((ParameterizedType) type).getActualTypeArguments();
			if (args.length > 0 && args[0] instanceof Class) {
				return (Class) args[0];
			}
		}
		return null;
	}
}

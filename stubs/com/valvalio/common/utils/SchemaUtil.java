// stubs/: a small working replacement of the maker's common library (com.valvalio.common), with
// only the members that this project calls.
package com.valvalio.common.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 进程内服务名到已解析XSSchemaSet的map，由库的调用方填入。
 */
public class SchemaUtil {
	private static final Map<String, Object> schemaMap = new HashMap<String, Object>();

	public static Map<String, Object> getSchemaMap() {
		return schemaMap;
	}
}

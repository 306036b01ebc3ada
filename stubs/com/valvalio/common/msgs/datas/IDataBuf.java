// stubs/: a small working replacement of the maker's common library (com.valvalio.common), with
// only the members that this project calls.
package com.valvalio.common.msgs.datas;

import java.util.List;
import java.util.Map;

public interface IDataBuf {
	/**
	 * 在key下的index位置放值，已有的值被替换
	 */
	void put(String key, Object value, int index);

	/**
	 * key下的值个数，未知key为0
	 */
	int getCount(String key);

	/**
	 * key到值列表的map，按放入顺序
	 */
	Map<String, List<Object>> getDates();
}

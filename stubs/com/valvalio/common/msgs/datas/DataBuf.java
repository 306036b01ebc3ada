// stubs/: a small working replacement of the maker's common library (com.valvalio.common), with
// only the members that this project calls.
package com.valvalio.common.msgs.datas;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 有序的数据树：每个key下按index存放值，值是简单对象或子DataBuf。
 */
public class DataBuf implements IDataBuf {
	private final Map<String, List<Object>> dates = new LinkedHashMap<String, List<Object>>();

	public void put(String key, Object value, int index) {
		List<Object> values = dates.get(key);
		if (values == null) {
			values = new ArrayList<Object>();
			dates.put(key, values);
		}
		while (values.size() <= index) {
			values.add(null);
		}
		values.set(index, value);
	}

	public int getCount(String key) {
		List<Object> values = dates.get(key);
		return values == null ? 0 : values.size();
	}

	public Map<String, List<Object>> getDates() {
		return dates;
	}

	/**
	 * 第一个key
	 */
	public String getRootKey() {
		Iterator<String> it = dates.keySet().iterator();
		return it.hasNext() ? it.next() : null;
	}

	/**
	 * 每个值写成&lt;key&gt;value&lt;/key&gt;，子DataBuf嵌套
	 */
	public String toXmlString() {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, List<Object>> entry : dates.entrySet()) {
			for (Object value : entry.getValue()) {
				sb.append('<').append(entry.getKey()).append('>');
				if (value instanceof DataBuf) {
					sb.append(((DataBuf) value).toXmlString());
				} else if (value != null) {
					String text = String.valueOf(value);
					sb.append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
				}
				sb.append("</").append(entry.getKey()).append('>');
			}
		}
		return sb.toString();
	}
}
